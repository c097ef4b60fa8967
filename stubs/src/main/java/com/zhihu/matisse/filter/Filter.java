// Small working replacement for the Matisse image picker (com.zhihu.matisse), which no registry
// here serves: instead of its own gallery it opens the system picker with the chosen MIME types
// and hands back the picked images.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/** Refuses picked items: filter answers a cause, or null to accept. */
public abstract class Filter {

    /** The types this filter looks at; other items pass untouched. */
    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    /** Whether the item's type is one of constraintTypes(). */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equalsIgnoreCase(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
