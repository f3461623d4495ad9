// Stand-in for the backend library's country record; scenicCount is filled in by the backend.
package com.bravozo.net.net.common.vo;

public class CountryVO {
    private long id;
    private String name;
    private String shortName;
    /** Full image address. */
    private String picimage;
    private boolean popular;
    private int scenicCount;

    public long getId() { return id; }

    public String getName() { return name; }

    public String getShortName() { return shortName; }

    public String getPicimage() { return picimage; }

    public boolean isPopular() { return popular; }

    public int getScenicCount() { return scenicCount; }

    public void setScenicCount(int scenicCount) { this.scenicCount = scenicCount; }
}
