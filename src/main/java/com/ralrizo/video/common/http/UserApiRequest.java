/*
 * HttpRequest variant that attaches uid and sid headers when a user is stored and otherwise sends
 * the request without them, so it serves both signed-in and anonymous users.
 */
package com.ralrizo.video.common.http;

import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

public abstract class UserApiRequest extends HttpRequest {

    @Override
    public void execute(final ResponseCallback callback) {

        if(UserManager.getInstance().hasStoredUser()){

            User user = UserManager.getInstance().getUser();

            addHeader(ParamKeys.UID, user.getUid());
            addHeader(ParamKeys.SID, user.getSid());
        }

        super.execute(callback);
    }

    private static class ParamKeys {
        public static final String UID = "uid";
        public static final String SID = "sid";
    }

}
