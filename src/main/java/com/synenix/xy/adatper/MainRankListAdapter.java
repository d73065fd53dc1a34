/*
 * Feeds a RecyclerView ranking list whose layout is fixed by position: row 0 is a title block
 * holding up to three top entries, row 1 uses the "first" layout, and every later row uses the
 * normal layout. getItemViewType decides the type, and onCreateViewHolder inflates the matching
 * layout into a TitleViewHolder or ItemViewHolder. onBindViewHolder then casts the holder back on
 * the same position rule and fills it from a MainRankBean. Whole-row taps go to the
 * MainListCallBack together with the row type, and taps on an item's tag image open the user
 * details screen.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.bean.MainRankBean;
import com.synenix.xy.bean.MainRankItemBean;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.widget.LevelView;
import com.synenix.xy.widget.MainRankTitleItemView;

import java.util.List;

public class MainRankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType; both onCreateViewHolder and the casts in
     * onBindViewHolder depend on position 0 being TYPE_TITLE and every other position using an
     * ItemViewHolder.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_FIRST = 2;

    private Context context;

    private List<MainRankBean> rankList;

    private MainListCallBack callBack;

    public MainRankListAdapter(Context context, List<MainRankBean> rankList, MainListCallBack callBack) {
        this.context = context;
        this.rankList = rankList;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return rankList != null ? rankList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and null beans return early, so such a row keeps whatever its
        // recycled holder last showed.
        if (rankList != null && rankList.size() > position) {
            final MainRankBean bean = rankList.get(position);
            if (bean == null) {
                return;
            }
            // The type is captured at bind time, so the click reports the type the row was bound
            // with.
            final int type = getItemViewType(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onItemClick(bean, type);
                    }
                }
            });
            if (getItemViewType(position) == TYPE_TITLE) {
                List<MainRankItemBean> titleDatas = bean.getTitleDatas();
                // Fills one slot per entry in order, e.g. two entries fill the first and second
                // slots; an empty list, or one with more than three entries, leaves the slots as
                // they were.
                if (CommonObjectUtils.isNotEmpty(titleDatas)) {
                    if (titleDatas.size() == 1) {
                        ((TitleViewHolder) holder).firstItem.setInfo(titleDatas.get(0));
                    } else if (titleDatas.size() == 2) {
                        ((TitleViewHolder) holder).firstItem.setInfo(titleDatas.get(0));
                        ((TitleViewHolder) holder).secondItem.setInfo(titleDatas.get(1));
                    } else if (titleDatas.size() == 3) {
                        ((TitleViewHolder) holder).firstItem.setInfo(titleDatas.get(0));
                        ((TitleViewHolder) holder).secondItem.setInfo(titleDatas.get(1));
                        ((TitleViewHolder) holder).thirdItem.setInfo(titleDatas.get(2));
                    }
                }
            } else {
                final MainRankItemBean item = bean.getData();
                if (CommonObjectUtils.isNotEmpty(item)) {
                    ((ItemViewHolder) holder).rankText.setText(String.valueOf(position + 3));
                    GlideUtil.loadCircleImage(((ItemViewHolder) holder).headImage, item.getHeadImage(), FunctionUtils.getRandomDefaultHeadImage(item.getSex()));
                    GlideUtil.loadImage(((ItemViewHolder) holder).countryImage, item.getPhotoUrl(), R.drawable.ic_user_details_country_default);
                    ((ItemViewHolder) holder).levelView.setLevel(item.getLevel(), item.getSex());
                    ((ItemViewHolder) holder).nicknameText.setText(item.getNickname());
                    ((ItemViewHolder) holder).idText.setText(AppUtil.getString(R.string.rank_item_id) + item.getUserId());
                    ((ItemViewHolder) holder).tagImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item != null) {
                                UserDetailsActivity.start(context, String.valueOf(item.getUserId()), item.getSex());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first and normal layouts share ItemViewHolder, so both must contain every view id it
        // looks up.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_rank_title, parent, false));
        } else if (viewType == TYPE_FIRST) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_rank_first, parent, false));

        } else {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_rank_normal, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, never on the data, so the bean carrying the title
        // entries must sit at index 0.
        if (position == 0) {
            return TYPE_TITLE;
        } else if (position == 1) {
            return TYPE_FIRST;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Holds the three title-row slots that onBindViewHolder fills in order.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        public MainRankTitleItemView firstItem, secondItem, thirdItem;

        public TitleViewHolder(View itemView) {
            super(itemView);
            firstItem = (MainRankTitleItemView) itemView.findViewById(R.id.mtv_first);
            secondItem = (MainRankTitleItemView) itemView.findViewById(R.id.mtv_second);
            thirdItem = (MainRankTitleItemView) itemView.findViewById(R.id.mtv_third);
        }

    }

    /**
     * View references are looked up once, when the row is inflated, and reused on every bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView tagImage;
        public ImageView headImage;
        public TextView rankText;
        public ImageView countryImage;
        public LevelView levelView;
        public TextView nicknameText;
        public TextView idText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tagImage = (ImageView) itemView.findViewById(R.id.imgv_tag);
            headImage = (ImageView) itemView.findViewById(R.id.imgv_head);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            countryImage = (ImageView) itemView.findViewById(R.id.imgv_country);
            levelView = (LevelView) itemView.findViewById(R.id.lv_level);
            nicknameText = (TextView) itemView.findViewById(com.weltatix.game.R.id.tv_name);
            idText = (TextView) itemView.findViewById(R.id.tv_id);
        }
    }

    /**
     * Receives the bound bean and its row type, one of the TYPE_ constants.
     */
    public interface MainListCallBack {
        void onItemClick(MainRankBean rankBean, int type);
    }

}
