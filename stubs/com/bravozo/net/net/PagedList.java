// Stand-in for the backend library's page of results.
package com.bravozo.net.net;

import java.util.List;

public class PagedList<T> {
    private final List<T> content;

    public PagedList(List<T> content) {
        this.content = content;
    }

    public List<T> getContent() {
        return content;
    }
}
