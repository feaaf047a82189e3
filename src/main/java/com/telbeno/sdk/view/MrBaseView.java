/*
 * Callbacks a presenter drives: turning loading on and off, then reporting a success or an error
 * tagged with the caller's request code.
 */
package com.telbeno.sdk.view;

import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.response.ResponseData;

public interface MrBaseView {
    void showLoading();

    void dismissLoading();

    void onPresentError(int requestCode, MrError error);

    void onPresentSuccess(int requestCode, ResponseData data);
}
