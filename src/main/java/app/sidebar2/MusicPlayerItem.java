/*
 * Music control entry. It paints previous/next or seek arrows, a play or pause icon and a
 * ProgressItem panel bound to the player. handleKey treats fire as play/pause and ends an active
 * seek. Left and right act on release (previous/next) or on repeat (rewind/fast-forward). The
 * keyHeld and ready flags make each press give only one of these actions. Seek events from the
 * player update the panel and trigger a relayout, and the icons are static, loaded by the first
 * instance.
 */
package app.sidebar2;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.config.ContactShortcut;
import app.log.Logger;
import app.norbelia.NorbeLiaFactory;
import app.ui.action.Action;
import main.ServiceRegistry;
import player.ui.item.ProgressItem;
import storage.DataRecord;
import storage.SeekListener;
import storage.StorageException;

/**
 * UI Component used to control the music player
 *
 */
public class MusicPlayerItem 
extends BaseItem implements SeekListener
{
	private static Image backwardImage=null, 
		forwardImage=null, 
		backwardActiveImage=null, 
		forwardActiveImage=null, 
		
		nextImage=null, 
		previousImage=null,
		nextActiveImage=null,
		previousActiveImage=null,
		
		pauseImage=null,
		playImage=null;

	private boolean keyHeld=false, 
			ready=true;
	private DataRecord mediaControl;

	public MusicPlayerItem(SideBarMenu menu, ContactShortcut action) {
		// No entry action is passed, so the owner is null; fire is handled by the handleKey
		// override here instead.
		super(menu, action, null);
		logic = new ProgressItem(screen);
		// Each image is loaded only while null. An IOException on one image skips the rest of this
		// block and is logged.
		try {
			if (backwardImage==null)
				backwardImage=Image.createImage("/Music/_Backward.png");
			if (forwardImage==null)
				forwardImage=Image.createImage("/Music/_Forward.png");
			
			if (backwardActiveImage==null)
				backwardActiveImage=Image.createImage("/Music/_BackwardOrange.png");
			
			if (forwardActiveImage==null)
				forwardActiveImage=Image.createImage("/Music/_ForwardOrange.png");

			if (previousImage==null)
				previousImage=Image.createImage("/Music/_Previous.png");
			
			if (nextImage==null)
				nextImage=Image.createImage("/Music/_Next.png");
			
			if (previousActiveImage==null)
				previousActiveImage=Image.createImage("/Music/_PreviousOrange.png");
			
			if (nextActiveImage==null)
				nextActiveImage=Image.createImage("/Music/_NextOrange.png");
			
			if (pauseImage==null)
				pauseImage=Image.createImage("/Music/_Pause.png");
			
			if (playImage==null)
				playImage=Image.createImage("/Music/_Play.png");
			
		} catch (IOException e) {
			Logger.getInstance().error("ui.sideBar","MusicPlayerShortcutItem","init(Action, DisplayArea)","Problem to load music images");
		}
		// The player is fetched once and used by paint, the key handlers and the panel.
		mediaControl = NorbeLiaFactory.getInstance().getMusicPlayer();
		// The item listens to the media control for seek events and unregisters in dispose.
		mediaControl.addListener(this);
		((ProgressItem)logic).setPlayer(mediaControl);
	}
	
	protected void initialize(Action entry)
	{
		super.initialize(entry);
		if (logic!=null) {
			logic.setWidth(this.width);
			logic.setPosition(left,top+ServiceRegistry.getContactService().getPanelOffset());
		}
	}
	
	/**
	 * Paint the item
	 */	
	public void paint(Graphics g) {
		
		// Play states 3 and 4 (seeking) show seek arrows with the active direction highlighted; 5
		// and 6 (skipping) highlight next or previous; other values draw no side icons.
		switch (mediaControl.getPlayState()) {
			case 0:
			case 1:
			case 2:
				g.drawImage(previousImage,left+width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(nextImage,left+3*width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				break;
			case 3:
				g.drawImage(backwardImage,left+width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(forwardActiveImage,left+3*width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				break;
			case 4:
				g.drawImage(backwardActiveImage,left+width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(forwardImage,left+3*width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				break;
			case 5:
				g.drawImage(previousImage,left+width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(nextActiveImage,left+3*width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				break;
			
			case 6:
				g.drawImage(previousActiveImage,left+width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(nextImage,left+3*width/4,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
				break;
		}
	
		// Play state 1 shows play; every other state shows pause.
		if(mediaControl.getPlayState() == 1){
			g.drawImage(playImage,left+width/2,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
		}else
			g.drawImage(pauseImage,left+width/2,top+height/2,Graphics.HCENTER|Graphics.VCENTER);
		
		logic.paint(g);
	}

	/**
	 * The seek event value is forwarded to the progress panel before the item relayouts.
	 */
	public void stateChanged(int value) {
		((ProgressItem)logic).onPlayerEvent(value);
		layout();
	}

	private void shortAction(int gameAction)
	{
		// Left calls previous and right calls next; both first call play when the state is 0 or 2.
		if (gameAction == Canvas.LEFT)
		{
			try {
				// In state 0 or 2, play is called before skipping.
				if(mediaControl.getPlayState() == 0 || mediaControl.getPlayState() == 2){
					mediaControl.play();
				}
				mediaControl.previous();
			} catch (StorageException e) {
				Logger.getInstance().error("ui.sideBar",this.getClass().getName(),"shortAction",
						"Error calling mediaControl.prev()");
				e.printStackTrace();
			}
		}
		else
			if (gameAction == Canvas.RIGHT)
			{
				try {
					if(mediaControl.getPlayState() == 0 || mediaControl.getPlayState() == 2){
						mediaControl.play();
					}
					
					mediaControl.next();
				} catch (StorageException e) {
					Logger.getInstance().error("ui.sideBar",this.getClass().getName(),"shortAction",
							"Error calling mediaControl.next()");
					e.printStackTrace();
				}
			}
	}
	
	private void longAction(int keyCode)
	{
		// Long actions use the game action: left rewinds and right fast-forwards.
		int action=getGameAction(keyCode);
		if (action == Canvas.LEFT)
		{
			try {
				// Rewind and fast-forward run until the key release calls play.
				mediaControl.rewind();
			} catch (StorageException e) {
				Logger.getInstance().error(
						"ui.sideBar",this.getClass().getName(),"longAction","Error calling mediaControl.rewind");
				e.printStackTrace();
			}
		}
		else if (action==Canvas.RIGHT)
		{
			try {
				mediaControl.fastForward();
			} catch (StorageException e) {
				Logger.getInstance().error(
						"ui.sideBar",this.getClass().getName(),"longAction","Error calling mediaControl.fastForward");
				e.printStackTrace();
			}
		}
	}

	public boolean handleKey(int keyCode) {
		// Any key while in state 3 or 4 calls play first, which ends a seek.
		if (mediaControl.getPlayState() == 3 || mediaControl.getPlayState() == 4)
		{
			try {
				mediaControl.play();			
			} catch (StorageException e) {
				Logger.getInstance().error(
						"ui.sideBar",this.getClass().getName(),"keyPressed","Error calling mediaControl.play()");
				e.printStackTrace();
			} 
		}				
		// Fire switches between state 0 or 2, which plays, and state 1, which pauses.
		if (getGameAction(keyCode)==Canvas.FIRE) {
			// The state is read again here, so a play call above may already have changed it. Fire
			// is consumed in states 0, 1 and 2 only.
			if(mediaControl.getPlayState() == 2 || mediaControl.getPlayState() == 0){
				try {
					mediaControl.play();			
				} catch (StorageException e) {
					Logger.getInstance().error(
							"ui.sideBar",this.getClass().getName(),"keyPressed","Error calling mediaControl.play()");
					e.printStackTrace();
				} 
				return true;
			}if(mediaControl.getPlayState() == 1){
				try {				
					mediaControl.pause();
				} catch (StorageException e) {
					Logger.getInstance().error(
							"ui.sideBar",this.getClass().getName(),"keyPressed","Error calling mediaControl.pause()");
					e.printStackTrace();
				}
				return true;
			}
		}
		// Left and right return false here and are handled on release and repeat instead.
		return false;
	}

	/**
	 * On a released key, a held seek is ended; otherwise a short action runs while ready.
	 */
	public boolean onKeyReleased(int keyCode)
	{
		int action=getGameAction(keyCode);
		if (action==Canvas.LEFT||action==Canvas.RIGHT)
		{
			// A held key means a repeat already started a rewind or fast-forward, so the release
			// calls play and resets the flags. A tap with no repeat leaves keyHeld false and ready
			// true, so the release runs previous or next instead.
			if (keyHeld) {
				try {
					mediaControl.play();
				} catch (StorageException e) {
					Logger.getInstance().error(
							"ui.sideBar",this.getClass().getName(),"keyReleased","Error calling mediaControl.play()");
					e.printStackTrace();
				} 
				keyHeld=false;
				ready=true;
			} else
			{
				if (ready)
				{
					shortAction(action);	
				}
			}
			return true;
		}
		else
			return false;
	}

	/**
	 * The first repeat starts a long action and blocks more until a release resets the flags. It
	 * always returns true, so repeats are always consumed.
	 */
	public boolean onKeyRepeated(int keyCode)
	{
		// While a long action is in progress (ready false), further repeats are swallowed without
		// any action.
		if (ready) {
			int action=getGameAction(keyCode);
			if (action==Canvas.LEFT||action==Canvas.RIGHT) {
				if (!keyHeld)
				{
					keyHeld=true;
					ready=false;
					longAction(keyCode);
				}
				return true;
			}	
		}
		return true;
	}
	
	public void setHighlighted(boolean active)
	{
		// The highlight is forwarded to the progress panel.
		super.setHighlighted(active);
		((ProgressItem)logic).setActive(active);
	}

	public void dispose()
	{
		// Removes the seek listener added in the constructor and disposes the panel.
		mediaControl.removeListener(this);
		((ProgressItem)logic).dispose();
	}
}
