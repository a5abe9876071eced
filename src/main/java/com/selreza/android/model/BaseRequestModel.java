/*
 * Turns a server JSON response into the inherited mItemList of JsonModelItem objects, whose class
 * each subclass names through getModelItemName, and records the response code, message and paging
 * keys along the way. parseJson runs parseJson2 and then handleCache. parseJson2 reads status and
 * paging in parseBaseInfo and stops on an error code. Otherwise it builds items with Gson when
 * this is a GsonRequestModel, or else by calling a one-argument constructor through reflection.
 * useOldDomain() switches between two key layouts: "rc"/"rm"/"list" with success code 0, and
 * "ret"/"message" with success code 1.
 */
package com.selreza.android.model;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.selreza.android.MainApplication;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.request.CacheRequestTask;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.BaseGsonResponseModel;
import com.selreza.android.selreza_sdk.base.model.JsonModelItem;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.model.gson.GsonRequestModel;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseRequestModel extends RequestModel {

    private boolean mIsError = false;

    private String mErrorMsg;

    protected int start;

    /**
     * Stays 0 until a response is parsed and becomes -1 after unparseable text. Otherwise it holds
     * the value under the error key, which hasError() compares with getSuccessCode().
     */
    private int responseCode = 0;
    private String responseMessage;

    /**
     * Holds the whole parsed response for keys the items do not cover. An unparseable response
     * leaves the previous value in place.
     */
    private JSONObject allDatas;

    private BaseGsonResponseModel data;

    @Override
    public void parseJson(String json, DataRequestTask requestTask) {
        parseJson2(json);
        handleCache(json, requestTask);
    }

    public JSONObject getAllDatas() {
        return allDatas;
    }

    public boolean getSingleList() {
        return true;
    }

    /**
     * Items are appended and never cleared here, so callers who want a fresh list call reset() or
     * clearData() first.
     */
    private void parseJson2(String json) {
        JSONObject json_all = null;
        try {
            json_all = new JSONObject(json);
        } catch (Exception e) {
            // -1 matches neither success code, so hasError() reports it in both layouts. The rest
            // of the parse is skipped.
            responseCode = -1;
            e.printStackTrace();
        }
        if (json_all != null) {
            allDatas = json_all;

            parseBaseInfo(json_all);
            if (hasError()) {// 服务器返回的有错误
                return;
            } else {// 服务器返回的没有出错，返回的是正确的数据
                // An empty class name means only the status and allDatas are wanted, so no items
                // are built.
                if (TextUtils.isEmpty(getModelItemName()))
                    return;
                Class<?> cls = null;
                if (this instanceof GsonRequestModel) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Only fields marked with Gson's @Expose annotation are filled, and nulls are
                    // kept.
                    Gson gson = gsonBuilder.serializeNulls().excludeFieldsWithoutExposeAnnotation().create();

                    try {
                        cls = Class.forName(getModelItemName());
                    } catch (ClassNotFoundException e1) {
                        // Here a missing class is printed and parsing returns, whereas the
                        // non-Gson path below throws.
                        e1.printStackTrace();
                        return;
                    }

                    if (isArray(json_all)) {

                        JSONArray array = getJSONArray(json_all);
                        if (array != null) {
                            int length = array.length();
                            //取出数组元素（是一个JSONObject或者普通字符串）
                            for (int i = 0; i < length; i++) {

                                Object jsonData = array.opt(i);
                                // Object elements go through Gson. Other elements, such as plain
                                // strings, need a constructor that takes that element's own class.
                                if (jsonData instanceof JSONObject) {
                                    mItemList.add((JsonModelItem) gson.fromJson(jsonData.toString(), cls));
                                } else {
                                    try {
                                        Class<?> cls2 = Class.forName(getModelItemName());
                                        Constructor<?> constractor = getConstractor(jsonData, cls2);
                                        parseItem(jsonData, constractor);
                                    } catch (ClassNotFoundException e) {
                                        throw new RuntimeException("class "
                                                + getModelItemName() + "not found");
                                    }
                                }
                            }
                        }

                    } else {
                        JSONObject data = getJSONObjectData(json_all);
                        if (data != null) {
                            mItemList.add((JsonModelItem) gson.fromJson(data.toString(), cls));
                        }
                    }

                } else {
                    Class<?> cls2 = null;
                    try {
                        cls2 = Class.forName(getModelItemName());
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException("class "
                                + getModelItemName() + "not found");
                    }

                    // The array path also needs getSingleList() to be true. A subclass returning
                    // false sends even a list response whole to the single-object constructor.
                    if (isArray(json_all) && getSingleList()) {// 数组，有多个数据
                        JSONArray array = getJSONArray(json_all);
                        if (array != null) {
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                Object jsonData = array.opt(i);
                                Constructor<?> constractor = getConstractor(
                                        jsonData, cls2);
                                parseItem(jsonData, constractor);
                            }
                        }
                    } else {// 只有一个数据
                        JSONObject jsonData = getJSONObjectData(json_all);
                        Constructor<?> constructor = getConstractor(jsonData,
                                cls2);
                        parseItem(jsonData, constructor);
                    }
                }
            }
        }
    }

    private void parseItem(Object jsonData, Constructor<?> constractor) {

        if (jsonData == null || constractor == null) {
            if (YWCommon.DEBUG) {
                YWLog.d("BaseRequestModel", "parseItem jsonData = " + jsonData
                        + ";constructor = " + constractor);
            }
            return;
        }
        Object[] args = new Object[]{jsonData};
        JsonModelItem item;
        try {
            // Any reflection failure, including an exception thrown inside the constructor, is
            // printed and that element is dropped. The rest of the array still parses.
            item = (JsonModelItem) constractor.newInstance(args);
            if (item == null)
                return;
            mItemList.add(item);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up a public constructor whose only parameter is exactly the element's runtime class:
     * JSONObject for objects, String for strings. A constructor taking a supertype such as Object
     * is not found. Debug builds throw, and other builds return null so the element is skipped.
     */
    private Constructor<?> getConstractor(Object jsonData, Class<?> cls) {

        if (jsonData == null)
            return null;
        Constructor<?> constructor = null;
        Class<?> argClass = jsonData.getClass();
        Class<?>[] argClasses = new Class<?>[]{argClass};
        // 查找以该数据类型为唯一参数的公有构造方法
        try {
            constructor = cls.getConstructor(argClasses);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (YWCommon.DEBUG) {
                throw new RuntimeException("the class "
                        + getModelItemName()
                        + " must provide a constructor with a "
                        + argClass
                        + " as parameter!");
            }
        }

        return constructor;
    }

    /**
     * Stores the raw text only for error-free, refresh-type tasks with a non-empty cache key.
     * CacheRequestTask instances are excluded so that data just read from the cache is not written
     * back.
     */
    protected void handleCache(String json, DataRequestTask requestTask) {
        if (!hasError() && !TextUtils.isEmpty(getCacheKey())
                && requestTask != null
                && !(requestTask instanceof CacheRequestTask)
                && requestTask.getRequestType() == DataRequestTask.REQUESTTYPE_REFRESH) {// 请求成功
            // 缓存json数据到数据库
            DbManager.getInstance().saveCache(getCacheKey(), json);
        }
    }

    /**
     * Sets the inherited useOld flag when the data object holds both "message" and "ret". Nothing
     * here sets it back to false.
     */
    private void checkUseOldDomain(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        if (jsonObject.has("message") && jsonObject.has("ret")) {
            useOld = true;
        }
    }

    public void getResponseState(JSONObject jsonObject) {
        // A missing code key defaults to the success code, so a body without one counts as
        // success.
        responseCode = jsonObject.optInt(getJsonErrorKey(), getSuccessCode());
        responseMessage = jsonObject.optString(getJsonErrorMsgKey());
    }

    /**
     * Chooses between the list path and the single-object path. A null data object gives false,
     * and a data object containing "list" gives true. Otherwise the top-level "is_array" decides
     * and defaults to 1: {"data":{"id":3}} counts as an array unless "is_array" is 0. Only that
     * last branch updates the isArray field.
     */
    protected boolean isArray(JSONObject json) {
        JSONObject json_data = getJSONObjectData(json);
        if (json_data == null)
            return false;
        Log.d("jsonarray", "array" + json_data.toString());
        if (json_data == null || !json_data.has("list")) {
            isArray = json.optInt("is_array", 1) == 1;
            return isArray;
        } else {
            return true;
        }
    }

    /**
     * Paging keys come from the same data object the items use. The layout check runs before the
     * status is read, because it decides which object and keys hold the code.
     */
    private void parseBaseInfo(JSONObject json_all) {
        JSONObject data = json_all.optJSONObject("data");

        JSONObject json_data = getJSONObjectData(json_all);
        if (json_data != null) {
            containsHasMoreKey = json_data.has("has_more");
            if (containsHasMoreKey) {
                hasMore = json_data.optInt("has_more");
            }

            if (json_data.has("offset")) {
                offset = json_data.optInt("offset", -1);
            }

            if (json_data.has("total")) {
                total = json_data.optInt("total");
            }

        }

        checkUseOldDomain(data);
        getResponseState(useOldDomain() ? data : json_all);

        // Any positive error code shows the server message as a toast.
        if (responseCode > 0 && hasError()) {
            Toast toast = Toast.makeText(MainApplication.instance, getMsg(), Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }

        json_all.optJSONObject("baseinfo");

    }

    /**
     * Reads data[key], with "list" or "message" as the key depending on the layout. A missing data
     * object throws inside the try and yields null.
     */
    public JSONArray getJSONArray(JSONObject jsonObject) {
        JSONArray array = null;
        try {
            array = jsonObject.optJSONObject("data").optJSONArray(getJsonArrayKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * In the "ret" layout this goes one level further, to the object under data["message"].
     */
    public JSONObject getJSONObjectData(JSONObject jsonObject) {
        JSONObject data = null;
        try {
            data = jsonObject.optJSONObject("data");
            if (useOldDomain())
                data = data.optJSONObject(getJsonArrayKey());
        } catch (Exception e) {
            // missing "data" object yields null
        }
        return data;
    }

    public String getCacheKey() {
        return null;
    }

    public boolean hasError() {
        return responseCode != getSuccessCode();
    }

    public String getMsg() {
        return responseMessage;
    }

    protected int getCacheExpireTime() {
        return 0;
    }

    public CacheRequestTask makeCacheRequestTask() {
        CacheRequestTask requestTask = new CacheRequestTask();
        requestTask.setRequestCategory(getCategoryName());
        requestTask.setModel(this);
        if (getCacheExpireTime() > 0) {
            requestTask.setExpireTime(getCacheExpireTime());
        }
        return requestTask;
    }

    private int getSuccessCode() {
        return useOldDomain() ? 1 : 0;
    }

    private String getJsonArrayKey() {
        return useOldDomain() ? "message" : "list";
    }

    private String getJsonErrorKey() {
        return useOldDomain() ? "ret" : "rc";
    }

    private String getJsonErrorMsgKey() {
        return useOldDomain() ? "message" : "rm";

    }

    protected abstract String getModelItemName();

    @Override
    protected String getOauthConsumerKey() {
        return Common.getOauthConsumerKey();

    }

    @Override
    protected String getOauthConsumerSecret() {
        return Common.getOauthConsumerSecret();

    }

    /**
     * Joins with commas and no spaces, so {"a","b","c"} gives "a,b,c", and null or empty input
     * gives null. A null first element throws from the StringBuilder constructor, and later nulls
     * are appended as "null".
     */
    public static String stringArrayToString(String[] array) {
        if (array == null || array.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(array[0]);

        int length = array.length;
        if (length > 1) {
            for (int i = 1; i < length; i++) {
                sb.append("," + array[i]);
            }
        }
        return sb.toString();
    }

    private int hasMore = 0;
    private boolean containsHasMoreKey = false;
    private boolean isArray = true;

    public boolean hasMore() {
        return hasMore == 1;
    }

    public boolean containsHasMoreKey() {
        return containsHasMoreKey;
    }

    /**
     * Without a has_more key, more than nine items counts as another page: 10 gives true and 9
     * gives false. Because items accumulate, the count includes earlier parses unless the list was
     * cleared.
     */
    public boolean hasNextPage() {
        return containsHasMoreKey ? hasMore() : mItemList.size() > 9;
    }

    /**
     * -1 means the response did not carry that key.
     */
    private int offset = -1;
    private int total = -1;

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Puts the model back in its state before a first-page request. containsHasMoreKey, offset,
     * total and allDatas keep their values.
     */
    public void reset() {

        mItemList.clear();
        hasMore = 0;
        start = 0;
        responseCode = 0;
        responseMessage = null;
    }

    /**
     * Does the same as reset() but keeps start.
     */
    public void clearData() {
        mItemList.clear();
        responseCode = 0;
        responseMessage = null;
        hasMore = 0;
    }

    @Override
    protected boolean isGzipEnabled() {
        return super.isGzipEnabled();
    }

    public BaseGsonResponseModel getGsonData() {
        return data;
    }

    public void setData(BaseGsonResponseModel data) {
        this.data = data;
    }

    private boolean isSingleList = true;

}
