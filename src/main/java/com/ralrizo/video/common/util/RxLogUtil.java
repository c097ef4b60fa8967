/*
 * installLogHook registers a global RxJava error handler whose render hook turns emitted values
 * into readable log text. BaseEntityData becomes URL, status, message, raw JSON and data as
 * labelled pairs. Collections are tagged with their own class and their first element's class, and
 * everything else goes through toLogString. RxJavaPlugins accepts only one registered error
 * handler, so this should be installed once.
 */
package com.ralrizo.video.common.util;

import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.base.utils.guava.Joiner;

import java.util.Collection;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 为Rx注册日志渲染，把发射的数据转成可读文本
 */

public class RxLogUtil {

    private RxLogUtil() {
    }

    public static void installLogHook() {
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            protected String render(Object o) {
                if (o == null) {
                    return "null";
                } else {
                    // Prints the current stack to stderr on every non-null render, so each
                    // rendered value also shows where rendering happened.
                    Thread.dumpStack();
                    if (o instanceof BaseEntityData) {
                        Object result = ((BaseEntityData) o).data;
                        String msg = ((BaseEntityData) o).message;
                        int code = ((BaseEntityData) o).status;
                        String jsonDataText = ((BaseEntityData) o).jsonData;
                        String url = ((BaseEntityData) o).requestUrl;
                        // Joiner puts "=" between every item, so labels and values alternate, for
                        // example "\n requestUrl=u=\ncode=200=\n msg=ok…"; null values print as
                        // NULL.
                        return Joiner.on("=")
                                .useForNull("NULL")
                                .join("\n requestUrl", url,
                                        "\ncode", code,
                                        "\n msg", msg,
                                        "\n jsonRawData", toLogString(jsonDataText),
                                        "\n result", toLogString(result));
                    } else if (o instanceof Collection<?>) {
                        String listClsName = o.getClass().getSimpleName();
                        Collection<?> collection = (Collection<?>) o;
                        if (collection.isEmpty()) {
                            return "空集合::" + listClsName;
                        } else {
                            // Only the first element's class is reported. For example, an
                            // ArrayList of Video renders as "ArrayList::Video::" followed by the
                            // whole list as JSON.
                            Object o1 = collection.iterator().next();
                            String resultClsName = o1.getClass().getSimpleName();
                            return Joiner.on("::")
                                    .join(listClsName, resultClsName,
                                            RxLogUtil.toLogString(o));
                        }
                    } else {
                        return toLogString(o);
                    }
                }
            }
        });
    }

    private static String toLogString(Object o) {

        String text = null;
        try {
            // If JSON serialization throws, this falls back to toString, or "null" for a null
            // value.
            text = JsonUtils.toJson(o);
        } catch (Throwable e) {
            text = o == null ? "null" : o.toString();
        }
        return text;
    }
}
