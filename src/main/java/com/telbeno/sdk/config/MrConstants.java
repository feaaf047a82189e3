/*
 * Process-wide settings held as static fields. A few values are changed at run time: the main
 * domain, OAID and the float start position. Fixed error objects are reused across the SDK.
 * Relative endpoint paths are grouped by module, each made of a module prefix plus an action
 * query; for example ACTIVATE_URL is "/api3/user/?ac=activate".
 */
package com.telbeno.sdk.config;

import com.telbeno.sdk.entity.MrError;

public class MrConstants {

    /**
     * 接口域名（协议+主机），初始化时从 manifest 的 Mr_SERVER_DOMAIN 读入；请求失败时切换为备用域名
     */
    public static String MAIN_DOMAIN = "";

    /**
     * Starts as an empty string, not null.
     */
    public static String OAID = "";

    /**
     * 接口返回码
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * Code 3001 is what MrLoginDialog reports when the user backs out, so callers can tell a
     * cancel apart from a real failure.
     */
    public static final MrError CANCEL_ERROR = new MrError(3001, "USER CANCEL THE TASK");
    /**
     * These sit beside the -1 that MrSDK uses for local parameter and version errors. The objects
     * are shared, which works because MrError has only final fields.
     */
    public static final MrError NETWORK_ERROR = new MrError(-2, "网络异常，请稍后重试");
    public static final MrError SIGN_ERROR = new MrError(-3, "数据签名校验失败");

    /**
     * 悬浮窗初始位置
     */
    public static int floatInitX = 0;
    /**
     * Defaults are x 0 and y 200 until setFloatInitXY overrides them.
     */
    public static int floatInitY = 200;

    public static final String CONFIG_CUSTOMER_SERVICE_KEY = "CUSTOMER_SERVICE_KEY_PLACEHOLDER";

    /**
     * The prefixes are private; only the full paths are exposed.
     */
    private static final String USER_DOMAIN = "/api3/user/";
    public static final String ACTIVATE_URL = USER_DOMAIN + "?ac=activate";
    public static final String R2LOGIN_URL = USER_DOMAIN + "?ac=r2login";
    public static final String GUEST_LOGIN_URL = USER_DOMAIN + "?ac=guestLogin";
    public static final String FREE_LOGIN_URL = USER_DOMAIN + "?ac=freeLogin";
    public static final String REGISTER_URL = USER_DOMAIN + "?ac=register";
    public static final String CODE_URL = USER_DOMAIN + "?ac=sendCode";
    public static final String BIND_URL = USER_DOMAIN + "?ac=bind";
    public static final String PWD_URL = USER_DOMAIN + "?ac=findPwd";
    public static final String TERMS_URL = USER_DOMAIN + "?ac=terms";
    public static final String GET_PHONE_URL = USER_DOMAIN + "?ac=getPhone";
    public static final String LOGOUT_URL = USER_DOMAIN + "?ac=logout";
    public static final String BIND_PHONE_CODE_URL = USER_DOMAIN + "?ac=bindPhoneCode";
    public static final String BIND_PHONE_URL = USER_DOMAIN + "?ac=bindPhone";
    public static final String GET_BIND_PHONE_URL = USER_DOMAIN + "?ac=getBindPhone";
    public static final String USER_DETAIL_URL = USER_DOMAIN + "?ac=userInfo";
    public static final String WX_CODE_URL = USER_DOMAIN + "?ac=wxCode";
    public static final String ACCOUNT_INFO_URL = USER_DOMAIN + "?ac=accountInfo";

    private static final String REALNAME_DOMAIN = "/api3/realname/";
    public static final String REALNAME_URL = REALNAME_DOMAIN + "?ac=auth";
    public static final String REALNAME_STATE_URL = REALNAME_DOMAIN + "?ac=state";

    private static final String MESSAGE_DOMAIN = "/api3/message/";
    public static final String MESSAGE_HAS_NEW_URL = MESSAGE_DOMAIN + "?ac=hasNew";
    public static final String MESSAGE_LIST_URL = MESSAGE_DOMAIN + "?ac=list";
    public static final String MESSAGE_DETAIL_URL = MESSAGE_DOMAIN + "?ac=detail";

    private static final String NOTICE_DOMAIN = "/api3/notice/";
    public static final String NOTICE_URL = NOTICE_DOMAIN + "?ac=obtain";
    public static final String HIDE_NOTICE_URL = NOTICE_DOMAIN + "?ac=hide";

    private static final String PAY_DOMAIN = "/api3/pay/";
    public static final String QUERY_ITEM_URL = PAY_DOMAIN + "?ac=queryItem";
    public static final String PLACE_ORDER_URL = PAY_DOMAIN + "?ac=placeOrder";
    public static final String ORDER_STATUS_URL = PAY_DOMAIN + "?ac=orderStatus";
    public static final String PAY_AD_REPORT_URL = PAY_DOMAIN + "?ac=adReport";

    public static final String ROLE_URL = "/api3/role/?ac=report";
    public static final String REBATE_URL = "/api3/rebate/?ac=tasks";

    private static final String LOG_DOMAIN = "/api3/log/";
    public static final String ERROR_URL = LOG_DOMAIN + "?ac=error";
    public static final String ONLINE_URL = LOG_DOMAIN + "?ac=online";

    /**
     * 本地错误日志文件名
     */
    public static String getLogcatAppSaveFileName() {
        // A fixed name, returned from a method rather than held in a constant field.
        return "telbeno_logcat.txt";
    }
}
