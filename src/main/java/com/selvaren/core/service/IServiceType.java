package com.selvaren.core.service;

import com.selvaren.core.GObject;

/**
 * 定义所有的服务类型
 */
public interface IServiceType extends GObject {
}
