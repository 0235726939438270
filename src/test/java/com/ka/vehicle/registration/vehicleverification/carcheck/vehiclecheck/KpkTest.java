/*
 * Robolectric tests of the KPK region screen. Each test reaches the screen through the menu, fills
 * the district spinner, vehicle-type radio group and number, and clicks search. The tests then
 * check one of three outcomes: the URL passed to KPK_Result, the toast for missing input, or the
 * storage-permission request on share. The checks stop at the URL, so no server is involved.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import static com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck.Screens.fromMenu;
import static com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KpkTest {
    /**
     * Shared prefix of the expected lookup URL; each test appends a district name, a dtype and
     * reg_no.
     */
    private static final String LOOKUP = "https://www.kpexcise.gov.pk/mvrecords/getmvr.php?dname=";

    /**
     * district is a spinner position and type a radio-button id. The screen is returned so callers
     * can open the activity it asked for.
     */
    private static KPK search(int district, int type, String number) {
        KPK kpk = fromMenu(R.id.mKPK, KPK.class);
        ((Spinner) kpk.findViewById(R.id.mDistrict)).setSelection(district);
        ((RadioGroup) kpk.findViewById(R.id.mVehicleType)).check(type);
        ((EditText) kpk.findViewById(R.id.mRegistrationNumber)).setText(number);
        kpk.findViewById(R.id.mSearch).performClick();
        return kpk;
    }

    @Test
    public void registeredSearchOpensTheRecordPage() {
        KPK_Result page = open(search(19, R.id.mRegistered, "ABC 123"), KPK_Result.class);
        // Spinner position 19 yields "peshawar", and the space in "ABC 123" arrives
        // percent-encoded as %20.
        String url = LOOKUP + "peshawar&dtype=reg&reg_no=ABC%20123";
        assertEquals(url, page.getIntent().getStringExtra("url"));
        // The same URL must be both the intent extra and what KPK_Result's WebView loaded.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webViewKPK)).getLastLoadedUrl());
    }

    @Test
    public void otherTypeSearchesTemporaryRecords() {
        // mTemporary yields dtype=temp where mRegistered yields reg; position 1 yields
        // "abbottabad".
        KPK_Result page = open(search(1, R.id.mTemporary, "1234"), KPK_Result.class);
        assertEquals(LOOKUP + "abbottabad&dtype=temp&reg_no=1234", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void noDistrictOrNoNumberToasts() {
        // Position 0 counts as no district chosen. The second search below, with a district but an
        // empty number, expects the same toast text.
        KPK kpk = search(0, R.id.mRegistered, "ABC 123");
        assertEquals("select district", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast keeps the second assertion from passing on the first
        // search's toast.
        ShadowToast.reset();
        search(19, R.id.mRegistered, "");
        assertEquals("select district", ShadowToast.getTextOfLatestToast());
        // A search with no district must not start KPK_Result from the first screen.
        assertNull(shadowOf(kpk).getNextStartedActivity());
    }

    @Test
    public void shareWithoutPermissionAsksAndADenialToasts() {
        // The shared helper clicks share without the permission granted, expects a request with
        // code 0 and a toast on denial.
        Screens.shareAsksForStorageAndADenialToasts(open(search(19, R.id.mRegistered, "ABC 123"), KPK_Result.class));
    }
}
