// Stand-in for the SolarEngine SDK's config and its builder.
package com.reyun.solar.engine;

public class SolarEngineConfig {
    boolean gdprArea;
    boolean debugModel;
    boolean logEnabled;
    OnAttributionListener onAttributionListener;

    public void setOnAttributionListener(OnAttributionListener listener) {
        onAttributionListener = listener;
    }

    public static class Builder {
        private final SolarEngineConfig config = new SolarEngineConfig();

        public Builder isGDPRArea(boolean gdprArea) {
            config.gdprArea = gdprArea;
            return this;
        }

        public Builder isDebugModel(boolean debugModel) {
            config.debugModel = debugModel;
            return this;
        }

        public Builder logEnabled() {
            config.logEnabled = true;
            return this;
        }

        public SolarEngineConfig build() {
            return config;
        }
    }
}
