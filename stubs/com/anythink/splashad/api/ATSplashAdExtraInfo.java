// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): extra info of a dismissed splash ad.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
