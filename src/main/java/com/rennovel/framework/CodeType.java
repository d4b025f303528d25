/*
 * Declares an empty class with no fields or methods, so it holds no codes.
 */
package com.rennovel.framework;

public class CodeType {
}
