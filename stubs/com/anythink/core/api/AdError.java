// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): the error every load reports, as this stand-in never fills.
package com.anythink.core.api;

public class AdError {
    private final String placementId;

    public AdError(String placementId) {
        this.placementId = placementId;
    }

    public String getFullErrorInfo() {
        return "no fill, placement " + placementId;
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
