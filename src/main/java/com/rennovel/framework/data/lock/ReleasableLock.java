package com.rennovel.framework.data.lock;

import java.util.concurrent.TimeUnit;

/**
 * Lock whose members all take the package token, which can only be obtained inside this package;
 * apply and release pair up around each use, and destroy reports whether the lock may be dropped.
 */
public interface ReleasableLock {

    boolean apply(LockerKey key);

    int getApplyCount();

    void release(LockerKey key);

    /**
     * 判断是否可以销毁
     */
    boolean destroy(LockerKey key);

    void lock(LockerKey key);

    void lockInterruptibly(LockerKey key) throws InterruptedException;

    boolean tryLock(LockerKey key);

    boolean tryLock(LockerKey key, long timeout, TimeUnit unit)
            throws InterruptedException;

    void unlock(LockerKey key);

}
