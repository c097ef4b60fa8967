package com.ralrizo.video.base.utils.guava;

/**
 * Joins the string forms of values with a separator. A null value throws NullPointerException
 * unless a replacement was set with useForNull. Instances are immutable.
 */
public class Joiner {

    private final String separator;
    private final String nullText;

    private Joiner(String separator, String nullText) {
        this.separator = separator;
        this.nullText = nullText;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator, null);
    }

    /**
     * A joiner like this one that writes nullText in place of null values.
     */
    public Joiner useForNull(String nullText) {
        return new Joiner(separator, nullText);
    }

    public String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(toString(parts[i]));
        }
        return sb.toString();
    }

    private String toString(Object part) {
        if (part == null) {
            if (nullText == null) {
                throw new NullPointerException("null part and no useForNull text");
            }
            return nullText;
        }
        return part.toString();
    }
}
