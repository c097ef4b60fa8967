/*
 * Builds share links for videos and posts, and hands them to the Umeng share SDK or straight to
 * the com.tencent.mm share screens through explicit Intents. The video link builders join vid, uid
 * and platform pairs onto the share URL base from AppConfigManager, and shareVideo and
 * shareVideoPage send that link on. The image-sharing methods turn files into Uris: a FileProvider
 * or file Uri for png/jpg/jpeg files, and a MediaStore entry for other formats. The render and
 * capture methods draw inflated layouts, activity windows and dialogs into Bitmaps.
 * saveWithdrawCashPoster chains rendering on the main thread with writing the file on a new
 * thread.
 */
package com.ralrizo.video.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.statusbar.StatusBarUtils;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AppInstallUtils;
import com.ralrizo.video.base.utils.bitmap.BitmapUtils;
import com.ralrizo.video.base.utils.guava.MapJoiner;
import com.ralrizo.video.base.utils.permission.PermissionUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.PopupDetailEntity;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 分享工具类
 */
public class ShareUtil {
    private static final String TAG = "ShareUtil";


    /**
     * Shares a video as a web card through ShareAction, on the platform given by media; it returns
     * at once when video or activity is null, and the result comes back only through listener.
     */
    public static void shareVideo(Activity activity, SHARE_MEDIA media, final NiceVideo video, UMShareListener listener) {
        if (video == null || activity == null) {
            return;
        }
        String shareUrl;

        // A null media still yields a link, whose platformName pair carries an empty value;
        // otherwise media.toString() names the platform in the link.
        if (media == null) {
            shareUrl = buildVideoShareUrlWithPlatform(video, "");
        } else {
            shareUrl = buildVideoShareUrlWithPlatform(video, media.toString());
        }

        // The video's pic becomes both the card thumbnail and the extra image, and its title is
        // passed to the web card through a and b.
        UMImage image = new UMImage(activity, video.getPic());
        UMWeb web = new UMWeb(shareUrl);
        web.setThumb(image);

        web.a(video.getTitle());
        web.b(video.getTitle());

        // Text-only targets get the title and link together in one string, separated by a newline
        // and a space.
        new ShareAction(activity)
                .withText(video.getTitle() + "\n " + shareUrl)
                .withSubject(video.getTitle())
                .withFollow(video.getTitle())
                .withExtra(image)
                .withMedia(web)
                .setPlatform(media)
                .setCallback(listener)
                .share();
    }

    /**
     * Joins the vid, uid, from=android and platformName pairs with MapJoiner and appends them to
     * the configured share video URL base; a null video gives an empty string, and the uid is read
     * from the current user with no emptiness check.
     */
    public static String buildVideoShareUrlWithPlatform(NiceVideo video, String platformName) {
        String url = "";
        if (video != null) {
            String vid = MapJoiner.on("=").join("vid", video.getVid());
            String uid = MapJoiner.on("=").join("uid", UserManager.getInstance().getUser().getUid());
            String from = MapJoiner.on("=").join("from", "android");
            String platform = MapJoiner.on("=").join("platformName", platformName);
            String videoShareUrl = MapJoiner.on("&").join(vid, uid, from, platform);
            url = AppConfigManager.getInstance().getShareVideoUrl() + videoShareUrl;
        }
        return url;
    }

    /**
     * Builds the link without platform or from pairs, and adds the uid pair only when the current
     * user's uid is non-empty.
     */
    public static String buildVideoShareUrl(NiceVideo video) {
        String url = "";
        if (video != null) {
            String uidUrl = "";
            String vidUrl = MapJoiner.on("=").join("vid", video.getVid());
            if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getUid())) {
                uidUrl = MapJoiner.on("=").join("uid", UserManager.getInstance().getUser().getUid());
            }
            // An empty uidUrl means no logged-in uid, so only the vid pair is appended after an
            // ampersand.
            if (TextUtils.isEmpty(uidUrl)) {
                url = AppConfigManager.getInstance().getShareVideoUrl() + "&" + vidUrl;
            } else {
                url = AppConfigManager.getInstance().getShareVideoUrl() + MapJoiner.on("&").join(vidUrl, uidUrl);
            }
        }
        return url;
    }


    /**
     * Sends one image file to the explicit timeline share component of the com.tencent.mm package.
     * If that package is not installed, only a toast is shown, and no Exception is thrown even for
     * a bad file.
     */
    public static void shareImageToWeixin(Context context, String description, File imageFile) throws Exception {
        if (AppInstallUtils.isAppInstalled("com.tencent.mm")) {
            // A null or missing file is rejected before any Intent is built, so callers must catch
            // the wrapped FileNotFoundException.
            if (imageFile == null || !imageFile.exists()) {
                throw new Exception(new FileNotFoundException("文件不存在"));
            }
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen, and the
            // read-grant flag lets the receiver open FileProvider content Uris.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setComponent(getWxTimelineComponent());
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra("Kdescription", description);

            String imagePath = imageFile.getAbsolutePath();
            // The suffix is the text after the last dot, so "/a/b.JPG" gives "JPG" and matches
            // case-insensitively; a path with no dot gives lastIndexOf -1 + 1 = 0, so the whole
            // path becomes the suffix and the MediaStore branch is taken.
            String suffix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
            // 常见图片格式直接用文件 Uri，其他格式先插入媒体库
            if (suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg")) {
                intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, imageFile));
            } else {
                // insertImageToMediaStore returns null when storage permission is missing, so this
                // branch falls back to the file Uri in that case.
                String mediaUri = insertImageToMediaStore(context, imageFile);
                intent.putExtra(Intent.EXTRA_STREAM, mediaUri != null ? Uri.parse(mediaUri) : getFileUri(context, imageFile));
            }
            // Errors from startActivity are not caught here and propagate through the declared
            // Exception.
            context.startActivity(intent);
        } else {
            ToastHelper.show(AppUtils.getString(R.string.is_not_wx_installed));
        }
    }

    /**
     * Sends several images in one ACTION_SEND_MULTIPLE Intent to the same timeline component, with
     * the same install check and toast fallback as the single-image method.
     */
    public static void shareImagesToWeixin(Context context, String description, List<File> imageFiles) throws Exception {
        if (AppInstallUtils.isAppInstalled("com.tencent.mm")) {
            // Only a null or empty list throws; a list whose files are all missing passes this
            // check.
            if (imageFiles == null || imageFiles.size() <= 0) {
                throw new Exception(new FileNotFoundException("文件不存在"));
            }
            ArrayList<Uri> imageUris = new ArrayList<>();
            int count = 0;
            for (File imageFile : imageFiles) {
                // Null or missing files are skipped and do not count, so the limit applies to
                // existing files only, and the loop stops when a tenth existing file is reached.
                if (imageFile != null && imageFile.exists()) {
                    // 最多分享 9 张
                    if (count >= 9) {
                        break;
                    }
                    String imagePath = imageFile.getAbsolutePath();
                    String suffix = imagePath.substring(imagePath.lastIndexOf(".") + 1);
                    // 常见图片格式直接用文件 Uri，其他格式先插入媒体库
                    if (suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg")) {
                        imageUris.add(getFileUri(context, imageFile));
                    } else {
                        String mediaUri = insertImageToMediaStore(context, imageFile);
                        imageUris.add(mediaUri != null ? Uri.parse(mediaUri) : getFileUri(context, imageFile));
                    }
                    count++;
                }
            }

            // If no file existed, imageUris is empty and the Intent is still sent with an empty
            // stream list.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("Kdescription", description);
            intent.setComponent(getWxTimelineComponent());
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            context.startActivity(intent);
        } else {
            ToastHelper.show(AppUtils.getString(R.string.is_not_wx_installed));
        }
    }

    /**
     * MediaStore.Images.Media.insertImage copies the file into the device image collection and
     * returns the new entry's Uri as a String, or null if the insert fails; callers parse it or
     * fall back to the file Uri.
     */
    private static String insertImageToMediaStore(Context context, File imageFile) throws FileNotFoundException {
        if (imageFile == null) {
            return "";
        }
        if (!PermissionUtils.isStoragePermitted()) {
            return null;
        }
        return MediaStore.Images.Media.insertImage(context.getContentResolver(),
                imageFile.getAbsolutePath(), imageFile.getName(), imageFile.getName());
    }

    private static String getFilePathFromUri(Context context, String contentUri) {
        // 查询不到路径时返回传入的 uri
        String imagePath = contentUri;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(Uri.parse(contentUri), proj, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            imagePath = cursor.getString(column_index);

            // 通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(imagePath)));
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imagePath;
    }

    /**
     * Shares a post as a mini-program card. The title, picture and link are chosen from the video,
     * and shareWebLinkToWeixin sends it; media must be non-null because its toString() goes into
     * the link.
     */
    public static void shareVideoPage(Activity activity, SHARE_MEDIA media, NiceVideo video, UMShareListener listener) {
        ShareEntity entity = new ShareEntity();
        // Text that is empty or the literal string "null" is replaced by an empty title and
        // description.
        if (!TextUtils.isEmpty(video.text) && !video.text.equals("null")) {
            entity.title = video.text;
            entity.description = video.text;
        } else {
            entity.title = "";
            entity.description = "";
        }

        // The page-type checks run in order and each overrides pic, so a text page always ends
        // with a null pic and the default push drawable thumbnail.
        if (video.isVideoPage()) {
            entity.pic = video.getPic();
        }

        if (video.isPicPage()) {
            entity.pic = video.imageInfos.get(0).bigImageUrl;
        }

        if (video.isTxtPage()) {
            entity.pic = null;
        }


        // media only labels the link here; the card itself is always sent to SHARE_MEDIA.WEIXIN by
        // shareWebLinkToWeixin.
        entity.sharelink = ShareUtil.buildVideoShareUrlWithPlatform(video, media.toString());
        // Page path opened inside the mini program, carrying the video id and the creator uid as
        // vid and ouid query values.
        entity.extra = "pages/detail/detail?vid=" + video.getVid() + "&ouid=" + video.getCrtuid();
        shareWebLinkToWeixin(activity, entity, listener);
    }

    /**
     * Wraps the entity in a UMMin card: sharelink as the web URL, the entity text through b and a,
     * and the mini-program path through d. It falls back to the push drawable when pic is empty.
     */
    private static void shareWebLinkToWeixin(Activity activity, ShareEntity entity, UMShareListener listener) {
        final UMImage image = TextUtils.isEmpty(entity.pic) ? new UMImage(activity, R.drawable.push) : new UMImage(activity, entity.pic);

        UMMin web = new UMMin(entity.sharelink);
        web.setThumb(image);  //缩略图
        web.b(entity.title);
        web.a(entity.description);
        web.d(entity.extra);
        // 小程序原始ID
        web.c("gh_XXXXXXXXXXXX");

        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener)
                .share();
    }

    /**
     * Generic web-card share for a prepared ShareEntity on any media. It does nothing for a null
     * activity or entity, and uses the launcher icon as thumbnail when pic is empty.
     */
    public static void shareEntity(Activity activity, SHARE_MEDIA media, ShareEntity entity, UMShareListener listener) {
        if (activity == null || entity == null) return;
        UMImage image;
        if (TextUtils.isEmpty(entity.pic)) {
            image = new UMImage(activity, R.drawable.ic_launcher);
        } else {
            image = new UMImage(activity, entity.pic);
        }
        UMWeb web = new UMWeb(entity.sharelink);
        web.setThumb(image);
        web.a(entity.description);
        web.b(entity.title);

        // The link is appended to the text unless the title already contains "http". A title "Hot
        // clip" becomes "Hot clip\n" plus the link, while a title that already carries a link is
        // sent as it is.
        new ShareAction(activity)
                .withText(TextUtils.isEmpty(entity.title) || !entity.title.contains("http") ? entity.title + "\n" + entity.sharelink : entity.title)
                .withSubject(entity.title)
                .withFollow(entity.title)
                .withExtra(image)
                .withMedia(web)
                .setPlatform(media)
                .setCallback(listener)
                .share();
    }

    /**
     * Puts the same text into every text extra and the description key of one ACTION_SEND Intent
     * aimed at the timeline component, with no install check first.
     */
    public static void shareTextToTimeline(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(getWxTimelineComponent());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        intent.putExtra(Intent.EXTRA_TITLE, text);
        intent.putExtra("Kdescription", text);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any start failure, such as no activity matching the explicit component, is printed and
        // reported with the share_fail toast instead of being thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(AppUtils.getString(R.string.share_fail));
        }
    }

    /**
     * Same text rule as shareEntity, but sends no media or image, so targets receive plain text
     * only; the subject gets the same combined string.
     */
    public static void shareEntityAsText(Activity activity, SHARE_MEDIA media, ShareEntity entity, UMShareListener listener) {
        if (activity == null || entity == null) return;

        new ShareAction(activity)
                .withText(TextUtils.isEmpty(entity.title) || !entity.title.contains("http") ? entity.title + "\n" + entity.sharelink : entity.title)
                .withSubject(TextUtils.isEmpty(entity.title) || !entity.title.contains("http") ? entity.title + "\n" + entity.sharelink : entity.title)
                .withFollow(entity.title)
                .setPlatform(media)
                .setCallback(listener)
                .share();
    }

    private static ComponentName getQqJumpComponent() {
        return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    private static ComponentName getWxImageComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /**
     * Explicit component used by every direct image and text share here, so the Intent goes to
     * that screen without a chooser.
     */
    private static ComponentName getWxTimelineComponent() {
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    }

    private static Uri getFileUri(Context context, File file) {
        Uri uri = null;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, "com.ralrizo.video" + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        }
        return uri;
    }

    /**
     * Draws the scroll view onto a white RGB_565 bitmap that is as wide as the view and rowHeight
     * tall, so content below rowHeight is clipped. A zero width or rowHeight makes createBitmap
     * throw, and the method then returns null.
     */
    public static Bitmap captureScrollView(ScrollView scrollView, int rowHeight) {
        Bitmap shareBitmap = null;
        try {
            shareBitmap = Bitmap.createBitmap(scrollView.getWidth(), rowHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(shareBitmap);
            canvas.drawColor(Color.WHITE);
            scrollView.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            shareBitmap = null;
        }
        return shareBitmap;
    }

    /**
     * Renders the withdraw-cash poster off-screen from the user's nick and portrait and the
     * entity's money and time. It returns null for a null context or entity.
     */
    public static Bitmap renderWithdrawCashPoster(Context context, PopupDetailEntity entity) {
        Bitmap shareBitmap = null;
        if (context == null || entity == null) return shareBitmap;

        View layout = LayoutInflater.from(context).inflate(R.layout.layout_weixin_withdraw_cash, null);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        // A detached inflated view has no size until measured and laid out: width is forced to the
        // screen width, and height may be at most the screen height, for example up to 1920 on a
        // 1080x1920 screen.
        layout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        TextView textView = layout.findViewById(R.id.weixin_withdraw_cash_withdraw_red_packet_name_tv);
        SimpleDraweeView draweeView = layout.findViewById(R.id.weixin_withdraw_cash_user_image_iv2);

        // The name and avatar come from the current user, not the entity, and an empty portrait
        // uses the default head drawable.
        textView.setText(UserManager.getInstance().getUser().getNick());
        String portrait = UserManager.getInstance().getUser().getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            draweeView.setImageResource(R.drawable.activity_myzoom_head_default);
        } else {
            draweeView.setImageURI(portrait, context);
        }

        if (entity != null) {

            TextView countTextView = layout.findViewById(R.id.weixin_withdraw_cash_withdraw_red_packet_money_tv);
            TextView money = layout.findViewById(R.id.weixin_withdraw_cash_withdraw_cash_money_tv);
            // Money is shown with two decimals, so 12.5 becomes "12.50".
            countTextView.setText(String.format("%1$1.2f", entity.money));
            money.setText(String.format("%1$1.2f", entity.money));

            TextView cash = layout.findViewById(R.id.weixin_withdraw_cash_detail_tv);
            cash.setText(AppUtils.getString(R.string.common_weixin_red_packet_title_str, entity.money));

            TextView timeTv = layout.findViewById(R.id.weixin_withdraw_cash_withdraw_red_packet_time_tv);
            String time = TimeFormatter.format(entity.timestamp, "HH:mm:ss");
            timeTv.setText(time);
        }

        // Enabling and building the drawing cache snapshots the laid-out view, and the cache is
        // released right after the bitmap reference is taken.
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        shareBitmap = layout.getDrawingCache(true);
        layout.destroyDrawingCache();

        // When BitmapUtils.isValid rejects the cached bitmap, the layout is drawn directly onto a
        // fresh screen-sized ARGB_8888 bitmap instead.
        if (!BitmapUtils.isValid(shareBitmap)) {
            shareBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            layout.draw(canvas);
        }
        return shareBitmap;
    }

    /**
     * Renders the alternate withdraw-cash layout from the entity's timestamp and money only, with
     * the same measure, layout, cache snapshot and fallback steps as renderWithdrawCashPoster.
     */
    public static Bitmap renderOriginWithdrawCashPoster(Context context, PopupDetailEntity entity) {
        Bitmap shareBitmap = null;
        if (context == null || entity == null) return shareBitmap;
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_weixin_origin_withdraw_cash, null);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        layout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        TextView time = layout.findViewById(R.id.origin_withdraw_cash_time_tv);
        TextView detailTime = layout.findViewById(R.id.origin_withdraw_cash_detail_time_tv);
        TextView money = layout.findViewById(R.id.origin_withdraw_cash_money_tv);
        TextView detailMoney = layout.findViewById(R.id.origin_withdraw_cash_detail_money_tv);

        // Passes two patterns to TimeFormatter: HH:mm for the headline time and MM月dd HH:mm for
        // the detail line.
        time.setText(TimeFormatter.format(entity.timestamp, "HH:mm"));
        detailTime.setText(TimeFormatter.format(entity.timestamp, "MM月dd HH:mm"));
        // The yuan sign and a space come before the amount, so 3 becomes "￥ 3.00".
        money.setText(String.format("￥ %1$1.2f", entity.money));
        detailMoney.setText(AppUtils.getString(R.string.common_weixin_pay_merchant_get_detail, entity.money));
        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        shareBitmap = layout.getDrawingCache(true);
        layout.destroyDrawingCache();

        if (!BitmapUtils.isValid(shareBitmap)) {
            shareBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            layout.draw(canvas);
        }
        return shareBitmap;
    }

    /**
     * Snapshots a view that the caller has already measured and laid out. The fallback canvas is
     * sized to the screen from the application context, not to the view.
     */
    public static Bitmap captureView(View layout) {
        Bitmap shareBitmap = null;

        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        shareBitmap = layout.getDrawingCache(true);
        layout.destroyDrawingCache();

        if (!BitmapUtils.isValid(shareBitmap)) {
            shareBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(AppUtils.getContext()), ScreenUtils.getScreenHeight(AppUtils.getContext()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            layout.draw(canvas);
        }
        return shareBitmap;
    }

    /**
     * Fills in the user's nick before measuring, so the text is in place when the layout is sized
     * and drawn.
     */
    public static Bitmap captureWithdrawCashLayout(Context context) {
        Bitmap shareBitmap = null;

        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.constrainlayout_weixin_withdraw_cash, null);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        TextView textView = layout.findViewById(R.id.weixin_withdraw_cash_withdraw_red_packet_name_tv);

        textView.setText(UserManager.getInstance().getUser().getNick());

        layout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));

        // The layout is placed over the full screen size instead of the measured size, so the
        // cache bitmap is screen-sized.
        layout.layout(0, 0, screenWidth, screenHeight);

        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache();
        shareBitmap = layout.getDrawingCache(true);
        layout.destroyDrawingCache();

        if (!BitmapUtils.isValid(shareBitmap)) {
            shareBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            layout.draw(canvas);
        }
        return shareBitmap;
    }

    /**
     * Takes the window's decor view from its drawing cache and crops off the status bar. For
     * example, a 1080x1920 decor with a 72-pixel status bar gives a 1080x1848 bitmap starting at
     * y=72.
     */
    public static Bitmap captureActivityScreen(Activity mActivity) {
        View view = mActivity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        Bitmap tempBitmap = view.getDrawingCache();
        // The crop is taken before the cache is disabled and destroyed, because the cache bitmap
        // is released by those calls.
        Bitmap bitmap = Bitmap.createBitmap(tempBitmap, 0, statusBarHeight, view.getWidth(), view.getHeight() - statusBarHeight);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Crops the activity screenshot as in captureActivityScreen, then paints the dialog window's
     * own snapshot onto it at the dialog's on-screen position.
     */
    public static Bitmap captureActivityWithDialog(Activity mActivity, Dialog mDialog) {
        View view = mActivity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity);
        Bitmap tempBitmap = view.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(tempBitmap, 0, statusBarHeight, view.getWidth(), view.getHeight() - statusBarHeight);

        View dialogDecorView = mDialog.getWindow().getDecorView();

        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        int[] dialogLocation = new int[2];
        dialogDecorView.getLocationOnScreen(dialogLocation);
        dialogDecorView.setDrawingCacheEnabled(true);
        dialogDecorView.buildDrawingCache();
        // The dialog decor is copied at its full size from its own drawing cache.
        Bitmap dialogBitmap = Bitmap.createBitmap(dialogDecorView.getDrawingCache(), 0, 0, dialogDecorView.getWidth(), dialogDecorView.getHeight());
        Canvas canvas = new Canvas(bitmap);
        // The dialog bitmap is painted at its on-screen position relative to the cropped screenshot.
        canvas.drawBitmap(dialogBitmap, dialogLocation[0] - viewLocation[0],
                dialogLocation[1] - viewLocation[1] - statusBarHeight, new Paint());
        // Both caches are destroyed only after the dialog has been drawn onto the returned bitmap.
        view.destroyDrawingCache();
        dialogDecorView.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Cold Observable: nothing runs until it is subscribed. It emits at most one File holding the
     * saved poster and completes empty when the entity or context is null or the bitmap is
     * invalid.
     */
    public static Observable<File> saveWithdrawCashPoster(final Context context, PopupDetailEntity entity) {
        // Rendering inflates and draws Views, so the entity is observed on the main thread first.
        return Observable.just(entity).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<PopupDetailEntity, Boolean>() {
            @Override
            public Boolean call(PopupDetailEntity poper) {
                boolean result = false;
                if (poper != null && context != null) {
                    if (poper.isWxChangePay()) {
                        result = true;
                    } else {
                        ShareUtil.renderWithdrawCashPoster(context, poper);
                        result = true;
                    }
                }
                return result;
            }
        }).map(new Func1<PopupDetailEntity, Bitmap>() {
            @Override
            public Bitmap call(PopupDetailEntity poper) {
                Bitmap posterBitmap;
                if (poper.isWxChangePay()) {
                    posterBitmap = ShareUtil.renderOriginWithdrawCashPoster(context, poper);
                } else {
                    posterBitmap = ShareUtil.renderWithdrawCashPoster(context, poper);
                }
                return posterBitmap;
            }
        }).filter(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                return BitmapUtils.isValid(bitmap);
            }
        }).observeOn(Schedulers.newThread()).map(new Func1<Bitmap, File>() {
            @Override
            public File call(Bitmap bitmap) {
                // The file name joins the share image directory, the current uid and
                // "withdrawcash", so each user has one poster file.
                File posterBackFile = new File(CacheDirs.getShareImageDir().concat(UserManager.getInstance().getUser().getUid()).concat("withdrawcash"));
                BitmapUtils.saveBitmap(posterBackFile, bitmap);
                return posterBackFile;
            }
        });
    }
}
