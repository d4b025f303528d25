/*
 * Shared DataTemplate holder, created lazily on the first getInstance call and reused afterwards.
 */
package com.rennovel.framework.data;

public class AdSdk extends DataTemplate{
    private static AdSdk sAdSdk;

    public static AdSdk getInstance(){
        if(sAdSdk == null){
            sAdSdk = new AdSdk();
        }
        return sAdSdk;
    }
}
