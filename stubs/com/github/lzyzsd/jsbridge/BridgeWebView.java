// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (jcenter/jitpack only). The app
// uses it as a plain android.webkit.WebView and registers no JS handlers, so that is all it is.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.webkit.WebView;

public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
    }
}
