/*
 * Lets the user look up a Sindh vehicle registration. The search click builds a GET URL from the
 * registration code, the number and the checked vehicle type, then runs a GetData task that
 * fetches it off the main thread. GetData shows a progress dialog in onPreExecute, reads the whole
 * response in doInBackground, and parses it as JSON in onPostExecute. A non-empty "v" array opens
 * Result with the raw text, either at once or after an interstitial ad is closed. mGetData keeps
 * the latest task so onDestroy can close its dialog and cancel it, and a banner ad is loaded
 * alongside.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class Sindh extends AppCompatActivity {
        private RadioGroup mVehicleType;
        private RadioButton mVehicleWheelType;
        Button mSearch;
        EditText mRegistrationCode;
        EditText mRegistrationNumber;
        /**
         * The host fields are set once in onCreate and are read only by the search click handler.
         */
        String hostFirstWord;
        String hostSeparator;
        String hostSecondWord;
        String hostSuffix;
        String hostNumber;
        String hostDomainStart;
        String hostDomainMiddle;
        LinearLayout mAdLayout;
        /**
         * Only the most recently started search is held here, and it is the one onDestroy cancels.
         */
        GetData mGetData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sindh);
            // The ads SDK is initialised before the banner below requests an ad.
            MobileAds.initialize(this,getString(R.string.admomb_app_id));

        mVehicleType = findViewById(R.id.mVehicleType);
        mSearch = findViewById(R.id.mSearch);
        mRegistrationCode = findViewById(R.id.mRegistrationCode);
        mRegistrationNumber = findViewById(R.id.mRegistrationNumber);
        // The server host is assembled from these parts when a search is made
        hostFirstWord = "vehicle";
        hostSeparator = "-";
        hostSecondWord = "lookup";
        hostSuffix = "le";
        hostDomainStart = "ex";
        hostDomainMiddle = "amp";
        hostNumber = "7";
//Below is to present the Admob Banner
        mAdLayout = findViewById(R.id.adViewlayout);

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner's layout is made visible only from onAdLoaded, so if no ad loads, it
                // keeps whatever visibility the layout file gives it.
                mAdLayout.setVisibility(View.VISIBLE);
            }
        });


        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int radioId = mVehicleType.getCheckedRadioButtonId();
//The below code is used to check the selected button's text
                mVehicleWheelType = findViewById(radioId);
                // A search runs only when both fields hold at least one character; otherwise the
                // click does nothing and shows no message.
                if (mRegistrationCode.getText().length() > 0 && mRegistrationNumber.getText().length() > 0) {
                    // Only a checked button labelled exactly "Two Wheel" sends v_type=2; any other
                    // label sends v_type=1. For example, code "ABC" and number "123" give
                    // reg_no=ABC-123&v_type=2.
                    if (mVehicleWheelType.getText().toString().equals("Two Wheel")) {
                        // Code and number are URL-encoded and joined with a hyphen into reg_no.
                        String url =  "https://"+hostFirstWord+hostSeparator+hostSecondWord+
                                hostSeparator+hostSuffix+hostSeparator+hostNumber+"."+hostDomainStart+hostDomainMiddle+hostSuffix+
                                "/vehicle/index.php?reg_area=sindh&reg_no="+Uri.encode(mRegistrationCode.getText().toString())+"-"+Uri.encode(mRegistrationNumber.getText().toString())+"&v_type=2";
                        // A new task is made for every search because an AsyncTask instance can
                        // execute only once; the activity is passed so the dialog and
                        // startActivity use this screen.
                        mGetData = new GetData(Sindh.this);
                        mGetData.execute(url);
                    } else {
                        String url =  "https://"+hostFirstWord+hostSeparator+hostSecondWord+
                                hostSeparator+hostSuffix+hostSeparator+hostNumber+"."+hostDomainStart+hostDomainMiddle+hostSuffix+
                                "/vehicle/index.php?reg_area=sindh&reg_no="+Uri.encode(mRegistrationCode.getText().toString())+"-"+Uri.encode(mRegistrationNumber.getText().toString())+"&v_type=1";
                        mGetData = new GetData(Sindh.this);
                        mGetData.execute(url);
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
            // The dialog is dismissed here because onPostExecute, which normally closes it, is not
            // called for a cancelled task.
            mGetData.dialog.dismiss();
            mGetData.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * The task is static, so it reaches the screen only through the context it is given. It takes
     * the URL as its one parameter and returns the response text, or null when an IOException
     * occurs.
     */
    private static class GetData extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private Context mContext;
        InterstitialAd mInterstitialAd;

        /**
         * Loading the interstitial starts as soon as the task is built, so it may be ready by the
         * time the result arrives.
         */
        GetData(Context context) {
            mContext = context;
            dialog = new ProgressDialog(context);
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
            requestNewInterstitial();
        }

        /**
         * Runs on the main thread with the value from doInBackground. A null result gives the
         * connection toast; text that is not a JSON object, or that has no "v" array, throws
         * JSONException and gives the no-record toast, as does an empty "v" array.
         */
        protected void onPostExecute(final String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("v");
                    if (jsonArray.length() > 0) {
                        // When an ad is ready, Result is not started here; the onAdClosed listener
                        // set below opens it once the ad is dismissed.
                        if(mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();
                        }else {
                            Intent intent = new Intent(mContext, Result.class);
                            intent.putExtra("json", result);
                            mContext.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(mContext, "Sorry no record was found!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "Sorry no record was found!", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, "There was a problem fetching results from server. \n Check your internet connection", Toast.LENGTH_SHORT).show();
            }
            // The listener is attached after every completion, even failed ones, but it fires only
            // when a shown ad is closed; it then requests a fresh ad and opens Result with this
            // same result string.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                    Intent intent = new Intent(mContext, Result.class);
                    intent.putExtra("json", result);
                    mContext.startActivity(intent);
                }
            });

        }

        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            // Starting from an empty string means a response with no body returns "", which the
            // JSON parse then rejects as no record.
            String result = "";
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                // A connect or read that takes longer than 20 seconds throws
                // SocketTimeoutException, an IOException, so the task returns null.
                urlConnection.setConnectTimeout(20 * 1000);
                urlConnection.setReadTimeout(20 * 1000);
                urlConnection.connect();
                // HttpURLConnection throws IOException from getInputStream for error status codes,
                // so server errors also end in a null result.
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine strips line endings, so each line is rejoined with "\n".
                    result += line + "\n";
                }
            } catch (IOException e) {
                return null;

            } finally {
                // The disconnect runs both after a normal read and after the early null return in
                // the catch block.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }


        /**
         * Runs on the main thread before doInBackground, so the dialog is up while the request is
         * made.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait...");
            dialog.show();
        }

        private void requestNewInterstitial() {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

}
