/*
 * Wraps each backend call in a static method that fills a parameter map and passes it, with the
 * base address plus an endpoint path, to get or post. Both senders first run the map through
 * buildCommunalParams, which adds the stored token, a timestamp in seconds and an MD5 signature
 * over the key-sorted parameters. They then add the common headers from buildHeader and send
 * through one shared client. post puts parameters in the form body and, with no network, only
 * shows a toast; get puts them in a query string and the body.
 */
package org.zalrotor.yjgj.net.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.zalrotor.yjgj.R;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.PackageUtils;
import org.zalrotor.yjgj.utils.util.ViewInjects;
import org.zalrotor.yjgj.utils.util.xutils.HttpUtils;
import org.zalrotor.yjgj.utils.util.xutils.http.RequestParams;
import org.zalrotor.yjgj.utils.util.xutils.http.callback.RequestCallBack;
import org.zalrotor.yjgj.utils.util.xutils.http.client.HttpRequest;
import org.zalrotor.yjgj.utils.util.xutils.http.client.util.URLEncodedUtils;

public class Api {
    private static final String TAG = "SDK_Sample.Util";
    /**
     * Single client shared by every request method; get and post both send through it.
     */
    private static HttpUtils client = new HttpUtils();

    /**
     * Base prefixed to every endpoint path below; since it ends with a slash, the paths start
     * without one.
     */
    public static final String TESTSERVER = "https://api1.henhouse.example:18002/";

    /** 取首页菜单 */
    private static final String INDEX_BANNER_MENUS = "Banner/getList";
    /** 首页商品列表 */
    private static final String INDEX_GOODS_LIST = "Product/getList";
    /** 提交保单 */
    private static final String INSURANCE_ADD = "Order/create";
    /** 修改地址 */
    private static final String USER_ADDRESS_MODIFY = "Address/edit";
    /** 取省份城市地区信息 */
    private static final String USER_PROVINCE_CITY_LIST = "Location/all";
    /** 删除地址 */
    private static final String USER_ADDRESS_DELETE = "Address/delete";
    /** 添加地址 */
    private static final String USER_ADDRESS_ADD = "Address/create";
    /** 取我的保险 */
    private static final String USER_MY_INSURANCEPAGE_LIST = "Order/getList";
    /** 蛋价 */
    private static final String MENU_PRICE = "DailyPrice/getList";
    /** 每日蛋价 */
    private static final String MENU_EGG_PRICE_DETAIL = "DailyPrice/detail";
    /** 养鸡知识获取 */
    public static final String MENU_ARTICLE_LIST = "Article/getList";
    /** 请求验证码 */
    private static final String ULOGIN_GETCODE = "User/sendSmsCode";
    /** 登陆和注册 */
    private static final String ULOGIN_REGISTER = "User/login";
    /** 升级 */
    private static final String SYSTEM_UPDATE = "Version/check";
    /** 签到 */
    private static final String SIGN_EGG = "User/signIn";
    /** 支付结果 */
    private static final String ORDER_PAYSTATUS = "Order/payStatus";
    /** 热门城市 */
    private static final String HOT_CITY = "Location/hotCity";
    /** 创建鸡舍 */
    private static final String CREAT_HEN = "Coop/create";
    /**
     * Endpoint used by getHenHouseList to fetch coops for a user id.
     */
    private static final String HEN_SHOW = "Coop/show";

    /**
     * Sends mobile, code and invit_code as a GET; every value must be non-null, because signing
     * and query building call toString on each entry.
     */
    public static void login(String tel, String code, String invit, Context mContext,
                             RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", tel);
        map.put("code", code);
        map.put("invit_code", invit);
        get(mContext, TESTSERVER + ULOGIN_REGISTER, map, callback);
    }

    /** 取验证码 */
    public static void getCode(String tel, Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", tel);
        // Goes through post, so with no network only a toast appears and the callback is never
        // called.
        post(mContext, TESTSERVER + ULOGIN_GETCODE, map, callback);
    }

    /** 首页菜单 */
    public static void getBanner_Menus(Context mContext, String city_id,
                                       RequestCallBack<Object> callback) {
        // The map starts empty, so the request carries only the common timestamp, signature and,
        // when one is stored, token.
        HashMap<String, Object> map = new HashMap<>();
        get(mContext, TESTSERVER + INDEX_BANNER_MENUS, map, callback);
    }

    /** 取蛋价列表 */
    public static void getPriceMenu(int page, String category, Context mContext,
                                    RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Stored as an Integer and sent as its toString, e.g. 2 becomes "2".
        map.put("page", page);
        map.put("category", category);
        get(mContext, TESTSERVER + MENU_PRICE, map, callback);
    }

    /** 用户保险添加 */
    public static void User_Add_Insurance(String source_id, int amount, String payable,
                                          double goods_total_price, double transport_price, double gift_coupon_price, String token, Context mContext,
                                          double payment, int pay_count, double percount_pay, double total_loan, String hens_breed, String hens_days,
                                          RequestCallBack<Object> callback) {
        // Doubles are sent via Double.toString, e.g. 10.0 stays "10.0". The token argument is
        // replaced by the stored token whenever a non-empty one is stored.
        HashMap<String, Object> map = new HashMap<>();
        map.put("source_id", source_id);
        map.put("amount", amount);
        map.put("payable", payable);
        map.put("goods_total_price", goods_total_price);
        map.put("transport_price", transport_price);
        map.put("gift_coupon_price", gift_coupon_price);
        map.put("token", token);
        map.put("payment", payment);
        map.put("pay_count", pay_count);
        map.put("percount_pay", percount_pay);
        map.put("total_loan", total_loan);
        map.put("hens_breed", hens_breed);
        map.put("hens_days", hens_days);
        post(mContext, TESTSERVER + INSURANCE_ADD, map, callback);
    }

    /**
     * Posts to the same order-creation path as User_Add_Insurance with a fixed bill value; it
     * takes no token argument, so only a stored token is sent.
     */
    public static void User_Add_Bills(int amount, String payable, Context mContext,
                                      int user_id, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("payable", payable);
        map.put("user_id", user_id);
        map.put("bill", "123");
        post(mContext, TESTSERVER + INSURANCE_ADD, map, callback);
    }

    /** 支付结果 */
    public static void payResult(String address_id, String goods_id, String order_id, String token, Context mContext,
                                 RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("address_id", address_id);
        map.put("goods_id", goods_id);
        map.put("order_id", order_id);
        map.put("token", token);
        post(mContext, TESTSERVER + ORDER_PAYSTATUS, map, callback);
    }

    /** 每日蛋价 */
    public static void getEggPriceDetail(String category, String address,
                                         Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", address);
        map.put("category", category);
        get(mContext, TESTSERVER + MENU_EGG_PRICE_DETAIL, map, callback);
    }

    /** 用户删除地址 */
    public static void deleteAddress(String aid, String token, Context mContext,
                                     RequestCallBack<Object> callback) {
        // Deletion goes out through get, so id and token appear in the query string as well as the
        // body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", aid);
        map.put("token", token);
        get(mContext, TESTSERVER + USER_ADDRESS_DELETE, map, callback);
    }

    /** 用户添加地址 */
    public static void AddAddress(String token, String name, String mobile, String province, String city,
                                  String address, Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("province_id", province);
        map.put("city_id", city);
        map.put("address", address);
        post(mContext, TESTSERVER + USER_ADDRESS_ADD, map, callback);
    }

    /** 用户修改地址 */
    public static void ModifyAddress(String aid, String token, String name, String mobile, String province,
                                     String city, String address, Context mContext, RequestCallBack<Object> callback) {
        // Same fields as AddAddress plus the address id, posted to the edit path.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", aid);
        map.put("token", token);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("province_id", province);
        map.put("city_id", city);
        map.put("address", address);
        post(mContext, TESTSERVER + USER_ADDRESS_MODIFY, map, callback);
    }

    /** 首页商品列表 */
    public static void getIndexGoodsList(Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        get(mContext, TESTSERVER + INDEX_GOODS_LIST, map, callback);
    }

    /** 请求养鸡知识 */
    public static void getMenuArticleList(int page, Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        get(mContext, TESTSERVER + MENU_ARTICLE_LIST, map, callback);
    }

    /** 获取我的保单 */
    public static void getUserMyInsuranceList(int page, String token, Context mContext,
                                              RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("token", token);
        get(mContext, TESTSERVER + USER_MY_INSURANCEPAGE_LIST, map, callback);
    }

    /** 获取省市区列表 */
    public static void getProvinceCityList(Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        get(mContext, TESTSERVER + USER_PROVINCE_CITY_LIST, map, callback);
    }

    /** 请求系统更新信息 */
    public static void updateSystem(String version, Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", version);
        get(mContext, TESTSERVER + SYSTEM_UPDATE, map, callback);
    }

    /** 签到 */
    public static void signEggs(String token, Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        get(mContext, TESTSERVER + SIGN_EGG, map, callback);
    }

    /** 热门城市 */
    public static void getHotCity(Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        get(mContext, TESTSERVER + HOT_CITY, map, callback);
    }

    /** 创建鸡舍 */
    public static void CreatHen(String coop_name, String hens_breed, int init_count, String init_time,
                                String init_days, String feed_bread, String feed_price, int user_id, Context mContext,
                                RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("coop_name", coop_name);
        map.put("hens_breed", hens_breed);
        map.put("init_count", init_count);
        map.put("init_time", init_time);
        map.put("init_days", init_days);
        map.put("feed_bread", feed_bread);
        map.put("feed_price", feed_price);
        // init_count and user_id are ints and reach the server as their decimal toString.
        map.put("user_id", user_id);
        post(mContext, TESTSERVER + CREAT_HEN, map, callback);
    }

    /** 获取鸡舍列表 */
    public static void getHenHouseList(int user_id, Context mContext, RequestCallBack<Object> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", user_id);
        get(mContext, TESTSERVER + HEN_SHOW, map, callback);
    }

    /**
     * 构建公共Header
     */
    private static void buildHeader(RequestParams params, Context context) {
        // X-Api-Version and X-VerName both carry the same value from PackageUtils.getAppVersion.
        params.addHeader("X-Api-Version", PackageUtils.getAppVersion(context));
        params.addHeader("X-VerName", PackageUtils.getAppVersion(context));
        params.addHeader("X-VerCode", String.valueOf(PackageUtils.getAppVersionCode(context)));
        params.addHeader("X-Platform", "android");
        // The same IMEI value is mixed into the signature in buildCommunalParams.
        params.addHeader("X-Uuid", PackageUtils.getIMEI(context));
        params.addHeader("X-Device", Build.DEVICE);
        params.addHeader("X-BuildVersion", Build.VERSION.RELEASE);
        // Added even when empty, whereas buildCommunalParams puts a token parameter only when it
        // is non-empty.
        params.addHeader("token", Config.Token.getToken(context));
        // Milliseconds here, while the timestamp parameter is in seconds; e.g. 5000123 in this
        // header pairs with 5000 in the parameters.
        params.addHeader("timestamp", System.currentTimeMillis() + "");
    }

    /**
     * POST
     */
    public static void post(Context context, String url, HashMap<String, Object> paramsMap,
                            RequestCallBack<Object> callback) {
        //没有网络
        if (!PackageUtils.isNetworkConnected(context)) {
            // No request is made and the callback is never invoked, so none of its hooks, not even
            // onStart, run.
            ViewInjects.toastCenter(context, context.getString(R.string.toast_not_network));
        } else {
            try {
                // Adds token, timestamp and signature to the caller's map in place and returns
                // that same map.
                HashMap<String, Object> map = buildCommunalParams(true, paramsMap, context);
                RequestParams params = new RequestParams();
                if (map != null && map.size() > 0) {
                    Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = iter.next();
                        // Every value is sent as its toString; a null value throws (first inside
                        // getOrderParamsString), and the catch below drops the request without
                        // calling the callback.
                        params.addBodyParameter(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
                buildHeader(params, context);
                client.send(HttpRequest.HttpMethod.POST, url, params, callback);
            } catch (Exception e) {
                // Any exception while building or sending is only printed; the callback gets
                // neither success nor failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * GET
     */
    public static void get(Context context, String url, HashMap<String, Object> paramsMap,
                           RequestCallBack<Object> callback) {
        // Unlike post there is no connectivity check; the request goes to the client whether or
        // not a network is up.
        MyLog.d("netlog", "get: start");
        MyLog.d("netlog", "get: building params");
        try {
            HashMap<String, Object> map = buildCommunalParams(true, paramsMap, context);
            MyLog.d("netlog", "get: params built");
            RequestParams params = new RequestParams();
            buildHeader(params, context);
            // Built by hand in HashMap iteration order, not sorted. Keys go in unencoded, and
            // values pass through URLEncoder, which turns a space into a plus sign.
            String urlString = "";
            int i = 0;
            // After buildCommunalParams the map always holds at least timestamp and signature, so
            // this branch runs for any map that reaches it.
            if (map != null && map.size() > 0) {
                Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = iter.next();
                    MyLog.d("netlog",
                            "get: param " + entry.getKey().toString());
                    // The same pairs are also added as body parameters, so each value is sent
                    // twice.
                    params.addBodyParameter(entry.getKey().toString(), entry.getValue().toString());
                    // The first entry opens with '?' and later ones join with '&'. E.g. page=2 and
                    // category "a b" give "?page=2&category=a+b&..." in whatever order the map
                    // yields, so the url passed in must carry no query of its own.
                    if (i == 0) {
                        urlString = "?" + entry.getKey().toString() + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8");
                    } else {
                        urlString =
                                urlString + "&" + entry.getKey().toString() + "=" + URLEncoder.encode(entry.getValue().toString(), "UTF-8");
                    }
                    i++;
                }
            }
            MyLog.d("netlog", "get: query built");
            MyLog.d("netlog", "get: sending " + url);
            // The query suffix is appended to the url, and params supplies the headers and body.
            client.send(HttpRequest.HttpMethod.GET, url + urlString, params, callback);
        } catch (Exception e) {
            // As in post, a failure here is only printed and the callback is never called.
            e.printStackTrace();
        }
    }

    /**
     * HashMap<String, Object> paramsMap 必须始终不为null 公共参数信息
     */
    public static HashMap<String, Object> buildCommunalParams(boolean isPost,
                                                              HashMap<String, Object> paramsMap, Context context) {
        //timestamp 时间戳
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        //取 token
        String token = Config.Token.getToken(context);
        // A stored non-empty token overwrites any token the caller put in the map. E.g. caller
        // passes "a" and "b" is stored: "b" is sent and signed. With no stored token, the caller's
        // value stays.
        if (!TextUtils.isEmpty(token)) {
            paramsMap.put("token", token);
        }
        // Seconds since the epoch, overwriting any caller value; it is set before signing so the
        // signature covers it.
        paramsMap.put("timestamp", timestamp);
        //IMEI
        String uuid = PackageUtils.getIMEI(context);
        //App version
        String version = PackageUtils.getAppVersion(context);

        // Computed before "signature" is put, so the signature never covers itself. E.g. {page=2,
        // category=a, timestamp=5000} yields "category=a&page=2&timestamp=5000".
        String paramsStr = getOrderParamsString(paramsMap);

        // Appended last to the signed string in both concatenation orders.
        String key = "YOUR_SIGNING_KEY";
        // isPost picks the order: uuid+version+params+key when true, uuid+params+version+key when
        // false. get and post both pass true, so their requests use the first order.
        paramsMap.put("signature", isPost ? PackageUtils.getMD5(uuid + version + paramsStr + key) :
                PackageUtils.getMD5(uuid + paramsStr + version + key));
        return paramsMap;
    }

    /**
     * 排序后以Key=Value&key2=value2 String格式返回
     */
    public static String getOrderParamsString(HashMap<String, Object> paramsMap) {
        // Keys are sorted in String natural order, which is case-sensitive with uppercase first,
        // then paired with each value's toString and joined as key=value&...; a null value throws
        // NullPointerException.
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        ArrayList<String> keys = new ArrayList<String>(paramsMap.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            lparams.add(new BasicNameValuePair(key, paramsMap.get(key).toString()));
        }
        return URLEncodedUtils.format(lparams, "UTF-8");
    }

    /**
     * 获取完整绝对路径
     */
    public static String getURLAbsolutePath(String url, HashMap<String, Object> hs, boolean isPost) {
        // POST gets the bare endpoint. GET appends the unsorted pairs from getString, so its query
        // order can differ from the sorted order used for signing.
        return isPost ? TESTSERVER + url : TESTSERVER + url + "?" + getString(hs);
    }

    /**
     * 以Key=Value&key2=value2 String格式返回（不排序）
     */
    private static String getString(HashMap<String, Object> paramsMap) {
        // Same as getOrderParamsString without the sort, so pair order follows HashMap iteration.
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        ArrayList<String> keys = new ArrayList<String>(paramsMap.keySet());
        for (String key : keys) {
            lparams.add(new BasicNameValuePair(key, paramsMap.get(key).toString()));
        }
        return URLEncodedUtils.format(lparams, "UTF-8");
    }

}
