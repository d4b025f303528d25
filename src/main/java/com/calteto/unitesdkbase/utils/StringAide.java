/*
 * Holds a small template formatter that fills "{}" markers from left to right.
 */
package com.calteto.unitesdkbase.utils;

/**
 * String helpers.
 */
public class StringAide {

    /**
     * Fills each "{}" of template with the next argument in turn; placeholders left over stay as
     * they are and extra arguments are ignored.
     */
    public static String format(String template, Object... args) {
        // String.valueOf turns a null template into "null" and does not throw.
        String text = String.valueOf(template);
        if (args == null) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length() + 16 * args.length);
        int from = 0;
        for (Object arg : args) {
            int at = text.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            // Example: format("a{}b{}", 1) appends "a1" and moves from to 3, then the arguments
            // run out and "b{}" is appended as it is, giving "a1b{}". A null argument is written
            // as "null".
            builder.append(text, from, at).append(arg);
            from = at + 2;
        }
        return builder.append(text.substring(from)).toString();
    }
}
