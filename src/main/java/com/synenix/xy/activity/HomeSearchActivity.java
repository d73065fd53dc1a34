/*
 * Lets the user look up another user by keyword, show the match's avatar, nickname, age and
 * height, and follow, unfollow or say hello to them. Opening the screen also requests a
 * recommendation list and shows three random entries from it. A successful search sets
 * targetUserId, chatUser, isFollowed and hasSaidHello, and the follow, hello and details actions
 * read those fields. The details screen is opened with request code 36, and the follow and hello
 * flags it returns update the same fields and buttons. Each network call shows a loading dialog,
 * and its callback dismisses the dialog before the response is handled.
 */
package com.synenix.xy.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper.OnHttpListener;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper.RequestParams;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.adatper.SearchRecommendAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.ChatMessage;
import com.synenix.xy.bean.ChatUser;
import com.synenix.xy.bean.UserHome;
import com.synenix.xy.config.PayConfig;
import com.synenix.xy.db.utils.DaoUtils;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FollowManager;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.UserBehaviorScriptManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout followAndHelloLayout;
    private LinearLayout noDataLayout;
    private LinearLayout recommendLayout;
    private RelativeLayout contentContainer;
    private ImageView backButton;
    private EditText searchInput;
    private ImageView avatarImage;
    private TextView nickNameText;
    private TextView ageText;
    private TextView heightText;
    private TextView sayHelloButton;
    private TextView followButton;
    private ListView recommendList;
    private SearchRecommendAdapter recommendAdapter;
    /**
     * Set only from the "id" of a successful search result, so it stays null until then;
     * trySayHello returns early while it is empty.
     */
    private String targetUserId;
    /**
     * Value of the "action" parameter that toggleFollow sends when the target is not followed yet.
     */
    private final String concernAction = "concern";
    /**
     * Value of the "action" parameter that toggleFollow sends when the target is already followed.
     */
    private final String cancelAction = "cancel";
    private View statusBarView;

    /**
     * Only read here, by clearPhotoViews, which does nothing while this is null.
     */
    private List<ImageView> photoViews;
    /**
     * Reused for every search: the search result overwrites its id, nickname and avatar, and a
     * say-hello reply appends a message to its list before it is saved.
     */
    private ChatUser chatUser;
    /**
     * Decides which action toggleFollow sends; it is written by the search result, the follow
     * response and the details screen's result.
     */
    private boolean isFollowed = false;
    /**
     * Reset to false on each successful search and set by trySayHello or by a HI_FLAG of true
     * returned from the details screen.
     */
    private boolean hasSaidHello = false;


    /**
     * chatUser is created here, before onCreate, so the search and say-hello callbacks never see a
     * null object.
     */
    public HomeSearchActivity() {
        chatUser = new ChatUser();
    }

    /**
     * 保存聊天最后一条消息和列表
     *
     * @param chatTarget 聊天用户
     */
    private void saveChatTargetLastMessage(ChatUser chatTarget) {
        // The record is stored under the logged-in user's id, so each account keeps its own chat
        // list.
        DaoUtils.getChatTargetManager().saveTargetLastMessage(AppUser.getInstance().getUser().getId(), chatTarget);
    }

    /**
     * Clears the bitmap and hides each view, so a new result never shows photos left from the
     * previous one.
     */
    private void clearPhotoViews() {
        if (photoViews == null) return;
        int size = photoViews.size();
        for (int i = 0; i < size; i++) {
            photoViews.get(i).setImageBitmap(null);
            photoViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * 关注或者取消关注
     */
    private void toggleFollow() {
        // The action is the opposite of the current state: with isFollowed true it sends "cancel",
        // otherwise "concern". The local state only changes later, in handleFollowResult.
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("user_id", targetUserId);
        params.put("action", isFollowed ? cancelAction : concernAction);
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsGet("/app/user/follow.php", params,
                new OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean result, JSONObject response) {
                        ApplicationUtil.dismissLoadingDialog();
                        handleFollowResult(response);
                    }
                });
    }

    /**
     * 获取定位
     *
     * @return 位置定位
     */
    @SuppressLint("MissingPermission")
    private Location getNetworkLocation() {
        // Uses only the network provider's last known fix and returns null when that provider is
        // not enabled or has no fix, so callers must allow for null.
        LocationManager locationManager = (LocationManager) LokApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        if (providers != null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            bestLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // 获取网络定位信息
        }
        return bestLocation;
    }

    /**
     * 处理关注结果
     *
     * @param json json
     */
    private void handleFollowResult(JSONObject json) {
        // A code of 400 shows the server's "desc" text and 500 shows a generic server error. Only
        // code 200 with data.result == 1 flips the follow state; any other code or result leaves
        // the state and button unchanged. The button is selected while not followed and unselected
        // while followed. Following also passes the id to UserBehaviorScriptManager as an int, so
        // targetUserId must be numeric. A JSON parse error is printed and nothing changes.
        try {
            int code = json.getInt("code");
            if (code == 400) {
                ApplicationUtil.showToast(this, json.optString("desc"));
                return;
            } else if (code == 500) {
                ApplicationUtil.showToast(this, R.string.server_error);
                return;
            }
            if (code == 200) {
                JSONObject data = json.getJSONObject("data");
                int result = data.getInt("result");
                if (result == 1) {
                    if (isFollowed) {
                        isFollowed = false;
                        followButton.setText(R.string.guanzhu);
                        followButton.setSelected(true);
                        FollowManager.getInstance().removeFollowUserId(targetUserId);
                    } else {
                        isFollowed = true;
                        followButton.setText(R.string.followed);
                        followButton.setSelected(false);
                        UserBehaviorScriptManager.getInstance().addAnchorId(Integer.parseInt(targetUserId));
                        FollowManager.getInstance().addFollowUserId(targetUserId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理搜索结果
     *
     * @param result     是否请求成功
     * @param jsonObject 返回数据
     */
    private void handleSearchResult(boolean result, JSONObject jsonObject) {
        // A failed request only shows a network error. Code 500 means no match: the no-data layout
        // is shown and the recommendations are hidden.
        AppLog.i("aaa", "USER_SEARCH:" + jsonObject);
        if (!result) {
            ApplicationUtil.showToast(HomeSearchActivity.this, getResources().getString(R.string.network_err));
            return;
        }
        try {
            if (jsonObject.getInt("code") == 500) {
                noDataLayout.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                return;
            }
            // Any code other than 200 or 500 changes nothing, and the content area stays hidden
            // after searchUser hid it.
            if (jsonObject.getInt("code") == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject userInfo = data.getJSONObject("msg");
                // The placeholder depends on "sex": "2" selects the female head, "1" the male
                // head, and any other value keeps the loading image.
                int errorImage = R.drawable.ic_head_loading;
                if ("2".equals(userInfo.getString("sex"))) {
                    errorImage = R.drawable.ic_head_female;
                } else if ("1".equals(userInfo.getString("sex"))) {
                    errorImage = R.drawable.ic_head_male;
                }
                ImageHelper.loadCircleImage(userInfo.getString("head_image"), avatarImage, errorImage);
                // The avatar only gets its click listener once a result exists, so the details
                // screen cannot open before a search has set targetUserId.
                avatarImage.setOnClickListener(this);
                clearPhotoViews();
                targetUserId = userInfo.getString("id");
                nickNameText.setText(userInfo.getString("nickname"));
                ageText.setText(String.format(getString(R.string.age_count), userInfo.getString("age")));
                heightText.setText(userInfo.getString("height") + "cm");
                // The id is parsed as an int for the chat record, so a non-numeric id throws
                // NumberFormatException, which the JSONException catch does not handle.
                chatUser.mId = Integer.parseInt(targetUserId);
                chatUser.mNickname = userInfo.getString("nickname");
                chatUser.mHeadImageUrl = userInfo.getString("head_image");
                // With is_concern 2 the follow and hello row is hidden. With 1 it is shown as
                // followed and with 0 as not followed. Any other value leaves the row's visibility
                // and isFollowed as they were. Example: is_concern 1 sets isFollowed true,
                // unselects the button and shows the "followed" label.
                int existConcern = userInfo.getInt("is_concern");
                if (existConcern == 2) {
                    followAndHelloLayout.setVisibility(View.GONE);
                } else if (existConcern == 1) {
                    isFollowed = true;
                    followButton.setSelected(false);
                    followButton.setText(R.string.followed);
                    followAndHelloLayout.setVisibility(View.VISIBLE);
                } else if (existConcern == 0) {
                    isFollowed = false;
                    followButton.setSelected(true);
                    followButton.setText(R.string.guanzhu);
                    followAndHelloLayout.setVisibility(View.VISIBLE);
                }
                // The hello label is reset for every new match whose row is visible, which goes
                // with the hasSaidHello reset below.
                if (existConcern != 2) {
                    sayHelloButton.setText(R.string.say_hello);
                }
                contentContainer.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                hasSaidHello = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 随机取其中三条数据
     *
     * @param result     是否请求成功
     * @param jsonObject 返回数据
     */
    private void handleRecommendResult(boolean result, JSONObject jsonObject) {
        // Returns silently on a failed request or an empty or missing "msg" array. Otherwise the
        // array is converted to UserHome objects with Gson and three random entries are picked.
        // With fewer than three entries getRandomList returns null and no adapter is set. For
        // example, two entries leave the list empty. Any exception is printed and ignored.
        AppLog.i("aaa", "USER_LIST--->" + jsonObject);
        if (!result) return;
        try {
            JSONArray jsonArray = jsonObject.getJSONObject("data").optJSONArray("msg");
            if (jsonArray == null || jsonArray.length() == 0)
                return;
            Type type = new TypeToken<List<UserHome>>() {
            }.getType();
            Gson gson = new Gson();
            List<UserHome> userHomeList = gson.fromJson(jsonArray.toString(), type);
            List<UserHome> homeList = getRandomList(3, userHomeList);
            if (homeList != null) {
                recommendAdapter = new SearchRecommendAdapter(HomeSearchActivity.this, homeList);
                recommendList.setAdapter(recommendAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开用户详情页
     */
    private void openUserDetails() {
        // Passes the current target and hello state. Request code 36 must match the check in
        // onActivityResult, or the returned follow and hello flags are ignored.
        Intent intent = new Intent(HomeSearchActivity.this, UserDetailsActivity.class);
        intent.putExtra("USER_ID", targetUserId);
        intent.putExtra("HI_FLAG", hasSaidHello);
        startActivityForResult(intent, 36);
    }

    /**
     * 打招呼
     *
     * @param uidList 被打招呼的用户id列表
     */
    private void sendSayHello(final String uidList) {
        // The "content" parameter is sent empty, and the saved message uses the content the server
        // returns.
        RequestParams params = new RequestParams();
        params.put("uid", "" + AppUser.getInstance().getUser().getId());
        params.put("session_id", PayConfig.getSESSION_ID());
        params.put("uid_list", uidList);
        params.put("content", "");
        AppAsyncHttpHelper.httpsGet("/app/mailbox/say_hello.php", params,
                new OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean result, JSONObject json) {
                        AppLog.i("aaa", "SAY_HELLO:" + json);
                        if (!result) {
                            ApplicationUtil.showToast(HomeSearchActivity.this, getResources().getString(R.string.network_err));
                            return;
                        }
                        // A non-200 code shows the server's "desc" text, or the network error text
                        // when desc is absent. Processing still continues if a "data" object is
                        // present.
                        if (json.optInt("code") != 200) {
                            ApplicationUtil.showToast(HomeSearchActivity.this, json.optString("desc", getResources().getString(R.string.network_err)));
                        }
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) return;
                        String toast = data.optString("msg");
                        String content = data.optString("content");
                        // uidList must hold a single numeric id, because it is parsed as an int to
                        // build the message. trySayHello passes only targetUserId.
                        ChatMessage lastChatMessage = new ChatMessage(Integer.parseInt(uidList));
                        lastChatMessage.mContent = content;
                        lastChatMessage.mTime = System.currentTimeMillis();
                        lastChatMessage.mIsMine = true;
                        // The message is appended to the shared chatUser and then saved, so the
                        // chat list shows it as the last message sent by this user.
                        chatUser.mMsgList.add(lastChatMessage);
                        saveChatTargetLastMessage(chatUser);
                        ApplicationUtil.showToast(HomeSearchActivity.this, toast);
                    }
                });
    }

    /**
     * 打招呼
     */
    private void trySayHello() {
        // Does nothing until a search has set a target.
        if (TextUtils.isEmpty(targetUserId)) {
            return;
        }
        // The sent state, the label and the success toast are applied as soon as the request is
        // sent, without waiting for the response. A second tap on the same target only shows the
        // "already said hello" toast.
        if (!hasSaidHello) {
            sendSayHello(targetUserId);
            hasSaidHello = true;
            sayHelloButton.setText(R.string.has_sayed_hello);
            ApplicationUtil.showToast(this, R.string.say_hello_success);
        } else {
            ApplicationUtil.showToast(this, R.string.has_hello);
        }
    }

    /**
     * 搜索用户
     */
    private void searchUser(final TextView view) {
        // The loading dialog is shown before the input is checked, so the empty-input branch has
        // to dismiss it again.
        ApplicationUtil.createLoadingDialog(this).show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The trimmed text is sent as "keyword"; empty or whitespace-only input only shows a
        // toast.
        String userId = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(userId)) {
            ApplicationUtil.dismissLoadingDialog();
            ApplicationUtil.showToast(HomeSearchActivity.this, R.string.empty_search_content);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("keyword", userId);
        // Both result areas are hidden before the request so an earlier result or no-data message
        // is not shown while waiting; handleSearchResult shows the right one.
        noDataLayout.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        AppAsyncHttpHelper.httpsGet("/app/index/user_search.php", params,
                new OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean result, JSONObject response) {
                        ApplicationUtil.dismissLoadingDialog();
                        handleSearchResult(result, response);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        pageName = getString(R.string.search_page);
        // initView must run before initData because the recommendation callback uses recommendList
        // and the views found there.
        initView();
        initData();
    }

    private void initData() {
        requestUserList();
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backButton = findViewById(R.id.img_back);
        searchInput = findViewById(R.id.edit_text_id);
        contentContainer = findViewById(R.id.rl_parent_container);
        avatarImage = findViewById(R.id.img_circle);
        nickNameText = findViewById(R.id.tv_nick);
        ageText = findViewById(R.id.tv_age);
        heightText = findViewById(R.id.tv_height);
        sayHelloButton = findViewById(R.id.img_say_hi);
        followButton = findViewById(R.id.img_follow);
        followAndHelloLayout = findViewById(R.id.ll_follow_and_hi);
        noDataLayout = findViewById(R.id.ll_no_data);
        recommendLayout = findViewById(R.id.ll_search_recommend);
        recommendList = findViewById(R.id.list_view);

        backButton.setOnClickListener(this);
        sayHelloButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // The keyboard shows a search key. Only that action starts a search and is consumed by
        // returning true; other actions return false and get default handling.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUser(v);
                    return true;
                }
                return false;
            }
        });
        // For a logged-in user whose sex is 1, the hello button is made INVISIBLE, so it keeps its
        // space, and the anchor hint and recommendations are shown. Other users get the user hint
        // and no recommendation area, but initData still requests the list.
        if (AppUser.getInstance().getUser().getSex() == 1) {
            sayHelloButton.setVisibility(View.INVISIBLE);
            searchInput.setHint(R.string.search_anchor_hint);
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            searchInput.setHint(R.string.search_user_hint);
            recommendLayout.setVisibility(View.GONE);
        }
        // initStatusBarColor returns 0 in this class, so setCustomStatusBar runs unless a subclass
        // returns a color.
        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);

    }

    /**
     * Returns null when count exceeds the list size. Otherwise it draws without repeats by
     * removing each picked element, which shrinks the caller's list. Example: with 5 entries and
     * count 3, the indexes are drawn from [0,5), then [0,4), then [0,3), giving 3 distinct entries
     * and leaving 2 in the input. When count equals the size, all entries come back in random
     * order.
     */
    public List<UserHome> getRandomList(int count, List<UserHome> list) {
        if (count > list.size()) return null;
        Random random = new Random();
        List<UserHome> newList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int index = random.nextInt(list.size());
            newList.add(list.get(index));
            list.remove(index);
        }
        return newList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the details screen closes without setting a result,
        // leaves both states unchanged.
        if (requestCode == 36 && data != null) {
            // A missing FOLLOW extra defaults to 1, which counts as followed; any other value sets
            // not followed.
            if (data.getIntExtra("FOLLOW", 1) == 1) {
                isFollowed = true;
                followButton.setText(R.string.followed);
                followButton.setSelected(false);
            } else {
                isFollowed = false;
                followButton.setText(R.string.guanzhu);
                followButton.setSelected(true);
            }
            // A missing HI_FLAG defaults to true. A false value does not reset hasSaidHello; it
            // only leaves it as it was.
            boolean exist = data.getBooleanExtra("HI_FLAG", true);
            if (exist) {
                hasSaidHello = true;
                sayHelloButton.setText(R.string.has_sayed_hello);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back closes the screen through the application's activity registry.
                LokApp.getInstance().removeActivity(HomeSearchActivity.this);
                break;
            case R.id.img_say_hi:
                trySayHello();
                break;
            case R.id.img_circle:
                openUserDetails();
                break;
            case R.id.img_follow:
                toggleFollow();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求推荐
     */
    protected void requestUserList() {
        // Always asks for type "3", page "1". Longitude and latitude are added only when
        // getNetworkLocation finds a fix; otherwise the request goes without them.
        RequestParams params = new RequestParams();
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("type", "3");
        params.put("page", "1");
        Location location = getNetworkLocation();
        if (location != null) {
            params.put("longitude", "" + location.getLongitude());
            params.put("latitude", "" + location.getLatitude());
        }
        ApplicationUtil.createLoadingDialog(this).show();
        AppAsyncHttpHelper.httpsGet("/app/index/user_list.php", params,
                new OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean result, JSONObject response) {
                        ApplicationUtil.dismissLoadingDialog();
                        handleRecommendResult(result, response);
                    }
                });
    }

    /**
     * 设置自定义的状态栏
     */
    public void setCustomStatusBar() {
        // Only runs above KITKAT. The placeholder view is resized to the status bar's height, and
        // the cast throws ClassCastException unless its parent is a LinearLayout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).height = statusBarHeight;
            statusBarView.requestLayout();
            // Called with 0.0f after the placeholder has been sized to stand in for the status
            // bar.
            StatusBarUtil.immersiveStatusBar(this, 0.0f);
        }
    }

    /**
     * Returning 0 selects the custom status bar path in initView; a non-zero color would tint the
     * bar instead.
     */
    public int initStatusBarColor() {
        return 0;
    }

}
