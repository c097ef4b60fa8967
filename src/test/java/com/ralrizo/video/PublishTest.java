/*
 * Drives the app's publishing screens end to end under Robolectric, then checks the server's copy
 * of each post. Each test signs a user in with logIn and starts an AppHost. It reaches a screen
 * through openComposer or openShootScreen, fills the screen in and sends it, then pumps the host
 * with runUntil until the success toast or the next activity appears. The post is then looked up
 * by its text through upload, which reads the user's upload list from /api/vdo/myupld. Each test
 * uses its own phone number and post text. toast and text read the latest toast by walking its
 * custom view.
 */
package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrizo.video.home.ui.videoItem.BeforeView;
import com.ralrizo.video.publish.ui.PublishHomeActivity;
import com.ralrizo.video.publish.ui.PublishVideoActivity;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.ralrizo.video.shoot.ui.LocalVideoActivity;
import com.ralrizo.video.shoot.ui.ShootVideoActivity;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Composing a post from the bottom-tab publish button: a text post, and a picture post whose
 * pictures go up through the upload token and the Qiniu upload before the post is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends StubServerTest {

    @Test
    public void textPostIsSavedAsTheUsersUpload() throws Exception {
        // logIn both stores the user for the app and returns it, so upload can later query the
        // server as this same user.
        User me = logIn("13900000011");
        AppHost host = new AppHost();
        // The returned composer stays the activity whose views the test drives, even after other
        // screens open on top of it.
        Activity composer = openComposer(host);

        ((EditText) composer.findViewById(R.id.public_home_et)).setText("今天天气不错");
        // The title bar's right image is this screen's send button; sending with text only and no
        // media makes a text post.
        composer.findViewById(R.id.title_right_image).performClick();

        // Sending is asynchronous, so the host is pumped for up to 10 seconds until the latest
        // toast shows the success text; a false result fails with the message.
        assertTrue("no success shown", host.runUntil(() -> "发布成功".equals(toast()), 10000));
        // upload returns null when no post with this text is listed, so a missing post shows up
        // here as a NullPointerException rather than an assertion message.
        assertEquals("txt", upload(me, "今天天气不错").get("contenttype").getAsString());
        // A successful send finishes the composer.
        assertTrue(composer.isFinishing());
    }

    @Test
    public void picturePostUploadsEachPictureThenSavesThePost() throws Exception {
        User me = logIn("13900000012");
        AppHost host = new AppHost();
        Activity composer = openComposer(host);

        composer.findViewById(R.id.iv_select_pic).performClick();
        // The picture button starts a picker for a result; the shadow records that intent so the
        // test can answer it as the system picker would.
        ShadowActivity.IntentForResult picker = shadowOf(composer).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // Three files go into one multi-item ClipData; the first is built with 40, the number the
        // post's width is later checked against.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("a.png", 40, 30)));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("b.png", 30, 60))));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("c.png", 20, 20))));
        picked.setClipData(clip);
        // receiveResult delivers the picks to the composer's onActivityResult, and step lets the
        // preview grid lay out its rows before a child is touched.
        shadowOf(composer).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        host.step();
        // a picture taken out of the grid again is not sent
        ((RecyclerView) composer.findViewById(R.id.rv_media_preview)).getChildAt(2).findViewById(R.id.iv_close).performClick();
        // Stepping again lets the removal reach the grid before the text is typed and the post is
        // sent.
        host.step();
        ((EditText) composer.findViewById(R.id.public_home_et)).setText("两张图");
        composer.findViewById(R.id.title_right_image).performClick();

        // The wait is longer than for a text post because each remaining picture goes through the
        // token and upload before the post is sent.
        assertTrue("no success shown", host.runUntil(() -> "发布成功".equals(toast()), 20000));
        JsonObject post = upload(me, "两张图");
        assertEquals("pic", post.get("contenttype").getAsString());
        assertEquals(40, post.get("width").getAsInt());
        // Three picked minus one removed leaves 2; the server returns this count as a string,
        // while width is read as a number.
        assertEquals("2", post.get("contentpiccnt").getAsString());
    }

    @Test
    public void aVideoPickedFromTheDeviceIsUploadedAndPublished() throws Exception {
        // The clip is written before the app starts, so the local video list has one entry to
        // find.
        clipOnDevice("trip.mp4");
        User me = logIn("13900000014");
        AppHost host = new AppHost();
        Activity composer = openComposer(host);

        composer.findViewById(R.id.iv_select_video).performClick();
        // The wait requires exactly one row, so the pick below is made only after the scan has
        // listed the clip.
        assertTrue("no video list", host.runUntil(() -> host.top() instanceof LocalVideoActivity
                && ((RecyclerView) host.top().findViewById(R.id.local_video_recycleView)).getChildCount() == 1, 5000));
        Activity picker = host.top();
        // With the single row shown, the title's right button confirms the pick and returns to the
        // composer.
        picker.findViewById(R.id.title_right_btn).performClick();
        // The result is not asserted; the visibility check on the next line fails instead if the
        // composer did not come back with the video.
        host.runUntil(() -> host.top() == composer, 3000);
        assertEquals(View.VISIBLE, composer.findViewById(R.id.fl_publish_home_video_view).getVisibility());
        ((EditText) composer.findViewById(R.id.public_home_et)).setText("旅行小片");
        composer.findViewById(R.id.title_right_image).performClick();

        assertTrue("no success shown", host.runUntil(() -> "发布成功".equals(toast()), 20000));
        assertEquals("vdo", upload(me, "旅行小片").get("contenttype").getAsString());
    }

    @Test
    public void aVideoSentFromItsPublishScreenNeedsATitleAndLeadsToTheUploadList() throws Exception {
        // The clip goes into the app's cache dir, not the scanned external folder, since this test
        // hands it to PublishVideoActivity directly.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        Files.write(clip.toPath(), "\0\0\0\u0018ftypmp42 a walk".getBytes(StandardCharsets.UTF_8));
        User me = logIn("13900000015");
        AppHost host = new AppHost();
        host.launch();
        // The first launch may take long, hence the 30-second wait for the home screen.
        assertTrue(host.runUntil(() -> host.top() != null && host.top().getClass().getSimpleName().equals("MainHomeActivity"), 30000));
        LocalVideoInfo video = new LocalVideoInfo();
        video.path = clip.getPath();
        video.size = clip.length();
        // The LocalVideoInfo carries only path and size.
        PublishVideoActivity.start(host.top(), video);
        assertTrue(host.runUntil(() -> host.top() instanceof PublishVideoActivity, 3000));
        Activity screen = host.top();

        // The progress bar acts as this screen's send button; sending with an empty title only
        // shows the title-required toast.
        screen.findViewById(R.id.publish_video_send_progressBar).performClick();
        // The wait's result is ignored, so the following assertEquals reports the toast actually
        // shown.
        host.runUntil(() -> "请输入视频标题".equals(toast()), 1000);
        assertEquals("请输入视频标题", toast());
        ((EditText) screen.findViewById(R.id.publish_edit_text)).setText("散步");
        // a clip gone by the time it is sent fails, and the screen lets the user send it again
        byte[] walk = Files.readAllBytes(clip.toPath());
        // The bytes are kept in memory so the same clip can be written back after the failing
        // send.
        clip.delete();
        screen.findViewById(R.id.publish_video_send_progressBar).performClick();
        // The wait ends only when both the title box and the send button are enabled, the state in
        // which the user can send again.
        assertTrue("no second try", host.runUntil(() -> screen.findViewById(R.id.publish_edit_text).isEnabled()
                && screen.findViewById(R.id.publish_video_send_progressBar).isEnabled(), 10000));
        // Writing the same bytes back at the same path lets the retry send the file the screen was
        // started with.
        Files.write(clip.toPath(), walk);
        screen.findViewById(R.id.publish_video_send_progressBar).performClick();

        // This screen reports success by opening the upload list rather than by a toast.
        assertTrue("the upload list did not open", host.runUntil(() ->
                host.top().getClass().getSimpleName().equals("MyUpLoadListActivity"), 20000));
        assertEquals("vdo", upload(me, "散步").get("contenttype").getAsString());
    }

    @Test
    public void aClipPickedOnTheShootScreenIsPublished() throws Exception {
        clipOnDevice("lake.mp4");
        User me = logIn("13900000016");
        AppHost host = new AppHost();
        Activity shoot = openShootScreen(host);

        // Tapping the local-video label switches the shoot screen to its own clip list, which must
        // then show the one clip.
        tap(shoot.getWindow().getDecorView(), "本地视频");
        assertTrue("no video list", host.runUntil(() ->
                ((RecyclerView) shoot.findViewById(R.id.local_video_recycleView)).getChildCount() == 1, 5000));
        // On the shoot screen the title's right button takes the listed clip straight to
        // PublishVideoActivity.
        shoot.findViewById(R.id.title_right_btn).performClick();
        assertTrue("the pick opened no publish screen", host.runUntil(() -> host.top() instanceof PublishVideoActivity, 3000));
        ((EditText) host.top().findViewById(R.id.publish_edit_text)).setText("湖边");
        host.top().findViewById(R.id.publish_video_send_progressBar).performClick();

        assertTrue("the upload list did not open", host.runUntil(() ->
                host.top().getClass().getSimpleName().equals("MyUpLoadListActivity"), 20000));
        assertEquals("vdo", upload(me, "湖边").get("contenttype").getAsString());

        // Its row opens its page, which plays it and can be left.
        final Activity uploads = host.top();
        // The upload list loads asynchronously, so the test waits for the row with the post text
        // before tapping it.
        assertTrue(host.runUntil(() -> withText(uploads.getWindow().getDecorView(), "湖边") != null, 5000));
        tap(uploads.getWindow().getDecorView(), "湖边");
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("VideoDetailActivity"), 5000));
        // Lets the detail page settle before its views are searched for the BeforeView.
        host.runUntilStable(500, 5000);
        // Clicking the BeforeView starts playback, which played then checks against the vid the
        // server gave the upload.
        find(host.top().getWindow().getDecorView(), BeforeView.class).performClick();
        assertTrue(played(host, upload(me, "湖边").get("vid").getAsString()));
        // Back must return to the same upload list instance, not to a new one.
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> host.top() == uploads, 5000));
    }

    @Test
    public void theRecorderNeedsARecordingAndOpensItsPublishScreenWithIt() throws Exception {
        // Registering camera 0 and a 480p profile for it lets the recorder open a camera and set
        // up recording under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2500000, 30, 720, 480, 3, 96000, 44100, 1));
        logIn("13900000017");
        AppHost host = new AppHost();
        Activity shoot = openShootScreen(host);
        // The shoot screen shows both its local-video and shooting labels.
        assertTrue(AppHost.visibleTexts(shoot).containsAll(Arrays.asList("本地视频", "拍摄")));

        // Pressing next with nothing recorded must only show a toast and keep the recorder on top.
        shoot.findViewById(R.id.video_record_next).performClick();
        // Gives the toast time to be shown; toasts collects every toast, so the check does not
        // depend on it being the latest.
        host.runUntilStable(300, 1000);
        assertTrue(toasts().contains("还没有录制视频"));
        assertTrue("next without a recording left the recorder", host.top() == shoot);

        // Start and one step are enough for next to find a recording and open the publish screen.
        shoot.findViewById(R.id.video_record_start).performClick();
        host.step();
        shoot.findViewById(R.id.video_record_next).performClick();

        assertTrue("no publish screen", host.runUntil(() -> host.top() instanceof PublishVideoActivity, 3000));
        // The publish screen receives the recording as a LocalVideoInfo parcelable under
        // videoInfoKey.
        LocalVideoInfo recorded = host.top().getIntent().getParcelableExtra(PublishVideoActivity.videoInfoKey);
        // The file must sit under the record dir and be named TTKVID_, eight digits, an
        // underscore, six digits and .mp4; the failure message is the path itself.
        assertTrue(recorded.path, recorded.path.startsWith(CacheDirs.getRecordDir())
                && new File(recorded.path).getName().matches("TTKVID_\\d{8}_\\d{6}\\.mp4"));
    }

    @Test
    public void anEmptyPostIsRefusedAndSendingSignedOutOpensLogin() throws Exception {
        // Clearing the stored user makes the composer's send run signed out.
        UserManager.getInstance().clear();
        AppHost host = new AppHost();
        Activity composer = openComposer(host);

        // The composer is still empty here, yet login opens rather than the empty-post toast, so
        // the sign-in check comes before the content check.
        composer.findViewById(R.id.title_right_image).performClick();
        assertTrue("sending signed out did not open the login screen", host.runUntil(() ->
                host.top().getClass().getSimpleName().equals("MainLoginActivity"), 3000));

        // The user is stored while the login screen is open; finishing that screen returns to the
        // same composer.
        logIn("13900000013");
        host.top().finish();
        host.runUntil(() -> host.top() == composer, 3000);
        composer.findViewById(R.id.title_right_image).performClick();
        // The wait's result is ignored, so assertEquals reports the actual toast text.
        host.runUntil(() -> toast() != null, 1000);
        assertEquals("请输入内容或选择图片、视频", toast());
        // An empty post must leave the composer open on top.
        assertTrue("an empty post closed the composer", host.top() == composer);
    }

    /** The text of the latest toast, which the app builds with a view of its own. */
    private static String toast() {
        // Returns null when no toast was shown or the toast has no view; otherwise its text is
        // read from the view tree.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? null : text(toast.getView());
    }

    /**
     * Depth-first search that returns the first non-empty text under view; for a toast view
     * holding an image and a label, the image yields null and the label's text is returned.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // The instanceof test in the loop condition makes a view that is not a group end the loop
        // at once and return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return null;
    }

    /** Starts the app, waits for the home screen and taps the publish tab. */
    private static Activity openComposer(AppHost host) {
        // Waits up to 30 seconds for the home screen with its publish tab already in the view
        // tree, so the click below finds it.
        host.launch();
        assertTrue("no home screen", host.runUntil(() -> host.top() != null
                && host.top().getClass().getSimpleName().equals("MainHomeActivity")
                && host.top().findViewById(R.id.tab_public_iv) != null, 30000));
        host.top().findViewById(R.id.tab_public_iv).performClick();
        assertTrue("the publish tab opened no composer", host.runUntil(() ->
                host.top() instanceof PublishHomeActivity, 3000));
        return host.top();
    }

    /** Starts the app, waits for the home screen and taps the shooting row of the my tab. */
    private static Activity openShootScreen(AppHost host) {
        // Waits until the home screen shows the my-tab label, so tap has a view to hit.
        host.launch();
        assertTrue("no home screen", host.runUntil(() -> host.top() != null
                && host.top().getClass().getSimpleName().equals("MainHomeActivity")
                && withText(host.top().getWindow().getDecorView(), "我的") != null, 30000));
        tap(host.top().getWindow().getDecorView(), "我的");
        // Lets the my tab settle before its shoot row is looked up.
        host.runUntilStable(300, 3000);
        host.top().findViewById(R.id.my_item_shoot).performClick();
        assertTrue("no shooting screen", host.runUntil(() -> host.top() instanceof ShootVideoActivity, 5000));
        return host.top();
    }

    /** A short clip in the folder where the device keeps WeChat's videos. */
    private static void clipOnDevice(String name) throws Exception {
        // Marks external storage as mounted so the external storage directory counts as available
        // to the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/video");
        // The result of mkdirs is ignored, so a folder left from an earlier test is fine.
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), "\0\0\0\u0018ftypmp42 a short clip".getBytes(StandardCharsets.UTF_8));
    }

    /** Signs in through the server's SMS login, stored the way the login screen stores it. */
    private static User logIn(String phone) {
        // signIn gets the user from the server; setUser stores it where the app reads the
        // signed-in user.
        User user = signIn(phone);
        UserManager.getInstance().setUser(user);
        return user;
    }

    /** The user's upload with this text, as the server lists it, or null. */
    private static JsonObject upload(User me, String text) {
        // The upload list arrives either as data itself or under data.list; both shapes are
        // handled.
        JsonElement data = post("/api/vdo/myupld", me).get("data");
        JsonArray list = data.isJsonArray() ? data.getAsJsonArray() : data.getAsJsonObject().getAsJsonArray("list");
        for (JsonElement e : list) {
            // The first upload whose text matches exactly is returned.
            if (text.equals(e.getAsJsonObject().get("text").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
