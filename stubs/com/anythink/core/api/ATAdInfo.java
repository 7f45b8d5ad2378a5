// Stand-in for the ad SDK (com.anythink), not the real one.
package com.anythink.core.api;

/**
 * Describes the ad being shown: its placement and the scenario of the show config.
 */
public class ATAdInfo {
    private final String placementId;
    private final String scenarioId;

    public ATAdInfo(String placementId, ATShowConfig config) {
        this.placementId = placementId;
        this.scenarioId = config == null ? null : config.scenarioId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", scenarioId=" + scenarioId + "}";
    }
}
