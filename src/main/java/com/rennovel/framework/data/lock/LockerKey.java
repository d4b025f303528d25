/*
 * Package-only token; the private constructor leaves KEY the sole instance.
 */
package com.rennovel.framework.data.lock;

final class LockerKey {

    static LockerKey KEY = new LockerKey();

    private LockerKey() {}
}
