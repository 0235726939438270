/*
 * Robolectric tests of the start path. Splash opens GetStarted on a first run, and opens the
 * region menu after four seconds once the "getstarted" flag is in the "fakegps" preferences.
 * GetStarted sets that flag; back during the wait cancels the menu; each menu button opens its
 * region. Tests that need a later start write the flag themselves before building Splash.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import static com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck.Screens.open;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void getStartedBefore() {
        // commit() writes synchronously, so the Splash built next already sees the flag; the file
        // name and key must match GetStarted's.
        RuntimeEnvironment.getApplication().getSharedPreferences("fakegps", Context.MODE_PRIVATE)
                .edit().putBoolean("getstarted", true).commit();
    }

    @Test
    public void firstStartOpensGetStarted() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Without the flag, Splash starts GetStarted during setup with no idling, and finishes.
        open(splash, GetStarted.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void getStartedStoresTheFlagAndOpensTheMenu() {
        GetStarted getStarted = open(Robolectric.buildActivity(Splash.class).setup().get(), GetStarted.class);
        getStarted.findViewById(R.id.mGetStarted).performClick();
        open(getStarted, FirstLayout.class);
        assertTrue(getStarted.isFinishing());
        assertTrue(getStarted.getSharedPreferences("fakegps", Context.MODE_PRIVATE).getBoolean("getstarted", false));
    }

    @Test
    public void laterStartOpensTheMenuAfterFourSeconds() {
        getStartedBefore();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 3900 ms nothing has started. The further 100 ms reaches 4000 ms and the delayed start
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        open(splash, FirstLayout.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheWaitCancelsIt() {
        getStartedBefore();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.onBackPressed();
        // Five seconds is past the four-second delay, so a start that back failed to cancel would
        // appear here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void menuOpensEachRegion() {
        // fromMenu asserts each intent names the expected class, so this test needs no assertions
        // of its own.
        Screens.fromMenu(R.id.mPunjab, Punjab.class);
        Screens.fromMenu(R.id.mSindh, Sindh.class);
        Screens.fromMenu(R.id.mKPK, KPK.class);
    }
}
