/*
 * Fetches an Android resource of the requested kind by id from the context's Resources and returns
 * it boxed as Object, so callers cast it to the matching type.
 */
package com.rennovel.framework.util.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {

    /**
     * Returns null for a null context or an id below 1, since valid resource ids are positive. A
     * missing resource makes the Resources call throw NotFoundException. A null type throws when
     * it is switched on.
     */
    public static Object loadRes(ResType type, Context context, int resId) {

        if (context == null || resId < 1) {
            return null;
        }

        switch (type) {
            case Integer:
                return context.getResources().getInteger(resId);
            case IntArray:
                return context.getResources().getIntArray(resId);
            case String:
                return context.getResources().getString(resId);
            case StringArray:
                return context.getResources().getStringArray(resId);
            case TextArray:
                return context.getResources().getTextArray(resId);
            case Text:
                return context.getResources().getText(resId);
            case Color:
                // These single-argument getColor and getDrawable calls apply no theme.
                return context.getResources().getColor(resId);
            case Drawable:
                return context.getResources().getDrawable(resId);
            case Animation:
                return AnimationUtils.loadAnimation(context, resId);
            case ColorStateList:
                return context.getResources().getColorStateList(resId);
            case Movie:
                return context.getResources().getMovie(resId);
            case Xml:
                // The returned XmlResourceParser should be closed by the caller once parsing ends.
                return context.getResources().getXml(resId);
            case Boolean:
                return context.getResources().getBoolean(resId);
            case Dimension:
                return context.getResources().getDimension(resId);
            case DimensionPixelOffset:
                return context.getResources().getDimensionPixelOffset(resId);
            case DimensionPixelSize:
                return context.getResources().getDimensionPixelSize(resId);
        }

        return null;
    }

}
