/*
 * Single outbound channel that carries NativeMsg objects to the game side.
 */
package com.calteto.unitesdkbase;

public interface INativeConnect {
    void sendToGame(NativeMsg nativeMsg);
}
