/*
 * Stand-in for the Wear watch-face support library (android.support.wearable.watchface), which no
 * registry serves: only the members this project calls, over WallpaperService. The Wear OS host
 * that binds the face and tells it about ambient mode, time ticks and properties is not here:
 * whoever plays the host (the example, the tests) calls these methods.
 */
package android.support.wearable.watchface;

import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.WindowInsets;

public abstract class WatchFaceService extends WallpaperService {
    public static final String PROPERTY_BURN_IN_PROTECTION = "burn_in_protection";
    public static final String PROPERTY_LOW_BIT_AMBIENT = "low_bit_ambient";
    public static final int INTERRUPTION_FILTER_NONE = 3;

    public abstract class Engine extends WallpaperService.Engine {
        private boolean inAmbientMode = false;

        /** No host reads the style here. */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        /** The host tells the face that it enters or leaves ambient mode. */
        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        public final boolean isInAmbientMode() {
            return inAmbientMode;
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        /** Where a notification card covers the face; no cards are shown here, so it is empty. */
        public Rect getPeekCardPosition() {
            return new Rect();
        }
    }
}
