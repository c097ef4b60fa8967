/*
 * Blurs a bitmap in place with the platform's intrinsic Gaussian blur and returns the same bitmap
 * object. It copies the bitmap into a script allocation, blurs into a second allocation of the
 * same type, and copies the result back over the input.
 */
package com.ralrizo.video.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 *     desc   : 自 API 17 及以上设备的图片高斯模糊辅助类
 */
public class RenderScriptBlur {

  /**
   * desc : 使用 RenderScript 进行高斯模糊
   *
   * @param context    上下文
   * @param sentBitmap 原图
   * @param radius     模糊程度
   */
  @TargetApi(17)
  public static Bitmap blurBitmap(Context context, Bitmap sentBitmap, int radius) throws RSRuntimeException {
    RenderScript rs = null;
    Allocation input = null;
    Allocation output = null;
    try {
      rs = RenderScript.create(context);
      input = Allocation.createFromBitmap(rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
      output = Allocation.createTyped(rs, input.getType());

      // U8_4 is four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
      ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
      script.setInput(input);
      script.setRadius(radius);
      script.forEach(output);
      output.copyTo(sentBitmap);

    } finally {
      // Releases the context and both allocations even when a step throws.
      if (rs != null) {
        rs.destroy();
      }
      if (input != null) {
        input.destroy();
      }
      if (output != null) {
        output.destroy();
      }
    }
    return sentBitmap;
  }

}
