/*
 * Parses the activate response's data object into eight fields. These are the float name, the
 * login and VIP switches, the VIP URL, the backup domains, the version code, the update URL and
 * the update text. Missing strings become empty and missing numbers become zero.
 */
package com.telbeno.sdk.entity.response;

import org.json.JSONObject;

/**
 * 激活接口的应答：SDK 的运行配置、备用域名与更新信息
 */
public class ResponseActivateData extends ResponseData {
    private String floatName;
    private boolean loginOpen;
    private boolean vipOpen;
    private String vipUrl;
    private String domains;
    private int versionCode;
    private String updateUrl;
    private String updateContent;

    public ResponseActivateData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject data) {
        floatName = data.optString("float_name", "");
        // Only the number 1 turns a switch on. A value of 0, 2 or a missing key all read as false,
        // so login_open 2 gives loginOpen false.
        loginOpen = data.optInt("login_open", 0) == 1;
        vipOpen = data.optInt("vip_open", 0) == 1;
        vipUrl = data.optString("vip_url", "");
        domains = data.optString("domains", "");
        versionCode = data.optInt("version_code", 0);
        updateUrl = data.optString("update_url", "");
        updateContent = data.optString("update_content", "");
    }

    public String getFloatName() {
        return floatName;
    }

    public boolean isLoginOpen() {
        return loginOpen;
    }

    public boolean isVipOpen() {
        return vipOpen;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    /**
     * @return 逗号分隔的备用域名
     */
    public String getDomains() {
        return domains;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
