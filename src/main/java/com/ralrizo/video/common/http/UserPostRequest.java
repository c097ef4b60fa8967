package com.ralrizo.video.common.http;

import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

/**
 * Adds uid and sid only when a user is stored. Without one the request still goes out, without
 * them.
 */
public abstract class UserPostRequest extends BasePostRequest{

    /**
     * if a user is stored, adds the user's uid and sid headers
     * @param callback
     */
    public void executeWithUser(JsonResponseCallback callback){

        if(UserManager.getInstance().hasStoredUser()){

            User user = UserManager.getInstance().getUser();

            addHeader(ParamKeys.UID, user.getUid());
            addHeader(ParamKeys.SID, user.getSid());
        }
        // Plain execute stays public and never adds these headers.
        super.execute(callback);
    }

    private static class ParamKeys {
        public static final String UID = "uid";
        public static final String SID = "sid";
    }

}
