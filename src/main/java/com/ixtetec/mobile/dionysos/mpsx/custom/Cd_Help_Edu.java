/*
 * Shows a help page in a dialog: onCreate loads a fixed page into a WebView with JavaScript on and
 * caching off. A progress bar stays visible until the inner chrome client sees the load reach 100.
 * Pressing back dismisses the dialog.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixtetec.mobile.dionysos.mpsx.R;

public class Cd_Help_Edu extends Cd_Base implements View.OnClickListener {

	Context _context;
	WebView _wbEdu;
	ProgressBar _pgbEdu;
	WebViewClient _webViewClient;
	
	public Cd_Help_Edu(Context context) {
		super(context);
		_context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_help_edu);
		super.onCreate(savedInstanceState);
		
		_wbEdu = (WebView)findViewById(R.id.wv_help_edu);
		_pgbEdu = (ProgressBar)findViewById(R.id.pgb_help_edu);
		
		
		_webViewClient = new WebViewClient();
		// The WebChromeClient is used here only for progress updates; _webViewClient is never
		// attached.
		_wbEdu.setWebChromeClient(new ProgressChromeClient());
		_wbEdu.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);				
		_wbEdu.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
		_wbEdu.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		_wbEdu.setPadding(0, 0, 0, 0);
		_wbEdu.loadUrl("https://www.erp-help.example/Mobile/pay/index.html");
	}
	
	/**
	 * Reads _pgbEdu of the enclosing dialog, which onCreate assigns before loadUrl can trigger any
	 * progress callback.
	 */
	private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The bar is hidden at 100 and nothing shows it again, so later loads in the same
            // dialog show no progress; lower values are only logged.
            if(newProgress == 100){
            	_pgbEdu.setVisibility(View.GONE);
            }else{
            	Log.d("PERCENT",Integer.toString(newProgress));
            }
        }
    }
	
	
	
	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
}
