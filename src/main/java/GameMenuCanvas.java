/*
 * Draws and drives a 128x128 menu flow for a racing game: a loading bar, an intro, a main menu and
 * an in-game submenu, instructions, top scores, an about page, level selection, per-level story
 * text and end-of-race score panels. The String field screen picks which branch paint draws and
 * which branch the key handlers take, so a screen change shows on the next paint. keyPressed moves
 * the selection indexes, sets a scroll direction, changes screen or hands the display to
 * midlet.gameCanvas. keyReleased clears the scroll direction, and paint applies scrolling one
 * 5-pixel step per frame. Scores and bonuses come from midlet.gameCanvas fields and ScoreStorage,
 * read at draw time.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Menu system canvas for managing game menus, UI navigation, and loading screens
public final class GameMenuCanvas extends Canvas implements Runnable
{
	
	/**
	 * Owning MIDlet. It gives access to the display, the shared logo and intro images and
	 * midlet.gameCanvas, whose fields decide the menu labels and the score panel values.
	 */
	private SupaRacer_N128x128 midlet;
	/**
	 * Every paint and key branch compares this against literal strings. A value that matches no
	 * branch draws only the white fill and the blue borders, and the key handlers then ignore it.
	 */
	String screen = "loading";
	/**
	 * One index serves both the main menu and the submenu, so it is reset to 0 whenever the main
	 * menu is entered from the intro or the submenu.
	 */
	int selectedIndex = 0;
	/**
	 * Width in pixels of the loading bar. It grows by 2 on each paint, and the screen switches to
	 * intro once it reaches 110.
	 */
	private int loadProgress = 0;
	/**
	 * Pixel shift of scrolling text. 0 shows the first lines. It moves only in steps of 5 and
	 * stays at or below 0, down to the point where the last line reaches the bottom of the text
	 * window.
	 */
	int scrollOffset;
	/**
	 * 0 means not scrolling, 1 scrolls up toward offset 0 and 2 scrolls down. Key press sets it,
	 * key release clears it, and paint applies it each frame.
	 */
	private int scrollDirection = 0;
	/**
	 * Incremented once per paint. Blinking prompts and arrows are timed from it with modulo tests.
	 */
	private int frameCounter = 0;
	/**
	 * Selected level row, 0-based. The key handlers keep it within 0..ScoreStorage.level-1, and
	 * the game is given levelIndex+1 as its level number.
	 */
	int levelIndex = 0;
	int elapsed;
	/**
	 * run sets this and FIRE or 5 on leveltext clears it. The leveltext branch of paint starts a
	 * new thread whenever it is false.
	 */
	private boolean threadRunning;
	
	private Image arrowUpImage, arrowDownImage, menuBackgroundImage;
	/**
	 * Entry 0 is overwritten in paint with Continue or Play Again depending on game state, and
	 * nothing here sets it back to START GAME.
	 */
	private String[] mainMenuItems = {"START GAME", "INSTRUCTIONS", "TOP SCORE", "ABOUT", "EXIT"};
	private String[] subMenuItems = {"Continue", "New Game", "Menu", "Exit"};
	private String[] levelNames = {"Bike Chase", "Car Chase", "Snowy Chase"};
	private String[] currentText;
	
	/**
	 * Text blocks are drawn one entry per line, 15 pixels apart, inside a window that shows about
	 * four lines. Any block longer than that is reached by scrolling with UP/DOWN or 2/8.
	 */
	private String[] instructionText = {
										"Use 2,8 or",
										"joystick to",
										"drive around.",
										"Fire/5: To use",
										"Nitro"
										};
	
	/**
	 * Shown on leveltext when gameCanvas.level is 1. The car and snow stories map to levels 2 and
	 * 3.
	 */
	private String[] bikeStoryText = {
										"A Dispute",
										"between some",
										"members of",
										"SUPA RACER",
										"gang erupted",
										"yesterday in",
										"shooting and a",
										"100km highway",
										"police chase.",
										"Then the bikes",
										"fired up pretty",
										"quickly and flew",
										"straight up the",
										"street...",
										"You are the 1",
										"of them. Keep",
										"speeding with",
										"your partner."
										};
	
	private String[] carStoryText = {
										"The SUPA RACERS",
										"merged onto the",
										"northbound 57",
										"Freeway,hitting",
										"the 60 Freeway",
										"interchange.",
										"Placentia",
										"officers were",
										"joined by units",
										"from the LA",
										"County Sheriff's",
										"Department as",
										"the driver",
										"zigzagged",
										"through",
										"residential",
										"streets in",
										"Los Angeles",
										"County."
										};
	
	private String[] snowStoryText = {
										
										"The Cops are ",
										"led on a high",
										"speed chase",
										"across north",
										"London by car",
										"thieves.....",
										"As snow causes",
										"chaos on the",
										"roads, Grant",
										"becomes furious",
										"with the",
										"Supa Racer."
										};
	
	private String[] aboutText = {
									"Visit us at ",
									"www.racing_",
									"appstudio",
									".example for",
									"more detail."
									};
	
	private String[] GSText = {
									"Retrieval of",
									"Global Scorecard",
									"will depend on ",
									"carrier networks",
									"and handset",
									"compatibility ."
										};
	
	
	private String[] submitText = {
									"Submit your",
									"score to compete",
									"with gamers all",
									"round the globe.",
									"( This feature",
									"will depend on",
									"carrier networks",
									"and handset",
									"compatibility . )",
											
									 };
	
	public final void showNotify()
	{
		try
		{
			System.out.println("images loaded");
		}
		catch(Exception e)
		{
			System.out.println("Exception caught " +e);
		}
		
	
	}
	
	 public final void hideNotify(){
		 
		
	 }
	
	
	/**
	 * Stores the midlet and loads the font and menu images once, so paint only draws already
	 * loaded resources.
	 */
	GameMenuCanvas(SupaRacer_N128x128 supaRacer_N128x128)
	{
	
		midlet = supaRacer_N128x128;
		
		// Font loading sits outside the try, so an image failure below does not skip it.
		BitmapFont.loadFont();
	
		// All image loads share one try. A failure on one file skips the loads after it and leaves
		// those fields null, and the constructor still returns normally.
		try
		{
			arrowUpImage = Image.createImage("/arrup.png");
			arrowDownImage = Image.createImage("/arrdown.png");
			menuBackgroundImage = Image.createImage("/intro/menu.png");
			
			Image.createImage("/img/lock.png");
								
			System.out.println("images loaded");
		}
		catch(Exception e)
		{
			System.out.println("Exception caught " +e);
		}
		

	}

	/**
	 * Only sets threadRunning. The leveltext branch of paint checks this flag before starting a
	 * thread.
	 */
	public final void run() {	
		threadRunning = true;
		
	};
	
	/**
	 * Clears to white and counts the frame, then draws the branch that matches screen. Several
	 * branches also change state as they draw: the loading progress, the screen switch to intro
	 * and the scroll offset. The pace of those changes therefore follows how often paint is
	 * called.
	 */
	public final void paint(Graphics graphics)
	{
		graphics.setColor(255, 255, 255);
		graphics.fillRect(0, 0, 128, 128);
		
		frameCounter++;
		if(screen.equals("loading"))
		{
			
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0,0,128, 128);
			
			graphics.drawImage(midlet.logoImage, 64, 64, Graphics.HCENTER |Graphics.VCENTER);
			graphics.setColor(255, 102, 0);
			// The bar starts at x 9 and is drawn before the width grows. Widths 0, 2, ... 108 are
			// drawn over 55 paints. The 55th paint raises loadProgress to 110 and moves to intro.
			graphics.fillRect(9, 108, loadProgress, 3);
			loadProgress +=2;
			
			if(loadProgress >=110)
			{
					screen = "intro";
			}
		
		}
	
		
		else if(screen.equals("intro"))
		{//intro platform
			// Drops the midlet's reference to the logo once the intro is reached. Only the loading
			// branch draws it.
			midlet.logoImage= null;

		graphics.setColor(0, 0, 0);
		graphics.fillRect(0,0,128, 128);
			
			graphics.drawImage(midlet.introImage, 64, 64, Graphics.HCENTER |Graphics.VCENTER);
		
		// The prompt shows when frameCounter mod 6 is 0, 1 or 2 and is hidden for 3, 4 and 5, so
		// it blinks every three frames.
		if(frameCounter % 6 < 3)
		{
			BitmapFont.drawText(graphics, "Press 5 / Fire", 64, 108 , Graphics.TOP | Graphics.LEFT,  BitmapFont.fontImage);
		}
			
		graphics.setClip(0,0,128, 128);
		
		}
		
		
		else if(screen.equals("submenu"))
		{
			
		
		graphics.setColor(100,120,140);
		graphics.fillRect(0, 0, 128, 128);
			
		graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Rows are 18 pixels apart from y 30. The selected row gets a red outline and the others
		// white. For example, row 3 has its box top at 30+54-1 = 83 and its text at 87.
		for(int i=0; i<subMenuItems.length; i++)
		{
			if(i == selectedIndex)
			{
				graphics.setColor(165,0,0);
			}
			else
			{
				graphics.setColor(255,255,255);
			}
			
			graphics.drawRoundRect(14, 30+(i*18)-1, 100, 15, 10, 10);
			BitmapFont.drawText(graphics, subMenuItems[i], 64, 30+(i*18)+3, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
			graphics.setClip(0, 0, 128, 128);
			
		}
		
		}
		
		
		
		
		else if(screen.equals("menu"))
		{//menu platform
		graphics.setColor(100,120,140);
		graphics.fillRect(0, 0, 128, 128);
		
		graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Chooses the first label from game state: elapsed 1 with stage 0 gives Continue, and
		// stage 1 gives Play Again. Any other combination leaves the previous label in place.
		if(midlet.gameCanvas.elapsed == 1 && midlet.gameCanvas.stage == 0 )
		{
			mainMenuItems[0] = "Continue";
		}
		else if(midlet.gameCanvas.elapsed == 1 && midlet.gameCanvas.stage == 1)
		{
				mainMenuItems[0] = "Play Again";
			}
			
		// Main menu rows start at y 12. The fifth item's box spans y 83 to 98, leaving room below
		// the background's top area.
		for(int i=0; i<mainMenuItems.length; i++)
		{
			if(i == selectedIndex)
			{
				graphics.setColor(165,0,0);
			}
			else
			{
				graphics.setColor(255,255,255);
			}
			
			graphics.drawRoundRect(14, 12+(i*18)-1, 100, 15, 10, 10);
			BitmapFont.drawText(graphics, mainMenuItems[i], 64, 12+(i*18)+3, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
			graphics.setClip(0, 0, 128, 128);
			
		}
		
		
		}
		else if(screen.equals("instruction"))
		{	//instruction menu
			graphics.setColor(100,120,140);
			graphics.fillRect(0, 0, 128, 128);
			
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			BitmapFont.drawText(graphics, "Instructions", 64, 13, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
			graphics.setClip(0, 0, 128, 128);
		
			// Line i sits at y 43+i*15+scrollOffset and is drawn only when that y is strictly
			// between 33 and 93, offset 5 pixels down. At offset 0 the five instruction lines sit
			// at 43, 58, 73, 88 and 103, so the first four show.
			for(int i=0; i<instructionText.length; i++)
			{
				if(43+(i*15)+scrollOffset <93 && 43+(i*15)+scrollOffset >33)
				{
					BitmapFont.drawText(graphics, instructionText[i], 64, 43+(i*15)+scrollOffset+5, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
				}
			}
			
			graphics.setClip(0, 0, 128, 128);
			
			// Scrolling is allowed only when the text runs past y 93. For instructions this is
			// 43+5*15 = 118, so it scrolls.
			if(43+(instructionText.length*15)> 93)
			{
				if(scrollDirection == 1)
				{
					// Scrolling up adds 5 while the offset is negative. Since the offset only ever
					// moves by 5 from 0, it stops at exactly 0.
					if(scrollOffset < 0)
					{
						scrollOffset+=5;
					} 
				}
				else if(scrollDirection == 2)
				{
					// Scrolling down stops once the text end reaches 93. For instructions,
					// 118+offset > 93 holds down to offset -20, so the lowest offset is -25. There
					// the lines sit at 18, 33, 48, 63 and 78, and the last three are drawn.
					if((43+(instructionText.length*15))+scrollOffset>93)
					{
						scrollOffset-=5;
					}
				}
			}
			
			
			// The arrows show only where there is more text in that direction. Each is hidden on
			// frames where frameCounter mod 8 is 0, which gives a short flicker.
			if(43+(instructionText.length*15)> 93)
			{
				if(scrollOffset<0)
				{
					if(frameCounter % 8 != 0)
						graphics.drawImage(arrowUpImage, 64, 31, Graphics.HCENTER |Graphics.TOP);
				}
				
				if((43+(instructionText.length*15))+scrollOffset>93)
				{
					if(frameCounter % 8 != 0)
						graphics.drawImage(arrowDownImage, 64, 113, Graphics.HCENTER |Graphics.BOTTOM);
				}
			}
			
			// # goes back to the main menu; keyPressed handles that key.
			BitmapFont.drawText(graphics, "Back(#)", 98, 113, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
			graphics.setClip(0, 0, 128, 128);
					
		}
		
		else if(screen.equals("topscore"))
		{
			graphics.setColor(255, 0, 0);
			graphics.fillRect(0, 0, 128, 128);
			
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
								
			BitmapFont.drawText(graphics, "Top Score", 64, 13, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
			graphics.setClip(0, 0, 128, 128);
			
			// Scores are reloaded into ScoreStorage's arrays on every paint of this screen. The
			// loop draws rows for indexes 0 to length-2, so the last array entry gets no row.
			ScoreStorage.loadScores(ScoreStorage.playerNames, ScoreStorage.playerScores);
			int n;
			for ( n = 0; n < ScoreStorage.playerScores.length - 1; n++)
			{	
						
						
							// Rows are 15 pixels apart from y 35. The empty-string concatenation
							// turns the name and score into Strings for drawText.
							BitmapFont.drawText(graphics, ""+ScoreStorage.playerNames[n], 45, ((n*15)+35), Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ""+ScoreStorage.playerScores[n] , 90, ((n*15)+35), Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
							
							graphics.setClip(0, 0, 128, 128);

			}	

			// * opens the submit form and # returns to the menu; both are handled in the default
			// branch of keyPressed.
			BitmapFont.drawText(graphics, "Submit(*)", 30, 113, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
			BitmapFont.drawText(graphics, "Back(#)", 98, 113, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);	
			graphics.setClip(0, 0, 128, 128);
			
		}
		
		else if(screen.equals("about"))
		{
			
			graphics.setColor(255, 0, 0);
			graphics.fillRect(0, 0, 128, 128);
			
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
							
				BitmapFont.drawText(graphics, "About", 64, 13, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
				graphics.setClip(0, 0, 128, 128);
				
				
				for(int i=0; i<aboutText.length; i++)
				{
					// Uses the same 33-93 window and 15-pixel line step as the instructions, so
					// five about lines at offset 0 show the first four.
					if(43+(i*15)+scrollOffset <93 && 43+(i*15)+scrollOffset >33)
					{
						BitmapFont.drawText(graphics, aboutText[i], 64, 43+(i*15)+scrollOffset+5, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
					}
				}
				
				
				graphics.setClip(0, 0, 128, 128);
				
				if(43+(aboutText.length*15)> 93)
				{
					if(scrollDirection == 1)
					{
						if(scrollOffset < 0)
						{
							scrollOffset+=5;
						} 
					}
					else if(scrollDirection == 2)
					{
						if((43+(aboutText.length*15))+scrollOffset>93)
						{
							scrollOffset-=5;
						}
					}
				}
				
				
				if(43+(aboutText.length*15)> 93)
				{
					if(scrollOffset<0)
					{
						if(frameCounter % 8 != 0)
							graphics.drawImage(arrowUpImage, 64, 31, Graphics.HCENTER |Graphics.TOP);
					}
					
					if((43+(aboutText.length*15))+scrollOffset>93)
					{
						if(frameCounter % 8 != 0)
							graphics.drawImage(arrowDownImage, 64, 113, Graphics.HCENTER |Graphics.BOTTOM);
					}
				}
				
				BitmapFont.drawText(graphics, "Back(#)", 98, 113, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);						

				graphics.setClip(0, 0, 128, 128);
			
		}
		
		else if(screen.equals("levelselection"))
		{
			graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
							
			// All level rows are drawn like menu rows, with levelIndex outlined in red. Rows at or
			// beyond ScoreStorage.level cannot be selected, because the key handlers wrap
			// levelIndex before them.
			for(int i=0; i<levelNames.length; i++)
			{
				
				if(i == levelIndex)
				{
					graphics.setColor(165,0,0);
				}
				else
				{
					graphics.setColor(255,255,255);
				}
				
				graphics.drawRoundRect(14, 30+(i*18)-1, 100, 15, 10, 10);
				BitmapFont.drawText(graphics, levelNames[i], 64, 30+(i*18)+3, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
				graphics.setClip(0, 0, 128, 128);
				
			}
			// strike through the levels that are still locked
			for(int i=ScoreStorage.level; i<levelNames.length; i++)
			{
				// The bar lies across the middle of each row: its box top 30+i*18-1 plus 8. With
				// ScoreStorage.level 1, rows 1 and 2 are barred.
				graphics.setColor(255, 255, 0);
				graphics.fillRect(14, 30+(i*18)+7, 100, 2);
			}
				
		}
		
		else if(screen.equals("leveltext"))
			{
				// A thread is started on any paint that finds the flag false. run sets it to true,
				// and FIRE or 5 clears it when the race starts.
				if(!threadRunning)
					new Thread(this).start();
				
				String title = "";
				
				graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				
				// Picks the story and title from gameCanvas.level, which level selection sets to
				// levelIndex+1. For a level outside 1..3, currentText keeps its previous story and
				// the title stays empty.
				if(midlet.gameCanvas.level==1)
						{
							currentText = bikeStoryText;
							title = levelNames[0];
						}
						else if(midlet.gameCanvas.level==2)
						{
							currentText = carStoryText;
							title = levelNames[1];
						}
						else if(midlet.gameCanvas.level==3)
						{
							currentText = snowStoryText;
							title = levelNames[2];
						}
				
				
				graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					
				BitmapFont.drawText(graphics, title, 64, 13, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
				graphics.setClip(0, 0, 128, 128);
				
				
				// Same window as the instructions, but the stories are longer. The bike story's 18
				// lines end at 43+270 = 313, so scrolling down can reach offset -220 before
				// 313+offset stops exceeding 93.
				for(int i=0; i<currentText.length; i++)
				{
					if(43+(i*15)+scrollOffset <93 && 43+(i*15)+scrollOffset >33)
					{
						BitmapFont.drawText(graphics, currentText[i], 64, 43+(i*15)+scrollOffset+5, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
					}
				}
				
				
				graphics.setClip(0, 0, 128, 128);
				
				if(43+(currentText.length*15)> 93)
				{
					if(scrollDirection == 1)
					{
						if(scrollOffset < 0)
						{
							scrollOffset+=5;
						} 
					}
					else if(scrollDirection == 2)
					{
						if((43+(currentText.length*15))+scrollOffset>93)
						{
							scrollOffset-=5;
						}
					}
				}
				
				
				if(43+(currentText.length*15)> 93)
				{
					if(scrollOffset<0)
					{
						if(frameCounter % 8 != 0)
							graphics.drawImage(arrowUpImage, 64, 31, Graphics.HCENTER |Graphics.TOP);
					}
					
					if((43+(currentText.length*15))+scrollOffset>93)
					{
						if(frameCounter % 8 != 0)
							graphics.drawImage(arrowDownImage, 64, 113, Graphics.HCENTER |Graphics.BOTTOM);
					}
				}
				
				graphics.setClip(0, 0, 128, 128);
					
				// The FIRE prompt sits at y 118, below the down arrow at 113, and blinks on the
				// same 3-on, 3-off rhythm.
				if(frameCounter % 6 < 3)
				{
					BitmapFont.drawText(graphics, "Press 5 / Fire", 64, 118, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
				}
				
				graphics.setClip(0, 0, 128, 128);
				
				
			}
			
			else if(screen.equals("scorecard"))
			{
			 graphics.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
										
							BitmapFont.drawText(graphics, "Scorecard", 64, 12, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, "Distance" , 11, 35, 0, BitmapFont.fontImage);
							// Each line scales a gameCanvas field. For example, milestone 4 shows
							// 1200, raceTime 15 shows 300 and health 3 shows 300. Total prints
							// gameCanvas.score as stored; it is not summed here.
							BitmapFont.drawText(graphics, ": "+(300 * (midlet.gameCanvas.milestone)),  80, 35, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, "Time Bonus",11, 50, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ": "+(20 *midlet.gameCanvas.raceTime),  80, 50, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, "Life Bonus", 11, 65, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ": "+(100 * midlet.gameCanvas.health),  80, 65, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, "Total", 11, 85, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ": "+midlet.gameCanvas.score,  80, 85, 0, BitmapFont.fontImage);
							
							graphics.setClip(0, 0, 128, 128);
								
							if(frameCounter % 6 < 3)
							{
								BitmapFont.drawText(graphics, "Press 5 / Fire", 64, 108, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
							}
							
							graphics.setClip(0, 0, 128, 128);
							
			}
		
		else if(screen.equals("gameunsuccess"))
			{
				graphics.drawImage(midlet.gameCanvas.loseImage, 0, 0, Graphics.TOP | Graphics.LEFT);
						
				// The black panel behind the figures is 70 pixels tall while health remains. With
				// health 0 it grows to 82 (y 30 to 112), so the extra line at y 100 sits on black.
				if(midlet.gameCanvas.health !=0)
				{
					graphics.setColor(0,0,0);
					graphics.fillRect(0,30,128, 70);
				}
				else
				{
					graphics.setColor(0,0,0);
					graphics.fillRect(0,30,128, 82);
					
					BitmapFont.drawText(graphics, "You Lost Your Life", 64, 100, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
					graphics.setClip(0, 0, 128, 128);
				} 
						
				// These labels start at x 8 rather than the 11 used on the scorecard, and the
				// values start at 79.
				BitmapFont.drawText(graphics, "Distance" , 8, 35, 0, BitmapFont.fontImage);
				BitmapFont.drawText(graphics, ": "+(300 * (midlet.gameCanvas.milestone)),  79, 35, 0, BitmapFont.fontImage);
				BitmapFont.drawText(graphics, "Time Bonus",   8, 50, 0, BitmapFont.fontImage);
				BitmapFont.drawText(graphics, ": "+(20 *midlet.gameCanvas.raceTime),  79, 50, 0, BitmapFont.fontImage);
				BitmapFont.drawText(graphics, "Life Bonus", 8, 65, 0, BitmapFont.fontImage);
				BitmapFont.drawText(graphics, ": "+(100 * midlet.gameCanvas.health),  79, 65, 0, BitmapFont.fontImage);
				BitmapFont.drawText(graphics, "Total",  8, 85, 0, BitmapFont.fontImage);
				BitmapFont.drawText(graphics, ": "+midlet.gameCanvas.score,  79, 85, 0, BitmapFont.fontImage);	
				
				graphics.setClip(0, 0, 128, 128);
							
				if(frameCounter % 6 < 3)
				{
					BitmapFont.drawText(graphics, "Press 5 / Fire", 64, 118, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
				}
								
				graphics.setClip(0, 0, 128, 128);
				
			
			}
			
			else if(screen.equals("gamesuccess"))
			{
							 // Same layout as the loss panel with health remaining, but drawn over
							 // the win image and always with the 70-pixel panel.
							 graphics.drawImage(midlet.gameCanvas.winImage, 0, 0, Graphics.TOP | Graphics.LEFT);
							
							graphics.setColor(0,0,0);
							graphics.fillRect(0,30,128, 70);
								
							
							BitmapFont.drawText(graphics, "Distance", 10, 35, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ": "+(300 * (midlet.gameCanvas.milestone)),  79, 35, 0, BitmapFont.fontImage);
							
							BitmapFont.drawText(graphics, "Time Bonus",  10, 50, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ": "+(20 *midlet.gameCanvas.raceTime),  79, 50, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, "Life Bonus", 10, 65, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ": "+(100 * midlet.gameCanvas.health),  79, 65, 0, BitmapFont.fontImage);
							
							BitmapFont.drawText(graphics, "Total",  10, 85, 0, BitmapFont.fontImage);
							BitmapFont.drawText(graphics, ": "+midlet.gameCanvas.score, 79, 85,  0, BitmapFont.fontImage);
							
							graphics.setClip(0, 0, 128, 128);
									
							if(frameCounter % 6 < 3)
							{
								BitmapFont.drawText(graphics, "Press 5 / Fire", 64, 118, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
							}
							
							graphics.setClip(0, 0, 128, 128);
								
			}
		
		// After any screen, the clip is widened and everything right of x 128 and below y 128 is
		// painted blue. This frames the 128x128 layout on a larger display.
		graphics.setClip(0,0,900, 900);
		graphics.setColor(0, 0, 255);
		graphics.fillRect(0,128,600, 120);
		graphics.fillRect(128,0,100, 600);

	}
	
	/**
	 * Maps each key to the current screen's action. Game actions UP, DOWN and FIRE are tried
	 * first. Keys that getGameAction does not map reach the default branch, where the 2, 8 and 5
	 * codes repeat the UP, DOWN and FIRE logic and the soft and star or pound codes handle submit
	 * and back.
	 */
	public final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode)) 
		{
		case UP:
			
			if(screen.equals("menu"))
			{
				// Wraps around. On the five-item main menu, UP from row 0 selects row 4.
				selectedIndex--;
				if(selectedIndex < 0)
					selectedIndex = mainMenuItems.length -1;
				
				
			}
			else if(screen.equals("submenu"))
			{
				selectedIndex--;
				if(selectedIndex < 0)
					selectedIndex = subMenuItems.length -1;
			}
			
		  else if(screen.equals("levelselection"))
			{
				// Level selection wraps within the unlocked range. With ScoreStorage.level 2, UP
				// from 0 gives 1 and DOWN from 1 gives 0.
				levelIndex--;
				if(levelIndex<0)
				levelIndex = ScoreStorage.level-1;
			}
		  
		  // Only the direction is recorded here. paint performs the 5-pixel steps until
		  // keyReleased sets it back to 0.
		  if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
				scrollDirection = 1;
			break;
			
		case DOWN:
				
			if(screen.equals("menu"))
				{
					selectedIndex++;
					if(selectedIndex > mainMenuItems.length -1)
						selectedIndex = 0;
					
					
				}
			else if(screen.equals("submenu"))
			{
				selectedIndex++;
				if(selectedIndex > subMenuItems.length -1)
					selectedIndex = 0;
				
				
			}
				
			else if(screen.equals("levelselection"))
			{
				levelIndex++;
				if(levelIndex>ScoreStorage.level-1)
				levelIndex = 0;
			}
			
			if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
				scrollDirection = 2;
			break;
			
		case LEFT:
		break;
				
		case RIGHT:
		break;
			
		// FIRE confirms the current screen: it leaves the intro, activates the highlighted row,
		// starts a level or moves past the score panels.
		case FIRE:
			
			if(screen.equals("intro"))
			{
				screen = "menu";
				selectedIndex = 0;
				levelIndex = 0;
			}
			else if(screen.equals("menu"))
			{
				if(selectedIndex == 0)
				{//start screen
					
					
					// elapsed 0 means no game has started yet. It is set to 1 and the player goes
					// to level selection. With elapsed 1, stage 0 resumes the game canvas, and
					// stage 1 restarts from level 1.
					if(midlet.gameCanvas.elapsed ==0)
					{
						midlet.gameCanvas.elapsed = 1;
						screen = "levelselection";
						midlet.display.setCurrent(midlet.menuCanvas);
					}
					
					else if(midlet.gameCanvas.elapsed ==1)
					{
							if(midlet.gameCanvas.stage==0)
							{	
								midlet.display.setCurrent(midlet.gameCanvas);
							}
							else if(midlet.gameCanvas.stage==1)
							{
								// score and stage are set after resetGame, so they end up 0 and 0
								// whatever resetGame leaves in them.
								midlet.gameCanvas.level=1;
								midlet.gameCanvas.resetGame();
								midlet.gameCanvas.score =0;
								midlet.gameCanvas.stage = 0;
								
								screen = "levelselection";
								midlet.display.setCurrent(midlet.menuCanvas);
							}
					}		
				}
			
				else if(selectedIndex == 1)
				{//Instruction Screen
					// The offset is reset so the text opens at its first line, even if a previous
					// screen left it scrolled.
					scrollOffset = 0;
					screen = "instruction";
				}
			
			else if(selectedIndex == 2)
			{//top score
				screen = "topscore";
			}
			
			else if(selectedIndex == 3)
			{//about
				scrollOffset = 0;
				screen = "about";
			}
				else if(selectedIndex == 4)
				{
					//Exit Game
					exitGame();
				}
			}
		
			else if(screen.equals("submenu"))
			{
			
				if(selectedIndex == 0)
				{//Continue
					
					// Continue only switches the display back to the game canvas; the game state
					// is left as it is.
					midlet.display.setCurrent(midlet.gameCanvas);
				}
			
				else if(selectedIndex == 1)
				{//New Game
					
					// New Game starts level selection from the first row.
					levelIndex = 0;
					screen = "levelselection";
					midlet.display.setCurrent(midlet.menuCanvas);
					
				}
			
				else if(selectedIndex == 2)
				{//main menu
					screen = "menu";
					selectedIndex = 0;
				}
				else if(selectedIndex == 3)
				{
					//Exit Game
					exitGame();
				}
					
		
			}
		
		
			else if(screen.equals("levelselection"))
			{//level selection
				// Resets the offset so the story opens at its top. The chosen row becomes the
				// game's level as levelIndex+1, so row 0 maps to level 1 and the bike story.
				scrollOffset = 0;
				
				midlet.menuCanvas.screen = "leveltext";
				midlet.gameCanvas.level = levelIndex+1;
				midlet.display.setCurrent(midlet.menuCanvas);
			}
		
		
		
		else if(screen.equals("leveltext"))
		{
			// Clearing the flag lets the next visit to leveltext start a thread again. The banner
			// is switched on and the game reset before the game canvas is made current.
			threadRunning = false;
			midlet.gameCanvas.bannerActive = true;
			midlet.gameCanvas.bannerState = 1;
					
			 midlet.gameCanvas.resetGame();
			
				midlet.display.setCurrent(midlet.gameCanvas);
		}
		
				else if(screen.equals("scorecard"))
				{//scorecard
					// The scorecard leads to the story text of whatever level gameCanvas.level
					// holds at that point.
					screen = "leveltext";	
				}
				
				else if(screen.equals("gameunsuccess"))
				{
					// Both end-of-race panels hand control to gameCanvas.finishRace on
					// confirmation.
					midlet.gameCanvas.finishRace();
				}
				
				else if(screen.equals("gamesuccess"))
				{
					midlet.gameCanvas.finishRace();
				}
			
			
			
			break;//fire
		
		default:
			
			// Raw 2 and 8 repeat the UP and DOWN logic for devices that do not report them as game
			// actions. The character codes are accepted as well as the KEY_NUM constants.
			if(keyCode == Canvas.KEY_NUM2 || keyCode == '2') 
			{
				if(screen.equals("menu"))
				{
					selectedIndex--;
					if(selectedIndex < 0)
						selectedIndex = mainMenuItems.length -1;
					
					
				}
				else if(screen.equals("submenu"))
				{
					selectedIndex--;
					if(selectedIndex < 0)
						selectedIndex = subMenuItems.length -1;
				}
				
			  else if(screen.equals("levelselection"))
				{
					levelIndex--;
					if(levelIndex<0)
					levelIndex = ScoreStorage.level-1;
				}
			  
			  if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
					scrollDirection = 1;
				break;
			}	
			else if(keyCode == Canvas.KEY_NUM8 || keyCode == '8') 
			{
				if(screen.equals("menu"))
				{
					selectedIndex++;
					if(selectedIndex > mainMenuItems.length -1)
						selectedIndex = 0;
					
					
				}
				else if(screen.equals("submenu"))
				{
					selectedIndex++;
					if(selectedIndex > subMenuItems.length -1)
						selectedIndex = 0;
				}
				
			  else if(screen.equals("levelselection"))
				{
					levelIndex++;
					if(levelIndex>ScoreStorage.level-1)
					levelIndex = 0;
				}
			  
			  if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
					scrollDirection = 2;
				break;			
			}	
			else if(keyCode == -6 || keyCode == Canvas.KEY_STAR || keyCode == -21 || keyCode == 21 || keyCode == '*' )
			{
				// The form drops its commands after use, so every visit gets a new one.
				if(screen.equals("topscore"))
					midlet.display.setCurrent(new SubmitScoreForm(midlet));
				// Leaves the switch so none of the later key tests run.
				break;
			}
			
			else if(keyCode == -7 || keyCode == Canvas.KEY_POUND || keyCode == -22 || keyCode == 22 || keyCode == '#')
			{
				// Back returns to the main menu without changing selectedIndex, so the row used to
				// open this screen (for example, 1 for instructions) stays highlighted.
				if(screen.equals("instruction") || screen.equals("topscore") || screen.equals("wannacompete") || screen.equals("HOF") || screen.equals("about") || screen.equals("setcountry"))
				{
					screen = "menu";
				}
				break;
			}	
			
			else if(keyCode == Canvas.KEY_NUM5 || keyCode == '5')
			{
				// Key 5 repeats every FIRE branch above, so the two stay in step only if both are
				// edited together.
				if(screen.equals("intro"))
				{
					screen = "menu";
					selectedIndex = 0;
					levelIndex = 0;
				}
				
				else if(screen.equals("menu"))
				{
					if(selectedIndex == 0)
					{//start screen
						
						if(midlet.gameCanvas.elapsed ==0)
						{
							midlet.gameCanvas.elapsed = 1;
							screen = "levelselection";
							midlet.display.setCurrent(midlet.menuCanvas);
						}
						
						else if(midlet.gameCanvas.elapsed ==1)
						{
								if(midlet.gameCanvas.stage==0)
								{	
									midlet.display.setCurrent(midlet.gameCanvas);
								}
								else if(midlet.gameCanvas.stage==1)
								{
									midlet.gameCanvas.level=1;
									midlet.gameCanvas.resetGame();
									midlet.gameCanvas.score =0;
									midlet.gameCanvas.stage = 0;
									
									screen = "levelselection";
									midlet.display.setCurrent(midlet.menuCanvas);
								}
						}
					}
				
					else if(selectedIndex == 1)
					{//Instruction Screen
						scrollOffset = 0;
						screen = "instruction";
					}
				
			else if(selectedIndex == 2)
				{//top score
					screen = "topscore";
				}
					
					else if(selectedIndex == 3)
					{
						
						scrollOffset = 0;
						screen = "about";
					}
						else if(selectedIndex == 4)
						{
							exitGame();
						}
				}
			
				else if(screen.equals("submenu"))
				{
				
					if(selectedIndex == 0)
					{
						midlet.display.setCurrent(midlet.gameCanvas);
					}
				
					else if(selectedIndex == 1)
					{
						
						levelIndex = 0;
						screen = "levelselection";
						midlet.display.setCurrent(midlet.menuCanvas);
					}
				
					else if(selectedIndex == 2)
					{
						screen = "menu";
						selectedIndex = 0;
					}
					else if(selectedIndex == 3)
					{
						exitGame();
					}
						
			
				}
			
			
				else if(screen.equals("levelselection"))
				{
					scrollOffset = 0;
					midlet.menuCanvas.screen = "leveltext";
					midlet.gameCanvas.level = levelIndex+1;
					midlet.display.setCurrent(midlet.menuCanvas);
				}
			
			
			
			else if(screen.equals("leveltext"))
			{
				// Same start sequence as FIRE: clear the thread flag, arm the banner, reset the
				// game, then show the game canvas.
				threadRunning = false;
				
					midlet.gameCanvas.bannerActive = true;
					midlet.gameCanvas.bannerState = 1;
				
					 midlet.gameCanvas.resetGame();
					
						midlet.display.setCurrent(midlet.gameCanvas);
			}
			
					else if(screen.equals("scorecard"))
					{
						screen = "leveltext";	
					}
					
					else if(screen.equals("gameunsuccess"))
					{
						midlet.gameCanvas.finishRace();
					}
					
					else if(screen.equals("gamesuccess"))
					{
						midlet.gameCanvas.finishRace();
					}
				
			}
			
				break;
		
		}

	}
	
	/**
	 * Stops scrolling on the text screens when the up or down key, game action or raw 2 or 8, is
	 * released. The other cases leave all state untouched.
	 */
	public final void keyReleased(int keyCode)
	{

		switch (getGameAction(keyCode)) {
		
			  case DOWN:
				
				
				  // Releasing either direction key sets the direction to 0, even if the other
				  // direction key is still held.
				  if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
					scrollDirection = 0;
					break;
					
				case UP:
					
					
					
					  if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
						scrollDirection = 0;
						break;
	
			  case LEFT:
				break;
					
			  case -3:
			  case Canvas.KEY_NUM4:
				break;
		
			  case FIRE:
						break;
		
			  default:				
		
				  if(keyCode == Canvas.KEY_NUM2 || keyCode == '2') 
				  {
					  if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
						scrollDirection = 0;
						break;
				  }
				  else if(keyCode == Canvas.KEY_NUM8 || keyCode == '8') 
				  {
					  if(screen.equals("instruction") || screen.equals("about") || screen.equals("leveltext") || screen.equals("setcountry") || screen.equals("wannacompete"))
						scrollDirection = 0;
						break;
				  }
				  else if(keyCode == Canvas.KEY_NUM4 || keyCode == -3)
				  {
					  
				  }
				  
				  
				  else if(keyCode == Canvas.KEY_NUM6)
				  {
					  
				  }
				  else if(keyCode == Canvas.KEY_NUM5 || keyCode == '5')
				  {
					  
				  }
				  break;
			    	  
		  }
	}
	
	
	/**
	 * destroyApp(false) runs the MIDlet's own cleanup first. notifyDestroyed then tells the
	 * application manager the MIDlet is destroyed, and after that the manager does not call
	 * destroyApp.
	 */
	private void exitGame()
	{
		midlet.destroyApp(false);
		midlet.notifyDestroyed();
	}
	



}
