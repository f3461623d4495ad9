package com.baidu.lbsapi;

/**
 * Stand-in for the Baidu panorama SDK's MKGeneralListener: told the key-check result.
 */
public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
