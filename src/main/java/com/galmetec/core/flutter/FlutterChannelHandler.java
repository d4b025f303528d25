/*
 * Callback contract through which messages from the Flutter channel reach a native handler.
 */
package com.galmetec.core.flutter;

import com.selvaren.core.channel.ChannelMsg;

public interface FlutterChannelHandler {
    void FlutterCallAndroid(ChannelMsg msg);
}
