/*
 * Stand-in for the Wear watch-face support library's CanvasWatchFaceService: the face draws
 * itself in onDraw when the host asks for a frame. With no Wear OS host here, the example and the
 * tests draw the frames on a bitmap canvas themselves.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public abstract class Engine extends WatchFaceService.Engine {

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Asks the host for a new frame; no host draws here, so the request goes nowhere. */
        public void invalidate() {
        }
    }
}
