// Plain stand-in for the com.bdtt.sdk.wmsdk splash-ad SDK, which no registry here serves: it lets
// the app's code run and shows no ad; every ad request reports an error at once.
package com.bdtt.sdk.wmsdk;

/** Settings for TTAdSdk.init. */
public class TTAdConfig {
    private final String appId;
    private final String appName;

    private TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
