/*
 * Turns JSON text into typed lists with Gson, either from a string the caller passes or from a
 * file under the app's assets folder. The string methods build a Gson and a TypeToken list type on
 * each call and return fromJson's result directly. The Context methods first read the named asset
 * line by line into a StringBuilder, then parse that text the same way. If reading fails, the
 * stack trace is printed and parsing goes on with whatever text was gathered. No fields are
 * shared, so the methods can be called in any order.
 */
package com.velvinix.healthproject1_2022_3_31.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvinix.healthproject1_2022_3_31.bean.BannerBean;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;
import com.velvinix.healthproject1_2022_3_31.bean.HotBean;
import com.velvinix.healthproject1_2022_3_31.bean.LunBoBean;
import com.velvinix.healthproject1_2022_3_31.bean.TopBean;
import com.velvinix.healthproject1_2022_3_31.bean.VideoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class ParseHotNewData {
    /*
    视频解析：
     */
    public static List<VideoBean> getVideoData(String jsonStr) {
        // Gson's result is returned as it is, so a null or empty jsonStr yields null, not an empty
        // list, and malformed JSON throws an unchecked JsonSyntaxException.
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the VideoBean element type at runtime; with a raw
        // List type Gson would build generic map objects instead of VideoBean instances.
        Type listType = new TypeToken<List<VideoBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    /**
     * Same steps as getVideoData with HotBean elements, so callers get null for null or empty
     * input.
     */
    public static List<HotBean> getHot(String jsonStr) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<HotBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    //会话
    public static List<ConversationBean> getConversation(String jsonStr) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<ConversationBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    // 保健推荐视频本地数据解析
    public static List<HealthBean> getHealthBean(Context context){
        // 声明字节输入流
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        // Lines are appended without their line breaks. For JSON this only drops whitespace
        // between tokens, so the parsed result is the same as for the unsplit file.
        StringBuilder stringBuilder = new StringBuilder();// 拼接读取到的全部数据
        try {
            // 初始化字节输入流:打开指定Assets目录中的asset json文件
            inputStream = context.getResources().getAssets().open("VideoBeans.json");
            // No charset is given, so the platform default is used; on Android that is UTF-8, so
            // the asset must be UTF-8 encoded.
            inputStreamReader = new InputStreamReader(inputStream);// 处理字节到字符的转换
            bufferedReader = new BufferedReader(inputStreamReader);// 提高读取字符的效率
            String line = null;// 保存每次读取一行的数据
            // 循环读取每一行数据
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);// 追加每次读取一行的数据
            }
            //关闭字节输入流
            bufferedReader.close();
            // Closing bufferedReader already closes the reader and stream it wraps, so these two
            // calls repeat that close.
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            // When the asset is missing, nothing is appended. Gson then parses the empty string
            // and returns null, so callers must check the list for null.
            e.printStackTrace();
        }
        String jsonStr = stringBuilder.toString();// 将StringBuilder转换成String,即为要解析的数据
        Gson gson = new Gson();
        Type videoListType = new TypeToken<List<HealthBean>>(){}.getType();
        return gson.fromJson(jsonStr, videoListType);
    }

    /**
     * Same read-then-parse steps as getHealthBean(Context), but reads yumaoqiu.json and builds
     * ConversationBean elements.
     */
    public static List<ConversationBean> getYmqBean(Context context){
        // 声明字节输入流
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        StringBuilder stringBuilder = new StringBuilder();// 拼接读取到的全部数据
        try {
            // 初始化字节输入流:打开指定Assets目录中的asset json文件
            inputStream = context.getResources().getAssets().open("yumaoqiu.json");
            inputStreamReader = new InputStreamReader(inputStream);// 处理字节到字符的转换
            bufferedReader = new BufferedReader(inputStreamReader);// 提高读取字符的效率
            String line = null;// 保存每次读取一行的数据
            // 循环读取每一行数据
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);// 追加每次读取一行的数据
            }
            //关闭字节输入流
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonStr = stringBuilder.toString();// 将StringBuilder转换成String,即为要解析的数据
        Gson gson = new Gson();
        Type videoListType = new TypeToken<List<ConversationBean>>(){}.getType();
        return gson.fromJson(jsonStr, videoListType);
    }

    /**
     * Reads basketball.json into HealthBean elements. Gson fills only the fields whose names match
     * HealthBean, skips unknown keys and leaves absent fields at their defaults.
     */
    public static List<HealthBean> getBasketballBean(Context context){
        // 声明字节输入流
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        StringBuilder stringBuilder = new StringBuilder();// 拼接读取到的全部数据
        try {
            // 初始化字节输入流:打开指定Assets目录中的asset json文件
            inputStream = context.getResources().getAssets().open("basketball.json");
            inputStreamReader = new InputStreamReader(inputStream);// 处理字节到字符的转换
            bufferedReader = new BufferedReader(inputStreamReader);// 提高读取字符的效率
            String line = null;// 保存每次读取一行的数据
            // 循环读取每一行数据
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);// 追加每次读取一行的数据
            }
            //关闭字节输入流
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonStr = stringBuilder.toString();// 将StringBuilder转换成String,即为要解析的数据
        Gson gson = new Gson();
        Type videoListType = new TypeToken<List<HealthBean>>(){}.getType();
        return gson.fromJson(jsonStr, videoListType);
    }

    /*
    保健推荐
     */
    // 保健推荐数据解析
    public static List<HealthBean> getHealthBean(String jsonStr) {
        // Takes the JSON text directly instead of reading an asset, and builds the same
        // List<HealthBean> as the Context overload.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<HealthBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    // 保健推荐数据 More 解析
    public static List<HealthMoreBean> getHealthMoreBean(String jsonStr) {
        // Same Gson steps for HealthMoreBean elements; it returns null for null or empty text.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<HealthMoreBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    /**
     * Parses a list of TopBean with the same per-call Gson and TypeToken pattern.
     */
    public static List<TopBean> getTopData(String jsonStr) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<TopBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    /*
     * 保健推荐推荐 排序列表 数据解析
     * */
    public static List<HealthSortBean> getHealthSortBean(Context context, String fileName) {
        // 声明字节输入流
        InputStream inputStream;
        InputStreamReader inputStreamReader;
        BufferedReader bufferedReader;
        StringBuilder stringBuilder = new StringBuilder();// 拼接读取到的全部数据
        // fileName is opened as an asset path relative to the assets folder; a wrong name ends in
        // the IOException branch and a null result.
        try {
            // 初始化字节输入流:打开指定Assets目录中的asset json文件
            inputStream = context.getResources().getAssets().open(fileName);
            inputStreamReader = new InputStreamReader(inputStream);// 处理字节到字符的转换
            bufferedReader = new BufferedReader(inputStreamReader);// 提高读取字符的效率
            String line = null;// 保存每次读取一行的数据
            // 循环读取每一行数据
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);// 追加每次读取一行的数据
            }
            //关闭字节输入流
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Parsing runs after the try block. If a read fails partway, the truncated text can reach
        // Gson and throw JsonSyntaxException instead of returning null.
        String jsonStr = stringBuilder.toString();// 将StringBuilder转换成String,即为要解析的数据
        Gson gson = new Gson();
        Type listType = new TypeToken<List<HealthSortBean>>() {
        }.getType();

        return gson.fromJson(jsonStr, listType);
    }

    //排序
    public static List<HealthSortBean> getHealthSortBean(String jsonStr) {
        // Parses HealthSortBean text directly; the Context overload reads it from an asset named
        // by fileName.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<HealthSortBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    //轮播图
    public static List<LunBoBean> getLunBoData(String jsonStr) {
        // Builds LunBoBean elements in the same way. A JSON object rather than an array at the top
        // level makes Gson throw.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<LunBoBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }

    //Banner图
    public static List<BannerBean> getBannerBean(String jsonStr) {
        // Last parser in the class; it builds BannerBean elements with the same per-call Gson and
        // TypeToken.
        Gson gson = new Gson();
        Type listType = new TypeToken<List<BannerBean>>() {
        }.getType();
        return gson.fromJson(jsonStr, listType);
    }
}
