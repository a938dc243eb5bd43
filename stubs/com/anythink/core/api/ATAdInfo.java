// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): what a shown ad reports; never made here, as no ad fills.
package com.anythink.core.api;

public interface ATAdInfo {
    String getAdNetworkType();

    String getCurrency();

    int getNetworkFirmId();

    String getNetworkPlacementId();

    double getPublisherRevenue();

    String getTopOnAdFormat();
}
