/*
 * Stand-in for the PermissionEverywhere library: receives the answer of an enqueued request.
 */
package com.permissioneverywhere;

public interface PermissionResultCallback {
    void onComplete(PermissionResponse permissionResponse);
}
