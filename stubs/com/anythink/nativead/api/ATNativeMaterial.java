// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): the content of a loaded native ad.
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    View getAdIconView();

    String getIconImageUrl();

    String getCallToActionText();

    View getAdMediaView(ViewGroup parent);

    String getAdChoiceIconUrl();

    String getAdFrom();

    View getAdLogoView();

    String getMainImageUrl();

    String getVideoUrl();
}
