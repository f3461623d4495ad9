/*
 * Groups the street-view module's event types as static nested classes under an outer class that
 * holds nothing itself. No nested type adds fields, so each differs only by its class and by the
 * type argument it gives the inherited response. The location, street-view and panorama list
 * events leave the response untyped, while the search and country events type it as a PoiBean
 * list, a PagedList of ScenicSpotVO, or a CountryVO list.
 */
package com.bravozo.map.event;

import com.bravozo.map.bean.PoiBean;
import com.bravozo.net.net.PagedList;
import com.bravozo.net.net.common.vo.CountryVO;
import com.bravozo.net.net.common.vo.ScenicSpotVO;

import java.util.List;

/**
 * 街景模块的消息类
 */
public class StreetMessageEvent {

    public static class BaiduLocationMessageEvent extends BaseMessageEvent {

    }

    public static class StreetViewListMessageEvent extends BaseMessageEvent {

    }

    public static class StreetViewListMessageEvent2 extends BaseMessageEvent {

    }

    public static class MainStreetViewListMessageEvent extends BaseMessageEvent {

    }

    public static class PanoramaListMessageEvent extends BaseMessageEvent {

    }

    public static class SearchDomesticListMessageEvent extends BaseMessageEvent<List<PoiBean>> {

    }

    public static class SearchHometownListMessageEvent extends BaseMessageEvent<PagedList<ScenicSpotVO>> {

    }

    public static class CountryListMessageEvent extends BaseMessageEvent<List<CountryVO>> {

    }

    public static class CountryAllListMessageEvent extends BaseMessageEvent<List<CountryVO>> {

    }

}
