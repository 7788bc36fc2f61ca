/**
 * Holds the car position, speed and the start and target points it moves between.
 */
public final class Car		// a class that handles the car collision and moving.
{
 int x,y;
 int speedX,speedY,accelerationY;
 int startX,startY;
 int targetX,targetY;
 boolean running;
 RaceCanvas owner;
	Car(RaceCanvas owner) 
	{
		this.owner	= owner;
		startX=100;
		startY=115;
		targetX=50;
		targetY=62;
		x=startX;
		// y starts at targetX, 50, not startY.
		y=targetX;
		speedX=0;
		// speedY sets direction: -1 toward the entry, 1 away from it.
		speedY=1;		// -1 for car moving towards entry and 1 from entry
		accelerationY=-1;
		running=false;
	}

}
