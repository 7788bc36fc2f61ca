import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LevelSaveTest
{
	@Test
	public void theUnlockedLevelIsSavedAndOfferedWhenTheMidletStartsAgain() throws Exception
	{
		// record stores kept in files, under a home of this test's own
		System.setProperty("user.home", Files.createTempDirectory("phone").toString());
		// The file store keeps the records across both boots, unlike the memory store that the
		// plain boot uses.
		final SupaRacer_N128x128 first=Phone.boot("file");
		assertEquals(1, ScoreStorage.level);
		final RaceCanvas race=Phone.race(1);
		Phone.nearTheFinish(race);
		Phone.waitFor("the win", () -> race.won);
		// Key 5 after the win has already saved level 2, before any menu page.
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(2, ScoreStorage.level);

		Phone.between(() -> first.menuCanvas.screen="menu");
		Phone.press(Canvas.KEY_NUM2);
		Phone.pressToEnd(Canvas.KEY_NUM5);

		// a new start of the program begins with the class as it is written
		ScoreStorage.level=1;
		// With the field reset, only the saved record can bring level back to 2.
		SupaRacer_N128x128 second=Phone.boot("file");
		assertNotSame(first, second);
		assertEquals(2, ScoreStorage.level);
		Phone.between(() -> second.menuCanvas.screen="menu");
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("levelselection", second.menuCanvas.screen);
		// With two levels unlocked, key 8 moves to the second entry.
		Phone.press(Canvas.KEY_NUM8);
		assertEquals(1, second.menuCanvas.levelIndex);
	}
}
