/**
 * Each of the four numbered obstacles gets a fixed offset and a flip flag; any other number leaves
 * them at zero.
 */
public final class Obstacle	// handles the object on the road.
{
 RaceCanvas owner;
 int x;
 int speed;
 int offset_x,offset_y;
 int flip;
 boolean start;
 int ctr;
 int add;
 Obstacle(int number,RaceCanvas owner)
 {
  this.owner=owner;
  if(number==0)
  {
   offset_x=-62;
   offset_y=60;
   flip=0;
  }
  else if(number==1)
  {
   offset_x=-13;
   offset_y=92;
   flip=0;
  }
  else if(number==2)
  {
   offset_x=-61;
   offset_y=127;
   flip=1;
  }
  else if(number==3)
  {
   offset_x=-118;
   offset_y=92;
   flip=1;
  }
  // The obstacle starts at its horizontal offset and moves at 2 pixels per step.
  x=offset_x;
  speed=2;
  add=1;
 }
}
