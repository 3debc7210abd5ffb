package com.telderix.bolt.rn.RNPackages.storage;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.google.gson.JsonObject;
import com.alderia.PromiseResponse;
import com.telderix.ReactCommon;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;

import java.util.ArrayList;

/**
 * 保存和读取信息到SharePreference里面
 */
public class AresStorageModule extends ReactContextBaseJavaModule {

    /**
     * Field in the save options that names the entry; load and clear take the key directly as a
     * string argument.
     */
    private static final String KEY = "key";
    /**
     * Field in the save options that holds the value; for an unmapped key, its React type decides
     * how the value is encoded.
     */
    private static final String VALUE = "data";

    public AresStorageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 判断请求的参数是否有key和data 如果key是已知的映射key那么直接保存 否则按数据类型保存
     *
     * @param options  json参数
     * @param promise  回调
     */
    @ReactMethod
    public void save(ReadableMap options, Promise promise) {
        // Both checks resolve a failure response instead of rejecting, so JavaScript must inspect
        // the response to learn that nothing was saved.
        if (!options.hasKey(KEY)) {
            L.d("no key!");
            promise.resolve(PromiseResponse.getFailResponse("缺少参数key"));
            return;
        }

        if (!options.hasKey(VALUE)) {
            L.d("no data!");
            promise.resolve(PromiseResponse.getFailResponse("缺少参数" + VALUE));
            return;
        }
        // A key that getRealKey changes is an alias for a native preference, and comparing it with
        // the original is how the raw and typed storage paths are told apart. For example, "cart"
        // comes back unchanged, so it goes to saveReadableMap and is stored with a type prefix.
        String savekey = getRealKey(options.getString(KEY));
        if (!savekey.equals(options.getString(KEY))) {
            // The login flag is read with getBoolean, so it expects a JavaScript boolean; every
            // other alias is read with getString and expects a string.
            if (savekey.equals(Constant.ISLOGIN) || savekey.equals("PER_LOGIN")) {
                SPUtils.put(getReactApplicationContext(), savekey, options.getBoolean(VALUE));
            } else {
                SPUtils.put(getReactApplicationContext(), savekey, options.getString(VALUE));
            }

            promise.resolve(PromiseResponse.getSuccessResponse(true));
        }else {
            L.d("savekey=" + savekey);
            saveReadableMap(getReactApplicationContext(), savekey, options, VALUE, promise);
        }

    }

    /**
     * 将key进行转义
     */
    private static String getRealKey(String key) {
        // Maps JavaScript key names to native preference names and returns unlisted keys
        // unchanged. Several aliases share a target: shopId and adminId both give
        // Constant.ADMIN_ID, shopName and storeName both give Constant.STORE_NAME, and nickName
        // and adminName both give Constant.ADMIN_NAME. Saving under one name of such a pair
        // therefore changes what load returns for the other.
        switch (key) {
            case "sessionId":
                return Constant.SESSION_ID;

            case "ticketId":
                return Constant.TICKET_ID;

            case "nickName":
                return Constant.ADMIN_NAME;

            case "isLogin":
                return "PER_LOGIN";

            case "shopId":
                return Constant.ADMIN_ID;

            case "shopName":
                return Constant.STORE_NAME;

            case "sceneBName":
                return Constant.SCENE_B_NAME;

            case "adminId":
                return Constant.ADMIN_ID;

            case "roleId":
                return Constant.ROLE_ID;

            case "roleBName":
                return Constant.ROLE_B_NAME;

            case "supId":
                return Constant.SUP_ID;

            case "storeName":
                return Constant.STORE_NAME;

            case "headUrl":
                return Constant.HEAD_URL;

            case "optName":
                return Constant.OPT_NAME;

            case "optId":
                return Constant.OPT_ID;

            case "userName":
                return Constant.USER_NAME;

            case "adminName":
                return Constant.ADMIN_NAME;

            case "storeId":
                return Constant.STORE_ID;

            case "sceneName":
                return Constant.SCENE_NAME;
            default:
                return key;
        }
    }

    @ReactMethod
    public void load(String key, Promise promise) {
        // TextUtils.isEmpty covers both null and the empty string.
        if (TextUtils.isEmpty(key)) {
            promise.resolve(PromiseResponse.getFailResponse("缺少参数key"));
            return;
        }
        String realKey = getRealKey(key);
        L.d("realKey=" + realKey);
        // Aliased keys hold raw values, so they are read directly with a default for when nothing
        // is stored: false for the login flag and the empty string for the rest.
        if (!key.equals(realKey)) {
            if (realKey.equals(Constant.ISLOGIN) || realKey.equals("PER_LOGIN")) {
                promise.resolve(PromiseResponse.getSuccessResponse(
                        SPUtils.get(getReactApplicationContext(), realKey, false)));
                // The value is read a second time here only for logging.
                L.d("realvalue=" + SPUtils.get(getReactApplicationContext(), realKey, false));
            } else {
                promise.resolve(PromiseResponse.getSuccessResponse(
                        SPUtils.get(getReactApplicationContext(), realKey, "")));
                L.d("realvalue=" + SPUtils.get(getReactApplicationContext(), realKey, ""));
            }
            return;
        }
        Object value = SPUtils.get(getReactApplicationContext(), realKey, "");

        if (value == null) {
            promise.resolve(PromiseResponse.getSuccessResponse(""));
            return;
        }
        String strValue = value.toString();

        StorageItem info = ReactTypeTransform.getStorageInfo(strValue);
        L.d("realvalue=" + strValue);
        getStoreItem(info, promise);
    }

    /**
     * 清空
     */
    @ReactMethod
    public void clear(String key, Promise promise) {
        // The key goes through getRealKey, so an alias such as sessionId reaches its mapped entry.
        String realKey = getRealKey(key);
        // The entry is removed only if it exists, but the promise resolves true either way.
        if (SPUtils.contains(getReactApplicationContext(), realKey)) {
            SPUtils.remove(getReactApplicationContext(), realKey);
        }
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    /**
     * 返回Sp中的数据
     */
    public static void getStoreItem(StorageItem item, Promise promise) {
        // An empty value resolves to "" before its type is consulted, so JavaScript sees the same
        // result for a stored null and a missing entry. Otherwise the text is converted by type:
        // ("42", Int) resolves 42 and ("true", Boolean) resolves true.
        if (item == null || TextUtils.isEmpty(item.getValue())) {
            promise.resolve(PromiseResponse.getSuccessResponse(""));
        } else {
            String value = item.getValue();
            L.d("value:" + value);
            switch (item.getStorageType()) {
                case Null:
                    promise.resolve(PromiseResponse.getSuccessResponse(String.valueOf(value)));
                    break;
                case String:
                    promise.resolve(PromiseResponse.getSuccessResponse(TextUtils.isEmpty(value) ? "" : value));
                    break;
                case Boolean:
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text gives false.
                    promise.resolve(PromiseResponse.getSuccessResponse(Boolean.parseBoolean(value)));
                    break;
                case Int:
                    promise.resolve(PromiseResponse.getSuccessResponse(Integer.parseInt(value)));
                    break;
                case Double:
                    promise.resolve(PromiseResponse.getSuccessResponse(Double.parseDouble(value)));

                    break;
                case Map: {
                    try {
                        // Map text is parsed as JSON into a JsonObject and converted by
                        // ReactCommon.json2Bundle; a parse exception resolves a failure response.
                        JsonObject jsonObject = GsonHelper.getInstance().fromJson(value, JsonObject.class);
                        if (jsonObject != null) {
                            promise.resolve(PromiseResponse.getSuccessResponse(ReactCommon.json2Bundle(jsonObject)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.resolve(PromiseResponse.getFailResponse("类型转换出错！load----"));
                    }
                }
                break;
                case Array: {
                    try {
                        // Gson reads numbers inside an untyped ArrayList as Double, so a stored
                        // [1] is parsed as 1.0 before ReactCommon.fromList converts the list.
                        ArrayList list = GsonHelper.getInstance().fromJson(value, ArrayList.class);
                        if (list != null) {
                            promise.resolve(PromiseResponse.getSuccessResponse(ReactCommon.fromList(list)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        promise.resolve(PromiseResponse.getFailResponse("类型转换出错！load----"));
                    }
                }
                break;
                default:
                    // UnKnow, and any other type, resolves the text unchanged as a string.
                    promise.resolve(PromiseResponse.getSuccessResponse(String.valueOf(value)));

            }
        }
    }


    /**
     * 按data的类型以 "类型://值" 的形式保存
     *
     * @param mContext context
     * @param key      key
     * @param value    需要保存的内容
     * @param valueKey value 中放内容的键
     */
    public static void saveReadableMap(Context mContext, String key, ReadableMap value, String valueKey, Promise promise) {
        ReadableType type = value.getType(valueKey);
        switch (type) {
            case Null:
                SPUtils.put(mContext, key, "");
                promise.resolve(PromiseResponse.getSuccessResponse(true));
                break;
            case Boolean:
                SPUtils.put(mContext, key, ReactTypeTransform.getUriValue(String.valueOf(value.getBoolean(valueKey)),
                        ReactTypeTransform.Type.TYPE_BOOLEAN));
                promise.resolve(PromiseResponse.getSuccessResponse(true));
                break;
            case Number:
                // A Number is tried as an int first. If it is not a whole int, it is saved as a
                // double under type_double instead.
                try {
                    int data = value.getInt(valueKey);
                    if (data != value.getDouble(valueKey)) {
                        throw new NumberFormatException();
                    }
                    SPUtils.put(mContext, key, ReactTypeTransform.getUriValue(String.valueOf(data),
                            ReactTypeTransform.Type.TYPE_INT));
                    L.d("saveReadableMap key=" + key + "value=" + data);
                } catch (Exception e) {
                    SPUtils.put(mContext, key, ReactTypeTransform.getUriValue(String.valueOf(value.getDouble(valueKey)),
                            ReactTypeTransform.Type.TYPE_DOUBLE));
                }
                promise.resolve(PromiseResponse.getSuccessResponse(true));
                break;
            case String:

                SPUtils.put(mContext, key, ReactTypeTransform.getUriValue(value.getString(valueKey),
                        ReactTypeTransform.Type.TYPE_STRING));
                L.d("saveReadableMap key=" + key + "value=" + value.getString(valueKey));
                promise.resolve(PromiseResponse.getSuccessResponse(true));
                break;
            case Array:
                try {
                    // The JSON text is placed after "://" and read back whole.
                    ArrayList arrayList = ReactCommon.toList(value.getArray(valueKey));
                    SPUtils.put(mContext, key, ReactTypeTransform.getUriValue(GsonHelper.getInstance().toJson(arrayList),
                            ReactTypeTransform.Type.TYPE_ARRAY));
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.resolve(PromiseResponse.getFailResponse("save时类型转化错误：" + e.getMessage()));
                }
                break;
            case Map: {
                try {
                    // The map becomes a Gson JsonObject stored as JSON text, which getStoreItem
                    // parses back with the same GsonHelper instance.
                    JsonObject jsonObject = ReactCommon.convertReadableToJsonObject(value.getMap(valueKey));
                    SPUtils.put(mContext, key, ReactTypeTransform.getUriValue(GsonHelper.getInstance().toJson(jsonObject), ReactTypeTransform.Type.TYPE_MAP));
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.resolve(PromiseResponse.getFailResponse("save时类型转化错误：" + e.getMessage()));
                }
            }
            break;
            default:
                // Any other React type falls back to getString and is stored as type_string.
                SPUtils.put(mContext, key, ReactTypeTransform.getUriValue(value.getString(valueKey),
                        ReactTypeTransform.Type.TYPE_STRING));
                promise.resolve(PromiseResponse.getSuccessResponse(true));
                break;
        }
    }


    @Override
    public String getName() {
        // JavaScript reaches this module under the name AresStorage.
        return "AresStorage";
    }
}
