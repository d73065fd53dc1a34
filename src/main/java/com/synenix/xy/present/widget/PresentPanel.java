/*
 * A bottom panel for picking and sending gifts. It shows a paged grid of shop gifts followed by
 * the user's backpack gifts, offers a slide-in menu for the quantity, and hands the chosen gift to
 * an onActionListener. initData fetches the backpack over HTTP and stores the entries in the
 * PresentAdapter, then setAdapter builds the pages (eight per page in four columns), the page dots
 * and the labels. A selection is kept as one flat index across both sections, and the send button
 * and diamond text map it back to a list entry. setArabLanguage must run before setAdapter,
 * because the slide direction, dot order, drawables and strings are all chosen while the pages are
 * built.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.beans.UserInfo;
import com.weltatix.libfunction.manager.AdjustManager;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.booking.rtlviewpager.RtlViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.BackpackGiftModel;
import com.synenix.xy.present.adapter.EightAdapter;
import com.synenix.xy.present.adapter.PresentAdapter;
import com.synenix.xy.present.adapter.VpAdapter;
import com.synenix.xy.present.bean.Present;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.FunctionUtils;
import com.synenix.xy.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PresentPanel extends FrameLayout implements View.OnClickListener {
    private RtlViewPager viewPager;
    private LinearLayout titleLayout;
    private LinearLayout ovalsLayout;
    private TextView balanceView;
    private TextView chargeView;
    private TextView backpackTab;//背包
    private TextView giftTab;//礼物
    private PresentAdapter adapter;
    /**
     * Equals ceil(shop gift count / 8), which is also the pager position of the first backpack
     * page. For example, 17 shop gifts give 3 pages, so the backpack starts at page 3.
     */
    private int backpackPageCount;//礼物占页数，即背包第一页的位置
    private LinearLayout sendButton;
    private LinearLayout menuButton;
    private LinearLayout menuLayout;
    private TextView menuNumView;
    private ImageView arrowView;
    private onActionListener actionListener;
    private List<View> pageViews;
    private List<View> dotViews;
    private ThemeMode themeMode;
    private UserMode userMode;
    /**
     * A flat index equal to page * 8 + position across all pages, so backpack entries are offset
     * by backpackPageCount * 8. For example, with 2 shop pages, the second backpack gift is 17.
     */
    private int selectedIndex = 0;//当前选中坐标
    /**
     * Set by the quantity menu through setNum. At 1 the listed Present is sent as is; any other
     * value is sent on the object returned by copy().
     */
    private int selectedCount = 1;//当前选中礼物个数

    /**
     * The eight quantity rows. Each one's view tag holds its count as a string, which onClick
     * parses.
     */
    private final int[] layoutIds = {
            R.id.layout_1, R.id.layout_50, R.id.layout_5, R.id.layout_99, R.id.layout_10, R.id.layout_520, R.id.layout_30, R.id.layout_999
    };
    /**
     * Read while the pages, dots and menu animations are built, so it must be set before
     * setAdapter and before the menu is first opened.
     */
    private boolean arabLanguage;
    /**
     * Updated by onPageSelected; it decides which list selectedIndex points into.
     */
    private boolean showingBackpack;
    /**
     * Both animator sets are built on first use and then only restarted.
     */
    private AnimatorSet hideAnimator;

    private AnimatorSet showAnimator;

    public PresentPanel(Context context) {
        this(context, null);
    }

    public PresentPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Slides menuLayout in from the screen edge to translationX 0 and turns the arrow from 0 to
     * 180 degrees, both over 100 ms. The right edge is used, or the left edge in Arabic.
     */
    private void showMenu() {
        if (showAnimator == null) {
            showAnimator = new AnimatorSet();
        } else {
            // On later calls the set built the first time is replayed, with the screen width and
            // direction captured then.
            showAnimator.start();
            return;
        }
        int width = ApplicationUtil.getScreenWidth(getContext());
        int start = width;
        int end = 0;
        if (arabLanguage) {
            // A negative start makes the menu enter from the left for the mirrored layout.
            start = -width;
        }
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(menuLayout, "translationX", start, end);
        translateAnim.setStartDelay(1L);
        translateAnim.setDuration(100);
        translateAnim.setInterpolator(new AccelerateInterpolator());
        translateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is the open flag that onClick and closeMenuIfOpen test, so it becomes
                // VISIBLE as soon as the slide starts.
                menuLayout.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(arrowView, "rotation", 0, 180);
        rotationAnim.setStartDelay(1L);
        rotationAnim.setDuration(100);
        rotationAnim.setInterpolator(new AccelerateInterpolator());

        showAnimator.playTogether(translateAnim, rotationAnim);
        showAnimator.start();
    }

    /**
     * The reverse of showMenu: it slides the menu back off the same edge and turns the arrow from
     * 180 to 0 degrees.
     */
    private void hideMenu() {
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
        } else {
            hideAnimator.start();
            return;
        }
        int width = ApplicationUtil.getScreenWidth(getContext());
        int start = 0;
        int end = width;

        if (arabLanguage) {
            // Exits to the left in Arabic, matching the side showMenu enters from.
            end = -width;
        }

        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(menuLayout, "translationX", start, end);
        translateAnim.setStartDelay(1L);
        translateAnim.setDuration(100);
        translateAnim.setInterpolator(new AccelerateInterpolator());
        translateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only at the end, so for the 100 ms of the slide the menu still
                // counts as open.
                menuLayout.setVisibility(View.GONE);
            }
        });

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(arrowView, "rotation", 180, 0);
        rotationAnim.setStartDelay(1L);
        rotationAnim.setDuration(100);
        rotationAnim.setInterpolator(new AccelerateInterpolator());

        hideAnimator.playTogether(translateAnim, rotationAnim);
        hideAnimator.start();
    }

    /**
     * Builds the pager content. Each EightAdapter gets the whole list plus its local page number,
     * and each click listener captures the global page. For example, 10 shop gifts and no backpack
     * give shop pages 0 and 1, then an empty view at page 2.
     */
    private void setupPages() {
        pageViews = new ArrayList<>();
        // Float division lets ceil round up: 10 / 8F = 1.25, which gives 2. An empty list gives 0
        // pages.
        backpackPageCount = (int) Math.ceil(adapter.getList().size() / 8F);
        int backpackGiftNumPageCount = 0;
        if (adapter.getBackpackGifts() != null) {
            backpackGiftNumPageCount = (int) Math.ceil(adapter.getBackpackGifts().size() / 8F);
        }

        for (int i = 0; i < backpackPageCount; i++) {
            GridView gv = new GridView(getContext());
            gv.setNumColumns(4);
            gv.setGravity(Gravity.CENTER);
            gv.setAdapter(new EightAdapter(getContext(), themeMode, userMode, adapter.getList(), i));
            final int page = i;
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectGift(page, position);
                    updateDiamondText();
                }
            });
            pageViews.add(gv);
        }

        // Without backpack gifts, one empty view still fills the backpack slot, so the backpack
        // tab and onPageSelected find a page at backpackPageCount.
        if (backpackGiftNumPageCount == 0) {
            View backpackEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
            pageViews.add(backpackEmptyView);
        }

        for (int i = 0; i < backpackGiftNumPageCount; i++) {
            // The page number is global, so selectGift's page * 8 + position falls after all shop
            // gifts. The adapter itself gets the local index i.
            final int page = backpackPageCount + i;
            GridView gv = new GridView(getContext());
            gv.setNumColumns(4);
            gv.setGravity(Gravity.CENTER);
            gv.setAdapter(new EightAdapter(getContext(), themeMode, userMode, adapter.getBackpackGifts(), i));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectGift(page, position);
                    updateDiamondText();
                }
            });

            pageViews.add(gv);
        }

        viewPager.setAdapter(new VpAdapter(pageViews));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dots are repainted only for positions that have a dot. In Arabic the dot order
                // is reversed: with 4 dots, page 0 lights dot 3.
                final int size = dotViews.size();
                if (position < size) {
                    for (int i = 0; i < size; i++) {
                        dotViews.get(i).setBackgroundResource(R.drawable.oval_normal);
                    }
                    int currentIndex = position;
                    if (arabLanguage) {
                        currentIndex = size - 1 - position;
                    }
                    dotViews.get(currentIndex).setBackgroundResource(R.drawable.oval_selected);
                }

                // Any position at or past backpackPageCount is a backpack page. There the balance,
                // charge view and quantity button are hidden, and the send button takes the plain
                // shape.
                if (position > backpackPageCount - 1) {
                    backpackTab.setTextColor(getResources().getColor(R.color.color_theme_purple));
                    giftTab.setTextColor(getResources().getColor(R.color.text_70));
                    sendButton.setBackgroundResource(R.drawable.shape_gift_send);
                    setViewVisible(false);
                    showingBackpack = true;
                } else {
                    backpackTab.setTextColor(getResources().getColor(R.color.text_70));
                    giftTab.setTextColor(getResources().getColor(R.color.color_theme_purple));
                    sendButton.setBackgroundResource((arabLanguage ? R.drawable.bg_gif_right_arab : R.drawable.bg_gif_right));
                    menuButton.setBackgroundResource((arabLanguage ? R.drawable.bg_gif_left_arab : R.drawable.bg_gif_left));
                    setViewVisible(true);
                    showingBackpack = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener is attached after setCurrentItem(0), so the page-0 look is applied here
        // directly.
        sendButton.setBackgroundResource((arabLanguage ? R.drawable.bg_gif_right_arab : R.drawable.bg_gif_right));
        menuButton.setBackgroundResource((arabLanguage ? R.drawable.bg_gif_left_arab : R.drawable.bg_gif_left));

        chargeView.setText((arabLanguage ? R.string.recharge_title_arab : R.string.recharge_title));
        giftTab.setText((arabLanguage ? R.string.gift_arab : R.string.gift));
        backpackTab.setText((arabLanguage ? R.string.gift_package_arab : R.string.gift_package));
    }

    /**
     * Stores the count and renders it by formatting num into an HTML string resource. Light theme
     * uses one string; Dark picks the Arabic or regular variant.
     */
    private void setNum(int num) {
        selectedCount = num;
        if (menuNumView != null) {
            if (themeMode == ThemeMode.Light) {
                menuNumView.setText(Html.fromHtml(getContext().getString(R.string.text_light_menu_num, num)));
            } else {
                menuNumView.setText(Html.fromHtml(getContext().getString((arabLanguage ? R.string.text_dark_menu_num_arab : R.string.text_dark_menu_num), num)));
            }
        }
    }

    /**
     * Shows or hides the balance text, charge view and quantity button together.
     */
    private void setViewVisible(boolean isShow) {
        int viewVisibility = isShow ? VISIBLE : GONE;
        findViewById(R.id.tv_balance).setVisibility(viewVisibility);
        chargeView.setVisibility(viewVisibility);
        menuButton.setVisibility(viewVisibility);
    }

    /**
     * Adds one 5dp dot with 2dp side margins per page and lights the first page's dot. In Arabic
     * that is the last dot, because the row is mirrored.
     */
    private void setupDots() {
        int size = pageViews.size();
        // With fewer than two pages no dots are made and dotViews is left unset.
        if (size < 2) return;
        dotViews = new ArrayList<>();
        int width = dpToPx(5);
        int height = dpToPx(5);
        int leftMargin = dpToPx(2);
        int rightMargin = dpToPx(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(leftMargin, 0, rightMargin, 0);
        for (int i = 0; i < size; i++) {
            View oval = new View(getContext());
            oval.setLayoutParams(params);
            oval.setBackgroundResource(R.drawable.oval_normal);
            oval.setVisibility(VISIBLE);
            ovalsLayout.addView(oval);
            dotViews.add(oval);
        }
        int currentIndex = 0;
        if (arabLanguage) {
            currentIndex = dotViews.size() - 1;
        }
        dotViews.get(currentIndex).setBackgroundResource(R.drawable.oval_selected);
    }

    private int dpToPx(int dp) {
        // dp is scaled by density and rounded: at density 2, 5dp gives (int)(5 * 2 + 0.5) = 10.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inflates the panel layout into this view and reads the theme attribute. The user mode starts
     * as MALE. The panel starts GONE until showPanel.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_present_panel, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PresentPanel);
        int mode = typedArray.getInt(0, 0);
        // The attribute value is used as an ordinal, so it must be 0 (Dark) or 1 (Light).
        themeMode = ThemeMode.values()[mode];
        userMode = UserMode.values()[0];
        // Recycled once the single value is read.
        typedArray.recycle();

        backpackTab = findViewById(R.id.tv_tab_backpack);
        giftTab = findViewById(R.id.tv_tab_gift);
        sendButton = findViewById(R.id.tv_present2);
        menuButton = findViewById(R.id.btn_menu);
        chargeView = findViewById(com.zenvoza.meet.R.id.tv_charge);
        backpackTab.setOnClickListener(this);
        giftTab.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        findViewById(R.id.rl_container_bottom).setOnClickListener(this);

        UserInfo user = AppUser.getInstance().getUserInfo();
        // For a user whose sex is 2, the icon view is hidden.
        if (user != null && user.getSex() == 2) {
            findViewById(R.id.iv_icon).setVisibility(View.GONE);
        }

        setVisibility(GONE);
    }

    /**
     * Only in FEMALE mode: shows the diamond price of the selected gift. selectedIndex is first
     * turned into a list index; for example, with backpackPageCount 2, index 17 becomes backpack
     * entry 1.
     */
    private void updateDiamondText() {
        if (userMode == UserMode.FEMALE) {//女性显示钻石
            if (adapter == null || adapter.getList() == null) return;
            List<Present> presents;
            int index = selectedIndex;
            if (showingBackpack) {
                presents = adapter.getBackpackGifts();
                index = selectedIndex - backpackPageCount * 8;
            } else {
                presents = adapter.getList();
            }
            // Leaves the text unchanged when the index falls outside the list, such as a slot past
            // the end of the last page.
            if (presents == null || index < 0 || index >= presents.size()) return;
            Present present = presents.get(index);
            present.getPrice();
            if (present != null) {
                // Formats the diamond price with the orange text color.
                balanceView.setText(ApplicationUtil.getDiamond(present.getDiamondPrice(), ContextCompat.getColor(LokApp.getInstance(), R.color.text_orange)));
            }
        }
    }

    /**
     * Turns a page and cell into the flat index, for example page 1 and cell 3 give 11. Tapping
     * the current gift again does nothing. Otherwise every grid clears its highlight before one
     * cell is marked, so only one gift stays selected across all pages.
     */
    private void selectGift(int page, int index) {
        int currentIndex = page * 8 + index;
        if (selectedIndex == currentIndex) return;

        selectedIndex = currentIndex;
        // 复位
        int size = pageViews.size();
        for (int i = 0; i < size; i++) {
            if (pageViews.get(i) instanceof GridView) {
                ((EightAdapter) ((GridView) pageViews.get(i)).getAdapter()).notifyReset();
            }
        }
        // 选中
        if (pageViews.get(page) instanceof GridView) {
            ((EightAdapter) ((GridView) pageViews.get(page)).getAdapter()).notifySelected(index);
        }
    }

    /**
     * Maps a backpack entry to a Present with type 1, which the send and refresh code treat as a
     * backpack gift. The count and id are parsed from strings, so a non-numeric value throws
     * NumberFormatException, which loadBackpack catches.
     */
    private Present toPresent(BackpackGiftModel model) {
        Present present = new Present();
        present.setNum(Integer.parseInt(model.getNum()));
        present.setImg(model.getPhoto_url());
        present.setId(Integer.parseInt(model.getGift_id()));
        present.setName(model.getName());
        present.setType(1);

        return present;
    }

    /**
     * Returns true when it started closing the menu, so callers treat that tap as only closing the
     * menu.
     */
    private boolean closeMenuIfOpen() {
        if (menuLayout.getVisibility() == VISIBLE) {
            hideMenu();
            return true;
        }

        return false;
    }

    /**
     * Hides the panel, then notifies the listener.
     */
    private void onPanelHidden() {
        setVisibility(GONE);
        if (actionListener != null) {
            actionListener.onHideEnd();
        }
    }

    /**
     * Fetches the user info. Only on success with code 200 and result 1 is gift_count parsed and
     * stored on the user. The balance text is updated only for sex 1, and a parse failure is
     * caught.
     */
    private void loadGiftCount() {
        AppAsyncHttpHelper.httpsGet("/app/user/my_info.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSucceed, JSONObject response) {
                if (isSucceed) {
                    if (response.optInt("code") == 200) {
                        JSONObject data = response.optJSONObject("data");
                        if (data.optInt("result") == 1) {
                            JSONObject msg = data.optJSONObject("msg");
                            String count = msg.optString("gift_count");
                            try {
                                int num = Integer.parseInt(count);
                                AppUser.getInstance().getUser().setGiftCount(num);
                                UserInfo userInfo = AppUser.getInstance().getUserInfo();
                                if (userInfo != null && userInfo.getSex() == 1) {
                                    balanceView.setText(String.valueOf(num));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the backpack for the stored user id, converts it to Present objects, and finally
     * builds the panel through setAdapter.
     */
    private void loadBackpack(final PresentAdapter adapter) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("user_id", "" + PreferenceHelper.getInstance().getUserId());
        AppAsyncHttpHelper.httpsGet("/app/user/backpack.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSucceed, JSONObject response) {
                Log.i("BACKPACK", response.toString());
                try {
                    JSONObject data = response.optJSONObject("data");
                    int result = data.optInt("result");
                    // Shows the account dialog and returns before setAdapter, so the pages are not
                    // built on this response.
                    if (result == 2) {  //从其他设备登录
                        LokApp.getInstance().showAccountDialog();
                        return;
                    } else if (result == 3) {
                        // Result 3 also returns before setAdapter.
                        return;
                    } else if (result == 1) {
                        JSONArray backpacks = data.optJSONArray("msg");
                        Gson gson = new Gson();
                        List<BackpackGiftModel> backpackModels = gson.fromJson(backpacks.toString(), new TypeToken<List<BackpackGiftModel>>() {
                        }.getType());

                        List<Present> list = new ArrayList<>(backpackModels.size());
                        for (BackpackGiftModel model : backpackModels) {
                            list.add(toPresent(model));
                        }
                        adapter.setBackpackGifts(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for result 1, for any other result, and after a caught exception; in the
                // last two cases no backpack list is set.
                setAdapter(adapter);
            }
        });
    }

    /**
     * When the menu is open, the first call only closes it and the panel stays.
     */
    public void hidePanel() {
        if (closeMenuIfOpen()) return;

        onPanelHidden();
    }

    /**
     * Hides at once, leaving the quantity menu in whatever state it is.
     */
    public void hidePanelForce() {
        onPanelHidden();
    }

    /**
     * The pages exist only after the backpack response arrives, because loadBackpack ends in
     * setAdapter.
     */
    public void initData(final PresentAdapter adapter) {
        loadBackpack(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_menu) {//数量菜单
            if (menuLayout.getVisibility() == VISIBLE) {
                hideMenu();
            } else {
                showMenu();
            }
        } else if (id == R.id.layout_1 || id == R.id.layout_50 || id == R.id.layout_5 || id == R.id.layout_99 || id == R.id.layout_10 || id == R.id.layout_520
                || id == R.id.layout_30 || id == R.id.layout_999) {//一次性送多少个
            hideMenu();
            // The row's tag becomes the count; a tag of "99" gives selectedCount 99, a new label
            // and refreshed diamond text.
            setNum(Integer.parseInt((String) view.getTag()));
            updateDiamondText();
        } else if (id == R.id.layout_blank_0) {//隐藏面板
            hidePanel();
        } else if (id == R.id.layout_blank_1 || id == R.id.layout_blank_2) {
            hideMenu();
        } else if (id == com.zenvoza.meet.R.id.tv_charge) {//充值
            if (closeMenuIfOpen()) return;

            if (actionListener != null) {
                actionListener.onCharge();
            }
        } else if (id == R.id.tv_present2) {//发送礼物 send gift
            // Nothing is sent when ApplicationUtil.isHasVip(getContext(), 1) returns false. This
            // check runs before the open-menu check.
            if (!ApplicationUtil.isHasVip(getContext(), 1)) return;

            if (closeMenuIfOpen()) return;

            if (actionListener != null && adapter != null) {
                Present present = null;
                if (showingBackpack) {
                    List<Present> backpackGifts = adapter.getBackpackGifts();
                    // Uses the same mapping as updateDiamondText: the flat index minus the slots
                    // taken by shop pages.
                    int index = selectedIndex - backpackPageCount * 8;
                    if (backpackGifts != null && index < backpackGifts.size() && index >= 0) {
                        present = backpackGifts.get(index);
                    }
                } else {
                    List<Present> gifts = adapter.getList();
                    if (gifts != null && selectedIndex < gifts.size()) {
                        present = gifts.get(selectedIndex);
                    }
                }
                if (present == null) {
                    return;
                }
                // A backpack gift whose count is 0 shows a toast and is not sent.
                if (present.getType() == 1 && present.getNum() == 0) {
                    ApplicationUtil.showToast(getContext(), R.string.gift_send_out);
                    return;
                }
                // For a count above 1, the count is set on the object returned by copy() instead
                // of on the listed gift.
                if (selectedCount == 1) {
                    actionListener.onPresent(present);
                } else {
                    Present presentCopy = present.copy();
                    presentCopy.setCount(selectedCount);
                    actionListener.onPresent(presentCopy);
                }
                // Both reports fire only after the listener has been given a gift.
                AdjustManager.getInstance().transEvents("adjust_gift");
                FunctionUtils.adjustReport("send_gift");
            }
        } else if (id == R.id.tv_tab_backpack) {//用户背包
            // Jumps to the first backpack page, which is the empty view when the backpack has no
            // gifts.
            viewPager.setCurrentItem(backpackPageCount);
        } else if (id == R.id.tv_tab_gift) {//礼物
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = findViewById(com.zenvoza.meet.R.id.vp);
        titleLayout = findViewById(R.id.ll_layout_present_panel_title);
        ovalsLayout = findViewById(R.id.layout_ovals);
        balanceView = findViewById(R.id.tv_balance);
        menuLayout = findViewById(R.id.layout_menu);
        menuNumView = findViewById(R.id.tv_menu_num);
        arrowView = findViewById(R.id.iv_arrow);
        chargeView.setOnClickListener(this);
        findViewById(R.id.tv_present2).setOnClickListener(this);
        findViewById(R.id.layout_blank_0).setOnClickListener(this);
        menuButton.setOnClickListener(this);
        ovalsLayout.setOnClickListener(this);
        findViewById(R.id.layout_blank_1).setOnClickListener(this);
        findViewById(R.id.layout_blank_2).setOnClickListener(this);
        for (int layoutId : layoutIds) {
            View numLayout = findViewById(layoutId);
            numLayout.setOnClickListener(this);
            if (themeMode == ThemeMode.Light) {
                numLayout.setBackgroundResource(R.drawable.bg_num_menu_light_selector);
            }
        }
        setNum(selectedCount);
        // Keeps the title row left to right even when the layout is mirrored.
        titleLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * After a backpack gift is sent, lowers the count of the first entry with the same id by one
     * and redraws it on its page. For example, entry 9 with backpackPageCount 2 lies on page 9 / 8
     * + 2 = 3. Gifts that are not type 1, or that have no match, change nothing.
     */
    public void refreshBackpackGift(Present present) {
        int index = -1;
        if (present.getType() != 1) return;

        if (adapter.getBackpackGifts() == null) return;

        Present giftVoBackpack = null;
        for (int i = 0; i < adapter.getBackpackGifts().size(); i++) {
            if (adapter.getBackpackGifts().get(i).getId() == present.getId()) {
                giftVoBackpack = adapter.getBackpackGifts().get(i);
                index = i;
                // Lowers the count by one per call, whatever selectedCount was.
                int num = adapter.getBackpackGifts().get(i).getNum() - 1;
                adapter.getBackpackGifts().get(i).setNum(num);
                giftVoBackpack.setNum(num);
                break;
            }
        }
        if (giftVoBackpack == null) return;

        index = index / 8 + backpackPageCount;
        if (pageViews.get(index) instanceof GridView) {
            ((EightAdapter) ((GridView) pageViews.get(index)).getAdapter()).refreshView(giftVoBackpack);
        }
    }

    /**
     * Logs the stored gift count, then refetches it through loadGiftCount.
     */
    public void refreshGolds() {
        AppLog.i("refreshGolds", "========================> " + AppUser.getInstance().getUser().getGift_count());
        loadGiftCount();
    }

    /**
     * Rebuilds the pages and dots for the adapter and redraws the count label. For sex 1 the eight
     * quantity labels are filled in the order 1, 5, 10, 30, 50, 99, 520, 999.
     */
    public void setAdapter(PresentAdapter adapter) {
        this.adapter = adapter;
        setupPages();
        setupDots();
        setNum(selectedCount);

        if (AppUser.getInstance().getUser().getSex() == 1) {//男性 个数
            ((TextView) findViewById(R.id.tv_unit_1)).setText(getResources().getString((arabLanguage ? R.string.hit_arab : R.string.hit), 1));
            ((TextView) findViewById(R.id.tv_unit_2)).setText(getResources().getString((arabLanguage ? R.string.hit_arab : R.string.hit), 5));
            ((TextView) findViewById(R.id.tv_unit_3)).setText(getResources().getString((arabLanguage ? R.string.hit_arab : R.string.hit), 10));
            ((TextView) findViewById(R.id.tv_unit_4)).setText(getResources().getString((arabLanguage ? R.string.hit_arab : R.string.hit), 30));
            ((TextView) findViewById(R.id.tv_unit_5)).setText(getResources().getString((arabLanguage ? R.string.hit_arab : R.string.hit), 50));
            ((TextView) findViewById(R.id.tv_unit_6)).setText(getResources().getString((arabLanguage ? R.string.hit_arab : R.string.hit), 99));
            ((TextView) findViewById(R.id.tv_unit_7)).setText(getResources().getString((arabLanguage ? R.string.hit_arab : R.string.hit), 520));
            ((TextView) findViewById(R.id.tv_unit_8)).setText(getResources().getString((!arabLanguage ? R.string.hit : R.string.hit_arab), 999));
        }
        ((TextView) findViewById(R.id.tv_present3)).setText((arabLanguage ? R.string.present_as_a_gift_arab : R.string.present_as_a_gift));
    }

    /**
     * Must be called before setAdapter to affect the pages, dots and labels.
     */
    public void setArabLanguage(boolean arabLanguage) {
        this.arabLanguage = arabLanguage;
    }

    /**
     * Sets userMode before building, so each EightAdapter receives it, then replaces the send
     * title with giftTitle. FEMALE hides the charge view and fills the quantity labels from the
     * other unit string.
     */
    public void setAdapter(PresentAdapter adapter, final UserMode userMode, int diamond, String giftTitle) {
        this.userMode = userMode;
        this.setAdapter(adapter);
        ((TextView) findViewById(R.id.tv_present3)).setText(giftTitle);
        if (userMode == UserMode.FEMALE) {
            chargeView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_unit_1)).setText(getResources().getString((arabLanguage ? R.string.ge_arab : R.string.ge), 1));
            ((TextView) findViewById(R.id.tv_unit_2)).setText(getResources().getString((arabLanguage ? R.string.ge_arab : R.string.ge), 5));
            ((TextView) findViewById(R.id.tv_unit_3)).setText(getResources().getString((arabLanguage ? R.string.ge_arab : R.string.ge), 10));
            ((TextView) findViewById(R.id.tv_unit_4)).setText(getResources().getString((arabLanguage ? R.string.ge_arab : R.string.ge), 30));
            ((TextView) findViewById(R.id.tv_unit_5)).setText(getResources().getString((arabLanguage ? R.string.ge_arab : R.string.ge), 50));
            ((TextView) findViewById(R.id.tv_unit_6)).setText(getResources().getString((arabLanguage ? R.string.ge_arab : R.string.ge), 99));
            ((TextView) findViewById(R.id.tv_unit_7)).setText(getResources().getString((arabLanguage ? R.string.ge_arab : R.string.ge), 520));
            ((TextView) findViewById(R.id.tv_unit_8)).setText(getResources().getString((!arabLanguage ? R.string.ge : R.string.ge_arab), 999));
        }
    }

    public void setBalance(int count) {
        // MALE shows the given count. FEMALE ignores it and shows the diamond price of the
        // selection instead.
        if (userMode == UserMode.MALE) {//男性显示个数
            balanceView.setText(String.valueOf(count));
        } else {//女性显示钻石
            updateDiamondText();
        }
    }

    public void setOnItemClickListener(onActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The gift count is reloaded and onShowStart fires only when a listener is set; otherwise the
     * panel just becomes visible.
     */
    public void showPanel() {
        setVisibility(View.VISIBLE);
        if (actionListener != null) {
            loadGiftCount();
            actionListener.onShowStart();
        }
    }

    /**
     * The order matters: ordinals 0 and 1 match the theme attribute values read in initViews.
     */
    public enum ThemeMode {
        Dark,
        Light
    }

    public enum UserMode {
        MALE, //默认为男方，显示点数
        FEMALE
    }

    /**
     * Callbacks the panel fires: onShowStart when shown, onHideEnd when hidden, onCharge from the
     * charge view, and onPresent with the gift to send.
     */
    public interface onActionListener {
        //面板显示
        void onShowStart();

        //面板隐藏
        void onHideEnd();

        //充值
        void onCharge();

        //发送礼物
        void onPresent(Present present);
    }
}
