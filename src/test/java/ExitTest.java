/*
 * Checks that fire on the main menu, one step up from its current entry, ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitTest
{
	@Test
	public void fireOnExitEndsTheMidlet()
	{
		final SupaRacer_N128x128 midlet=Phone.boot();
		Phone.between(() -> midlet.menuCanvas.screen="menu");
		Phone.press(Phone.joystick(Canvas.UP));
		Phone.pressToEnd(Phone.joystick(Canvas.FIRE));
	}
}
