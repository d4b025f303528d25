package com.selvaren.core.result;

/**
 * The common result codes.
 */
public enum ResultCode implements IResultCode {
    /**
     * Two general outcomes with ids 100 and 500; getName returns the constant's own name, so
     * SUCCESS gives "SUCCESS".
     */
    SUCCESS(100),
    FAIL(500);

    private final int id;

    ResultCode(int id) {
        this.id = id;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name();
    }
}
