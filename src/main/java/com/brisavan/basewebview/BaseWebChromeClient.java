package com.brisavan.basewebview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the page's load progress in the progress bar (hidden at 100) and its title in the title
 * view. init must be called before the client is attached.
 */
public class BaseWebChromeClient extends WebChromeClient {
    private ProgressBar progressBar;
    private TextView title;

    public void init(ProgressBar progressBar, TextView title) {
        this.progressBar = progressBar;
        this.title = title;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.title.setText(title);
    }
}
