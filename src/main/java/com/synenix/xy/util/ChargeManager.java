/*
 * Shows two input dialogs, one for a complaint and one for reporting another user, and checks what
 * the user typed before posting it over HTTPS. A reply whose code is 200 and whose data.result is
 * 1 counts as success, and its data.msg text is then forwarded into chat as a locally built
 * message. The static entry points only construct and show a dialog. Each dialog wires its buttons
 * in initViews once the layout is set, and onClick sends confirm to the submit method and cancel
 * to dismiss. Both submit paths share sendChatMessage and the private format checks at the bottom
 * of the class.
 */
package com.synenix.xy.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.synenix.xy.R;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.db.utils.DaoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeManager {

    /**
     * Delegates to matchesQqFormat, so a value passes only if it is 5 to 15 digits with no leading
     * zero.
     */
    static boolean isValidQq(String qq) {
        return matchesQqFormat(qq);
    }

    public static void showComplainDialog(Context mContext) {
        new ComplainDialog(mContext).show();
    }

    /**
     * The dialog opens even without a target. With user_id -1 or a null or empty nick_name,
     * submitReport refuses to send and shows the report_nobody toast instead.
     */
    public static void showReportDialog(Context mContext, int user_id, String nick_name) {
        new ReportDialog(mContext, user_id, nick_name).show();
    }

    /**
     * Complaint form with a reason field and two contact fields, phone and etQq, of which at least
     * one must be filled.
     */
    static class ComplainDialog extends Dialog implements View.OnClickListener {

        private EditText etQq;
        private EditText etPhone;
        private EditText etReason;
        private TextView tvConfirm;
        private TextView tvCancel;

        public ComplainDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to run before setContentView or the platform throws.
            // initViews runs last because findViewById needs the inflated layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.charge_1);
            initViews();
        }

        private void initViews() {
            // An empty BitmapDrawable replaces the default dialog window background, so only the
            // layout's own background is drawn.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
            etReason = (EditText) findViewById(R.id.edt_txt_reason);
            etPhone = (EditText) findViewById(R.id.edt_txt_phone);
            etQq = (EditText) findViewById(R.id.edt_txt_qq);

            tvConfirm = (TextView) findViewById(R.id.tv_dialog_confirm);
            tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);

            tvConfirm.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_confirm:
                    submitComplaint();
                    break;
                case R.id.tv_dialog_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        /**
         * Checks run in order and stop at the first failure, so only one toast appears. Example:
         * reason "too short" is 9 characters after trim and fails first, even if phone is also
         * bad. A 10-character reason with an empty phone and etQq "12345" passes, because an empty
         * field skips its format check.
         */
        private void submitComplaint() {
            String reason = etReason.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            String qq = etQq.getText().toString().trim();
            if (TextUtils.isEmpty(reason) || reason.length() < 10) {
                ApplicationUtil.showToast(getContext(), R.string.incharge_word_count);
            } else if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(qq)) {
                ApplicationUtil.showToast(getContext(), R.string.report_contact);
            } else if (!TextUtils.isEmpty(phone) && !isValidPhone(phone)) {
                ApplicationUtil.showToast(getContext(), R.string.report_wrong_phone);
            } else if (!TextUtils.isEmpty(qq) && !isValidQq(qq)) {
                ApplicationUtil.showToast(getContext(), R.string.report_wrong_qq);
            } else {
                // The keyboard is hidden and the loading dialog shown before the request, and the
                // callback dismisses that loading dialog before any branch. Both contact keys are
                // put even when their field is empty.
                ApplicationUtil.hideKeyboard(getContext(), etReason.getWindowToken());
                ApplicationUtil.createLoadingDialog(getContext()).show();
                AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                params.put("user_reason", reason);
                params.put("user_phone", phone);
                params.put("user_qq", qq);
                AppAsyncHttpHelper.httpsPost("/app/report/complain.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean success, JSONObject object) {
                        ApplicationUtil.dismissLoadingDialog();
                        if (!success) {
                            ApplicationUtil.showToast(getContext(), getContext().getResources().getString(R.string.network_err));
                            return;
                        }
                        // A non-200 code shows the server's desc, falling back to the network_err
                        // text when desc is absent. A missing data object or a result other than 1
                        // shows desc with no fallback.
                        int code = object.optInt("code");
                        if (code != 200) {
                            ApplicationUtil.showToast(getContext(), object.optString("desc", getContext().getResources().getString(R.string.network_err)));
                            return;
                        }
                        if (object.optJSONObject("data") == null || object.optJSONObject("data").optInt("result") != 1) {
                            ApplicationUtil.showToast(getContext(), object.optString("desc"));
                            return;
                        }
                        ApplicationUtil.showToast(getContext(), R.string.incharge_success);
                        // On success the server's data.msg string, if non-empty, is injected into
                        // chat through sendChatMessage before the dialog closes.
                        sendChatMessage(object.optJSONObject("data").optString("msg"));
                        dismiss();
                    }
                });
            }
        }


    }

    /**
     * Report form for one target user, with a reason field and a checkbox that also blacklists the
     * user on success.
     */
    static class ReportDialog extends Dialog implements View.OnClickListener {

        /**
         * -1 and an empty nickname are the "no target" markers tested in submitReport.
         */
        private int targetUserId = -1;
        private String nickname = "";
        private EditText etReason;
        private TextView tvConfirm;
        private TextView tvCancel;
        private CheckBox cbBlack;
        private TextView tvTips;


        public ReportDialog(@NonNull Context context, int user_id, String nick) {
            super(context);
            targetUserId = user_id;
            nickname = nick;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.charge_2);
            initViews();
        }

        private void initViews() {
            getWindow().setBackgroundDrawable(new BitmapDrawable());
            etReason = (EditText) findViewById(R.id.edt_txt_reason);

            tvConfirm = (TextView) findViewById(R.id.tv_dialog_confirm);
            tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);
            cbBlack = (CheckBox) findViewById(R.id.cb_black);
            tvTips = (TextView) findViewById(com.zenvoza.meet.R.id.tv_tips);

            tvConfirm.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            // The checkbox gets a click listener so onClick can recolor the tips text whenever it
            // toggles.
            cbBlack.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dialog_confirm:
                    submitReport();
                    break;
                case R.id.tv_dialog_cancel:
                    dismiss();
                    break;
                case R.id.cb_black:
                    // A CheckBox toggles before its click listener runs, so isChecked already
                    // holds the new state: checked shows tvTips in bg_pink, unchecked in text_94.
                    if (cbBlack.isChecked()) {
                        tvTips.setTextColor(ContextCompat.getColor(v.getContext(), R.color.bg_pink));
                    } else {
                        tvTips.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_94));
                    }
                    break;
                default:
                    break;
            }
        }

        private void submitReport() {
            String reason = etReason.getText().toString().trim();
            // The target check comes before the length check, so a dialog with no target always
            // gets report_nobody, whatever the reason text.
            if (targetUserId == -1 || nickname == null || "".equals(nickname)) {
                ApplicationUtil.showToast(getContext(), R.string.report_nobody);
            } else if (TextUtils.isEmpty(reason) || reason.length() < 10) {
                ApplicationUtil.showToast(getContext(), R.string.report_word_count);
            } else {
                ApplicationUtil.hideKeyboard(getContext(), etReason.getWindowToken());
                ApplicationUtil.createLoadingDialog(getContext()).show();
                AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
                params.put("nickname", nickname);
                params.put("user_reason", reason);
                // user_id is sent as a decimal string and black as "1" or "0" from the checkbox at
                // submit time. Example: targetUserId 42 with the box checked sends user_id "42"
                // and black "1".
                params.put("user_id", targetUserId + "");
                params.put("black", cbBlack.isChecked() ? "1" : "0");

                AppAsyncHttpHelper.httpsPost("/app/report/tipoff.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
                    @Override
                    public void onHttpListener(boolean success, JSONObject object) {
                        // Here the loading dialog is dismissed inside each branch, so on success
                        // it stays up until the database writes and the chat message are done.
                        if (!success) {
                            ApplicationUtil.dismissLoadingDialog();
                            ApplicationUtil.showToast(getContext(), getContext().getResources().getString(R.string.network_err));
                            return;
                        }
                        int code = object.optInt("code");
                        if (code != 200) {
                            ApplicationUtil.dismissLoadingDialog();
                            ApplicationUtil.showToast(getContext(), object.optString("desc", getContext().getResources().getString(R.string.network_err)));
                            return;
                        }
                        if (object.optJSONObject("data") == null || object.optJSONObject("data").optInt("result") != 1) {
                            ApplicationUtil.dismissLoadingDialog();
                            ApplicationUtil.showToast(getContext(), object.optString("desc"));
                            return;
                        }

                        // insertBlacklist runs only when the box is checked, while insertWhiteList
                        // runs for every successful report.
                        if (cbBlack.isChecked()) {
                            DaoUtils.getChatTargetManager().insertBlacklist(targetUserId);
                        }
                        DaoUtils.getChatTargetManager().insertWhiteList(targetUserId);
                        sendChatMessage(object.optJSONObject("data").optString("msg"));
                        ApplicationUtil.dismissLoadingDialog();
                        ApplicationUtil.showToast(getContext(), R.string.report_success);

                        dismiss();
                    }
                });
            }
        }

    }

    /**
     * Wraps content in the same envelope the HTTP replies above use (code 200, data.result 1,
     * data.msg) and passes it to the main activity's chat handler as message what 2, arg1 0, arg2
     * 8. It does nothing when content is empty or no main activity is registered. ctime is the
     * current time in whole seconds, and user_info.id is -1.
     */
    private static void sendChatMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (LokApp.getInstance().getMainActivity() == null) {
            return;
        }
        try {
            JSONObject singleMessages = new JSONObject();
            singleMessages.put("code", 200);
            JSONObject dataJson = new JSONObject();
            dataJson.put("result", 1);
            JSONObject msgJson = new JSONObject();
            msgJson.put("content", content);
            msgJson.put("content_type", 1);
            msgJson.put("ctime", System.currentTimeMillis() / 1000);
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put("id", -1);
            msgJson.put("user_info", userInfoJson);
            dataJson.put("msg", msgJson);
            singleMessages.put("data", dataJson);
            // If the chat manager has no handler, the built message is dropped.
            Handler handler = LokApp.getInstance().getMainActivity().getChatManager().getHandler();
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2, 0, 8, singleMessages));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isValidPhone(String phone) {
        // Accepts exactly 11 digits starting with 1: "1" followed by ten digits passes, while a
        // 10-digit value or one starting with 2 fails.
        String regex = "^1\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    private static boolean matchesQqFormat(String qq) {
        // matches() requires the whole string to fit a non-zero digit followed by 4 to 14 digits,
        // 5 to 15 in total. "10000" passes, while "01234" and "1234" fail.
        Pattern p = Pattern.compile("[1-9][0-9]{4,14}");
        Matcher m = p.matcher(qq);
        return m.matches();
    }
}
