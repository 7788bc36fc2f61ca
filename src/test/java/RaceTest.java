/*
 * Tests race mechanics on a level 1 race: steering limits, obstacle waves that cost one health
 * point, the nitro canister's charge and speed, losing to the chaser and winning at the finish.
 * Each test moves state by setting fields on the event thread between frames. It then waits for
 * the frames the race paints to react.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RaceTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();
	/**
	 * JUnit builds a new instance for each test, so each test boots the MIDlet and starts its own
	 * race.
	 */
	private final RaceCanvas race=Phone.race(1);

	/** Steers with key held until the player rests at end, and returns where it rests. */
	private int steer(int key, final int end)
	{
		// Held without release, so the race goes on moving the player on each frame.
		Phone.display.keyPressed(key);
		Phone.waitFor("the player to reach y "+end, () -> race.playerY==end);
		// Five more frames show that the player rests at the limit rather than passing it.
		Phone.frames(race, 5);
		int rested=race.playerY;
		Phone.display.keyReleased(key);
		return rested;
	}

	/** Puts both obstacles of the current wave right in front of the player. */
	private void obstaclesOnThePlayer()
	{
		Phone.between(() -> {
			for(Pickup obstacle : race.obstacles)
			{
				// Both obstacles go to the same spot, so one frame can hit the whole wave.
				obstacle.x=race.playerX+race.speed;
				obstacle.y=race.playerY-6;
			}
		});
	}

	@Test
	public void steeringMovesThePlayerUpAndDownWithinTheRoad()
	{
		assertEquals(52, steer(Phone.joystick(Canvas.UP), 52));
		assertEquals(125, steer(Canvas.KEY_NUM8, 125));
	}

	@Test
	public void anObstacleWaveCostsOneHealthPointHoweverManyOfItAreHit()
	{
		assertEquals(4, race.health);
		obstaclesOnThePlayer();
		Phone.waitFor("both obstacles to be hit", () -> race.obstacles[0].collected && race.obstacles[1].collected);
		// Extra frames show that the wave's second hit takes no further point.
		Phone.frames(race, 3);
		assertEquals(3, race.health);

		// the wave scrolls past and the next one comes
		Phone.between(() -> race.obstacles[0].x=-400);
		Phone.waitFor("a new wave", () -> !race.obstacles[0].collected);
		obstaclesOnThePlayer();
		Phone.waitFor("the new wave to be hit", () -> race.obstacles[0].collected);
		assertEquals(2, race.health);
	}

	@Test
	public void aPickedUpNitroCanisterRunsOnFireAndDrains()
	{
		Phone.between(() -> {
			// Puts a canister right by the player, where the race picks it up on its own.
			Phone.set(race, "nitroSpawned", true);
			Phone.set(race, "nitroX", race.playerX+4);
			Phone.set(race, "nitroY", race.playerY-9);
		});
		Phone.waitFor("the canister to be picked up", () -> (Boolean)Phone.get(race, "nitroHeld"));
		// A picked-up canister holds 24 units of charge.
		assertEquals(24, Phone.get(race, "nitroCharge"));

		int fire=Phone.joystick(Canvas.FIRE);
		Phone.display.keyPressed(fire);
		Phone.waitFor("nitro", () -> race.nitroActive);
		Phone.frames(race, 2);
		// While nitro burns, speed rises from 10 to 18.
		assertEquals(18, race.speed);
		Phone.waitFor("the nitro to drain", () -> !race.nitroActive);
		// Holding fire drains all 24 units, and speed falls back to 10.
		assertEquals(0, Phone.get(race, "nitroCharge"));
		assertEquals(10, race.speed);
		Phone.display.keyReleased(fire);

		// With the charge at 0, fire no longer starts nitro.
		Phone.display.keyPressed(fire);
		Phone.frames(race, 2);
		assertFalse(race.nitroActive);
		Phone.display.keyReleased(fire);
	}

	@Test
	public void theChaserCatchesASlowPlayerAndTheRaceIsLost()
	{
		Phone.outOfHealth(race);
		Phone.waitFor("the race to end", () -> race.gameOver);
		assertTrue(race.lost);
		assertFalse(race.won);
	}

	@Test
	public void passingTheFinishWinsTheRace()
	{
		Phone.nearTheFinish(race);
		Phone.waitFor("the race to end", () -> race.gameOver);
		assertTrue(race.won);
		assertFalse(race.lost);
		// The end sequence keeps running after gameOver; its own private flag marks when it is
		// done.
		Phone.waitFor("the rider to leave", () -> (Boolean)Phone.get(race, "endMovieDone"));
	}
}
