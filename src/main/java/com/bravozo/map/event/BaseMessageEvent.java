/*
 * Base event holding a result string, a response typed by T, and a success flag.
 */
package com.bravozo.map.event;

import com.bravozo.net.net.DataResponse;

/**
 * 消息通知基类
 */
public class BaseMessageEvent<T> {
    public String result;
    public DataResponse<T> response;
    public boolean success;


}
