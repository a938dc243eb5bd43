/*
 * Registers one broadcast receiver for ACTION_CLOSE_SYSTEM_DIALOGS and forwards its reason extra
 * to a single listener: "homekey" calls onHomePressed and "recentapps" calls onHomeLongPressed.
 * The registered flag pairs start with stop, so repeating either call does nothing.
 */
package app.vault.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells the vault screens when the Home or Recents key closes the system dialogs, so they can
 * lock by leaving. Between start and stop only.
 */
public class HomeKeyWatcher {

    public interface HomeKeyListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private HomeKeyListener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts that arrive before a listener is set, or that carry no reason, are
            // dropped; any other reason is ignored as well.
            if (listener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                listener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                listener.onHomeLongPressed();
            }
        }
    };

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setListener(HomeKeyListener listener) {
        this.listener = listener;
    }

    public void setHomeKeyListener(HomeKeyListener listener) {
        setListener(listener);
    }

    public void setOnHomePressedListener(HomeKeyListener listener) {
        setListener(listener);
    }

    public void start() {
        if (!registered) {
            // The flag keeps the receiver from being registered twice.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            registered = true;
        }
    }

    public void startWatch() {
        start();
    }

    public void stop() {
        // This guard stops a stop before start, or a second stop, from reaching
        // unregisterReceiver, which throws for a receiver that is not registered.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void stopWatch() {
        stop();
    }
}
