package com.baidu.lbsapi;

import android.content.Context;

/**
 * Stand-in for the Baidu panorama SDK's BMapManager. There is no key check to run: init reports
 * state 0 (permission OK) at once.
 */
public class BMapManager {
    public BMapManager(Context context) {
    }

    public void init(MKGeneralListener listener) {
        listener.onGetPermissionState(0);
    }
}
