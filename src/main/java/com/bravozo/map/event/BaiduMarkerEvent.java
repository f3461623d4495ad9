/*
 * Event that adds a PoiBean list to the inherited result fields; its setter returns the event
 * itself so calls can be chained.
 */
package com.bravozo.map.event;

import com.bravozo.map.bean.PoiBean;

import java.util.List;

public class BaiduMarkerEvent extends BaseMessageEvent {
    private List<PoiBean> list;
    public List<PoiBean> getList() {
        return list;
    }

    public BaiduMarkerEvent setList(List<PoiBean> list) {
        this.list = list;
        return  this;
    }
}
