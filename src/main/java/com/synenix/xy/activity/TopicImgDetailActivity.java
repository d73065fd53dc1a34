/*
 * Shows a full-screen, swipeable pager of topic images passed in through the launching Intent. The
 * images arrive either as plain strings under "str_list" or as Image objects under "img_list", and
 * the pager starts at the "position" extra. initView wires the header, the page listener and the
 * status-bar layout first; initData then builds a TopicImgDetailAdapter from whichever list is
 * present, and the string list wins when both exist. The position field is shared by the page
 * listener, the delete handler and the index label, which keeps the "current/total" text in step.
 * Only the image list can be edited, and back, the back icon and deleting the last image all lead
 * to finishWithResult, which returns that list to the caller.
 */
package com.synenix.xy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weltatix.game.R;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.adatper.TopicImgDetailAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Image;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;

public class TopicImgDetailActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout headerLayout;
    private ViewPager viewPager;
    private TopicImgDetailAdapter adapter;
    private ArrayList<String> stringList;
    private ArrayList<Image> imageList;

    private TextView indexText;
    private TextView deleteText;
    /**
     * Zero-based index of the page on screen; it is set from the Intent, updated by onPageSelected
     * and clamped after a delete.
     */
    private int position;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.synenix.xy.R.layout.activity_topic_img_detail);
        // initView must run before initData, because initData writes to indexText, deleteText,
        // headerLayout and viewPager, which are looked up there.
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        statusBarView = findViewById(com.synenix.xy.R.id.rl_status_bar);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        indexText = (TextView) findViewById(com.synenix.xy.R.id.tv_index);
        deleteText = (TextView) findViewById(com.synenix.xy.R.id.tv_delete_img);
        viewPager = (ViewPager) findViewById(com.synenix.xy.R.id.vp_topic_img);

        deleteText.setOnClickListener(this);
        findViewById(com.synenix.xy.R.id.iv_back).setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // The label is 1-based, so page index 0 of 5 shows "1/5". The string list is
                // checked first, matching the choice made in initData.
                position = index;
                if(stringList != null){
                    indexText.setText(index + 1 + "/" + stringList.size());
                }else if(imageList != null){
                    indexText.setText(index + 1 + "/" + imageList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //顶部延伸到状态栏
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        // Falls back to 20dp when the platform's status_bar_height dimension cannot be found.
        int statusBarHeight = ApplicationUtil.dip2px(20f);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header grows by the status bar height and pads its top by the same amount, so its
        // 46dp of content sits below the bar. For example, a 72px bar with 46dp converting to
        // 138px gives a 210px header with 72px of top padding.
        lp.height = ApplicationUtil.dip2px(46f) + statusBarHeight;
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(lp);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
            stringList = bundle.getStringArrayList("str_list");
            imageList = bundle.getParcelableArrayList("img_list");

            if (stringList != null) {
                indexText.setText(position + 1 + "/" + stringList.size());
                adapter = new TopicImgDetailAdapter<>(TopicImgDetailActivity.this, stringList);
            } else if (imageList != null) {
                // Only the editable image list offers deletion; in string mode the delete button
                // is left in its layout state.
                deleteText.setVisibility(View.VISIBLE);
                for(Image image: imageList){
                    if(image.getPath().contains("android.resource://")){
                        imageList.remove(image);
                        break;
                    }
                }
                indexText.setText(position + 1 + "/" + imageList.size());
                adapter = new TopicImgDetailAdapter<>(TopicImgDetailActivity.this, imageList);
            }
            adapter.setOnItemClickListener(new TopicImgDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    // Tapping an image toggles the header, and the status bar view's alpha follows
                    // it so both appear and vanish together.
                    headerLayout.setVisibility(headerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    statusBarView.setAlpha(headerLayout.getVisibility() == View.VISIBLE ? 1f : 0f);
                }
            });
            viewPager.setAdapter(adapter);
            // Opens on the page from the Intent; with no "position" extra, Bundle.getInt yields 0,
            // the first page.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case com.synenix.xy.R.id.iv_back:
                finishWithResult();
                break;
            case com.synenix.xy.R.id.tv_delete_img:
                // Removes the image on screen from the same list the adapter holds, so
                // notifyDataSetChanged below redraws without it. Removing the only remaining image
                // ends the activity instead.
                imageList.remove(position);
                if(imageList.size() > 0){
                    // Deleting the final page moves back to the new final page.
                    if(position >= imageList.size()){
                        // For example, with three images and index 2 deleted, the size becomes 2
                        // and position drops to 1, so the label reads "2/2".
                        position = imageList.size() - 1;
                    }
                    adapter.notifyDataSetChanged();
                    indexText.setText(position + 1 + "/" + imageList.size());
                }else {
                    finishWithResult();
                }
        }
    }

    private void finishWithResult(){
        // Only image mode returns a result: the edited list goes back under "EXTRA_RESULT" with
        // RESULT_OK. String mode just leaves through LokApp.removeActivity.
        if(imageList != null) {
            Intent mIntent = new Intent();
            mIntent.putParcelableArrayListExtra("EXTRA_RESULT", imageList);
            setResult(RESULT_OK, mIntent);
            LokApp.getInstance().removeActivity(this);
        }else {
            LokApp.getInstance().removeActivity(this);
        }
    }

    public void setCustomStatusBar() {
        //判断SDK版本号和当前版本是否大于19
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //获取StatusBar的高度
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            //设置statusBarView高度为StatusBar高度，并且是show状态
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.getLayoutParams().height = statusBarHeight;
            statusBarView.requestLayout();
            //app全屏显示，内容延伸到StatusBar的位置
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    /**
     * 子类复写实现逻辑
     *
     * @return 0不起效果
     */
    public int initStatusBarColor() {
        return 0;
    }
}
