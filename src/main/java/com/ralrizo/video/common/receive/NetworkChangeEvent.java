package com.ralrizo.video.common.receive;

/**
 * 网络状态变化事件
 */
public class NetworkChangeEvent {
}
