/*
 * Reads the PDUs of an incoming SMS broadcast, joins the bodies of all parts into one text, and
 * passes the first standalone six-digit number in that text to the listener.
 */
package com.synenix.xy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    public interface OnReceivedMessageListener {
        void onReceived(String code);
    }

    private OnReceivedMessageListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // 返回PDU短信（部分短信信息）数组
        Object[] pdus = (Object[]) bundle.get("pdus");
        // The listener is called once per SMS, with the code found in the joined parts or null when
        // they hold no code, and must be set before any SMS arrives.
        StringBuilder fullBody = new StringBuilder();
        for (Object pdu : pdus) {
            // 使用创建PDU的方法返回SmsMessage对象，这个对象可以对原始的PDU使用
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            String messageBody = message.getMessageBody();
            String messageInfo = "message：" + messageBody;
            // Parts without a body are skipped. Joining all parts before matching lets a code that
            // was split across two parts still be found.
            if (messageBody != null) {
                fullBody.append(messageBody);
            }
        }
        listener.onReceived(extractCode(fullBody.toString()));
    }

    /**
     * 解析验证码
     */
    private String extractCode(String body) {
        // Null or empty text has no code to search.
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        // The lookbehind and lookahead reject a digit on either side of the six. For example,
        // "a123456b" yields 123456, a seven-digit run such as 1234567 yields nothing, and only the
        // first match is returned.
        String regEx = "(?<!\\d)\\d{6}(?!\\d)";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(body);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    public void setOnReceivedMessageListener(OnReceivedMessageListener listener) {
        this.listener = listener;
    }
}
