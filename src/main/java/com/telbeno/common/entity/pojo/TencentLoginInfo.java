/*
 * Carries the three strings of a Tencent channel login (openid, access token, login type) from the
 * channel layer to ThirdRequestLoginData, which reads them when it builds its request. Each field
 * is null until it is set, and no value is checked.
 */
package com.telbeno.common.entity.pojo;

/**
 * 腾讯渠道登录结果，由渠道适配层填写后交给 CommonMrSdk.thirdLogin
 */
public class TencentLoginInfo {
    private String openid;
    private String accessToken;
    private String loginType;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
