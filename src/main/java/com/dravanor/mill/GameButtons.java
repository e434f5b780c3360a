/*
 * Draws a column of four square buttons (cancel, save, restart, undo) down the right edge of a
 * drawing surface and maps touch points to the button that was hit. The constructor decodes one
 * bitmap per button, plus a disabled bitmap for every button but cancel. resizeRect must run
 * before drawButtons or checkbutton, because the destination rects are only created there. Three
 * flags, changed by the set and reset methods, choose which bitmap is drawn and whether a touch on
 * save, restart or undo counts.
 */
package com.dravanor.mill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class GameButtons {
    Bitmap cardcancel;
    Bitmap cardsave;
    Bitmap cardsavedisabled;
    Bitmap cardrestart;
    Bitmap cardrestartdisabled;
    Bitmap cardundo;
    Bitmap cardundodisabled;

    Rect fromCancelRect;
    /**
     * The destination rects are static, so every GameButtons instance shares the layout from the
     * latest resizeRect call.
     */
    static Rect toCancelRect;
    Rect fromUndoRect;
    static Rect toUndoRect;
    Rect fromRestartRect;
    static Rect toRestartRect;
    Rect fromSaveRect;
    static Rect toSaveRect;

    boolean restartenabled;
    boolean saveenabled;
    boolean undoenabled;

    public GameButtons(Context context, int inSampleSize) {
        // to Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // resizeRect takes a sample size again to size the source rects, so giving it this same
        // value keeps them matched to the decoded pixels.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        cardcancel = BitmapFactory.decodeResource(context.getResources(), R.drawable.cancel, options);
        cardsave = BitmapFactory.decodeResource(context.getResources(), R.drawable.save, options);
        cardsavedisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.savedisabled, options);
        cardrestart = BitmapFactory.decodeResource(context.getResources(), R.drawable.next, options);
        cardrestartdisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.nextdisabled, options);
        cardundo = BitmapFactory.decodeResource(context.getResources(), R.drawable.back, options);
        cardundodisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.backdisabled, options);

        fromCancelRect = new Rect(0, 0, 511, 511);
        fromUndoRect = new Rect(0, 0, 511, 511);
        fromRestartRect = new Rect(0, 0, 511, 511);
        fromSaveRect = new Rect(0, 0, 511, 511);

        // All three optional buttons start disabled, so they draw with their disabled bitmaps and
        // checkbutton ignores touches on them until a set method is called.
        restartenabled = false;
        saveenabled = false;
        undoenabled = false;

    }

    /**
     * Throws ArithmeticException if inSampleSize is 0. Example: a 1000x800 surface gives sizex
     * 100 and sizey 200, so each button becomes 100x100.
     */
    public void resizeRect(int inSampleSize,int surfaceWidth,int surfaceHeight) {
        int sizex = surfaceWidth/10;
        int sizey = surfaceHeight/4;
        // The button side is the smaller of a tenth of the width and a quarter of the height,
        // which keeps each button square and lets four fit in one column.
        if (sizex > sizey) sizex = sizey;
        sizey = sizex;
        // The source rect shrinks as inSampleSize grows: with 2 it covers 0..255 of the bitmap.
        fromCancelRect.set(0,0,512/inSampleSize-1,512/inSampleSize-1);
        fromUndoRect.set(0,0,512/inSampleSize-1,512/inSampleSize-1);
        fromRestartRect.set(0,0,512/inSampleSize-1,512/inSampleSize-1);
        fromSaveRect.set(0,0,512/inSampleSize-1,512/inSampleSize-1);

        // All four buttons share the same right-aligned x range. Cancel sits at the top, and save,
        // restart and undo start one, two and three quarters down the height. With the 1000x800
        // example, save covers x 899..999 and y 199..299.
        toCancelRect = new Rect(surfaceWidth - 1 - sizex, 0 , surfaceWidth - 1, sizey - 1);
        toSaveRect = new Rect(surfaceWidth - 1 - sizex, 1 * surfaceHeight/4 - 1, surfaceWidth - 1, 1 * surfaceHeight/4 + sizey - 1);
        toRestartRect = new Rect(surfaceWidth - 1 - sizex, 2 * surfaceHeight/4 - 1, surfaceWidth - 1, 2 * surfaceHeight/4 + sizey - 1);
        toUndoRect = new Rect(surfaceWidth - 1 - sizex, 3 * surfaceHeight/4 - 1, surfaceWidth - 1, 3 * surfaceHeight/4 + sizey - 1);
    }

    /**
     * Cancel always uses its single bitmap. Each other button picks its bitmap from its flag on
     * every call, so a toggled flag shows on the next draw.
     */
    public void drawButtons(Canvas canvas) {
        canvas.drawBitmap(cardcancel,fromCancelRect,toCancelRect,null);
        if(restartenabled) {
            canvas.drawBitmap(cardrestart, fromRestartRect, toRestartRect, null);
        } else {
            canvas.drawBitmap(cardrestartdisabled, fromRestartRect, toRestartRect, null);
        }
        if(saveenabled) {
            canvas.drawBitmap(cardsave, fromSaveRect, toSaveRect, null);
        } else {
            canvas.drawBitmap(cardsavedisabled, fromSaveRect, toSaveRect, null);
        }
        if(undoenabled) {
            canvas.drawBitmap(cardundo, fromUndoRect, toUndoRect, null);
        } else {
            canvas.drawBitmap(cardundodisabled, fromUndoRect, toUndoRect, null);
        }

    }

    /**
     * Returns 0 for cancel, 1 for save, 2 for undo, 3 for restart or -1 for none. Cancel answers
     * whenever it is touched, while a disabled button leaves the result unchanged, so a touch on
     * it gives -1. Checks run in this order, so where rects overlap the last enabled match wins.
     */
    public int checkbutton(int x, int y) {
        int buttonclick = -1;
        if (toCancelRect.contains(x, y)) buttonclick = 0;
        if (toSaveRect.contains(x, y)) if (saveenabled) buttonclick = 1;
        if (toUndoRect.contains(x, y)) if (undoenabled) buttonclick = 2;
        if (toRestartRect.contains(x, y)) if (restartenabled) buttonclick = 3;
        return buttonclick;
    }

    public void setrestartenabled() {
        restartenabled = true;
    }
    public void resetrestartenabled() {
        restartenabled = false;
    }
    public void setundoenabled() {
        undoenabled = true;
    }
    public void resetundoenabled() {
        undoenabled = false;
    }
    public void setsaveenabled() {
        saveenabled = true;
    }
    public void resetsaveenabled() {
        saveenabled = false;
    }

}
