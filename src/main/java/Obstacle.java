/**
 * Holds the state of one road obstacle. The constructor's number, 0 to 3, picks fixed offsets and
 * a flip, and x starts at offsetX; any other number leaves them zero.
 */
public final class Obstacle	// handles the object on the road.
{
 RaceCanvas owner;
 int x;
 int speed;
 int offsetX,offsetY;
 int flip;
 boolean active;
 int counter;
 int step;
 Obstacle(int number,RaceCanvas owner)
 {
  this.owner=owner;
  if(number==0)
  {
   offsetX=-62;
   offsetY=60;
   flip=0;
  }
  else if(number==1)
  {
   offsetX=-13;
   offsetY=92;
   flip=0;
  }
  else if(number==2)
  {
   offsetX=-61;
   offsetY=127;
   flip=1;
  }
  else if(number==3)
  {
   offsetX=-118;
   offsetY=92;
   flip=1;
  }
  x=offsetX;
  speed=2;
  step=1;
 }
}
