package com.dravanor.mill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The side panel left of the board: each player's token and label, the side to move marked and
 * its pieces in hand written beside its token.
 */
public class Players {

	Bitmap tokenwhite;
	Bitmap tokenblack;
	String you;
	String computer;

	/**
	 * Source rectangle of the 200-pixel token image at full size. resizeRect scales it by the
	 * sample size.
	 */
	Rect fromRectToken = new Rect(0, 0, 199, 199);
	Rect[] toRectToken = {new Rect(), new Rect()};
	int stripWidth;
	Paint markPaint = new Paint();

	public Players(Context context, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		tokenwhite = BitmapFactory.decodeResource(context.getResources(), R.drawable.token_green, options);
		tokenblack = BitmapFactory.decodeResource(context.getResources(), R.drawable.token_red, options);
		you = context.getString(R.string.player_you);
		computer = context.getString(R.string.player_computer);
		markPaint.setColor(Color.argb(128, 255, 255, 255));
	}

	/**
	 * Lays the panel out in the strip between the left edge and the board, which GameView centres
	 * in the width less a sidebar of a tenth. Player 1's row is on top, whoever moves first.
	 */
	public void resizeRect(int inSampleSize, int surfaceWidth, int surfaceHeight, int firstPlayer) {
		// At sample size 2 the images are 100 pixels, so the rectangle becomes 0..99.
		fromRectToken.set(0, 0, 200 / inSampleSize - 1, 200 / inSampleSize - 1);
		// With a 1920 × 1080 surface: (1920 − 192) / 2 − 540 = 324. The width is clamped to 0 when
		// the board leaves no room.
		stripWidth = Math.max(0, (surfaceWidth - surfaceWidth / 10) / 2 - surfaceHeight / 2);
		// For 1920 × 1080, size = min(108, 180) = 108. Rows start at 135 and 675, and tokens sit
		// 27 pixels from the edge.
		int size = Math.min(stripWidth / 3, surfaceHeight / 6);
		for (int i = 0; i < 2; i++) {
			int top = surfaceHeight / 8 + i * surfaceHeight / 2;
			toRectToken[i].set(size / 4, top, size / 4 + size, top + size);
		}
	}

	public void drawPlayers(Canvas canvas, Paint textPaint, byte humanPlayer, byte shownPlayer, byte piecesInHand) {
		float textSize = textPaint.getTextSize();
		for (int i = 0; i < 2; i++) {
			byte player = (byte) (i + 1);
			Rect token = toRectToken[i];
			String label = player == humanPlayer ? you : computer;
			// the label is shrunk where it would not fit the strip
			textPaint.setTextSize(textSize);
			float width = textPaint.measureText(label);
			// width > 0 keeps an empty label from dividing by zero. A 400-pixel label with 297
			// pixels of room is scaled by 297/400.
			if (width > stripWidth - token.left && width > 0) {
				textPaint.setTextSize(textSize * (stripWidth - token.left) / width);
			}
			if (player == shownPlayer) {
				// The highlight runs from a quarter token above the token to one and a half text
				// lines below it, so it covers the label.
				canvas.drawRect(0, token.top - token.height() / 4, stripWidth, token.bottom + textPaint.getTextSize() * 1.5f, markPaint);
			}
			canvas.drawBitmap(player == 1 ? tokenwhite : tokenblack, fromRectToken, token, null);
			canvas.drawText(label, token.left, token.bottom + textPaint.getTextSize(), textPaint);
			if (player == shownPlayer && piecesInHand > 0) {
				textPaint.setTextSize(token.height());
				canvas.drawText(String.valueOf(piecesInHand), token.right + token.width() / 4, token.bottom - token.height() / 8, textPaint);
			}
		}
	}
}
