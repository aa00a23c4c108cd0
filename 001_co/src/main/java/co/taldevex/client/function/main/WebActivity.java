/*
 * Shows one web page in a full-screen WebView, using the URL passed under the WEBVIEWURL extra.
 * onCreate shows a loading pager, sets up the top bar, then builds the WebView clients and starts
 * the load. The loading pager is hidden when the page finishes, when an HTTP, network or
 * certificate error occurs, and the page title goes into the top bar. The left top-bar button
 * closes the activity.
 */
package co.taldevex.client.function.main;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import co.taldevex.client.R;
import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.widget.LoadingPager;

public class WebActivity extends BaseActivity implements TopBarView.OnClickListener {
    public static final String WEBVIEWURL = "URL";
    WebView webView;
    LoadingPager loading_pager;
    TopBarView topBarView;
    TextView titleView;

    /**
     * Static, so a URL read by one launch is kept and reused by later launches that carry no
     * extra.
     */
    private static String URL = "url";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loading_pager = (LoadingPager) findViewById(R.id.loading_pager);
        // The pager stays in its loading state until one of the WebViewClient callbacks calls
        // dismissLoadingPager.
        loading_pager.beginRequest();
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);
        initTopBar();
        // The top bar has to be set up first, because onReceivedTitle writes the title into
        // topBarView.
        initData();
    }

    public void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.topbar);
        if (topBarView != null) {
            topBarView.setClickListener(this);
            topBarView.toggleLeftViewDefaul();
            topBarView.dismissRightView();
            topBarView.dismissSettingOnly();
            topBarView.dismissSeacher();
        }
    }

    private void readIntent() {
        if(this.getIntent().hasExtra(WEBVIEWURL)){
            URL = this.getIntent().getStringExtra(WEBVIEWURL);
        }
    }

    private void dismissLoadingPager(){
        if(loading_pager != null){
            loading_pager.showContext();
        }
    }

    protected void initData() {
        readIntent();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Error callbacks also hide the pager, so a failed load does not leave the loading
                // view on screen.
                dismissLoadingPager();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dismissLoadingPager();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingPager();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
                // The pager is hidden here too, so the screen does not stay in its loading state
                // after the load is cancelled.
                dismissLoadingPager();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same WebView, and returning true stops the system from
                // handling them itself.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            //覆盖默认的onReceivedTitle方法
            @Override
            public void onReceivedTitle(WebView view, String title) {
                topBarView.toggleCenterView(title);
            }
        });
        webView.loadUrl(URL);
    }




    /**
     * The right button is hidden in initTopBar, so nothing is done here.
     */
    @Override
    public void onRightBtnClick(View rightView) {


    }

    @Override
    public void onLeftBtnClick(View leftView) {
    	finish();
    }
}
