/*
 * Builds a small centered toast that shows a coin count and a message. The constructor makes a
 * platform Toast and reads its window parameters through reflection, so that size, gravity, format
 * and animation can be set on them directly. On devices where isHackSupported holds, it also wraps
 * the toast's show runnable or handler callback so that exceptions thrown inside are caught and
 * printed. Content and count are copied from a CoinPraiseInfo by create; the view is inflated on
 * the first show call.
 */
package com.ralrizo.video.common.view.bounty;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.device.BrandFlags;
import com.ralrizo.video.base.utils.logging.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CoinPraiseToast {
    private static final String TAG = "GoldToast";
    public static final int LONG_DURATION_MS = 3500;
    public static final int SHORT_DURATION_MS = 2000;
    private String content = "";
    private String num = "";
    private long duration = 0;
    private Object tnObject;
    private Field paramsField;
    private WindowManager.LayoutParams layoutParams;
    private View view;
    private Toast toast;
    private Context context;
    /**
     * Window animation style; setAnimation and show both copy it into layoutParams.
     */
    private int animation = android.R.style.Animation_Toast;

    private boolean landscape = false;

    /**
     * The application context is preferred, with the given context used when none is returned.
     */
    private CoinPraiseToast(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        setupToast();
    }

    private void setupToast() {
        landscape = this.context.getResources().getConfiguration().orientation == 2;
        tnObject = new Object();
        toast = new Toast(this.context);
        try {
            // Reaches the toast's inner object and its window parameters; if either field is
            // missing, both wrapping and reflection are skipped and the catch below runs.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnObject = tnField.get(toast);
            paramsField = tnObject.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) paramsField.get(tnObject);
            try {
                // wrap the toast's show runnable or handler so that exceptions thrown inside are caught
                if (tnObject != null && isHackSupported()) {
                    boolean res = false;
                    // The show runnable is wrapped first; the handler callback is the fallback
                    // when no runnable is found or it cannot be replaced.
                    Object mShow = getFieldValue(tnObject, "mShow");
                    if (mShow != null && mShow instanceof Runnable) {
                        Runnable r = (Runnable) mShow;
                        res = setFieldValue(tnObject, "mShow", new RunnableWrapper(r));
                    }
                    if (!res) {
                        Object mHandler = getFieldValue(tnObject, "mHandler");
                        if (mHandler != null && mHandler instanceof Handler) {
                            // Handler calls its callback before its own handleMessage, so this
                            // wrapper runs the handler's code inside a try block.
                            res = setFieldValue(mHandler, "mCallback", new HandlerCallbackWrapper((Handler) mHandler));
                        }
                    }
                    if (!res) {
                        Logger.error(TAG, new Object[]{"tryToHack error."});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Used when reflection failed, so the later writes always have a target; this object is
        // not attached to the toast.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
        }

        layoutParams.alpha = 1.0f;
        // Width and height come from dimension resources and are truncated to whole pixels.
        layoutParams.height = (int) AppUtils.getResources().getDimension(R.dimen.dimen_135dp);
        layoutParams.width = (int) AppUtils.getResources().getDimension(R.dimen.dimen_115dp);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        try {
            layoutParams.type = 2005;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window is attributed to this app's package.
        layoutParams.packageName = this.context.getPackageName();
        layoutParams.windowAnimations = this.animation;
        try {
            if (isMeizuMx()) {
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            }
        } catch (Exception e) {
        }
        // No vertical offset, so with center gravity the toast sits in the middle of the screen.
        layoutParams.y = 0;
    }

    private View createView() {
        // Inflated with no parent; the toast's window supplies the frame.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coin_praise, null);
        TextView coinNumTv = (TextView) view.findViewById(R.id.coin_num);
        TextView coinContantTv = (TextView) view.findViewById(R.id.coin_content);
        coinContantTv.setText(content);
        coinContantTv.setFocusableInTouchMode(false);
        // The count is formatted through a string resource, so the shown text depends on that
        // resource's pattern.
        coinNumTv.setText(AppUtils.getString(R.string.dialog_coin_praise_num,num));
        coinNumTv.setFocusableInTouchMode(false);
        return view;
    }

    public void show() {
        // The view is built once, from the content and count set at that moment; later setContent
        // or setNum calls do not change a view already created.
        if(view==null){
            view = createView();
        }
        // The flag value follows the orientation captured when the toast was constructed, not the
        // orientation at show time.
        if(landscape){
            layoutParams.flags = 408;
        }else{
            layoutParams.flags = 152;
        }
        // With plain CENTER there is no start or end side, so the result is CENTER in either
        // layout direction.
        layoutParams.gravity = GravityCompat.getAbsoluteGravity(Gravity.CENTER, ViewCompat.getLayoutDirection(view));
        try {
            if (toast != null) {
                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // Applied again just before showing, in case the animation changed after
                // construction.
                layoutParams.windowAnimations = animation;
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CoinPraiseToast setContent(String content) {
        this.content = content;
        return this;
    }

    public CoinPraiseToast setNum(String num) {
        this.num = num;
        return this;
    }

    public CoinPraiseToast setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public CoinPraiseToast setAnimation(int animation) {
        this.animation = animation;
        // layoutParams is never null after construction, so this write is always possible.
        layoutParams.windowAnimations = this.animation;
        return this;
    }

    /**
     * info must not be null; its content and count are copied into the new toast.
     */
    public static CoinPraiseToast create(Context context, CoinPraiseInfo info) {
        CoinPraiseToast toast = new CoinPraiseToast(context);
        toast.setContent(info.content);
        toast.setNum(info.num);
        return toast;
    }

    public CoinPraiseToast setView(View view) {
        this.view = view;
        return this;
    }

    public static class CoinPraiseInfo {
        public String content;
        public String num;

    }

    /**
     * Runs the wrapped runnable and prints any Throwable instead of letting it escape.
     */
    private class RunnableWrapper implements Runnable {
        private final Runnable wrapped;

        public RunnableWrapper(Runnable runnable) {
            this.wrapped = runnable;
        }

        @Override
        public void run() {
            try {
                wrapped.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private class HandlerCallbackWrapper implements Handler.Callback {
        private final Handler wrapped;

        public HandlerCallbackWrapper(Handler wrapped) {
            this.wrapped = wrapped;
        }


        @Override
        public boolean handleMessage(Message msg) {
            try {
                wrapped.handleMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Always true, so the handler never runs its own handleMessage a second time after
            // this wrapper has called it.
            return true;
        }
    }

    protected boolean isHackSupported() {
        // True only on API level 25, and only when BrandFlags.isOppo is set.
        return (Build.VERSION.SDK_INT > 24) && (Build.VERSION.SDK_INT < 26) && BrandFlags.isOppo ;
    }

    private boolean isMeizuMx() {
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.DEVICE.startsWith("mx") && Build.PRODUCT.startsWith("meizu_mx");
    }

    /**
     * Returns false when the field is not found or when any step of the write throws.
     */
    private static boolean setFieldValue(Object obj, String fieldName, Object value) {
        boolean result = true;
        Field field = findField(obj, fieldName);
        if (field != null) {
            try {
                // clear the final flag so that the field can be replaced
                if (Modifier.isFinal(field.getModifiers())) {
                    // Clears the final bit by masking; for example, modifiers 0x12 (private final)
                    // become 0x02.
                    Field modifiersField = Field.class.getDeclaredField("accessFlags");
                    modifiersField.setAccessible(true);
                    modifiersField.setInt(field, field.getModifiers() & (Modifier.FINAL ^ 0xFFFFFFFF));
                }
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(obj, value);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }


    /**
     * Returns null when the field is not found or cannot be read.
     */
    private static Object getFieldValue(Object object, String fieldName) {
        return readField(object, findField(object, fieldName));
    }

    private static Object readField(Object target, Field field) {
        Object o = null;
        if (field != null) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                o = field.get(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * Walks up from the object's own class and stops below Object, returning the first declared
     * field with that name, or null.
     */
    private static Field findField(Object obj, String fieldName) {
        Class<?> tempClass = obj.getClass();
        Field field = null;
        while (field == null && tempClass != Object.class) {
            try {
                field = tempClass.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                tempClass = tempClass.getSuperclass();
            }
        }
        return field;
    }
}
