/*
 * Shows a visitor header with a bordered circular avatar and a greeting followed by the visitor's
 * nickname. The layout is inflated during construction and setInfo binds a VisitorUser. Taps on
 * the view reach an empty handler.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.CommonObjectUtils;
import com.cj.lib.app.util.GlideUtil;
import com.synenix.xy.R;
import com.synenix.xy.bean.VisitorUser;
import com.synenix.xy.util.FunctionUtils;

public class MineVisitorTitleView extends ConstraintLayout implements View.OnClickListener {
    private Context context;
    private ImageView headView;
    private ImageView crownView;
    private TextView nameView;

    private VisitorUser visitor;

    public MineVisitorTitleView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MineVisitorTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MineVisitorTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOnClickListener(this);

        if (getContext() != null) {
            inflate(getContext(), R.layout.view_mine_visitor_title, this);

            headView = findViewById(R.id.imgv_head);
            crownView = findViewById(R.id.imgv_crown);
            nameView = findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The visitor is stored even when empty, but the views change only for a non-empty visitor.
     * The default avatar depends on sex, the border width and color are passed as resource IDs,
     * and the name line is the greeting string with the nickname appended.
     */
    public void setInfo(VisitorUser visitor) {
        this.visitor = visitor;
        if (CommonObjectUtils.isNotEmpty(visitor)) {
            if (context == null) return;
            int sex = visitor.getSex();
            int defaultRes = FunctionUtils.getRandomDefaultHeadImage(sex);

            GlideUtil.loadCircleBorderImage(headView, this.visitor.getHead_image(), R.dimen.dimend_3, R.color.cff965a, defaultRes);
            nameView.setText(AppUtil.getString(R.string.visitor_title_hi) + visitor.getNickname());
        }
    }
}
