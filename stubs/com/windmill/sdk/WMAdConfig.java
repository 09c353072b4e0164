// Stand-in for the WindMill (ToBid) ad SDK; see WindMillAd.
package com.windmill.sdk;

public class WMAdConfig {
    /**
     * No getter exposes the controller, so in this stub it decides nothing, whereas in the ToBid
     * SDK it governs which device data the SDK may read.
     */
    private final WMCustomController customController;

    private WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public static class Builder {
        private WMCustomController customController;

        public Builder customController(WMCustomController customController) {
            this.customController = customController;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(customController);
        }
    }
}
