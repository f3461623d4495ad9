// Stand-in for the backend library's scenic spot (panorama) record; equal when the ids match.
package com.bravozo.net.net.common.vo;

import com.bravozo.net.net.common.dto.OpenTypeEnum;

import java.io.Serializable;

public class ScenicSpotVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String description;
    /** Image path relative to the "mapvr_image_url_prefix" config. */
    private String poster;
    private String url;
    private String panoId;
    private double latitude;
    private double longitude;
    /** Source tag: "google", "baidu" or "720yun". */
    private String tags;
    private boolean international;
    private long countryId;
    private boolean vip;
    private OpenTypeEnum openType;
    private boolean userUpload;

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public String getPoster() { return poster; }

    public String getUrl() { return url; }

    public String getPanoId() { return panoId; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getTags() { return tags; }

    public boolean isInternational() { return international; }

    public long getCountryId() { return countryId; }

    public boolean isVip() { return vip; }

    public void setVip(boolean vip) { this.vip = vip; }

    public OpenTypeEnum getOpenType() { return openType; }

    public boolean isUserUpload() { return userUpload; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScenicSpotVO && ((ScenicSpotVO) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
