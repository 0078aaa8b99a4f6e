/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.evlaren.android.wearable.watchface;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evlaren.android.wearable.watchface.permission.C2D_MESSAGE";
    }
}
