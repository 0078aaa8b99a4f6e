/*
 * Stand-in for the PermissionEverywhere library: the answer to a permission request.
 */
package com.permissioneverywhere;

public class PermissionResponse {
    private final boolean granted;

    PermissionResponse(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
