/*
 * Binds each blocked user's avatar, name and unblock action into a recycled item_block row.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.BlockBean;
import com.synenix.xy.util.ImageHelper;

import java.util.List;

/**
 * Blocked users: head, name and an unblock button tagged with its BlockBean.
 */
public class BlockAdapter extends CommonBaseAdapter<BlockBean> {

    /**
     * One listener is shared by all rows and tells them apart by the view's tag.
     */
    private final View.OnClickListener unblockListener;

    public BlockAdapter(Context context, List<BlockBean> blocks, View.OnClickListener unblockListener) {
        super(blocks, context);
        this.unblockListener = unblockListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_block, parent, false);
        }
        BlockBean block = getItem(position);
        ImageView headView = ViewHolder.get(convertView, R.id.iv_block_head);
        TextView nameView = ViewHolder.get(convertView, R.id.tv_block_name);
        TextView unblockView = ViewHolder.get(convertView, R.id.tv_block_remove);
        ImageHelper.loadCircleImage(block.getImg(), headView, R.drawable.ic_common_video_default);
        nameView.setText(block.getName());
        // The tag is set on every bind, so a recycled row never keeps another user's BlockBean.
        unblockView.setTag(block);
        unblockView.setOnClickListener(unblockListener);
        return convertView;
    }
}
