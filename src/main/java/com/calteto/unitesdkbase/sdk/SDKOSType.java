/*
 * Operating-system kinds, each with an id and a lower-case name; SuperSDKPFData takes its osName
 * from ANDROID's name.
 */
package com.calteto.unitesdkbase.sdk;

import com.calteto.unitesdkbase.utils.EnumAide;

public enum  SDKOSType {

    IOS(0,"ios"),
    ANDROID(1,"android"),
    U3D(2,"u3d")
    ;

    private int id;
    private String osName;

    SDKOSType(int id, String osName) {
        this.id = id;
        this.osName = osName;
    }

    public int getId() {
        return id;
    }

    public String getOSName() {
        return osName;
    }

    /**
     * Lookup goes by the lower-case name, e.g. "u3d", through EnumAide.uncheckOf.
     */
    public static SDKOSType ForName(String name) {
        return EnumAide.uncheckOf(SDKOSType.class, SDKOSType::getOSName, name);
    }

}
