/*
 * Shows one web page inside the app with a title bar and a back button. onCreate inflates the
 * layout, sets up the views and WebView settings, and installs the clients and the back handler.
 * It then loads the URL and title passed as intent extras.
 */
package com.letv.admodule;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Activity for displaying web content within the app.
 */
public class WebViewActivity extends Activity {
    
    // UI Components
    private WebView webView;
    private TextView titleView;
    private ImageView backButton;
    
    // Data
    private String title;
    private String url;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        
        initViews();
        // Listeners are set before the load so the clients are in place for the first page.
        setListeners();
        loadPageFromIntent();
    }
    
    /**
     * Initialize view references and WebView settings.
     */
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        
        WebSettings settings = webView.getSettings();
        // A wide viewport with overview mode shows pages at screen width, zoomed out. Zoom and
        // JavaScript are on, and LOAD_NO_CACHE loads from the network instead of the cache.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        webView.clearHistory();
    }
    
    /**
     * Extract URL and title from intent extras and load the page.
     */
    protected void loadPageFromIntent() {
        Bundle extras = getIntent().getExtras();
        // Without extras, nothing is loaded and the title stays as the layout set it.
        if (extras != null) {
            // Any exception while reading the title leaves an empty title instead.
            try {
                title = extras.getString("title");
            } catch (Exception e) {
                title = "";
            }
            
            titleView.setText(title);
            url = extras.getString("url");
            webView.loadUrl(url);
        }
    }
    
    /**
     * Set click and chrome/client listeners.
     */
    protected void setListeners() {
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new WebViewUrlClient(this));
        backButton.setOnClickListener(new CloseClickListener(this));
    }
}
