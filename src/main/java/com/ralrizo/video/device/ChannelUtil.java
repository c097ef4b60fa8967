/*
 * Reads the install channel written into the APK by the Walle library and exposes its name, code
 * and extra. Each getter asks channelSupplier, which wraps createChannelInfo in the Suppliers
 * memoize and synchronized wrappers. isAltChannel compares the code with one fixed value.
 */
package com.ralrizo.video.device;

import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.guava.Supplier2;
import com.ralrizo.video.base.utils.guava.Suppliers;
import com.meituan.android.walle.WalleChannelReader;

import java.util.Map;

public class ChannelUtil {
    private static final String CLASS_TAG = ChannelUtil.class.getSimpleName();
    private static final ChannelInfo DEFAULT_CHANNEL = new ChannelInfo("10000", "guangwang", "");
    private static final String ALT_CHANNEL_CODE="10002";

    static final class ChannelInfo {
        String channelName;
        String channelCode;
        String channelExtra;

        public ChannelInfo(String channelName, String channelCode, String channelExtra) {
            this.channelName = channelName;
            this.channelCode = channelCode;
            this.channelExtra = channelExtra;
        }

        @Override
        public String toString() {
            return "TtkChannelInfo{" +
                    "channelName='" + channelName + '\'' +
                    ", channelCode='" + channelCode + '\'' +
                    ", channelExtra='" + channelExtra + '\'' +
                    '}';
        }
    }

    private static final Supplier2<ChannelInfo> channelSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(
            new Supplier2<ChannelInfo>() {
                @Override
                public ChannelInfo get() {
                    return createChannelInfo();
                }

                public ChannelInfo createChannelInfo() {
                    // channelInfo is the DEFAULT_CHANNEL object itself, so the lines below
                    // overwrite that shared constant in place rather than a copy.
                    ChannelInfo channelInfo = DEFAULT_CHANNEL;
                    // Baseline before reading the APK: name guangwang and code 10000, with the
                    // extra left untouched.
                    channelInfo.channelName = "guangwang";
                    channelInfo.channelCode = String.valueOf(10000);
                    com.meituan.android.walle.ChannelInfo ttkChannelInfo = WalleChannelReader.getChannelInfo(AppUtils.getContext());
                    // With no Walle data in the APK the baseline values are returned.
                    if (ttkChannelInfo != null) {
                        channelInfo.channelName = ttkChannelInfo.getChannel();
                        Map<String, String> extra = ttkChannelInfo.getExtraInfo();
                        if (extra != null) {
                            // Replaces the code with the channelcode entry, which is null when
                            // that key is absent; with no extra map the code stays 10000.
                            channelInfo.channelCode = extra.get("channelcode");
                        }
                    }
                    return channelInfo;
                }
            }
    ));

    public static String getChannelName() {
        return channelSupplier.get().channelName;
    }

    public static String getChannelCode() {
        return channelSupplier.get().channelCode;
    }

    public static String getChannelExtra() {
        return channelSupplier.get().channelExtra;
    }

    public static boolean isAltChannel(){
        String chanelCode = getChannelCode();
        // Calling equals on the constant means a null code simply gives false; code 10002 gives
        // true, 10000 gives false.
        return (ALT_CHANNEL_CODE.equals(chanelCode));
    }

}
