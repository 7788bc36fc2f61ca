/*
 * The MIDlet entry point. It builds the display, the menu and race canvases and the repaint
 * thread, which other classes reach through its package fields. On start it loads the intro images
 * and the saved level, then shows the menu. Pausing switches the menu to its "submenu" screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SupaRacer_N128x128 extends MIDlet {

	Display display;
	GameMenuCanvas menuCanvas;
	private RepaintThread repaintThread;
	RaceCanvas gameCanvas;
	TopScoreForm topScoreForm;
	Image logoImage;
	Image introImage;
	boolean started=false;

	public SupaRacer_N128x128() {
		super();
		display=Display.getDisplay(this);
		menuCanvas=new GameMenuCanvas(this);
		menuCanvas.setFullScreenMode(true);
		repaintThread=new RepaintThread(this);
		gameCanvas=new RaceCanvas(this);
		gameCanvas.setFullScreenMode(true);
		new SubmitScoreForm(this);
	}

	public void startApp() {	

		try
		{
			logoImage=Image.createImage("/intro/logo.png");
			introImage=Image.createImage("/intro/intro.png");		
		}
		catch (Exception e)
		{
			// Missing images are only printed, so logoImage and introImage then stay null.
			System.out.println("Image Not Found"+e);
		}
		
		ScoreStorage.loadLevel();
		// Thread.start may only be called once, so startApp after a pause leaves the running
		// thread as it is.
		if(!repaintThread.isAlive())
			repaintThread.start();
		display.setCurrent(menuCanvas);
		
	}
	public void pauseApp()
	{
		System.out.println("#############################");
		menuCanvas.screen="submenu";
		display.setCurrent(menuCanvas);
	}

	public void destroyApp(boolean goingDown) {
		  
	}

}
