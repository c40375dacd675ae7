/*
 * Holds the ad SDK identifiers that the banner and video ad classes read when they create their ad
 * objects.
 */
package com.belridex.whodrinks.VIVOAds;

public class Constans {

    //广告的app id
    public static String VIVO_APPID = "YOUR_VIVO_APP_ID";

    //将这里改成设置创建的Banner广告位ID。
    public static String VIVO_BANNER_ID = "YOUR_VIVO_BANNER_ID";

    //将这里改成设置创建的视频广告位ID。
    public static String VIDEO_POSITION_ID = "YOUR_VIDEO_POSITION_ID";

}
