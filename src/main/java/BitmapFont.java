import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from one sprite sheet by clipping to a single glyph and shifting the sheet so that
 * glyph lands at x.
 */
public final class BitmapFont 
{
	
	public static Image fontImage;
	private static int spacing;

	// offsets within textfont.png
	private static int[] glyphOffsets = {
		// A        B       C      D       E      F      G       H      I     J       K    L       M      N       O       P      
		0,      7,      13,     20,     26,    31,    36,     43,    49,   51,     56,   62,     68,    77,     83,     90,   
		// Q       R       S       T      U      V       W     X      Y       Z
		96,     103,    110,    116,   122,    128,   135,    146,   152,   158,
		// a     b      c       d      e        f      g        h     i       j      k      l       m      n      o        p
		0,    5,     11,     16,    22,     28,    33,     39,   45,    47,     50,    56,    58,    68,    74,    80,
		// q     r      s       t      u        v      w        x     y       z
		86,   92,    96,    102,    106,   112,    117,    126,  131,   138,
		// 0      1       2      3      4       5      6      7      8      9
		0,     5,      9,     14,    19,     25,    30,    35,    40,    45,
		// !    "      #      $      %      &      '      (      )      *      +      ,      -      .      /
		0,   2,     8,     14,    19,    27,    34,    37,    40,    43,    46,    51,    53,    56,    58,
		// :    ;      <      =      >      ?      @
		61,  63,    65,    70,    75,    80,    85,
		// [    \      ]      ^      _      `
		95,  98,    101,   104,   109,   115,
		// {    |      }      ~
		118, 122,   123,   127
	};

	/**
	 * Widths are indexed like glyphOffsets: 26 capitals, 26 lowercase, 10 digits, then 32
	 * punctuation glyphs.
	 */
	private static int[] glyphWidths = {
		// A      B      C      D      E      F        G      H      I      J      K      L        M    N     O      P      
		7,     6,     7,     6,     5,     5,       7,     6,     2,     5,     6,     6,       9,   6,    7,     6,     
		//Q     R       S      T      U      V        W      X      Y      Z
		7,     7,      6,     6,     6,     7,       11,    6,     6,     6,
		//a      b      c      d      e      f       g       h      i      j      k      l        m     n     o      p
		5,     6,     5,      6,     6,     5,      6,     6,     2,     3,     6,     2,       10,   6,    6,     6,
		//q      r      s      t      u      v       w       x      y      z
		6,     4,     6,      4,     6,     5,      9,     5,     7,     5,
		// 0      1     2      3      4      5       6      7       8      9
		5,     4,     5,     5,     6,     5,       5,    5,      5,     5,
		// !     "      #      $      %      &      '      (      )      *      +      ,      -      .      /
		2,    6,     6,     5,     8,     7,     3,     3,     3,     3,     5,     2,     3,     2,     3,
		// :     ;      <      =      >      ?      @
		2,    2,     5,     5,     5,     5,     10,
		// [     \      ]      ^      _      `
		3,    3,     3,     5,     6,     3,
		// {     |      }      ~
		4,    1,     4,     5
	};

	// initialize font images and text utility
	static void loadFont()
	{
	  	// One pixel gap is added after every glyph.
	  	spacing=1;
	  	try 
  		{
  			fontImage = Image.createImage("/font/textfont.png");
  			System.out.println("loading font images...");
  		}
		catch(Exception e)
  		{
  			System.out.println("Exception while loading font images...");
		}
	}

	// paint some text at x, y
	static void drawText(Graphics g, String str, int x, int y, int anchor, Image fontImage)
  	{
		// center-aligned?
		if(anchor == (Graphics.TOP | Graphics.LEFT))
		{
			// Only then is the string pre-measured and x moved left by half its width.
			String s = str;

			int total_width = 0;

			s		 = s.toUpperCase();

			for(int i=0; i<s.length();i++)
			{
				char c;
				int position;
				if(((c = s.charAt(i)) >= 'A') && (c <= 'Z'))
				{
					position = s.charAt(i) - 'A';
					total_width +=	glyphWidths[position];
			  	}
			  	else 
			  	{
				  	// Non-letters are measured as a space plus spacing, so strings with digits or
				  	// symbols center only approximately.
				  	total_width += 4 + spacing;
			  	}
      		}

      		// Adds the gap between glyphs, for example 3 letters add 2 pixels; note spacing was
      		// also added per glyph above.
      		total_width += (s.length()-1) * spacing;
      			x -= total_width/2;
   		}
		// Text is uppercased, so the lowercase branch below is never reached after this line.
		str=str.toUpperCase();

    	for(int i=0;i < str.length();i++)
    	{
    		char c;

      		// uppercase letters
      		if((c = str.charAt(i)) > '@' && c<'[')
			{
	    		int position = c - 'A';
				g.setClip(x, y ,glyphWidths[position] ,11);  
				// The sheet is shifted left by the glyph offset so only that glyph shows inside
				// the clip.
				g.drawImage(fontImage, x-glyphOffsets[position], y, Graphics.TOP | Graphics.LEFT);
				x += glyphWidths[position] + spacing;
      		}
      		// lowercase letters
		    else if((c = str.charAt(i)) > '`' && c<'{')
      		{
      			int position = c + 26 -'a';
				g.setClip(x, y  ,glyphWidths[position],11);  
				// Each glyph group sits on its own row of the sheet, 11 pixels apart, so y is
				// shifted up by the row.
				g.drawImage(fontImage, x-glyphOffsets[position], y-11, Graphics.TOP | Graphics.LEFT);
				x += glyphWidths[position] + spacing;
      		}
      		// numbers
      		else if((c = str.charAt(i)) > '/' && c <':')
      		{
      			// Digits start at index 52 and lie on the third row, 22 pixels up.
      			int position = c + 52 -'0';
				g.setClip(x, y  ,glyphWidths[position],10);  
				g.drawImage(fontImage, x-glyphOffsets[position], y-22, Graphics.TOP | Graphics.LEFT);
				x += glyphWidths[position] + spacing;
      		}
      		// Special Characters1
      		else if((c = str.charAt(i)) > ' ' && c <'0')
      		{
      			// Symbols from ! to / start at index 62; the remaining symbol ranges follow at 77,
      			// 84 and 90, all on the fourth row.
      			int position = c + 62 -'!';
				g.setClip(x, y  ,glyphWidths[position],11);  
				g.drawImage(fontImage, x-glyphOffsets[position], y-33, Graphics.TOP | Graphics.LEFT);
				x += glyphWidths[position] + spacing;
      		}
      		// Special Characters2
      		else if((c = str.charAt(i)) > '9' && c <'A')
      		{
      			int position = c + 77 -':';
				g.setClip(x, y  ,glyphWidths[position],11);  
				g.drawImage(fontImage, x-glyphOffsets[position], y-33, Graphics.TOP | Graphics.LEFT);
				x += glyphWidths[position] + spacing;
      		}
      		// Special Characters3
      		else if((c = str.charAt(i)) > 'Z' && c <'a')
      		{
      			int position = c + 84 -'[';
				g.setClip(x, y-1  ,glyphWidths[position],11);  
				g.drawImage(fontImage, x-glyphOffsets[position], y-33, Graphics.TOP | Graphics.LEFT);
				x += glyphWidths[position] + spacing;
      		}
      		// Special Characters4
      		else if((c = str.charAt(i)) > 'z' && c <127)
      		{
      			int position = c + 90 -'{';
				g.setClip(x, y-1  ,glyphWidths[position],11);  
				g.drawImage(fontImage, x-glyphOffsets[position], y-33, Graphics.TOP | Graphics.LEFT);
				x += glyphWidths[position] + spacing;
      		}
      		//spaces
      		else if((c = str.charAt(i)) == ' ')
      			x += 4 + spacing;

    	}
    	// Resets the clip to the full 240 by 320 canvas so later drawing is not cut to the last
    	// glyph.
    	g.setClip(0,0,240 ,320);
	}
}
