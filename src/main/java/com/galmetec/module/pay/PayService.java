/*
 * Payment service created from an app service type and passed to BasicService; init, pay and
 * destroy have empty bodies.
 */
package com.galmetec.module.pay;

import com.selvaren.core.service.BasicService;
import com.galmetec.core.service.AppServiceType;

public class PayService extends BasicService {

    public PayService(AppServiceType type) {
        super(type);
    }

    @Override
    protected void init() {

    }

    public void pay() {

    }

    @Override
    protected void destroy() {

    }
}
