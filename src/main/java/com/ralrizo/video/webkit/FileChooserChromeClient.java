/*
 * Connects a WebView's page events to a WebViewCallback and handles file uploads. Progress, title
 * and window-close events go to the listener, and JavaScript alert and confirm are shown as app
 * dialogs whose buttons settle the JsResult. Both file-chooser entry points store their
 * ValueCallback and launch a system chooser for gallery pick, content picking or camera capture
 * under REQUEST_FILE_CHOOSER. The host must forward onActivityResult here, which delivers the
 * chosen URI, or the camera file, to whichever callback is pending and then clears it. The context
 * is held through a SoftReference, so each use goes through getContext() and checks for null.
 */
package com.ralrizo.video.webkit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.dialog.TipDialog;
import com.ralrizo.video.base.ui.dialog.TwoButtonDialog;
import com.ralrizo.video.base.utils.AppUtils;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * FileChooser Chrome Client
 * Responsible for showing a fileupload dialog in the webview.
 **/
public class FileChooserChromeClient extends WebChromeClient {

    private static final String TAG = FileChooserChromeClient.class.getSimpleName();

    /**
     * Request code given to startActivityForResult; onActivityResult ignores results carrying any
     * other code.
     */
    public static final int REQUEST_FILE_CHOOSER = 10;
    public static final int REQUEST_ALT = 11;
    /**
     * Soft reference, so getContext can return null after collection. When it does, an alert
     * confirms at once, a confirm cancels at once and the chooser launches nothing.
     */
    private SoftReference<Context> contextRef;
    /**
     * Pending callback for the single-URI openFileChooser entry points. It is set before launching
     * and cleared once it has received a value.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending callback for onShowFileChooser. It takes precedence over fileCallback when a result
     * arrives.
     */
    private ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Camera output path. It is rewritten by createCameraIntent on every launch and read back when
     * a RESULT_OK result arrives with no intent.
     */
    private String cameraImagePath;
    private WebViewCallback listener;

    public FileChooserChromeClient(Context context, WebViewCallback listener) {
        this.contextRef = new SoftReference<Context>(context);
        this.listener = listener;
    }

    /**
     * Exceptions from show() are printed and swallowed, so in that case the listener is never
     * called.
     */
    private static void showConfirmDialog(Context context, String content, TipDialog.ConfirmListener listener) {
        if (context != null) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setContent(content);
            confirmDialog.setOnConfirmListener(listener);
            try {
                confirmDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as showConfirmDialog, with a title and a three-way listener.
     */
    private static void showOptionDialog(Context context, String title, String content, OptionDialog.DialogActionListener listener) {
        if (context != null) {
            OptionDialog optionDialog = new OptionDialog(context);
            optionDialog.setTitleText(title);
            optionDialog.setContent(content);
            optionDialog.setmOnClickListener(listener);
            try {
                optionDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (listener != null) {
            listener.onScriptCall(title);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (listener != null) {
            listener.onReload();
        }
        super.onCloseWindow(window);
    }

    /**
     * url - the location of the content
     * message - the content of the alert
     **/
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true below tells WebView the alert is handled here. The script stays blocked
        // until result.confirm() runs, either immediately when no context is left or from the
        // dialog's confirm listener.
        if (getContext() == null) {
            result.confirm();
        } else {
            showConfirmDialog(getContext(), message, new TipDialog.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    result.confirm();
                    dialog.dismiss();
                }
            });
        }
        return true;
    }


    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Cancel, confirm and dismissal map to result.cancel(), result.confirm() and
        // result.cancel(). Without a context the request is cancelled at once.
        if (getContext() == null) {
            result.cancel();
        } else {
            showOptionDialog(getContext(), AppUtils.getString(R.string.global_tip), message, new OptionDialog.DialogActionListener() {
                @Override
                public void onCancel(TwoButtonDialog dialog) {
                    result.cancel();
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(TwoButtonDialog dialog) {
                    result.confirm();
                    dialog.dismiss();
                }

                @Override
                public void onDismissed(TwoButtonDialog dialog) {
                    result.cancel();
                    dialog.dismiss();
                }
            });
        }
        return true;
    }

    private Context getContext() {
        return (contextRef != null && contextRef.get() != null) ? contextRef.get() : null;
    }

    /**
     * The legacy entry points chain with empty strings: openFileChooser, then
     * openFileChooserAccept, then openFileChooserFull. acceptType and capture are never read, so
     * every path reaches launchChooser with fileCallback set.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openFileChooserAccept(valueCallback, "");
    }

    public void openFileChooserAccept(ValueCallback valueCallback, String acceptType) {
        openFileChooserFull(valueCallback, acceptType, "");
    }

    public void openFileChooserFull(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        this.fileCallback = valueCallback;
        this.launchChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // fileChooserParams is ignored. Returning true commits this client to calling
        // valueCallback later, which onActivityResult or the failure path in launchChooser does.
        this.fileCallbackArray = valueCallback;
        this.launchChooser();
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage newMessage) {
        // The message parts are read and discarded; the return value comes from super.
        if (newMessage != null) {
            newMessage.message();
            newMessage.lineNumber();
            newMessage.sourceId();
            newMessage.message();
        }
        return super.onConsoleMessage(newMessage);
    }

    public void launchChooser() {
        try {
            // Only an Activity context can start the chooser. Any other context starts nothing and
            // leaves the callback pending. If launching throws, pending callbacks receive null so
            // the page's file input is not left waiting.
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(createChooserIntent(), REQUEST_FILE_CHOOSER);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(null);
                fileCallbackArray = null;
            }
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    private Intent createChooserIntent() {
        Intent imageIntent = new Intent();
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        imageIntent.setAction(Intent.ACTION_GET_CONTENT);

        // createCameraIntent runs on every launch, so a new cameraImagePath is set even if the
        // user never picks the camera.
        Intent intent = createChooser(createImageIntent(), createCameraIntent());
        intent.putExtra(Intent.EXTRA_INTENT, imageIntent);
        return intent;
    }

    private Intent createChooser(Intent... extraIntents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        return chooser;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Target directory is DCIM/browser-photos; the result of mkdirs is not checked.
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        cameraDataDir.mkdirs();

        // The file name is the current time in milliseconds followed by .jpg, so each launch gets
        // a fresh name.
        cameraImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        return cameraIntent;
    }

    private Intent createVideoIntent() {
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        return videoIntent;
    }

    private Intent createAudioIntent() {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        return intent;
    }

    private Intent createImageIntent() {
        Intent ImageIntent = new Intent(Intent.ACTION_PICK);
        ImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return ImageIntent;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Returns early unless a context exists, the request code matches and a callback is
            // pending.
            if (getContext() == null || requestCode != REQUEST_FILE_CHOOSER || (fileCallback == null && fileCallbackArray == null))
                return; //not handled

            // The result is the intent's data only when the result is RESULT_OK and an intent came
            // back; otherwise it is null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // RESULT_OK without an intent is taken as a camera capture. If the file exists, its
            // URI is used and a media-scanner broadcast makes it visible to other apps.
            if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(cameraImagePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // The array callback gets its own handling, which re-reads the intent. The single
            // callback receives the result, which is null on cancel.
            if (fileCallbackArray != null) {
                handleFileResult(requestCode, resultCode, intent);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(21)
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        if (getContext() == null || requestCode != REQUEST_FILE_CHOOSER || fileCallbackArray == null)
            return;
        Uri[] result = null;
        // Any result other than RESULT_OK leaves result null, and that null is still delivered,
        // which resets the page's file input.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData carries multiple selections, but a non-null data string then replaces
                // the array with one URI. Example: three clip items plus a data string deliver a
                // single URI.
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    result = new Uri[]{Uri.parse(dataString)};
            } else {
                // Same camera fallback as onActivityResult, for RESULT_OK with no intent.
                File cameraFile = new File(cameraImagePath);
                if (cameraFile.exists()) {
                    Uri cameraPicUri = Uri.fromFile(cameraFile);
                    result = new Uri[]{cameraPicUri};
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraPicUri));
                }
            }
        }
        // Called exactly once per handled result, then cleared so a later result cannot reach a
        // stale callback.
        fileCallbackArray.onReceiveValue(result);
        fileCallbackArray = null;
    }


    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
