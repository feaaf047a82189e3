/*
 * Activation request that sends only the shared device and app parameters from the base class,
 * signed and encoded there, to the activation URL.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrRequestMap;

public class RequestActivateData extends RequestData {

    public RequestActivateData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.ACTIVATE_URL;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        return super.buildRequestParams();
    }
}
