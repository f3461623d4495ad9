// Stand-in for the backend library's Linq list helper: of(list).map(fn).join(separator).
package com.bravozo.net.net;

import java.util.ArrayList;
import java.util.List;

public class Linq<T> {
    private final List<T> items;

    private Linq(List<T> items) {
        this.items = items;
    }

    public static <T> Linq<T> of(List<T> items) {
        return new Linq<>(items == null ? new ArrayList<>() : items);
    }

    public <R> Linq<R> map(Mapper<? super T, ? extends R> mapper) {
        List<R> out = new ArrayList<>();
        for (T item : items) {
            out.add(mapper.map(item));
        }
        return new Linq<>(out);
    }

    public String join(String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    public interface Mapper<T, R> {
        R map(T item);
    }
}
