/*
 * Holds the app's shared constants: list page size, timeout, map radius, date-format patterns,
 * string keys for login and session values and for values passed between screens, app-type codes,
 * request-status codes in which success is the only positive value, and a fixed list of app-store
 * package names. Callers read the fields directly, and nothing is computed at run time except the
 * STORE_ID alias and the market list.
 */
package com.telderix.bolt.base;

import java.util.Arrays;
import java.util.List;

/**
 * Final fields here are compile-time constants that the compiler copies into every class using
 * them, so changing one means rebuilding those callers. The non-final keys further down are read
 * from this class at run time instead.
 */
public class Constant {

    //列表分页大小
    public static final int PAGE_SIZE = 50;
    public static final int TIME_OUT = 20000;

    //地图默认显示 半径为3000米
    public static final int DEFAULT_MAP_RADIUS_C= 3000;

    /**
     * 登陆页:是否项目超管
     */
    public static final String ISSUP = "IS_SUP";

    public static final String HOMEPAGE_PROFILE = "homepageprofile";//首页保存

    public static final String STORE_PAGE = "storepage";//店铺页保存

    /**
     * Pattern letters follow the usual date-format rules: MM is the month, mm the minute, HH the
     * 0-23 hour. TIME_FORMAT_NO_SEC is the same pattern without the seconds field.
     */
    public static final String TIME_FORMAT= "yyyy-MM-dd HH:mm:ss";

    public static final String TIME_FORMAT_NO_SEC= "yyyy-MM-dd HH:mm";

    public static final String MULTISTORE = "multistore";//是否多店模式

    public static final String SP_ROLE_ID = "spRoleId";

    public static final String SP_SEND_LOCATING = "sp_send_location";

    /**
     * APPID, AuthInfo, Status and Live are inner classes, not static ones. Their static fields
     * compile only because each is a compile-time constant, so a static field that is not a
     * constant belongs in a static nested class such as TimeFormat.
     */
    public class APPID {
        // 店员
        public static final int YUNXIAODIAN = 14;

        public static final int CUSTOM_YUNDINGHUO = 10;
        //PAD
        public static final int PAD = 9;

        // 商米
        public static final int SHANGMI = 7;

        public static final int YUNDINGHUO = 3;

        public static final int YUNSHOUYIN = 2;

        //管理员APP
        public static final int ADMINAPP = 1;


        // 书影
        public static final int SHUYING = -1;
    }

    /**
     * A dot-separated day pattern and a 24-hour time pattern, so the date and the time of day can
     * be formatted separately.
     */
    public static class TimeFormat {
        public static final String Day = "yyyy.MM.dd";
        public static final String Time = "HH:mm:ss";
    }

    public class AuthInfo {

        // 账号绑定：公众号二维码
        public static final String WeChat_BIND = "bind";
        // 账号绑定：获取用户信息
        public static final String WeChat_INFO = "getInfo";

    }

    /**
     * 请求结果状态码
     */
    public class Status {
        //业务方法请求成功
        public static final int SUCCESS = 1;
        //业务方法请求失败
        public static final int FAILED = -1;
        //请求鉴权失败
        public static final int ERROR_AUTH_FAILED = -2;
        //请求签名失败
        public static final int ERROR_SIGN_FAILED = -3;
        //请求参数解析失败
        public static final int ERROR_REQUSET_BODY_FAILED = -4;
        //请求方法调用失败
        public static final int ERROR_REQUEST_METHOD_FAILED = -5;
        //方法版本不匹配
        public static final int ERROR_METHOD_VERSION_LOW = -6;
        //直播无权限
        public static final int ERROR_LIVE_NO_PERMISSION = -101;

    }

    public class Live {

        public static final String API_KEY = "YOUR_LIVE_API_KEY";

    }

    /**
     * The constant names and their string values differ, for example SERVER_SSO_URL holds
     * server_sso_admin, so match stored entries by the value, not by the field name.
     */
    public static class GuideVisibilityKey {
        public static final String SERVER_ADMIN_URL = "server_url_admin";

        public static final String SERVER_SSO_URL = "server_sso_admin";

        public static final String SERVER_URL_DATA = "server_url_data";

        public static final String KNOW_WHAT_NEW_VERSION = "know_what_new_in_version";

        public static final String VERSION_NAME = "key_version_name";

    }

    /**
     * Activity，Fragment 传值的一些参数
     */
    public static class IntentValue {
        /**
         * The sending screen and the receiving screen must both use the same constant, because a
         * value stored under a different key is simply not found by the receiver.
         */
        public static final String WORK_NOT_REFRESH = "work_not_refresh";

        /**
         * 更新活动使用的字段，更新是否强制更新
         */
        public static final String UPDATE_FORCE = "update_force";

        public static final String UPDATE_TIME = "update_time";

        public static final String UPDATE_MESSAGE = "update_message";

        public static final String SCAN_CODE_URL = "scan_code_url";

        public static final String SWITCH_BUSINESS = "switch_business";

        public static final String SWITCH_STORE = "switch_store";

        public static final String DEFAULT_TAB = "default_tab";

        public static final String CSP_MESSAGE_NOTIFICATION = "notification_csp_message";

        public static final String STORE_BEAN = "store_bean";

        public static final String AUTH_REQ_CODE = "auth_request_code";
    }

    /**
     * SCENE_B_NAME and the keys after it are public static but not final, so any class can
     * reassign one at run time and every later reader sees the new string. PERLOGIN is the only
     * final field from here through LAST_LNG.
     */
    public static String SCENE_B_NAME = "KEY_SCENE_B_NAME";
    public static String SUP_ID = "KEY_SUP_ID";
    public static String CHILD_ROUTE = "Child_Route";

    public static String NAME = "KEY_NAME";//登录账号
    public static String ADMIN_ID = "ADMIN_ID";
    public static String M_ID = "M_ID";// 门店ID
    public static String ENV_ID = "ENV_ID";
    public static String SV = "S_V";// sv参数
    public static String TICKET_ID = "TICKET_ID"; // 是否是托管账号
    public static final String PERLOGIN = "PER_LOGIN"; // 是否是免密码登录
    /**
     * Initialised from ADMIN_ID, so both hold the same key string. The reference is copied when
     * the class loads, so reassigning ADMIN_ID afterwards does not change STORE_ID.
     */
    public static String STORE_ID = ADMIN_ID;
    public static String STORE_NAME = "STORE_NAME";//店铺名称
    public static String E_ID = "E_ID";
    public static String WS_URL = "WS_URL";
    public static String LNG = "LNG";
    public static String ASSRESS = "SP_ADDRESS";
    public static String LAT = "LAT";
    public static String USER_AGENT = "USERAGENT";
    public static String IMAGE_URL = "IMAGE_URL";
    public static String ADMIN_NAME = "ADMIN_NAME";
    public static String OPT_ID = "OPT_ID";//店铺ID
    public static String OPT_NAME = "OPT_NAME";
    public static String HEAD_URL = "HEAD_URL";
    public static String COMPANY_NAME = "companyName";
    public static String THEME_COLOR = "THEME_COLOR";
    public static String TTF_VERSION = "TTF_VERSION_NEW";
    public static String LIFECYCLE = "lifecycle";
    public static String TIME_EXPIRED = "time_expired";
    public static String ISLOGIN = "ISLOGIN";
    public static String NETWORK_OK = "NETWORK_OK";

    public static String TOKEN = "TOKEN";
    public static String SESSION_ID = "SESSION_ID";//用于发送接口的key
    public static String SCENE_ID = "SCENE_ID";
    public static String SCENE_NAME = "SCENE_NAME";
    public static String USER_ID = "USER_ID";
    public static String D_USER_ID = "D_USER_ID";//店铺id
    public static String USER_NAME = "USER_NAME";
    public static String REAL_NAME = "REAL_NAME";
    public static String EMAIL = "EMAIL";
    public static String DEPARTMENT = "DEPARTMENT";//部门名字
    public static String DEPARTMENT_ID = "DEPARTMENT_ID";//部门id
    public static String ROLE_NAME = "ROLE_NAME";
    public static String ROLE_B_NAME = "ROLE_B_NAME";
    public static String ROLE_ID = "ROLE_ID";
    public static String UMENG_TOKEN = "UMENG_TOKEN";//友盟用于发送给后台用于推送的token
    public static String LEVEL_ID = "LEVEL_ID";//营销等级,会员卡点单公用参数.默认普通零售等级
    public static String USER_OBJ = "USER_OBJ";
    public static String ENCRYPT_PWD = "ENCRYPT_PWD";
    public static String USER_TYPE_E = "3";    //0 管理员/店长 1 店员 2供应商

    public static String MODEL_NAV = "MODel_NAV";

    public static String LOGIN_BY_TRIAL = "LOGIN_BY_TRIAL";//用户登录状态是进入试用版
    public static String LAST_LAT = "KEY_LAST_LAT";
    public static String LAST_LNG = "KEY_LAST_LNG";


    /**
     * 退出应用时,kill来释放内存
     */
    public static String ALWALS_FINISH = "ALWALS_FINISH";


    public static String AVATAR_PATH = "AVATAR_PATH";//头像被修改后本地保存路径


    /**
     * 员工指定：是否共享
     */
    public static final String Employee_share = "employeeShare";

    /**
     * 硬件登录标识
     */
    public static final String HARDWARE_LOGIN_SIGN = "key_hardware_login_sign";
    /**
     * 注释：pay刷新广播Action
     */
    public static String ACTION_PAY_REFRESH = "action.pay_refresh";

    //应用市场包名列表
    public static final List<String> marketList = Arrays.asList("com.wandoujia.phoenix2", "com.qihoo.appstore", "com.tencent.android.qqdownloader",
            "com.xiaomi.market", "com.baidu.appsearch", "com.huawei.appmarket", "com.oppo.market", "com.dragon.android.pandaspace",
            "com.hiapk.marketpho", "com.lenovo.leos.appstore", "com.sec.android.app.samsungapps", "com.bbk.appstore", "com.android.vending");
}
