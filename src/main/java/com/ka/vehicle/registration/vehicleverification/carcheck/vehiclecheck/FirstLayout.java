/*
 * Shows the region menu and wires each of its three buttons to start one lookup activity: Punjab,
 * Sindh or KPK. The buttons are looked up in onCreate after the layout is set, and each listener
 * only starts its screen, so the menu stays underneath and back returns to it.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Region menu: each button opens the lookup screen of its region.
 */
public class FirstLayout extends AppCompatActivity {
    Button mPunjab, mSindh, mKPK;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_layout);
        // Views are looked up only after setContentView. Called earlier, findViewById returns null
        // and the setOnClickListener calls below would throw.
        mPunjab = findViewById(R.id.mPunjab);
        mSindh = findViewById(R.id.mSindh);
        mKPK = findViewById(R.id.mKPK);
        mPunjab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is not finished here, so each region screen returns to it on back.
                startActivity(new Intent(getBaseContext(), Punjab.class));
            }
        });
        mSindh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(), Sindh.class));
            }
        });
        mKPK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(), KPK.class));
            }
        });
    }
}
