/*
 * Saves and reads response strings through MySharedPreferences in the "cache_data" store, keyed by
 * the caller's cache name; the response handler writes here after a successful response when
 * caching is on.
 */
package org.zalrotor.yjgj.net;

import org.zalrotor.yjgj.ui.common.MyApplication;
import org.zalrotor.yjgj.utils.util.MySharedPreferences;

/**
 * 缓存工具类-只能保存string字符串
 */
public class CacheUtil {
    /**
     * 保存缓存
     */
    public static void saveJsonCache(String cacheKey, String jsonString) {
        MySharedPreferences.setString(MyApplication.getInstance(), cacheKey, jsonString, "cache_data");
    }

    /**
     * 获取缓存
     */
    public static String getJsonCache(String cacheKey) {
        return MySharedPreferences.getString(MyApplication.getInstance(), cacheKey, "cache_data");
    }
}
