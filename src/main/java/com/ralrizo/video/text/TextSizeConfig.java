/*
 * Keeps the home text size in a static field, loaded from the home_txt_size preference at startup
 * and written back to it by setTextSize.
 */
package com.ralrizo.video.text;

import com.ralrizo.video.TtkApplication;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.my.ui.dialog.TextSizeWheelDialog;

public class TextSizeConfig {

  public static float textSize ;

  public static void initTextSize(TtkApplication application) {
    textSize = PreferenceUtils.getFloat("home_txt_size"
            , (isHighDensity(application)) ? TextSizeWheelDialog.TxtSize.COMMON.getCode() : TextSizeWheelDialog.TxtSize.COMMON.getCode());
  }

  public static boolean isHighDensity(TtkApplication application) {
    // True above 400 dpi: a 480 dpi screen qualifies and a 320 dpi one does not.
    return application.getResources().getDisplayMetrics().densityDpi > 400;
  }

  public static float getTextSize() {
    return textSize;
  }

  public static void setTextSize(float textSize) {
    TextSizeConfig.textSize = textSize;
    PreferenceUtils.put("home_txt_size", textSize);
  }
}
