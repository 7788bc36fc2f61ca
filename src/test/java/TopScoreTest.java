/*
 * Works on the stored table of six names and scores through ScoreStorage. The top score page loads
 * the table sorted from high to low. A finished game whose score beats one of the first five asks
 * for a name and inserts it in order, pushing lower entries down; a lower score leaves the table
 * as it was.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class TopScoreTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();

	private static void store(String[] names, int[] scores)
	{
		// Saved on the event thread, between frames, so no paint reads the table halfway through a
		// save.
		Phone.between(() -> ScoreStorage.saveScores(names, scores));
	}

	private static int[] storedScores()
	{
		String[] names=new String[6];
		int[] scores=new int[6];
		ScoreStorage.loadScores(names, scores);
		return scores;
	}

	/** A finished race with this score: fire on the lost page finishes it. */
	private void finishWith(final int score)
	{
		// Sets the score and shows the lost page directly, without a race; key 5 then finishes the
		// game.
		Phone.between(() -> {
			midlet.gameCanvas.score=score;
			midlet.menuCanvas.screen="gameunsuccess";
			midlet.display.setCurrent(midlet.menuCanvas);
		});
		Phone.press(Canvas.KEY_NUM5);
	}

	@Test
	public void topScorePageListsTheStoredTable()
	{
		// Stored unsorted, so what gets checked is the page's own sort.
		store(new String[] {"Ann", "Bob", "Cid", "Dan", "Eve", "Fay"}, new int[] {10, 60, 30, 50, 20, 40});
		Phone.between(() -> {
			midlet.menuCanvas.screen="menu";
			midlet.menuCanvas.selectedIndex=2;
		});
		Phone.press(Phone.joystick(Canvas.FIRE));
		assertEquals("topscore", midlet.menuCanvas.screen);
		// The table is loaded once the page is shown, so the test waits for the top score to
		// appear.
		Phone.waitFor("the page to load the table", () -> ScoreStorage.playerScores[0]==60);
		assertArrayEquals(new String[] {"Bob", "Dan", "Fay", "Cid", "Eve", "Ann"}, ScoreStorage.playerNames);
		assertArrayEquals(new int[] {60, 50, 40, 30, 20, 10}, ScoreStorage.playerScores);
	}

	@Test
	public void aScoreThatBeatsOneOfTheFiveAsksForANameAndSavesItInOrder()
	{
		// 250 falls between 300 and 200, so it belongs at index 3.
		store(new String[] {"Ann", "Bob", "Cid", "Dan", "Eve", "Fay"}, new int[] {500, 400, 300, 200, 100, 0});
		finishWith(250);
		final Form form=(Form)Phone.current();
		// OK with the field as first shown brings up an Alert, which then gives way to the form.
		Phone.command("OK");
		assertTrue(Phone.current() instanceof Alert);
		Phone.waitFor("the alert to give way to the form", () -> Phone.current()==form);

		((TextField)form.get(0)).setString("Zed");
		Phone.command("OK");
		assertSame(midlet.menuCanvas, Phone.current());
		assertEquals("menu", midlet.menuCanvas.screen);
		// Zed's 250 goes in at index 3 and the rest move down; Fay's 0 drops off the end.
		assertArrayEquals(new int[] {500, 400, 300, 250, 200, 100}, storedScores());
		assertEquals("Zed", ScoreStorage.playerNames[3]);
		assertEquals("Eve", ScoreStorage.playerNames[5]);
	}

	@Test
	public void aScoreBelowTheFiveGoesStraightToTheMenu()
	{
		store(new String[] {"Ann", "Bob", "Cid", "Dan", "Eve", "Fay"}, new int[] {500, 400, 300, 200, 100, 0});
		// 100 only equals the fifth score, which does not count as beating it.
		finishWith(100);
		assertSame(midlet.menuCanvas, Phone.current());
		assertEquals("menu", midlet.menuCanvas.screen);
		assertArrayEquals(new int[] {500, 400, 300, 200, 100, 0}, storedScores());
	}
}
