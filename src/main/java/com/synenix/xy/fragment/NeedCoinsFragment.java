/*
 * Small fixed-size dialog that states a coin cost, with a close button and an unlock button that
 * reports back through OnCallBack. newInstance puts the coin count and the type into the
 * arguments, and initView reads them back to fill the message text.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weltatix.game.R;
import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.util.ApplicationUtil;

public class NeedCoinsFragment extends BaseDialogFragment implements View.OnClickListener {
    private TextView contentView;
    private int coins;

    /**
     * Accepted type values. Each one fills the content with the coin count as text; any other
     * value leaves the layout's own text.
     */
    public static int TYPE_MSG = 1;
    public static int TYPE_VIDEO = 2;

    private int type;

    /**
     * Set directly by newInstance and not kept in the arguments, so it is not restored if the
     * fragment is recreated; onClick checks it for null.
     */
    private OnCallBack callback;

    public interface  OnCallBack{
        void onUnlock();
    }

    public static NeedCoinsFragment newInstance(int coins, int type,OnCallBack callback) {
        Bundle bundle = new Bundle();
        bundle.putInt("coins",coins);
        bundle.putInt("type",type);
        NeedCoinsFragment fragment = new NeedCoinsFragment();
        fragment.callback=callback;
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return com.synenix.xy.R.layout.fragment_need_cions;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            coins = bundle.getInt("coins");
            type = bundle.getInt("type");
        }


        contentView = (TextView) $(R.id.tv_content);
        $(com.synenix.xy.R.id.imgv_close).setOnClickListener(this);
        $(com.synenix.xy.R.id.tv_unlock).setOnClickListener(this);

        if(type==TYPE_MSG){
            contentView.setText(getString(com.synenix.xy.R.string.unlock_watch_this_video,String.valueOf(coins)));
        }else if(type==TYPE_VIDEO){
            contentView.setText(getString(com.synenix.xy.R.string.unlock_watch_this_video,String.valueOf(coins)));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.synenix.xy.R.id.imgv_close) {
            dismiss();
        } else if (id == com.synenix.xy.R.id.tv_unlock) {
           if( callback!=null){
               callback.onUnlock();
           }
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Clearing the decor padding lets the 300 by 166 dp size set below apply to the content
        // itself.
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.height = ApplicationUtil.dip2px(166);
        params.width = ApplicationUtil.dip2px(300);
        window.setAttributes(params);
    }
}
