/*
 * Fetches the post-login notice through the base model and parses the answer as
 * ResponseNoticeData. On success it runs the base handling first, so the present is told before
 * anything else happens, then shows MrGameBroadcastDialog with the content and broadcast id. The
 * dialog is skipped when there is nothing to show or when the context is an activity that is
 * finishing.
 */
package com.telbeno.common.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telbeno.common.entity.request.RequestNoticeData;
import com.telbeno.sdk.dialog.MrGameBroadcastDialog;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.entity.response.ResponseNoticeData;
import com.telbeno.sdk.model.MrBaseModel;
import com.telbeno.sdk.present.MrBasePresent;

/**
 * 获取公告，有内容时自己弹出公告框
 */
public class MrObtainNoticeModel extends MrBaseModel {

    public MrObtainNoticeModel(Context ctx, MrBasePresent present, RequestNoticeData request) {
        super(ctx, present, request);
    }

    @Override
    protected ResponseData parseResponse(String rawResponse) {
        return new ResponseNoticeData(rawResponse);
    }

    @Override
    protected void onSuccess(ResponseData response) {
        super.onSuccess(response);
        ResponseNoticeData data = (ResponseNoticeData) response;
        // A dialog on a finishing activity cannot attach its window; a context that is not an
        // Activity skips this check and the dialog is still shown.
        if (TextUtils.isEmpty(data.getContent())
                || (mCtx instanceof Activity && ((Activity) mCtx).isFinishing())) {
            return;
        }
        new MrGameBroadcastDialog(mCtx, data.getContent(), data.getBroadcastId()).show();
    }
}
