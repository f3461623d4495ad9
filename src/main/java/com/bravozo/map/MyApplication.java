package com.bravozo.map;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravozo.net.net.util.SharePreferenceUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

/**
 * The application: holds the shared location and prepares the preference store.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;

    /** The user's last fix, written by MainActivity. */
    public static MyLocation myLocation = new MyLocation();

    static {
        // The lists' refresh layouts finish refreshing and loading only with a header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(refreshText(context, "正在刷新…")));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(refreshText(context, "正在加载…")));
    }

    /**
     * Padding is in pixels, 40 above and below the text.
     */
    private static TextView refreshText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        return view;
    }

    /**
     * Returns null if called before the application's onCreate, for example from a static
     * initializer.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so code called from here can already use
        // getInstance.
        instance = this;
        SharePreferenceUtils.init(this);
    }

    /**
     * Called by SplashActivity once privacy consent is stored, on every sign-in event. Crash
     * reporting and analytics are started by SplashActivity or MainActivity themselves (which one
     * depends on CacheUtils.isNeedLocPermission), and the map and ad stand-ins need no start-up,
     * so nothing else is left to start here.
     */
    public void initComponents() {
    }

    /**
     * From Android 9 a process other than the main one must use its own WebView data directory.
     */
    public static void initOnPie(Context context) {
        // Application.getProcessName exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // The main process is named after the package and keeps the default directory. The
            // suffix must be set before the process creates any WebView, or the call throws.
            if (!context.getPackageName().equals(processName)) WebView.setDataDirectorySuffix(processName);
        }
    }

    /** A point with its name and city. */
    public static class MyLocation {
        /**
         * Latitude and longitude stay 0 and name and city stay null until a fix is written.
         */
        private double latitude;
        private double longitude;
        private String name;
        private String city;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
