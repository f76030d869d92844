/*
 * Builds and sends this app's HTTP requests through the xutils HttpUtils client. The signed get
 * and post variants turn a message object into a map and add the timestamp, the token (except for
 * login) and the app version. They MD5-hash the ordered parameter string together with the version
 * and a fixed key, store that hash on the message, then use Gson to serialize the whole message
 * into body parameters. buildHeader adds device and session headers to every asynchronous request.
 * The getSync variants send without headers or signing and return the response text or null.
 */
package org.zalrotor.yjgj.net;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.zalrotor.yjgj.control.BaseMessageSend;
import org.zalrotor.yjgj.control.bean.messageSend.LoginSend;
import org.zalrotor.yjgj.net.http.Api;
import org.zalrotor.yjgj.ui.common.Config;
import org.zalrotor.yjgj.ui.common.MyApplication;
import org.zalrotor.yjgj.utils.log.MyLog;
import org.zalrotor.yjgj.utils.util.PackageUtils;
import org.zalrotor.yjgj.utils.util.Utils;
import org.zalrotor.yjgj.utils.util.xutils.HttpUtils;
import org.zalrotor.yjgj.utils.util.xutils.exception.HttpException;
import org.zalrotor.yjgj.utils.util.xutils.http.RequestParams;
import org.zalrotor.yjgj.utils.util.xutils.http.callback.RequestCallBack;
import org.zalrotor.yjgj.utils.util.xutils.http.client.HttpRequest;

public class HttpUtil {

    /**
     * Each asynchronous sender calls this last, after the body parameters are in place. The
     * version name fills both X-Api-Version and X-VerName. Token and timestamp are repeated as
     * headers, but this timestamp is read fresh from the clock, so it can differ from the signed
     * messageSend.timestamp.
     */
    private static void buildHeader(RequestParams params, Context activity) {
        params.addHeader("X-Api-Version", PackageUtils.getAppVersion(activity));
        params.addHeader("X-VerName", PackageUtils.getAppVersion(activity));
        params.addHeader("X-VerCode", String.valueOf(PackageUtils.getAppVersionCode(activity)));
        params.addHeader("X-Platform", "android");
        params.addHeader("X-Uuid", PackageUtils.getIMEI(activity));
        params.addHeader("X-Device", android.os.Build.DEVICE);
        params.addHeader("X-BuildVersion", android.os.Build.VERSION.RELEASE);
        params.addHeader("token", Config.Token.getToken(activity));
        params.addHeader("timestamp", System.currentTimeMillis() + "");
    }

    /**
     * Sends a signed GET whose only payload is a new BaseMessageSend, so the body carries just
     * that object's default fields plus the signature.
     */
    public static void get(String urlString, RequestCallBack<String> res) {
        BaseMessageSend messageSend = new BaseMessageSend();
        HttpUtils http = new HttpUtils();

        MyLog.d("netlog", "联网" + urlString);
        Gson gson = new Gson();

        // The map is taken before setSignature runs, so the hash covers the other fields, and the
        // signature is added to the message afterwards. Each put below replaces any same-named
        // entry the map already holds.
        HashMap paramsMap = Utils.getValueMap(messageSend);
        paramsMap.put("timestamp", messageSend.timestamp);
        paramsMap.put("token", Config.Token.getToken(MyApplication.getInstance()));
        paramsMap.put("version", PackageUtils.getAppVersion(MyApplication.getInstance()));

        String key_tx = "YOUR_SIGN_KEY";
        String version = PackageUtils.getAppVersion(MyApplication.getInstance());
        String paramsStr = Api.getOrderParamsString(paramsMap);

        // For GET the hash input is the ordered params string, then the version, then the key. The
        // post variants put the version first, so the same fields give a different signature
        // depending on which method sends them.
        String signature = PackageUtils.getMD5(paramsStr + version + key_tx);
        messageSend.setSignature(signature);
        // Serializing only after setSignature is what carries the signature into the request. The
        // default Gson leaves null fields out, so they never become parameters.
        JsonElement jsonElement = gson.toJsonTree(messageSend);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> e = jsonObject.entrySet();
        RequestParams params = new RequestParams();
        for (Map.Entry<String, JsonElement> entry : e) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            // getParams keeps nested arrays and objects as Java lists and maps instead of reducing
            // them to strings.
            params.addBodyParameter(key, getParams(value));
        }
        MyLog.d("netlog", "入参params：" + params.toString());
        buildHeader(params, MyApplication.getInstance());
        http.send(HttpRequest.HttpMethod.GET, urlString, params, res);
    }

    /**
     * Waits for the response and returns the body text; no parameters, headers or signature are
     * sent.
     */
    public static String getSync(String urlString) {
        HttpUtils http = new HttpUtils();
        String result;
        try
        {
            MyLog.d("netlog", "联网" + urlString);
            result = http.sendSync(HttpRequest.HttpMethod.POST,urlString).readString();
            MyLog.d("netlog", "getSync:" + result);
            return result;
        }
        catch (HttpException e){
            MyLog.w(e);
        }
        catch (Exception e)  {
            MyLog.w(e);
        }
        // Both catch blocks only log, so null means the send or the read failed and callers must
        // check for it.
        return null;
    }
    /**
     * Sends a signed GET request built from the given message.
     */
    public static void get(String urlString, BaseMessageSend messageSend, RequestCallBack<?> res) {
        HttpUtils http = new HttpUtils();

        MyLog.d("netlog", "联网" + urlString);
        Gson gson = new Gson();
        // Follows the same signing steps as the no-message get, applied to the caller's own
        // message.
        HashMap paramsMap = Utils.getValueMap(messageSend);
        paramsMap.put("timestamp", messageSend.timestamp);
        paramsMap.put("token", Config.Token.getToken(MyApplication.getInstance()));
        paramsMap.put("version", PackageUtils.getAppVersion(MyApplication.getInstance()));

        String key_tx = "YOUR_SIGN_KEY";
        PackageUtils.getIMEI(MyApplication.getInstance());
        String version = PackageUtils.getAppVersion(MyApplication.getInstance());
        String paramsStr = Api.getOrderParamsString(paramsMap);

        String signature = PackageUtils.getMD5(paramsStr + version + key_tx);
        // This mutates the caller's message, and its signature stays set after the call returns.
        messageSend.setSignature(signature);
        JsonElement jsonElement = gson.toJsonTree(messageSend);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> e = jsonObject.entrySet();
        RequestParams params = new RequestParams();
        for (Map.Entry<String, JsonElement> entry : e) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            params.addBodyParameter(key, getParams(value));
        }
        MyLog.d("netlog", "入参params：" + params.toString());
        buildHeader(params, MyApplication.getInstance());
        http.send(HttpRequest.HttpMethod.GET, urlString, params, res);
    }
    /**
     * Unlike getSync(String), this sends the message's fields as body parameters, each reduced
     * with getAsString, with no signing or headers. Any failure, including a field that has no
     * string form, is logged and yields null.
     */
    public static String getSync(String urlString, Object messageSend) {
        HttpUtils http = new HttpUtils();
        String result;
        try
        {
            MyLog.d("netlog", "联网" + urlString);
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(messageSend);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> e = jsonObject.entrySet();
            RequestParams params = new RequestParams();
            for (Map.Entry<String, JsonElement> entry : e) {
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                params.addBodyParameter(key, value.getAsString());
            }
            MyLog.d("netlog", "入参params：" + params.toString());
            result = http.sendSync(HttpRequest.HttpMethod.POST,urlString,params).readString();
            MyLog.d("netlog", "getSync:" + result);
            return result;
        }
        catch (Exception e)  {
            MyLog.w(e);
        }
        return null;
    }

    /**
     * Uses the same signing flow as get, but the hash input is the version, then the ordered
     * params string, then the key.
     */
    public static void post(final String urlString, BaseMessageSend messageSend, RequestCallBack<?> res) {
        HttpUtils http = new HttpUtils();

        MyLog.d("netlog", "联网" + urlString);
        Gson gson = new Gson();
        HashMap paramsMap = Utils.getValueMap(messageSend);
        paramsMap.put("timestamp", messageSend.timestamp);
        paramsMap.put("token", Config.Token.getToken(MyApplication.getInstance()));
        paramsMap.put("version", PackageUtils.getAppVersion(MyApplication.getInstance()));

        String key_tx = "YOUR_SIGN_KEY";
        String version = PackageUtils.getAppVersion(MyApplication.getInstance());
        String paramsStr = Api.getOrderParamsString(paramsMap);

        String signature = PackageUtils.getMD5(version  + paramsStr + key_tx);
        messageSend.setSignature(signature);

        JsonElement jsonElement = gson.toJsonTree(messageSend);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> e = jsonObject.entrySet();
        RequestParams params = new RequestParams();
        for (Map.Entry<String, JsonElement> entry : e) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            // Every field is sent as a plain string. An object-valued field makes getAsString
            // throw, and nothing here catches that exception, so it reaches the caller.
            params.addBodyParameter(key, value.getAsString());
        }
        MyLog.d("netlog", "入参params：" + params.toString());
        buildHeader(params, MyApplication.getInstance());
        http.send(HttpRequest.HttpMethod.POST, urlString, params, res);


    }


    /**
     * Chosen over the BaseMessageSend overload when the argument's static type is LoginSend. It
     * signs without the token, though buildHeader still sends whatever token Config holds.
     */
    public static void post(final String urlString, LoginSend messageSend, RequestCallBack<?> res) {
        HttpUtils http = new HttpUtils();

        MyLog.d("netlog", "联网" + urlString);
        Gson gson = new Gson();
        HashMap paramsMap = Utils.getValueMap(messageSend);
        paramsMap.put("timestamp", messageSend.timestamp);
        paramsMap.put("version", PackageUtils.getAppVersion(MyApplication.getInstance()));

        String key_tx = "YOUR_SIGN_KEY";
        PackageUtils.getIMEI(MyApplication.getInstance());
        String version = PackageUtils.getAppVersion(MyApplication.getInstance());
        String paramsStr = Api.getOrderParamsString(paramsMap);
        MyLog.d("leo", "paramsStr:" + paramsStr);

        String signature = PackageUtils.getMD5(version + paramsStr + key_tx);
        messageSend.setSignature(signature);

        JsonElement jsonElement = gson.toJsonTree(messageSend);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> e = jsonObject.entrySet();
        RequestParams params = new RequestParams();
        for (Map.Entry<String, JsonElement> entry : e) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            params.addBodyParameter(key, value.getAsString());
        }
        MyLog.d("netlog", "入参params：" + params.toString());
        buildHeader(params, MyApplication.getInstance());
        http.send(HttpRequest.HttpMethod.POST, urlString, params, res);


    }



    /**
     * Recursively turns a Gson tree into plain Java values: arrays become ArrayLists, objects
     * become HashMaps that do not keep key order, and anything else becomes its string form. For
     * example, [1,{"a":true}] becomes a list holding "1" and a map from a to "true". A JsonNull
     * that reaches the last line throws, because it has no string value.
     */
    public static Object getParams(JsonElement jsonElement){
        if(jsonElement.isJsonArray()){
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            ArrayList<Object> params = new ArrayList<Object>(jsonArray.size());
            for(JsonElement e:jsonArray)
                params.add(getParams(e));
            return params;
        }else if(jsonElement.isJsonObject()){
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Map<String,Object> params = new HashMap<String, Object>();
            Set<Map.Entry<String, JsonElement>> e = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : e) {
                params.put(entry.getKey(),getParams(entry.getValue()));
            }
            return params;
        }else if(jsonElement.isJsonPrimitive()){
        }
        return jsonElement.getAsString();
    }

    /**
     * Uploads one file under the given form key with the standard headers, but with no signature
     * or other fields.
     */
    public static void post(String urlString, String key, File file,
            RequestCallBack<?> res) {

        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();

        params.addBodyParameter(key, file);
        buildHeader(params, MyApplication.getInstance());
        http.send(HttpRequest.HttpMethod.POST, urlString, params, res);
    }

}
