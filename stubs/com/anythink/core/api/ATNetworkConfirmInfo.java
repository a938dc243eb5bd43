// Stand-in for the TopOn/AnyThink ad SDK (not served by Maven): download confirmation info.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
