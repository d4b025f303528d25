/*
 * Joins a ReentrantLock with a count of the callers that applied for it, so an owner can tell when
 * no one still needs the lock and retire it. apply, release and destroy share the count and the
 * destroyed flag under the object's monitor, which is separate from the lock itself. The LockerKey
 * overloads ignore the key and pass the call to the plain ReentrantLock methods.
 */
package com.rennovel.framework.data.lock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A reentrant lock that counts the callers that applied for it. Once destroy has found no caller
 * holding or waiting, the lock is spent: apply refuses, and ObjectLocker installs a fresh lock.
 */
class CounterReentrantLock extends ReentrantLock implements ReleasableLock {

    private int applyCount;
    private boolean destroyed;

    @Override
    public synchronized boolean apply(LockerKey key) {
        if (destroyed) {
            return false;
        }
        applyCount++;
        return true;
    }

    @Override
    public synchronized int getApplyCount() {
        return applyCount;
    }

    @Override
    public synchronized void release(LockerKey key) {
        // The count never goes below zero, so an extra release is ignored.
        if (applyCount > 0) {
            applyCount--;
        }
    }

    @Override
    public synchronized boolean destroy(LockerKey key) {
        // While applyCount is above zero this returns false and the lock stays usable. Once it is
        // set, destroyed stays true and every later destroy returns true.
        if (applyCount == 0) {
            destroyed = true;
        }
        return destroyed;
    }

    @Override
    public void lock(LockerKey key) {
        lock();
    }

    @Override
    public void lockInterruptibly(LockerKey key) throws InterruptedException {
        lockInterruptibly();
    }

    @Override
    public boolean tryLock(LockerKey key) {
        return tryLock();
    }

    @Override
    public boolean tryLock(LockerKey key, long timeout, TimeUnit unit) throws InterruptedException {
        return tryLock(timeout, unit);
    }

    @Override
    public void unlock(LockerKey key) {
        unlock();
    }
}
