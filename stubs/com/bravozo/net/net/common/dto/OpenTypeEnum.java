// Stand-in for the backend library's enum of how a scenic spot is opened.
package com.bravozo.net.net.common.dto;

public enum OpenTypeEnum {
    GOOGLE, BAIDU, URL
}
