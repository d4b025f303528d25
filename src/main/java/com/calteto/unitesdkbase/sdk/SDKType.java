/*
 * Login platform kinds, each with a numeric id and a lower-case sdkName; the name, not the id,
 * goes into messages from GameSDKService and SDKLoginPFData.
 */
package com.calteto.unitesdkbase.sdk;

import com.calteto.unitesdkbase.utils.EnumAide;

public enum SDKType {

    /**
     * Ids start at 3 and skip 15 and 18, so ordinal() never equals getId().
     */
    QUICK(3,"quick"),
    GAME(4,"game"),
    GUEST(5,"guest"),
    FACEBOOK(6,"facebook"),
    GOOGLE(7,"google"),
    ZLONG(8,"zlong"),
    I_BOX(9,"i_box"),
    MAIL(10,"mail"),
    MOBILE(11,"mobile"),
    APPLE(12,"apple"),
    FIREBASE(13,"firebase"),
    INDRA(14,"indra"),
    OPPO_OVERSEAS(16,"oppo_overseas"),
    HUAWEI(17,"huawei"),
    VIVO_OVERSEAS(19,"vivo_overseas"),
    XIAOMI_OVERSEAS(20,"xiaomi_overseas");

    private int id;
    private String sdkName;

    SDKType(int id, String sdkName) {
        this.id = id;
        this.sdkName = sdkName;
    }

    public int getId() {
        return id;
    }

    public String getSdkName() {
        return sdkName;
    }

    public static SDKType ForName(String name) {
        return EnumAide.uncheckOf(SDKType.class, SDKType::getSdkName, name);
    }
}
