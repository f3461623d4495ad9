// Stand-in for the backend library's response wrapper.
package com.bravozo.net.net;

public class DataResponse<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
