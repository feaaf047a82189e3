package com.telbeno.sdk.entity;

/**
 * 游戏传入的初始化参数
 */
public class MrInitEntity {
}
