/*
 * Shows a web page inside the app. The toolbar displays the title extra with a back icon that
 * finishes the screen, and the web view loads the url extra.
 */
package com.example.dessd.main.loan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.dessd.BaseActivity;
import com.example.dessd.MyApplication;
import com.example.dessd.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows a product's application page: loads the "url" extra under the "title" extra.
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.web_view)
    private WebView web_view;

    @Override
    protected void initView() {

        MyApplication.addActivitySet(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationIcon(R.mipmap.login_fh);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // A plain WebViewClient keeps navigation from links inside this web view instead of
        // handing it to a browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the shared screen set that initView joined.
        MyApplication.removeActivity(this);
    }
}
