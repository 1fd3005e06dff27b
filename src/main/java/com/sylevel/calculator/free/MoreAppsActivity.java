/*
 * Shows a titled, full-screen web page whose address and header text come from the launching
 * intent's Url and Title extras. Links followed in the page stay in the same WebView, and both the
 * back button and the system back key start a fresh MainActivity, since MainActivity finishes
 * itself when opening this screen.
 */
package com.sylevel.calculator.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

public class MoreAppsActivity extends Activity {

	Context context;
	String url,title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moreapps);

		context = getApplicationContext();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// getExtras is null when the intent carries no extras, so this screen must be started with
		// both keys set.
		Bundle bdl = getIntent().getExtras();
		
		url = bdl.getString("Url");
		title = bdl.getString("Title");
		
		TextView title_header = (TextView) findViewById(R.id.txt_header_title);
		title_header.setText(title);
		WebView webView = (WebView) findViewById(R.id.mWebView);

		webView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		webView.loadUrl(url);
		
		Button mBtnBack = (Button) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				Intent mInMainAct = new Intent(context, MainActivity.class);
				startActivity(mInMainAct);
				finish();
			}
		});
		
		Button mBtnReset = (Button) findViewById(R.id.btn_reset);
		// This screen has no reset action, so the button is hidden.
		mBtnReset.setVisibility(View.GONE);
	}
	
	private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Returning true after loading tells the WebView the navigation is handled here,
        	// keeping every link inside this view.
        	view.loadUrl(url);
			return true;
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent main_intent = new Intent(context, MainActivity.class);

		startActivity(main_intent);

		finish();

	}
	
}
