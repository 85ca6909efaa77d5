package com.Adapter;

public interface SpanSizeProvider {
    /**
     * 返回指定位置的 span size。
     */
    int getSpanSize(int position);
}
