// Small working replacement for the Matisse image picker (com.zhihu.matisse), which no registry
// here serves: instead of its own gallery it opens the system picker with the chosen MIME types
// and hands back the picked images.
package com.zhihu.matisse;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The image types the app offers in the picker. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, WEBP);
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        Set<MimeType> set = EnumSet.of(type, rest);
        return Collections.unmodifiableSet(set);
    }

    /** The MIME type string, e.g. "image/jpeg". */
    @Override
    public String toString() {
        return mimeTypeName;
    }

    /** The type whose MIME string is given, or null. */
    static MimeType fromName(String name) {
        if (name == null) return null;
        for (MimeType type : values()) {
            if (type.mimeTypeName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
