import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
	@Test
	public void fireOnExitEndsTheMidlet()
	{
		final SupaRacer_N128x128 midlet=Phone.boot();
		Phone.between(() -> midlet.menuCanvas.screen="menu");
		Phone.press(Phone.joystick(Canvas.UP));
		Phone.display.keyPressed(Phone.joystick(Canvas.FIRE));
		Phone.waitFor("EXIT to end the MIDlet", () -> MIDletBridge.getCurrentMIDlet()!=midlet);
	}
}
