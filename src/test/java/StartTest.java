/*
 * Boots the MIDlet and follows its first screens. The menu canvas is current on the loading page,
 * which gives way by itself to the intro, and fire there opens the main menu on its first entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest
{
	@Test
	public void loadingBarLeadsThroughTheIntroToTheMainMenuOnFire()
	{
		final SupaRacer_N128x128 midlet=Phone.boot();
		assertSame(midlet.menuCanvas, Phone.current());
		assertEquals("loading", midlet.menuCanvas.screen);
		Phone.waitFor("the intro", () -> midlet.menuCanvas.screen.equals("intro"));
		Phone.press(Phone.joystick(Canvas.FIRE));
		assertEquals("menu", midlet.menuCanvas.screen);
		assertEquals(0, midlet.menuCanvas.selectedIndex);
		assertSame(midlet.menuCanvas, Phone.current());
	}
}
