package com.ralrizo.video.base.utils.guava;

/**
 * Joins query-string parts: on("=") joins a key and its value, on("&") joins the key=value
 * pairs. A null part is written as "", so a missing value still gives its key ("uid=").
 */
public class MapJoiner {

    private final String separator;

    private MapJoiner(String separator) {
        this.separator = separator;
    }

    public static MapJoiner on(String separator) {
        return new MapJoiner(separator);
    }

    public String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }
}
