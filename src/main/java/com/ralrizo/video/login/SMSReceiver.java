/*
 * Turns incoming SMS broadcasts into a four-digit code for a listener. onReceive handles the
 * SMS_RECEIVED action, rebuilds SmsMessage objects from the intent's "pdus" extra and logs each
 * one. It passes each message body through extractCode to the listener set by setListener. Each
 * message in a broadcast produces its own callback, with null when the body holds no code.
 */
package com.ralrizo.video.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.ralrizo.video.base.utils.logging.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {

    public static final String SMS_DELIVER_ACTION = "android.provider.Telephony.SMS_DELIVER";
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private SmsCodeListener listener;
    /**
     * Matches exactly four digits with no digit on either side, so "code 1234." yields 1234 while
     * "12345" yields no match.
     */
    private String CODE_PATTERN = "(?<!\\d)\\d{4}(?!\\d)";

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(SMS_RECEIVED_ACTION)) {
            SmsMessage[] messages = getMessagesFromIntent(intent);
            for (SmsMessage message : messages) {
                Logger.info(message.getOriginatingAddress() + " : " + message.getDisplayOriginatingAddress()
                        + " : " + message.getDisplayMessageBody() + " : " + message.getTimestampMillis());
                String smsText = message.getDisplayMessageBody();
                Logger.info(smsText);
                // The listener must be set before a broadcast arrives, and it receives null for an
                // empty body or a body with no four-digit run.
                listener.onCodeReceived(extractCode(smsText));
            }
        }

    }

    /**
     * Copies each pdus entry into a byte[][] and decodes it with SmsMessage.createFromPdu, keeping
     * the order in which the broadcast listed them.
     */
    public final SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object[] pduObjs = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pdus = new byte[pduObjs.length][];

        for (int i = 0; i < pduObjs.length; ++i) {
            pdus[i] = (byte[]) pduObjs[i];
        }

        byte[][] pdu = new byte[pdus.length][];
        int pduCount = pdu.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];

        for (int i = 0; i < pduCount; ++i) {
            pdu[i] = pdus[i];
            msgs[i] = SmsMessage.createFromPdu(pdu[i]);
        }

        return msgs;
    }

    private String extractCode(String message) {
        String code = null;
        if (!TextUtils.isEmpty(message)) {
            Pattern p = Pattern.compile(CODE_PATTERN);
            Matcher m = p.matcher(message);
            // Only the first match is used, so "1234 then 5678" gives 1234.
            if (m.find()) {
                code = m.group();
            }
        }
        return code;
    }

    public interface SmsCodeListener {
        void onCodeReceived(String code);
    }
}
