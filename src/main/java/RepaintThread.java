/**
 * Loops forever, asking whichever of the game's menu or race canvas is current to repaint every 40
 * ms; exceptions are printed and the loop continues.
 */
final class RepaintThread extends Thread
{
	private SupaRacer_N128x128 game;
	RepaintThread(SupaRacer_N128x128 game)
	{
		this.game=game;
	}
	public final void run()
	{
		for(;;)
		{
			try
			{
			if(game.display.getCurrent()==game.menuCanvas)
			game.menuCanvas.repaint();
			else
			if(game.display.getCurrent()==game.gameCanvas)
			game.gameCanvas.repaint();
	    			
			Thread.sleep(40);
			}
			catch (Exception e)
			{
				System.out.println("Exception caught "+e);
			}
			
		}
    			
	}

}
