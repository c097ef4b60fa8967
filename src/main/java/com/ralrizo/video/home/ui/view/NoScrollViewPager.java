/*
 * ViewPager whose child-scroll check is answered by a settable flag, and whose default edge gutter
 * is set to zero by reflection in both constructors. setPrivateField writes any field declared on
 * ViewPager itself.
 */
package com.ralrizo.video.home.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;

public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
        resetGutterSize();
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetGutterSize();
    }

    public void setCanScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return scrollEnabled;
    }

    private void resetGutterSize() {
        // ViewPager takes drags that start inside its edge gutter without asking children; with
        // the default at 0 no gutter remains. A missing or inaccessible field is only printed, and
        // the default is left as it was.
        try {
            setPrivateField(this, "mDefaultGutterSize", 0);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * The field is looked up on ViewPager.class rather than on object's class, so object must be a
     * ViewPager or field.set throws IllegalArgumentException.
     */
    public static void setPrivateField(Object object, String fieldName, Object value) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException
    {
        // 取得私有属性
        Field field = ViewPager.class.getDeclaredField(fieldName);
        // 取消Java的权限检查
        field.setAccessible(true);
        // 设置对象的属性值
        field.set(object, value);
    }
}
