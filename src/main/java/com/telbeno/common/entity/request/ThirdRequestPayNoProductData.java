/*
 * Builds the parameter map for a payment that carries its own product name and price instead of
 * relying only on a product id. It copies the same fields as ThirdRequestPayData plus
 * getProductDesc and getPrice from the MrPayEntity, adds them to the RequestData base map, and
 * points the request at the payNoProduct path.
 */
package com.telbeno.common.entity.request;

import android.content.Context;

import com.telbeno.common.config.MrThirdConstants;
import com.telbeno.sdk.entity.MrPayEntity;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.utils.MetadataHelper;
import com.telbeno.sdk.utils.MrRequestMap;

/**
 * 请求参数bean
 * 支付
 */

public class ThirdRequestPayNoProductData extends RequestData {

    private final String productid;
    private final String productname;
    private final String uid;
    private final String roleid;
    private final String rolename;
    private final String rolelevel;
    private final String extradata;
    private final String serverid;
    private final String servername;
    private final String gamecno;
    private final String channel;
    private final String price;
    private final String notifyurl;

    public ThirdRequestPayNoProductData(Context context, MrPayEntity mrPayEntity) {
        super(context);
        this.productid=mrPayEntity.getProductid();
        // The entity's description becomes productname, which is sent under the key
        // "product_name", the only key here written with an underscore.
        this.productname=mrPayEntity.getProductDesc();
        this.uid=mrPayEntity.getUid();
        this.roleid=mrPayEntity.getRoleid();
        this.rolename=mrPayEntity.getRolename();
        this.rolelevel=mrPayEntity.getRolelevel();
        this.extradata=mrPayEntity.getExtradata();
        this.serverid=mrPayEntity.getServerid();
        this.servername=mrPayEntity.getServerName();
        this.gamecno=mrPayEntity.getGamecno();
        this.channel=mrPayEntity.getChannel();
        // price stays the String returned by the entity and is sent without any parsing or
        // formatting.
        this.price=mrPayEntity.getPrice();
        this.notifyurl=mrPayEntity.getNotifyurl();
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap requestMap = super.buildRequestParams();

        requestMap.put("productid", productid);
        requestMap.put("product_name", productname);
        requestMap.put("uid", uid);
        // Read from mCtx at build time, as in ThirdRequestPayData, rather than stored as a field.
        requestMap.put("gameid", MetadataHelper.getMrGameId(mCtx));
        requestMap.put("roleid",roleid);
        requestMap.put("rolename", rolename);
        requestMap.put("rolelevel", rolelevel);
        requestMap.put("extradata", extradata);
        requestMap.put("serverid",serverid);
        requestMap.put("servername",servername);
        requestMap.put("gamecno",gamecno);
        requestMap.put("channel", channel);
        requestMap.put("price",price);
        requestMap.put("notifyurl", notifyurl);

        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        // Uses the "?ac=payNoProduct" path, whereas ThirdRequestPayData posts to the bare pay
        // prefix.
        return MrThirdConstants.PAY_NO_PRODUCT_URL;
    }
}
