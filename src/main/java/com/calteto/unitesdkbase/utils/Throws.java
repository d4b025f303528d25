/*
 * Static guard and throw helpers. Each check method tests a condition and throws a fixed exception
 * type when it fails, while the throw methods build any RuntimeException through a supplied
 * factory. Messages from templates are built by StringAide.format using the given arguments.
 * Checks that take a reference or an index return it unchanged on success, so they can be wrapped
 * around an expression inline.
 */
package com.calteto.unitesdkbase.utils;

/**
 * 有用的抛异常模式集合。
 */

public class Throws {

    public interface ExceptionCreator<E extends RuntimeException>{
        E create(String errorMsg);
    }
    /**
     * Declared void but never returns normally. Passing IllegalStateException::new as the creator,
     * for example, throws an IllegalStateException carrying the formatted text.
     */
    public static void throwException(ExceptionCreator<? extends RuntimeException> creator,String errMsg,Object...args){
        throw creator.create(StringAide.format(errMsg,args));
    }

    public interface ExByCauseCreator<E extends RuntimeException>{
        E create(String errorMsg,Throwable cause);
    }

    /**
     * Same as throwException, but the creator also receives cause so that the new exception can
     * chain it.
     */
    public static void throwByCause(ExByCauseCreator<? extends RuntimeException> creator, Throwable cause, String errMsg, Object...args) {
        throw creator.create(StringAide.format(errMsg,args),cause);
    }

    /**
     * A null obj always fails, since isInstance returns false for null. The message passes obj and
     * clazz as the two template arguments.
     */
    public static void checkClass(Object obj, Class<?> clazz) {
        if (!clazz.isInstance(obj))
            throw new ClassCastException(StringAide.format("{} not instance of {}",obj,clazz));
    }

    public static void checkInstanceOf(Object obj, Class<?> clazz, String errMsg, Object...args) {
        if (!clazz.isInstance(obj))
            throw new ClassCastException(StringAide.format(errMsg,args));
    }

    /**
     * 条件不成立时抛出 IllegalArgumentException
     * @param expression
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Throws the caller-built throwable, which may be a checked exception. The caller creates that
     * throwable even when the check passes.
     */
    public static <T extends Throwable> void check(boolean expression, T throwable) throws T{
        if (!expression)
            throw throwable;
    }

    /**
     * String.valueOf turns a null errMsg into the text null instead of failing.
     */
    public static void checkArgument(boolean expression, Object errMsg) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errMsg));
        }
    }


    public static void checkArgument(boolean expression,
                                     String errorMessageTmpl, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(StringAide.format(errorMessageTmpl, errorMessageArgs));
        }
    }

    /**
     * 条件不成立时抛出 IllegalStateException
     * @param expression
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errMsg) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errMsg));
        }
    }


    public static void checkState(boolean expression,
                                  String errorMessageTmpl, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(StringAide.format(errorMessageTmpl, errorMessageArgs));
        }
    }

    /**
     * Returns the reference so that a call can wrap an assignment, for example this.x =
     * checkNotNull(x).
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }


    public static <T> T checkNotNull(T reference, Object errMsg) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errMsg));
        }
        return reference;
    }


    public static <T> T checkNotNull(T reference,
                                     String errorMessageTmpl, Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(StringAide.format(errorMessageTmpl, errorMessageArgs));
        }
        return reference;
    }

    public static int checkElementIndex(int index, int size) {
        return checkElementIndex(index, size, "index");
    }

    /**
     * An element index must satisfy 0 <= index < size. With size 3, index 2 passes and index 3
     * throws IndexOutOfBoundsException.
     */
    public static int checkElementIndex(int index, int size, String desc) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(badElementIndex(index, size, desc));
        }
        return index;
    }

    /**
     * Only reached after a check has failed. A negative index is reported before size is examined.
     * A negative size with a non-negative index throws IllegalArgumentException instead of
     * producing a message.
     */
    private static String badElementIndex(int index, int size, String desc) {
        if (index < 0) {
            return StringAide.format("{} ({}) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else { // index >= size
            return StringAide.format("{} ({}) must be less than size ({})", desc, index, size);
        }
    }


    public static int checkPositionIndex(int index, int size) {
        return checkPositionIndex(index, size, "index");
    }


    /**
     * A position index may equal size, unlike an element index. With size 3, index 3 passes and
     * index 4 throws.
     */
    public static int checkPositionIndex(int index, int size, String desc) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, desc));
        }
        return index;
    }

    private static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return StringAide.format("{} ({}) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else { // index > size
            return StringAide.format("{} ({}) must not be greater than size ({})", desc, index, size);
        }
    }

    /**
     * Validates that the range from start to end lies within size. Start 2, end 1 and size 5 fail
     * because end < start.
     */
    public static void checkPositionIndexes(int start, int end, int size) {

        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(badPositionIndexes(start, end, size));
        }
    }

    /**
     * Chooses the message by checking start first, then end, then their order. For start 2, end 1
     * and size 5, both bounds are in range, so the end-before-start message is returned.
     */
    private static String badPositionIndexes(int start, int end, int size) {
        if (start < 0 || start > size) {
            return badPositionIndex(start, size, "start index");
        }
        if (end < 0 || end > size) {
            return badPositionIndex(end, size, "end index");
        }

        return StringAide.format("end index ({}) must not be less than start index ({})",
                end, start);
    }
}
