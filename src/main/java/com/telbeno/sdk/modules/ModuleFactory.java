/*
 * Eagerly created singleton reached through getInstance; getFloatName returns a constant that, by
 * its own doc, means no module icon.
 */
package com.telbeno.sdk.modules;

/**
 * SDK 可选模块的入口
 */
public class ModuleFactory {
    private static final ModuleFactory INSTANCE = new ModuleFactory();

    public static ModuleFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return 模块自带的悬浮图标名，"" 表示没有（本工程的模块都不带）
     */
    public String getFloatName() {
        return "";
    }
}
