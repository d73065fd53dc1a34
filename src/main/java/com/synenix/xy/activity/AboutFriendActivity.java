/*
 * Lets the user view and edit the partner criteria kept at /app/user/about_friend.php: age range,
 * place, height range, education and income. onCreate loads the saved criteria with an 'index'
 * GET, and handleConditionResponse turns the server's 'min|max' strings and numeric codes into
 * text in the row labels. Tapping a row opens a picker or the country dialog, which writes the
 * choice straight into that row's label, so the labels are the screen's only state. Confirm runs
 * saveCondition, which parses the labels back into server formats and posts them with action
 * 'edit'. Both requests show the shared loading dialog, and their response handlers dismiss it.
 */
package com.synenix.xy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Country;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.LinkagePickerDialog;
import com.synenix.xy.widget.PickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊友条件
 */
public class AboutFriendActivity extends BaseActivity implements View.OnClickListener, SelectCountryFragment.OnCountryClickListener {
    private RelativeLayout header;
    private View statusBarView;
    //头部控件
    private ImageView backButton;
    private TextView titleView;
    //界面控件
    private RelativeLayout ageLayout, placeLayout, heightLayout, educationLayout, incomeLayout;
    private TextView ageView, placeView, heightView, educationView, incomeView;
    private TextView confirmButton;
    private Button reloadButton;

    /**
     * Made visible by handleConditionResponse, and only after a load whose data.result is 1.
     */
    private LinearLayout friendContainer;

    /**
     * Returns 0, so onCreate takes the setCustomStatusBar path instead of tinting.
     */
    public int initStatusBarColor() {
        return 0;
    }

    private void initView() {
        header = findViewById(com.weltatix.game.R.id.rl_header);
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        //头部控件
        backButton = findViewById(com.weltatix.game.R.id.header_img_btn_back);
        titleView = findViewById(com.zenvoza.meet.R.id.header_tv_title);
        //界面控件
        ageLayout = findViewById(R.id.rl_require_age);
        placeLayout = findViewById(R.id.rl_require_place);
        heightLayout = findViewById(R.id.rl_require_height);
        educationLayout = findViewById(R.id.rl_require_education);
        incomeLayout = findViewById(R.id.rl_require_income);

        ageView = findViewById(R.id.tv_require_age);
        placeView = findViewById(R.id.tv_require_place);
        heightView = findViewById(R.id.tv_require_height);
        educationView = findViewById(R.id.tv_require_education);
        incomeView = findViewById(R.id.tv_require_income);

        confirmButton = findViewById(R.id.footer_btn_confirm);

        reloadButton = findViewById(R.id.btn_reload);

        friendContainer = findViewById(R.id.ll_friend_container);

        titleView.setText(R.string.friend_condition);

        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_friend);
        pageName = getString(R.string.friend_condition);

        initView();

        // Runs after initView because its response handler writes into the label views looked up
        // there.
        loadCondition();

        if (initStatusBarColor() != 0) {
            StatusBarUtil.tintStatusBar(AboutFriendActivity.this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        // 动态修改标题高度
        int statusBarHeight = ApplicationUtil.dip2px(20);
        // The header height starts from a 20dp fallback and uses the platform's status_bar_height
        // dimen when it exists. For example, on a 3x screen with a 72px status bar, the height is
        // 72 + 138 (46dp) = 210px, and the top padding of 72px keeps the 46dp title area below the
        // status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // This cast requires the header's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.getLayoutParams();
        params.height = statusBarHeight + ApplicationUtil.dip2px(46);
        header.setPadding(0, statusBarHeight, 0, 0);
        header.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button is matched against com.weltatix.game.R ids; it removes the activity and
        // returns before the switch, which handles only this package's ids.
        if (id != R.id.btn_reload && id != R.id.footer_btn_confirm
                && id == com.weltatix.game.R.id.header_img_btn_back) {
            LokApp.getInstance().removeActivity(this);
            return;
        }
        switch (id) {
            case R.id.footer_btn_confirm:
                saveCondition();
                break;
            case R.id.btn_reload:
                // Reload re-runs the 'index' request, which refills every label on success.
                ApplicationUtil.createLoadingDialog(this).show();
                loadCondition();
                break;
            case R.id.rl_require_age:
                // The age options come from the arranged 'age' config. Boolean.TRUE lets
                // showLinkagePicker write two-sided age labels max first in RTL.
                showLinkagePicker(ageView, LokApp.getInstance().getUserConfigManager().getArrangeConfigArray("age", this), getResources().getString(R.string.age_picker_dialog_title),
                        "age", Boolean.TRUE);
                break;
            case R.id.rl_require_place:
                // The chosen country comes back through onCountryItemClick.
                SelectCountryFragment fragment = SelectCountryFragment.newInstance(false);
                fragment.setOnCountryClickListener(this);
                DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), fragment);
                break;
            case R.id.rl_require_height:
                // Boolean.FALSE keeps two-sided height labels min first, even in RTL.
                showLinkagePicker(heightView, LokApp.getInstance().getUserConfigManager().getArrangeConfigArray("height", this), getResources().getString(R.string.height_picker_dialog_title),
                        "height", Boolean.FALSE);
                break;
            case R.id.rl_require_education:
                // Education and income use the single-choice picker, fed from getConfigArray
                // instead of the arranged arrays.
                showPicker(educationView, LokApp.getInstance().getUserConfigManager().getConfigArray("education"), getResources().getString(R.string.degree_picker_dialog_title),
                        "education");
                break;
            case R.id.rl_require_income:
                showPicker(incomeView, LokApp.getInstance().getUserConfigManager().getConfigArray("income"), getResources().getString(R.string.earning_picker_dialog_title),
                        "income");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCountryItemClick(Country country) {
        // Stores the country name exactly as shown; saveCondition later sends this text unchanged
        // as want_place.
        placeView.setText(country.getCountry_name());
    }

    //*************************************** 联动选择器显示 ***************************************//

    /**
     * 联动选择器显示
     */
    private void showLinkagePicker(final TextView targetLabel, String[] array, String title, String type, final Boolean isAgeType) {
        // <1>数据源
        if (array == null) {
            // A null config array means there is nothing to pick, so no dialog opens.
            return;
        }

        LinkagePickerDialog numDialog = new LinkagePickerDialog(this);
        // Prepends no_limit so option 0 means no bound. For example, a config of ['18','19']
        // becomes [no_limit,'18','19'].
        final String[] mArr = new String[array.length + 1];
        mArr[0] = getString(R.string.no_limit);
        for (int i = 0; i < array.length; i++) {
            mArr[i + 1] = array[i];
        }

        final TextView label = targetLabel;
        // <2>目标视图
        numDialog.attachTargetLabel(label);

        //  <3>对话框标题
        numDialog.setTitle(title);

        // <4>对话框类型
        numDialog.setType(type);

        // <5>数据源
        numDialog.setArray(mArr);

        numDialog.setOnActionClickListener(new LinkagePickerDialog.OnActionClickListener() {
            @Override
            public void onActionClick(boolean isConfirm, String text1, String text2) {
                // On confirm, the two wheel values become one label that saveCondition must parse
                // back. Both no_limit gives no_limit. A no_limit first value gives value+below, or
                // below+' '+value in RTL. A no_limit second value does the same with above.
                // Otherwise the label is 'a ~b'.
                if (isConfirm) {
                    if (getString(R.string.no_limit).equals(text1) && getString(R.string.no_limit).equals(text2)) {
                        label.setText(getString(R.string.no_limit));
                    } else if (getString(R.string.no_limit).equals(text1)) {
                        if (ApplicationUtil.isRTL()) {
                            label.setText(getString(R.string.below) + " " + text2);
                        } else {
                            label.setText(text2 + getString(R.string.below));
                        }
                    } else if (getString(R.string.no_limit).equals(text2)) {
                        if (ApplicationUtil.isRTL()) {
                            label.setText(getString(R.string.above) + " " + text1);
                        } else {
                            label.setText(text1 + getString(R.string.above));
                        }
                    } else {
                        // Only age ranges are reversed in RTL. saveCondition's age branch undoes
                        // this by looking for ' ~'.
                        if (ApplicationUtil.isRTL() && isAgeType) {
                            label.setText(text2 + " ~" + text1);
                        } else {
                            label.setText(text1 + " ~" + text2);
                        }
                    }
                }
            }
        });

        //  <6>显示
        numDialog.show();
    }

    /**
     * Opens a single-choice picker with no_limit at index 0. The current label is turned back into
     * its config value for setValue: no_limit gives 0, and any other label gives
     * getConfigValue(type, label) parsed as an int. For example, code 3 lines up with contents[3],
     * which is contentIds[2], the same entry handleConditionResponse shows for code 3 through
     * getConfigArray(type)[3 - 1].
     */
    private void showPicker(TextView targetLabel, String[] contentIds, String title, String type) {
        String[] contents = new String[contentIds.length + 1];
        contents[0] = getString(R.string.no_limit);
        for (int i = 0; i < contentIds.length; i++) {
            contents[i + 1] = contentIds[i];
        }

        int value = 0;
        if (!getString(R.string.no_limit).equals(targetLabel.getText().toString())) {
            value = Integer.parseInt(LokApp.getInstance().getUserConfigManager().getConfigValue(type, targetLabel.getText().toString()));
        }

        PickerDialog dialog = new PickerDialog(this);
        dialog.attachTargetLabel(targetLabel);
        dialog.initData(contents);
        dialog.setTitle(title);
        dialog.setValue(value);
        dialog.show();
    }

    //*************************************** 数据加载/保存 ***************************************//

    /**
     * 保存条件
     */
    private void saveCondition() {
        // Turns each label back into the server's format and posts it with action 'edit' for the
        // current user id; handleSaveResponse dismisses the loading dialog shown here.
        ApplicationUtil.createLoadingDialog(this).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        //收集参数
        String uid = String.valueOf(AppUser.getInstance().getUser().getId());
        params.put("uid", uid);
        params.put("action", "edit");

        String wantAgeResult = ageView.getText().toString();
        // '|' alone means no bound on either side. One-sided ranges are sent as 'min|' or '|max',
        // and two-sided ones as 'min|max', with each side being an arranged config value.
        String wantAgeStr = "|";
        if (!wantAgeResult.equals(getString(R.string.no_limit)) && !wantAgeResult.isEmpty()) {
            if (wantAgeResult.contains(getString(R.string.above))) {
                String newStr;
                if (ApplicationUtil.isRTL()) {
                    // An RTL label reads above+' '+value, so splitting on the above text leaves
                    // the value in element 1. LTR labels put the value first, so the text before
                    // above is taken.
                    String[] strList = wantAgeResult.split(getString(R.string.above));
                    newStr = strList[1];
                } else {
                    int index = wantAgeResult.indexOf(getString(R.string.above));
                    newStr = wantAgeResult.substring(0, index);
                }
                String minAgeStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("age", newStr, this);
                wantAgeStr = minAgeStr + "|";
            } else if (wantAgeResult.contains(getString(R.string.below))) {
                int index = wantAgeResult.indexOf(getString(R.string.below));
                String newStr;
                if (ApplicationUtil.isRTL()) {
                    String[] strList = wantAgeResult.split(getString(R.string.below));
                    newStr = strList[1];
                } else {
                    newStr = wantAgeResult.substring(0, index);
                }
                String minAgeStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("age", newStr, this);
                // A below label is an upper bound only, so its value goes after the bar.
                wantAgeStr = "|" + minAgeStr;
            } else {
                // This splits on "~" alone, so it accepts both "a ~b" from the picker and "a~b"
                // from loadCondition. Each side is looked up separately.
                // A picker label in RTL reads "max ~min", so its sides are swapped.
                String[] wantAgeList = wantAgeResult.split("~");
                boolean maxFirst = ApplicationUtil.isRTL() && wantAgeResult.contains(" ~");
                String minAgeStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("age", maxFirst ? wantAgeList[1] : wantAgeList[0], this);
                String maxAgeStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("age", maxFirst ? wantAgeList[0] : wantAgeList[1], this);
                wantAgeStr = minAgeStr + "|" + maxAgeStr;
            }
        }
        params.put("want_age", wantAgeStr);
        String wantPlaceResult = placeView.getText().toString();
        // Place is sent as its display text, and no_limit becomes '|', the marker
        // handleConditionResponse reads back as no limit.
        params.put("want_place", wantPlaceResult.equals(getString(R.string.no_limit)) ? "|" : wantPlaceResult);

        String wantHeightResult = heightView.getText().toString();
        String wantHeightStr = "|";
        if (!wantHeightResult.equals(getString(R.string.no_limit)) && !wantHeightResult.isEmpty()) {
            if (wantHeightResult.contains(getString(R.string.above))) {
                String newStr;
                if (ApplicationUtil.isRTL()) {
                    String[] strList = wantHeightResult.split(getString(R.string.above));
                    newStr = strList[1];
                } else {
                    int index = wantHeightResult.indexOf(getString(R.string.above));
                    newStr = wantHeightResult.substring(0, index);
                }
                String minHeightStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("height", newStr, this);
                wantHeightStr = minHeightStr + "|";
            } else if (wantHeightResult.contains(getString(R.string.below))) {
                int index = wantHeightResult.indexOf(getString(R.string.below));
                String newStr;
                if (ApplicationUtil.isRTL()) {
                    String[] strList = wantHeightResult.split(getString(R.string.below));
                    newStr = strList[1];
                } else {
                    newStr = wantHeightResult.substring(0, index);
                }
                String minHeightStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("height", newStr, this);
                wantHeightStr = "|" + minHeightStr;
            } else {
                // Heights are split min first, because showLinkagePicker reverses only age labels
                // in RTL.
                String[] wantHeightList = wantHeightResult.split("~");
                String minHeightStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("height", wantHeightList[0], this);
                String maxHeightStr = LokApp.getInstance().getUserConfigManager().getArrangeConfigValue("height", wantHeightList[1], this);
                wantHeightStr = minHeightStr + "|" + maxHeightStr;
            }
        }
        params.put("want_height", wantHeightStr);
        String educationResult = educationView.getText().toString();
        // Education and income are sent as config values, with '0' for no limit;
        // handleConditionResponse maps '0' back to no_limit.
        params.put("want_education", educationResult.equals(getString(R.string.no_limit)) ? "0" : LokApp.getInstance().getUserConfigManager().getConfigValue("education", educationResult));

        String incomeResult = incomeView.getText().toString();
        params.put("want_income", incomeResult.equals(getString(R.string.no_limit)) ? "0" : LokApp.getInstance().getUserConfigManager().getConfigValue("income", incomeResult));

        //发送http请求
        AppAsyncHttpHelper.httpsPost("/app/user/about_friend.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject result) {
                // All response handling, including dismissing the loading dialog, is done in
                // handleSaveResponse.
                handleSaveResponse(isSuccess, result);
            }
        });
    }

    /**
     * Dismisses the dialog first, then shows a toast. save_success appears only when code is 200
     * and data.result is 1. The server's desc appears for any other data.result. For a non-200
     * code, desc or network_err appears, and for a failed request, network_err. A missing data
     * object throws JSONException, which is only printed.
     */
    private void handleSaveResponse(boolean isSuccess, JSONObject result) {
        ApplicationUtil.dismissLoadingDialog();
        if (isSuccess) {
            if (result.optInt("code") == 200) {
                try {
                    if (result.getJSONObject("data").optInt("result", -1) == 1) {
                        ApplicationUtil.showToast(AboutFriendActivity.this, R.string.save_success);
                    } else {
                        ApplicationUtil.showToast(AboutFriendActivity.this, result.optString("desc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ApplicationUtil.showToast(this, result.optString("desc", getResources().getString(R.string.network_err)));
            }
        } else {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
        }
    }

    /**
     * 加载条件
     */
    private void loadCondition() {
        // Requests the saved criteria with action 'index' for the current user id;
        // handleConditionResponse fills the labels from the reply.
        ApplicationUtil.createLoadingDialog(this).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        //收集参数
        String uid = String.valueOf(AppUser.getInstance().getUser().getId());
        params.put("uid", uid);
        params.put("action", "index");

        //发送http请求
        AppAsyncHttpHelper.httpsGet("/app/user/about_friend.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject result) {
                handleConditionResponse(isSuccess, result);
            }
        });
    }

    /**
     * 请求返回后处理
     */
    private void handleConditionResponse(boolean isSuccess, JSONObject result) {
        // Only a successful request with code 200 and data.result 1 fills the labels and shows the
        // container. The non-200, failed and result-not-1 paths dismiss the dialog without
        // touching any label.
        if (isSuccess && result.optInt("code") == 200) {
            try {
                if (result.getJSONObject("data").getInt("result") == 1) {
                    ApplicationUtil.dismissLoadingDialog();

                    JSONObject dataObject = result.getJSONObject("data").getJSONObject("msg");
                    //请求结果

                    String wantAgeStr = dataObject.getString("want_age");
                    String wantAgeResult = getString(R.string.no_limit);
                    // Decodes want_age. '|' means no limit. A leading bar, as in '|30', is an
                    // upper bound shown with below. '20|30' becomes '20~30'. '20|' splits to just
                    // ['20'], because split drops the trailing empty part, and becomes an above
                    // label.
                    if (wantAgeStr.equals("|")) {
                        wantAgeResult = getString(R.string.no_limit);
                    } else if (wantAgeStr.indexOf("|") == 0) {
                        String[] wantAgeList = wantAgeStr.split("\\|");
                        wantAgeResult = ApplicationUtil.isRTL() ? (getString(R.string.below) + " " + wantAgeList[1]) : (wantAgeList[1] + " " + getString(R.string.below));
                    } else {
                        String[] wantAgeList = wantAgeStr.split("\\|");
                        String minAge = wantAgeList[0];
                        if (wantAgeList.length > 1) {
                            String maxAge = wantAgeList[1];
                            wantAgeResult = minAge + "~" + maxAge;
                        } else {
                            wantAgeResult = ApplicationUtil.isRTL() ? (getString(R.string.above) + " " + minAge) : (minAge + getString(R.string.above));
                        }
                    }
                    ageView.setText(wantAgeResult);

                    String wantPlaceResult = getString(R.string.no_limit);
                    String wantPlaceStr = dataObject.getString("want_place");
                    if (wantPlaceStr.equals("|")) {
                        wantPlaceResult = getString(R.string.no_limit);
                    } else {
                        // Splitting and rejoining on the bar gives back 'a|b' unchanged, and a
                        // bar-free name passes through, so the label shows the stored place; 'a|'
                        // shows as 'a'.
                        String[] wantPlaceList = wantPlaceStr.split("\\|");
                        String minPlace = wantPlaceList[0];
                        if (wantPlaceList.length > 1) {
                            String maxPlace = wantPlaceList[1];
                            wantPlaceResult = minPlace + "|" + maxPlace;
                        } else {
                            wantPlaceResult = minPlace;
                        }
                    }
                    placeView.setText(wantPlaceResult);

                    String wantHeightResult = getString(R.string.no_limit);
                    String wantHeightStr = dataObject.getString("want_height");
                    if (wantHeightStr.equals("|")) {
                        wantHeightResult = getString(R.string.no_limit);
                    } else if (wantHeightStr.indexOf("|") == 0) {
                        String[] wantHeightList = wantHeightStr.split("\\|");
                        // Height labels add height_unit. For example, '|180' in LTR becomes '180
                        // '+unit+below.
                        wantHeightResult = ApplicationUtil.isRTL() ? (getString(R.string.below) + wantHeightList[1] + getString(R.string.height_unit)) : (wantHeightList[1] + " " + getString(R.string.height_unit) + getString(R.string.below));
                    } else {
                        String[] wantHeightList = wantHeightStr.split("\\|");
                        // min gets a space before the unit but max does not, so '160|180' shows as
                        // '160 '+unit+'~180'+unit.
                        String minHeight = wantHeightList[0] + " " + getString(R.string.height_unit);
                        if (wantHeightList.length > 1) {
                            String maxHeight = wantHeightList[1] + getString(R.string.height_unit);
                            wantHeightResult = minHeight + "~" + maxHeight;
                        } else {
                            wantHeightResult = ApplicationUtil.isRTL() ? (getString(R.string.above) + minHeight) : (minHeight + getString(R.string.above));
                        }
                    }
                    heightView.setText(wantHeightResult);

                    String wantEducationResult = getString(R.string.no_limit);
                    String wantEducationStr = dataObject.getString("want_education");
                    if ("0".equals(wantEducationStr)) {
                        wantEducationResult = getString(R.string.no_limit);
                    } else {
                        // A non-zero code n is shown as getConfigArray('education')[n - 1], so
                        // code 1 is the first entry; code 0 is no limit.
                        wantEducationResult = LokApp.getInstance().getUserConfigManager().getConfigArray("education")[Integer.parseInt(wantEducationStr) - 1];
                    }
                    educationView.setText(wantEducationResult);

                    String wantIncomeResult = getString(R.string.no_limit);
                    String wantIncomeStr = dataObject.getString("want_income");
                    if ("0".equals(wantIncomeStr)) {
                        wantIncomeResult = getString(R.string.no_limit);
                    } else {
                        // Same mapping as education: code n shows income entry n - 1.
                        wantIncomeResult = LokApp.getInstance().getUserConfigManager().getConfigArray("income")[Integer.parseInt(wantIncomeStr) - 1];
                    }
                    incomeView.setText(wantIncomeResult);

                    friendContainer.setVisibility(View.VISIBLE);

                } else {
                    ApplicationUtil.dismissLoadingDialog();
                    String message = "handleAboutFriendResponse: " + result.toString();
                }

            } catch (JSONException e) {
                // A missing or malformed field stops the fill partway; labels already set keep
                // their new text, and the container stays as it was.
                e.printStackTrace();
            }
        } else {
            ApplicationUtil.dismissLoadingDialog();
        }
    }


    //*************************************** 公共方法 ***************************************//

    public void setCustomStatusBar() {
        // Above KitKat, the spacer is sized to the real status-bar height before the status bar is
        // made immersive; its parent must be a LinearLayout for the cast below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusHeight = StatusBarUtil.getStatusBarHeight(AboutFriendActivity.this);
            statusBarView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) statusBarView.getLayoutParams()).height = statusHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(AboutFriendActivity.this, 0.0f);
        }
    }
}
