package com.ralrizo.video.device;

import com.ralrizo.video.device.params.DeviceParams;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The headers sent with every API call: the device parameters and, while a user is signed in,
 * that user's uid and sid, which the server needs to tell who is calling.
 */
public class CommonHeadersManager {

    public static final String HEADER_UID = "uid";
    public static final String HEADER_SID = "sid";

    private static final CommonHeadersManager INSTANCE = new CommonHeadersManager();

    private CommonHeadersManager() {
    }

    public static CommonHeadersManager getInstance() {
        return INSTANCE;
    }

    /**
     * Built on every call, so a login or logout shows up in the next request. HTTP headers carry
     * only printable ASCII, so any other value is sent URL-encoded in UTF-8.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, String> entry : DeviceParams.getInstance().getBaseParams().entrySet()) {
            headers.put(entry.getKey(), toHeaderValue(entry.getValue()));
        }
        if (UserManager.getInstance().hasStoredUser()) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                headers.put(HEADER_UID, toHeaderValue(user.getUid()));
                headers.put(HEADER_SID, toHeaderValue(user.getSid()));
            }
        }
        return headers;
    }

    private static String toHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                try {
                    return URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return "";
                }
            }
        }
        return value;
    }
}
