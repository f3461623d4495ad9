package com.bravozo.map.bean;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that can be inflated on Android 5.0/5.1, where the WebView crashes with the
 * AppCompat-wrapped context; there it gets a plain configuration context instead.
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(fixContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    private static Context fixContext(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // SDK 21 and 22 are Android 5.0 and 5.1; every other version keeps the given context.
        return sdk == 21 || sdk == 22 ? context.createConfigurationContext(new Configuration()) : context;
    }
}
