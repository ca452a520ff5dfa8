package com.ElneZa.MemberSuite;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the extra Data under the header HeaderText. */
public class LoadWebview extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("HeaderText"));
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("Data"));
    }
}
