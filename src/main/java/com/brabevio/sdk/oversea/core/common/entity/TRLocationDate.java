/*
 * Immutable entry for one country or region, fixed by the constructor: short name, international
 * code, two English name forms, a localized name and the phone area code.
 */
package com.brabevio.sdk.oversea.core.common.entity;

/**
 * 国家或地区：简称、国际代码、英文名（大写、常规）、本地化名称和电话区号
 */
public class TRLocationDate {
    private final String simpleName;
    private final String internationalCode;
    private final String enNameLarge;
    private final String enNameSmall;
    private final String chName;
    /**
     * Stored as an int, so any leading zero is lost; an area code of 44 is simply 44.
     */
    private final int areaCode;

    /**
     * The arguments follow field order, and five of them are Strings, so swapping two names at a
     * call site still compiles without error.
     */
    public TRLocationDate(String simpleName, String internationalCode, String enNameLarge, String enNameSmall, String chName, int areaCode) {
        this.simpleName = simpleName;
        this.internationalCode = internationalCode;
        this.enNameLarge = enNameLarge;
        this.enNameSmall = enNameSmall;
        this.chName = chName;
        this.areaCode = areaCode;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getInternationalCode() {
        return internationalCode;
    }

    public String getEnNameLarge() {
        return enNameLarge;
    }

    public String getEnNameSmall() {
        return enNameSmall;
    }

    public String getChName() {
        return chName;
    }

    public int getAreaCode() {
        return areaCode;
    }
}
