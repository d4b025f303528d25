/*
 * Factory that maps each AppServiceType to a new instance of its service class, creating a fresh
 * object on every call.
 */
package com.galmetec.core.service;

import com.selvaren.core.service.BasicService;
import com.galmetec.core.flutter.FlutterService;
import com.galmetec.core.view.ViewService;
import com.galmetec.module.login.LoginService;
import com.galmetec.module.pay.PayService;
import com.galmetec.module.userCenter.UserCenterService;

public final class ServiceBuilder {

    /**
     * 构建服务
     */
    public static BasicService buildService(AppServiceType type) {
        if (type == AppServiceType.VIEW) {
            return new ViewService(type);
        } else if (type == AppServiceType.FLUTTER) {
            return new FlutterService(type);
        } else if (type == AppServiceType.USER_CENTER) {
            return new UserCenterService(type);
        } else if (type == AppServiceType.LOGIN) {
            return new LoginService(type);
        } else if (type == AppServiceType.PAY) {
            return new PayService(type);
        }
        // Any type not listed above, including null, yields null, so callers must check the
        // result.
        return null;
    }
}
