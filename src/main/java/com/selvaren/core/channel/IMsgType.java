/*
 * Tags a message kind; ChannelMsg stores its getName value as the message type.
 */
package com.selvaren.core.channel;

import com.selvaren.core.GObject;

public interface IMsgType extends GObject {
}
