/*
 * Fills the rows of a scrolling marquee with two-colored text: the nickname followed by a space,
 * then the content. The color pair is set by colorStyle. With 1, the default set by the
 * two-argument constructor, the name is black and the content uses the ff9f color. Any other value
 * gives a name in ff9f and white content.
 */
package com.synenix.xy.adatper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.cj.lib.app.util.SpannableStringUtils;
import com.synenix.xy.R;
import com.synenix.xy.bean.VipRaceLamp;
import com.xj.marqueeview.base.CommonAdapter;
import com.xj.marqueeview.base.ViewHolder;

import java.util.List;

public class VipMarqueeTextAdapter extends CommonAdapter<VipRaceLamp> {

    private Context context;
    private int colorStyle;

    public VipMarqueeTextAdapter(Context context, List<VipRaceLamp> data) {
        this(context, data, 1);
    }

    public VipMarqueeTextAdapter(Context context, List<VipRaceLamp> data,
            int colorStyle) {
        super(context, R.layout.item_vip_lamp, data);
        this.context = context;
        this.colorStyle = colorStyle;
    }

    @Override
    protected void convert(ViewHolder holder, VipRaceLamp model, int pos) {
        // Skips a row with a null model or an empty nickname or content; the row keeps whatever
        // text its view already held.
        if (model == null || TextUtils.isEmpty(model.getNickname()) || TextUtils.isEmpty(
                model.getContent())) {
            return;
        }
        TextView textView = holder.getView(com.weltatix.game.R.id.tv_content);
        // The trailing space is part of the first span, so it takes the nickname's color and
        // separates the two spans.
        SpannableStringBuilder builder =
                SpannableStringUtils.getBuilder(model.getNickname() + " ").setForegroundColor(
                        colorStyle == 1 ? context.getResources().getColor(R.color.common_black)
                                : context.getResources().getColor(R.color.ff9f)).create();
        // The content span is appended after the name span, so each part keeps its own foreground
        // color within one text value.
        builder.append(SpannableStringUtils.getBuilder(model.getContent()).setForegroundColor(
                colorStyle == 1 ? context.getResources().getColor(R.color.ff9f)
                        : context.getResources().getColor(R.color.white)).create());
        textView.setText(builder);
    }
}
