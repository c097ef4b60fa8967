/*
 * Detects the device maker once, at class load, by upper-casing Build.BRAND and testing it for
 * substrings. The results are exposed as constant flags, and more than one flag can be true.
 */
package com.ralrizo.video.base.utils.device;

import android.os.Build;

public class BrandFlags {

  public static final boolean isOppo;
  public static final boolean isVivo;
  public static final boolean isHuawei;
  public static final boolean isHonor;
  public static final boolean isSamsung;
  public static final boolean isNubia;
  public static final boolean isMeizu;
  public static final boolean isXiaomi;

  static {
    String brand = Build.BRAND.toUpperCase();
    isOppo = brand.contains("OPPO");
    isVivo = brand.contains("VIVO");
    isHuawei = brand.contains("HUAWEI");
    isHonor = brand.contains("HONOR");
    isSamsung = brand.contains("SAMSUNG");
    isNubia = brand.contains("NUBIA");
    isMeizu = brand.contains("MEIZU");
    // A plain substring test, so any brand containing MI sets this flag, e.g. XIAOMI or REDMI.
    isXiaomi = brand.contains("MI");
  }

  private BrandFlags() {}
}
