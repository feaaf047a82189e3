/*
 * Result callback shared by login, payment, init and update checks.
 */
package com.telbeno.sdk.callback;

import com.telbeno.sdk.entity.MrError;

/**
 * 结果回调：成功时带回结果，失败时带回错误
 */
public interface MrCallback<T> {
    void onSuccess(T t);

    void onFail(MrError error);
}
