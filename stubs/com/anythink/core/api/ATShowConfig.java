// Stand-in for the ad SDK (com.anythink), not the real one.
package com.anythink.core.api;

public class ATShowConfig {
    final String scenarioId;

    private ATShowConfig(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public static class Builder {
        private String scenarioId;

        public Builder scenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(scenarioId);
        }
    }
}
