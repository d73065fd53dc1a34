/*
 * Lets a user without an account fill in a profile, registers through ImprovingDataViewModel, then
 * opens a session and moves on. onCreate binds the view model, seeds it from the intent extras and
 * observes its loading flag, default avatar icons and registration result. The registration reply
 * stores the new id, session and password on AppUser and calls requestSession. The session reply
 * parses the login, connects the web socket, applies the config and opens SelectLabelActivity
 * before this screen is removed. The avatar is held as a picked Uri, a URL or a default icon, and
 * showHead prefers them in that order.
 */
package com.synenix.xy.activity;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.weltatix.libfunction.AppUser;
import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.beans.LocationInfo;
import com.cj.lib.app.util.AppUtil;
import com.cj.lib.app.util.DialogFragmentHelper;
import com.cj.lib.app.util.SharedPrefencesUtils;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.config.PayConfig;
import com.synenix.xy.databinding.ActivityImprovingDataBinding;
import com.synenix.xy.fragment.SelectCountryFragment;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.ShareDataManager;
import com.synenix.xy.util.TakePic;
import com.synenix.xy.util.WebSocketUtil;
import com.synenix.xy.viewModel.ImprovingDataViewModel;

import org.json.JSONObject;


/**
 * Completes a new profile after a login that found no account (login result 6): avatar, nickname,
 * gender, birthday and country. ImprovingDataViewModel registers; this screen then opens the
 * session as RegisterActivity does and goes on to SelectLabelActivity.
 */
public class ImprovingDataActivity extends BaseActivity implements View.OnClickListener {

    private ActivityImprovingDataBinding binding;
    private ImprovingDataViewModel viewModel;
    private TakePic takePic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_improving_data);
        // The view model is scoped to this activity, so the form's values outlive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(ImprovingDataViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(this);
        // Runs before the observers and the first showHead, so any avatar, name or country from
        // the extras is already in the view model.
        readIntentExtras();

        binding.ivHead.setOnClickListener(this);
        binding.tvBoy.setOnClickListener(this);
        binding.tvGirl.setOnClickListener(this);
        binding.tvBirthday.setOnClickListener(this);
        binding.clCountry.setOnClickListener(this);
        binding.tvCountry.setOnClickListener(this);
        binding.tvDone.setOnClickListener(this);

        takePic = new TakePic(this);
        // A newly taken or picked photo replaces any earlier avatar. The Uri is cleared so
        // showHead falls through to the URL, the head type becomes 2 and the default image flag is
        // turned off.
        takePic.setTakePicCB(url -> {
            viewModel.setHeadUrl(url);
            viewModel.getHeadUri().setValue(null);
            viewModel.setCurHeadType(2);
            viewModel.setDefaultImg(false);
            showHead();
            // The callback is a Kotlin function type, so this Java lambda has to return Unit.
            return kotlin.Unit.INSTANCE;
        });

        // true opens the loading dialog and false dismisses it. requestSession drives the same
        // flag around its request.
        viewModel.getShowLoading().observe(this, show -> {
            if (show) {
                ApplicationUtil.createLoadingDialog(this).show();
            } else {
                ApplicationUtil.dismissLoadingDialog();
            }
        });
        // Each registration result the view model posts is handled by handleRegisterResponse, with
        // its success flag and reply.
        viewModel.getDoneJsonObj().observe(this, data -> handleRegisterResponse(data.isSuccess(), data.getJsonObject()));
        // Without a picked or third-party avatar the first default icon is offered.
        viewModel.getDefaultHeadIcons().observe(this, icons -> {
            // For example, icons [a, b] with no default icon chosen yet picks a. Later emissions
            // keep whatever is already set.
            if (icons != null && !icons.isEmpty() && TextUtils.isEmpty(viewModel.getDefaultHeadIconRes())) {
                viewModel.setDefaultHeadIconRes(icons.get(0));
                showHead();
            }
        });
        showHead();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all, only the country code is initialised, by the view model.
        if (extras == null) {
            viewModel.initCountryCode(this);
            return;
        }
        viewModel.setThirdPart(extras.getBoolean("isThirdPart", false));
        viewModel.setOpenId(extras.getString("openId"));
        viewModel.setLoginType(extras.getInt("loginType", 0));
        viewModel.setPhone(extras.getString("phone"));
        String headUrl = extras.getString("headUrl");
        Uri headUri = extras.getParcelable("headUri");
        // A local Uri wins over a head URL. With neither, the avatar waits for a default icon.
        if (headUri != null) {
            viewModel.getHeadUri().setValue(headUri);
        } else if (!TextUtils.isEmpty(headUrl)) {
            // A provider's avatar is downloaded and uploaded again when registering.
            viewModel.setHeadUrl(headUrl);
            viewModel.setCurHeadType(1);
        }
        // A missing or empty nickname leaves the name field as it is.
        if (!TextUtils.isEmpty(extras.getString("nickname"))) {
            viewModel.getName().setValue(extras.getString("nickname"));
        }
        // A country code from the extras is used as given. Otherwise the view model initialises
        // one.
        if (!TextUtils.isEmpty(extras.getString("countryCode"))) {
            viewModel.setCountryCode(extras.getString("countryCode"));
        } else {
            viewModel.initCountryCode(this);
        }
    }

    private void showHead() {
        if (viewModel.getHeadUri().getValue() != null) {
            binding.ivHead.setImageURI(viewModel.getHeadUri().getValue());
            return;
        }
        // The order is Uri, then head URL, then the default icon string. loadCircleImage is also
        // passed ic_head_male.
        String url = !TextUtils.isEmpty(viewModel.getHeadUrl()) ? viewModel.getHeadUrl() : viewModel.getDefaultHeadIconRes();
        ImageHelper.loadCircleImage(url, binding.ivHead, R.drawable.ic_head_male);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivHead) {
            takePic.openDialog();
        } else if (v == binding.tvBoy) {
            // The gender index is 0 for boy and 1 for girl. It is stored on the user as this value
            // plus one in handleRegisterResponse.
            viewModel.getSexId().setValue(0);
        } else if (v == binding.tvGirl) {
            viewModel.getSexId().setValue(1);
        } else if (v == binding.tvBirthday) {
            pickBirthday();
        } else if (v == binding.clCountry || v == binding.tvCountry) {
            SelectCountryFragment fragment = SelectCountryFragment.newInstance(false);
            // The picked country is written straight into the view model's country LiveData.
            fragment.setOnCountryClickListener(country -> viewModel.getCountry().setValue(country));
            DialogFragmentHelper.showDialogFragment(getSupportFragmentManager(), fragment);
        } else if (v == binding.tvDone) {
            // Validation and the registration request run in the view model. The reply comes back
            // through getDoneJsonObj.
            viewModel.done(this);
        }
    }

    /**
     * The view model keeps the birthday as year-month-day without zero padding.
     */
    private void pickBirthday() {
        // Defaults to 1 January 2000 when no birthday is set. DatePickerDialog counts months from
        // 0, hence month 0.
        int year = 2000, month = 0, day = 1;
        String birthday = viewModel.getBirthDay().getValue();
        if (birthday != null) {
            // For example, "1998-7-5" gives year 1998, month 6 and day 5. If a part fails to
            // parse, it and the parts after it keep their defaults.
            String[] parts = birthday.split("-");
            try {
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]) - 1;
                day = Integer.parseInt(parts[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The picked month is shifted back to 1-based, so choosing 5 July 1998 stores 1998-7-5.
        new DatePickerDialog(this, (view, y, m, d) -> viewModel.getBirthDay().setValue(y + "-" + (m + 1) + "-" + d),
                year, month, day).show();
    }

    private void handleRegisterResponse(boolean isSuc, JSONObject response) {
        AppLog.i("aaa", "REGISTER:" + response);
        if (!isSuc || response == null) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        JSONObject data = response.optJSONObject("data");
        // Three checks must pass in turn: code 200 with a data object, then data.result 1 with a
        // msg object. Each failure shows the server's desc or the network error.
        if (response.optInt("code") != 200 || data == null) {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        JSONObject result = data.optJSONObject("msg");
        if (data.optInt("result") != 1 || result == null) {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        int uid = result.optInt("id");
        String sessionId = result.optString("session_id");
        AppUser.getInstance().getUser().setId(uid);
        AppUser.getInstance().getUser().setSessionId(sessionId);
        AppUser.getInstance().getUser().setPassword(result.optString("password"));
        // Sex is stored one above the gender index, so boy 0 becomes 1 and girl 1 becomes 2. An
        // unset gender counts as 0.
        AppUser.getInstance().getUser().setSex((viewModel.getSexId().getValue() == null ? 0 : viewModel.getSexId().getValue()) + 1);
        // The user is saved before the session request, so the new credentials persist even if
        // that request fails.
        AppUser.getInstance().saveUser();
        PayConfig.setSESSION_ID(sessionId);
        if (!TextUtils.isEmpty(viewModel.getPhone())) {
            // The phone is kept under login_phone only when one came with the intent.
            SharedPrefencesUtils.putString("login_phone", viewModel.getPhone());
        }
        // The full login object and the config are read from the session reply, not from this one.
        requestSession(uid);
    }

    private void requestSession(int uid) {
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("uid", uid + "");
        params.put("network_state", AppUtil.getNetWorkType(this) + "");
        // The country is sent only when both the config manager and its location exist.
        LocationInfo locationInfo = LokApp.getInstance().getUserConfigManager() != null ? LokApp.getInstance().getUserConfigManager().getLocation() : null;
        if (locationInfo != null) {
            params.put("country", locationInfo.getCountryCode());
        }
        viewModel.getShowLoading().setValue(true);
        AppAsyncHttpHelper.httpsGet("/app/user/session.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuc, JSONObject response) {
                // The loading flag is cleared before the reply is handled, whatever the outcome.
                viewModel.getShowLoading().setValue(false);
                handleSessionResponse(isSuc, response);
            }
        });
    }

    private void handleSessionResponse(boolean isSuc, JSONObject response) {
        if (!isSuc || response == null) {
            ApplicationUtil.showToast(this, getResources().getString(R.string.network_err));
            return;
        }
        JSONObject data = response.optJSONObject("data");
        // The login object is required. Without it nothing is stored and the screen stays open.
        if (response.optInt("code") != 200 || data == null || data.optJSONObject("login") == null) {
            ApplicationUtil.showToast(this, response.optString("desc", getResources().getString(R.string.network_err)));
            return;
        }
        // The user is parsed from login, saved and marked logged in before the socket login runs.
        AppUser.getInstance().parseUser(data.optJSONObject("login"));
        AppUser.getInstance().saveUser();
        AppUser.getInstance().setLogin(true);
        JSONObject base = data.optJSONObject("base");
        // When base is missing, the socket info is set to null and the game socket string to
        // empty.
        ShareDataManager.getInstance().setSocketInfo(base != null ? base.optJSONObject("socket_connection") : null);
        SharedPrefencesUtils.putString("game_socket_connection", base != null ? base.optString("game_socket_connection") : "");
        WebSocketUtil.getInstance().login();
        JSONObject call = data.optJSONObject("call");
        // For example, free_video_switch 1 in call together with a user whose free video value is
        // 1 sets a guide flag keyed by the user's id.
        if (call != null && call.optInt("free_video_switch", 0) == 1 && AppUser.getInstance().getUser().getFreeVideo() == 1) {
            SharedPrefencesUtils.putBoolean(AppUser.getInstance().getUser().getId() + "_IS_GUIDE_FREE_CALL", true);
        }
        LokApp.getInstance().getUserConfigManager().parseConfig(data);
        Bundle bundle = new Bundle();
        // isBack2Nav is passed on to SelectLabelActivity.
        bundle.putBoolean("isBack2Nav", true);
        ApplicationUtil.jumpToActivity(this, SelectLabelActivity.class, bundle);
        // This screen is removed after the jump, so SelectLabelActivity takes its place.
        LokApp.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // When opened with isBack2Nav or isFast, back opens NavActivity first. Otherwise back only
        // removes this screen.
        if (getIntent().getBooleanExtra("isBack2Nav", false) || getIntent().getBooleanExtra("isFast", false)) {
            ApplicationUtil.jumpToActivity(this, NavActivity.class, null);
        }
        LokApp.getInstance().removeActivity(this);
    }
}
