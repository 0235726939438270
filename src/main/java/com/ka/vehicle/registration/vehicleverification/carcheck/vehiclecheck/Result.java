/*
 * Shows the vehicle and owner rows of a lookup reply passed as the "json" extra and lets the user
 * share them. The reply's "v" and "o" arrays hold [label, value] pairs, which are parsed into
 * mVehicleInfo and mOwnerInfo. Each pair is then drawn as a label above an indented value in the
 * mVehicle or mOwner container. Sharing renders mDetails to an image and falls back to a
 * plain-text list of the same pairs if that fails. Back shows an interstitial when one is ready,
 * and the screen finishes when the ad closes.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Result extends AppCompatActivity {
    /**
     * Filled once in onCreate, then read both when drawing rows and by the text-share fallback.
     */
    ArrayList<VehicleModel> mVehicleInfo;
    ArrayList<VehicleModel> mOwnerInfo;
    Button mShareDetails;
    LinearLayout mOwner, mVehicle, mDetails;
    LinearLayout mAdLayout;

    InterstitialAd mInterstitialAd;
    View mDetailsview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        MobileAds.initialize(Result.this, getString(R.string.admomb_app_id));
        mOwner = findViewById(R.id.mOwner);
        mVehicle = findViewById(R.id.mVehicle);
        mDetails = findViewById(R.id.mDetails);
        mShareDetails = findViewById(R.id.mShareResult);
        mDetails.setDrawingCacheEnabled(true);
        mAdLayout = findViewById(R.id.adlayout);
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
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        requestNewInterstitial();
        // Closing the ad finishes the screen; this is how onBackPressed ends the activity when it
        // has shown an ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        mVehicleInfo = new ArrayList<>();
        mOwnerInfo = new ArrayList<>();
        mShareDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(Result.this.getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        mDetails.setDrawingCacheEnabled(true);
                        // Measuring with UNSPECIFIED in both directions and laying out at that
                        // size makes the cache cover the natural size of mDetails rather than its
                        // on-screen bounds.
                        mDetails.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        mDetails.layout(0, 0, mDetails.getMeasuredWidth(), mDetails.getMeasuredHeight());
                        mDetails.buildDrawingCache(true);
                        // Copies the cache before the next line disables it, because disabling the
                        // drawing cache releases it.
                        Bitmap b = Bitmap.createBitmap(mDetails.getDrawingCache());
                        mDetails.setDrawingCacheEnabled(false);
                        String appPackageName = getPackageName();
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, "Details", null);
                        Uri imageUri = Uri.parse(path);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share.putExtra(Intent.EXTRA_TEXT, "Check your vehicle Registration for FREE \nhttps://play.google.com/store/apps/details?id=" + appPackageName);
                        startActivity(Intent.createChooser(share, "Share Details"));
                    } catch (Exception e) {
                        StringBuilder newDetailsBuilder = new StringBuilder();
                        for (int o = 0; o < mOwnerInfo.size(); o++) {
                            newDetailsBuilder.append(mOwnerInfo.get(o).label + ":\t" + mOwnerInfo.get(o).value + "\n");
                        }
                        for (int v = 0; v < mVehicleInfo.size(); v++) {
                            newDetailsBuilder.append(mVehicleInfo.get(v).label + ":\t" + mVehicleInfo.get(v).value + "\n");
                        }
                        newDetailsBuilder.append("\n").append("Check your vehicle Registration for FREE \n");
                        newDetailsBuilder.append("https://play.google.com/store/apps/details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharedetails));
                        intent.putExtra(Intent.EXTRA_TEXT, newDetailsBuilder.toString());
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.sharedetails)));
                    }
                } else {
                    // Only asks for permission: onRequestPermissionsResult does not share after a
                    // grant, so the user must tap again.
                    ActivityCompat.requestPermissions(Result.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }
        });
        JSONObject jsonObject;
        try {
            // A JSONException anywhere in parsing is logged, and whatever rows were added before
            // it are still drawn below.
            jsonObject = new JSONObject(getIntent().getStringExtra("json"));
            JSONArray jsonArray = jsonObject.getJSONArray("v");
            String label;
            // "a" is required, so a reply without it throws before any row is read.
            String a = jsonObject.getString("a");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must itself be an array with the label at index 0 and the value at
                // index 1; note that VehicleModel takes the value first, then the label.
                JSONArray jsonArray1 = (JSONArray) jsonArray.get(i);
                String value = jsonArray1.get(1).toString().trim();
                label = jsonArray1.get(0).toString().trim();
                // Rows are kept only when "a" is non-empty; otherwise both lists stay empty and no
                // rows are drawn.
                if (!a.matches("")) {
                    mVehicleInfo.add(new VehicleModel(value, label));
                }
            }
            JSONArray jsonArray2 = jsonObject.getJSONArray("o");
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONArray jsonArray1 = (JSONArray) jsonArray2.get(i);
                String value = jsonArray1.get(1).toString().trim();
                label = jsonArray1.get(0).toString().trim();
                if (!a.matches("")) {
                    mOwnerInfo.add(new VehicleModel(value, label));
                }
            }
        } catch (JSONException e) {
            Log.e("JSON Error", e.getMessage());
        }
        for (int i = 0; i < mVehicleInfo.size(); i++) {
            //Get the vehicle details to the vehicle fields
            LinearLayout tmp = new LinearLayout(this);
            LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tmp.setLayoutParams(parms2);
            tmp.setOrientation(LinearLayout.VERTICAL);
            TextView txt = new TextView(this);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txt.setLayoutParams(parms);
            txt.setText(mVehicleInfo.get(i).label);
            txt.setPadding(20, 5, 20, 5);
            tmp.addView(txt);

            TextView txt3 = new TextView(this);
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 60-pixel left margin (pixels, not dp) indents each value under its label; the
            // owner loop uses the same layout.
            p2.setMargins(60, 0, 10, 0);
            txt3.setLayoutParams(p2);
            txt3.setText(mVehicleInfo.get(i).value);
            txt3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            txt3.setTextColor(Color.BLACK);
            tmp.addView(txt3);
            mVehicle.addView(tmp);
        }
        for (int i = 0; i < mOwnerInfo.size(); i++) {
            //For owner info
            LinearLayout tmp2 = new LinearLayout(this);
            LinearLayout.LayoutParams parm3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tmp2.setLayoutParams(parm3);
            tmp2.setOrientation(LinearLayout.VERTICAL);
            TextView txt2 = new TextView(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txt2.setLayoutParams(p);
            txt2.setText(mOwnerInfo.get(i).label);
            txt2.setPadding(20, 5, 20, 5);
            tmp2.addView(txt2);

            TextView txt4 = new TextView(this);
            LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p3.setMargins(60, 0, 10, 0);
            txt4.setLayoutParams(p3);
            txt4.setText(mOwnerInfo.get(i).value);
            txt4.setTextColor(Color.BLACK);
            txt4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tmp2.addView(txt4);
            mOwner.addView(tmp2);
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // With no ad ready, the screen finishes directly; otherwise the onAdClosed listener set in
        // onCreate finishes it after the ad is closed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Only reports a refusal; an empty grantResults also counts as one.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Storage permission needs to share details with others!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
