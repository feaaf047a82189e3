/*
 * Loading present for device activation: its buildModel override creates an MrActivateModel that
 * reports back to this present, with a RequestActivateData built from the inherited context field.
 */
package com.telbeno.sdk.present.loading;

import android.content.Context;

import com.telbeno.sdk.entity.request.RequestActivateData;
import com.telbeno.sdk.model.MrViewModel;
import com.telbeno.sdk.model.activate.MrActivateModel;

/**
 * 设备激活：带加载界面的初始化请求
 */
public class MrActivatePresent extends MrLoadingPresent {

    public MrActivatePresent(Context context) {
        super(context);
    }

    @Override
    protected MrViewModel buildModel() {
        return new MrActivateModel(this, new RequestActivateData(context));
    }
}
