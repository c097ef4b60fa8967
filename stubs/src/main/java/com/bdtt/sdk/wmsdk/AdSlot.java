// Plain stand-in for the com.bdtt.sdk.wmsdk splash-ad SDK, which no registry here serves: it lets
// the app's code run and shows no ad; every ad request reports an error at once.
package com.bdtt.sdk.wmsdk;

/** Describes the ad asked for; the stand-in serves no ad, so it keeps nothing of it. */
public class AdSlot {

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
