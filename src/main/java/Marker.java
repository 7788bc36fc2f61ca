/**
 * Holds a position used for moving the car between the road and the entry or exit.
 */
public final class Marker	// handles the car moving from the road to the entry/exit.
{
 int x,y;
 RaceCanvas owner;
 Marker(int x,int y,RaceCanvas owner)
 {
  this.owner=owner;
  this.x=x;
  this.y=y;
 }
}
