/*
 * Hands out one lock per key from a concurrent map, creating locks on demand and dropping them
 * once unlocking reports they may be destroyed. Every counted call passes the package token KEY,
 * which only code in this package can obtain. Callers hand the same key and the returned lock back
 * to unlock.
 */
package com.rennovel.framework.data.lock;

import static com.rennovel.framework.data.lock.LockerKey.KEY;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.Lock;

public class ObjectLocker<O> {

    private ConcurrentMap<O, CounterReentrantLock> lockMap = new ConcurrentHashMap<>();

    public Lock lock(O key) {
        CounterReentrantLock lock = lockMap.get(key);

        // Loops until a live lock is held. A lock that refuses apply is removed only while still
        // mapped to it, then a fresh one is raced in with putIfAbsent, and a thread that loses the
        // race retries with the winner's lock.
        while (true) {
            if (lock != null) {
                if (lock.apply(KEY)) {
                    lock.lock(KEY);
                    return lock;
                } else {
                    lockMap.remove(key, lock);
                }
            }

            lock = new CounterReentrantLock();
            CounterReentrantLock existing = lockMap.putIfAbsent(key, lock);
            if (existing != null) {
                lock = existing;
            }
        }
    }

    public Lock lockInterruptibly(O key) throws InterruptedException {
        CounterReentrantLock lock = lockMap.get(key);

        while (true) {
            if (lock != null) {
                if (lock.apply(KEY)) {
                    try {
                        lock.lockInterruptibly(KEY);
                        return lock;
                    } catch (InterruptedException e) {
                        // The apply just taken is given back before the interrupt propagates, as
                        // unlock would otherwise do.
                        lock.release(KEY);
                        throw e;
                    }

                } else {
                    lockMap.remove(key, lock);
                }
            }

            lock = new CounterReentrantLock();
            CounterReentrantLock existing = lockMap.putIfAbsent(key, lock);
            if (existing != null) {
                lock = existing;
            }

        }
    }

    public void unlock(O key, Lock lock) {
        if (lock == null) {
            return;
        }

        if (lock instanceof ReleasableLock) {
            ReleasableLock releasable = (ReleasableLock) lock;
            try {
                releasable.unlock(KEY);
            } finally {
                // 将内部记数减 1
                releasable.release(KEY);
                // 验证是否可以销毁
                if (releasable.destroy(KEY)) {
                    // The two-argument remove leaves the entry alone if the key now maps to a
                    // newer lock.
                    lockMap.remove(key, releasable);
                }
            }
        } else {
            lock.unlock();
        }
    }

    public int size() {
        return lockMap.size();
    }

}
