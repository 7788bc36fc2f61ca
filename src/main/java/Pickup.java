/**
 * Tracks a time pickup, whether it has been collected, and a timer.
 */
public final class Pickup		// a class which handles the time pickup .
{
 RaceCanvas owner;
 int x,y;
 boolean collected;
 int timer;
 Pickup(int i,int j,int y,RaceCanvas owner)
 {
  this.owner=owner;
  x=i;
  // x ends up holding j; i is overwritten.
  x=j;
  this.y=y;
  collected=false;
  timer=0;
 }
}
