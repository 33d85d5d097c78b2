/*
 * Opens a page in a WebView under a header. The title and url come from the launching Intent's
 * "title" and "url" extras, the back image finishes the activity, and page loads go through
 * FxComparisonFragment.FxWebViewClient.
 */
package com.torvanix.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.R;
import com.torvanix.fragment.tab_home.FxComparisonFragment;

import app.account.PressTintListener;

import kotlin.jvm.internal.Intrinsics;

public final class WebActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		String headerTitle = this.getIntent().getStringExtra("title");
		// Both extras are required; if either one is missing, onCreate stops with an exception
		// before any view is touched.
		Intrinsics.checkNotNullExpressionValue(headerTitle, "this.intent.getStringExtra(\"title\")");
		String url = this.getIntent().getStringExtra("url");
		Intrinsics.checkNotNullExpressionValue(url, "this.intent.getStringExtra(\"url\")");
		View view = this.findViewById(R.id.ivBack);
		Intrinsics.checkNotNullExpressionValue(view, "this.findViewById(R.id.ivBack)");
		ImageView ivBack = (ImageView)view;
		ivBack.setEnabled(true);
		ivBack.setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				WebActivity.this.finish();
			}
		}));
		ivBack.setOnTouchListener((android.view.View.OnTouchListener)(new PressTintListener()));
		view = this.findViewById(R.id.headerTitle);
		Intrinsics.checkNotNullExpressionValue(view, "this.findViewById(R.id.headerTitle)");
		TextView tvHeaderTitle = (TextView)view;
		tvHeaderTitle.setText(headerTitle);
		view = this.findViewById(R.id.webView);
		Intrinsics.checkNotNullExpressionValue(view, "this.findViewById(R.id.webView)");
		WebView webView = (WebView)view;
		// The client is set before loadUrl, so the first navigation already goes through it.
		webView.setWebViewClient(new FxComparisonFragment.FxWebViewClient());
		webView.loadUrl(url);

	}
}
