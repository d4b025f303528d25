/*
 * Holds one bound account parsed from JSON. Missing string fields become empty and a missing
 * accountType defaults to USERNAME, but an unknown name makes valueOf throw
 * IllegalArgumentException.
 */
package com.galmetec.module.login;

import org.json.JSONObject;

final class AccountSummary {
    AccountType accountType;
    String username;
    String nickname;
    String email;
    String fullName;

    AccountSummary(JSONObject obj) {
        accountType = AccountType.valueOf(obj.optString("accountType", AccountType.USERNAME.getName()));
        username = obj.optString("username", "");
        nickname = obj.optString("nickname", "");
        email = obj.optString("email", "");
        fullName = obj.optString("fullName", "");
    }
}
