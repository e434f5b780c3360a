/*
 * Runs the drawing loop on its own thread. About every 32 ms it locks the surface canvas, calls
 * the view's onDraw while holding the surface holder's lock, and posts the frame. The loop goes on
 * only while both its run flag and GameActivity.gamerun are true.
 */
package com.dravanor.mill;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

/*
 * GameThread does the drawing
 */
class GameThread extends Thread {
    private static final String TAG = "GameThread";
    long timePrev = 0;
    long timePrevFrame = 0;
    long startTime = 0;
    long gameTime = 0;
    long timeNow;
    long timeDelta;
    /**
     * volatile so a setRunning call from another thread is seen by the loop on its next check.
     */
    volatile boolean run = false;

    private SurfaceHolder surfaceHolder;
    private GameView gameView;

    public GameThread(SurfaceHolder surfaceHolder, GameView gameView) {
        this.surfaceHolder = surfaceHolder;
        this.gameView = gameView;
    }

    public void setRunning(boolean run) {
        this.run = run;
    }
    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }
    @SuppressLint("WrongCall")
    @Override
    public void run() {
        Canvas canvas;
        timeNow = System.currentTimeMillis();
        while (run && GameActivity.gamerun) {
            timeNow = System.currentTimeMillis();
            timeDelta = timeNow - timePrevFrame;
            // Sleeps out the rest of the 32 ms slot: if the last frame began 10 ms ago, it waits
            // 22 ms. timePrevFrame starts at 0, so the first frame draws at once. An interrupt
            // only cuts the wait short.
            if ( timeDelta < 32 ) {
                try {
                    Thread.sleep(32 - timeDelta);
                } catch (InterruptedException e) {
                }
            }
            timePrevFrame = System.currentTimeMillis();
            canvas = null;
            try {
                // lockCanvas returns null while the surface is not ready, and then the frame is
                // skipped.
                canvas = surfaceHolder.lockCanvas(null);
                synchronized (surfaceHolder) {
                    if (canvas != null) gameView.onDraw(canvas);
                }
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
