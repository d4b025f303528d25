/*
 * Account kinds taken by the bind check and bind request, each pairing a numeric id with an
 * upper-case name string that ForName matches against.
 */
package com.calteto.unitesdkbase.sdk;

import com.calteto.unitesdkbase.utils.EnumAide;

public enum SDKAccountType {

    USERNAME(1,"USERNAME"),
    GUEST(2,"GUEST"),
    EMAIL(3, "EMAIL"),
    MOBILE(4,"MOBILE"),
    GOOGLE(10000,"GOOGLE"),
    APPLE(10001,"APPLE"),
    FACEBOOK(10002,"FACEBOOK"),
    TWITTER(10003,"TWITTER"),
    GAME_CENTER(1000003,"GAME_CENTER")
    ;

    private int id;
    private String loginType;

    SDKAccountType(int id, String loginType) {
        this.id = id;
        this.loginType = loginType;
    }

    public int getId() {
        return id;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Resolves name against getLoginType through EnumAide.uncheckOf, so lookup uses strings such
     * as "GOOGLE", not the ids.
     */
    public static SDKAccountType ForName(String name) {
        return EnumAide.uncheckOf(SDKAccountType.class, SDKAccountType::getLoginType, name);
    }


}
