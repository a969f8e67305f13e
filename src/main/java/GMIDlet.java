/*
 * Runs as the MIDlet entry point: it keeps the shared display, canvas and graphics in static
 * fields, builds the menu, result and score-form screens, and creates, restarts and releases the
 * poker game with its card image array and score store. Player details live in one record-store
 * record as name~email~country. The constructor loads that record into a name::email::country::
 * cache, and the score form splits that cache when it is built, so loading has to finish first.
 * Background MIDI music uses one static player, which startMusic starts on demand and stopMusic
 * tears down; destroyApp also calls stopMusic.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class GMIDlet extends MIDlet implements PlayerListener {
	
	public GMIDlet() {
		Base64Launcher.midlet=this;
		menuScreen = new MenuScreen(this);
		resultScreen = new ResultScreen(this);
		// Default cache of three empty fields, kept when no record has been saved; the score form
		// splits it on "::".
		userInfoCache = "::::::";
		// This fills playerName, email and country from the record store and caches them for the
		// form; all three stay null if no record was ever saved.
		loadUserInfo();
		// Built last because its constructor reads userInfoCache, which loadUserInfo has just
		// filled.
		scoreForm = new ScoreSubmitForm(this);
	}
    
    public static GMIDlet instance;
    public static Display display;
    public static GameCanvas gameCanvas;
    public static Graphics graphics;
    
    public MenuScreen menuScreen;
    public ScoreSubmitForm scoreForm;
    public ResultScreen resultScreen;

    
    public String userInfoCache;
    
    
    private PokerGame game;
    private Image[] cardImages;

    public String statusText;
    
    public String defaultScore="0";
    public String gameId="poker5";
    public String platform="N60";
    public String country = null, email = null, playerName = null;
    
    private static Player musicPlayer;
    
    private ScoreStore scoreChecker;
    
    
    public final PokerGame createGame() {
    	statusText = "";
        // A fresh 52-slot image array and a new score store are made on every call and handed to
        // the new game.
        this.cardImages = new Image[52];
        this.scoreChecker = new ScoreStore();
        this.game = new PokerGame(this, gameCanvas, this.cardImages, this.scoreChecker);
        return this.game;
    }
    
    public final void resetGame() {
        // The state is set back to 0 before startGame, so the restart begins from that state.
        this.game.setState(0);
        this.game.startGame();
    }

    public final void releaseGame() {
        game.releaseResources();
        cardImages = null;
        // Guarded because scoreChecker is only assigned by createGame.
        if(scoreChecker != null)scoreChecker.closeStore();
    }
    
    public final void shutdownGame() {
        game.stop();
        releaseGame();
        // The game is stopped and its resources released before destroyApp stops the music and
        // ends the MIDlet.
        destroyApp(true);
    }

    public static void refreshDisplay() {
		Base64Launcher.instance.start();
    }
    
    public final void startApp() {
        try{
        instance = this;
        // The null check means canvas setup runs once; a later startApp call, such as after a
        // pause, only refreshes the instance reference.
        if(display == null) {
            display = Display.getDisplay(this);
            gameCanvas = new GameCanvas(this);
            gameCanvas.setFullScreenMode(true);
            gameCanvas.setup();
            gameCanvas.run();
            display.setCurrent(gameCanvas);
        } 
        }catch(Exception ex){
             System.out.println("start up exception."+ex);
           }
    }
    public final void pauseApp() {
    }
    public final void destroyApp(boolean unconditional) {
    	stopMusic();
    	notifyDestroyed();
    }

    
    
    public static void startMusic() {
    	try{
    		// Music that is already playing is left alone, so repeated calls do not restart the
    		// track.
    		if(musicPlayer != null && musicPlayer.getState() == Player.STARTED ) return;
    		// A stopped or prefetched player is closed before a new one takes the field.
    		stopMusic();
        	InputStream inputStream = instance.getClass().getResourceAsStream("/bgsound.mid");
        	musicPlayer = Manager.createPlayer(inputStream, "audio/midi");
        	musicPlayer.realize();
        	musicPlayer.prefetch();
        	musicPlayer.addPlayerListener(instance);
    		// A loop count of -1 repeats the MIDI track without end; the volume is set to the top
    		// level of 100 when the device offers a volume control.
    		musicPlayer.setLoopCount(-1);
    		VolumeControl vc = (VolumeControl)musicPlayer.getControl("VolumeControl");
    		if(vc != null)vc.setLevel(100);
    		musicPlayer.start();
                
    	}catch(Exception ex){
    		// On any setup failure the partly built player is closed, and the nested catch
    		// swallows a failure of that close too.
    		try{musicPlayer.close();}catch(Exception exp){}
    	}    	
    }
    
    public static void stopMusic(){
    	
    	if(musicPlayer != null){
        	// Each teardown step has its own try, so a failure in stop or deallocate still lets
        	// the later steps run; clearing the reference makes startMusic build a new player.
        	try{musicPlayer.stop();}catch(Exception ex){}
        	try{musicPlayer.deallocate();}catch(Exception ex){}
        	try{musicPlayer.close();}catch(Exception ex){}
    		musicPlayer = null;
    	}
    }
    
	public final void playerUpdate(Player player, String event, Object eventData) {
	}

	public static void saveUserInfo(String userInfo) {
		    RecordStore rs=null;
		    try {
		    	// Deleting and recreating the store normally leaves just this one record after
		    	// addRecord, so loadUserInfo reads this string back.
		    	try{RecordStore.deleteRecordStore("saveUserInfoBD");}
		        catch(Exception ex) {
		        }
		        rs=RecordStore.openRecordStore("saveUserInfoBD",true);
		        rs.enumerateRecords(null,null,false).destroy();
		        ByteArrayOutputStream bout = new ByteArrayOutputStream();
		        DataOutputStream dout = new DataOutputStream(bout);
		        // writeUTF puts a two-byte length before the text, which matches the readUTF call
		        // in loadUserInfo.
		        dout.writeUTF(userInfo);
		        byte bytestore[] = bout.toByteArray();
		        rs.addRecord(bytestore,0,bytestore.length);
		        dout.close();
		        rs.closeRecordStore();
		     } catch(Exception ex) {
		          System.out.println("Exception from..store 2"+ex);
		          try{rs.closeRecordStore();}catch(Exception exp){}
		     }
	}
	
	public final void loadUserInfo() {
	     RecordStore rs=null;
	     String rec = null;
	     try {
	    	 	rs=RecordStore.openRecordStore("saveUserInfoBD",true);
	        	RecordEnumeration re = rs.enumerateRecords(null,null,false);
	        	// If several records exist, the one enumerated last wins.
	        	while(re.hasNextElement()) {
	                int recordId = re.nextRecordId();
	                byte bytestore[] = rs.getRecord(recordId);
	                DataInputStream din = new DataInputStream(new  ByteArrayInputStream(bytestore));
	                rec = din.readUTF();
	            }
	          rs.closeRecordStore();
	      } 
	      catch(Exception ex) {
	          System.out.println("Exception from..store 2"+ex);
	      }

	      // Record layout: name~email~country
         if(rec != null) {
               playerName = rec.substring(0,rec.indexOf('~'));
               rec =  rec.substring(rec.indexOf('~')+1,rec.length());
               email = rec.substring(0,rec.indexOf('~'));
                rec =  rec.substring(rec.indexOf('~')+1,rec.length());
               country = rec.substring(0,rec.length());
               userInfoCache = playerName+"::"+email+"::"+country+"::";
               System.out.println("===============save data========"+country+"=="+email+"=="+playerName);
               
         }
		
	}

}
