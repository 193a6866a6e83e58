/*
 * Shows the page at the URL passed in the launching intent's "url" extra inside a WebView, with a
 * loading dialog while each page loads. onCreate reads the URL, then builds the view, then the
 * menu; the page client and onPause share the mProgress dialog.
 */
package com.syterio.one;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldetor.one.utils.Utils;

/**
 * 표 화면
 */
public class TableActivity extends MyActivity {
	
	private String mURL;
	
	private WebView mWebView;	
	
	/**
	 * 생성
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_layout);
		// initValues must run before initLayout because loadUrl reads mURL.
		initValues();
		initLayout();
		super.buildMenu(this, MenuIdCurrent);
	}
	
	/**
	 * 멈춤
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the field lets later null checks skip an already dismissed dialog.
		if(mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}
	
	/**
	 * 변수 초기화
	 */
	private void initValues() {
		final Bundle extras = getIntent().getExtras();
		// The caller must put the page address under the key "url".
		mURL = extras.getString("url");
	}
	
	/**
	 * 화면 초기화
	 */
	private void initLayout() {
		mWebView = (WebView)findViewById(R.id.webview);
		mWebView.loadUrl(mURL);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(final WebView view, final String url, final Bitmap icon) {
				 // Each page start dismisses the earlier dialog, opens a new one and replaces the field.
				 if(mProgress != null) mProgress.dismiss();
				 mProgress = Utils.showLoadingProgress(TableActivity.this, R.string.loading);
			 }
			 @Override
			 public void onPageFinished(final WebView view, final String url) {
				if(mProgress != null) mProgress.dismiss();
			 }
		});
	}
}
