/*
 * Gives subclasses a shared frame. onCreate clears the window's content view and puts a vertical
 * LinearLayout there holding a common header, progress view and error view, then binds the back
 * button, title, loading and error views. The setContentView overloads add subclass layouts into
 * that container below the common parts, so onCreate has to run before them. Subclasses toggle the
 * loading and error views and set the title through the protected helpers.
 */
package com.synenix.xy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.game.R;
import com.synenix.xy.application.LokApp;

import java.util.HashMap;
import java.util.Map;

public class AbstractActivity extends BaseActivity {

    public String pageName = "default";

    private ImageView backButton;
    private RelativeLayout errorLayout;
    private LinearLayout contentContainer;
    private RelativeLayout loadingLayout;
    private TextView titleView;

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.header_img_btn_back);
        titleView = (TextView) findViewById(com.zenvoza.meet.R.id.header_tv_title);
        loadingLayout = (RelativeLayout) findViewById(com.synenix.xy.R.id.progress_loading);
        errorLayout = (RelativeLayout) findViewById(com.synenix.xy.R.id.rl_network_error);

        // Back closes the page with finish; onDestroy then passes the activity to LokApp's
        // removeActivity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inflateCommonViews() {
        ViewGroup rootView = findViewById(android.R.id.content);
        // Clearing the root first leaves the new container as its only child.
        rootView.removeAllViews();
        contentContainer = new LinearLayout(this);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(contentContainer);
        LayoutInflater.from(this).inflate(com.synenix.xy.R.layout.partial_common_header, contentContainer, true);
        LayoutInflater.from(this).inflate(com.synenix.xy.R.layout.partial_common_progress, contentContainer, true);
        LayoutInflater.from(this).inflate(com.synenix.xy.R.layout.partial_common_error, contentContainer, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must come second because it looks up views that exist only after the partial
        // layouts are inflated.
        inflateCommonViews();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LokApp.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> params = new HashMap<>();
        params.put("activity_onPause", pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("activity_onResume", pageName);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    protected void setActivityError(int visibility) {
        errorLayout.setVisibility(visibility);
    }

    protected void setActivityLoading(int visibility) {
        loadingLayout.setVisibility(visibility);
    }

    protected void setActivityTitle(String customTitle) {
        titleView.setText(customTitle);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Appends to the container instead of replacing the window content, so the header,
        // progress and error views stay above the page layout.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }
}
