/*
 * Starts a race from the intro with four presses of key 5, then pauses and restarts the MIDlet
 * through the emulator. It checks that the race gives way to the menu canvas's submenu and that
 * the menu keeps painting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class ResumeTest
{
	private static int menuFrames(GameMenuCanvas menu)
	{
		// frameCounter is private, so it is read by reflection.
		return (Integer)Phone.get(menu, "frameCounter");
	}

	@Test
	public void pauseAndResumeShowTheSubmenuAndKeepRepainting() throws Exception
	{
		final SupaRacer_N128x128 midlet=Phone.boot();
		final GameMenuCanvas menu=midlet.menuCanvas;
		Phone.waitFor("the intro", () -> menu.screen.equals("intro"));
		// Key 5 four times: intro to menu, level selection, story page, race.
		Phone.press(Canvas.KEY_NUM5);
		Phone.press(Canvas.KEY_NUM5);
		Phone.press(Canvas.KEY_NUM5);
		Phone.press(Canvas.KEY_NUM5);
		assertSame(midlet.gameCanvas, Phone.current());

		MIDletAccess access=MIDletBridge.getMIDletAccess(midlet);
		access.pauseApp();
		access.startApp();
		assertSame(menu, Phone.current());
		assertEquals("submenu", menu.screen);
		final int frames=menuFrames(menu);
		// More than five new frames show that painting goes on after startApp.
		Phone.waitFor("the menu to be repainted", () -> menuFrames(menu)>frames+5);
	}
}
