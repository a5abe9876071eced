/*
 * Builds the parameter map for an HTTP request and signs it, with subclasses supplying the
 * category, URL, keys and secrets. makeRequestTask copies those values into a new HttpRequestTask
 * and picks the older MD5-signed scheme when useOldDomain() is true, or OAuth 1.0 HMAC-SHA1
 * signing otherwise. getParams(String) starts from device and app fields read from the static
 * state in YWCommon, adds the reflected fields of GsonRequestModel subclasses, then
 * getParams(HashMap) adds the OAuth fields and the signature. Upload files set through
 * setUpLoadImageFileList are attached to each task built afterwards.
 */
package com.selreza.android.selreza_sdk.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpRequestTask;
import com.selreza.android.selreza_sdk.base.model.gson.GsonRequestModel;
import com.selreza.android.selreza_sdk.base.model.gson.annotation.Hidden;
import com.selreza.android.selreza_sdk.base.model.gson.annotation.ParamName;
import com.selreza.android.selreza_sdk.base.utils.Base64;
import com.selreza.android.selreza_sdk.base.utils.MD5;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public abstract class RequestModel {
    /**
     * Returned by useOldDomain(); true makes makeRequestTask use getParamsOld instead of
     * getParams.
     */
    protected boolean useOld = false;
    /**文件上传列表*/
    private List<HttpRequestTask.UploadFile> uploadFileList;

    /**返回的数据解析实体列表*/
    protected ArrayList<JsonModelItem> mItemList = new ArrayList<JsonModelItem>();

    public ArrayList<JsonModelItem> getModelItemList() {
        return mItemList;
    }

    public void setModelItemList(ArrayList<JsonModelItem> itemList) {
        mItemList = itemList;
    }

    private static final String JSON_VERSION = "ver";
    /**设备类型*/
    private static final String JSON_DEVICE_TYPE = "device_type";
    /**设备标识*/
    private static final String JSON_DEVICE_ID = "device_id";
    /**SDK版本号*/
    private static final String JSON_SDK_VER = "ywsdk_ver";
    /**软件标识*/
    private static final String JSON_APP_CODE = "app_code";
    private static final String JSON_CHANNEL_CODE = "channel_id";
    /**软件版本号*/
    private static final String JSON_APP_VER = "app_ver";
    private static final String JSON_OPEN_UDID = "open_udid";
    private static final String JSON_SYS_VER = "sys_ver";
    private static final String JSON_UID = "uid";
    /**请求参数根*/
    private static final String JSON_R = "r";
    private static final String JSON_DATA = "data";
    private static final String JSON_SIGN = "sign";
    private static final String JSON_DEBUG = "debug";
    private static final String JSON_WIDTH = "screen_width";
    private static final String JSON_HEIGHT = "screen_height";

    @Deprecated
    public JSONObject getJsonObjectOld() {
        HashMap<String, String> json = new HashMap<String, String>();
        json.put(JSON_VERSION, "" + 7);// android_client_version
        json.put(JSON_DEVICE_TYPE, getDeviceType());
        json.put(JSON_DEVICE_ID, YWCommon._OpenUuid);
        json.put(JSON_SDK_VER, "20140507");
        json.put(JSON_APP_CODE, YWCommon._AppCode);
        json.put(JSON_CHANNEL_CODE, YWCommon._Channel);
        int appVer = YWCommon._AppVerCode;
        json.put(JSON_APP_VER, String.valueOf(appVer));
        json.put(JSON_OPEN_UDID, YWCommon._OpenUuid);
        json.put(JSON_SYS_VER, Base64.encodeString(YWCommon._SysVer));
        return new JSONObject(json);
    }

    protected String getDeviceType() {
        return "android";
    }

    @Deprecated
    public HashMap<String, String> getParamsOld(String md5Key) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            JSONObject json = getJsonObjectOld();
            MD5 md5 = new MD5();
            String signStr = md5.getMD5ofStr(json.toString() + md5Key).toLowerCase();
            JSONObject jso = new JSONObject();
            jso.put(JSON_DATA, json);
            jso.put(JSON_SIGN, signStr);
            params.put(JSON_R, jso.toString());
        } catch (Exception e) {
        }
        return params;
    }

    protected boolean isGzipEnabled() {
        return false;
    }

    /**
     * Builds a new map on each call; app_ver holds the version name here, and the numeric code
     * goes under ver_code.
     */
    public HashMap<String, String> getJsonObject(){
        HashMap<String, String> json=new HashMap<String, String>();
        json.put(JSON_DEVICE_TYPE, getDeviceType());
        json.put(JSON_DEVICE_ID, YWCommon._OpenUuid);
        json.put(JSON_SDK_VER, "20140507");
        json.put(JSON_APP_CODE, YWCommon._AppCode);
        json.put(JSON_CHANNEL_CODE, YWCommon._Channel);

        String appVer=YWCommon._AppVerName;
        json.put(JSON_APP_VER, appVer);
        json.put("ver_code", YWCommon._AppVerCode+"");
        json.put(JSON_OPEN_UDID, YWCommon._OpenUuid);
        json.put(JSON_SYS_VER, YWCommon._SysVer);
        json.put("device_token", YWCommon._DeviceToken);
        json.put(JSON_WIDTH, YWCommon._ScreenWidth+"");
        json.put(JSON_HEIGHT, YWCommon._ScreenHeight+"");
        return json;
    }

    public HashMap<String,String> getParams(String md5Key){
        HashMap<String, String> json=getJsonObject();

        // Only fields declared by the runtime class itself are read, not inherited ones. Static
        // fields, @Hidden fields, null values and values whose toString() is empty are left out,
        // and @ParamName replaces the key. A field whose key equals a device key, such as
        // device_type, overwrites that value.
        if(this instanceof GsonRequestModel){
            Class clazz = this.getClass();
            Field[] field = clazz.getDeclaredFields();  //所有的声明字段
            for(Field f:field){
                if(Modifier.isStatic(f.getModifiers())){
                    continue;
                }
                f.setAccessible(true);  //不检查访问权限
                Hidden hidden=f.getAnnotation(Hidden.class);
                String key=f.getName();
                try {
                    // Once setAccessible(true) has been called, an IllegalAccessException here
                    // only skips this one field.
                    Object obj=f.get(this);
                    if(hidden==null && obj!=null){
                        String value=obj.toString();
                        if(!TextUtils.isEmpty(value)){
                            ParamName name=f.getAnnotation(ParamName.class);
                            if(name!=null){
                                key=name.value();
                            }
                            json.put(key, value);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return getParams(json);
    }

    /**
     * The given map is filled in place and returned; null starts a new map. Each call adds a new
     * timestamp and nonce, so two calls give different signatures.
     */
    public HashMap<String, String> getParams(HashMap<String, String> params){
        if(params==null){
            params=new HashMap<String, String>();
        }

        try{
            params.put("oauth_consumer_key", getOauthConsumerKey());
            params.put("oauth_signature_method", "HMAC-SHA1");
            // Seconds since the epoch, cast to int before being turned into a string.
            String timeStamp=(int) (System.currentTimeMillis() / 1000)+"";
            params.put("oauth_timestamp", timeStamp); //unix time
            params.put("oauth_nonce", UUID.randomUUID().toString());  //uuid
            params.put("oauth_version", "1.0");
            params.put("x_auth_mode", "client_auth");

            params.put("ver", "7");

            // Token choice: "reg" uses the guest token, if set, and the guest secret; "login"
            // sends no oauth_token and an empty secret. Any other category uses the user token if
            // it is non-null, else the guest token, and the user secret if it is non-empty, else
            // the guest secret.
            String tokenSecret="";
            if (getCategoryName() != null && getCategoryName().equals("reg")) {

                if(YWCommon.getGuestToken()!=null){
                    params.put("oauth_token",YWCommon.getGuestToken());
                }

                tokenSecret=YWCommon.getGuestTokenSecret();
            }else if(getCategoryName() !=null && getCategoryName().equals("login")){
                tokenSecret="";
            }else{
                if(YWCommon.getOauthToken()!=null){
                    params.put("oauth_token",YWCommon.getOauthToken());
                }else{
                    params.put("oauth_token",YWCommon.getGuestToken());
                }


                if(!TextUtils.isEmpty(YWCommon.getTokenSecret())){
                    tokenSecret=YWCommon.getTokenSecret();
                }else{
                    tokenSecret=YWCommon.getGuestTokenSecret();
                }
            }
            // Every entry so far is signed, including the oauth_ fields, but not oauth_signature,
            // which is added afterwards. Keys are sorted ignoring case and joined as encoded
            // key=value pairs with "&"; for example {b:"x y", a:"1"} gives "a=1&b=x%20y".
            String[] keys = new String[params.size()];
            params.keySet().toArray(keys);
            Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
            String baseParameters = "";
            for (int i = 0; i < keys.length; i++) {
                if (baseParameters.length() > 0) {
                    baseParameters += "&";
                }
                baseParameters += encodeUrl(keys[i], "UTF-8") + "=" + encodeUrl(params.get(keys[i]), "UTF-8");
            }

            String baseSigString="";
            String requestMethd="GET";
            // Codes 0 to 3 map to GET, POST, DELETE and PUT; any other code keeps GET.
            switch(getHttpMethod()){
                case 0:
                    requestMethd="GET";
                    break;
                case 1:
                    requestMethd="POST";
                    break;
                case 2:
                    requestMethd="DELETE";
                    break;
                case 3:
                    requestMethd="PUT";
                    break;
            }
            // The base string is METHOD&enc(url)&enc(params). The parameter string is encoded a
            // second time, so a "%20" already in it becomes "%2520".
            baseSigString+=requestMethd;
            baseSigString+="&";
            baseSigString+=encodeUrl(getRequestUrl(), "UTF-8");
            baseSigString+="&";
            baseSigString+=encodeUrl(baseParameters, "UTF-8");
            // The key is the encoded consumer secret, then "&", then the token secret, which is
            // not encoded. Any exception up to here returns the map without oauth_signature.
            String signKey = encodeUrl(getOauthConsumerSecret(), "UTF-8") + "&" + tokenSecret;
            String sign=oauthSignTxt(baseSigString, signKey);
            params.put("oauth_signature", sign);
        }catch(Exception e){

        }

        return params;
    }

    private String oauthSignTxt(String strOrigin,String md5Key){
        return StringUtils.hmacSha1(md5Key, strOrigin);
    }

    /**
     * Turns URLEncoder form encoding into percent-encoding: "*" becomes %2A, "+" becomes %20, and
     * "%7E" goes back to "~". For example, "a b*~" encodes to "a+b*%7E" and comes back as
     * "a%20b%2A~". A null value gives "".
     */
    public static String encodeUrl(String value,String charSet){
        if(value == null){
            return "";
        }

        String encoded = null;
        try {
            encoded = URLEncoder.encode(value,charSet);
        } catch (UnsupportedEncodingException e) {
        }
        StringBuffer buf = new StringBuffer(encoded.length());
        char focus;
        for (int i = 0; i < encoded.length(); i++) {
            focus = encoded.charAt(i);
            if (focus == '*') {
                buf.append("%2A");
            } else if (focus == '+') {
                buf.append("%20");
            } else if (focus == '%' && (i + 1) < encoded.length() && encoded.charAt(i + 1) == '7'
                    && encoded.charAt(i + 2) == 'E') {
                buf.append('~');
                i += 2;
            } else {
                buf.append(focus);
            }
        }
        return buf.toString();
    }

    /**
     * Defaults to 1, which getParams signs as POST and which is passed to the task; subclasses
     * override it for other methods.
     */
    protected int getHttpMethod(){
        return 1;
    }

    protected abstract String getCategoryName();
    protected abstract String getRequestUrl();
    protected abstract String getMd5Key();

    protected abstract String getOauthConsumerKey();
    protected abstract String getOauthConsumerSecret();


    /**
     * Replaces any earlier list. Negative sizes are clamped to 0, each entry uploads under field
     * "file" with a name made of the current milliseconds and its index plus ".jpg", and isBmp is
     * stored as needScale.
     */
    protected void setUpLoadImageFileList(List<String> filePathList, int maxWidth, int maxHeight, boolean isBmp){
        uploadFileList = new ArrayList<HttpRequestTask.UploadFile>();
        maxWidth = Math.max(0, maxWidth);
        maxHeight = Math.max(0, maxHeight);
        if(filePathList != null){
            for(int i = 0; i < filePathList.size(); i++){
                String filePath = filePathList.get(i);
                HttpRequestTask.UploadFile file = new HttpRequestTask.UploadFile();
                file.mFilePath = filePath;
                file.mField = "file";
                file.mFileName = String.valueOf(System.currentTimeMillis())+"_"+i+".jpg";
                file.maxBitmapWidth = maxWidth;
                file.maxBitmapHeight = maxHeight;
                file.isBitmap = true;
                file.needScale=isBmp;
                uploadFileList.add(file);
            }
        }
    }

    /**
     * @param context 用于记录请求任务的存活，一般指活动窗口的上下文Context
     * @return
     */
    public HttpRequestTask makeRequestTask(Context context){
        // Parameters are built and signed here, so the timestamp and nonce are fixed when the task
        // is created, not when it is sent.
        HttpRequestTask requestTask = new HttpRequestTask();
        requestTask.setModel(this);
        requestTask.setRequestCategory(getCategoryName());
        requestTask.setUrl(getRequestUrl());
        requestTask.setHttpMethod(getHttpMethod());
        if(isGzipEnabled()){
            requestTask.enableGzip();
        }
        requestTask.setParams(useOldDomain()?getParamsOld(getMd5Key()):getParams(getMd5Key()));
        if(context != null){
            requestTask.setContext(context);
        }
        if(uploadFileList != null){
            for(HttpRequestTask.UploadFile file : uploadFileList){
                requestTask.addUploadFile(file);
            }
        }
        return requestTask;
    }

    /**
     * Builds the task without a context, so setContext is never called on it.
     */
    public HttpRequestTask makeRequestTask(){
        return makeRequestTask(null);
    }

    /**
     * 解析服务器返回的Json字串
     */
    public abstract void parseJson(String json, DataRequestTask task);
    
    /**
     * Subclasses can override this to choose the parameter scheme without setting useOld.
     */
    public boolean useOldDomain() {
        return useOld;
    }

}
