/*
 * Maps a LorbeLioType to a new SDK wrapper instance.
 */
package com.galmetec.module.unite;

import com.selvaren.lorbelio.BaseLorbeLio;
import com.selvaren.lorbelio.LorbeLioType;
import com.lorbelio.facebook.FacebookLorbeLio;
import com.lorbelio.google.GoogleLorbeLio;
import com.lorbelio.twitter.TwitterLorbeLio;

public class LorbeLioBuilder {

    /**
     * Builds a fresh instance on each call and passes the type on to its constructor; any other
     * type, including null, gives null, so callers must check.
     */
    public static BaseLorbeLio buildSDK(LorbeLioType type) {
        if (type == LorbeLioType.FACEBOOK) {
            return new FacebookLorbeLio(type);
        } else if (type == LorbeLioType.GOOGLE) {
            return new GoogleLorbeLio(type);
        } else if (type == LorbeLioType.TWITTER) {
            return new TwitterLorbeLio(type);
        } else {
            return null;
        }
    }
}
