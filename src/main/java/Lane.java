/**
 * One lane object placed in one of four slots, with its start x set by that slot.
 */
public final class Lane 	// class handles the Lanes on the road.
{
	RaceCanvas	owner;
        int slot;
	int x,y,speed,frame;
	int baseX;		// initial x
	int initialSlot;	// initally the slot it belonged to.

	Lane(int i, RaceCanvas owner)
	{
		this.owner 	= owner;
		slot			= pickFreeSlot();
		initialSlot		= slot;
		// Each slot adds 60 pixels, for example slot 2 starts at 390.
		baseX			= 270 + (slot * 60);
		x				= baseX;
		// Lanes are stacked 18 pixels apart from y 73.
		y				= 73 + (i * 18);

		frame=Math.abs(owner.random.nextInt()%4);
		speed=2;
	}
        // picks a random slot not yet taken and marks it as used
        public int pickFreeSlot()
        {
                // Retries recursively until a free slot is found, so a fifth lane with all four
                // slots used never returns.
                int slot = Math.abs(owner.random.nextInt()%4);
                if(owner.offsets[slot] == 0)
                {
                   owner.offsets[slot]=1;
                }
                else
                        slot=pickFreeSlot();
                return slot;
        }
       
}
