/*
 * Registers services by type, initialises them all with itself as context, hands them out by type,
 * and tears them down. Only services already in the map when initAllServices runs are initialised.
 * After destroy the map is null, so the context cannot be reused.
 */
package com.selvaren.core.service;

import com.selvaren.core.log.GLog;

import java.util.HashMap;

/**
 * 服务管理器
 */
public class ServiceContext {

    //服务集合
    HashMap<IServiceType, BasicService> serviceMap = new HashMap<>();

    /**
     * 销毁所有的service，并且清空列表
     */
    public void destroy(){
        for (BasicService service : serviceMap.values()) {
            service.destroyService();
        }
        serviceMap.clear();
        serviceMap = null;
    }
    /**
     * 添加服务
     */
    public void addService(BasicService service){
        // The first service of a type keeps its slot; a later one with the same type is only
        // logged.
        if(!serviceMap.containsKey(service.getType())) {
            serviceMap.put(service.getType(), service);
        }
        else {
            GLog.d(this.getClass().getName(), "存在该service，type：" + service.getType().getName());
        }
    }
    /**
     *初始化所有服务
     */
    public void initAllServices(){
        for (BasicService service : serviceMap.values()) {
            service.initService(this);
        }
    }
    /**
     * 获取服务
     * @param type
     * @return
     */
    public <T extends BasicService> T getService(IServiceType type)
    {
        if(serviceMap.containsKey(type)) {
           // Unchecked cast: if the caller's T does not match the registered class, a
           // ClassCastException appears at the assignment.
           return (T)serviceMap.get(type);
        }
        GLog.d(this.getClass().getName(),"不存在该service，type："+type.getName());
        return null;
    }

}
