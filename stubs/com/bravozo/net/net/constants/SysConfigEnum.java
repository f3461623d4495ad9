// Stand-in for the backend library's system-config keys; the constant's name is the config key.
package com.bravozo.net.net.constants;

public enum SysConfigEnum {
    MAPVR_CHINA_ID
}
