/*
 * Static shortcuts that fetch the context's Resources and look up a drawable, an identifier, a
 * string, a string array, or an item's position in a string array.
 */
package de.quavador.android.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Android Resources.
 */
public class Resources {

    public static Drawable getDrawable(Context context, int id) {
        android.content.res.Resources resources = context.getResources();
        return resources.getDrawable(id);
    }

    public static int getIdentifier(Context context, String key, String defType, String defPackage) {
        android.content.res.Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource matches the name, type and package.
        return resources.getIdentifier(key, defType, defPackage);
    }

    public static String getString(Context context, int id) {
        android.content.res.Resources resources = context.getResources();
        // Goes through getText and toString, so any styling in the resource text is dropped.
        return resources.getText(id).toString();
    }

    public static String[] getStringArray(Context context, int id) {
        android.content.res.Resources resources = context.getResources();
        return resources.getStringArray(id);
    }
    
    public static int indexOf(Context context, int stringArray, String search) {
        // Returns the first position whose text equals search, or -1 when none does.
        return new ArrayList<String>(Arrays.asList(getStringArray(context, stringArray))).indexOf(search);
    }

}
