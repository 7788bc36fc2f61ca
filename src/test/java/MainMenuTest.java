/*
 * Drives the main menu with the joystick and with keys 2 and 8, checking that its five entries
 * wrap at both ends. It then opens the last three pages with fire and leaves each with #, which
 * returns to the menu on the entry that opened it.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainMenuTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();
	private final GameMenuCanvas menu=midlet.menuCanvas;

	@Test
	public void joystickAndKeysTwoAndEightMoveAndWrapAndFireOpensPagesThatHashLeaves()
	{
		Phone.waitFor("the intro", () -> menu.screen.equals("intro"));
		Phone.press(Phone.joystick(Canvas.FIRE));
		int[][] upAndDown={{Phone.joystick(Canvas.UP), Phone.joystick(Canvas.DOWN)}, {Canvas.KEY_NUM2, Canvas.KEY_NUM8}};
		for(int[] keys : upAndDown)
		{
			assertEquals(0, menu.selectedIndex);
			Phone.press(keys[0]);
			// Up from entry 0 wraps to the last of five entries, 4.
			assertEquals(4, menu.selectedIndex);
			Phone.press(keys[1]);
			assertEquals(0, menu.selectedIndex);
			Phone.press(keys[1]);
			assertEquals(1, menu.selectedIndex);
			// Back up to 0, so the second pair of keys starts where the first did.
			Phone.press(keys[0]);
		}

		String[] pages={"instruction", "topscore", "about"};
		for(int i=0; i<pages.length; i++)
		{
			// The selection is 0 after the loop above, so pass i steps to entry i+1 and # must
			// leave it there.
			Phone.press(Canvas.KEY_NUM8);
			Phone.press(Phone.joystick(Canvas.FIRE));
			assertEquals(pages[i], menu.screen);
			Phone.press(Canvas.KEY_POUND);
			assertEquals("menu", menu.screen);
			assertEquals(i+1, menu.selectedIndex);
		}
	}
}
