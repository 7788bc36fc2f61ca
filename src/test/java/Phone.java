import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;
import org.microemu.app.Headless;

/**
 * Test helper: boots the real MIDlet in MicroEmulator's headless host, where its RepaintThread
 * keeps painting the current canvas, and presses keys on the phone's display.
 */
final class Phone
{
	interface Condition
	{
		boolean holds();
	}

	static SupaRacer_N128x128 midlet;
	static DisplayAccess display;

	/** Starts the MIDlet, as the phone does, and returns it once its first screen is current. */
	static SupaRacer_N128x128 boot(String rms)
	{
		// With the system class loader, the game's classes are the test's own, so static fields
		// such as ScoreStorage.level read here are the game's.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "SupaRacer_N128x128"});
		midlet=(SupaRacer_N128x128)MIDletBridge.getCurrentMIDlet();
		display=MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// Waits out the events that the start queued, so the first screen is current on return.
		settle();
		return midlet;
	}

	static SupaRacer_N128x128 boot()
	{
		return boot("memory");
	}

	/** Runs r on the display's event thread, between two frames, and waits up to 10 s for it. */
	static void between(final Runnable r)
	{
		final boolean[] done=new boolean[1];
		// The lock is held before queueing, so the notify cannot come before the wait.
		synchronized(done)
		{
			midlet.display.callSerially(new Runnable()
			{
				public void run()
				{
					try
					{
						r.run();
					}
					finally
					{
						synchronized(done)
						{
							done[0]=true;
							done.notify();
						}
					}
				}
			});
			try
			{
				done.wait(10000);
			}
			catch(InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			// wait also returns on timeout, and only the flag tells the two apart.
			if(!done[0])
				throw new AssertionError("the display's event thread did not answer");
		}
	}

	/** Waits until the events put on the display so far, and those they put, have run. */
	static void settle()
	{
		between(new Runnable() { public void run() {} });
		// One round covers only the events queued before it. The second catches the events that
		// those queued.
		between(new Runnable() { public void run() {} });
	}

	static Displayable current()
	{
		settle();
		return display.getCurrent();
	}

	/** Presses and releases a key, as a tap on the phone does. */
	static void press(int keyCode)
	{
		// Both are sent before settling, so the game handles a full tap.
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		settle();
	}

	/** Presses a key that ends the MIDlet, and waits until the phone has left it. */
	static void pressToEnd(int keyCode)
	{
		final Object ended=midlet;
		// No release and no settle follow. The wait watches the bridge's current MIDlet change,
		// not the display's events.
		display.keyPressed(keyCode);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet()!=ended);
	}

	/** Chooses the current form's command with this label, as its soft key does. */
	static void command(String label)
	{
		Vector<?> shown=display.getCurrentUI().getCommandsUI();
		for(int i=0; i<shown.size(); i++)
		{
			Command command=((CommandUI)shown.elementAt(i)).getCommand();
			// Labels must match exactly, and the first match is chosen.
			if(command.getLabel().equals(label))
			{
				display.commandAction(command, display.getCurrent());
				settle();
				return;
			}
		}
		throw new AssertionError("no "+label+" command on the form");
	}

	/** The key code that the phone's joystick sends for a game action. */
	static int joystick(int gameAction)
	{
		// The canvas is asked because the code for a game action differs from phone to phone.
		return midlet.menuCanvas.getKeyCode(gameAction);
	}

	/** Waits up to 20 seconds of painted frames for c to hold, and fails with what otherwise. */
	static void waitFor(String what, Condition c)
	{
		// c runs on this thread, not the event thread, and is polled every 10 ms against the wall
		// clock.
		long end=System.currentTimeMillis()+20000;
		while(!c.holds())
		{
			if(System.currentTimeMillis()>end)
				throw new AssertionError("timed out waiting for "+what);
			try
			{
				Thread.sleep(10);
			}
			catch(InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts a race on level from its story page, with fire, as the player does. */
	static RaceCanvas race(final int level)
	{
		between(() -> {
			// the game sets started whenever it leaves a race for a menu page itself
			midlet.started=true;
			midlet.menuCanvas.screen="leveltext";
			midlet.gameCanvas.level=level;
			// The menu is shown even when a race is current, so fire reaches the story page.
			midlet.display.setCurrent(midlet.menuCanvas);
		});
		press(joystick(Canvas.FIRE));
		// current() settles first, so a setCurrent made by fire's handler has taken effect.
		if(current()!=midlet.gameCanvas)
			throw new AssertionError("fire on the story page did not start the race");
		return midlet.gameCanvas;
	}

	/** Lets the race paint n more frames. */
	static void frames(final RaceCanvas race, int n)
	{
		final int from=race.frameCount;
		// n counts from the frame seen on entry, not from zero.
		waitFor(n+" frames", () -> race.frameCount>=from+n);
	}

	/** Puts the race just short of the finish, 42000 pixels on, where driving would bring it. */
	static void nearTheFinish(final RaceCanvas race)
	{
		// -41990 leaves the race 10 pixels short of 42000.
		between(() -> set(race, "scrollX", -41990));
	}

	/** Takes the player's last health point, which leaves it too slow to outrun the chaser. */
	static void outOfHealth(final RaceCanvas race)
	{
		between(() -> race.health=0);
	}

	/** Reads a private field of the game's, for state that nothing else shows. */
	static Object get(Object owner, String name)
	{
		try
		{
			// getDeclaredField looks only at the owner's own class, not at its superclasses.
			Field field=owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// Primitive fields come back boxed, as Integer or Boolean.
			return field.get(owner);
		}
		catch(ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Sets a private field of the game's to where play would bring it. */
	static void set(Object owner, String name, Object value)
	{
		try
		{
			Field field=owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// A boxed value is unboxed for a primitive field. A wrong type throws
			// IllegalArgumentException, which this catch does not cover.
			field.set(owner, value);
		}
		catch(ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}
}
