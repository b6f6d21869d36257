/*
 * Resolves layout and view ids by name within the app's own package via getIdentifier, which
 * returns 0 when no resource matches.
 */
package com.letv.resource;

import android.content.Context;

public class ResourceHelper {

    private static int getResourceId(Context context, String variableName, String resourceType) {
        return context.getResources().getIdentifier(variableName, resourceType, context.getPackageName());
    }
    
    public static int getLayoutId(Context context, String variableName) {
        return getResourceId(context, variableName, "layout");
    }
    
    public static int getViewId(Context context, String variableName) {
        return getResourceId(context, variableName, "id");
    }
    
}
