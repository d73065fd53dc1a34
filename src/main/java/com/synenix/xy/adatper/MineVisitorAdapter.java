/*
 * Feeds a RecyclerView from a list of VisitorUser entries, where each entry's own type decides
 * whether it shows as a title row or a normal visitor card. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder back and fills it, so all three must agree on TYPE_TITLE versus everything else. Taps on
 * normal cards go out through VisitorCallBack. The nested VisitorListSpace decoration spaces the
 * list as position 0 followed by items split by odd and even position.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.utils.LibFunctionUtils;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.VisitorUser;
import com.synenix.xy.widget.MineVisitorTitleView;
import com.synenix.xy.widget.RoundedImageView;

import java.util.List;

public class MineVisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are compared with VisitorUser.getType(); only TYPE_TITLE is tested, so any other type
     * value renders as a normal card.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_NORMAL = 0;
    private List<VisitorUser> visitors;
    private Context context;
    private VisitorCallBack callBack;

    public MineVisitorAdapter(Context context, List<VisitorUser> visitors, VisitorCallBack callBack) {
        this.context = context;
        this.visitors = visitors;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of throwing.
        return visitors != null ? visitors.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Falls back to TYPE_NORMAL when the list is empty or the position is past its end.
        if (CommonObjectUtils.isNotEmpty(visitors)&&visitors.size()>position){
            return visitors.get(position).getType();
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and null entries return early, so the holder keeps whatever it
        // showed for its previous item.
        if (visitors != null&&visitors.size()>position) {
            VisitorUser visitor = visitors.get(position);
            if (visitor==null){
                return;
            }
            // Uses the same lookup as the type passed to onCreateViewHolder, so the cast below
            // matches the holder created for this position.
            if (getItemViewType(position) == TYPE_TITLE) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleView.setInfo(visitor);
            } else {
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                // When the signed-in user's sex is 1 and noble is 0, the head image goes through
                // GlideUtil.loadBlurImage with 10 and 2; otherwise it loads normally. Both
                // branches fall back to the cover LibFunctionUtils returns for the visitor's sex.
                if (AppUser.getInstance().getUser().getSex() == 1 && AppUser.getInstance().getUser().getNoble() == 0) {
                    GlideUtil.loadBlurImage(normalViewHolder.cover, visitor.getHead_image(), 10, 2, LibFunctionUtils.getRandomDefaultCoverImage(visitor.getSex()));
                } else {
                    GlideUtil.loadImage(normalViewHolder.cover, visitor.getHead_image(), LibFunctionUtils.getRandomDefaultCoverImage(visitor.getSex()));
                }

                // The text view named for the country is filled from the visitor's title; the
                // country icon falls back to a default drawable when its URL fails.
                normalViewHolder.countryText.setText(visitor.getTitle());

                GlideUtil.loadImage(normalViewHolder.countryIcon, visitor.getCountry_url(), R.drawable.ic_user_details_country_default);

                // A new listener replaces the holder's previous one on each bind, and it passes
                // the visitor and position captured at this bind.
                normalViewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callBack != null) {
                            callBack.onItemClick(visitor,position);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than TYPE_TITLE gets the normal layout, matching the fallback in
        // getItemViewType.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_visitor_title, viewGroup, false));
        } else {
            return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.item_visitor_normal, viewGroup, false));
        }
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout root;
        public RoundedImageView cover;
        public ImageView countryIcon;
        public TextView countryText;

        public NormalViewHolder(View itemView) {
            super(itemView);
            // The root of item_visitor_normal is cast directly, so that layout's root must be a
            // ConstraintLayout.
            root = (ConstraintLayout) itemView;
            cover = itemView.findViewById(R.id.imgv_cover);
            countryIcon = itemView.findViewById(R.id.imgv_country);
            countryText = itemView.findViewById(R.id.tv_country);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        public MineVisitorTitleView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // titleView is set only when the inflated root is a MineVisitorTitleView; otherwise it
            // stays null.
            if (itemView instanceof MineVisitorTitleView) {
                titleView = (MineVisitorTitleView) itemView;
            }
        }
    }

    public static class VisitorListSpace extends RecyclerView.ItemDecoration {
        private int edgeSpace;
        private int columnSpace;

        public VisitorListSpace(Context context) {
            // With a null context both spaces stay 0, so every offset comes out zero.
            if (context == null) {
                return;
            }
            edgeSpace = context.getResources().getDimensionPixelSize(R.dimen.visitor_list_apace_1);
            columnSpace = context.getResources().getDimensionPixelSize(R.dimen.visitor_list_apace_2);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) == 0) {//is head
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            } else {
                // Odd positions get columnSpace on the left and edgeSpace on the right, even
                // positions the mirror; both get edgeSpace top and bottom. For example, position 1
                // gets left=columnSpace, right=edgeSpace, and position 2 gets left=edgeSpace,
                // right=columnSpace.
                if (parent.getChildLayoutPosition(view) % 2 != 0) { //left
                    outRect.left = columnSpace;
                    outRect.top = edgeSpace;
                    outRect.right = edgeSpace;
                    outRect.bottom = edgeSpace;
                } else { //right
                    outRect.left = edgeSpace;
                    outRect.top = edgeSpace;
                    outRect.right = columnSpace;
                    outRect.bottom = edgeSpace;
                }
            }
        }
    }

    /**
     * Called with the tapped visitor and the position it was bound at.
     */
    public interface VisitorCallBack {
        void onItemClick(VisitorUser visitorUser,int position);
    }
}
