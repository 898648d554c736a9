/*
 * Shows a remote web page in the layout's web view, loaded once when the screen is created.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtetec.mobile.dionysos.mpsx.R;

public class PolicyActivity extends Activity_Base {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        webView = (WebView) findViewById(R.id.policy_webview);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is switched on before the load, so scripts on the page run from the first
        // request.
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("http://www.vendor.example/ex-privacy.html");

    }
}
