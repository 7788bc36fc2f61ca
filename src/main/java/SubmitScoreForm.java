/*
 * A form that sends the race score to a web scoreboard over HTTP. Pressing OK starts a background
 * thread running run(). It clears the form, shows the submitted fields, builds a GET query with
 * game.gameCanvas.score and opens the connection. A 200 reply returns to the menu; anything else
 * shows "Connection Failed" and leaves the form up with only Cancel. The connection is closed in
 * finally, however the thread ends.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class SubmitScoreForm extends Form implements Runnable, CommandListener
{
	private SupaRacer_N128x128 game;

	private Command okCommand;
	private Command cancelCommand;

	private Thread submitThread;

	private HttpConnection httpConn ;

	private Alert alert;

	SubmitScoreForm(SupaRacer_N128x128 game)
	{
		super("Submit Points");
		this.game=game;
		alert=new Alert("Submit Points");
		alert.setString("Please enter mandatory fields marked with '*'.");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(1000);
		okCommand=new Command("OK", Command.OK, 1);
		cancelCommand=new Command("Cancel",Command.CANCEL ,2);
		this.addCommand(okCommand);
		addCommand(cancelCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command com,Displayable dis)
	{
		if(com==okCommand)
		{
			// The network call runs off the UI thread. OK is removed afterwards so that it cannot
			// start a second submission.
			submitThread = new Thread(this);
			submitThread.start();
			removeCommand(okCommand);
		}
		else if(com==cancelCommand)
		{
			okCommand=null;
			cancelCommand=null;
			game.menuCanvas.screen="menu";
			game.menuCanvas.selectedIndex=0;
			game.display.setCurrent(game.menuCanvas);
		}


	}


	public final void run()
	{
		try
		{
			String url = "";
			System.out.println(this.size());
			// Deleting from the last item empties the form without the remaining indices shifting.
			while(this.size()>0)
				this.delete(this.size()-1);
			this.append("\n"+"submitting your score...");
				this.append( "\n"+"Nick " + null +"\n" +
				"Score " + (game.gameCanvas.score)+ "\n" +
				"e-mail Address " +  null + "\n" +
				"Country " + null +"\n" );

        		// Build request url
	        	url = "http://www.scoreboard.example/hof/submitscore.asp?game=MyPingoo&" + 
				"name=" +null+
				"&score=" +  (game.gameCanvas.score) + "&series=M3" +
				"&email=" + null+ "&country=" + null;

	        	// Get connection
			httpConn = (HttpConnection) Connector.open(url);
        		System.out.println("Connection accepted "+ httpConn);

      			// Asking for the response code makes the connection send the request, and throws
      			// when it cannot be sent; an answer other than 200 fails the submission as well.
      			if(httpConn.getResponseCode() != HttpConnection.HTTP_OK)
      				throw new IOException("HTTP " + httpConn.getResponseCode());
			
			// Success path: the form is cleared, its commands are dropped and the menu screen is
			// shown.
			while(this.size()>0)
				this.delete(this.size()-1);
			
			removeCommand(okCommand);
			okCommand=null;
			cancelCommand=null;
			game.menuCanvas.screen = "menu";
			game.display.setCurrent(game.menuCanvas);
			

		}

        	catch(Exception _e)
		{
			System.out.println("Exception caught "+_e); 
			_e.printStackTrace();
			while(this.size()>0)
				this.delete(this.size()-1);
			// After a failure only Cancel remains, because OK was removed when it was pressed.
			this.append("Connection Failed\n");
			
        	}
		
		finally
		{
        		// Closes the connection whether the request succeeded or threw.
        		if(httpConn != null)
            			try
			{
				httpConn.close();
			}
			catch(Exception _e){}
		}
	}
} // end of class
