/*
 * Exercises ObjectLocker, which hands out a Lock per key. Threads locking the same key take turns,
 * while threads on different keys go ahead together. A key's entry is removed once its last holder
 * unlocks, which the tests check through size(). Callers must pass the Lock returned by lock back
 * to unlock with the same key, and the same thread may take a key more than once.
 */
package com.rennovel.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennovel.framework.data.lock.ObjectLocker;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;

public class ObjectLockerTest {

    private final ObjectLocker<String> locker = new ObjectLocker<>();

    @Test
    public void oneKeyRunsCallersInTurnAndTwoKeysAtOnce() throws Exception {
        // inside counts the threads currently holding "a", and most keeps the highest count seen;
        // a peak of 1 proves the two threads never overlapped during the 50 ms hold.
        AtomicInteger inside = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        Runnable work = () -> {
            Lock lock = locker.lock("a");
            try {
                most.accumulateAndGet(inside.incrementAndGet(), Math::max);
                Thread.sleep(50);
                inside.decrementAndGet();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // Unlocking in finally releases the key even when the sleep is interrupted, so the
                // other thread can't be left blocked.
                locker.unlock("a", lock);
            }
        };
        Thread first = new Thread(work);
        Thread second = new Thread(work);
        first.start();
        second.start();
        first.join();
        second.join();
        assertEquals(1, most.get());
        // Once no thread holds or waits on "a", its entry is gone, so size() is 0.
        assertEquals(0, locker.size());

        Lock held = locker.lock("a");
        CountDownLatch otherKey = new CountDownLatch(1);
        Thread other = new Thread(() -> {
            Lock lock = locker.lock("b");
            otherKey.countDown();
            locker.unlock("b", lock);
        });
        other.start();
        // The main thread still holds "a", so the other thread can only count down within 2
        // seconds if key "b" doesn't wait on "a".
        assertTrue(otherKey.await(2, TimeUnit.SECONDS));
        other.join();
        locker.unlock("a", held);
        assertEquals(0, locker.size());
    }

    @Test
    public void reentrantHolderKeepsTheKeyUntilItsLastUnlock() {
        Lock outer = locker.lock("a");
        Lock inner = locker.lock("a");
        locker.unlock("a", inner);
        // After the inner unlock, the outer hold still owns "a", so the entry stays and size() is
        // 1.
        assertEquals(1, locker.size());
        locker.unlock("a", outer);
        assertEquals(0, locker.size());
    }

    @Test
    public void lockInterruptiblyGivesUpOnInterruptAndLeavesNoWaiter() throws Exception {
        Lock held = locker.lock("a");
        CountDownLatch gaveUp = new CountDownLatch(1);
        Thread waiter = new Thread(() -> {
            try {
                locker.lockInterruptibly("a");
                fail("the lock is held elsewhere");
            } catch (InterruptedException e) {
                gaveUp.countDown();
            }
        });
        waiter.start();
        // The 100 ms pause gives the waiter time to block on the held key before it is
        // interrupted.
        Thread.sleep(100);
        waiter.interrupt();
        assertTrue(gaveUp.await(2, TimeUnit.SECONDS));
        locker.unlock("a", held);
        // The interrupted waiter must have removed itself; otherwise the entry for "a" would
        // remain after the last unlock.
        assertEquals(0, locker.size());
    }
}
