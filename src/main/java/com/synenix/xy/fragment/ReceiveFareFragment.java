/*
 * Shows a dialog where the user claims a phone-credit reward. initView reads the FareModel passed
 * in through newInstance's arguments. Only when that model is present does it bind the views and
 * put the model's fare into the title. Tapping the receive button runs three checks on the phone
 * fields, in order, before submitReceive posts the reward id and phone number. A response with
 * code 200 and data.result 1 posts a CheckinEvent on the default EventBus and closes the dialog,
 * and the server's desc text is then toasted.
 */
package com.synenix.xy.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.base.BaseDialogFragment;
import com.synenix.xy.R;
import com.synenix.xy.bean.FareModel;
import com.synenix.xy.bean.events.CheckinEvent;
import com.synenix.xy.util.ApplicationUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取话费奖励
 */
public class ReceiveFareFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;//标题
    private EditText phoneEdit;//输入手机号
    private EditText confirmPhoneEdit;//确认手机号
    private Button receiveButton;//提交
    private TextView signHint;//签名提示

    /**
     * Set only in initView from the "tag_model" argument. bindViews and submitReceive use it
     * without a null check, so they rely on initView returning early when it is missing.
     */
    private FareModel fareModel;

    private void bindViews() {
        titleView = $(R.id.tv_receive_title);
        phoneEdit = $(R.id.et_phone);
        confirmPhoneEdit = $(R.id.et_confirm_phone);
        receiveButton = $(R.id.btn_receive);
        signHint = $(R.id.tv_sign_hint);
        receiveButton.setOnClickListener(this);
        // The receive_title string is a format string, and getFare() is substituted into its
        // placeholder.
        titleView.setText(String.format(getString(R.string.receive_title),fareModel.getFare()));
    }

    private void submitReceive() {
        // The loading dialog shown here is dismissed first thing in the callback, whether or not
        // the request succeeded.
        ApplicationUtil.createLoadingDialog(getContext()).show();
        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        params.put("id", fareModel.getId());
        // Appending "" turns the Editable into its plain text. Only this field is sent, because
        // onClick has already made sure both fields match.
        params.put("phone", phoneEdit.getText() + "");
        AppAsyncHttpHelper.httpsPost("/app/index/phone_fare_reward.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean result, JSONObject jsonObject) {
                ApplicationUtil.dismissLoadingDialog();
                if (result) {
                    try {
                        // Success needs both the top-level code 200 and data.result equal to 1.
                        // Any other combination leaves the dialog open.
                        if (jsonObject.getInt("code") == 200) {
                            JSONObject resultJsonObject = jsonObject.getJSONObject("data");
                            if (resultJsonObject != null && resultJsonObject.getInt("result") ==1 ) {
                                // The event carries no data. Listeners only learn that a claim
                                // went through.
                                EventBus.getDefault().post(new CheckinEvent());
                                dismiss();
                            }
                        }
                        // This line is outside the success check, so desc is shown for non-200
                        // codes as well as on success. It is skipped only when a JSON lookup
                        // before it throws, or when result is false.
                        ApplicationUtil.showToast(getContext(), jsonObject.getString("desc"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The model is stored under "tag_model", the same key initView reads back, so it must be
     * Serializable.
     */
    public static ReceiveFareFragment newInstance(FareModel fareModel) {
        Bundle args = new Bundle();
        args.putSerializable("tag_model",fareModel);
        ReceiveFareFragment fragment = new ReceiveFareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_fare;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(null != getArguments()) {
            fareModel = (FareModel)getArguments().getSerializable("tag_model");
        }
        // Returning here leaves the views unbound and the button without a listener, so a missing
        // model gives an inert dialog instead of failing on getFare().
        if(null == fareModel) {
            return;
        }
        bindViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_receive:
                if (TextUtils.isEmpty(phoneEdit.getText())) {
                    ApplicationUtil.showToast(getContext(), R.string.empty_phone_number);
                    return;
                }

                if (TextUtils.isEmpty(confirmPhoneEdit.getText())) {
                    ApplicationUtil.showToast(getContext(), R.string.input_phone_number_again);
                    return;
                }

                // This is exact string equality, so "123" and "123 " with a trailing space count
                // as different numbers.
                if (!phoneEdit.getText().toString().equals(confirmPhoneEdit.getText().toString())) {
                    ApplicationUtil.showToast(getContext(), R.string.phone_num_is_different);
                    return;
                }
                submitReceive();
                break;
        }
    }
}
