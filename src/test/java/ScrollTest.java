import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ScrollTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();
	private final GameMenuCanvas menu=midlet.menuCanvas;

	/** Holds key down while frames are painted until the offset rests, and returns it. */
	private int scrollWhileHolding(int key, final int end)
	{
		Phone.display.keyPressed(key);
		Phone.waitFor("the text to scroll to "+end, () -> menu.scrollOffset==end);
		int frames=(Integer)Phone.get(menu, "frameCounter");
		// Five frames after reaching end, the offset must not have moved.
		Phone.waitFor("more frames", () -> (Integer)Phone.get(menu, "frameCounter")>frames+5);
		int rested=menu.scrollOffset;
		Phone.display.keyReleased(key);
		Phone.settle();
		return rested;
	}

	@Test
	public void instructionsAndAboutScrollDownToTheirEndAndBackUpToTheTop()
	{
		Phone.waitFor("the intro", () -> menu.screen.equals("intro"));
		// Key 5 on the intro opens the main menu.
		Phone.press(Canvas.KEY_NUM5);
		// Entries 1 and 3 are the instruction and about pages.
		for(int entry=1; entry<=3; entry+=2)
		{
			final int page=entry;
			Phone.between(() -> {
				menu.screen="menu";
				menu.selectedIndex=page;
			});
			Phone.press(Phone.joystick(Canvas.FIRE));
			assertEquals(0, menu.scrollOffset);
			// five lines from y 43, 15 apart, end at 118; the window ends at 93
			assertEquals(-25, scrollWhileHolding(Phone.joystick(Canvas.DOWN), -25));
			// Key 2 scrolls back up and stops at 0.
			assertEquals(0, scrollWhileHolding(Canvas.KEY_NUM2, 0));
		}
	}
}
