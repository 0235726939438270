package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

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
        FirstLayout menu = Robolectric.setupActivity(FirstLayout.class);
        menu.findViewById(button).performClick();
        return open(menu, screen);
    }
}
