/*
 * Tests the message formatting of Throws and the ForName lookups of several SDK enums. Messages
 * use "{}" placeholders filled in order. The ForName tests pin down which text each enum matches
 * on, and show that unknown or null names give null.
 */
package com.calteto.unitesdkbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.calteto.unitesdkbase.sdk.SDKAccountType;
import com.calteto.unitesdkbase.sdk.SDKOSType;
import com.calteto.unitesdkbase.sdk.SDKType;

import game.extend.sdk.AdJustEventType;

import org.junit.Test;

public class ThrowsTest {

    /**
     * Runs check and returns the message of the RuntimeException it throws. fail stops the test
     * when nothing is thrown; the return after it only satisfies the compiler.
     */
    private static String messageOf(Runnable check) {
        try {
            check.run();
        } catch (RuntimeException e) {
            return e.getMessage();
        }
        fail("no exception");
        return null;
    }

    @Test
    public void checksThrowWithFormattedMessages() {
        assertEquals("index (3) must be less than size (3)",
                messageOf(() -> Throws.checkElementIndex(3, 3)));
        // A position index may equal the size, so 3 of 3 passes and is returned, whereas the
        // element check above rejects it.
        assertEquals(3, Throws.checkPositionIndex(3, 3));
        assertEquals("index (-1) must not be negative",
                messageOf(() -> Throws.checkPositionIndex(-1, 3)));
        assertEquals("end index (1) must not be less than start index (2)",
                messageOf(() -> Throws.checkPositionIndexes(2, 1, 5)));
        // With one argument for two placeholders, the second "{}" stays as literal text.
        assertEquals("user 7 has no {}",
                messageOf(() -> Throws.checkNotNull(null, "user {} has no {}", 7)));
        // A surplus argument is dropped: "c" has no placeholder and does not appear.
        assertEquals("a and b", messageOf(() -> Throws.checkState(false, "{} and {}", "a", "b", "c")));
        assertEquals("bad x", messageOf(() -> Throws.throwException(IllegalStateException::new, "bad {}", "x")));
        assertEquals("x not instance of class java.lang.Integer",
                messageOf(() -> Throws.checkClass("x", Integer.class)));
    }

    @Test
    public void forNameFindsByItsOwnNameOrGivesNull() {
        assertSame(SDKType.OPPO_OVERSEAS, SDKType.ForName("oppo_overseas"));
        // SDKType matches its lower-case name case-sensitively, so the constant's own spelling
        // gives null, whereas AdJustEventType matches its constant name.
        assertNull(SDKType.ForName("OPPO_OVERSEAS"));
        assertSame(AdJustEventType.RECHARGE, AdJustEventType.ForName("RECHARGE"));
        assertNull(AdJustEventType.ForName("unknown"));
        for (SDKAccountType type : SDKAccountType.values()) {
            // Round trip: each constant's login type text maps back to that same constant, and
            // likewise each OS name below.
            assertSame(type, SDKAccountType.ForName(type.getLoginType()));
        }
        for (SDKOSType type : SDKOSType.values()) {
            assertSame(type, SDKOSType.ForName(type.getOSName()));
        }
        assertNull(SDKOSType.ForName(null));
    }
}
