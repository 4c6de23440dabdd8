/*
 * Groups string constants in one class with no methods or state; each is a compile-time constant,
 * so its value is copied into the classes that use it, and those classes must be rebuilt when a
 * value changes.
 */
package com.velvinix.healthproject1_2022_3_31.utils;

/**
 * Holds only string constants. Field names do not match their values, e.g. HealthBean holds
 * "MeiFaBean".
 */
public class HttpsUtils {

    public  static  final  String QiCheZhiJia = "发藏网";

    public  static  final  String  Hot = "Hot";
    public  static  final  String  Conversation = "HairDesign";
    //保健推荐
    public  static  final  String  HealthBean = "MeiFaBean";
    public  static  final  String  HealthSortBean = "MeiFaSortBean";
    public  static  final  String  HealthMoreBean = "MeiFaMoreBean";
    public  static  final  String  BannerBean = "MeiFaBannerBean";


    /*汽车之家*/
    public  static  final  String  CheZhuZhiJiaBean = "MeiFaSpecialBean";
    /**
     * These values repeat the HealthBean group's values with "Special" after the prefix, so no two
     * constants in this class share a value.
     */
    public  static  final  String  CheZhuZhiJiaSortBean = "MeiFaSpecialSortBean";
    public  static  final  String  CheZhuZhiJiaMoreBean = "MeiFaSpecialMoreBean";
    public  static  final  String  CheZhuZhiJiaBannerBean = "MeiFaSpecialBannerBean";

    public static  final String   SportsData = "62fcdd56bcce5a6dbb012d4e";
    public static  final String   SportsBean = "SportsBean2";

}
