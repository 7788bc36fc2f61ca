/*
 * A form that asks for a name of up to 8 characters to go with the race score. Pressing OK with an
 * empty name shows a one-second error alert and then returns to this form. Otherwise OK stores the
 * score under that name and saves the table. Both OK and Cancel reset the menu's selection and
 * level index and return to its "menu" screen.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener
{
	private SupaRacer_N128x128 game;
	private TextField nameField;
	private Command okCommand;
	private Command cancelCommand;

	private Alert alert;

	TopScoreForm(SupaRacer_N128x128 game)
	{
		super("Top Score");
		this.game=game;
		alert=new Alert("Top Score");
		alert.setString("Please enter your name.");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(1000);
		nameField=new TextField("Enter your name", "", 8, 0);
		okCommand=new Command("OK", Command.OK, 1);
		cancelCommand=new Command("Cancel",Command.CANCEL ,1);
		append(nameField);
		this.addCommand(okCommand);
		addCommand(cancelCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command com,Displayable dis)
	{
		if(com==okCommand)
		{
			if(nameField.getString().equals(""))
			{
				game.display.setCurrent(alert,this);
			}
			else
			{
				// Index 5 is the last slot, so after a save has sorted the arrays it holds the
				// lowest score; saveScores then sorts the new entry into place. Example:
				// {90,70,50,40,20,10} with a new 60 becomes {90,70,60,50,40,20}.
				ScoreStorage.playerScores[5] = game.gameCanvas.score;
				ScoreStorage.playerNames[5] = nameField.getString();
				ScoreStorage.saveScores(ScoreStorage.playerNames, ScoreStorage.playerScores);
				nameField=null;
				okCommand=null;		
				game.menuCanvas.selectedIndex=0;
				game.menuCanvas.levelIndex=0;
				game.menuCanvas.screen="menu";
				game.display.setCurrent(game.menuCanvas);
			}
		}
		else if(com==cancelCommand)
		{
			okCommand=null;
			cancelCommand=null;
			nameField=null;
			game.menuCanvas.selectedIndex=0;
			game.menuCanvas.levelIndex=0;
			game.menuCanvas.screen="menu";
			game.display.setCurrent(game.menuCanvas);
		}

	}
} // end of class
