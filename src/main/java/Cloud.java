/*
 * Moves two snowflake sprites down the screen, drawing them and then advancing them in the same
 * paint call. Their motion follows a pattern that is re-drawn at random every five calls: fall at
 * a varied speed, or drift right or left while sinking slowly. Nothing moves while owner.gameOver
 * is set. A flake that passes the bottom respawns above the top.
 */
import javax.microedition.lcdui.Graphics;

final class Cloud	// a class that handles clouds moving down with variable speeds.
{
        private int x1,x2,y1,y2;
        private int frameCount,mode,pattern;
        private final RaceCanvas owner;
        
        Cloud(RaceCanvas owner)
        {
        	this.owner	= owner;
        	frameCount	= 0;
        	
	        // Both flakes start anywhere on screen, with y in 0..319 and x in 0..249, because the
	        // remainder is taken before Math.abs and so stays below the modulus.
	        y1     = Math.abs(owner.random.nextInt()%320);
	        x1      = Math.abs(owner.random.nextInt()%250);
	        y2     = Math.abs(owner.random.nextInt()%320);
	        x2      = Math.abs(owner.random.nextInt()%250);
        }
        final void paint(Graphics g)
        {
                g.drawImage(owner.snowImage1,x1,y1,Graphics.HCENTER|Graphics.VCENTER);
                g.drawImage(owner.snowImage2,x2,y2,Graphics.HCENTER|Graphics.VCENTER);

                if(!owner.gameOver)		// to check whether the game is paused.
                {
                        // frameCount starts at 0, so the first five calls use the default pattern
                        // 0 (falling) before a new one is drawn; after that the pattern changes at
                        // most once every five unpaused calls.
                        if(frameCount >= 5)
                        {
                                pattern=Math.abs(owner.random.nextInt()%3);
                                frameCount=0;
                        }
                        if(pattern==0)
                                mode=1;		// 1 -> varying speed down
                        else if(pattern==1)
                                mode=2;		// 2 -> moving to right
                        else if(pattern==2)
                                mode=3;		// 3 -> moving to left 

                        if(mode==1)
                        {
                                // Each flake falls 1 to 3 px per call, independently of the other.
                                y1=y1+1+Math.abs(owner.random.nextInt()%3);
                                y2=y2+1+Math.abs(owner.random.nextInt()%3);
                        }
                        else if(mode==2)
                        {
                                // In this mode the flakes sink 1 px only on even owner frames,
                                // which is half the slowest falling speed, while x drifts right
                                // and stops at 128.
                                if(Math.abs(owner.random.nextInt()%2) ==0)
                                {
                                        if((owner.frameCount%2) ==0)
                                        {
                                                y1++;
                                                y2++;
                                        }
                                }
                                else
                                {
                                        if((owner.frameCount%2) ==0)
                                        {
                                                y1++;
                                                y2++;
                                        }
                                }

                                if(x1<128)
                                        x1++;
                                if(x2<128)
                                        x2++;

                        }
                        else if(mode==3)
                        {
                                // Mirror of the right drift: x moves left and stops at 2.
                                if(Math.abs(owner.random.nextInt()%2) ==0)
                                {
                                        if((owner.frameCount%2) ==0)
                                        {
                                                y1++;
                                                y2++;
                                        }
                                }
                                else
                                {
                                        if((owner.frameCount%2) ==0)
                                        {
                                                y1++;
                                                y2++;
                                        }
                                }
                                if(x1>2)
                                        x1--;
                                if(x2>2)
                                        x2--;
                                        
                        }
                        frameCount++;

                        // A flake below the 320 px bottom respawns up to 127 px above the top, at
                        // an x of 0..127, so it falls back into view over the following calls.
                        if(y1>320)
                        {
                                        y1=-Math.abs(owner.random.nextInt()%128);
                                        x1=Math.abs(owner.random.nextInt()%128);
                        }
                        if(y2>320)
                        {
                                        y2=-Math.abs(owner.random.nextInt()%128);
                                        x2=Math.abs(owner.random.nextInt()%128);
                        }
                }
        }
}
