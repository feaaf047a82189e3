/*
 * Model behind MrQueryRealnameStatePresent's query: it passes the present and request to
 * MrBaseModel and parses the raw reply into a ResponseHeartbeatRealnameStateData, whose id_state,
 * id_name and id_number that present reads.
 */
package com.telbeno.sdk.model.realname;

import com.telbeno.sdk.entity.request.HeartbeatRequestRealnameStateData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseHeartbeatRealnameStateData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

public class MrHeartbeatQueryRealnameStateModel extends MrBaseModel {

    public MrHeartbeatQueryRealnameStateModel(MrBasePresent present, HeartbeatRequestRealnameStateData request) {
        super(present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseHeartbeatRealnameStateData(rawResponse);
    }
}
