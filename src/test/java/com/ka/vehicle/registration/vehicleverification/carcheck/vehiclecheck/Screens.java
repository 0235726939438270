package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Moves from screen to screen as the host does: starts the activity that the last one asked for. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The region screen behind one of the menu's buttons. */
    static <T extends Activity> T fromMenu(int button, Class<T> screen) {
        FirstLayout menu = Robolectric.buildActivity(FirstLayout.class).setup().get();
        menu.findViewById(button).performClick();
        return open(menu, screen);
    }

    /** Line 0 (label) or 1 (value) of a row that Result drew into its mVehicle or mOwner list. */
    static String row(Activity result, int rows, int index, int line) {
        LinearLayout row = (LinearLayout) ((LinearLayout) result.findViewById(rows)).getChildAt(index);
        return ((TextView) row.getChildAt(line)).getText().toString();
    }

    /** Share without storage permission asks for it with code 0, and a denial toasts. */
    static void shareAsksForStorageAndADenialToasts(Activity page) {
        page.findViewById(R.id.mShareResult).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        page.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission needs to share details with others!!", ShadowToast.getTextOfLatestToast());
    }
}
