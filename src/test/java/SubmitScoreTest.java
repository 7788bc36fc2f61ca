/*
 * Checks sending a score from the top score page's form over HTTP. One test starts the scoreboard
 * stub as a separate Java process on a free port and points the HTTP proxy settings at it, so the
 * game's request reaches the stub under its own URL. The stub prints each query it gets, and the
 * test reads that back. The other test points the proxy at a port where nothing listens, and
 * checks the form's failure text and its remaining command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.device.ui.CommandUI;

public class SubmitScoreTest
{
	private final SupaRacer_N128x128 midlet=Phone.boot();

	private static int freePort() throws Exception
	{
		// Port 0 lets the system choose a free port; the socket closes at once, so the stub can
		// bind it.
		try(ServerSocket socket=new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	/** Sends the game's HTTP requests to port on this machine, as the README's start command does. */
	private static void proxyTo(int port)
	{
		// These are JVM-wide settings: every later HTTP request in this JVM goes through this
		// proxy until they are set again.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", ""+port);
	}

	/** From the main menu: TOP SCORE, then * on that page; returns the form shown. */
	private Form openSubmitForm()
	{
		Phone.between(() -> {
			midlet.menuCanvas.screen="menu";
			midlet.menuCanvas.selectedIndex=2;
			midlet.display.setCurrent(midlet.menuCanvas);
		});
		Phone.press(Canvas.KEY_NUM5);
		assertEquals("topscore", midlet.menuCanvas.screen);
		Phone.press(Canvas.KEY_STAR);
		return (Form)Phone.current();
	}

	/** The form's commands, as the phone's soft keys show them. */
	private static String commands()
	{
		String labels="";
		Vector<?> shown=Phone.display.getCurrentUI().getCommandsUI();
		for(int i=0; i<shown.size(); i++)
			labels+=((CommandUI)shown.elementAt(i)).getCommand().getLabel()+" ";
		return labels.trim();
	}

	@Test
	public void okDeliversTheScoreToTheScoreboardAndReturnsToTheMenu() throws Exception
	{
		int port=freePort();
		// Runs the stub as single-file source with this JVM's own java executable.
		Process scoreboard=new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ScoreboardStub.java", ""+port).redirectErrorStream(true).start();
		try
		{
			BufferedReader said=new BufferedReader(new InputStreamReader(scoreboard.getInputStream()));
			// readLine blocks until the server has started and printed its line, so no request is
			// sent before it listens.
			assertTrue(said.readLine().contains("listening on port "+port));
			proxyTo(port);
			// A distinct score to look for in the query the stub prints.
			midlet.gameCanvas.score=4321;
			openSubmitForm();
			assertEquals("OK Cancel", commands());
			Phone.command("OK");
			// Blocks until the stub prints the request it received.
			String got=said.readLine();
			assertTrue(got, got.startsWith("submitscore ") && got.contains("&score=4321&"));
			// The switch back to the menu may come after command returns, so it is waited for.
			Phone.waitFor("the menu", () -> Phone.current()==midlet.menuCanvas);
			assertEquals("menu", midlet.menuCanvas.screen);
		}
		finally
		{
			// Ends the stub even when an assertion fails, so it does not keep holding the port.
			scoreboard.destroy();
		}
	}

	@Test
	public void withNothingListeningTheFormSaysConnectionFailedAndKeepsOnlyCancel() throws Exception
	{
		// freePort has already closed its socket, so nothing listens on this port.
		proxyTo(freePort());
		final Form form=openSubmitForm();
		Phone.command("OK");
		Phone.waitFor("Connection Failed", () -> form.size()==1
				&& ((StringItem)form.get(0)).getText().startsWith("Connection Failed"));
		assertSame(form, Phone.current());
		// OK is gone after the failure; only Cancel remains.
		assertEquals("Cancel", commands());
		Phone.command("Cancel");
		assertSame(midlet.menuCanvas, Phone.current());
		assertEquals("menu", midlet.menuCanvas.screen);
	}
}
