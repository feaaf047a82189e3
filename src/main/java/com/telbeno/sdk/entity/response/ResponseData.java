/*
 * Parses a JSON reply holding code, msg and a data object, keeps the raw text, and hands the data
 * object to a subclass through parseData. Parsing runs inside the constructor and swallows any
 * exception, leaving code at -1 and the other fields null when the text is not JSON. validateSign
 * rebuilds the signature from data the same way requests are signed and compares it with the
 * received one.
 */
package com.telbeno.sdk.entity.response;

import android.text.TextUtils;

import com.telbeno.sdk.utils.MessageDigestHelper;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.MrRequestMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class ResponseData {
    private final String mRawResponse;

    private int mCode = -1;
    private String mMsg;
    private String mTime;
    private String mSign;
    private JSONObject mDataJSON;

    public ResponseData(String rawResponse) {
        mRawResponse = rawResponse;
        // parseData runs here, before a subclass's own field initializers, so a value it stores in
        // a subclass field that has an initializer is overwritten afterwards.
        parseRawResponse(mRawResponse);
    }

    private void parseRawResponse(String rawResponse) {

        try {
            JSONObject resultObj = new JSONObject(rawResponse);
            mCode = resultObj.optInt("code", -1);
            mMsg = resultObj.optString("msg", "");
            mDataJSON = resultObj.optJSONObject("data");

            if (mDataJSON != null) {
                mTime = mDataJSON.optString("time", "");
                mSign = mDataJSON.optString("sign", "");
                parseData(mDataJSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRawResponse() {
        return mRawResponse;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getTime() {
        return mTime;
    }

    public String getSign() {
        return mSign;
    }

    public JSONObject getDataJSON() {
        return mDataJSON;
    }

    protected abstract void parseData(JSONObject data);

    /**
     * Validate the sign of response whether equal the self-generated sign
     *
     * @return true if they equal else false
     */
    public boolean validateSign() {
        if (mDataJSON == null) {
            MrLogger.e("the data of response is null, so no need to validate sign");
            // A reply without a data object passes, while data with a missing or empty sign fails.
            return true;
        }
        if (TextUtils.isEmpty(mSign)) {
            return false;
        }

        Iterator<String> it = mDataJSON.keys();
        MrRequestMap params = new MrRequestMap();
        while (it.hasNext()) {
            String key = it.next();
            if ("sign".equals(key)) {
                continue;
            }
            // optString turns numbers and nested objects into their text form, so the server must
            // sign those same strings.
            String val = mDataJSON.optString(key, "");
            params.put(key, val);
        }

        // sort keys
        ArrayList<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String v = params.get(key);
            // not use url encoding
            sb.append(v);
        }
        String sign = sb.toString();
        String newSign = MessageDigestHelper.md5DigestHex(sign
                + "SIGN_KEY_PLACEHOLDER");

        // The comparison is case-sensitive, so the received sign must use the same hex letter case
        // as md5DigestHex.
        return mSign.equals(newSign);
    }
}
