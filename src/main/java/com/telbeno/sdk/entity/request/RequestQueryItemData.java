/*
 * Item query request that joins the given product ids into one comma-separated string and sends it
 * as the productids field alongside the shared base parameters.
 */
package com.telbeno.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.MrRequestMap;

public class RequestQueryItemData extends RequestData {
    private String productIds = "";

    public RequestQueryItemData(Context context, String... productIds) {
        super(context);

        // A null array leaves productids empty. Calling with no arguments gives an empty array
        // instead and ends with the same empty string.
        if (productIds == null) {
            this.productIds = "";
            return;
        }
        for (String productId : productIds) {
            if (TextUtils.isEmpty(productId)) {
                continue;
            }
            this.productIds += productId + ",";
        }
        // Drops the trailing comma, e.g. ("a", null, "b") builds "a,b," and becomes "a,b". When
        // every id is empty nothing is cut.
        if (this.productIds.length() > 0) {
            this.productIds = this.productIds.substring(0,
                    this.productIds.length() - 1);
        }
    }

    @Override
    public String getRequestUrl() {
        return MrConstants.QUERY_ITEM_URL;
    }

    @Override
    protected MrRequestMap buildRequestParams() {
        MrLogger.d("ProductIds " + productIds);
        MrRequestMap params = super.buildRequestParams();
        params.put("productids", productIds);
        return params;
    }

}
