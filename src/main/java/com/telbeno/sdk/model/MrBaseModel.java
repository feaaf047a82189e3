/*
 * executeTask runs the request on a shared thread pool, parses any non-empty reply with the
 * subclass's parseResponse, and posts the result to the main thread. There deliver checks, in
 * order, cancellation, a missing reply, the return code and the signature, then calls onSuccess or
 * onFail. Subclasses pick the reply type, may loosen isSuccess and may override onFail;
 * MrReportModel calls keepForResend to park network failures in a static list that
 * reSendFailedTasks empties and runs again.
 */
package com.telbeno.sdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telbeno.sdk.config.MrConstants;
import com.telbeno.sdk.entity.MrError;
import com.telbeno.sdk.entity.request.RequestData;
import com.telbeno.sdk.entity.response.ResponseData;
import com.telbeno.sdk.present.MrBasePresent;
import com.telbeno.sdk.utils.MrLogger;
import com.telbeno.sdk.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络任务的基类：在子线程发出请求，解析应答，校验返回码与签名，再回到主线程把结果交给 present。
 * present 可以为空：这时由子类自己处理结果。
 */
public abstract class MrBaseModel implements MrViewModel {
    /**
     * Shared by all models; a cached pool adds a thread for each concurrent request and reuses
     * idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Static and guarded by synchronizing on the list itself.
     */
    private static final List<MrBaseModel> FAILED_TASKS = new ArrayList<>();

    protected final Context mCtx;
    protected final MrBasePresent mPresent;
    protected final RequestData mRequest;
    /**
     * Volatile, so a cancel made on one thread is seen by deliver on the main thread.
     */
    private volatile boolean running;
    private volatile boolean canceled;

    public MrBaseModel(MrBasePresent present, RequestData request) {
        // The context comes from the request.
        this(request.getContext(), present, request);
    }

    public MrBaseModel(Context ctx, MrBasePresent present, RequestData request) {
        mCtx = ctx;
        mPresent = present;
        mRequest = request;
    }

    /**
     * 由应答原文生成对应的 ResponseData
     */
    protected abstract ResponseData parseResponse(String rawResponse);

    protected boolean isSuccess(ResponseData response) {
        return response.getCode() == MrConstants.SUCCESS_CODE;
    }

    @Override
    public void executeTask() {
        running = true;
        // Clearing an earlier cancel lets the same model run again, as reSendFailedTasks does.
        canceled = false;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String raw = NetworkUtil.doRequest(mRequest);
                // A null or empty body skips parsing; deliver turns the null into NETWORK_ERROR.
                final ResponseData response = TextUtils.isEmpty(raw) ? null : parseResponse(raw);
                // Posting to the main looper means onSuccess, onFail and the present always run on
                // the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response);
                    }
                });
            }
        });
    }

    @Override
    public boolean cancelTask() {
        // False after delivery or before any run; a cancel cannot stop the request already sent,
        // it only drops the result.
        if (!running) {
            return false;
        }
        running = false;
        canceled = true;
        return true;
    }

    private void deliver(ResponseData response) {
        // cancelTask already cleared running, so a dropped result needs no other cleanup.
        if (canceled) {
            MrLogger.d(getClass().getSimpleName() + " canceled, result dropped");
            return;
        }
        running = false;
        // Example: a reply whose code is not SUCCESS_CODE fails with its own code and msg, and its
        // signature is never checked.
        if (response == null) {
            onFail(MrConstants.NETWORK_ERROR);
        } else if (!isSuccess(response)) {
            onFail(new MrError(response.getCode(), response.getMsg()));
        } else if (!response.validateSign()) {
            onFail(MrConstants.SIGN_ERROR);
        } else {
            onSuccess(response);
        }
    }

    protected void onSuccess(ResponseData response) {
        if (mPresent != null) {
            mPresent.onModelSuccess(response);
        }
    }

    protected void onFail(MrError error) {
        MrLogger.d(getClass().getSimpleName() + " fail: " + error);
        if (mPresent != null) {
            mPresent.onModelFail(error);
        }
    }

    /**
     * 保留一个没有送达的任务，等待 {@link #reSendFailedTasks()}
     */
    protected void keepForResend() {
        synchronized (FAILED_TASKS) {
            // contains uses equals, which is identity unless a subclass overrides it, so one task
            // is parked at most once.
            if (!FAILED_TASKS.contains(this)) {
                FAILED_TASKS.add(this);
            }
        }
    }

    /**
     * 重发之前因网络原因没有送达的上报，送达前一直保留
     */
    public static void reSendFailedTasks() {
        List<MrBaseModel> tasks;
        synchronized (FAILED_TASKS) {
            // Copy and clear under the lock, then run outside it; a task that fails again is added
            // back by its own onFail.
            tasks = new ArrayList<>(FAILED_TASKS);
            FAILED_TASKS.clear();
        }
        for (MrBaseModel task : tasks) {
            task.executeTask();
        }
    }
}
