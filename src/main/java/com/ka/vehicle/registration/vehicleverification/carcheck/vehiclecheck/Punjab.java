/*
 * Takes a registration number, builds a lookup address for the Punjab area and fetches it on a
 * background thread with GetData. When the JSON reply has records, it opens Result with the raw
 * reply. Two input forms are accepted: text containing a hyphen goes whole into reg_no, and
 * otherwise the first two whitespace-separated parts become reg_code and reg_no. GetData also
 * loads an interstitial ad. When that ad is ready it is shown first, and Result opens only after
 * it is closed. onDestroy cancels a running fetch.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Punjab extends AppCompatActivity {
    EditText mRegistrationNumber;
    Button mSearch;
    /**
     * Pieces from which onClick assembles the host name; both URL branches use the same
     * concatenation, so changing one piece changes both.
     */
    String letterP, letterA, letterN, letterM, letterC, letterO, hostDigits;
    LinearLayout mAdLayout;
    /**
     * Holds only the most recent search; a second click replaces the reference to the earlier
     * task.
     */
    GetData mGetData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punjab);
        MobileAds.initialize(Punjab.this, getString(R.string.admomb_app_id));
        mRegistrationNumber = findViewById(R.id.mRegistrationNumber);
        mSearch = findViewById(R.id.mSearch);
        letterP = "p";
        letterA = "a";
        letterN = "n";
        letterM = "m";
        letterC = "c";
        letterO = "o";
        hostDigits = "420";
        mAdLayout = findViewById(R.id.adViewlayout);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdLayout.setVisibility(View.VISIBLE);
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hyphen form: the trimmed text is URI-encoded into reg_no and reg_code stays
                // empty, for example "ABC-123" gives reg_code=&reg_no=ABC-123. Empty input matches
                // neither branch, so the click does nothing.
                if(mRegistrationNumber.getText().length()>0&&mRegistrationNumber.getText().toString().contains("-")){
                    String url = "https://"+letterP+letterA+letterN+letterA+letterM+letterA+hostDigits+"."+letterC+letterO+letterM+"/vehicle/index.php?reg_area=punjab&reg_code=&reg_no=" + Uri.encode(mRegistrationNumber.getText().toString().trim());
                    mGetData = new GetData(Punjab.this);
                    mGetData.execute(url);
                }else if(mRegistrationNumber.getText().length()>0) {
                        try {
                            // Example: "ABC 123" splits to ["ABC","123"], giving
                            // reg_code=ABC&reg_no=123. A single word such as "ABC123" has no
                            // num[1], so the index error is caught and the toast is shown. Parts
                            // after the second are ignored.
                            String[] num =mRegistrationNumber.getText().toString().split("\\s+");
                            String url = "https://"+letterP+letterA+letterN+letterA+letterM+letterA+hostDigits+"."+letterC+letterO+letterM+"/vehicle/index.php?reg_area=punjab&reg_code=" +Uri.encode(num[0])+"&reg_no="+Uri.encode(num[1]);
                            mGetData = new GetData(Punjab.this);
                            mGetData.execute(url);
                        }catch (Exception e){
                          Toast.makeText(Punjab.this, "Enter Valid Number....", Toast.LENGTH_SHORT).show();
                        }
                }

            }
        });
    }

    /**
     * A search still running when the screen goes is cancelled, so its result never reaches the
     * destroyed screen, and its dialog is closed with it.
     */
    @Override
    protected void onDestroy() {
        if (mGetData != null) {
            mGetData.dialog.dismiss();
            mGetData.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Static, so it holds no implicit reference to the activity and reaches it only through
     * mContext. The constructor starts loading the interstitial at once, giving it the request's
     * duration to become ready.
     */
    private static class GetData extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private Context mContext;
        InterstitialAd mInterstitialAd;
        GetData(Context con) {
            mContext = con;
            dialog = new ProgressDialog(con);
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(mContext.getString(R.string.admob_interstitial_id));
            requestNewInterstitial();
        }

        @Override
        protected void onPostExecute(final String json) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // A null reply is reported as a server problem, while unparsable JSON or a missing "v"
            // array is reported as no record found.
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("v");
                    if (jsonArray.length() > 0) {
                        // If an ad is ready, it is shown and Result is opened later from
                        // onAdClosed; otherwise Result opens immediately with the reply.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Intent i = new Intent(mContext,Result.class);
                            i.putExtra("json",json);
                            mContext.startActivity(i);
                        }
                    }else {
                        Toast.makeText(mContext, "Sorry no record was found!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "Sorry no record was found!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "There was a problem fetching results from server.", Toast.LENGTH_SHORT).show();
            }
            // Set in the same main-thread pass as show(), before the user can close the ad, so
            // onAdClosed sees this reply's json. On close it requests a new ad and then opens
            // Result.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                    Intent i = new Intent(mContext,Result.class);
                    i.putExtra("json",json);
                    mContext.startActivity(i);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                urlConnection.connect();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                StringBuilder sb = new StringBuilder("");
                while ((line = in.readLine()) != null) {
                    line += "\n";
                    sb.append(line);
                }
                return sb.toString();
            } catch (IOException e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.show();

        }
        /**
         * Builds a fresh request each time; it is called on construction and again after each ad
         * closes, so a later search can show another ad.
         */
        private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

    }
}
