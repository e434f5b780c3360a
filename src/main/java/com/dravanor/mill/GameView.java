/*
 * Draws a Nine Men's Morris style game onto a SurfaceView and sets up each game when the surface
 * appears. The view computes a screen layout of 24 point positions from the view size and paints,
 * in order, the background, the board, tokens with time-limited highlights, buttons, the player
 * panel and any message. It asks MillAI for moves and applies them to the shared MillGame, and it
 * hands taps to helpers that map coordinates to points. When the surface is created it either
 * starts a new game or rebuilds a saved one from SQLite rows keyed by a location letter, then
 * starts the GameThread. On surface destruction it stops and joins that thread.
 */
package com.dravanor.mill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressLint("ViewConstructor")
class GameView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "GameView";
    GameThread thread;

    Bitmap bgr;
    Bitmap imageboard;
    Bitmap tokenwhite;
    Bitmap tokenblack;
    Bitmap tokenghost;
    Bitmap tokenghostremove;
    Bitmap notoken;

    Rect fromRectBackground;
    Rect toRectBackground;
    Rect fromRectBoard;
    Rect toRectBoard;
    Rect fromRectToken;
    Rect toRectToken;
    Rect fromRectPaper = new Rect(0, 0, 500 - 1, 100 - 1);
    Rect toPaperRect;
    Bitmap messageBitmap;
    int screenW;
    int screenH;
    int bgrW;
    int bgrH;
    long timenow = 0;
    /**
     * Length in milliseconds of the window after an AI move during which that move stays
     * highlighted; it is replaced from GameActivity.timedelta in setup and surfaceCreated.
     */
    long timedelta = 2000;
    /**
     * Time of the last AI move; paired with timenow to decide whether the highlight window is
     * still open.
     */
    long timelast = 0;
    int insize = 1;
    int inSampleSize = 1;
    Context gContext;
    /**
     * Token half-size in pixels; it stays 0 until the first drawtokens call, so before that
     * itistap only accepts a release at exactly the touch point.
     */
    static int radius;
    int origboardsize = 1600;
    /**
     * Board side on screen, set to the view height in resizeRect so the square board fills the
     * height.
     */
    int localboardsize = origboardsize;
    int boardoffset = 0;
    float ratio = 0;
    /**
     * Centres of the seven grid lines on the 1600-pixel source board; resizeRect scales them by
     * ratio.
     */
    int[] boardcoordinates = new int[]{80,320,560,800,1040,1280,1520};

    Paint fpsPaint = new Paint();
    Paint mPaintForGlow = new Paint();
    ColorFilter colorFilterTint;
    Paint textPaint = new Paint();

    Bitmap bitmap;

    // variables used in game logic
    byte opponent = 2;
    byte humanPlayer = 1;
    MillGame testgame;

    Move move;
    byte gamestate;

    /**
     * Static and shared by findobject, drawtokens and resizeRect; index i is board point i, as
     * passed to testgame.board.get.
     */
    static APoint[] SquarePositions;

    GameButtons gamebuttons;

    Players players;

    boolean resultprepared = false;
    boolean savingprepared = false;

    int textSize = 0;
    // instance of Mill AI
    MillAI ai;

    /**
     * Points touched by the last AI move, or -1; drawtokens reads them while the highlight window
     * is open.
     */
    int aifromobject = -1;
    int aitoobject = -1;
    int airemoveobject = -1;

    public GameView(Context context) {
        super(context);
        // setup must run first because it reads the screen size that calculateInSampleSize needs
        // below.
        setup();
        inSampleSize = calculateInSampleSize(screenW, screenH);
        // load background image as a Bitmap instance
        BitmapFactory.Options options =  new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // On wide screens with a heap of 64 or less, the alternate resources are decoded without
        // options, so inSampleSize does not shrink them; resizeRect uses the same test to pick
        // matching source rects.
        if (MillMainActivity.metrics.widthPixels > 1280 && MillMainActivity.heapsize <= 64) {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.ozadje4, null);
            imageboard = BitmapFactory.decodeResource(getResources(), R.drawable.board4, null);
        } else {
            bgr = BitmapFactory.decodeResource(getResources(), R.drawable.ozadje, options);
            imageboard = BitmapFactory.decodeResource(getResources(), R.drawable.board, options);
        }
        tokenwhite = BitmapFactory.decodeResource(getResources(), R.drawable.token_green);
        tokenblack = BitmapFactory.decodeResource(getResources(), R.drawable.token_red);
        tokenghost = BitmapFactory.decodeResource(getResources(), R.drawable.token_ghost);
        tokenghostremove = BitmapFactory.decodeResource(getResources(), R.drawable.token_ghost_remove);
        notoken = BitmapFactory.decodeResource(getResources(), R.drawable.no_token);

        // gamebuttons and players must exist before resizeRect, which calls resizeRect on both.
        gamebuttons = new GameButtons(context, inSampleSize);

        players = new Players(context, inSampleSize);

        // create mill AI
       ai = new MillAI();

        // create font for texts
        AssetManager am = MillApp.getAppContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(am, "fonts/Clockopia.ttf");


        textPaint.setTypeface(typeface);
        textPaint.setARGB(255, 0, 0, 0);
        textPaint.setColor(Color.BLACK);

        // result and saving messages are drawn to a bitmap on first use
        resultprepared = false;
        savingprepared = false;
        // bgrW and bgrH are still 0 here, so this pass gives ratio 0; onSizeChanged runs it again
        // with the real size.
        resizeRect();
        // adding the callback (this) to the surface holder to intercept events
        getHolder().addCallback(this);

        // be sure to request focus for proper event intercepting
        setFocusable(true);
    }

    /**
     * Picks a power-of-two decode factor from 1 to 4 by comparing the request with half of a
     * 2560x1600 source. For 640x400 it gives 4: 800>=400 and 1280>=640 gives 2, then 400>=400 and
     * 640>=640 gives 4, and the cap stops the loop. For 1920x1080 it gives 1 because 800 < 1080.
     * When both sides exceed the source, the outer test fails and the result is 1.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight) {

        Log.i(TAG,": inSampleSize reqWidth :"+reqWidth+","+reqHeight);
        int inSampleSize = 1;

        if (reqHeight <= 1600 || reqWidth <= 2560) {

            final int halfHeight = 1600 / 2;
            final int halfWidth = 2560 / 2;

            // Double inSampleSize (up to 4) while the halved source size still covers the requested size.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth
                    && inSampleSize < 4) {
                inSampleSize *= 2;
            }
        }
        Log.i(TAG,": inSampleSize :"+inSampleSize);
        return inSampleSize;
}
    public void setup() {
        screenW = MillMainActivity.metrics.widthPixels;
        screenH = MillMainActivity.metrics.heightPixels;
        fromRectBackground = new Rect();
        toRectBackground = new Rect();
        fromRectBoard = new Rect();
        toRectBoard = new Rect();
        fromRectToken = new Rect();
        toRectToken = new Rect();
        SquarePositions = new APoint[24];
        mPaintForGlow.setDither(true);
        mPaintForGlow.setAntiAlias(true);
        mPaintForGlow.setFilterBitmap(true);
        // LightingColorFilter multiplies by full white, which keeps the colours, and adds full
        // blue, so tokens drawn with mPaintForGlow come out blue-tinted.
        colorFilterTint = new LightingColorFilter(0xFFFFFFFF, 0xFF0000FF);
        mPaintForGlow.setColorFilter(colorFilterTint);
        timedelta = GameActivity.timedelta;
        Log.i(TAG,"setup timedelta "+ timedelta);
    }

    /**
     * Rebuilds every destination rect and the 24 point positions from the current view size. The
     * board is a square the height of the view, centred in the width left after a tenth-width
     * sidebar. For a 1280x800 view: sidebar 128, ratio 0.5, boardoffset 576-400=176, scaled
     * coordinates 40,160,...,760, SquarePositions[0]=(216,40) and [23]=(936,760), textSize 120.
     */
    public void resizeRect() {

        int[] scaled = new int[]{80,320,560,800,1040,1280,1520};

        int sidebar = bgrW / 10;
        int quarterH = bgrH / 4;

        localboardsize = bgrH;
        ratio = ((float) localboardsize / origboardsize);
        boardoffset = ((bgrW-sidebar)/2)-localboardsize/2;

        fromRectBackground = new Rect(0, 0, bgrW , bgrH);

        // wide screens with a small heap use the smaller images
        if (MillMainActivity.metrics.widthPixels > 1280 && MillMainActivity.heapsize <= 64) {
            fromRectBackground.set(0, 0, 640 - 1, 400 - 1);
        }


        toRectBackground.set(0, 0, bgrW, bgrH);

        // Covers the whole board image after decoding: for inSampleSize 2 that is 0..799 on each
        // axis.
        fromRectBoard.set(0, 0, 1600 / inSampleSize - 1, 1600 / inSampleSize - 1);
        // wide screens with a small heap use the smaller images
        if (MillMainActivity.metrics.widthPixels > 1280 && MillMainActivity.heapsize <=64)
            fromRectBoard.set(0, 0, 400 - 1, 400 - 1);

        toRectBoard.set(boardoffset, 0 , boardoffset+localboardsize - 1, localboardsize -1 );


        fromRectToken.set(0, 0, 200 - 1, 200 - 1);

        toPaperRect = new Rect (0, 0, bgrW/2,bgrW/10);
        // Set only to the token size here; drawtokens moves it onto each point before drawing.
        toRectToken.set(0, 0, (int) (ratio * 199), (int) (ratio * 199));

        for (int i = 0; i < 7; i++) {
            scaled[i] = (int)(ratio * boardcoordinates[i]);
        }

        SquarePositions[0] = new APoint(scaled[0]+boardoffset, scaled[0]);
        SquarePositions[1] = new APoint(scaled[3]+boardoffset, scaled[0]);
        SquarePositions[2] = new APoint(scaled[6]+boardoffset, scaled[0]);

        SquarePositions[3] = new APoint(scaled[1]+boardoffset, scaled[1]);
        SquarePositions[4] = new APoint(scaled[3]+boardoffset, scaled[1]);
        SquarePositions[5] = new APoint(scaled[5]+boardoffset, scaled[1]);

        SquarePositions[6] = new APoint(scaled[2]+boardoffset, scaled[2]);
        SquarePositions[7] = new APoint(scaled[3]+boardoffset, scaled[2]);
        SquarePositions[8] = new APoint(scaled[4]+boardoffset, scaled[2]);

        SquarePositions[9] = new APoint(scaled[0]+boardoffset, scaled[3]);
        SquarePositions[10] = new APoint(scaled[1]+boardoffset, scaled[3]);
        SquarePositions[11] = new APoint(scaled[2]+boardoffset, scaled[3]);
        SquarePositions[12] = new APoint(scaled[4]+boardoffset, scaled[3]);
        SquarePositions[13] = new APoint(scaled[5]+boardoffset, scaled[3]);
        SquarePositions[14] = new APoint(scaled[6]+boardoffset, scaled[3]);

        SquarePositions[15] = new APoint(scaled[2]+boardoffset, scaled[4]);
        SquarePositions[16] = new APoint(scaled[3]+boardoffset, scaled[4]);
        SquarePositions[17] = new APoint(scaled[4]+boardoffset, scaled[4]);

        SquarePositions[18] = new APoint(scaled[1]+boardoffset, scaled[5]);
        SquarePositions[19] = new APoint(scaled[3]+boardoffset, scaled[5]);
        SquarePositions[20] = new APoint(scaled[5]+boardoffset, scaled[5]);

        SquarePositions[21] = new APoint(scaled[0]+boardoffset, scaled[6]);
        SquarePositions[22] = new APoint(scaled[3]+boardoffset, scaled[6]);
        SquarePositions[23] = new APoint(scaled[6]+boardoffset, scaled[6]);

        Log.i(TAG,"resizeRect():"+ ratio+":"+localboardsize+":"+origboardsize+":"+boardoffset+":"+sidebar);

        // Buttons and player panel are laid out from the same view size, so this must stay after
        // bgrW and bgrH are known.
        gamebuttons.resizeRect(inSampleSize,bgrW,bgrH);

        players.resizeRect(inSampleSize,bgrW,bgrH, GameActivity.first_player);

        textSize = (int)(240*ratio);
        Log.i(TAG,"textSize:"+ratio+":"+textSize);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenW = w;
        screenH = h;
        bgrW = w;
        bgrH = h;

        resizeRect();
    }

    // testing for touch with finger
    public boolean fieldfree(int _x, int _y) {
        boolean bR=true;

        int point = findobject(_x, _y);

        if (point > -1) {
            bR = testgame.board.get((byte) point) == 0;
        }
        return bR;
    }

    /**
     * Treats a press and release as a tap when they differ by no more than radius on each axis,
     * for example within 50 pixels at ratio 0.5.
     */
    public boolean itistap(int _Sx, int _Sy, int _Fx, int _Fy) {
        boolean bR=false;

        int dx;
        int dy;

        dx = _Sx - _Fx;
        dy = _Sy - _Fy;
        if (dx < 0 ) dx = dx * -1;
        if (dy < 0 ) dy = dy * -1;
        if (dx > radius | dy > radius) bR=false;
        else bR=true;

        return bR;
    }

    /**
     * Returns the index of the point whose square window, strictly inside 6/5 of radius, contains
     * the touch, or -1. If windows overlap, the highest index wins. At ratio 0.5, radius 50 gives
     * a window of 60 and points 120 apart, so neighbouring windows only meet at excluded edges.
     */
    public int findobject(int _x, int _y) {
        int bR=-1;

        int window = (radius * 6)/5;

        for (int i=0;i<24;i++) {
            if ( _x > SquarePositions[i].x - window
                    && _x < SquarePositions[i].x + window
                    && _y > SquarePositions[i].y - window
                    && _y < SquarePositions[i].y + window ) {
                bR = i;
            }
        }
        return bR;
    }

    /**
     * Lets the AI search to the given depth and applies the result to testgame. A null result
     * means no move, and gamestate is refreshed instead. Otherwise the move's points are stored
     * for highlighting and timelast restarts the highlight window. The local move shadows the
     * field of the same name.
     */
    public Move aimoves(byte _depth) {

        Move move;

        move = ai.depthSearch(testgame, _depth);

        Log.i(TAG, "Active Player 2:" + testgame.getActivePlayer() + testgame.isPlayerHuman());

        if (move==null) {
            gamestate = testgame.getGameState();
            Log.i(TAG,"No more moves for AI :"+ gamestate);
        } else {

            testgame.makeMove(move);

            Log.i(TAG, "Last Move :" + testgame.getLastMove() + ":" + move.FROM + ":" + move.TO + ":" + move.REMOVE);

            aifromobject = move.FROM;
            aitoobject = move.TO;
            airemoveobject = move.REMOVE;

           timelast = System.currentTimeMillis();

        }
        return move;
    }

    public void drawboard(Canvas canvas,  Paint fps) {
            canvas.drawBitmap(imageboard, fromRectBoard, toRectBoard, fps);
    }


    public void drawtokens(Canvas canvas,  Paint fps) {
        // Recomputed on every frame from ratio, for example 50 at ratio 0.5, and used by
        // findobject and itistap.
        radius = (int)  (ratio * 100);

        for (int i = 0; i< 24; i++) {

            toRectToken.set(SquarePositions[i].x-radius, SquarePositions[i].y-radius ,  SquarePositions[i].x+radius, SquarePositions[i].y+radius);

            // timenow is stored in a field, and onDraw compares it with timelast after this method
            // returns.
            timenow = System.currentTimeMillis();

            // shortly after an AI move its pieces are highlighted
            if ( (timenow - timelast < timedelta)) {
                if (testgame.board.get((byte) i) == 1)
                    if (aifromobject==i | aitoobject==i | airemoveobject==i) {
                        canvas.drawBitmap(tokenwhite, fromRectToken, toRectToken, mPaintForGlow);
                    } else {
                        canvas.drawBitmap(tokenwhite, fromRectToken, toRectToken, fps);
                    }
                if (testgame.board.get((byte) i) == 2)
                    if (aifromobject==i | aitoobject==i | airemoveobject==i) {
                        canvas.drawBitmap(tokenblack, fromRectToken, toRectToken, mPaintForGlow);
                    } else {
                        canvas.drawBitmap(tokenblack, fromRectToken, toRectToken, fps);
                    }
                if (testgame.board.get((byte) i) == 0) {
                    if (aifromobject == i | aitoobject == i)
                        canvas.drawBitmap(tokenghost, fromRectToken, toRectToken, mPaintForGlow);
                    if (airemoveobject == i)
                        canvas.drawBitmap(tokenghostremove, fromRectToken, toRectToken, mPaintForGlow);
                }
            } else {
                if (testgame.board.get((byte) i) == 1)
                    if (GameActivity.fromobject==i | GameActivity.toobject==i | GameActivity.removeobject==i) {
                        canvas.drawBitmap(tokenwhite, fromRectToken, toRectToken, mPaintForGlow);
                    } else {
                        canvas.drawBitmap(tokenwhite, fromRectToken, toRectToken, fps);
                    }
                if (testgame.board.get((byte) i) == 2)
                    if (GameActivity.fromobject==i | GameActivity.toobject==i | GameActivity.removeobject==i) {
                        canvas.drawBitmap(tokenblack, fromRectToken, toRectToken, mPaintForGlow);
                    } else {
                        canvas.drawBitmap(tokenblack, fromRectToken, toRectToken, fps);
                    }
                if (testgame.board.get((byte) i) == 0) {
                    if (GameActivity.fromobject == i | GameActivity.toobject == i | GameActivity.removeobject == i)
                        canvas.drawBitmap(tokenghost, fromRectToken, toRectToken, mPaintForGlow);
                }
            }
        }

    }

    /**
     * Builds a new 500x100 message bitmap each call, matching fromRectPaper. The sheet is scaled,
     * copied to a mutable ARGB_8888 bitmap if its config is unknown, and the text is drawn at 64
     * pixels with its baseline 80 from the top. The result also replaces the bitmap field.
     */
    public Bitmap drawTextToBitmap(Context context, String text) {
        // Create a paper bitmap and attach canvas to it
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sheet);

        bitmap = Bitmap.createScaledBitmap(bitmap,500,100,true);
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);

        // text size in pixels
        textPaint.setTextSize(64);

        canvas.drawText(text, 20, 80, textPaint);

        return bitmap;

    }

    //
    // draw result message on the paper

    public void drawResult(Canvas canvas) {

        // check if this result is already prepared in messageBitmap
        if (!resultprepared) {
            gContext = MillApp.getAppContext();
            String t;
            byte winner ;
            winner = testgame.getWinner();

            // A win is shown only when the active side is human and is the winner; a winner of 0
            // means a draw, and every other case is shown as a loss.
            if (testgame.isPlayerHuman() && winner == testgame.getActivePlayer()) {
                t = (String) getResources().getText(R.string.youwin);
            } else if (winner == 0) {
                t = (String) getResources().getText(R.string.draw);
            } else {
                t = (String) getResources().getText(R.string.youlost);
            }

            messageBitmap = drawTextToBitmap(gContext, t);
            resultprepared = true;
        }

        // messageBitmap is shared with drawSavingGame, so this draws whichever message was
        // prepared last.
        canvas.drawBitmap(messageBitmap,fromRectPaper,toPaperRect,null);

    }

    /**
     * Same caching as drawResult, using savingprepared, which surfaceCreated also clears.
     */
    public void drawSavingGame(Canvas canvas) {

        String t ="";

        if (!savingprepared) {

            gContext = MillApp.getAppContext();
            t = (String) getResources().getText(R.string.savingcurrentgame);
            messageBitmap = drawTextToBitmap(gContext, t);
            savingprepared = true;

        }

        canvas.drawBitmap(messageBitmap,fromRectPaper,toPaperRect,null);

    }


    @Override
    public void onDraw(Canvas canvas) {
        byte shownPlayer;
        byte piecesInHand;

        super.onDraw(canvas);

        // draw the background scaled to the view
        canvas.drawBitmap(bgr, fromRectBackground, toRectBackground,  null);

        drawboard(canvas,fpsPaint);

        drawtokens(canvas,fpsPaint);

        // Undo and save are only enabled once the highlight window has closed and a human is to
        // move; nothing here disables them again.
        if (timenow - timelast > timedelta  && testgame.undoIsPossible() && testgame.isPlayerHuman()) {
              gamebuttons.setundoenabled();
        }
        if (timenow - timelast > timedelta && testgame.isPlayerHuman() ) {
            gamebuttons.setsaveenabled();
        }

        gamebuttons.drawButtons(canvas);

        shownPlayer = testgame.getActivePlayer();

        // While the AI move is still highlighted, the panel shows getOpponent() instead of the
        // active player.
        if (timenow - timelast < timedelta) {
            shownPlayer=testgame.getOpponent();
        }

        // Players other than 1 or 2 get 0 pieces in hand.
        piecesInHand=0;
        if (shownPlayer==1) piecesInHand=testgame.getWhitePiecesInHand();

        if (shownPlayer==2) piecesInHand=testgame.getBlackPiecesInHand();

        textPaint.setTextSize(textSize);
        players.drawPlayers(canvas, textPaint, (byte) GameActivity.game_first_player, shownPlayer, piecesInHand);

        gamestate = testgame.getGameState();
        // Game state 4 is the one that triggers the result message.
        if (gamestate == 4) {
            drawResult(canvas);
        }
        if (GameActivity.savinggame) {
            drawSavingGame(canvas);
        }
    }

    /**
     * Rebuilds a board from rows with location 'S', read in _ID order so a later row for the same
     * position overrides an earlier one. Value 0 removes a piece; any other value places it for
     * that player. With no rows it returns a fresh MillBoard.
     */
    public MillBoard getsavedboard() {


        Saved savedboard;
        Cursor cursor;
        MySQLiteHelper dbHelper;
        SQLiteDatabase database;

        dbHelper = new MySQLiteHelper(MillApp.getAppContext());
        database = dbHelper.getWritableDatabase();
        String [] cols=new String[]{"_id",
        "location",
                "position",
                "value"};

        String  selection = "location='S'";

        cursor = database.query(MySQLiteHelper.TABLE_SAVED, cols, selection, null, null, null, "_ID ASC");

        Log.i(TAG," getsavedboard() :");
        MillBoard board = new MillBoard();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedboard = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG," in cursor() :" + savedboard.location + savedboard.value);
            if (savedboard.value == 0 ) {
                board.removePiece((byte) savedboard.position);
            } else {
                board.setPiece((byte) savedboard.position, (byte) savedboard.value);
            }
            cursor.moveToNext();
        }

        cursor.close();
        dbHelper.close();
        return board;
    }

    /**
     * Each getsaved* reader keeps the value of the last matching row and returns its default when
     * there are none. The cursor and the database are closed before returning.
     */
    public byte getsavedactiveplayer() {
        SQLiteDatabase database;
        Cursor cursor;

        // Default of 1 is returned when no 'A' row exists. The byte cast keeps only the low 8 bits
        // of the stored value, which also holds for the readers below.
        byte active_player = 1;
        MySQLiteHelper dbHelper = new MySQLiteHelper(MillApp.getAppContext());

        database = dbHelper.getWritableDatabase();
        String [] cols=new String[]{"_id",
                "location",
                "position",
                "value"};

        String  selection = "location='A'";

        cursor = database.query(MySQLiteHelper.TABLE_SAVED, cols, selection, null, null, null, "_ID ASC");
        Saved savedboard;
        Log.i(TAG," getsavedactiveplayer() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedboard = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG," in cursor() :" + savedboard.location + savedboard.value);
            active_player = (byte) savedboard.value;
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return active_player;
    }

    public byte getsavedhumanplayer() {
        SQLiteDatabase database;
        Cursor cursor;

        // Reads the 'H' rows; defaults to 1.
        byte human_player = 1;
        MySQLiteHelper dbHelper = new MySQLiteHelper(MillApp.getAppContext());

        database = dbHelper.getWritableDatabase();
        String [] cols=new String[]{"_id",
                "location",
                "position",
                "value"};

        String  selection = "location='H'";

        cursor = database.query(MySQLiteHelper.TABLE_SAVED, cols, selection, null, null, null, "_ID ASC");
        Saved savedboard;
        Log.i(TAG," getsavedhumanplayer() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedboard = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG," in cursor() :" + savedboard.location + savedboard.value);
            human_player = (byte) savedboard.value;
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return human_player;
    }


    public byte getsavedphase() {
        SQLiteDatabase database;
        Cursor cursor;

        // Reads the 'P' rows; defaults to 1, the same phase a new game starts with.
        byte phase = 1;

        MySQLiteHelper dbHelper = new MySQLiteHelper(MillApp.getAppContext());

        database = dbHelper.getWritableDatabase();
        String [] cols=new String[]{"_id",
                "location",
                "position",
                "value"};

        String  selection = "location='P'";

        cursor = database.query(MySQLiteHelper.TABLE_SAVED, cols, selection, null, null, null, "_ID ASC");
        Saved savedboard;
        Log.i(TAG," getsavedphase() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedboard = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG," in cursor() :" + savedboard.location + savedboard.value);
            phase = (byte) savedboard.value;
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return phase;

    }


    public byte getsavedwhitepieces() {

        Cursor cursor;

        // Reads the 'W' rows; defaults to 9, the same count a new game starts with.
        byte white_pieces = 9;
        MySQLiteHelper dbHelper = new MySQLiteHelper(MillApp.getAppContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String [] cols=new String[]{"_id",
                "location",
                "position",
                "value"};

        String  selection = "location='W'";

        cursor = database.query(MySQLiteHelper.TABLE_SAVED, cols, selection, null, null, null, "_ID ASC");
        Saved savedboard;
        Log.i(TAG," getsavedwhitepieces() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedboard = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG," in cursor() :" + savedboard.location + savedboard.value);
            white_pieces = (byte) savedboard.value;
            cursor.moveToNext();
        }

        cursor.close();
        dbHelper.close();
        return white_pieces;
    }


    public byte getsavedblackpieces() {

        Cursor cursor;
        // Reads the 'B' rows; defaults to 9.
        byte black_pieces = 9;
        MySQLiteHelper dbHelper = new MySQLiteHelper(MillApp.getAppContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String [] cols=new String[]{"_id",
                "location",
                "position",
                "value"};

        String  selection = "location='B'";

        cursor = database.query(MySQLiteHelper.TABLE_SAVED, cols, selection, null, null, null, "_ID ASC");
        Saved savedboard;
        Log.i(TAG," getsavedblackpieces() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedboard = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG," in cursor() :" + savedboard.location + savedboard.value);
            black_pieces = (byte) savedboard.value;
            cursor.moveToNext();
        }

        cursor.close();
        dbHelper.close();
        return black_pieces;

    }


    public byte getsavedfirstplayer() {

        SQLiteDatabase database;
        Cursor cursor;

        // Reads the 'F' rows; defaults to 1.
        byte first_player = 1;

        MySQLiteHelper dbHelper = new MySQLiteHelper(MillApp.getAppContext());

        database = dbHelper.getWritableDatabase();
        String [] cols=new String[]{"_id",
                "location",
                "position",
                "value"};

        String  selection = "location='F'";

        cursor = database.query(MySQLiteHelper.TABLE_SAVED, cols, selection, null, null, null, "_ID ASC");
        Saved savedboard;
        Log.i(TAG," getsavedfirstplayer() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedboard = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG," in cursor() :" + savedboard.location + savedboard.value);
            first_player = (byte) savedboard.value;
            cursor.moveToNext();
        }
        cursor.close();
        dbHelper.close();
        return first_player;

    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        thread = new GameThread(getHolder(), this);
        thread.setRunning(true);
        GameActivity.gamerun = true;

        testgame =  new MillGame((byte) 1);

        resultprepared = false;
        savingprepared = false;

        // first player setting 0: the starting side alternates from game to game

        if (GameActivity.first_player == 0) {
            if (GameActivity.game_first_player == 1)
                GameActivity.game_first_player = 2;
             else
                GameActivity.game_first_player = 1;

        }

        // humanPlayer follows game_first_player; any other value keeps the previous humanPlayer.
        if (GameActivity.game_first_player==1) {
            humanPlayer = 1;
        }

        else
            if (GameActivity.game_first_player==2) {
                humanPlayer = 2;
            }

        timedelta = GameActivity.timedelta;
        players.resizeRect(inSampleSize,bgrW,bgrH, GameActivity. game_first_player);
        if (!MillMainActivity.saved_game) {
            // A new game starts with player 1 active, phase 1 and 9 pieces in hand for each side.
            // If the side to move is not human, the AI moves at once.
            testgame.generateMillGame(testgame.board, (byte) 1, humanPlayer, (byte) 1, (byte) 9, (byte) 9);
            Log.i(TAG, "testgame.generateMillGame ...");
            if (!testgame.isPlayerHuman()) {
                move = aimoves((byte) GameActivity.player_depth);
            }
        } else {
            MillBoard _savedboard;
            byte savedaplayer;
            byte phase;
            byte whitepieces_in_hand;
            byte blackpieces_in_hand;
            // Every reader opens its own helper and closes it before the next one runs.
            _savedboard = getsavedboard();
            savedaplayer = getsavedactiveplayer();
            humanPlayer = getsavedhumanplayer();
            phase = getsavedphase();
            whitepieces_in_hand = getsavedwhitepieces();
            blackpieces_in_hand = getsavedblackpieces();
            // The saved first player replaces the one chosen above, so the player panel laid out
            // earlier in this method uses the earlier value.
            GameActivity.game_first_player = getsavedfirstplayer();

            testgame.generateMillGame(_savedboard, savedaplayer, humanPlayer, phase, whitepieces_in_hand, blackpieces_in_hand);
            Log.i(TAG, "testgame.generateMillGame ... saved");
            if (!testgame.isPlayerHuman()) {
                move = aimoves((byte) GameActivity.player_depth);
                playSoundEffect(0);
            }
            SavedDataSource savedboarddatasource = new SavedDataSource(MillApp.getAppContext());
            savedboarddatasource.open();
            // The saved rows are deleted after they are loaded into testgame.
            savedboarddatasource.clearSaved();
            savedboarddatasource.close();
        }

        // The thread starts only after testgame and any first AI move are set up.
        thread.start();
        MillMainActivity.saved_game = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The running flag is cleared first, then join is retried until it completes, so the
        // thread has ended before the surface goes away; interrupts are ignored.
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
    }
}
