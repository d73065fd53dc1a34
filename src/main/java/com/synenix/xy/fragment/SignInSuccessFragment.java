/*
 * Shows the reward just earned from a sign-in. newInstance stores the gift name and image URL in
 * the arguments, and initView reads them back into the text and image views. The confirm button
 * closes the dialog.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.util.ImageHelper;

public class SignInSuccessFragment extends BaseDialogFragment implements View.OnClickListener {

    private ImageView giftImage;
    private TextView giftName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_success;
    }

    public static SignInSuccessFragment newInstance(String name, String url) {
        SignInSuccessFragment fragment = new SignInSuccessFragment();
        Bundle arguments = new Bundle();
        // These keys must match the ones read back in initView.
        arguments.putString("gift_url", url);
        arguments.putString("gift_name", name);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        giftImage = (ImageView)$(R.id.iv_sign_gift);
        giftName = (TextView)$(R.id.tv_sign_gift_name);
        $(R.id.tv_confirm).setOnClickListener(this);
        // Without arguments, the name and image keep whatever the layout defines.
        if (getArguments() != null) {
            String namestr = getArguments().getString("gift_name");
            String urlStr = getArguments().getString("gift_url");
            giftName.setText(namestr);
            ImageHelper.loadImage(urlStr, giftImage, R.drawable.ic_album_default_small);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }
}
