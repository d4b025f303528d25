/*
 * Base for services run by ServiceContext: subclasses supply init and destroy, and the
 * package-private initService and destroyService wrap them with the context reference and an
 * inited flag.
 */
package com.selvaren.core.service;

/**
 * 基础服务类需要继承实现service
 */
public abstract class BasicService  {
    private ServiceContext context;
    private IServiceType type;
    private boolean inited;

    public BasicService(IServiceType type){
        this.type = type;
    }

    /**
     * 初始化服务
     * @param context
     */
    void initService(ServiceContext context){
        // Repeat calls are ignored, so init runs at most once until destroyService clears the
        // flag.
        if(inited) return;
        this.context = context;
        init();
        inited = true;
    }
    /**
     * 销毁服务
     */
    void destroyService(){
        // The subclass destroy runs while the context is still set, so it can still use
        // getContext.
        destroy();
        inited = false;
        this.context = null;
    }
    /**
     * 初始化成员变量
     */
    protected abstract void init();

    /**
     * 销毁函数
     */
    protected abstract void destroy();


    /**
     * 获取当前服务的类型
     * @return
     */
    public IServiceType getType()
    {
        return type;
    }

    /**
     * 获取当前服务器的上下文
     * @return
     */
    protected ServiceContext getContext(){return context;}




}
