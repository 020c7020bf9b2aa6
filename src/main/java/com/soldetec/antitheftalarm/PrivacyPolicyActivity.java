/*
 * Builds a WebView in code, makes it the whole content view and loads the privacy policy HTML
 * bundled in the app's assets, so no layout resource is used.
 */
package com.soldetec.antitheftalarm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the app's privacy policy, shipped in assets.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
