/*
 * Checks the controls a race offers. # stops painting and key code -7 lets it go on, -6 or * opens
 * the race submenu, and the submenu's entries resume the race, open level selection, return to the
 * main menu or end the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RaceMenuTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();
	private final GameMenuCanvas menu=midlet.menuCanvas;

	/** A race on level 1, then * for its submenu, then key 8 steps down to entry. */
	private void submenuEntry(int entry)
	{
		Phone.race(1);
		Phone.press(Canvas.KEY_STAR);
		assertSame(menu, Phone.current());
		assertEquals("submenu", menu.screen);
		for(int i=0; i<entry; i++)
			Phone.press(Canvas.KEY_NUM8);
		Phone.press(Phone.joystick(Canvas.FIRE));
	}

	@Test
	public void hashPausesAndResumesAndTheSubmenuEntriesDoTheirJobs() throws Exception
	{
		final RaceCanvas race=Phone.race(1);
		Phone.frames(race, 2);
		Phone.press(Canvas.KEY_POUND);
		int pausedAt=race.frameCount;
		// A sleep rather than a wait on frames: a paused race paints none, so its count must stay
		// put.
		Thread.sleep(300);
		assertEquals(pausedAt, race.frameCount);
		// Key code -7 lets the race paint frames again.
		Phone.press(-7);
		Phone.frames(race, 2);

		// Key code -6 during the race opens the submenu at its first entry.
		Phone.press(-6);
		assertEquals("submenu", menu.screen);
		assertEquals(0, menu.selectedIndex);
		int left=race.frameCount;
		Phone.press(Phone.joystick(Canvas.FIRE));
		assertSame(race, Phone.current());
		Phone.frames(race, 2);
		assertTrue(race.frameCount>left);

		submenuEntry(1);
		assertSame(menu, Phone.current());
		assertEquals("levelselection", menu.screen);
		assertEquals(0, menu.levelIndex);

		submenuEntry(2);
		assertEquals("menu", menu.screen);
		assertEquals(0, menu.selectedIndex);

		Phone.race(1);
		Phone.press(Canvas.KEY_STAR);
		// Key 2 from the top entry selects the entry that ends the MIDlet.
		Phone.press(Canvas.KEY_NUM2);
		Phone.pressToEnd(Phone.joystick(Canvas.FIRE));
	}
}
