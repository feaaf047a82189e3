/*
 * Builds the parameter map for a payment request: the constructor copies the order and role fields
 * out of an MrPayEntity, and buildRequestParams adds them, plus the game id, on top of the map
 * produced by RequestData. getRequestUrl supplies the pay path that goes with these parameters.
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

public class ThirdRequestPayData extends RequestData {

    private final String productid;
    private final String uid;
    private final String roleid;
    private final String rolename;
    private final String rolelevel;
    private final String extradata;
    private final String serverid;
    private final String servername;
    private final String gamecno;
    private final String channel;
    private final String notifyurl;

    /**
     * Values are read from the entity once, here; changing the MrPayEntity afterwards does not
     * alter what this object sends. A null mrPayEntity throws a NullPointerException at the first
     * getter.
     */
    public ThirdRequestPayData(Context context, MrPayEntity mrPayEntity) {
        super(context);
        this.productid=mrPayEntity.getProductid();
        this.uid=mrPayEntity.getUid();
        this.roleid=mrPayEntity.getRoleid();
        this.rolename=mrPayEntity.getRolename();
        this.rolelevel=mrPayEntity.getRolelevel();
        this.extradata=mrPayEntity.getExtradata();
        this.serverid=mrPayEntity.getServerid();
        this.servername=mrPayEntity.getServerName();
        this.gamecno=mrPayEntity.getGamecno();
        this.channel=mrPayEntity.getChannel();
        this.notifyurl=mrPayEntity.getNotifyurl();
    }

    @Override
    public MrRequestMap buildRequestParams() {
        // Starting from the parent's map keeps whatever common parameters RequestData adds; the
        // fields below are put after them.
        MrRequestMap requestMap = super.buildRequestParams();

        requestMap.put("productid", productid);
        requestMap.put("uid", uid);
        // gameid is not captured in the constructor but read from mCtx each time the map is built.
        requestMap.put("gameid", MetadataHelper.getMrGameId(mCtx));
        requestMap.put("roleid",roleid);
        requestMap.put("rolename", rolename);
        requestMap.put("rolelevel", rolelevel);
        requestMap.put("extradata", extradata);
        requestMap.put("serverid",serverid);
        requestMap.put("servername",servername);
        requestMap.put("gamecno",gamecno);
        requestMap.put("channel", channel);
        requestMap.put("notifyurl", notifyurl);

        return requestMap;
    }

    @Override
    public String getRequestUrl() {
        // Targets "/api3/pay/" with no ac value. ThirdRequestPayNoProductData sends the extra product
        // fields to the payNoProduct endpoint instead.
        return MrThirdConstants.PAY_URL;
    }
}
