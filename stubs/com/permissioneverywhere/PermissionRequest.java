/*
 * Stand-in for the PermissionEverywhere library: one pending request, answered from the current
 * grant state of its permissions.
 */
package com.permissioneverywhere;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class PermissionRequest {
    private final Context context;
    private final String[] permissions;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    /** Blocks until the answer is known; here it is known at once. */
    public PermissionResponse call() throws InterruptedException {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return new PermissionResponse(false);
            }
        }
        return new PermissionResponse(true);
    }

    /** Delivers the answer to the callback on the main thread. */
    public void enqueue(final PermissionResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onComplete(call());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }
}
