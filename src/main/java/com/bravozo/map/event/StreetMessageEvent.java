package com.bravozo.map.event;

/**
 * 街景模块的消息类
 */
public class StreetMessageEvent {

    /**
     * These nested types add no fields; each exists only so a subscriber can pick one kind of
     * result by event type while the payload stays in the inherited fields.
     */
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

    public static class SearchDomesticListMessageEvent extends BaseMessageEvent {

    }

    public static class SearchHometownListMessageEvent extends BaseMessageEvent {

    }

    public static class CountryListMessageEvent extends BaseMessageEvent {

    }

    public static class CountryAllListMessageEvent extends BaseMessageEvent {

    }

}
