/*
 * Ends races on purpose through Phone: a win by putting the race near the finish, a loss by taking
 * the last health point. It then checks what fire or key 5 shows next, and how score, level and
 * the stored level change. The last test plays a whole game to a loss from the main menu and fills
 * the score table so that game does not qualify. It then checks that the menu's first entry starts
 * over.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RaceEndTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();
	private final GameMenuCanvas menu=midlet.menuCanvas;

	/**
	 * Waits on the race's own won flag, which changes while frames are painted, not on a page
	 * change.
	 */
	private RaceCanvas won(int level)
	{
		final RaceCanvas race=Phone.race(level);
		Phone.nearTheFinish(race);
		Phone.waitFor("the win", () -> race.won);
		return race;
	}

	private RaceCanvas lost(int level)
	{
		final RaceCanvas race=Phone.race(level);
		Phone.outOfHealth(race);
		Phone.waitFor("the loss", () -> race.lost);
		return race;
	}

	@Test
	public void fireAfterAWinShowsTheScorecardAddsTheBonusAndGoesOnToTheNextStory()
	{
		RaceCanvas race=won(1);
		// A round score set before fire, so the bonus can be checked as an exact sum.
		race.score=1000;
		Phone.press(Phone.joystick(Canvas.FIRE));
		assertSame(menu, Phone.current());
		assertEquals("scorecard", menu.screen);
		// For example, milestone 1, raceTime 10 and health 4 give 300+200+400=900.
		assertEquals(300*race.milestone+20*race.raceTime+100*race.health, race.roundBonus);
		assertEquals(1000+race.roundBonus, race.score);
		// Winning level 1 moves both the race's level and the stored unlocked level on to 2.
		assertEquals(2, race.level);
		assertEquals(2, ScoreStorage.level);

		Phone.press(Canvas.KEY_NUM5);
		assertEquals("leveltext", menu.screen);
		Phone.press(Canvas.KEY_NUM5);
		assertSame(race, Phone.current());
		assertEquals(2, race.level);
	}

	@Test
	public void aWinOnLevelThreeShowsGameSuccess()
	{
		// A win on level 3 leads to gamesuccess rather than the scorecard.
		won(3);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("gamesuccess", menu.screen);
	}

	@Test
	public void fireAfterALossShowsTheLostPageAndThenFinishesTheRace()
	{
		RaceCanvas race=lost(2);
		race.score=0;
		Phone.press(Phone.joystick(Canvas.FIRE));
		assertSame(menu, Phone.current());
		assertEquals("gameunsuccess", menu.screen);
		// Fire on the lost page still adds points to a score that was set to 0.
		assertTrue(race.score>0);
		Phone.press(Phone.joystick(Canvas.FIRE));
		assertEquals(1, race.stage);
		assertTrue(Phone.current() instanceof TopScoreForm);
	}

	@Test
	public void playAgainAfterAFinishedGameStartsOverFromLevelOneWithNoScore()
	{
		final RaceCanvas race=midlet.gameCanvas;
		Phone.between(() -> {
			menu.screen="menu";
			menu.selectedIndex=0;
			race.elapsed=0;
			race.score=0;
		});
		// From entry 0 with elapsed 0, key 5 opens level selection, then the story page, then the
		// race.
		Phone.press(Canvas.KEY_NUM5);
		Phone.press(Canvas.KEY_NUM5);
		Phone.press(Canvas.KEY_NUM5);
		Phone.outOfHealth(race);
		Phone.waitFor("the loss", () -> race.lost);
		Phone.press(Canvas.KEY_NUM5);
		// Five scores of 9999 fill the top five above this game's score, so key 5 goes to the menu
		// without asking for a name.
		Phone.between(() -> ScoreStorage.saveScores(new String[] {"A", "B", "C", "D", "E", "F"}, new int[] {9999, 9999, 9999, 9999, 9999, 0}));
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("menu", menu.screen);
		// The label is private and read by reflection; it is waited for because it may change only
		// on a later frame.
		Phone.waitFor("the menu's first entry to read Play Again", () -> ((String[])Phone.get(menu, "mainMenuItems"))[0].equals("Play Again"));

		Phone.press(Phone.joystick(Canvas.FIRE));
		assertEquals("levelselection", menu.screen);
		// Play Again resets the level to 1 and both score and stage to 0.
		assertEquals(1, race.level);
		assertEquals(0, race.score);
		assertEquals(0, race.stage);
	}
}
