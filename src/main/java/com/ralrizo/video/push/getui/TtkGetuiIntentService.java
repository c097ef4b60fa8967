/*
 * Receives callbacks from the Getui push SDK. Each transmission message is acknowledged to the
 * SDK, then its payload is turned into a string and passed to PushActionDispatcher. The dispatcher
 * decides whether to open a link or post a notification. Command results are routed by action code
 * to handlers that cast the message to the matching subtype and read its fields. sTaskCounter is
 * static, so its count carries across messages for the life of the process.
 */
package com.ralrizo.video.push.getui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.ralrizo.video.R;
import com.ralrizo.video.push.PushActionDispatcher;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class TtkGetuiIntentService extends GTIntentService {

    private final static String TAG = "GetuiSdkDemo";

    /**
     * 为了观察透传数据变化.
     */
    private static int sTaskCounter;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);

        // A null payload is logged and nothing is dispatched, although the feedback above has
        // already been sent.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
            // Decodes the bytes with the platform's default charset.
            String token = new String(payload);
            Log.d(TAG, "receiver payload = " + token);

            // Only a payload equal to the push_transmission_data string gets a counter suffix. The
            // first match becomes that text plus -0 and the next plus -1, and the suffixed token
            // is still dispatched.
            if (token.equals(getResources().getString(R.string.push_transmission_data))) {
                token = token + "-" + sTaskCounter;
                sTaskCounter++;
            }

            PushActionDispatcher.dispatch(context, token);
        }

        // The separator line is logged whether or not a payload arrived.
        Log.d(TAG, "----------------------------------------------------------------------------------------------");
    }


    @Override
    public void onReceiveClientId(Context context, String clientId) {
        sendClientIdMessage(clientId, 1);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // Each action code picks the handler whose message subtype the message is cast to; a code
        // not listed is ignored.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    private void handleSetTagResult(SetTagCmdMessage cmdMessage) {
        cmdMessage.getSn();
        // 结果码只被解析，不作处理
        switch (Integer.valueOf(cmdMessage.getCode())) {
            default:
                break;
        }
    }

    private void handleBindAliasResult(BindAliasCmdMessage cmdMessage) {
        cmdMessage.getSn();
        switch (Integer.valueOf(cmdMessage.getCode())) {
            default:
                break;
        }
    }

    private void handleUnbindAliasResult(UnBindAliasCmdMessage cmdMessage) {
        cmdMessage.getSn();
        switch (Integer.valueOf(cmdMessage.getCode())) {
            default:
                break;
        }
    }

    private void handleFeedbackResult(FeedbackCmdMessage cmdMessage) {
        cmdMessage.getAppid();
        cmdMessage.getTaskId();
        cmdMessage.getActionId();
        cmdMessage.getResult();
        cmdMessage.getTimeStamp();
        cmdMessage.getClientId();
    }

    // 消息只被构建，未被发送
    private void sendClientIdMessage(String clientId, int type) {
        // Message.obtain reuses an instance from the global message pool instead of allocating a
        // new one.
        Message msg = Message.obtain();
        msg.what = type;
        msg.obj = clientId;
    }
}
