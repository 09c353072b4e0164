// Stand-in for the WindMill (ToBid) ad SDK; see WindMillAd.
package com.windmill.sdk;

import java.util.ArrayList;
import java.util.List;

public class WMNetworkConfig {
    private final List<WMAdnInitConfig> configs;

    private WMNetworkConfig(List<WMAdnInitConfig> configs) {
        this.configs = configs;
    }

    List<WMAdnInitConfig> getConfigs() {
        return configs;
    }

    public static class Builder {
        private final List<WMAdnInitConfig> configs = new ArrayList<>();

        public Builder addInitConfig(WMAdnInitConfig config) {
            configs.add(config);
            return this;
        }

        public WMNetworkConfig build() {
            return new WMNetworkConfig(configs);
        }
    }
}
