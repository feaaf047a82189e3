/*
 * Holds relative server paths for user and payment calls, each formed from a fixed prefix plus an
 * "?ac=" query naming the action; the strings contain no scheme or host.
 */
package com.telbeno.common.config;

public class MrThirdConstants {


    private static final String LOGIN_DOMAIN = "/api3/user/";

    public static final String CHANNEL_LOGIN_URL =LOGIN_DOMAIN+"?ac=channelLogin";

    public static final String LOGIN_STATUS_URL =LOGIN_DOMAIN+"?ac=loginStatus";

    public static final String GET_XIAOQI_GUID_URL =LOGIN_DOMAIN+"?ac=checkLogin";

    public static final String ACTIVATE_URL = LOGIN_DOMAIN+"?ac=activate";
    public static final String LOGIN_URL = LOGIN_DOMAIN+"?ac=login";
    /**
     * Unlike the other constants this one is not final, so any code can reassign it at runtime.
     */
    public static String THIRD_ACTIVATE_FLAG="R2CNACTIVATEFLAG";


    private static final String PAY_DOMAIN = "/api3/pay/";

    /**
     * The bare pay prefix, with no ac query.
     */
    public static final String PAY_URL = PAY_DOMAIN;

    public static final String PAY_RESPONSE_URL =PAY_DOMAIN+"?ac=response";

    public static final String PAY_STATUS_URL = PAY_DOMAIN+"?ac=payStatus";

    public static final String PAY_NO_PRODUCT_URL = PAY_DOMAIN+"?ac=payNoProduct";

}
