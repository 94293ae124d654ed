/*
 * Opens a full-screen page that shows the intent's "title" extra in its title row and loads the
 * "url" extra in a WebView; the close button finishes the screen.
 */
package com.calvozo.horn.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calvozo.horn.R;

/**
 * Shows a web document: the extra "title" above the page of the extra "url".
 */
public class H5WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparent();
        setContentView(R.layout.activity_h5_web);
        // Must follow setTransparent and setContentView, because initTitle pads the title row only
        // once the status bar is transparent and the row exists in the layout.
        initTitle();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
