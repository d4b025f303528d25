/*
 * Enum of resource value kinds, from integers and strings to drawables, XML and dimensions, that
 * can be requested.
 */
package com.rennovel.framework.util.view;

/**
 * The kinds of resource ResLoader.loadRes reads.
 */
public enum ResType {
    Integer,
    IntArray,
    String,
    StringArray,
    TextArray,
    Text,
    Color,
    Drawable,
    Animation,
    ColorStateList,
    Movie,
    Xml,
    Boolean,
    Dimension,
    DimensionPixelOffset,
    DimensionPixelSize
}
