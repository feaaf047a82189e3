/*
 * Base for page-less presents: attach, detach and cancelTask do nothing and isViewAttached is
 * always false, leaving subclasses only the two model result methods to write.
 */
package com.telbeno.sdk.present;

import com.telbeno.sdk.view.MrBaseView;

/**
 * 没有页面的 present：结果直接交给回调或弹窗，不持有 view，也没有可取消的任务
 */
public abstract class MrNoViewPresent implements MrBasePresent {

    @Override
    public void attachView(MrBaseView view) {
    }

    @Override
    public void detachView(MrBaseView view) {
    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskType) {
    }
}
