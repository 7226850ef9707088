/*
 * Holds sixteen countries and regions as parallel static arrays and turns them into a list of
 * TRLocationDate rows, one per index. Index i of every array describes the same place, so adding,
 * removing or reordering an entry means editing all six arrays in step. The localized names are
 * looked up through ResourcesUtils with the activity held by the SdkCoreController singleton when
 * the class is first initialized, so that activity must be available before anything touches this
 * class.
 */
package com.brabevio.sdk.oversea.core.common.entity;

import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public class LocationDate {
    /**
     * Two-letter codes; an entry's position here is the key that joins it to the same position in
     * the other five arrays.
     */
    private static String[] simpleNameDates = {"KH", "CN", "HK", "IN","ID" , "JP", "LA", "MO", "MY", "MM", "PH", "SG", "TH", "US", "VN" , "TW"};
    private static String[] internationalCode = {"KHM", "CHN", "HKG", "IND","IDN" , "JPN", "LAO", "MAC", "MYS", "MMR", "PHL", "SGP", "THA", "USA", "VNM" , "TWN"};
    private static String[] enNameLarge = {"CAMBODIA", "CHINA", "HONG KONG", "INDIA","INDONESIA" , "JAPAN", "LAO", "MACAO", "MALAYSIA", "MYANMAR", "PHILIPPINES", "SINGAPORE", "THAILAND", "UNITED STATES", "VIET NAM" , "TAIWAN"};
    private static String[] enNameSmall = {"Cambodia", "China", "Hong Kong", "India","Indonesia" , "Japan", "Lao People's Democratic Republic", "Macao", "Malaysia", "Myanmar", "Philippines", "Singapore", "Thailand", "United States", "Viet Nam" , "Taiwan"};


    /**
     * Built once during static initialization, so each text is resolved against whatever activity
     * exists at that moment and is not looked up again afterwards.
     */
    private static String[] chName = {ResourcesUtils.getString("turing_sdk_text_Cambodia", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_China", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_HongKong", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_India", SdkCoreController.getInstance().activity),
            ResourcesUtils.getString("turing_sdk_text_Indonesia", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Japan", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Laos", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Aomen", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Malaysia", SdkCoreController.getInstance().activity),
            ResourcesUtils.getString("turing_sdk_text_Myanmar", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Philippines", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Singapore", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Thailand", SdkCoreController.getInstance().activity),
            ResourcesUtils.getString("turing_sdk_text_America", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Vietnam", SdkCoreController.getInstance().activity),ResourcesUtils.getString("turing_sdk_text_Taiwan", SdkCoreController.getInstance().activity)};

    /**
     * Dialing codes stored as ints in the same order, e.g. index 0 (KH) is 855 and index 13 (US)
     * is 1.
     */
    private static int[] areaCode = {855, 86, 852,91,62, 81, 856, 853, 60, 95, 63, 65, 66, 1, 84 , 886};


    /**
     * Builds a new list on every call, one row per country: chName has the same 16 entries as
     * the other arrays. If chName is empty, the list is empty.
     */
    public static ArrayList<TRLocationDate> getLocationDate(){
        ArrayList<TRLocationDate> locationDates=new ArrayList<>();
        // Only chName's length is checked, yet the loop reads every array with the same index, so
        // each array must be at least as long as chName or the loop throws
        // ArrayIndexOutOfBoundsException.
        if (chName.length>0){
            for (int i = 0; i <chName.length ; i++) {
                // For i = 1 this yields ("CN", "CHN", "CHINA", "China", the localized China text,
                // 86).
                locationDates.add(new TRLocationDate(simpleNameDates[i],internationalCode[i],enNameLarge[i],enNameSmall[i],chName[i], areaCode[i]));
            }
        }
        return locationDates;
    }
}
