/*
 * Holds process-wide static values that screens read and write directly, with no locking and no
 * persistence, so they reset when the process restarts.
 */
package com.talverel.dev.appmanagerinfo.rs;

/**
 * Shared flags and ids: the ad unit ids that FireBaseInitializeApp fills from native-lib, the
 * store page link, the in-app product id and the switches that decide when an ad may show.
 */
public class EUGeneralHelper {
    /**
     * These start empty and are only usable once they are filled at start-up.
     */
    public static String ad_mob_pub_id = "";
    public static String ad_mob_app_id = "";
    public static String ad_mob_banner_ad_id = "";
    public static String ad_mob_banner_rectangle_ad_id = "";
    public static String ad_mob_interstitial_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String ad_mob_app_open_ad_id = "";

    public static final String rate_url = "https://play.google.com/store/apps/details?id=";
    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    /**
     * InfoScreenActivity clears this after an interstitial succeeds, and sets it again after a
     * failure or when no manager exists.
     */
    public static boolean is_show_interstitial_ad = true;
    public static boolean is_show_open_ad = true;
    public static boolean is_ad_closed = false;
}
