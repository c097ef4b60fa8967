/*
 * Tells whether the current process is the app's main process or its ":pushservice" process by
 * comparing the process name with the package name. Each check is cached through Suppliers.memoize
 * and wrapped in synchronizedSupplier, so the lookup runs on first use and later calls return the
 * stored answer.
 */
package com.ralrizo.video.common.util;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.ObjectUtils;
import com.ralrizo.video.base.utils.android.Processes;
import com.ralrizo.video.base.utils.guava.Supplier2;
import com.ralrizo.video.base.utils.guava.Suppliers;

/**
 * 用来判断是推送进程还是主进程
 */

public class ProcessUtil {
    private ProcessUtil() {
    }

    private static Supplier2<Boolean> mainProcessCheck = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<Boolean>() {
        @Override
        public Boolean get() {
            return ObjectUtils.equal(Processes.getProcessName(), AppUtils.getPackageName());
        }
    }));
    private static Supplier2<Boolean> pushProcessCheck = Suppliers.synchronizedSupplier(Suppliers.memoize(new Supplier2<Boolean>() {
        @Override
        public Boolean get() {
            // For example, package com.x gives "com.x:pushservice". A process with any other
            // suffix is neither main nor push.
            return ObjectUtils.equal(Processes.getProcessName(), AppUtils.getPackageName() + ":pushservice");
        }
    }));

    public static boolean isMainProcess() {
        return mainProcessCheck.get();
    }

    public static boolean isPushProcess() {
        return pushProcessCheck.get();
    }

}
