/*
 * Routes a URI to an app screen or action. handleUri sends custom-scheme links (tiantiankan or
 * ttk) to routeByPname, which dispatches on the pname query parameter, and opens plain http/https
 * links in the in-app web activity. Anything else returns false. Some targets start activities
 * directly, while recommend and hometab post PositionHolder or CountHolder events for the home
 * screen to act on. An app-scheme link that has a pname returns true even when the pname is
 * unknown or its other parameters are missing.
 */
package com.ralrizo.video.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.event.CountHolder;
import com.ralrizo.video.home.event.PositionHolder;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.msgcenter.ui.MsgCenterActivity;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.ui.AutoPlayVideoActivity;
import com.ralrizo.video.webkit.MainWebActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 跳转到指定页面(包括外部url调用里面页面、push通知打开页面等等)
 */

public class DeepLinkRouter {

    /**
     * Values matched against the pname query parameter of app-scheme links.
     */
    public static final String PAGE_WEB = "web";
    public static final String PAGE_VIDEO_DETAIL = "video_detail";
    public static final String PAGE_RECOMMEND = "recommend";
    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_MSG_CENTER = "msgcenter";
    public static final String PAGE_BIND_WX = "bindwx";
    public static final String PAGE_LOGIN_WX = "loginwx";
    public static final String PAGE_MAIN_HOME = "MainHomePresent";
    public static final String PAGE_HOME_TAB = "hometab";
    public static final String PAGE_AUTHOR = "author";

    public static boolean handleUri(Context context, String uri) {
        boolean result = false;
        // Null context or empty uri is reported as not handled.
        if (context == null || TextUtils.isEmpty(uri)) {
            return result;
        }
        if (isAppScheme(uri)) {
            result = routeByPname(context, uri);
        } else if (isHttpUrl(uri)) {
            MainWebActivity.start(context, uri);
            result = true;
        }
        return result;
    }

    private static boolean routeByPname(Context context, String uri) {
        if (context == null) return false;
        Uri object = Uri.parse(uri);
        String path = object.getQueryParameter("pname");
        // Without a pname the link is reported as not handled, so the caller can fall back to
        // other handling.
        if (TextUtils.isEmpty(path)) return false;


        switch (path) {
            case PAGE_WEB:
                String h5Url = object.getQueryParameter("h5_url");
                // h5_url must itself be http or https. Otherwise nothing opens, but the call still
                // returns true.
                if (!TextUtils.isEmpty(h5Url) && isHttpUrl(h5Url)) {
                    MainWebActivity.start(context, h5Url);
                }
                break;
            case PAGE_VIDEO_DETAIL://需要获取params参数中的vid
                String vid = object.getQueryParameter("vid");
                if (!TextUtils.isEmpty(vid)) {
                    // Stops the list and default players and clears the list controller before
                    // opening the detail page, so no other video keeps playing.
                    ListPlaybackManager.getInstance().stop();
                    ListPlaybackManager.getInstance().clearController();
                    DefaultPlayer.getInstance().stop();
                    AutoPlayVideoActivity.startByVid(context, vid);
                }
                break;

            case PAGE_RECOMMEND:
                // Switches home to tab 0 first, even when no action follows.
                EventBus.getDefault().post(new PositionHolder(0));
                String action = object.getQueryParameter("action");
                String index = object.getQueryParameter("index");
                if (TextUtils.isEmpty(action)) {
                    // Returns true without posting a CountHolder when action is absent.
                    return true;
                }
                if (action.equalsIgnoreCase("play")) {
                    try {
                        // For example, action=play&index=3 posts CountHolder(3). A missing or
                        // non-numeric index throws NumberFormatException, which is logged and
                        // skipped, and tab 0 stays selected.
                        EventBusHelper.post(new CountHolder(Integer.parseInt(index)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PAGE_LOGIN:
                MainLoginActivity.startLoginIfNeeded(context);
                break;
            case PAGE_MSG_CENTER:
                MsgCenterActivity.start(context);
                break;
            case PAGE_HOME_TAB:
                try {
                    String position = object.getQueryParameter("position");
                    // For example, position=2 posts PositionHolder(2). A missing or non-numeric
                    // value throws, and the exception is caught and only logged.
                    EventBusHelper.post(new PositionHolder(Integer.parseInt(position)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PAGE_AUTHOR:
                String uid = object.getQueryParameter("uid");
                AuthorActivity.start(context, uid);
                break;
        }
        return true;
    }

    public static boolean isAppScheme(String uri) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(uri)) {
                String scheme = Uri.parse(uri).getScheme();
                if (!TextUtils.isEmpty(scheme) && (scheme.equalsIgnoreCase("tiantiankan") || scheme.equalsIgnoreCase("ttk"))) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isHttpUrl(String uri) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(uri)) {
                String scheme = Uri.parse(uri).getScheme();
                if (!TextUtils.isEmpty(scheme) && (scheme.equals("http") || scheme.equals("https"))) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
