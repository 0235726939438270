package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import static com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck.Screens.fromMenu;
import static com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck.Screens.open;
import static com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import lookup.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    /**
     * A fresh server per test, so a test that stops its server early leaves the next test
     * unaffected.
     */
    private LookupServer server;

    @Before
    public void startServer() throws Exception {
        // Each new server publishes its port in the lookup.port property, so requests reach this
        // test's server even when an earlier server installed the URL handler.
        server = new LookupServer();
        // GetData's request runs at once; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void search(Activity screen, String number) {
        ((EditText) screen.findViewById(R.id.mRegistrationNumber)).setText(number);
        screen.findViewById(R.id.mSearch).performClick();
        // The request already ran inline, so idling the main looper delivers its result and
        // whatever follows: starting Result or showing a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the Result that the screen asked for and returns the first owner row's value. */
    private static String ownerShown(Activity screen) {
        return row(open(screen, Result.class), R.id.mOwner, 0, 1);
    }

    @Test
    public void punjabFindsTheRecordWithCodeAndNumberOrHyphen() {
        Punjab punjab = fromMenu(R.id.mPunjab, Punjab.class);
        search(punjab, "ABC 123");
        assertEquals("Imran Aslam", ownerShown(punjab));
        // The hyphenated form must reach the same record as the spaced one. Each
        // getNextStartedActivity call consumes an intent, so this reads the second search's
        // Result.
        search(punjab, "ABC-123");
        assertEquals("Imran Aslam", ownerShown(punjab));
    }

    @Test
    public void punjabToastsWhatWentWrong() {
        Punjab punjab = fromMenu(R.id.mPunjab, Punjab.class);
        // An unknown registration gets the server's empty answer: "a" empty and no rows. That
        // answer must surface as the no-record toast.
        search(punjab, "XYZ-999");
        assertEquals("Sorry no record was found!", ShadowToast.getTextOfLatestToast());
        // A number with neither a space nor a hyphen is refused with its own toast.
        search(punjab, "ABC123");
        assertEquals("Enter Valid Number....", ShadowToast.getTextOfLatestToast());
        // With the server stopped the connection fails, which must show the server-problem toast
        // rather than crash.
        server.stop();
        search(punjab, "ABC-123");
        assertEquals("There was a problem fetching results from server.", ShadowToast.getTextOfLatestToast());
        // None of the three failures may start Result.
        assertNull(shadowOf(punjab).getNextStartedActivity());
    }

    @Test
    public void sindhSendsTheCheckedVehicleType() {
        Sindh sindh = fromMenu(R.id.mSindh, Sindh.class);
        ((EditText) sindh.findViewById(R.id.mRegistrationCode)).setText("KDP");
        search(sindh, "782");
        assertEquals("Faisal Memon", ownerShown(sindh));
        ((RadioGroup) sindh.findViewById(R.id.mVehicleType)).check(R.id.mFourWheel);
        // The server compares v_type only for records that carry one. Checking mFourWheel sends a
        // different type, so the same KDP 782 no longer matches.
        search(sindh, "782");
        assertEquals("Sorry no record was found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenClosedDuringASearchClosesItsDialogAndOpensNoResult() {
        List<Runnable> requests = new ArrayList<>();
        // Requests are queued here instead of run, so both screens are still waiting when they are
        // destroyed.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<Sindh> sindh = Robolectric.buildActivity(Sindh.class).setup();
        ((EditText) sindh.get().findViewById(R.id.mRegistrationCode)).setText("KDP");
        search(sindh.get(), "782");
        ActivityController<Punjab> punjab = Robolectric.buildActivity(Punjab.class).setup();
        search(punjab.get(), "ABC 123");
        for (ActivityController<?> screen : List.of(sindh, punjab)) {
            screen.pause().stop().destroy();
        }
        // Each search showed one dialog, and destroying its screen must have dismissed it.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // Running the queued requests now delivers answers to destroyed screens, which must start
        // no Result.
        requests.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(sindh.get()).getNextStartedActivity());
        assertNull(shadowOf(punjab.get()).getNextStartedActivity());
    }

    @Test
    public void sindhWithAnEmptyFieldStartsNothing() {
        Sindh sindh = fromMenu(R.id.mSindh, Sindh.class);
        // The registration code was left empty, so Sindh must do nothing at all: no dialog, no
        // toast, no activity.
        search(sindh, "782");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sindh).getNextStartedActivity());
    }
}
