package com.calteto.sdk;

import com.galmetec.module.login.LoginListener;

/**
 * 统一的平台登录监听
 */
public interface SDKLoginListener extends LoginListener {
}
