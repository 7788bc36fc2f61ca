import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class KeyFiveTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();
	private final GameMenuCanvas menu=midlet.menuCanvas;

	/** Back on the main menu at its first entry, with no game started. */
	private void toMenu()
	{
		Phone.between(() -> {
			menu.screen="menu";
			menu.selectedIndex=0;
			midlet.gameCanvas.elapsed=0;
		});
	}

	/** Picks a main menu entry with key 8 from the top, presses key and names the page shown. */
	private String choose(int entry, int key)
	{
		toMenu();
		// Key 8 steps down one entry per press, so entry 0 takes none.
		for(int i=0; i<entry; i++)
			Phone.press(Canvas.KEY_NUM8);
		Phone.press(key);
		return menu.screen;
	}

	@Test
	public void keyFiveOnTheMainMenuOpensTheSamePagesAsFire()
	{
		String[] pages={"levelselection", "instruction", "topscore", "about"};
		for(int entry=0; entry<pages.length; entry++)
		{
			// Each page is opened twice from a fresh menu, once by fire and once by key 5, and
			// both must land on the same page.
			assertEquals(pages[entry], choose(entry, Phone.joystick(Canvas.FIRE)));
			assertEquals(pages[entry], choose(entry, Canvas.KEY_NUM5));
		}
		// Opening pages must leave this MIDlet running.
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		toMenu();
		// Key 2 from the first entry wraps to the last, where key 5 ends the MIDlet.
		Phone.press(Canvas.KEY_NUM2);
		Phone.pressToEnd(Canvas.KEY_NUM5);
	}
}
