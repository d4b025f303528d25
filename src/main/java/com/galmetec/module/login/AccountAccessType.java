/*
 * Lists the ways an account can be accessed, each mapped to an AccountType. Several access types
 * can share one type: EMAIL and EMAIL_PROOF_CODE both map to EMAIL. LoginService matches
 * configured access types by that AccountType, sends the access type's name to Flutter and
 * resolves names coming back from Flutter with valueOf.
 */
package com.galmetec.module.login;

import com.selvaren.core.GObject;

public enum AccountAccessType implements GObject {
    USERNAME(1, "USERNAME", AccountType.USERNAME),
    GUEST(2, "GUEST", AccountType.GUEST),
    EMAIL(3, "EMAIL", AccountType.EMAIL),
    MOBILE(4, "MOBILE", AccountType.MOBILE),
    GOOGLE(10000, "GOOGLE", AccountType.GOOGLE),
    APPLE(10001, "APPLE", AccountType.APPLE),
    FACEBOOK(10002, "FACEBOOK", AccountType.FACEBOOK),
    TWITTER(10003, "TWITTER", AccountType.TWITTER),
    EMAIL_PROOF_CODE(1000001, "EMAIL_PROOF_CODE", AccountType.EMAIL),
    MOBILE_PASSWORD(1000002, "MOBILE_PASSWORD", AccountType.MOBILE),
    ;


    private int id;
    private String name;
    private AccountType accountType;

    AccountAccessType(int id, String name, AccountType accountType) {
        this.id = id;
        this.name = name;
        this.accountType = accountType;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public AccountType getAccountType() {
        return accountType;
    }
}
