/*
 * Shows another user's photos in a two-column grid, loaded page by page from the photo_view
 * endpoint with pull-to-refresh and load-more. onCreateView reads the target user id from the
 * UserCallBean argument and then builds the views; autoRefresh starts the first request, and each
 * response replaces or extends the albums list behind the adapter. A photo tap may be taken by the
 * hosting UserDetailsActivity, or lead a verified user to the subscribe screen for a recommended
 * photo; otherwise the gallery activity opens with the whole list. From onViewCreated until
 * onDestroy it listens on EventBus for MediaUpdateEvent to clear a photo's recommend flag.
 */
package com.synenix.xy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.activity.UserDetailGalleryActivity;
import com.synenix.xy.activity.UserDetailsActivity;
import com.synenix.xy.adatper.UserAlbumAdapter;
import com.synenix.xy.bean.AlbumRobot;
import com.synenix.xy.bean.Call;
import com.synenix.xy.bean.UserCallBean;
import com.synenix.xy.bean.events.MediaUpdateEvent;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.PreferenceHelper;
import com.synenix.xy.widget.decoration.UserDetailAlbumItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAlbumFragment extends BaseFragment implements UserAlbumAdapter.AlbumCallBack {

    private RecyclerView recyclerView;
    private View emptyImageView;
    private View emptyTextView;
    private SmartRefreshLayout refreshLayout;
    private UserAlbumAdapter adapter;
    /**
     * The same list instance the adapter shows. requestAlbum clears and fills it and then notifies
     * the adapter, and openGallery passes it whole to the gallery.
     */
    private List<AlbumRobot> albums;
    /**
     * Next page to request: refresh sets it to 1 and each code-200 response adds one.
     */
    private int page;
    private UserCallBean userCallBean;
    private String userId;
    private String userDetailsJson;
    /**
     * Copied from the bean in parseArguments and handed to the gallery as is_supreme.
     */
    private boolean isSuperMember = false;

    /**
     * userId comes from the "id" of the "msg" object inside the details JSON. Missing details, a
     * missing "msg" object or a logged JSONException leave userId null for the album requests.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userCallBean = (UserCallBean) bundle.getSerializable("param_user_details_info");
            if (userCallBean != null) {
                userDetailsJson = userCallBean.getData();
                isSuperMember = userCallBean.isSuperme();
            }
            try {
                JSONObject result = new JSONObject(userDetailsJson != null ? userDetailsJson : "{}");
                final JSONObject msg = result.optJSONObject("msg");
                if (msg != null) {
                    userId = msg.optString("id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(com.zenvoza.meet.R.id.recyclerView);
        emptyImageView = root.findViewById(R.id.iv_empty);
        emptyTextView = root.findViewById(R.id.tv_empty_tip);
        albums = new ArrayList<>();
        adapter = new UserAlbumAdapter(getActivityExp(), albums, this);
        // Two columns, with 8 dp of item spacing converted to pixels for the decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivityExp(), 2));
        recyclerView.addItemDecoration(new UserDetailAlbumItemDecoration(ApplicationUtil.dip2px(8.0F)));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener((layout) -> {
            refresh();
        });
        refreshLayout.setOnLoadMoreListener((layout) -> {
            loadMore();
        });
        // Fires the refresh listener, so the first page-1 request runs once the views exist, with
        // no pull from the user.
        refreshLayout.autoRefresh();
    }

    private void openGallery(int position) {
        // Nothing opens unless the bean exists and FunctionUtils yields a Call for type 1 from its
        // user info.
        if (userCallBean != null) {
            final Call call = FunctionUtils.getCall(1, userCallBean.getUserInfo());
            final int status = userCallBean.getStatus();
            if (call != null) {
                Bundle bundle = new Bundle();
                // The gallery gets a 1-based position: tapping the first tile, pos 0, sends 1.
                bundle.putInt("position", position + 1);
                bundle.putInt("status", status);
                bundle.putBoolean("is_supreme", isSuperMember);
                bundle.putSerializable("call_target", call);
                // albums is the ArrayList built in initViews, so the cast holds and the whole
                // loaded album goes along, not just the tapped photo.
                bundle.putSerializable("album", (Serializable) albums);
                bundle.putSerializable("param_user_details_info", userCallBean);
                Intent intent = new Intent(getActivityExp(), UserDetailGalleryActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2022);
            }
        }
    }

    /**
     * Uses the current page, which each code-200 response has already advanced.
     */
    private void loadMore() {
        requestAlbum(false);
    }

    private void refresh() {
        // Reset before requesting, so a pull restarts at the first page however far load-more had
        // gone.
        page = 1;
        requestAlbum(true);
    }


    /**
     * page grows by one on every code-200 response, before the result is checked. For example, a
     * refresh asks for 1 and leaves page at 2, so the next load-more asks for 2; after a failed
     * load, the next one asks for the same page again.
     */
    private void requestAlbum(boolean isRefresh) {
        final AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        // The current user's id goes as uid and the viewed user's id as user_id; userId may be
        // null when the details JSON lacked it.
        params.put("uid", String.valueOf(AppUser.getInstance().getUser().getId()));
        params.put("user_id", userId);
        params.put("page", String.valueOf(page));
        AppAsyncHttpHelper.httpsGet("/app/index/photo_view.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean success, JSONObject data) {
                // The refresh or load-more indicator is stopped first, so it ends whatever the
                // outcome, even when the fragment has left its activity.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // success is checked first, so data is read only for a request that succeeded. A
                // failed request leaves page unchanged.
                if (success && data.optInt("code") == 200) {
                    page++;
                }
                // A page left before the answer has no activity to show it in.
                if (getActivityExp() == null) {
                    return;
                }
                if (!success) {
                    ApplicationUtil.showToast(getActivityExp(), getResources().getString(R.string.network_err));
                } else {
                    final int code = data.optInt("code");
                    if (code != 200) {
                        // Shows the server's desc, falling back to the generic network error text.
                        String errMsg = data.optString("desc", getResources().getString(R.string.network_err));
                        ApplicationUtil.showToast(getActivityExp(), errMsg);
                    } else {
                        final JSONObject msg = data.optJSONObject("data");
                        if (msg != null) {
                            JSONArray array = msg.optJSONArray("msg");
                            // With no photos, a refresh empties the grid and shows the empty-state
                            // views, while a load-more keeps what is shown. Either way, page has
                            // already advanced.
                            if (array == null || array.length() == 0) {
                                if (isRefresh) {
                                    albums.clear();
                                    adapter.notifyDataSetChanged();
                                    emptyTextView.setVisibility(View.VISIBLE);
                                    emptyImageView.setVisibility(View.VISIBLE);
                                }
                                return;
                            }
                            int size = array.length();
                            // The list is cleared only once a non-empty result is in hand. A
                            // refresh therefore replaces the grid, while a load-more appends to
                            // it.
                            if (isRefresh) {
                                albums.clear();
                            }
                            JSONObject object;
                            AlbumRobot robot;
                            for (int index = 0; index < size; index++) {
                                object = array.optJSONObject(index);
                                // Elements that are not JSON objects are skipped; each other
                                // element becomes one AlbumRobot.
                                if (object != null) {
                                    robot = new AlbumRobot();
                                    robot.setId(object.optInt("id"));
                                    robot.setPath(object.optString("path"));
                                    robot.setThumb(object.optString("thumb"));
                                    robot.setUid(object.optString("uid"));
                                    robot.setVisible(object.optInt("visible"));
                                    robot.setIs_recommend(object.optInt("is_recommend"));
                                    albums.add(robot);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            emptyTextView.setVisibility(View.GONE);
                            emptyImageView.setVisibility(View.GONE);
                        } else {
                            String errMsg = data.optString("desc", getResources().getString(R.string.network_err));
                            ApplicationUtil.showToast(getActivityExp(), errMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Stores the bean under the key parseArguments reads.
     */
    public static UserAlbumFragment newInstance(UserCallBean userCallBean) {
        Bundle tBundle = new Bundle();
        tBundle.putSerializable("param_user_details_info", userCallBean);
        UserAlbumFragment fragment = new UserAlbumFragment();
        fragment.setArguments(tBundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_user_album_video, container, false);
        // Arguments are parsed before initViews because its autoRefresh starts a request that
        // needs userId.
        parseArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Paired with the registration in onViewCreated. The isRegistered check keeps
            // unregister from running for a subscriber that was never registered.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AlbumRobot albumRobot, int pos) {
        // When the host is UserDetailsActivity and tryToRing returns true, the click stops here
        // and nothing opens.
        if (getActivityExp() != null && getActivityExp() instanceof UserDetailsActivity) {
            UserDetailsActivity activity = (UserDetailsActivity) getActivityExp();
            if (activity.tryToRing()) {
                return;
            }
        }
        if (albumRobot == null) {
            return;
        }
        // Only verified users face the recommend check. For them, a photo with is_recommend 1
        // sends a user whose noble value is 0 to the subscribe screen with 20, while any other
        // noble value opens the gallery. Unverified users go straight to openGallery.
        if (PreferenceHelper.getInstance().hasVerify()) {
            if (albumRobot.getIs_recommend() == 1) {
                if (AppUser.getInstance().getUser().getNoble() == 0) {
                    ApplicationUtil.goToSubscribeActivity(getContext(), 20);
                } else {
                    openGallery(pos);
                }
            } else {
                openGallery(pos);
            }
        } else {
            openGallery(pos);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // EventBus throws when the same subscriber registers twice, so the check matters when
            // the view is created again while the fragment lives on.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLikeStatus(MediaUpdateEvent event) {
        try {
            if (event != null) {
                // Only events with from 0 count. The first album whose id matches the event gets
                // is_recommend 0, so a later tap on it skips the subscribe check in onItemClick.
                if (event.getFrom() == 0) {
                    if (adapter == null || albums == null) return;
                    for (int index = 0, size = albums.size(); index < size; index++) {
                        AlbumRobot robot = albums.get(index);
                        if (robot != null && robot.getId() == event.getId()) {
                            robot.setIs_recommend(0);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
