package com.selvaren.core.result;

import com.selvaren.core.GObject;

/**
 * 结果码定义
 */
public interface IResultCode extends GObject {
}
