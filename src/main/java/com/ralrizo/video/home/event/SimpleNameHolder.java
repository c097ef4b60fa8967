/*
 * Captures a class's simple name at construction, so receivers compare names rather than Class
 * objects.
 */
package com.ralrizo.video.home.event;

/**
 * 保存类的简单名称
 */
public class SimpleNameHolder {
    public final String simpleName;

    public SimpleNameHolder(Class aClass) {
        this.simpleName = aClass.getSimpleName();
    }
}
