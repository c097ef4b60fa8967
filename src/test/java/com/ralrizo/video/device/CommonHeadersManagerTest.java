package com.ralrizo.video.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The headers every API call sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHeadersManagerTest {

    @Test
    public void carryTheSessionWhileLoggedInAndNoneAfterLogout() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUid("1001");
        user.setSid("sid-1001");
        UserManager.getInstance().setUser(user); // as LoginPresenter saves a login
        Map<String, String> headers = CommonHeadersManager.getInstance().getHeaders();
        assertEquals("1001", headers.get(CommonHeadersManager.HEADER_UID));
        assertEquals("sid-1001", headers.get(CommonHeadersManager.HEADER_SID));

        UserManager.getInstance().clear(); // as LogoutHelper.logout
        headers = CommonHeadersManager.getInstance().getHeaders();
        assertFalse(headers.containsKey(CommonHeadersManager.HEADER_UID));
        assertFalse(headers.containsKey(CommonHeadersManager.HEADER_SID));
    }
}
