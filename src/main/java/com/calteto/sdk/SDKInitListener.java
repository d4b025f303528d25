package com.calteto.sdk;

import com.galmetec.module.userCenter.UCenterInitListener;

/**
 * 定义统一的平台初始化回调
 */
public interface SDKInitListener extends UCenterInitListener {
}
