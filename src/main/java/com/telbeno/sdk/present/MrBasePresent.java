/*
 * Contract for presents: attachView, detachView and isViewAttached manage the page link,
 * cancelTask stops work by task type, and models report back through onModelSuccess or
 * onModelFail.
 */
package com.telbeno.sdk.present;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.view.MrBaseView;

/**
 * 页面与数据模型之间的桥梁：页面发起任务，模型把结果交回这里
 */
public interface MrBasePresent {
    void attachView(MrBaseView view);

    void detachView(MrBaseView view);

    boolean isViewAttached();

    void cancelTask(int taskType);

    void onModelSuccess(ResponseData response);

    void onModelFail(MrError error);
}
