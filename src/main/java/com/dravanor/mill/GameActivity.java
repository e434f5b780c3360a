package com.dravanor.mill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

/**
 * Main game Activity.
 * */
@SuppressWarnings("deprecation")
public class GameActivity extends Activity {
	
	private static final String TAG = "GameActivity";
	/**
	 * These fields are static so the static helpers below and other classes can reach the current
	 * view and settings.
	 */
	static GameView gameview;
	MillAI ai;
	LegalMoves legalmoves;
	static boolean gamerun = true;
	static boolean savinggame = false;
	static int player_depth = 1;
	static int player_level = 1;
	static int Xdown, Xup, Ydown, Yup;
	static int Xnew, Ynew;
	boolean deselect = true;
	int button = 0;
	static long timedelta = 2000;

	static int first_player = 1;	// 1 for human
	// 0 for Auto, 1 for Human, 2 for Computer
	
	static int fromobject = -1;
	static int toobject = -1;
	static int removeobject = -1;
	public static int fullscreenH;
	static int lastwin, lastlost, lastdraw;
	static boolean tap  = false;
	static int game_first_player = 1;
	
	String location = "L"; 					// level
	Context prefcontext;
    private SharedPreferences settings;
    String profile_level, profile_first, profile_animation_speed, defaultlevelValue;
	Move allmoves[];
	Move lastmove;


    
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle bd) {
    	
        super.onCreate(bd);
        Log.i(TAG, "super.onCreate: ");

		gameview = new GameView(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);               
		fullscreenH = metrics.heightPixels;

        legalmoves = new LegalMoves();                
        
	   	// check values in the Shared Preferences (Stored Profile) for the user
        prefcontext = MillApp.getAppContext();
        settings = prefcontext.getSharedPreferences(
        		prefcontext.getString(R.string.preference_file), Context.MODE_PRIVATE);
        
        String defaultValue = getResources().getString(R.string.profile_level_default);
        profile_level = settings.getString(getResources().getString(R.string.profile_level), defaultValue);
        
        // An unrecognised level string leaves player_depth and player_level at their previous
        // static values, which may come from an earlier game.
        if (profile_level.equals("E")) {
        	player_depth = 2;
        	player_level = 1;
        }
        if (profile_level.equals("M")) {
        	player_depth = 4;
        	player_level = 2;
        }
        if (profile_level.equals("H")) {
        	player_depth = 6;
        	player_level = 3;
        }
        
        defaultValue = getResources().getString(R.string.profile_first_default);        
        profile_first = settings.getString(getResources().getString(R.string.profile_first), defaultValue);
        
        if (profile_first.equals("H")) {
			first_player = 1;
			game_first_player = 1;
        }
        if (profile_first.equals("C")) {
			first_player = 2;
			game_first_player = 2;
		}
        // In Auto mode first_player is stored as 0, but the game itself still starts with the
        // computer (2).
        if (profile_first.equals("A")) {
			first_player = 0;
			game_first_player = 2;
		}
        
        defaultValue = getResources().getString(R.string.profile_animation_speed_default);   
        profile_animation_speed = settings.getString(getString(R.string.profile_animation_speed), defaultValue);
        
        // timedelta is in milliseconds. After a move, touches are not acted on until this much
        // time has passed. An unknown speed keeps the previous value.
        if (profile_animation_speed.equals("slow")) {
			timedelta = 5000;
		}
        if (profile_animation_speed.equals("medium")) {
			timedelta = 2000;
		}
        if (profile_animation_speed.equals("fast")) {
			timedelta = 1000;
		}
        
        Log.i(TAG, ": timedelta : " + GameActivity.timedelta);
        	
        // The counters are reset on every creation, so recordScore reports only this activity's
        // session.
        lastwin = 0;
        lastlost = 0;
        lastdraw = 0;

        setContentView(gameview);	
	        	     
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game, menu);
		return true;
	}
    
	/**
	 *	find an active field object
	 *	call GameView method
	 *	x, y : screen coordinates
	 * */
	public static int findactiveobject(int x, int y) {
			return gameview.findobject(x, y);
	}
	
	/**
	 *	check if a field is free
	 *	call GameView method
	 *	x, y : screen coordinates
	 * */
	public static boolean fieldfree(int x, int y) {
			return gameview.fieldfree(x, y);
	}
	
	/**
	 *	next game
	 *	start new game
	 * */
	public void nextGame() {
			gameview.playSoundEffect(SoundEffectConstants.CLICK);

			gameview = new GameView(this);
	        setContentView(gameview);
	    	
	}

	/**
	 *	save game status
	 *	write data to database
	 * */
	public void savegamestatus() {

	 	   // Each record is stored under a key letter with position 0 and a numeric value. The
	 	   // source is opened and closed around each write.
	 	   SavedDataSource datasource = new SavedDataSource(MillApp.getAppContext());
	 	   datasource.open();

	 	   // The level comes from MillMainActivity.profile_level, not from the profile_level field
	 	   // read in onCreate.
	 	   String leveltext = MillMainActivity.profile_level;
           location = "L";
           if (leveltext.equals("E")) {
               player_level = 1;
           }
           if (leveltext.equals("M")) {
               player_level = 2;
           }
           if (leveltext.equals("H")) {
               player_level = 3;
           }

	 	   datasource.createSaved(location, 0, player_level);
	 	   datasource.close();
	 	   	 	   
	 	   datasource.open();
	       location = "A";						// position (active player)
	       byte activeplayer = gameview.testgame.getActivePlayer();
	 	   datasource.createSaved(location, 0, activeplayer);
	 	   datasource.close();
	 	   
	 	   datasource.open();
	 	   location = "H";						// position (human player)
	       byte humanplayer = gameview.humanPlayer;
	 	   datasource.createSaved(location, 0, humanplayer);
	 	   datasource.close();
	 	   
	 	   datasource.open();
	 	   location = "P";						// game phase
	       byte gamestate = gameview.testgame.getGameState();
	 	   datasource.createSaved(location, 0, gamestate);
	 	   datasource.close();

	 	   datasource.open();
	 	   location = "W";						// white pieces in hand
	       byte whiteinhand = gameview.testgame.getWhitePiecesInHand();
	 	   datasource.createSaved(location, 0, whiteinhand);
	 	   datasource.close();

	 	   datasource.open();
	 	   location = "B";						// black pieces in hand
	       byte blackinhand = gameview.testgame.getBlackPiecesInHand();
	 	   datasource.createSaved(location, 0, blackinhand);
	 	   datasource.close();
	 	   
	 	   datasource.open();
	 	   location = "F";						// first player
	       int first = game_first_player;
	 	   datasource.createSaved(location, 0, first);
	 	   datasource.close();
	 	
	}

	
	/**
	 *	save game board
	 *	write data to database
	 * */
	public void savegameboard() {
		
		   SavedDataSource datasource = new SavedDataSource(MillApp.getAppContext());
		   datasource.open();
		   
		   byte[] savegameboard = gameview.testgame.board.getallsquares();
		   // Exactly 24 squares are written, each under key "S" with the square index as its
		   // position.
		   for (int i = 0; i < 24; i++) {
               byte occupied = savegameboard[i];
               // "S" : board status position
 		       datasource.createSaved("S", i, occupied);
    		   Log.i(TAG, ": savegameboard() : " + i + "." + occupied);
		   }

    	   datasource.close();
       		   
	}

	/**
	 *	save Game
	 *	call savegameboard, savegamestatus
	 * */
	public void savegame() {
			
	       gameview.playSoundEffect(SoundEffectConstants.CLICK);
	       savinggame = true;
	       
	       SavedDataSource datasource = new SavedDataSource(MillApp.getAppContext());
		   datasource.open();
	
		   // delete data from database table
		   datasource.clearSaved();

	 	   datasource.close();
 
		   // start writing to database - board status
	       savegamestatus();
	       savegameboard();
	       
	       // The game is marked stopped before the activity finishes with RESULT_CANCELED.
	       gamerun = false;
	 	   savinggame = false;

	 	   Intent i = new Intent();
	    	setResult(RESULT_CANCELED, i);
	    	finish();
	    	
	}

	/**
	 *	exit game -> go back to main
	 * */
	public void exitGame() {
		
		gameview.playSoundEffect(SoundEffectConstants.CLICK);
		
		gamerun = false;
		
		// Leaving a game that is not over counts as a loss for this session.
		if (!gameview.testgame.isgameOver()) {
			lastlost++;
		}
		
	 	// record game score (level, wins, losses, draws)
		recordScore();
     
		Intent i = new Intent();
    	setResult(RESULT_CANCELED, i);
    	finish();
	    	
	}

	/**
	 * 	record user game score
	 *  adds score when exiting a game
	 * */
	public void recordScore() {
	    
		// check shared preferences to identify user name
        Context context = MillApp.getAppContext();      
        SharedPreferences settings = context.getSharedPreferences(
                context.getString(R.string.preference_file), Context.MODE_PRIVATE);
 
        // read level, username
        String defaultValue = getResources().getString(R.string.profile_level_default);
        String leveltext = settings.getString(getResources().getString(R.string.profile_level), defaultValue);

        defaultValue = getResources().getString(R.string.profile_username_default);
        MillMainActivity.user_name = settings.getString(getString(R.string.profile_username), defaultValue);
        int gamelevel = 0;
 
        if (leveltext.equals("E")) {
            gamelevel = 1;
        }
        if (leveltext.equals("M")) {
            gamelevel = 2;
        }
        if (leveltext.equals("H")) {
            gamelevel = 3;
        }
              
        // records game result and level
        ResultsDataSource datasource = new ResultsDataSource(this);
        datasource.open();
        
        datasource.createResult(MillMainActivity.user_name, gamelevel, lastwin, lastlost, lastdraw);
	        
        datasource.close();
       
        //check if award bronze, silver or gold
        settings = getBaseContext().getSharedPreferences(
                getString(R.string.preference_file), Context.MODE_PRIVATE);
        defaultValue = getResources().getString(R.string.profile_award_default);
        String awardvalue = settings.getString(getString(R.string.profile_award_bronze), defaultValue);
        
        String awardyes = getResources().getString(R.string.profile_award_yes);	//for saving in shared preferences if condition is true
        String profile_award = getResources().getString(R.string.profile_award_bronze);
        
        // If the level is unknown, gamelevel stays 0 and the default case keeps the bronze key and
        // value read above.
        switch (gamelevel) {

	        case 1:
				//Easy
	
		        awardvalue = settings.getString(getString(R.string.profile_award_bronze), defaultValue);
		        profile_award = getString(R.string.profile_award_bronze);
	            break;
	        
	        case 2:
	            //Medium	
	
		        awardvalue = settings.getString(getString(R.string.profile_award_silver), defaultValue);
		        profile_award = getString(R.string.profile_award_silver);
	            break;

	        case 3:
	            //Hard	
	
		        awardvalue = settings.getString(getString(R.string.profile_award_gold), defaultValue);
		        profile_award = getString(R.string.profile_award_gold);
	            break;
	            
	        default:
	        	break;
	    }
	            
        // The award is written only after at least one win in this session, and only if it is not
        // already stored as the "yes" value.
        if (lastwin >= 1) {
    		if (awardvalue.equals(awardyes) == false) {
		        writeprofiles(profile_award, awardyes);
    		}
        }

	}

	/**
	 *	write saved profile
	 *  
	 * */
	public void writeprofiles(String profile, String value) {
		   SharedPreferences settings = getBaseContext().getSharedPreferences(
		           getString(R.string.preference_file), Context.MODE_PRIVATE);
		   SharedPreferences.Editor editor = settings.edit();
		   
		   Log.i(TAG, ": putString(profile, value) : "
		         + profile + value);

		   editor.putString(profile, value);
		   // commit writes synchronously and blocks until the preferences are stored.
		   editor.commit();
	}
	
	/**
	 *	the game is finished
	 *  count the result and play a sound
	 */	
	public void gamefinished() {
 		
 		byte result = gameview.testgame.getWinner();
 		// It is a win only when the active player is human and is also the winner. A winner of 0
 		// is a draw. Every other result counts as a loss.
 		if ((gameview.testgame.isPlayerHuman()) && (result == gameview.testgame.getActivePlayer())) {
 			lastwin++;
 			GameSetup.soundwin();
 		} else if (result == 0) {
 			lastdraw++;
 		} else {
 			lastlost++;
 			GameSetup.soundloss();
 		}
 		
 		gameview.gamebuttons.setrestartenabled();

	}
	
	/**
	 *	undo
	 *  -> remove the last 2 moves LIFO (last in first out)
	 */	
	public void undo() { 		
 		// This undoes the human move and then the computer reply. If only one move can be undone,
 		// redo puts it back, so the pair is never split.
 		if (gameview.testgame.isPlayerHuman() && gameview.testgame.undoIsPossible())
 		{
	 		gameview.testgame.undo();						// undo last move by realplayer
	 		if (gameview.testgame.undoIsPossible()) {
	 			gameview.testgame.undo(); 					//undo last move by aiplayer
	 		} else { 
	 			gameview.testgame.redo();
	 		}
 		}
	}
	
	/**
	 *  back key is pressed
	 *  saves the game before exiting 			
	 * */
	 @Override
	 public void onBackPressed()
     {
   	  	Log.i(TAG, "onBackPressed() :" + "onBackPressed()");
	 	// The game is saved before the default back handling runs.
	 	savegame();
	 	super.onBackPressed();
     }
		
	/**
	 * user presses screen
	 * takes coordinates from user screen touch
	 * places pieces in board
	 * */
	@Override
	synchronized public boolean onTouchEvent(MotionEvent event) {

 		// Touch y is shifted into board coordinates. With a 1920 px screen and bgrH 1600, topY is
 		// 320, so a touch at y=500 becomes 180.
 		int topY = fullscreenH - gameview.bgrH;

    switch (event.getAction()) {		    
	    case MotionEvent.ACTION_DOWN:
			Xnew = (int) event.getX();
			Ynew = (int) event.getY() - topY;
			Xdown = Xnew; 
			Ydown = Ynew;
			
			int current_gamestate = gameview.testgame.getGameState();

			Log.i(TAG, "Active Player :" + gameview.testgame.getActivePlayer() + 
					gameview.testgame.isPlayerHuman());
			
			// verify if paused or buttons have been pressed
			button = gameview.gamebuttons.checkbutton(Xnew, Ynew);
			
			// the last move is still within the animation time
			boolean waiting = (gameview.timenow - gameview.timelast) < timedelta;
			// Touches during the animation time, or on a button, take this branch. With no button
			// hit (-1), no case matches and the touch is ignored.
			boolean stopgame = (button > -1);
			
			if (waiting | stopgame) {
				switch (button) {

				   	case 0:
			 				exitGame();
				 		break;
				   	case 1:
				 		   savegame();
				 		break;
				   	case 2:
				   		undo();
				 		break;
				   	case 3:
				   		nextGame();
				 		break;
				   	} 
				
			} else {
				
				deselect = false;
				
				// check if selected squares are Active, deselect the selection 
				if (fromobject == findactiveobject(Xnew, Ynew)) {
					fromobject = -1;
					deselect = true;
				}
				if (toobject == findactiveobject(Xnew, Ynew)) {
					toobject = -1;
					deselect = true;
				}
				if (removeobject == findactiveobject(Xnew, Ynew)) {
					removeobject = -1;
					deselect = true;
				}
				
				if (deselect == false) {
				
	            // select square, from, to, remove 
                if (current_gamestate > 1) {
	            if (findactiveobject(Xnew, Ynew) != -1) {
				  /* select pieces on a numerical field to move - 
				   * click on players color: from
				   * click on free square: to
				   * click on opponent square: remove
				   */
	            if ((fromobject == -1) && 
	            		(gameview.testgame.board.get((byte) findactiveobject(Xnew, Ynew)) 
	            		== gameview.testgame.getActivePlayer())) {
	            	
	            		fromobject = findactiveobject(Xnew, Ynew);

	            } else if ((fromobject > -1) && (toobject == -1)
	           		 && (fieldfree(Xnew, Ynew))) {
	             		toobject = findactiveobject(Xnew, Ynew);
	            } else if ((fromobject > -1) && (toobject > -1)
	           		         && (gameview.testgame.board.get((byte) findactiveobject(Xnew, Ynew)) 
	           		        		 != gameview.testgame.getActivePlayer())) {
	            		removeobject = findactiveobject(Xnew, Ynew);
	             	}
                }
                }
	             	
	            // State 1 is for placing pieces. There is no from square, only a free square as
	            // to, then an opponent piece to remove.
	            if ((current_gamestate == 1) 
	             	        && (findactiveobject(Xnew, Ynew) != -1)) {
			           /* place pieces on a numerical field - 
			            * click on free square: to
			            * click on opponent square: remove
			            */
	            	if ((toobject == -1) && (fieldfree(Xnew, Ynew))) {
	                     	toobject = findactiveobject(Xnew, Ynew);
	            	} else if ((toobject > -1) && (gameview.testgame.board.get((byte) findactiveobject(Xnew, Ynew)) 
                    		!= gameview.testgame.getActivePlayer())) {
            			removeobject = findactiveobject(Xnew, Ynew);
                     	}           	             	 
	             }
				}
			}
		break;
	case MotionEvent.ACTION_UP:
				Xnew = (int) event.getX();
				Ynew = (int) event.getY() - topY;
		 		Xup = Xnew;
				Yup = Ynew;

				Log.i(TAG, "ACTION_UP, gameview.timenow : " + 
				gameview.timenow+":"+gameview.timelast+":"+timedelta);

				// no button pressed and enough time has passed
				if (button == -1 && (gameview.timenow - gameview.timelast) > timedelta) {
				
				gameview.playSoundEffect(SoundEffectConstants.CLICK);

				tap = gameview.itistap(Xdown, Ydown, Xup, Yup);
				Log.i(TAG, "ACTION_UP, tap " + tap+":"+fromobject+":"+toobject+":"+
				removeobject+"."+player_depth);

				if (tap) {
					if (toobject > -1) {

						// Unselected from or remove squares stay -1, and the byte cast keeps them
						// -1.
						Move testmove = new Move((byte) fromobject, (byte) toobject, (byte) removeobject);

						boolean legalmove = LegalMoves.isLegalMove(testmove, gameview.testgame);
						
						Log.i(TAG, "ACTION_UP, isLegalMove :" + legalmove+":"
								+testmove.FROM+":"+testmove.TO+":"+testmove.REMOVE);

						if (legalmove) {
							
							// moves piece and records the move
							gameview.testgame.makeMove(testmove);
							
							Log.i(TAG, "gamestate after my move :"
							+gameview.testgame.getGameState());

							lastmove = gameview.testgame.getLastMove();
							Log.i(TAG, "Last Move :" + lastmove
							+":"+testmove.FROM+":"+testmove.TO+":"+testmove.REMOVE);

							// clear move
							fromobject = -1;
							toobject = -1;
							removeobject = -1;
							
							gameview.gamebuttons.resetsaveenabled();
							gameview.gamebuttons.resetundoenabled();
							
							// ------ computer player starts ------
							gameview.aimoves((byte) player_depth);
			        		gameview.playSoundEffect(SoundEffectConstants.CLICK);
						}
						
						allmoves = gameview.testgame.getAllMoves();
						Log.i(TAG, "allmoves length" + allmoves.length);
						byte gamestate2 = gameview.testgame.getGameState();
						Log.i(TAG, "ACTION_UP, gamestate :" + gamestate2);

						// Game state 4 means the game is over.
						if (gamestate2 == 4 ) { // test if game is over
				 			gamefinished();
						} 
						
			      		Log.i(TAG, "getTurnNumber() :" + gameview.testgame.getTurnNumber());


					}
				}
				
			}
			break;
    	}  
		return true;
}

	
}
