/*
 * Shows one topic, with its header card, like button and a paged list of replies, and lets the
 * user like the topic or post a reply. onCreate builds the views in initView and then calls
 * reloadReplies through initData. requestTopicInfo fetches one page, and onTopicInfoLoaded fills
 * the header through bindTopicInfo, appends the replies and advances currentPage. Pulling up at
 * the end of the list calls onLoadMore for the next page until an empty page sets noMoreData.
 * toggleLike and sendReply post to the server, and their callbacks update the like count or reload
 * the replies from page 1, sharing topicStatus, likeState and replyToUid with the click handlers.
 */
package com.synenix.xy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synenix.xy.R;
import com.synenix.xy.adatper.PostLogImgAdapter;
import com.synenix.xy.adatper.ReplyAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Reply;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.widget.SpaceGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key under which start() stores the topic id, which initData reads back.
     */
    public static String TOPIC_ID = "top_id";
    public static String IS_JUMP_2_REPLY = "is_jump_2_reply";
    private RelativeLayout headerLayout;
    private View statusBarView;
    private TextView titleView;
    private TextView statusView;

    // 回复框相关
    private TextView replyHint;
    private TextView likeView;
    private RelativeLayout replyPanel;
    private TextView textCountView;
    private EditText replyContent;
    private TextView sendButton;

    // 列表
    private PullToRefreshListView listView;
    private TextView replyCountView;
    private ReplyAdapter replyAdapter;
    private List<Reply> replies = new ArrayList<>();
    /**
     * Page number the next request asks for; reloadReplies resets it to 1, and each page that is
     * applied advances it by one.
     */
    private int currentPage = 1;
    /**
     * True while the list holds the Reply("-1") placeholder added for an empty first page;
     * onReplyInserted checks it to rebuild the adapter without that row.
     */
    private boolean reachedEnd = false;
    /**
     * Caps the reply input through the LengthFilter and is the denominator of the "n/400" counter.
     */
    private int maxContentLength = 400;

    // 列表顶部view
    private RelativeLayout headerContent;
    private View headerView;
    private ImageView headerPhoto;
    private TextView nicknameView;
    private TextView topicTitleView;
    private TextView contentView;
    private RecyclerView photoRecycler;
    private PostLogImgAdapter imageAdapter;
    /**
     * Set when a page after the first comes back with no replies; onLoadMore then ends the pull at
     * once, and the footer labels switch to the nomore text.
     */
    private boolean noMoreData;

    private String topicId;
    /**
     * Stays null until bindTopicInfo runs, so before the first load the "0" and "2" checks in
     * onClick both pass.
     */
    private String topicStatus; //话题审核状态
    /**
     * Uid of the reply being answered; null means the reply goes to the topic itself, and
     * sendReply then leaves out reply_uid.
     */
    private String replyToUid = null;
    /**
     * 1 when the user has liked the topic, otherwise 0; toggleLike flips it before its request,
     * and onLikeToggled flips it back when the request fails.
     */
    private int likeState = 0;
    private int likeCount = 0;

    private View bottomGapView;
    /**
     * Measured keyboard height in pixels, used as bottomGapView's height; a measurement that looks
     * too small leaves the earlier value, which starts at 0.
     */
    private int keyboardHeight = 0;

    /**
     * Launches this screen for a topic, passing the id under TOPIC_ID.
     */
    public static void start(Context context, String topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the reply panel is open, the back key closes it and consumes the event instead of
        // leaving the screen; only the key code is tested, not whether the key is going down or
        // up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (replyPanel.getVisibility() == View.VISIBLE) {
                replyPanel.setVisibility(View.GONE);
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.weltatix.game.R.id.header_img_btn_back:
                // The back button hands this activity to LokApp.removeActivity rather than calling
                // finish here.
                LokApp.getInstance().removeActivity(this);
                break;
            case com.zenvoza.meet.R.id.rl_header_content:        // 重置回复对象
                replyHint.setHint(R.string.write_comment);
                replyToUid = null;
                break;
            case R.id.tv_like:
                // Liking is refused with a toast while the topic's status is "0" or "2"; any other
                // status, including null, goes on to toggleLike.
                if ("0".equals(topicStatus)) {
                    ApplicationUtil.showToast(TopicDetailActivity.this, R.string.examing);
                    return;
                } else if ("2".equals(topicStatus)) {
                    ApplicationUtil.showToast(TopicDetailActivity.this, R.string.exam_refusd);
                    return;
                } else {
                    toggleLike();
                }
                break;
            case R.id.tv_reply:
                if ("0".equals(topicStatus)) {
                    ApplicationUtil.showToast(TopicDetailActivity.this, R.string.examing);
                    return;
                } else if ("2".equals(topicStatus)) {
                    ApplicationUtil.showToast(TopicDetailActivity.this, R.string.exam_refusd);
                    return;
                }
                // Users whose noble level is 0 are sent to the subscribe screen instead of getting
                // the reply panel.
                if (AppUser.getInstance().getUser().getNoble() == 0) {
                    ApplicationUtil.goToSubscribeActivity(this, 25);
                } else {
                    replyPanel.setVisibility(View.VISIBLE);
                    // Focus is forced onto the input, and the keyboard is toggled on, so typing
                    // can start at once.
                    replyContent.setFocusable(true);
                    replyContent.setFocusableInTouchMode(true);
                    replyContent.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // The 500 ms delay gives the keyboard time to open before the visible window
                    // frame is measured.
                    replyContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Rect r = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                            // Example: a screen height of 2000 with a visible bottom of 1200 gives
                            // 800, which is above 2000 / 5 = 400, so keyboardHeight becomes 800; a
                            // difference of 100 is not taken as a keyboard.
                            int height = ApplicationUtil.getScreenHeight(TopicDetailActivity.this) - r.bottom;
                            if (Math.abs(height) > (ApplicationUtil.getScreenHeight(TopicDetailActivity.this) / 5)) {
                                keyboardHeight = height;    //软键盘可见，取适当的高度作为键盘高度
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sizes the spacer below the reply panel to keyboardHeight so
                                    // the panel sits above the keyboard.
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomGapView.getLayoutParams();
                                    params.height = keyboardHeight;
                                    bottomGapView.setLayoutParams(params);
                                }
                            });
                        }
                    }, 500);
                }
                break;
            case R.id.tv_send:
                // The panel and keyboard close first; the text is still in replyContent when
                // sendReply reads it.
                hideReplyPanel(v);
                sendReply();
                break;
            case R.id.v_hide:
                hideReplyPanel(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN the layout is not resized for the keyboard, so the reply panel's offset
        // comes from bottomGapView instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_topic_detail);
        initView();
        // initData must follow initView, since the response handler writes into the views found
        // there.
        initData();
    }

    private void initData() {
        topicId = getIntent().getStringExtra(TOPIC_ID);
        // The first load asks for page 1 with goToLast false, so the header card gets bound.
        reloadReplies(false);
    }

    private void initView() {
        headerLayout = findViewById(com.weltatix.game.R.id.rl_header);
        statusBarView = findViewById(R.id.rl_status_bar);
        titleView = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        titleView.setText(R.string.topic_detail);
        statusView = findViewById(R.id.tv_topic_status);
        replyHint = findViewById(R.id.tv_reply);
        likeView = findViewById(R.id.tv_like);
        replyPanel = findViewById(R.id.rl_reply);
        textCountView = findViewById(R.id.tv_txt_count);
        replyContent = findViewById(R.id.et_reply_content);
        sendButton = findViewById(R.id.tv_send);
        // Send starts dimmed and disabled; the TextWatcher enables it once the input has any text.
        sendButton.setAlpha(0.5f);
        sendButton.setEnabled(false);
        bottomGapView = findViewById(R.id.v_bottom_gap);

        listView = findViewById(R.id.pull_refresh_topic_detail);
        // The header card is inflated on its own and added below as a list header, so it scrolls
        // with the replies.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_topic_detail, photoRecycler, false);
        headerContent = headerView.findViewById(com.zenvoza.meet.R.id.rl_header_content);
        headerPhoto = headerView.findViewById(com.zenvoza.meet.R.id.iv_header_photo);
        nicknameView = headerView.findViewById(R.id.tv_nickname);
        topicTitleView = headerView.findViewById(com.weltatix.game.R.id.tv_title);
        contentView = headerView.findViewById(com.weltatix.game.R.id.tv_content);
        photoRecycler = headerView.findViewById(R.id.rcv_topic_detail);
        replyCountView = headerView.findViewById(R.id.tv_reply_num);
        // Passing null data and false makes the header row not selectable.
        listView.getRefreshableView().addHeaderView(headerView, null, false);   // 添加顶部view
        replyAdapter = new ReplyAdapter(this, replies);
        listView.setAdapter(replyAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull only ever loads the next page; after a page-1 load the mode is set to
                // PULL_FROM_END.
                onLoadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position also counts the rows placed before the replies, and the code takes the
                // first reply to be at position 2; tapping position 3 picks replies.get(1).
                Reply reply = replies.get(position - 2);
                String nickname = reply.getNickname();
                replyHint.setHint(String.format(getString(R.string.reply_someone), nickname));
                // Sets the target for the next sendReply and changes the hint to name that user;
                // clicking the header card clears both.
                replyToUid = reply.getUid();
            }
        });
        headerContent.setOnClickListener(this);
        likeView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        replyHint.setOnClickListener(this);
        findViewById(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        findViewById(R.id.v_hide).setOnClickListener(this);
        replyContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxContentLength)});
        replyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing 12 characters shows "12/400" and enables send, and deleting them
                // all dims and disables it again.
                int length = s.toString().length();
                if (length > 0) {
                    sendButton.setAlpha(1.f);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setAlpha(0.5f);
                    sendButton.setEnabled(false);
                }
                textCountView.setText(length + "/" + maxContentLength);
            }
        });

        // Color.TRANSPARENT is 0, so with this class's initStatusBarColor the tint branch is
        // skipped and setCustomStatusBar runs; a subclass that overrides the public method with a
        // nonzero color takes the tint branch.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        // 20 dp is the fallback when the system's status_bar_height dimension cannot be found.
        int statusBarHeight = ApplicationUtil.dip2px(20);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)headerLayout.getLayoutParams();
        // The header becomes 46 dp plus the status bar height, with the bar height as top padding,
        // so its 46 dp of content sits below the status bar.
        params.height = ApplicationUtil.dip2px(46) + statusBarHeight;
        headerLayout.setPadding(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(params);

        setupLoadingLabels();
    }

    public void setCustomStatusBar() {
        // Only above KitKat is statusBarView shown, given the status bar's height and made
        // immersive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            // requestLayout applies the height just written into the view's existing LayoutParams
            // object.
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }
    }

    public int initStatusBarColor() {
        return Color.TRANSPARENT;
    }

    private void setupLoadingLabels() {
        // The (true, false) proxy labels the pull from the top of the list, and the (false, true)
        // proxy labels the pull from its end.
        ILoadingLayout layout = listView.getLoadingLayoutProxy(true, false);
        layout.setPullLabel(getResources().getString(R.string.list_start_pull_label));
        layout.setRefreshingLabel(getResources().getString(R.string.list_start_refreshing_label));
        layout.setReleaseLabel(getResources().getString(R.string.list_start_release_label));
        layout = listView.getLoadingLayoutProxy(false, true);
        layout.setPullLabel(getResources().getString(R.string.list_end_pull_label));
        layout.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
        layout.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        // Only the end proxy loses its drawable; updateFooterLabels does the same each time it
        // rewrites these labels.
        layout.setLoadingDrawable(null);
    }

    private void hideReplyPanel(View v) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // The window token of the clicked view, the send button or v_hide, is used to close
            // the keyboard.
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        replyPanel.setVisibility(View.GONE);
    }

    private void onLoadMore() {
        // The pull has already entered the refreshing state, so it must be completed here or the
        // footer would keep spinning.
        if (noMoreData) {
            listView.onRefreshComplete();
            return ;
        }
        // Operation 2 marks a load-more, for which onTopicInfoLoaded scrolls by the footer height
        // once done.
        requestTopicInfo(currentPage, 2, false);
    }

    private void reloadReplies(boolean goToLast) {
        // Operation 1 marks a reload from page 1, after which onTopicInfoLoaded scrolls to the top
        // and allows pulling only from the end.
        currentPage = 1;
        requestTopicInfo(currentPage, 1, goToLast);
    }

    /*****************************************************************************
     **************************            事件请求          *************************
     ****************************************************************************/

    /** 获取话题详情 */
    private void requestTopicInfo(final int page, final int operation, final boolean goToLast) {
        // Page, operation and goToLast are captured for the callback, so the response is handled
        // against the request that produced it.
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("topic_id", topicId);
        params.put("page", page + "");
        AppAsyncHttpHelper.httpsGet("/app/topic/topic_info.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isNetworkingSuccess, JSONObject response) {
                onTopicInfoLoaded(isNetworkingSuccess, response, page, operation, goToLast);
            }
        });
    }

    private void onTopicInfoLoaded(boolean isNetworkingSuccess, JSONObject response,
                                   int page, int operation, boolean goToLast) {
        AppLog.i("aaa", "TOPIC_INFO--->" + response);
        // On a network failure only the pull is completed; the list, page counter and flags stay
        // as they were, and the finally block below is not reached.
        if (!isNetworkingSuccess) {
            listView.onRefreshComplete();
            return;
        }
        try {
            // The topic fields and the reply array both come from data.msg.
            JSONObject jsonObject = response.getJSONObject("data")
                                            .getJSONObject("msg");
            JSONArray replyArray = jsonObject.optJSONArray("reply");

            replyCountView.setText(String.format(getString(R.string.reply_count), jsonObject.optInt("reply_count")));
            // An empty page after the first means the end of the list, while an empty first page
            // goes to the else branch and gets a placeholder row.
            if (page > 1 && (replyArray == null || replyArray.length() == 0)) {
                noMoreData = true;
                updateFooterLabels();
            } else {
                noMoreData = false;
                updateFooterLabels();
                if (!goToLast) {
                    // The header is rebound on every applied page unless goToLast is set, as it is
                    // after posting a reply.
                    bindTopicInfo(jsonObject);
                }
                List<Reply> list = new Gson().fromJson(replyArray.toString(), new TypeToken<List<Reply>>(){}.getType());
                if (page == 1) {
                    // Page 1 replaces the list, and later pages append to it.
                    replies.clear();
                }
                if (list != null && list.size() > 0) {
                    replies.addAll(list);
                } else {
                    reachedEnd = true;
                    // A Reply with id "-1" stands in for the empty list, and reachedEnd records
                    // that it is there.
                    Reply reply = new Reply("-1");
                    replies.add(reply);
                }
                replyAdapter.notifyDataSetChanged();
                // Example: the first load applies page 1 and sets currentPage to 2, so the next
                // pull from the end requests page 2.
                currentPage++;
                if (operation == 1) {
                    // After a page-1 load the list goes back to the top, and only pulling from the
                    // end stays enabled.
                    listView.getRefreshableView().smoothScrollToPosition(0);
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
        } catch (Exception e) {
            // Parse errors, such as a missing data or msg object, are only printed; the finally
            // block still completes the refresh.
            e.printStackTrace();
        } finally {
            int footerSize = 0;
            // A load-more scrolls by the footer height after the refresh completes, and a reload
            // scrolls by 0.
            if (operation == 2) {
                footerSize = listView.getFooterSizeAgain();
            }
            final int finalFooterSize = footerSize;
            // Posted to the list's message queue, so it runs after this callback and its adapter
            // change have returned.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                    listView.getRefreshableView().smoothScrollBy(finalFooterSize, 650);
                }
            });
        }
    }

    private void updateFooterLabels() {
        ILoadingLayout layout = listView.getLoadingLayoutProxy(false, true);
        // With noMoreData set, all three footer states show the nomore text; otherwise the usual
        // end labels come back.
        if (noMoreData) {
            layout.setPullLabel(getResources().getString(R.string.nomore));
            layout.setRefreshingLabel(getResources().getString(R.string.nomore));
            layout.setReleaseLabel(getResources().getString(R.string.nomore));
        } else {
            layout.setPullLabel(getResources().getString(R.string.list_end_pull_label));
            layout.setRefreshingLabel(getResources().getString(R.string.list_end_refreshing_label));
            layout.setReleaseLabel(getResources().getString(R.string.list_end_release_label));
        }
        layout.setLoadingDrawable(null);
    }

    private void bindTopicInfo(JSONObject topicJson) {
        // "1" hides the status line; "0" and "2" show their own messages, and any other value
        // shows the line with its previous text.
        topicStatus = topicJson.optString("status");
        if ("1".equals(topicStatus)) {   // 审核通过
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
            if ("0".equals(topicStatus)) {
                statusView.setText(R.string.topic_examing);
            } else if ("2".equals(topicStatus)) {
                statusView.setText(R.string.exam_refusd_topic);
            }
        }
        // click is the like count and is_click is 1 when the current user has liked the topic;
        // both seed the state toggleLike works from.
        likeCount = topicJson.optInt("click");
        likeState = topicJson.optInt("is_click");
        likeView.setText(likeCount + "");
        if (likeState == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_topic_liked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_topic_like_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            likeView.setCompoundDrawables(drawable, null, null, null);
        }

        // The fallback avatar follows the signed-in user's sex, not the poster's: 1 picks the male
        // icon, and any other value picks the female one.
        int defaultIcon = R.drawable.ic_head_female;
        if (AppUser.getInstance().getUser().getSex() == 1) {
            defaultIcon = R.drawable.ic_head_male;
        }
        ImageHelper.loadCircleImage(topicJson.optString("head_image"), headerPhoto, defaultIcon);
        nicknameView.setText(topicJson.optString("nickname"));
        String title = topicJson.optString("title");
        // Title and content are each hidden when the server sends them empty.
        if (!TextUtils.isEmpty(title)) {
            topicTitleView.setText(title);
            topicTitleView.setVisibility(View.VISIBLE);
        } else {
            topicTitleView.setVisibility(View.GONE);
        }
        String content = topicJson.optString("content");
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        JSONArray photoArray = topicJson.optJSONArray("photo");
        // Photos go into a three-column staggered grid; an empty array returns early and leaves
        // any earlier grid in place.
        if (photoArray != null) {
            final ArrayList photos = new Gson().fromJson(photoArray.toString(), new TypeToken<List<String>>(){}.getType());
            if (photos == null || photos.size() <= 0) {
                return;
            }
            imageAdapter = new PostLogImgAdapter(this, photos);
            photoRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            // bindTopicInfo can run for every loaded page, so the 3 dp spacing decoration is added
            // only once instead of stacking.
            if (photoRecycler.getItemDecorationCount() == 0) {
                photoRecycler.addItemDecoration(new SpaceGridItemDecoration(ApplicationUtil.dip2px(3)));
            }
            photoRecycler.setHasFixedSize(true);
            photoRecycler.setNestedScrollingEnabled(false);
            photoRecycler.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new PostLogImgAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Tapping a photo opens TopicImgDetailActivity with the tapped index and the
                    // full list of photo addresses.
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putStringArrayList("str_list", photos);//传入图片地址集合
                    ApplicationUtil.jumpToActivity(TopicDetailActivity.this, TopicImgDetailActivity.class, bundle);
                }
            });
        }
    }
    /** 话题点赞 */
    private void toggleLike() {
        // The loading dialog is dismissed in the callback before the response is handled.
        ApplicationUtil.createLoadingDialog(this).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // type: 1(喜欢), 0(不喜欢)
        likeState = Math.abs(likeState - 1);
        params.put("type", likeState + "");
        params.put("sub_type", "1");
        // id: 话题id
        params.put("id", topicId);
        AppAsyncHttpHelper.httpsPost("/app/topic/topic_dian_zan.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isNetworkingSuccess, JSONObject response) {
                ApplicationUtil.dismissLoadingDialog();
                onLikeToggled(isNetworkingSuccess, response);
            }
        });
    }

    private void onLikeToggled(boolean isNetworkingSuccess, JSONObject response) {
        AppLog.i("aaa", "TOPIC_DIAN_ZAN:" + response);
        // A failed toggle puts likeState back.
        if (!isNetworkingSuccess || response.optInt("code") != 200) {
            likeState = Math.abs(likeState - 1);
        }
        // A network error shows the generic message, and a non-200 code shows the server's desc,
        // falling back to the same message.
        if (!isNetworkingSuccess) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (response.optInt("code") != 200) {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        try {
            // Result 1 applies the change to the count and icon following the already-flipped
            // likeState, and result 2 opens the account dialog; after either, the server's msg is
            // toasted, with network_err as the fallback.
            JSONObject msg = response.optJSONObject("data");
            int result = msg.optInt("result");
            if (result == 1) {
                // Example: a count of 5 with likeState now 1 shows 6 and the liked icon, while
                // with likeState 0 it shows 4 and the normal icon.
                if (likeState == 1) {
                    likeCount++;
                    likeView.setText(likeCount + "");
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_topic_liked);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    likeView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    likeCount--;
                    likeView.setText(likeCount + "");
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_topic_like_normal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    likeView.setCompoundDrawables(drawable, null, null, null);
                }
            } else if (result == 2) {
                LokApp.getInstance().showAccountDialog();
            }
            ApplicationUtil.showToast(this, msg.optString("msg", getResources().getString(R.string.network_err)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 发送评论 */
    private void sendReply() {
        ApplicationUtil.createLoadingDialog(this).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // reply_uid is sent only after a reply row has been tapped; otherwise the reply goes to
        // the topic.
        if (!TextUtils.isEmpty(replyToUid)) {
            params.put("reply_uid", replyToUid);
        }
        params.put("topic_id", topicId);
        // The text is trimmed for sending, and the input is cleared before the request goes out,
        // which also resets the counter and disables send through the TextWatcher.
        params.put("content", replyContent.getText().toString().trim());
        replyContent.setText("");   // 清空输入框
        AppAsyncHttpHelper.httpsPost("/app/topic/insert_reply.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isNetworkingSuccess, JSONObject response) {
                ApplicationUtil.dismissLoadingDialog();
                onReplyInserted(isNetworkingSuccess, response);
            }
        });
    }

    private void onReplyInserted(boolean isNetworkingSuccess, JSONObject response) {
        AppLog.i("aaa", "INSERT_REPLY:" + response);
        if (!isNetworkingSuccess) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        if (response.optInt("code") != 200) {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        // On code 200 the server's desc is toasted before data.result is checked.
        ApplicationUtil.showToast(this, response.optString("desc", null));
        try {
            JSONObject data = response.optJSONObject("data");
            int result = data.optInt("result");
            if (result == 1) {       // 评论成功
                // While the placeholder row is in the list, the list and adapter are rebuilt so
                // the "-1" row is gone before the reload adds real replies.
                if (reachedEnd) {
                    replies.clear();
                    replyAdapter = new ReplyAdapter(this, replies);
                    listView.setAdapter(replyAdapter);
                    reachedEnd = false;
                }
                // Reloads from page 1 with goToLast true, so only the replies and the reply count
                // refresh and the header card is not rebound.
                reloadReplies(true);
            } else if (result == 2) {
                LokApp.getInstance().showAccountDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
