/*
 * Binds a list of UserHome entries to grid cells, one user per cell. getView inflates
 * fragment_home_inside_items only when no recycled view is offered. It caches the child views in a
 * GridViewHolder stored as the view's tag and sizes the photo area as a square once per inflation.
 * Each call then rebinds the shown fields from homes.get(i), setting visibility both ways so a
 * reused cell drops the previous user's state. The list is kept by reference, so the caller's
 * edits to it appear after notifyDataSetChanged.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synenix.xy.R;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.RankHelper;
import com.synenix.xy.widget.CustomRoundAngleImageView;

import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<UserHome> homes;
    /**
     * Status dot backgrounds: getView uses index 1 for status "0" and "1", and index 2 for any
     * other status.
     */
    private final int[] dotDrawables = new int[]{R.drawable.white_dot, R.drawable.green_dot, R.drawable.msg_dot};


    public HomeGridViewAdapter(Context context, List<UserHome> datas) {
        this.context = context;
        this.homes = datas;
    }


    @Override
    public int getCount() {
        // The count follows the list size directly, so a null list passed to the constructor makes
        // this throw.
        return homes.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the UserHome at it, so callers that need the entry must
        // read it from their own list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder viewHolder;
        View item_view = null;
        if (view == null) {
            viewHolder = new GridViewHolder();
            // Inflating against viewGroup with attachToRoot false gives the root layout params
            // from the parent and leaves adding it to the list view.
            item_view = LayoutInflater.from(context).inflate(R.layout.fragment_home_inside_items, viewGroup, false);
            viewHolder.photoSizeLayout = (RelativeLayout) item_view.findViewById(R.id.rl_inside_user_photo_size);
            viewHolder.photoImage = (CustomRoundAngleImageView) item_view.findViewById(R.id.home_inside_user_photo);
            viewHolder.nameText = ((TextView) item_view.findViewById(R.id.tv_user_name));
            viewHolder.statusText = (TextView) item_view.findViewById(com.zenvoza.meet.R.id.tv_status);
            viewHolder.vipIcon = (ImageView) item_view.findViewById(R.id.home_inside_user_vip);
            viewHolder.levelText = ((TextView) item_view.findViewById(R.id.home_inside_user_level));
            viewHolder.ageText = ((TextView) item_view.findViewById(R.id.tv_home_age));
            viewHolder.priceText = (TextView) item_view.findViewById(R.id.tv_home_price);
            viewHolder.bgView = item_view.findViewById(R.id.view_bg);
            viewHolder.anchorInfoLayout = item_view.findViewById(R.id.ll_anchor_info);


            // The cast requires the photo area's parent in the layout to be a LinearLayout. Width
            // is half the screen minus dip2px(6), and height equals width, which makes a square.
            // For example, on a 1080 px screen where dip2px(6) returns 18, each side is 540 - 18 =
            // 522 px. This runs only on inflation, so reused cells keep the size they were first
            // given.
            LinearLayout.LayoutParams photoLayoutParams =
                    (LinearLayout.LayoutParams) viewHolder.photoSizeLayout.getLayoutParams();
            photoLayoutParams.width = ApplicationUtil.getScreenWidth(context) / 2
                    - ApplicationUtil.dip2px(6.0F);
            photoLayoutParams.height = photoLayoutParams.width * 1;
            viewHolder.photoSizeLayout.setLayoutParams(photoLayoutParams);

            viewHolder.nobleIcon = item_view.findViewById(R.id.iv_ic_home_noble);
            viewHolder.nobleStroke = item_view.findViewById(R.id.v_noble_stroke);


            // Storing the holder as the tag lets the reuse branch skip every findViewById lookup.
            item_view.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) view.getTag();
            item_view = view;
        }
        // With an empty list nothing is bound, and the view is returned as it was inflated or
        // recycled.
        if (homes.size() > 0) {
            UserHome home = homes.get(i);

            int rankIcon = RankHelper.getHelper().getRankIconBy(home.getLevel(), home.getSex());
            viewHolder.levelText.setBackgroundResource(rankIcon);
            viewHolder.levelText.setText("" + home.getLevel());
            viewHolder.nameText.setText(home.getNickname());

            // "0" and "1" both get the green dot but different captions; null or any other value
            // falls through to busy with the other dot.
            if ("0".equals(home.getOnline())) {
                viewHolder.bgView.setBackgroundResource(dotDrawables[1]);
                viewHolder.statusText.setText(R.string.can_message);
            } else if ("1".equals(home.getOnline())) {
                viewHolder.bgView.setBackgroundResource(dotDrawables[1]);
                viewHolder.statusText.setText(R.string.can_video);
            } else {
                viewHolder.bgView.setBackgroundResource(dotDrawables[2]);
                viewHolder.statusText.setText(R.string.busy);
            }


            // Sex 2 shows the age, bust and price block and never the noble marks. Any other value
            // hides that block and shows the noble icon and stroke only when getNoble() is
            // non-zero. The two branches also use different placeholders while the head image
            // loads.
            if (home.getSex() == 2) {
                viewHolder.anchorInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.nobleIcon.setVisibility(View.GONE);
                viewHolder.nobleStroke.setVisibility(View.GONE);
                viewHolder.ageText.setText(
                        String.format(context.getString(R.string.anchor_info),
                                home.getAge(), home.getBust())
                );
                viewHolder.priceText.setText(
                        String.format(context.getString(R.string.anchor_info_price),
                                home.getVideo_price())
                );
                ImageHelper.loadRoundImageForHome(home.getHead_image(), viewHolder.photoImage, 10, R.drawable.bg_home_place_holder);

            } else {
                viewHolder.anchorInfoLayout.setVisibility(View.GONE);
                ImageHelper.loadRoundImageForHome(home.getHead_image(), viewHolder.photoImage, 10, R.drawable.header_list_defualt);
                if (home.getNoble() == 0) {
                    viewHolder.nobleIcon.setVisibility(View.GONE);
                    viewHolder.nobleStroke.setVisibility(View.GONE);
                } else {
                    viewHolder.nobleIcon.setVisibility(View.VISIBLE);
                    viewHolder.nobleStroke.setVisibility(View.VISIBLE);
                }
            }


        }

        return item_view;
    }

    /**
     * Caches the child views found once per inflated cell, so rebinding a reused cell needs no
     * lookups.
     */
    static class GridViewHolder {
        public RelativeLayout photoSizeLayout;
        public CustomRoundAngleImageView photoImage;
        public TextView nameText;
        public ImageView vipIcon;
        public TextView levelText;

        public TextView statusText;
        public TextView ageText;  //年龄
        public TextView priceText;

        public View anchorInfoLayout;
        public View bgView;

        public ImageView nobleIcon;
        public View nobleStroke;

    }
}
