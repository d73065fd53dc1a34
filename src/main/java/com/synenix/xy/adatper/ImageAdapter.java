/*
 * Binds a list of Image entries to grid cells inflated from a layout the caller supplies. An entry
 * with a null or empty path shows an add icon and passes clicks to the camera listener. Any other
 * entry loads its picture and toggles selection when tapped. Selection is kept in two places that
 * toggle keeps in step: the select flag on each Image and the caller's selectedImages list, capped
 * at nine. After each change the cell is redrawn and the listener gets the new count and list.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synenix.xy.R;
import com.synenix.xy.bean.Image;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

/**
 * Gallery grid for picking up to nine images; an image without a path is the camera tile.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    /**
     * Cap on selectedImages. Once it is reached, a tap on an unselected image does nothing.
     */
    private static final int MAX_SELECT = 9;

    private final Context context;
    private final List<Image> images;
    /**
     * Shared with the caller and changed in place by toggle.
     */
    private final List<Image> selectedImages;
    /**
     * The inflated layout must contain iv_select_image and iv_select_check, which ImageHolder
     * looks up.
     */
    private final int layoutId;
    private onSelectImageCountListener selectListener;
    private onCameraClickListener cameraListener;

    public ImageAdapter(Context context, List<Image> images, List<Image> selectedImages, int layoutId) {
        this.context = context;
        this.images = images;
        this.selectedImages = selectedImages;
        this.layoutId = layoutId;
    }

    public void setSelectImageCountListener(onSelectImageCountListener listener) {
        this.selectListener = listener;
    }

    public void setOnCameraClickListener(onCameraClickListener listener) {
        this.cameraListener = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        final Image image = images.get(position);
        // TextUtils.isEmpty treats both null and "" as the camera tile.
        if (TextUtils.isEmpty(image.getPath())) {
            holder.imageView.setImageResource(R.drawable.ic_album_add);
            // Hidden here because a recycled cell may have shown a checkbox for an earlier image.
            holder.checkView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraListener != null) cameraListener.onCameraClick();
                }
            });
            // Skips the loading and selection binding below.
            return;
        }
        ImageHelper.loadImage(image.getPath(), holder.imageView, R.drawable.ic_album_default_small);
        // Shown again because a recycled camera cell may have hidden it.
        holder.checkView.setVisibility(View.VISIBLE);
        holder.checkView.setImageResource(image.isSelect() ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
        // Replaces any listener left by an earlier binding of this recycled cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(image);
            }
        });
    }

    /**
     * Flips selection for one image. Deselecting clears the flag and removes every list entry with
     * the same path. Selecting only works while the list holds fewer than nine. At the cap it
     * returns with no redraw and no callback. For example, with 9 selected, tapping an unselected
     * image changes nothing, and tapping a selected one brings the count to 8.
     */
    private void toggle(Image image) {
        if (image.isSelect()) {
            image.setSelect(false);
            // Walks backward so that remove(i) does not shift entries that have not been checked
            // yet.
            for (int i = selectedImages.size() - 1; i >= 0; i--) {
                // Matches by path, not identity, so every copy with the same path is dropped. The
                // path is non-empty here because only cells with a path call toggle.
                if (image.getPath().equals(selectedImages.get(i).getPath())) selectedImages.remove(i);
            }
        } else if (selectedImages.size() < MAX_SELECT) {
            image.setSelect(true);
            selectedImages.add(image);
        } else {
            return;
        }
        // Image does not override equals, so indexOf finds this same object.
        notifyItemChanged(images.indexOf(image));
        if (selectListener != null) {
            // The count is sent first, then the live list itself, which later taps keep changing.
            selectListener.onSelectImageCount(selectedImages.size());
            selectListener.onSelectImageList(selectedImages);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Looks up the two image views once per cell so binding does not search for them again.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final ImageView checkView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_select_image);
            checkView = itemView.findViewById(R.id.iv_select_check);
        }
    }

    /**
     * Receives the count and the list after each successful toggle.
     */
    public interface onSelectImageCountListener {
        void onSelectImageCount(int selectedCount);

        void onSelectImageList(List<Image> images);
    }

    public interface onCameraClickListener {
        void onCameraClick();
    }
}
