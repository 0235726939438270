/*
 * Collects a district, a registration number and a registered-or-temporary choice, builds a lookup
 * address from them and opens KPK_Result to show that page. A banner ad is requested on creation,
 * and its container is shown only once an ad has loaded. The district list comes from the
 * kpk_districts array resource, and position 0 is treated as "nothing chosen".
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class KPK extends AppCompatActivity {

    /**
     * Holds the two type choices; the checked child's id is read again on each search click.
     */
    private RadioGroup mVehicleType;
    /**
     * Not set at creation: each click sets it to whichever radio button is checked at that moment.
     */
    private RadioButton mRegistrationType;
    private Button mSearch;
    EditText mRegistrationNumber;
    private Spinner mDistrict;
    /**
     * Made visible only from onAdLoaded, so space for the banner appears only when an ad actually
     * exists.
     */
    LinearLayout mAdLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpk);
        MobileAds.initialize(KPK.this, getString(R.string.admomb_app_id));
        mAdLayout = findViewById(R.id.adViewlayout);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdLayout.setVisibility(View.VISIBLE);
            }
        });
        mRegistrationNumber = findViewById(R.id.mRegistrationNumber);
        mVehicleType = findViewById(R.id.mVehicleType);
        mSearch = findViewById(R.id.mSearch);
        mDistrict = findViewById(R.id.mDistrict);
        // The selected entry's text is lower-cased and sent as the dname parameter, so each
        // entry's text is what the lookup receives as the district name.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.kpk_districts, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDistrict.setAdapter(adapter);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int radioId = mVehicleType.getCheckedRadioButtonId();
                mRegistrationType = findViewById(radioId);
                // Needs both a non-empty number and a district past position 0; if either is
                // missing, the same "select district" toast is shown, even when only the number is
                // empty.
                if (mRegistrationNumber.getText().length() > 0 && mDistrict.getSelectedItemPosition() > 0) {
                    String mUrl ="";
                    // Compares against the button's visible text: a label of exactly "Registered"
                    // sends dtype=reg, and any other checked button sends dtype=temp, so renaming
                    // that text changes which branch runs.
                    if (mRegistrationType.getText().toString().equals("Registered")) {
                        mUrl = "https://www.kpexcise.gov.pk/mvrecords/getmvr.php?dname=" + mDistrict.getSelectedItem().toString().toLowerCase() + "&dtype=reg&reg_no=" + mRegistrationNumber.getText().toString() + "";
                        // Only spaces are escaped: for example, a number typed as "ABC 123" is
                        // sent as reg_no=ABC%20123, and other characters are left as typed.
                        startActivity(new Intent(getBaseContext(), KPK_Result.class).putExtra("url", mUrl.replace(" ", "%20")));
                    } else {
                        mUrl = "https://www.kpexcise.gov.pk/mvrecords/getmvr.php?dname=" + mDistrict.getSelectedItem().toString().toLowerCase() + "&dtype=temp&reg_no=" + mRegistrationNumber.getText().toString() + "";
                        startActivity(new Intent(getBaseContext(), KPK_Result.class).putExtra("url", mUrl.replace(" ", "%20")));
                    }
                } else {
                    Toast.makeText(KPK.this, "select district", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
