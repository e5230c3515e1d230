package com.brisavan.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garrotro.brisavan.sport.net.Urls;

import com.brisavan.basewebview.BaseWebChromeClient;
import com.brisavan.basewebview.view.MiaoCommonWebView;
import com.brisavan.util.listener.MiaoJumpListener;

/**
 * Shows the page in the extra "url" in a MiaoCommonWebView, its progress bar coloured with the
 * extra "progress_color" (THEME_COLOR when absent). The page reads the extra "opensecret" through
 * the JS interface "MiaoJsBridge".
 */
public class BrisaVanStandardizationActivity extends Activity {
    private MiaoCommonWebView miaoCommonWebView;
    private String openSecret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view's title bar leaves a status-bar-high margin above it, so the page draws under
        // the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Intent intent = getIntent();
        openSecret = intent.getStringExtra("opensecret");
        miaoCommonWebView = new MiaoCommonWebView(this);
        setContentView(miaoCommonWebView);
        miaoCommonWebView.init(this);
        miaoCommonWebView.progressBar.setProgressTintList(ColorStateList.valueOf(intent.getIntExtra("progress_color", Standardization.THEME_COLOR)));
        miaoCommonWebView.setWebChromeClient(new BaseWebChromeClient());
        miaoCommonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mjk:// links belong to the app: they go to its jump listener, not to the page.
                if (url.startsWith(Standardization.MJK)) {
                    MiaoJumpListener listener = Standardization.getInstance().getMiaoJumpListener();
                    if (listener != null) listener.onJump(BrisaVanStandardizationActivity.this, url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                miaoCommonWebView.mErrorView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page shows the retry view; failed images or scripts do not.
                if (request.isForMainFrame()) miaoCommonWebView.mErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The my-device button is hidden on the my-device page itself.
                miaoCommonWebView.setBtnMyVisible(!url.startsWith(Urls.URL_H5_MY_DEVICE));
            }
        });
        miaoCommonWebView.addJavaScriptInterface(new JsBridge(), "MiaoJsBridge");
        miaoCommonWebView.setBtnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        miaoCommonWebView.setBtnClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        miaoCommonWebView.setBtnMyDevice(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miaoCommonWebView.loadUrl(Urls.URL_H5_MY_DEVICE);
            }
        });
        miaoCommonWebView.loadUrl(intent.getStringExtra("url"));
    }

    /**
     * Goes back in the page history, or closes the screen when there is none.
     */
    @Override
    public void onBackPressed() {
        if (miaoCommonWebView.contentWebView.canGoBack()) {
            miaoCommonWebView.contentWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (miaoCommonWebView.floatViewListener != null) {
            miaoCommonWebView.floatViewListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        miaoCommonWebView.contentWebView.destroy();
        super.onDestroy();
    }

    public class JsBridge {
        @JavascriptInterface
        public String getOpenSecret() {
            return openSecret;
        }
    }
}
