/*
 * In-app browser screen launched by startWebView, which puts a url and a title into the intent
 * extras that readArguments reads into fields. The WebView runs JavaScript with DOM storage and
 * keeps navigation inside itself, except for weixin: links. After each page loads, it takes the
 * page's title and shows a close button only when there is history to go back to. Back presses
 * step back through that history before leaving the screen.
 */
package com.almetia.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;

public class WebViewActivity extends BaseTitleActivity {

    public WebView webView;
    public String url;
    public String title;
    public View closeButton;

    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once any page finishes, the page's own title replaces the title passed at launch.
            WebViewActivity.this.titleView.setText(view.getTitle());
            hideLoading();

            // When the view has history, back only steps back one page, so the close button, which
            // finishes the screen, is shown. On the first page it is hidden.
            if (view.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Returning false for an empty url leaves the loading to the WebView itself.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // weixin: links go to the system through ACTION_VIEW, and this screen then finishes;
            // where no app takes them, the page stays. Every other url loads in this WebView.
            if (!url.startsWith("weixin:")) {
                view.loadUrl(url);
                return true;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                WebViewActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return true;
            }
            WebViewActivity.this.finish();

            return true;
        }
    };

    public static void startWebView(Context context, String title, String url) {
        // A null or empty url never opens the screen; the user sees a short toast instead.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "不正确的链接地址！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // The "url" and "title" keys must match the ones read in readArguments.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();

        webView = findViewById(R.id.webview);
        closeButton = findViewById(R.id.img_title_close);
        closeButton.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webClient);
        titleView.setText(title);
        webView.loadUrl(url);
    }

    @Override
    public void readArguments(Bundle bundle) {
        url = bundle.getString("url");
        title = bundle.getString("title");
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that arrives before initViews has found the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, the press goes to the back dispatcher for normal handling.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick is not called here, so only these two ids get any handling from this
        // listener.
        switch (v.getId()) {
            case R.id.img_title_close:
                finish();
                break;
            case R.id.layout_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_view;
    }
}
