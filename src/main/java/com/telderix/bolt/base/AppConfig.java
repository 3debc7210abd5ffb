/*
 * Holds app-wide session, user, store, location and display settings as static fields, alongside
 * public endpoint URL fields that are not persisted. Each setter writes both its static field and
 * the SPUtils store, under a Constant key or, for a few flags, a literal key. Getters use one of
 * two patterns: some reread the store on every call and overwrite the field, while others read the
 * store only when StrUtils.isNull reports the cached field as null and then keep returning the
 * cached value. Every store access goes through CustomApplication.getInstance(), so the
 * application instance must exist before these calls; only the three boolean getters for login,
 * per-login and sup check for a null instance. The UserInfo object is held in memory only.
 */
package com.telderix.bolt.base;

import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.bolt.domain.model.UserInfo;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.util.StrUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 全局配置
 */
public final class AppConfig {
    /**
     * setNetworkOk writes this field and the store together, but isNetworkOk answers only from the
     * store.
     */
    private static boolean NETWORK_OK = false;
    /*-------------------- APP数据相关 --------------------*/
    private static String OPT_NAME = "";
    private static String OPT_ID = "";
    /**
     * Default image base that getImageUrl falls back to when the store holds no value or an empty
     * one.
     */
    public static String IMAGE_URL = "http://img.example/a-img/test2/";
    private static String ADMIN_ID = "";
    private static String ADMIN_NAME = "";   // 商户账号
    private static String SCENE_NAME = "";   // 商场
    private static String SCENE_ID = "";
    private static String SCENE_B_NAME = "";  // 商业体
    private static String ROLE_ID = "";
    private static String ROLE_NAME = "";
    private static String ROLE_B_NAME = "";
    private static String USER_NAME = ""; // 登陆帐号
    private static String USER_ID = "";
    private static String REAL_NAME = "";   // 真实身份
    private static String TOKEN = "";
    private static String SESSION_ID = "";
    private static String TICKET_ID = "";
    private static String HEAD_URL = "";  // 头像地址
    private static String UserAgent = "";  // 用户代理
    private static String LNG = "";// 经
    private static String LAT = "";// 纬
    private static String TTF_VERSION = "";// 字体版本号
    private static String ADDRESS = "";// 详细地址
    private static String STORE_ID = "";
    private static String STORE_NAME = "";
    private static String WS_URL = "";
    private static String E_ID = "";
    private static String TIME_EXPIRED = "";
    private static String LIFECYCLE = "";
    public static final String SIGN_SECRET = "secret";//sign的密钥
    public static final String SCAN_CODE_TOKEN_PREFIX = "YOUR_SCAN_CODE_TOKEN_PREFIX";
    public static final String SCAN_CODE_TOKEN_SUFFIX = "YOUR_SCAN_CODE_TOKEN_SUFFIX";
    private static String SV = "";
    private static String AVATAR_PATH = "";  // 头像本地路径
    public static String WECHART_CERT = "";
    public static final String WECHART_USER_RESPONSE = "WeChartUserInfo";
    private static String COMPANY_NAME = "";  // 公司名称
    private static String SUP_ID = "";
    private static String DEPARTMENT_ID = "";
    private static String ENV_ID = "";
    private static String NAME = "";
    private static String D_USER_ID = "";
    public static CallBackFunction callBackFunction;

    /*-------------------- 接口相关 --------------------*/

    public static String SERVER_URL = "http://eposapi.example/";  // 收银接口
    public static String D2C_URL = "";
    public static String ADMIN_URL = "http://app-api.example/";      // 后台登陆接口
    public static String UPLOAD_URL = "http://upload.example/";      // 上传接口
    public static String CSP_URL = "http://csp-api.example/"; // CSP接口
    public static String ASSISTANT_URL = "https://assistant-api.example/";   // 微店助手
    public static String TALENT_URL = "https://talent-api.example/";
    public static String PC_APP_SHOP_URL = "https://app.example/";
    public static String PC_SHOP_URL = "https://i.example/";
    public static String SCAN_CODE_LOGIN_URL = ""; // 扫码登陆


    public static String CRM_URL = "http://172.19.67.199:8080/"; // 营销接口地址


    public static String OMS_URL = "http://172.19.6.81:8080/"; // 订单地址

    public static String SSO_URL = "http://172.19.67.144:8080/"; // sso 接口地址

    public static String D2P_URL = "http://172.21.33.39:8080/";   //后台地址

    public static String CASH_API_URL = ""; //收银接口

    public static String ACCT_URL = "http://172.21.33.28:8080/";    //账户接口地址

    public static final String DOWNLOAD_APK_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telderix.bolt&param=";

    /**
     * Built with Arrays.asList, so the list has a fixed size: set works, but add or remove throws
     * UnsupportedOperationException, so assign a new list to change its length.
     */
    public static List<String> uploadAppMarketList = Arrays.asList("com.wandoujia.phoenix2",//豌豆荚
            "com.qihoo.appstore",//360手机助手
            "com.tencent.android.qqdownloader",//应用宝
            "com.xiaomi.market",//小米应用商店
            "com.baidu.appsearch"//百度手机助手
    );

    /**
     * Updates the field and the store together. getSceneBName ignores the field and rereads the
     * store, so the stored copy is what callers get back.
     */
    public static void setSceneBName(String sceneBName) {
        SCENE_B_NAME = sceneBName;
        SPUtils.put(CustomApplication.getInstance(), Constant.SCENE_B_NAME, sceneBName);
    }

    /**
     * Rereads the store on each call and refreshes the field, returning an empty string when
     * nothing was saved.
     */
    public static String getSceneBName() {
        SCENE_B_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.SCENE_B_NAME, "");
        return SCENE_B_NAME;
    }

    public static void setSupId(String supId) {
        SUP_ID = supId;
        SPUtils.put(CustomApplication.getInstance(), Constant.SUP_ID, supId);
    }

    /**
     * Lazy pattern: the store is read only while SUP_ID is null per StrUtils.isNull, and after
     * that the cached value is returned. A store entry written by anything other than setSupId is
     * therefore not picked up once the field holds a value.
     */
    public static String getSupId() {
        if (StrUtils.isNull(SUP_ID)) {
            SUP_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.SUP_ID, "");
        }
        return SUP_ID;
    }

    public static void setName(String name) {
        NAME = name;
        SPUtils.put(CustomApplication.getInstance(), Constant.NAME, name);
    }

    public static String getName() {
        if (StrUtils.isNull(NAME)) {
            NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.NAME, "");
        }
        return NAME;
    }

    public static void setEnvId(String envId) {
        ENV_ID = envId;
        SPUtils.put(CustomApplication.getInstance(), Constant.ENV_ID, envId);
    }

    public static String getEnvId() {
        if (StrUtils.isNull(ENV_ID)) {
            // Unlike most getters here, a missing entry yields "0" rather than an empty string.
            ENV_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.ENV_ID, "0");
        }
        return ENV_ID;
    }

    public static void setSV(String sv) {
        SV = sv;
        SPUtils.put(CustomApplication.getInstance(), Constant.SV, sv);
    }

    public static String getSV() {
        if (StrUtils.isNull(SV)) {
            // When no version was saved, the default comes from the application's
            // getSupportVersion(), so the first call evaluates that on the application instance.
            SV = (String) SPUtils.get(CustomApplication.getInstance(), Constant.SV, CustomApplication.getInstance().getSupportVersion());
        }
        return SV;
    }

    public static void setStoreId(String storeId) {
        STORE_ID = storeId;
        SPUtils.put(CustomApplication.getInstance(), Constant.STORE_ID, storeId);
    }

    public static String getStoreId() {
        // Reads the store on every call; refreshing the field is only a side effect.
        STORE_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.STORE_ID, "");
        return STORE_ID;
    }

    public static void setStoreName(String storeName) {
        STORE_NAME = storeName;
        SPUtils.put(CustomApplication.getInstance(), Constant.STORE_NAME, storeName);
    }

    public static String getStoreName() {
        STORE_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.STORE_NAME, "");
        return STORE_NAME;
    }

    public static void setLifecycle(String Lifecycle) {
        LIFECYCLE = Lifecycle;
        SPUtils.put(CustomApplication.getInstance(), Constant.LIFECYCLE, Lifecycle);
    }

    public static String getLifecycle() {
        // Same lazy rule as getSupId, with an empty string as the default.
        if (StrUtils.isNull(LIFECYCLE)) {
            LIFECYCLE = (String) SPUtils.get(CustomApplication.getInstance(), Constant.LIFECYCLE, "");
        }
        return LIFECYCLE;
    }

    /**
     * Kept as a decimal string in both the field and the store. For example, 3600 becomes "3600",
     * which getExpireTime turns back into 3600L.
     */
    public static void setExpireTime(long time) {
        TIME_EXPIRED = String.valueOf(time);
        SPUtils.put(CustomApplication.getInstance(), Constant.TIME_EXPIRED, String.valueOf(time));
    }

    /**
     * With nothing saved, the default "0" parses to 0L. A stored string that is not a valid long
     * makes Long.parseLong throw NumberFormatException.
     */
    public static long getExpireTime() {
        if (StrUtils.isNull(TIME_EXPIRED)) {
            TIME_EXPIRED = (String) SPUtils.get(CustomApplication.getInstance(), Constant.TIME_EXPIRED, "0");
        }
        return Long.parseLong(TIME_EXPIRED);
    }

    public static void setEID(String EID) {
        E_ID = EID;
        SPUtils.put(CustomApplication.getInstance(), Constant.E_ID, EID);
    }

    public static String getEID() {
        if (StrUtils.isNull(E_ID)) {
            // A missing entry yields "2" as the default id.
            E_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.E_ID, "2");
        }
        return E_ID;
    }

    public static void setWsUrl(String url) {
        WS_URL = url;
        SPUtils.put(CustomApplication.getInstance(), Constant.WS_URL, url);
    }

    public static String getWSUrl() {
        // Lazy read, so a URL set through setWsUrl is returned from the field without touching the
        // store again.
        if (StrUtils.isNull(WS_URL)) {
            WS_URL = (String) SPUtils.get(CustomApplication.getInstance(), Constant.WS_URL, "");
        }
        return WS_URL;
    }

    public static void setLng(String lng) {
        LNG = lng;
        SPUtils.put(CustomApplication.getInstance(), Constant.LNG, lng);
    }

    /**
     * Writes and reads both use the Constant.ASSRESS key, so setAddress and getAddress stay
     * paired.
     */
    public static void setAddress(String address) {
        ADDRESS = address;
        SPUtils.put(CustomApplication.getInstance(), Constant.ASSRESS, address);
    }

    public static String getAddress() {
        if (StrUtils.isNull(ADDRESS)) {
            ADDRESS = (String) SPUtils.get(CustomApplication.getInstance(), Constant.ASSRESS, "");
        }
        return ADDRESS;
    }

    public static String getLng() {
        if (StrUtils.isNull(LNG)) {
            LNG = (String) SPUtils.get(CustomApplication.getInstance(), Constant.LNG, "");
        }
        return LNG;
    }

    public static void setLat(String lat) {
        LAT = lat;
        SPUtils.put(CustomApplication.getInstance(), Constant.LAT, lat);
    }

    public static String getLat() {
        if (StrUtils.isNull(LAT)) {
            LAT = (String) SPUtils.get(CustomApplication.getInstance(), Constant.LAT, "");
        }
        return LAT;
    }

    /**
     * The parameter shadows the static field, which is why the assignment needs the AppConfig.
     * prefix. The setters below that reuse field names as parameter names rely on the same prefix.
     */
    public static void setUserAgent(String UserAgent) {
        AppConfig.UserAgent = UserAgent;
        SPUtils.put(CustomApplication.getInstance(), Constant.USER_AGENT, UserAgent);
    }

    /**
     * Rereads the store each time, returning an empty string if no agent was saved.
     */
    public static String getUserAgent() {
        UserAgent = (String) SPUtils.get(CustomApplication.getInstance(), Constant.USER_AGENT, "");
        return UserAgent;
    }


    public static void setHeadUrl(String HEAD_URL) {
        AppConfig.HEAD_URL = HEAD_URL;
        SPUtils.put(CustomApplication.getInstance(), Constant.HEAD_URL, HEAD_URL);
    }

    public static String getHeadUrl() {
        HEAD_URL = (String) SPUtils.get(CustomApplication.getInstance(), Constant.HEAD_URL, "");
        return HEAD_URL;
    }

    public static void setAdminId(String ADMIN_ID) {
        AppConfig.ADMIN_ID = ADMIN_ID;
        SPUtils.put(CustomApplication.getInstance(), Constant.ADMIN_ID, ADMIN_ID);
    }

    public static String getAdminId() {
        ADMIN_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.ADMIN_ID, "");
        return ADMIN_ID;
    }

    public static void setOptId(String optId) {
        AppConfig.OPT_ID = optId;
        SPUtils.put(CustomApplication.getInstance(), Constant.OPT_ID, optId);
    }

    public static String getOptId() {
        OPT_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.OPT_ID, "");
        return OPT_ID;
    }

    public static void setOptName(String optName) {
        AppConfig.OPT_NAME = optName;
        SPUtils.put(CustomApplication.getInstance(), Constant.OPT_NAME, optName);
    }

    public static String getOptName() {
        if (StrUtils.isNull(OPT_NAME)) {
            OPT_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.OPT_NAME, "");
        }
        return OPT_NAME;
    }

    /**
     * Only persists the value. getImageUrl prefers it over IMAGE_URL whenever it is not empty, and
     * the IMAGE_URL field itself never changes here.
     */
    public static void setImageUrl(String imageUrl) {
        SPUtils.put(CustomApplication.getInstance(), Constant.IMAGE_URL, imageUrl);
    }

    /**
     * The stored value wins, and a missing or empty entry falls back to IMAGE_URL. One trailing
     * slash is then removed, so "img/base/" returns "img/base" while "img/base//" returns
     * "img/base/". The default IMAGE_URL therefore also comes back without its final slash.
     */
    public static String getImageUrl() {
        String url = (String) SPUtils.get(CustomApplication.getInstance(), Constant.IMAGE_URL, IMAGE_URL);
        if (StrUtils.isNull(url)) {
            url = IMAGE_URL;
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Despite the parameter name ADMIN_ID, the argument is saved as the admin name, under
     * Constant.ADMIN_NAME.
     */
    public static void setAdminName(String ADMIN_ID) {
        AppConfig.ADMIN_NAME = ADMIN_ID;
        SPUtils.put(CustomApplication.getInstance(), Constant.ADMIN_NAME, ADMIN_ID);
    }

    public static String getAdminName() {
        ADMIN_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.ADMIN_NAME, "");
        return ADMIN_NAME;
    }

    public static void setUserId(String USER_ID) {
        AppConfig.USER_ID = USER_ID;
        SPUtils.put(CustomApplication.getInstance(), Constant.USER_ID, USER_ID);
    }

    public static String getUserId() {
        // Always rereads the store, so the user id reflects the persisted value rather than the
        // field.
        USER_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.USER_ID, "");
        return USER_ID;
    }

    public static void setDUserId(String DUSER_ID) {
        AppConfig.D_USER_ID = DUSER_ID;
        SPUtils.put(CustomApplication.getInstance(), Constant.D_USER_ID, DUSER_ID);
    }

    public static String getDUserId() {
        D_USER_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.D_USER_ID, "");
        return D_USER_ID;
    }

    public static void setUserName(String USER_NAME) {
        AppConfig.USER_NAME = USER_NAME;
        SPUtils.put(CustomApplication.getInstance(), Constant.USER_NAME, USER_NAME);
    }

    public static String getUserName() {
        USER_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.USER_NAME, "");
        return USER_NAME;
    }

    public static void setRealName(String REAL_NAME) {
        AppConfig.REAL_NAME = REAL_NAME;
        SPUtils.put(CustomApplication.getInstance(), Constant.REAL_NAME, REAL_NAME);
    }

    public static String getRealName() {
        REAL_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.REAL_NAME, "");
        return REAL_NAME;
    }

    public static void setRoleId(String ROLE_ID) {
        AppConfig.ROLE_ID = ROLE_ID;
        SPUtils.put(CustomApplication.getInstance(), Constant.ROLE_ID, ROLE_ID);
    }

    /**
     * Returns straight from the store without refreshing ROLE_ID, so that field holds only what
     * setRoleId last set.
     */
    public static String getRoleId() {
        return (String) SPUtils.get(CustomApplication.getInstance(), Constant.ROLE_ID, "");
    }

    public static void setRoleBName(String ROLE_B_NAME) {
        AppConfig.ROLE_B_NAME = ROLE_B_NAME;
        SPUtils.put(CustomApplication.getInstance(), Constant.ROLE_B_NAME, ROLE_B_NAME);
    }

    public static String getRoleBName() {
        ROLE_B_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.ROLE_B_NAME, "");
        return ROLE_B_NAME;
    }

    public static void setRoleName(String ROLE_NAME) {
        AppConfig.ROLE_NAME = ROLE_NAME;
        SPUtils.put(CustomApplication.getInstance(), Constant.ROLE_NAME, ROLE_NAME);
    }

    public static String getRoleName() {
        ROLE_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.ROLE_NAME, "");
        return ROLE_NAME;
    }

    public static void setToken(String TOKEN) {
        AppConfig.TOKEN = TOKEN;
        SPUtils.put(CustomApplication.getInstance(), Constant.TOKEN, TOKEN);
    }

    public static String getToken() {
        // The current TOKEN is passed as the default, so when the store has no entry the cached
        // value comes back unchanged. The store is consulted only while StrUtils.isNull reports
        // TOKEN as null.
        if (StrUtils.isNull(TOKEN)) {
            TOKEN = (String) SPUtils.get(CustomApplication.getInstance(), Constant.TOKEN, TOKEN);
        }
        return TOKEN;
    }

    public static void setSessionId(String SESSION_ID) {
        AppConfig.SESSION_ID = SESSION_ID;
        SPUtils.put(CustomApplication.getInstance(), Constant.SESSION_ID, SESSION_ID);
    }

    public static String getSessionId() {
        // Same lazy rule and self-default as getToken, keyed by Constant.SESSION_ID.
        if (StrUtils.isNull(SESSION_ID)) {
            SESSION_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.SESSION_ID, SESSION_ID);
        }
        return SESSION_ID;
    }

    public static void setTicketId(String ticketId) {
        AppConfig.TICKET_ID = ticketId;
        SPUtils.put(CustomApplication.getInstance(), Constant.TICKET_ID, ticketId);
    }

    public static String getTicketId() {
        // Rereads on every call with the current field as the default, and passes the result to
        // L.d each time before returning it.
        TICKET_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.TICKET_ID, TICKET_ID);
        L.d("TICKET_ID = " + TICKET_ID);
        return TICKET_ID;
    }

    public static void setSceneId(String sceneId) {
        SCENE_ID = sceneId;
        SPUtils.put(CustomApplication.getInstance(), Constant.SCENE_ID, sceneId);
    }

    public static String getSceneId() {
        // Rereads every call; the field serves only as the default when the store has no entry.
        // getSceneName works the same way.
        SCENE_ID = (String) SPUtils.get(CustomApplication.getInstance(), Constant.SCENE_ID, SCENE_ID);
        return SCENE_ID;
    }

    public static void setSceneName(String sceneName) {
        SCENE_NAME = sceneName;
        SPUtils.put(CustomApplication.getInstance(), Constant.SCENE_NAME, sceneName);
    }

    public static String getSceneName() {
        SCENE_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.SCENE_NAME, SCENE_NAME);
        return SCENE_NAME;
    }


    public static void setCompanyName(String companyName) {
        COMPANY_NAME = companyName;
        SPUtils.put(CustomApplication.getInstance(), Constant.COMPANY_NAME, companyName);
    }

    public static String getCompanyName() {
        // Lazy read with the field as its own default, so an empty cached name stays empty when
        // nothing was saved.
        if (StrUtils.isNull(COMPANY_NAME)) {
            COMPANY_NAME = (String) SPUtils.get(CustomApplication.getInstance(), Constant.COMPANY_NAME, COMPANY_NAME);
        }
        return COMPANY_NAME;
    }



    /*-------------------- APP页面相关 --------------------*/

    public static String getTTFVersion() {
        // The field doubles as the default, so with no saved version the result is whatever
        // TTF_VERSION already holds.
        if (StrUtils.isNull(TTF_VERSION)) {
            TTF_VERSION = (String) SPUtils.get(CustomApplication.getInstance(), Constant.TTF_VERSION, AppConfig.TTF_VERSION);
        }
        return TTF_VERSION;
    }

    public static void setTTFVersion(String tTFVersion) {
        TTF_VERSION = tTFVersion;
        SPUtils.put(CustomApplication.getInstance(), Constant.TTF_VERSION, tTFVersion);
    }

    public static boolean isNetworkOk() {
        // The default is false, and a null result is also treated as false. A non-null value is
        // unboxed by the cast, which throws ClassCastException if the stored value is not a
        // Boolean.
        Object object = SPUtils.get(CustomApplication.getInstance(), Constant.NETWORK_OK, false);
        if (object != null) {
            return (boolean) object;
        } else {
            return false;
        }
    }

    public static void setNetworkOk(boolean isNetworkOk) {
        NETWORK_OK = isNetworkOk;
        SPUtils.put(CustomApplication.getInstance(), Constant.NETWORK_OK, isNetworkOk);
    }

    /**
     * Persists the flag only; there is no field, so getIsLogin must read it back from the store.
     */
    public static void setIsLogin(boolean isLogin) {
        SPUtils.put(CustomApplication.getInstance(), Constant.ISLOGIN, isLogin);
    }


    public static boolean getIsLogin() {
        // Returns false before any store access when the application instance is null, so the
        // store is never asked with a null instance. After that it applies the same null-to-false
        // handling as isNetworkOk.
        if (CustomApplication.getInstance() == null) return false;
        Object object = SPUtils.get(CustomApplication.getInstance(), Constant.ISLOGIN, false);
        if (object != null) {
            return (boolean) object;
        } else {
            return false;
        }
    }

    /**
     * Uses the literal key "PER_LOGIN" rather than a Constant entry, so getPerLogin must use the
     * identical string.
     */
    public static void setPerLogin(boolean perLogin) {
        SPUtils.put(CustomApplication.getInstance(), "PER_LOGIN", perLogin);
    }

    public static boolean getPerLogin() {
        if (CustomApplication.getInstance() == null) return false;
        Object object = SPUtils.get(CustomApplication.getInstance(), "PER_LOGIN", false);
        if (object != null) {
            return (boolean) object;
        } else {
            return false;
        }
    }

    /**
     * Same literal-key arrangement as PER_LOGIN, with "IS_SUP" shared by the setter and the
     * getter.
     */
    public static void setIsSup(boolean isSup) {
        SPUtils.put(CustomApplication.getInstance(), "IS_SUP", isSup);
    }

    public static boolean getIsSup() {
        if (CustomApplication.getInstance() == null) return false;
        Object object = SPUtils.get(CustomApplication.getInstance(), "IS_SUP", false);
        if (object != null) {
            return (boolean) object;
        } else {
            return false;
        }
    }

    /**
     * Kept only in memory and never written to the store, so it is null until setUserInfo runs,
     * unlike the other fields that reload from the store.
     */
    private static UserInfo userInfo;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

}
