/*
 * Runs once on first start: its button saves a boolean "getstarted" flag in the private "fakegps"
 * preferences, then moves to the region menu and leaves this screen. StartTest reads and writes
 * the same file and key, so both names have to stay in step with what Splash checks.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * First-run screen. Its button stores "getstarted" so that Splash goes on to FirstLayout from then
 * on, and opens FirstLayout now.
 */
public class GetStarted extends AppCompatActivity {
    Button mGetStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_started);
        mGetStarted = findViewById(R.id.mGetStarted);
        mGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedpreferences = getSharedPreferences("fakegps", Context.MODE_PRIVATE);
                // apply() writes in the background and does not wait for the disk, which is enough
                // because the flag is only read on a later start.
                sharedpreferences.edit().putBoolean("getstarted", true).apply();
                startActivity(new Intent(getBaseContext(), FirstLayout.class));
                // Finishing removes this screen from the back stack, so back from the menu does
                // not show the first-run screen again.
                finish();
            }
        });
    }
}
