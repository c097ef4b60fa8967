package com.ralrizo.video.common.util;

import android.support.v4.content.FileProvider;

/**
 * 用于覆盖manifest里的provider
 */
public class MyFileProvider extends FileProvider {
}
