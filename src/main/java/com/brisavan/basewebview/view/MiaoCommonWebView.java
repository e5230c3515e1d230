/*
 * Hosts a WebView inside an inflated layout that also holds a title bar (back, close, title and
 * device button), a progress bar, an error view and a float container. findviews binds those views
 * and, on Android M and later, sizes the title bar to 50dp and moves it below the status bar. init
 * must run after findviews, because it creates the WebView, adds it to layoutWebView and applies
 * its settings. Until init runs, loadUrl, addJavaScriptInterface and setWebChromeClient return
 * without doing anything. The setBtn methods attach the host's own click handlers, and the error
 * view's click reloads the page when the network is up.
 */
package com.brisavan.basewebview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavan.basewebview.BaseWebChromeClient;
import com.brisavan.basewebview.R;
import com.brisavan.basewebview.utils.NetworkUtil;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class MiaoCommonWebView extends MiaoBaseView implements IWebViewOperate, View.OnClickListener {
    // Last URL accepted by loadUrl after init; an empty value is stored too but never loaded.
    private String mLoadUrl;
    // Null until init creates it; setWebViewClient and onClick use it without checking.
    public WebView contentWebView = null;
    public FrameLayout layoutWebView;
    // Set on the first init call and never cleared in this class, so later init calls change
    // nothing.
    private boolean isInit;//判断是否初始化过
    public RelativeLayout title_layout;
    public TextView my_device;
    public ImageView back;
    public ImageView close;
    public TextView title;
    public ProgressBar progressBar;
    public RelativeLayout mErrorView;
    public FrameLayout floatView;
    public FloatViewListener floatViewListener;

    public MiaoCommonWebView(Context context) {
        super(context);
    }

    public MiaoCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The activity argument is not used; only the private init runs.
    public void init(Activity activity) {
        init();
    }

    public void loadUrl(String url) {
        // A URL passed before init is dropped, not kept for a later load.
        if (!isInit) return;
        mLoadUrl = url;
        if (TextUtils.isEmpty(mLoadUrl) || contentWebView == null) {
            return;
        }
        contentWebView.loadUrl(mLoadUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.miao_webview_layout;
    }

    @Override
    protected void findviews(View parent) {
        title_layout = (RelativeLayout) parent.findViewById(R.id.title_layout);
        // Made visible here whatever visibility the layout declares.
        title_layout.setVisibility(VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Height is 50dp converted by dip2px, for example 50 * 3.0 + 0.5 = 150.5, cast to 150
            // px; the top margin is the status bar height, so the bar sits just under it.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 50));
            lp.setMargins(0, getStateBar(), 0, 0);
            title_layout.setLayoutParams(lp);
        }
        back = (ImageView) parent.findViewById(R.id.back);
        close = (ImageView) parent.findViewById(R.id.close);
        title = (TextView) parent.findViewById(R.id.title);
        // Unlike the three views above, these are looked up on this view rather than on parent.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        layoutWebView = (FrameLayout) findViewById(R.id.layoutWebView);
        mErrorView = (RelativeLayout) findViewById(R.id.online_error_btn_retry);
        floatView = (FrameLayout) findViewById(R.id.float_view);
        my_device = (TextView) findViewById(R.id.my_device);
    }

    @Override
    protected void setListener() {
        // Only the error view gets this class as listener; back, close and my_device get the
        // host's listeners through the setBtn methods.
        mErrorView.setOnClickListener(this);
    }

    private void init() {
        if (!isInit) {
            isInit = true;
            contentWebView = new WebView(mContext);
            contentWebView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // layoutWebView must already be bound by findviews, otherwise this addView call fails
            // on a null layout.
            layoutWebView.addView(contentWebView);
            contentWebView.getSettings().setJavaScriptEnabled(true);
            contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            contentWebView.getSettings().setDomStorageEnabled(true);
            // Fixed at 100 percent so the system font scale does not resize page text.
            contentWebView.getSettings().setTextZoom(100);
            String dir = mContext.getCacheDir().getAbsolutePath();
            contentWebView.getSettings().setAppCachePath(dir);
            contentWebView.getSettings().setAllowFileAccess(true);
            contentWebView.getSettings().setAppCacheEnabled(true);
            contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The test is strictly greater than LOLLIPOP, so API 21 itself keeps the default
            // mixed-content behaviour.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            contentWebView.getSettings().setSupportZoom(true);
            contentWebView.getSettings().setDatabaseEnabled(true);
            // Drops these interface names, which some older system WebViews register on their own,
            // so page scripts cannot reach them.
            contentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            contentWebView.removeJavascriptInterface("accessibility");
            contentWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    private int getStateBar() {
        // Looks up the platform's status bar height dimension by name; the result stays 0 when the
        // identifier is not found.
        int sbCid = getResources().getIdentifier(
                "status_bar_height",
                "dimen",
                "android");
        int stateBarHeight = 0;
        if (sbCid > 0)
            stateBarHeight = getResources().getDimensionPixelSize(sbCid);
        return stateBarHeight;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavaScriptInterface(Object object, String name) {
        if (!isInit) return;
        if (object == null) return;
        contentWebView.addJavascriptInterface(object, name);
    }

    public void setWebChromeClient(BaseWebChromeClient baseWebChromeClient) {
        if (!isInit) return;
        if (baseWebChromeClient == null) return;
        // Hands the client this view's progress bar and title before attaching it to the WebView.
        baseWebChromeClient.init(progressBar, title);
        contentWebView.setWebChromeClient(baseWebChromeClient);
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        // Has no isInit guard, so calling it before init meets a null contentWebView.
        contentWebView.setWebViewClient(webViewClient);
    }

    public void onClick(final View v) {
        if (v.getId() == R.id.online_error_btn_retry) {
            // Without a network the click does nothing.
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                contentWebView.reload();
            }
        }
    }

    public void setBtnBack(final OnClickListener onClickListener) {
        back.setOnClickListener(onClickListener);
    }

    public void setBtnMyDevice(final OnClickListener onDeviceListener) {
        my_device.setOnClickListener(onDeviceListener);
    }

    public void setBtnMyVisible(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        if (isVisible)
            my_device.setVisibility(VISIBLE);
        else
            my_device.setVisibility(GONE);
    }

    public void setBtnClose(final OnClickListener onClickListener) {
        close.setOnClickListener(onClickListener);
    }

    public interface FloatViewListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);

        public void floatData(String... args);
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 50dp at
        // density 2.75 gives 137.5 + 0.5 = 138.
        return (int) (dpValue * scale + 0.5f);
    }
}
