/*
 * Thin wrappers that send Firebase Analytics events and silently drop any call with a null context
 * or a null or empty event name.
 */
package app.update;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    public static void logEvent(Context context, String eventName, String messageKey, String messageValue) {
        if (context != null && eventName != null && !eventName.equals("")) {
            // A missing or empty key or value still logs the event, just with no parameters
            // instead of an empty bundle.
            if (messageKey == null || messageKey.equals("") || messageValue == null || messageValue.equals("")) {
                FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(messageKey, messageValue);
                FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
            }
        }
    }

    public static void logEvent(Context context, String eventName, Bundle params) {
        if (context != null && eventName != null && !eventName.equals("")) {
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        }
    }
}
