// Stand-in for the backend library's scenic-spot search request. Pages are 0-based; an empty
// keyword or tag, a null userUpload and a countryId of 0 mean "no filter".
package com.bravozo.net.net.common.dto;

public class SearchScenicSpotDto {
    private boolean international;
    private Boolean userUpload;
    private String keyword;
    private String tag;
    private int pageIndex;
    private long countryId;

    public boolean isInternational() { return international; }

    public void setInternational(boolean international) { this.international = international; }

    public Boolean getUserUpload() { return userUpload; }

    public void setUserUpload(Boolean userUpload) { this.userUpload = userUpload; }

    public String getKeyword() { return keyword; }

    public void setKeyword(String keyword) { this.keyword = keyword; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public int getPageIndex() { return pageIndex; }

    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

    public long getCountryId() { return countryId; }

    public void setCountryId(long countryId) { this.countryId = countryId; }
}
