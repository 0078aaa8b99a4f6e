/*
 * Stand-in for the PermissionEverywhere library (com.permissioneverywhere), which no registry
 * serves: asks for runtime permissions from outside an activity. No dialog is shown here: the
 * answer is whether the context holds every requested permission now.
 */
package com.permissioneverywhere;

import android.content.Context;

public class PermissionEverywhere {

    public static PermissionRequest getPermission(Context context, String[] permissions,
                                                  int requestCode, String notificationTitle,
                                                  String notificationText, int notificationIcon) {
        return new PermissionRequest(context, permissions);
    }
}
