/*
 * Holds the district string an AMapLocation reported; LocationTracker creates it, and it never
 * changes afterwards.
 */
package cn.briletia.common.location;

/**
 * The address AMap gives a fix: its district, such as "海淀区".
 */
public class AmapAddress extends Address {

    private final String district;

    public AmapAddress(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }
}
