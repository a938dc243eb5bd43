/*
 * Checks what happens when no ad ever fills. The home screen must hide both ad placeholders and
 * show its content. A full trip of the app to the background and back must bring up no dialog and
 * leave AdManager.adShowing false. Before Home is built, the test removes the app-open observers
 * that earlier tests left on the shared process lifecycle. It also creates the lifecycle-process
 * provider so ProcessLifecycleOwner follows this activity.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ralmerex.video.photo.recovery.Ads.AppOpenManagerTopOn;
import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.TestSupport;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: no ad ever fills, so each placement falls back and the user goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void homeSlotAndAppOpenAdFallBackAndHomeStaysUsable() throws Exception {
        TestSupport.storage();
        // This must run before Home is built, so that only the observer of this test's application
        // stays registered on the process lifecycle.
        dropEarlierTestsObservers();
        // Android creates the manifest's providers at process start; Robolectric only on demand.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "lifecycle-process");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        HomeActivity screen = home.get();
        // Both shimmer placeholders end up GONE after idling, meaning the slots collapsed instead
        // of waiting on an ad.
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_native_300).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_banner_medium_rectangle).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_main_one).getVisibility());

        // Stopping and restarting the only activity takes the process lifecycle to the background
        // and back to RESUMED, which is the moment an app-open ad would show.
        home.pause().stop();
        TestSupport.idle();
        home.restart().resume();
        TestSupport.idle();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // No dialog and a false adShowing mean the app-open fallback let the user return straight
        // to Home.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AdManager.adShowing);

        // Home ends stopped, so the process lifecycle is not left resumed for the next test in the
        // same JVM.
        home.pause().stop();
        TestSupport.idle();
    }

    /** ProcessLifecycleOwner outlives a test here (one JVM): forget the App observers of earlier tests. */
    @SuppressWarnings("unchecked")
    private static void dropEarlierTestsObservers() throws Exception {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Reads the registry's private observer map through reflection, because LifecycleRegistry
        // has no public way to list its observers.
        Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        map.setAccessible(true);
        List<LifecycleObserver> stale = new ArrayList<>();
        // Observers are collected first and removed afterwards, so the map is never changed while
        // it is being iterated.
        for (Map.Entry<LifecycleObserver, ?> e : (Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(process)) {
            // Only app-open observers bound to a different application are stale; the observer of
            // the current test's application is kept.
            if (e.getKey() instanceof AppOpenManagerTopOn
                    && ((AppOpenManagerTopOn) e.getKey()).application != RuntimeEnvironment.getApplication()) {
                stale.add(e.getKey());
            }
        }
        stale.forEach(process::removeObserver);
    }
}
