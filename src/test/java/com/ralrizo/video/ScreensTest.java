package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.my.ui.SettingActivity;
import com.ralrizo.video.splash.SplashActivity;
import com.ralrizo.video.splash.ui.dialog.PermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** One screen of each kind opened with its real layout, as a guest with no server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** A plain TtkBaseActivity: the login screen shows its title and the phone login form. */
    @Test
    public void loginScreenShowsItsTitleAndThePhoneForm() {
        Activity activity = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("请输入手机号", ((TextView) activity.findViewById(R.id.edt_phonenum)).getHint().toString());
    }

    /** A TtkSwipeBackActivity: settings shows its title and rows, and hides logout for a guest. */
    @Test
    public void settingScreenShowsItsTitleAndRowsToAGuest() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals("设置", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        View versionRow = activity.findViewById(R.id.layout_item_2_6);
        assertEquals("检查更新", ((TextView) versionRow.findViewById(R.id.item_feature)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_exit).getVisibility());
    }

    /** A BindingDialog: without the permissions the splash screen asks for them in its dialog. */
    @Test
    public void splashAsksForPermissionsInItsDialog() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        assertTrue(dialog.isShowing());
        assertEquals("下一步", ((TextView) dialog.findViewById(R.id.permission_next_tv)).getText().toString());
    }
}
