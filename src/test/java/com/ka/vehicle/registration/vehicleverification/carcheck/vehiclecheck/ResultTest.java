/*
 * Robolectric tests of Result, which receives the lookup answer as a JSON string in the "json"
 * extra. Each [label, value] pair in "v" and "o" becomes a vehicle or owner row of two text lines.
 * The tests cover trimming, an empty "a" drawing no rows, sharing with and without storage
 * permission, and back finishing the screen.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import static com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * Labels and values carry stray spaces so the tests can see them trimmed: two vehicle rows and
     * one owner row.
     */
    private static final String RECORD = "{\"a\": \"1\", \"v\": [[\" Make \", \"Honda City \"], [\"Color\", \"Silver\"]], \"o\": [[\"Owner Name\", \" Sana Tariq\"]]}";

    private static Result show(String json) {
        // setup() runs create, start and resume, so the rows exist by the time it returns.
        return Robolectric.buildActivity(Result.class, new Intent().putExtra("json", json)).setup().get();
    }

    @Test
    public void drawsTrimmedVehicleAndOwnerRows() {
        Result result = show(RECORD);
        // One child per [label, value] pair in "v".
        assertEquals(2, ((LinearLayout) result.findViewById(R.id.mVehicle)).getChildCount());
        assertEquals("Make", row(result, R.id.mVehicle, 0, 0));
        assertEquals("Honda City", row(result, R.id.mVehicle, 0, 1));
        assertEquals("Sana Tariq", row(result, R.id.mOwner, 0, 1));
    }

    @Test
    public void drawsNothingWhenAIsEmpty() {
        // Only "a" changes; "v" and "o" still hold rows, yet none may be drawn.
        Result result = show(RECORD.replace("\"a\": \"1\"", "\"a\": \"\""));
        assertEquals(0, ((LinearLayout) result.findViewById(R.id.mVehicle)).getChildCount());
        assertEquals(0, ((LinearLayout) result.findViewById(R.id.mOwner)).getChildCount());
    }

    @Test
    public void shareWithPermissionSharesTheDetails() {
        // With the permission granted up front, the click shares at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Result result = show(RECORD);
        result.findViewById(R.id.mShareResult).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Robolectric draws no image, so the text fallback carries the rows.
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Owner rows come before vehicle rows, each written as label, colon, tab, value and
        // newline. startsWith allows more text after them.
        assertTrue(text, text.startsWith("Owner Name:\tSana Tariq\nMake:\tHonda City\nColor:\tSilver\n"));
    }

    @Test
    public void shareWithoutPermissionAsksAndADenialToasts() {
        // The same helper KpkTest applies to KPK_Result: Result must ask with request code 0 and
        // toast on denial.
        Screens.shareAsksForStorageAndADenialToasts(show(RECORD));
    }

    @Test
    public void backFinishes() {
        Result result = show(RECORD);
        result.onBackPressed();
        // Back must start finishing Result immediately, with nothing else handled first.
        assertTrue(result.isFinishing());
    }
}
