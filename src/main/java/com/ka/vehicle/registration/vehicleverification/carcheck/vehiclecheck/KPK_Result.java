/*
 * Loads the address passed in the "url" extra into a JavaScript-enabled WebView and lets the user
 * share a picture of it. MyBrowser keeps every link navigation inside that WebView and shows a
 * "Loading..." dialog, which onPageFinished dismisses. Sharing needs storage write permission.
 * When it is granted, a click saves the WebView's drawing cache to the media store and opens a
 * share chooser. Without it, the click requests permission, and onRequestPermissionsResult does
 * the same share once the grant arrives.
 */
package com.ka.vehicle.registration.vehicleverification.carcheck.vehiclecheck;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

public class KPK_Result extends AppCompatActivity {
    Bundle extras;
    Button mShareDetails;
    WebView browser;
    String url;
    /**
     * Last captured picture of the page, replaced on each share.
     */
    Bitmap bitmap;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpk_result);
        extras = getIntent().getExtras();
        mShareDetails = findViewById(R.id.mShareResult);
        browser = findViewById(R.id.webViewKPK);
        browser.setWebViewClient(new MyBrowser(this));
        // Must be on so that getDrawingCache() in both share paths returns the rendered page.
        browser.setDrawingCacheEnabled(true);
        // The address comes only from this extra, which KPK puts in from its search click.
        url = extras.getString("url");
        browser.getSettings().setLoadsImagesAutomatically(true);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        browser.getSettings().setBuiltInZoomControls(true);
        browser.loadUrl(url);
        mShareDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(KPK_Result.this.getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                  // Copies the cache into a separate bitmap before it is handed to the media
                  // store.
                  bitmap = Bitmap.createBitmap(browser.getDrawingCache());
                    String appPackageName =getPackageName();
                    // insertImage stores the bitmap in the shared image collection under the title
                    // "Details" and returns a content URI string, which is parsed and sent as
                    // EXTRA_STREAM.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Details", null);
                    Uri imageUri = Uri.parse(path);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    share.putExtra(Intent.EXTRA_TEXT, "Check your vehicle Registration for FREE \nhttps://play.google.com/store/apps/details?id=" + appPackageName);
                    startActivity(Intent.createChooser(share, "Share Details"));
                }else {
                    // Request code 0 is the value onRequestPermissionsResult checks, so the two
                    // must stay equal.
                    ActivityCompat.requestPermissions(KPK_Result.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // An empty grantResults, as from a cancelled request, counts as refusal and shows the
            // toast. After a grant, the image is shared without the promotion text that the click
            // path adds.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bitmap = Bitmap.createBitmap(browser.getDrawingCache());
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Details", null);
                Uri imageUri = Uri.parse(path);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share Details"));
            }else {
                Toast.makeText(this, "Storage permission needs to share details with others!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class MyBrowser extends WebViewClient {
        /**
         * Created on the first resource load and then kept, so it is shown at most once for this
         * client.
         */
        ProgressDialog progressDialog;
        Context mContext;
        private MyBrowser(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Because of the null check, the dialog covers only the first page; later navigations
            // load without it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Ensures the WebView is visible once a page has finished, whatever visibility it
            // started with.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
