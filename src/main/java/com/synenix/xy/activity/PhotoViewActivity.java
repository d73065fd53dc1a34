/*
 * Shows one picture full size. onCreate reads the "picUrl" extra and hands it to
 * ImageHelper.loadGalleryImage, with gallery_empty_photo as the placeholder. It wires the header
 * back button to finish and lays out the status bar. Because initStatusBarColor returns 0, the
 * custom transparent status bar path is taken unless a subclass overrides it.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltatix.game.R;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.util.ImageHelper;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {


    private View statusBarView;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_img_btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_photo_view);
        String picUrl = getIntent().getStringExtra("picUrl");
        findViewById(com.zenvoza.meet.R.id.header_tv_title).setVisibility(View.GONE);
        findViewById(R.id.header_img_btn_back).setOnClickListener(this);
        statusBarView=findViewById(com.zenvoza.meet.R.id.status_bar_view);
        ImageView imgBigPhoto = findViewById(com.synenix.xy.R.id.img_big_photo);
        ImageHelper.loadGalleryImage(picUrl, imgBigPhoto, com.synenix.xy.R.drawable.gallery_empty_photo);

        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }


    /**
     * On API levels above KitKat, sizes the placeholder view to the real status bar height so
     * content starts below it; the cast requires the view's parent to be a LinearLayout. Earlier
     * levels leave the layout untouched.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }

    public int initStatusBarColor() {
        return 0;
    }
}
