/*
 * Clears the background of the swipe layout's first child after the base onPostCreate, so content
 * behind it shows through.
 */
package com.ralrizo.video.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

public class TtkVideoSwipeBackActivity extends TtkSwipeBackActivity {

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    ViewGroup parentContent = (ViewGroup) getSwipeBackLayout().getChildAt(0);
    parentContent.setBackgroundColor(Color.TRANSPARENT);
  }
}
