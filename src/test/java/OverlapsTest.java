/*
 * Pins down RaceCanvas.overlaps, whose boxes are x, y, width, height. A hit counts only when a
 * corner or the centre of the second box lies strictly inside the first.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The collision rule that obstacles, opponents, snow and nitro all rest on. */
public class OverlapsTest
{
	@Test
	public void aCornerOrTheCentreStrictlyInsideTheFirstBoxIsAHit()
	{
		// first box: x 10..30, y 10..20
		assertTrue(RaceCanvas.overlaps(10, 10, 20, 10, 12, 12, 50, 50));
		// Only the top-right corner, at 12,12, lands inside.
		assertTrue(RaceCanvas.overlaps(10, 10, 20, 10, 0, 12, 12, 50));
		// Only the bottom-right corner, at 12,12, lands inside.
		assertTrue(RaceCanvas.overlaps(10, 10, 20, 10, 0, 0, 12, 12));
		// Only the bottom-left corner, at 12,12, lands inside.
		assertTrue(RaceCanvas.overlaps(10, 10, 20, 10, 12, 0, 50, 12));
		// All four corners are outside; the centre at 20,15 is inside.
		assertTrue(RaceCanvas.overlaps(10, 10, 20, 10, 0, 0, 40, 30));

		// The top-left corner 30,20 lies exactly on the far corner.
		assertFalse("edges do not count", RaceCanvas.overlaps(10, 10, 20, 10, 30, 20, 5, 5));
		// The bottom-right corner 10,10 lies exactly on the near corner.
		assertFalse("edges do not count", RaceCanvas.overlaps(10, 10, 20, 10, 5, 5, 5, 5));
		assertFalse(RaceCanvas.overlaps(10, 10, 20, 10, 40, 12, 5, 5));
		// Centre 50,50 and every corner lie outside, though this box covers the first.
		assertFalse("only corners and centre are looked at", RaceCanvas.overlaps(10, 10, 20, 10, 0, 0, 100, 100));
	}
}
