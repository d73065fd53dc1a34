/*
 * Shows a full-screen dialog that lists countries to pick from. initView finds the list and header
 * and wires the back button to close. initData then reads the isShowCountryNum flag into the
 * adapter, installs the row click handler and starts the network load, and adjustStatusBarHeight
 * sizes a placeholder bar. The response fills the shared countries list, which the adapter
 * displays and the click handler indexes, so a row's position maps straight to its list entry.
 * Picking a row reports that Country to the listener set through setOnCountryClickListener and
 * closes the dialog.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.base.BaseDialogFragment;
import com.cj.lib.app.util.StatusBarUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synenix.xy.R;
import com.synenix.xy.adatper.CountryAdapter;
import com.synenix.xy.bean.Country;
import com.synenix.xy.util.AppConfig;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCountryFragment extends BaseDialogFragment implements View.OnClickListener {

    private ListView listView;
    private boolean showCountryNum;
    private CountryAdapter adapter;
    /**
     * The adapter holds this same list instance and loadCountries appends to it, so adding entries
     * and calling notifyDataSetChanged is how rows appear. It stays empty until a successful
     * response arrives.
     */
    private List<Country> countries = new ArrayList<>();
    private OnCountryClickListener countryClickListener;

    private void initData() {
        Bundle bundle = getArguments();
        if(null != bundle){
            showCountryNum = bundle.getBoolean("isShowCountryNum");
        }
        // The adapter is created before loadCountries starts so the response callback has an
        // adapter to notify.
        adapter = new CountryAdapter(getActivityExp(), countries,showCountryNum);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every row click, even when no listener is set.
                if (countryClickListener != null) {
                    countryClickListener.onCountryItemClick(countries.get(position));
                }
                dismiss();
            }
        });
        loadCountries();
    }

    private void adjustStatusBarHeight(){
        // 获取状态栏高度
        int statusHeight = StatusBarUtil.getStatusBarHeight(requireContext());

        // 系统资源中有状态栏高度时优先使用
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        // The StatusBarUtil value is only a fallback. When the platform dimen "status_bar_height"
        // exists (resource id above 0), its pixel size replaces it.
        int actualHeight = statusHeight;
        if (resourceId > 0) {
            actualHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // 获取状态栏占位布局的LayoutParams并设置高度
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams)$(R.id.llStatusBar).getLayoutParams();

        layoutParams.height = actualHeight;

        // 应用新的LayoutParams
        $(R.id.llStatusBar).setLayoutParams(layoutParams);
    }

    private void loadCountries() {
        AppAsyncHttpHelper.httpsGet("/app/user/country.php", null, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean result, JSONObject jsonObject) {
                AppLog.i("aaa", "COUNTRY:" + jsonObject);
                if (result) {
                    if (jsonObject.optInt("code", -1) == 200) {
                        // The expected response shape is {code:200, data:{msg:[...]}}, with the
                        // countries in data.msg.
                        JSONArray data = jsonObject.optJSONObject("data").optJSONArray("msg");
                        if (data != null && data.length() > 0) {
                            Gson gson = new Gson();
                            // The TypeToken carries the generic List<Country> type, so Gson builds
                            // Country objects rather than generic maps.
                            TypeToken typeToken = new TypeToken<List<Country>>(){};
                            List<Country> countryList = gson.fromJson(data.toString(), typeToken.getType());
                            AppLog.i("aaa", countryList + "");

                            for (int i = 0; i < countryList.size(); i++) {
                                // Outside debug builds, entries with abbreviation "CN" are
                                // skipped. For example, a response of three countries with one
                                // "CN" shows two rows in release and three in debug.
                                if ((!AppConfig.isDebug() && countryList.get(i).getAbbreviation().equals("CN"))) {
                                    continue;
                                }
                                countries.add(countryList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // The callback is asynchronous, so the activity is checked before toasting
                        // in case the dialog is no longer attached.
                        if (getActivityExp() == null) {
                            return;
                        }
                        // If the response has no desc field, the generic network_err text is shown
                        // instead.
                        ApplicationUtil.showToast(getActivityExp(), jsonObject.optString("desc", getActivityExp().getResources().getString(R.string.network_err)));
                    }
                } else {
                    if (getActivityExp() == null) {
                        return;
                    }
                    ApplicationUtil.showToast(getActivityExp(), getActivityExp().getResources().getString(R.string.network_err));
                }
            }
        });
    }

    public static SelectCountryFragment newInstance(boolean showCountryNum) {
        Bundle args = new Bundle();
        args.putBoolean("isShowCountryNum",showCountryNum);
        SelectCountryFragment fragment = new SelectCountryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_country;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = $(R.id.lv_country);
        ((TextView) $(com.zenvoza.meet.R.id.header_tv_title)).setText(getActivityExp().getResources().getString(R.string.country));
        $(com.weltatix.game.R.id.header_img_btn_back).setOnClickListener(this);
        initData();
        // Runs after initData has already started the request, so the status bar sizing does not
        // delay the load.
        adjustStatusBarHeight();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.weltatix.game.R.id.header_img_btn_back) {
            dismiss();
        }
    }

    /**
     * The listener is not stored in the arguments, so it must be set on each instance before a row
     * is tapped.
     */
    public void setOnCountryClickListener(OnCountryClickListener countryClickListener) {
        this.countryClickListener = countryClickListener;
    }

    public interface OnCountryClickListener {
        void onCountryItemClick(Country country);
    }

    @Override
    protected boolean isCustomSize(){
        return true;
    }
}
