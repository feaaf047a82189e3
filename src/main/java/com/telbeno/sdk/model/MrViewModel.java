package com.telbeno.sdk.model;

/**
 * 一个可执行、可取消的网络任务
 */
public interface MrViewModel {
    void executeTask();

    /**
     * @return true 表示任务尚未完成且已被取消
     */
    boolean cancelTask();
}
