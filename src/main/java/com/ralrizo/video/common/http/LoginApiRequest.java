/*
 * HttpRequest variant that requires a signed-in user. execute either opens the login screen or
 * adds the user's uid and sid headers and then sends the request.
 */
package com.ralrizo.video.common.http;

import android.content.Context;
import android.content.Intent;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

public abstract class LoginApiRequest extends HttpRequest{

    /**
     * if user not login, jump to login
     * @param callback
     */
    @Override
    public void execute(final ResponseCallback callback) {

        if(!UserManager.getInstance().hasStoredUser()){
            Context context = AppUtils.getContext();
            Intent intent = new Intent(context, MainLoginActivity.class);
            // NEW_TASK lets the login screen start from a context that is not an Activity. The
            // callback is never called on this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else{
            User user = UserManager.getInstance().getUser();

            // These headers go into the map that doRequest sends, so they must be added before
            // super.execute.
            addHeader(ParamKeys.UID, user.getUid());
            addHeader(ParamKeys.SID, user.getSid());

            super.execute(callback);
        }
    }


    /**
     * Header names for the stored session credentials.
     */
    public static class ParamKeys {
        public static final String UID = "uid";
        public static final String SID = "sid";
    }


}
