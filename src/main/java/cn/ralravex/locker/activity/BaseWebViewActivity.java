/*
 * Base screen showing a web page whose URL comes from the intent with common query parameters
 * appended. onCreate builds the parameter string, finds the progress bar, error page and WebView,
 * optionally adds a share button and requests invite info, then configures the WebView with helper
 * clients built with this activity and hands the first URL to the page client. The handler
 * schedules loading-dialog checks, while showError and a tap on the error page switch between the
 * error view and a reload. Subclasses supply a WebViewCallback and may override buildUrl or
 * buildQueryParams.
 */
package cn.ralravex.locker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.briletia.common.net.NetUtils;
import cn.briletia.common.util.ChannelUtils;
import cn.briletia.common.util.DeviceUtils;
import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.util.TimeUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.task.InviteInfoTask;
import cn.ralravex.locker.util.ProfileHolder;
import cn.ralravex.locker.widget.LoadingDialog;
import cn.ralravex.locker.widget.OnShareItemSelectedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the JavaScript lint warning because onCreate turns JavaScript on for every page.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseWebViewActivity extends BaseFrameActivity implements View.OnClickListener, OnShareItemSelectedListener {
    protected View errorPage;
    protected ProgressBar progressBar;

    protected WebView webView;
    protected View shareButton;
    /**
     * Set by showError and cleared before a reload from the error page; package-private so other
     * classes in the package can read or set it.
     */
    boolean errorShown = false;
    protected WebViewCallback webViewCallback;

    /**
     * Built once in onCreate; buildUrl reuses it, so every URL in this activity carries the same
     * parameters, timestamp included.
     */
    protected String queryParams;

    protected InviteInfo inviteInfo;

    /**
     * The initializer binds to the looper of the thread that builds the activity; onCreate
     * replaces it with one on the main looper.
     */
    Handler handler = new Handler();

    void scheduleLoadCheck(long dismissLoadingDelay, boolean showLoading) {
        // Clearing all pending callbacks and messages first means only the latest check runs;
        // earlier LoadingDialogTasks are dropped, as is anything else waiting on this handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new LoadingDialogTask(this, showLoading), dismissLoadingDelay);
    }

    /**
     * One client per activity; onCreate also calls it directly for the first URL.
     */
    protected WebViewClient webViewClient = new WebPageClient(this);

    void showError() {
        errorShown = true;
        // shareButton exists only when the intent asked for sharing.
        if (shareButton != null)
            shareButton.setVisibility(View.INVISIBLE);
        // errorPage is found in onCreate, so showError is only valid after that.
        errorPage.setVisibility(View.VISIBLE);
    }

    private Dialog loadingDialog;

    void dismissLoadingDialog() {
        // Checks isShowing and isFinishing and swallows any exception, because dismissing a dialog
        // whose window is gone throws.
        if (loadingDialog != null)
            if (loadingDialog.isShowing() && !isFinishing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
    }

    void showLoadingDialog() {
        if (isFinishing())
            return;
        if (loadingDialog == null) {
            // Created on first show and reused afterwards; cancelable so the back key closes it.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
        }
        // Showing a dialog for a window that is going away can throw, hence the checks and the
        // empty catch.
        if (!loadingDialog.isShowing() && !isFinishing())
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
    }

    Runnable timeoutRunnable = new LoadTimeoutTask(this);

    private void requestInviteInfo() {
        // The task shows no progress of its own, and the callback is given both this activity and
        // the request.
        InviteInfoTask request = new InviteInfoTask(this, ApiRequests.inviteInfo());
        request.setShowProgress(false);
        request.setCallback(new InviteInfoCallback(this, request));
        request.execute();
    }

    protected String buildUrl(String url) {
        // A null or empty URL comes back unchanged.
        if (!StringUtils.isEmpty(url)) {
            String params = queryParams;
            // Falls back to a fresh build when queryParams is empty, as when buildUrl runs before
            // onCreate has set it.
            if (StringUtils.isEmpty(params))
                params = buildQueryParams();
            // Example: "a?x=1" gains "&token=…" while "a" gains "?token=…".
            if (url.contains("?"))
                url += "&" + params;
            else
                url += "?" + params;
        }
        return url;
    }

    /**
     * 拼接公共参数，格式为 key=value&key=value
     */
    protected String buildQueryParams() {
        // HashMap iteration decides the order of the pairs, so it is not the order of the puts
        // below.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", ProfileHolder.getInstance(this).getToken());
        params.put("app_name", DeviceUtils.getPackageName(this));
        params.put("version", "" + PackageUtils.getVersionCode(this));
        params.put("channel", ChannelUtils.getChannel(this));
        params.put("imei", DeviceUtils.getImei(this));
        String imsi = DeviceUtils.getImsi(this);
        // A null IMSI becomes "" so the value is empty rather than null.
        params.put("imsi", imsi == null ? "" : imsi);
        // The "" + turns a null address into the text "null" rather than passing null on.
        params.put("mac", "" + NetUtils.getMacAddress(this));
        params.put("platform", android.os.Build.MODEL);
        params.put("system_version", android.os.Build.VERSION.RELEASE);
        // The sum is computed in long first, then "" + turns it into decimal text.
        params.put("timestamp", "" + (TimeUtils.currentTimeMillis() + BaseHttpsManager.getServerTime()));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Keys go in raw and only values are encoded; every pair ends with "&".
            sb.append(param.getKey() + "=").append(Uri.encode(param.getValue()) + "&");
        }
        String ret = sb.toString();
        // Cuts the trailing "&"; the map always holds ten entries, so the string is never empty
        // here.
        return ret.substring(0, ret.length() - 1);
    }

    /**
     * No callback by default; onCreate stores what this returns in webViewCallback before setting
     * up the WebView.
     */
    protected WebViewCallback getWebViewCallback() {
        return null;
    };

    @Override
    public void onClick(View v) {
        // A tap on the error page clears errorShown so the reload starts without the error state;
        // other views go to the base class.
        switch (v.getId()) {
            case R.id.error_page:
                errorShown = false;
                webView.reload();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the WebView exists so buildUrl below finds it ready.
        queryParams = buildQueryParams();
        View progress = findViewById(R.id.progress);
        // The instanceof test also covers a missing view, which leaves progressBar null, so users
        // of it must check.
        if (progress instanceof ProgressBar)
            progressBar = (ProgressBar) progress;
        errorPage = findViewById(R.id.error_page);
        errorPage.setOnClickListener(this);
        // Replaces the field's handler so scheduled checks run on the main thread.
        handler = new Handler(getMainLooper());

        // extra_share decides whether a share button is added and invite info requested; an absent
        // extra means false.
        boolean enableShare = this.getIntent().getBooleanExtra("extra_share", false);
        if (enableShare) {
            shareButton = addTitleImageButton(R.id.share, R.drawable.ic_share);
            requestInviteInfo();
        }
        // Taken before the WebView is set up and before the first URL is handed over.
        webViewCallback = getWebViewCallback();
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebTitleChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The two file-access setters below exist only from API 16, hence the check and the NewApi
        // suppression.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setDownloadListener(new DownloadStartListener(this));

        // A missing extra gives null, which buildUrl returns unchanged.
        String url = this.getIntent().getStringExtra("extra_url");
        url = buildUrl(url);
        // The first URL goes through the client's method directly instead of webView.loadUrl, so
        // what happens with it is up to WebPageClient.
        webViewClient.shouldOverrideUrlLoading(webView, url);
    }
}
