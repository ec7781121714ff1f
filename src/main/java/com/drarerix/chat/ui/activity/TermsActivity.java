/*
 * Shows the user agreement or the privacy policy in a WebView. onCreate binds the views, then
 * loadPage picks the page and the title from the "isProtocol" intent extra and loads the page with
 * JavaScript enabled.
 */
package com.drarerix.chat.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.utils.AppUtils;

public class TermsActivity extends AppCompatActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.title)
    TextView mTitle;

    /**
     * Chosen in loadPage and empty until then.
     */
    private String url = "";

    @OnClick(R.id.back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);
        // loadPage runs after ButterKnife.bind because it writes to mTitle and mWebView.
        loadPage();

    }


    private void loadPage() {

        String state = getIntent().getStringExtra("isProtocol");
        // "yes" picks the user agreement, and every other value picks the privacy policy.
        if (state.equals("yes")){
             url = "http://app.example/user/useragreement.html";
            mTitle.setText("用户协议");
        }else {
             url = "http://app.example/user/privacy.html";
            mTitle.setText("隐私政策");
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);
    }

}
