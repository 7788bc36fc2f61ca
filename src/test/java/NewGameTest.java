/*
 * With two levels unlocked, fire on the first main menu entry opens level selection. There, down
 * and key 8 step and wrap through the levels and key 2 steps back. Fire then shows the chosen
 * level's story page on the menu canvas, and fire again switches to the race canvas with its
 * banner up.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest
{
	@Test
	public void levelSelectionOffersTheUnlockedLevelsThenTheStoryThenTheRaceWithTheNews()
	{
		final SupaRacer_N128x128 midlet=Phone.boot();
		final GameMenuCanvas menu=midlet.menuCanvas;
		Phone.between(() -> {
			// Changed on the event thread, so no frame is painted between the two assignments.
			ScoreStorage.level=2;
			menu.screen="menu";
		});
		Phone.press(Phone.joystick(Canvas.FIRE));
		assertEquals("levelselection", menu.screen);
		assertEquals(0, menu.levelIndex);
		Phone.press(Phone.joystick(Canvas.DOWN));
		assertEquals(1, menu.levelIndex);
		Phone.press(Canvas.KEY_NUM8);
		// Down from the second of two levels wraps back to index 0.
		assertEquals(0, menu.levelIndex);
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(1, menu.levelIndex);

		Phone.press(Phone.joystick(Canvas.FIRE));
		assertEquals("leveltext", menu.screen);
		// levelIndex 1 becomes level 2.
		assertEquals(2, midlet.gameCanvas.level);
		assertSame(menu, Phone.current());

		Phone.press(Phone.joystick(Canvas.FIRE));
		assertSame(midlet.gameCanvas, Phone.current());
		assertTrue(midlet.gameCanvas.bannerActive);
		assertEquals(2, midlet.gameCanvas.level);
	}
}
