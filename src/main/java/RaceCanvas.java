/*
 * Runs one race of a side-scrolling chase game on a 128x128 area. Each call to paint first
 * advances the race by one frame and then draws it, so the game moves at the rate paint is called.
 * The world scrolls by lowering scrollX by speed every frame. Two 512-wide scenery strips leapfrog
 * each other, and the opponents, obstacle pairs, nitro canister, level 3 snow patch, partner bike
 * and police units move against that scroll and test the player with overlaps. The key handlers
 * only set flags such as steerState, nitroActive and paused, which the next paint applies. After
 * game over, FIRE totals the round and hands control to the midlet's menu canvas, resetGame
 * restores the per-race fields, and finishRace compares the score with the stored high scores.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Helper objects reach this state through their owner reference, and the menu flow reads won,
 * lost, milestone and level through midlet.gameCanvas, so many fields are package-visible.
 */
public final class RaceCanvas extends Canvas {
    private SupaRacer_N128x128       midlet;
    /**
     * When true, paint draws only the PAUSED box and moves nothing; keyPressed toggles it only
     * while the race is not over.
     */
    private boolean                    paused = false;
    boolean                 crashed;
    /**
     * Grows by roundBonus at each game-over FIRE; resetGame leaves it alone, so it carries over
     * from level to level until finishRace checks it against the stored table.
     */
    int                     score   = 0;
    int                     elapsed = 0;
    int                     stage   = 0;
    Random                  random;
    /**
     * Incremented once per unpaused paint; every frameCount % n test below (speed decay, blinking,
     * timers) counts off this value, and resetGame zeroes it.
     */
    int                     frameCount;
    /**
     * Chooses the vehicle sprites, collision boxes, banner text and the level 3 snow content; a
     * win raises it in keyPressed.
     */
    int                     level;
    /**
     * World x of the left edge of scenery strip A; on screen it is drawn at bgOffsetA + scrollX.
     */
    private int                    bgOffsetA;
    private int                    bgUnused;
    /**
     * World x of strip B, starting 512 after A so the two strips meet end to end.
     */
    private int                    bgOffsetB;
    /**
     * Slot table shared by the opponents: a wrapping opponent zeroes the entry of its old slot
     * before pickFreeSlot chooses a new one.
     */
    int[]                   offsets = new int[4];
    /**
     * Stays at 64 during play; after a win it moves right 12 per frame for the exit run.
     */
    int                     playerX;
    /**
     * Bottom edge of the player sprite (drawn with BOTTOM anchoring), kept between 52 and 125 by
     * the steering code.
     */
    int                     playerY;
    /**
     * 0 holds the line, 2 moves the player up (playerY falls) and 4 moves down; keys, swerves and
     * collisions all write it.
     */
    int                     steerState;
    /**
     * Total scroll so far, falling by speed every frame; it places both strips, advances the
     * milestone marker and triggers the win below -42000.
     */
    private int                    scrollX;
    /**
     * Pixels scrolled per frame. Paint pulls it toward 10, nitro holds it at 18, a rear hit sets
     * 4, an obstacle sets 1, zero health pins 2 and the end of the race sets 0.
     */
    int                     speed;
    /**
     * Distance used both as the off-screen threshold (-384) and as the respawn x (384) for the
     * obstacle pair and snow patch.
     */
    private int                    scrollWidth;
    /**
     * Row 0, 1 or 2 of the current obstacle pair; the code maps it to y 36, 74 or 109.
     */
    int                     lane;
    private int                    nitroX;
    private int                    nitroY;
    /**
     * Frames of boost left, from nitroMax down to 0; paint lowers it once per frame while
     * nitroActive.
     */
    private int                    nitroCharge;
    /**
     * Position of the progress marker; it goes up by one for every 700 pixels of scroll.
     */
    int                     milestone;
    /**
     * x at which the level 3 snow patch reappears.
     */
    private int                    signSpawnX;
    boolean                 gameOver;
    boolean                 won;
    boolean                 lost;
    /**
     * Set when the winning player has driven past x 208; the win banner waits for it.
     */
    private boolean                endMovieDone;
    boolean                 nitroActive;
    /**
     * hitLeft, hitRight and hitRear are per-frame contact flags: the opponent loop sets at most
     * one of them, movement and drawing read them, and paint clears all three at its end.
     */
    boolean                 hitLeft;
    boolean                 hitRight;
    boolean                 hitRear;
    /**
     * Set by a rear contact; it freezes the speed logic at speed 4 until a frame passes with no
     * rear contact.
     */
    boolean                 slowedDown;
    /**
     * True while the first obstacle of the pair is between x 128 and 320, just right of the
     * screen; it shows the lane indicator.
     */
    boolean                 obstacleWarning;
    /**
     * A canister is on the road; it blocks new spawns until it is collected or passes x -50.
     */
    private boolean                nitroSpawned;
    /**
     * Collision latch that is set and then cleared within the same frame when the canister is
     * taken.
     */
    private boolean                nitroHit;
    /**
     * The player owns a charge; FIRE or 5 can start nitro only while this is true.
     */
    private boolean                nitroHeld;
    private Image                  roadBgImage;
    private Image                  streetLightImage;
    private Image                  treeImage;
    private Image                  userBikeImage;
    Image                   partnerBikeImage;
    private Image                  obstIndicatorImage;
    Image                   carLightImage;
    private Image                  userBikeDownImage;
    private Image                  userBikeUpImage;
    Image                   partnerBikeDownImage;
    Image                   partnerBikeUpImage;
    private Image                  nitroIndicatorImage;
    private Image                  userCarImage;
    Image                   loseImage;
    Image                   winImage;
    private Image                  bldgSnowImage;
    private Image                  footpathSnowImage;
    Image                   roadSnowImage;
    private Image                  treeSnowImage;
    private Image                  hudImage;
    private Image                  newsReporterImage;
    Image[]                 otherVehicleImages;
    private Image[]                buildingImages;
    Image[]                 obstacleImages;
    Image[]                 policeVehicleImages;
    private Image[]                nitroImages;
    Image[]                 bikeLightImages;
    /**
     * Two opponent vehicles, each with its own slot and base x.
     */
    private Lane[]                 opponents;
    /**
     * The obstacle pair; both pieces share one lane and one health penalty.
     */
    Pickup[]                obstacles;
    /**
     * Holds the single level 3 snow patch; touching it starts a swerve.
     */
    private Marker[]               roadStrips;
    /**
     * Four chasing units drawn with police images; the unit at index 1 ends the race when it
     * reaches the player.
     */
    private Obstacle[]             pedestrians;
    Car                     partnerBike;
    /**
     * True during a 30-frame wobble that a snow patch starts; while it runs, steering keys are
     * ignored.
     */
    boolean                 swerving;
    /**
     * Counts the frames of the current swerve from 1 to 30; 0 means a swerve has just begun.
     */
    int                     swerveTimer;
    /**
     * Both the full nitro charge in frames and the pixel width of the HUD nitro bar.
     */
    private int                    nitroMax;
    boolean                 bannerActive;
    /**
     * 1 while the news banner slides down and holds, 2 while it slides back up, and 0 when idle.
     */
    int                     bannerState;
    /**
     * Top of the news banner; -116 keeps the 91-pixel box fully above the screen (-116 + 91 =
     * -25).
     */
    private int                    bannerY;
    private int                    bannerTimer;
    /**
     * HUD timer, one unit per 15 frames; each unit is worth 20 points in roundBonus.
     */
    int                     raceTime;
    /**
     * Left edge of the result banner; it slides from -128 to 0.
     */
    private int                    messageX;
    /**
     * From 0 to 4; each point draws 10 pixels of the red bar and is worth 100 points at the end.
     */
    int                     health;
    /**
     * Set after the first obstacle contact of a pair, so touching both pieces costs only one
     * health point.
     */
    boolean                 penaltyTaken;
    int                     roundBonus;
    Image                   snowImage1;
    Image                   snowImage2;
    /**
     * Each row is {visible flag, x1, y1, x2, y2}; y values are relative to playerY and x values
     * are shifted left by 40 when drawn.
     */
    private int[][]                speedLines;
    /**
     * Static, so every RaceCanvas shares these 100 flakes; the constructor fills only empty slots.
     */
    private static Cloud[]         snowflakes = new Cloud[100];
  /**
   * Builds the helper objects and loads all images; the police units and partner bike get their
   * start positions only from resetGame.
   */
  RaceCanvas(SupaRacer_N128x128 midlet) {
      otherVehicleImages = new Image[4];
      buildingImages = new Image[3];
      obstacleImages = new Image[4];
      policeVehicleImages = new Image[2];
      nitroImages = new Image[2];
      bikeLightImages = new Image[2];
      opponents = new Lane[2];
      obstacles = new Pickup[2];
      roadStrips = new Marker[1];
      pedestrians = new Obstacle[4];
      partnerBike = new Car(this);
      // Six streak lines used during nitro; column 0 is rewritten each frame to decide whether the
      // line is shown.
      speedLines = new int[][] {
        new int[] {
          0, 11, -79, 112, -22
        }, new int[] {
          0, 35, -37, 110, -7
        }, new int[] {
          0, 0, -27, 110, -7
        }, new int[] {
          0, 15, -2, 110, -2
        }, new int[] {
          0, 0, 23, 110, -2
        }, new int[] {
          0, 10, 38, 110, 8
        }
      };
      random = new Random();
      this.midlet = midlet;
    
      // Same starting values as resetGame uses, so a canvas is playable before its first reset.
      playerX = 64;
      playerY = 90;
      bgOffsetA = 0;
      bgUnused = 0;
      // Strip B starts 512 after A, the width of one strip (four 128-wide road tiles).
      bgOffsetB = 512;
      scrollX = 0;
      steerState = 0;
      // Starts below the cruising value of 10, so the race opens with the climb of one step every
      // 8 frames.
      speed = 6;
      nitroCharge = 0;
      milestone = 1;
      bannerY = -116;
      // -128 places the 128-wide result banner fully left of the screen.
      messageX = -128;
      health = 4;
    
      for(int i = 0; i < opponents.length; i++)
          opponents[i] = new Lane(i, this);
    
      signSpawnX = 128;
      scrollWidth = 384;
      nitroMax = 24;
      // The remainder of a negative int is -2 to 0, so Math.abs gives 0, 1 or 2 with no
      // out-of-range row.
      lane = Math.abs(random.nextInt()%3);
      // Turns the row index into the y coordinate used for obstacles; the final 0 branch cannot be
      // reached from a value of 0 to 2.
      int j;
      if(lane == 0)
          j = 36;
      else
      if(lane == 1)
          j = 74;
      else
      if(lane == 2)
          j = 109;
      else
          j = 0;
      // Starting at 2 * scrollWidth = 768 delays the first pair; the pieces are stacked 6 pixels
      // apart here and 9 apart on respawn.
      for(int k = 0; k < obstacles.length; k++)
          obstacles[k] = new Pickup(k, 2 * scrollWidth, j + k * 6, this);
    
      for(int l = 0; l < roadStrips.length; l++)
          roadStrips[l] = new Marker(scrollWidth, j + l * 12, this);
    
      for(int i1 = 0; i1 < pedestrians.length; i1++)
          pedestrians[i1] = new Obstacle(i1, this);
    
      // All images load in one try block, so the first failure skips every later image, leaves
      // those fields null and only prints the error.
      try
      {
          roadBgImage = Image.createImage("/img/roadbg.png");
          userBikeImage = Image.createImage("/img/userbike.png");
          userBikeDownImage = Image.createImage("/img/userbike_down.png");
          userBikeUpImage = Image.createImage("/img/userbike_up.png");
          partnerBikeDownImage = Image.createImage("/img/partnerbike_down.png");
          partnerBikeUpImage = Image.createImage("/img/partnerbike_up.png");
          partnerBikeImage = Image.createImage("/img/partnerbike.png");
          obstIndicatorImage = Image.createImage("/img/obstindicator.png");
          carLightImage = Image.createImage("/img/carlight.png");
          nitroIndicatorImage = Image.createImage("/img/nitroindicator.png");
          userCarImage = Image.createImage("/img/usercar.png");
          loseImage = Image.createImage("/img/lose.png");
          winImage = Image.createImage("/img/win.png");
          hudImage = Image.createImage("/img/hud.png");
          newsReporterImage = Image.createImage("/img/newsreporter.png");
          bldgSnowImage = Image.createImage("/img/level3/bldg0_snow.png");
          footpathSnowImage = Image.createImage("/img/level3/footpath_snow.png");
          roadSnowImage = Image.createImage("/img/level3/road_snow.png");
          treeSnowImage = Image.createImage("/img/level3/tree_snow.png");
          for(int j1 = 0; j1 < otherVehicleImages.length; j1++)
              otherVehicleImages[j1] = Image.createImage("/img/otherveh" + j1 + ".png");
    
          streetLightImage = Image.createImage("/img/streetlight.png");
          Image.createImage("/img/streetlight_f.png");
          treeImage = Image.createImage("/img/tree.png");
          for(int k1 = 0; k1 < buildingImages.length; k1++)
              buildingImages[k1] = Image.createImage("/img/bldg" + k1 + ".png");
    
          for(int l1 = 0; l1 < obstacleImages.length; l1++)
              obstacleImages[l1] = Image.createImage("/img/obstimg" + l1 + ".png");
    
          // One loop fills three arrays because each of them has length 2.
          for(int i2 = 0; i2 < policeVehicleImages.length; i2++)
          {
              policeVehicleImages[i2] = Image.createImage("/img/policeveh" + i2 + ".png");
              bikeLightImages[i2] = Image.createImage("/img/bikelight" + i2 + ".png");
              nitroImages[i2] = Image.createImage("/img/nitroimg" + i2 + ".png");
          }
    
          snowImage1 = Image.createImage("/img/snow1.png");
          snowImage2 = Image.createImage("/img/snow2.png");
      }
      catch(Exception exception)
      {
          System.out.println("Exception in Image "+exception);
      }
      // Because the array is static, a second canvas reuses the flakes that were created with the
      // first canvas as their owner.
      for(int j2 = 0; j2 < snowflakes.length; j2++)
      {
          if(snowflakes[j2] == null)
              snowflakes[j2] = new Cloud(this);
      }
  }
  /**
   * Clearing midlet.started lets hideNotify tell a hide started from outside apart from the
   * navigations this class makes itself.
   */
  public final void showNotify() {
      midlet.started = false;
      try
      {
          System.out.println("images loaded");
          return;
      }
      catch(Exception exception)
      {
          System.out.println("Exception caught11 "+exception);
      }
  }
  /**
   * Each navigation in this class sets midlet.started to true after setCurrent, so a hide like
   * that returns here; any other hide sends the menu canvas to its submenu screen.
   */
  public final void hideNotify()
  {
      if(midlet.started)
      {
          return;
      } else
      {
          midlet.menuCanvas.screen = "submenu";
          midlet.display.setCurrent(midlet.menuCanvas);
          return;
      }
  }
  /**
   * One call is one game frame: it updates speed, scroll, every moving object and the collisions,
   * then draws the HUD, banners and the border outside the 128x128 area.
   */
  public final void paint(Graphics graphics)
  {
      if(!paused)
      {
          frameCount++;
          graphics.setColor(85, 85, 85);
          graphics.fillRect(0, 0, 128, 128);
          // The speed rules are skipped after a rear hit and after game over, so the speed of 4 or
          // 0 set there holds.
          if(!slowedDown && !gameOver)
          {
              if(!nitroActive)
              {
                  // Decay after nitro is released early: from 18 it loses 1 every 4 frames, so it
                  // takes 32 frames to reach 10.
                  if(speed > 10 && frameCount % 4 == 0)
                      speed--;
              } else
              if(nitroActive)
              {
                  // A full charge of 24 gives 24 frames at speed 18 while the key stays down;
                  // releasing the key keeps the remaining charge.
                  nitroCharge--;
                  speed = 18;
                  // When the charge runs out, nitroHeld is cleared, so FIRE cannot restart
                  // nitro until another canister is picked up.
                  if(nitroCharge <= 0)
                  {
                      nitroHeld = false;
                      nitroActive = false;
                      speed = 10;
                  }
              }
              // Below cruising, speed gains 1 every 8 frames; from 6 it reaches 10 at frame 32 (7,
              // 8, 9, 10 at frames 8, 16, 24, 32). At zero health the speed is held at 2.
              if(health > 0)
              {
                  if(speed < 10 && frameCount % 8 == 0)
                      speed++;
              } else
              {
                  speed = 2;
              }
          }
          // The world moves left, so scrollX only falls while speed is positive.
          scrollX -= speed;
          // Once a strip's right end leaves the screen it jumps to just after the other strip.
          // Example: with scrollX at -520, A moves to 512 + 512 = 1024 and is drawn at 504, right
          // where B (drawn from -8) ends.
          if(bgOffsetA + scrollX <= -512)
              bgOffsetA = bgOffsetB + 512;
          if(bgOffsetB + scrollX <= -512)
              bgOffsetB = bgOffsetA + 512;
          // Each strip is four 128-wide road tiles plus scenery placed at fixed offsets inside the
          // strip.
          graphics.drawImage(roadBgImage, bgOffsetA + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(roadBgImage, 128 + bgOffsetA + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(roadBgImage, 256 + bgOffsetA + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(roadBgImage, 384 + bgOffsetA + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[0], 10 + bgOffsetA + scrollX, -16, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[1], 80 + bgOffsetA + scrollX, -18, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[0], 267 + bgOffsetA + scrollX, -16, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[1], 367 + bgOffsetA + scrollX, -18, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, bgOffsetA + scrollX, -12, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 180 + bgOffsetA + scrollX, -10, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 210 + bgOffsetA + scrollX, -28, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 242 + bgOffsetA + scrollX, -12, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 322 + bgOffsetA + scrollX, -11, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 467 + bgOffsetA + scrollX, -16, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 64 + bgOffsetA + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 192 + bgOffsetA + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 310 + bgOffsetA + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 438 + bgOffsetA + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          // Strip B repeats strip A's layout exactly, so the scenery lines up across the seam.
          graphics.drawImage(roadBgImage, bgOffsetB + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(roadBgImage, 128 + bgOffsetB + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(roadBgImage, 256 + bgOffsetB + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(roadBgImage, 384 + bgOffsetB + scrollX, 0, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[0], 10 + bgOffsetB + scrollX, -16, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[1], 80 + bgOffsetB + scrollX, -18, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[0], 267 + bgOffsetB + scrollX, -16, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(buildingImages[1], 367 + bgOffsetB + scrollX, -18, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, bgOffsetB + scrollX, -12, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 180 + bgOffsetB + scrollX, -10, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 210 + bgOffsetB + scrollX, -28, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 242 + bgOffsetB + scrollX, -12, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 322 + bgOffsetB + scrollX, -11, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(treeImage, 467 + bgOffsetB + scrollX, -16, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 64 + bgOffsetB + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 192 + bgOffsetB + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 310 + bgOffsetB + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          graphics.drawImage(streetLightImage, 438 + bgOffsetB + scrollX, -5, Graphics.TOP | Graphics.LEFT);
          // Level 3 draws snowy versions over the same positions after the normal scenery.
          if(level == 3)
          {
              graphics.drawImage(footpathSnowImage, bgOffsetA + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(footpathSnowImage, 128 + bgOffsetA + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(footpathSnowImage, 256 + bgOffsetA + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(footpathSnowImage, 384 + bgOffsetA + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(bldgSnowImage, 10 + bgOffsetA + scrollX, -16, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(bldgSnowImage, 267 + bgOffsetA + scrollX, -16, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, bgOffsetA + scrollX, -12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 180 + bgOffsetA + scrollX, -10, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 210 + bgOffsetA + scrollX, -28, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 242 + bgOffsetA + scrollX, -12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 322 + bgOffsetA + scrollX, -11, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 467 + bgOffsetA + scrollX, -16, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(footpathSnowImage, bgOffsetB + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(footpathSnowImage, 128 + bgOffsetB + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(footpathSnowImage, 256 + bgOffsetB + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(footpathSnowImage, 384 + bgOffsetB + scrollX, 12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(bldgSnowImage, 10 + bgOffsetB + scrollX, -16, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(bldgSnowImage, 267 + bgOffsetB + scrollX, -16, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, bgOffsetB + scrollX, -12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 180 + bgOffsetB + scrollX, -10, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 210 + bgOffsetB + scrollX, -28, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 242 + bgOffsetB + scrollX, -12, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 322 + bgOffsetB + scrollX, -11, Graphics.TOP | Graphics.LEFT);
              graphics.drawImage(treeSnowImage, 467 + bgOffsetB + scrollX, -16, Graphics.TOP | Graphics.LEFT);
          }
          // Scratch value for a lane's y coordinate, reused by several blocks below.
          int i1;
          if(level == 3)
          {
              int i;
              // The patch is moved once it is 384 pixels past the left edge; its new y comes from
              // the current obstacle lane.
              if(roadStrips[0].x <= -scrollWidth)
              {
                  i = Math.abs(random.nextInt()%3);
                  if(lane == 0)
                      i1 = 36;
                  else
                  if(lane == 1)
                      i1 = 74;
                  else
                  if(lane == 2)
                      i1 = 109;
                  else
                      i1 = 0;
                  for(int j1 = 0; j1 < roadStrips.length; j1++)
                  {
                      roadStrips[j1].x = signSpawnX;
                      roadStrips[j1].y = i1 + j1 * 9;
                  }
    
              }
              for(int k1 = 0; k1 < roadStrips.length; k1++)
              {
                  Marker s = roadStrips[k1];
                  // The patch moves at the scroll speed, so it stays fixed on the road surface.
                  s.x -= s.owner.speed;
                  if(!s.owner.swerving)
                      graphics.drawImage(s.owner.roadSnowImage, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                  else
                  if(s.owner.swerving)
                      graphics.drawImage(s.owner.roadSnowImage, s.x, s.y, Graphics.TOP | Graphics.LEFT);
                  // A new swerve can start only when none is running and health is not zero; it
                  // clears steerState so any held steering stops.
                  if(!s.owner.swerving && s.owner.health != 0)
                  {
                      // The tested box is the 45x30 area inside the patch image, offset by 20 and
                      // 15, against a 30x15 box around the player.
                      s.owner.swerving = overlaps(s.x + 20, s.y + 15, 45, 30, s.owner.playerX - 10, s.owner.playerY - 15, 30, 15);
                      if(s.owner.swerving && s.owner.steerState != 0)
                          s.owner.steerState = 0;
                  }
              }
              
          }
          for(int l1 = 0; l1 < opponents.length; l1++)
          {
              Lane n = opponents[l1];
              // An opponent more than 120 pixels off the left edge gives up its slot and reappears
              // off the right edge with a random sprite from 0 to 3.
              if(n.x < -120)
              {
                  n.owner.offsets[n.initialSlot] = 0;
                  n.slot = n.pickFreeSlot();
                  n.initialSlot = n.slot;
                  // Slots are 60 pixels apart: slot 0 sits at 270 and slot 1 at 330.
                  n.baseX = 270 + n.slot * 60;
                  n.x = n.baseX;
                  n.frame = Math.abs(n.owner.random.nextInt()%4);
              }
              if(!n.owner.slowedDown && !n.owner.gameOver) {
                // Moves relative to the player, at 8 - speed per frame. At cruising speed 10 the
                // opponent drifts left 2 per frame, with nitro (18) it drifts left 10, and at
                // speed 6 it moves right 2 but never past baseX.
                n.speed = 10 - (n.owner.speed + 2);
                // The clamp keeps an opponent that is catching up from passing its base position.
                if(n.x <= n.baseX)
                {
                    n.x += n.speed;
                    if(n.x >= n.baseX)
                        n.x = n.baseX;
                }
              }
            graphics.drawImage(n.owner.otherVehicleImages[n.frame], n.x, n.y, Graphics.HCENTER | Graphics.BOTTOM);
            // Contact tests stop once the race is over. Each test needs all three flags clear, so
            // the first contact found in a frame, across both opponents, blocks the others.
            if(!n.owner.gameOver) {
                if(n.owner.level == 1)
                {
                    if(!n.owner.hitRear && !n.owner.hitLeft && !n.owner.hitRight) {
                        // A 2-pixel slice at the opponent's rear (n.x - 24) against the bike box:
                        // a hit drops speed to 4 until contact ends.
                        n.owner.hitRear = overlaps(n.owner.playerX - 10, n.owner.playerY - 12, 25, 10, n.x - 24, n.y - 15, 2, 15);
                        if(n.owner.hitRear) {
                            n.owner.speed = 4;
                            n.owner.slowedDown = true;
                        }
                    }
                    if(!n.owner.hitLeft && !n.owner.hitRight && !n.owner.hitRear) {
                        // The band above the opponent (n.y - 18, 8 high): a hit pushes the bike up
                        // to n.y - 16 and ends a swerve. The set flag then blocks downward
                        // steering for this frame.
                        n.owner.hitLeft = overlaps(n.owner.playerX - 10, n.owner.playerY - 12, 25, 15, n.x - 19, n.y - 18, 40, 8);
                        if(n.owner.hitLeft) {
                            n.owner.playerY = n.y - 16;
                            if(n.owner.swerving) {
                                n.owner.steerState = 0;
                                n.owner.swerveTimer = 0;
                                n.owner.swerving = false;
                            }
                        }
                    }
                    if(!n.owner.hitRight && !n.owner.hitLeft && !n.owner.hitRear) {
                        // The band below the opponent (n.y - 8): a hit blocks upward steering for
                        // this frame and ends a swerve.
                        n.owner.hitRight = overlaps(n.owner.playerX - 10, n.owner.playerY - 14, 25, 14, n.x - 19, n.y - 8, 40, 8);
                        if(n.owner.hitRight && n.owner.swerving) {
                            n.owner.steerState = 0;
                            n.owner.swerveTimer = 0;
                            n.owner.swerving = false;
                        }
                    }
                } else
                if(n.owner.level == 2 || n.owner.level == 3)
                {
                    // Levels 2 and 3 use a car box 42 wide centred on playerX instead of the
                    // 25-wide bike box.
                    if(!n.owner.hitRear && !n.owner.hitLeft && !n.owner.hitRight) {
                        n.owner.hitRear = overlaps(n.owner.playerX - 21, n.owner.playerY - 18, 42, 18, n.x - 22, n.y - 14, 2, 13);
                        if(n.owner.hitRear) {
                            n.owner.speed = 4;
                            n.owner.slowedDown = true;
                        }
                    }
                    // Not tested while moving up, so a car already leaving the band above an
                    // opponent is not snapped back onto it.
                    if(!n.owner.hitLeft && !n.owner.hitRight && !n.owner.hitRear && n.owner.steerState != 2) {
                        n.owner.hitLeft = overlaps(n.owner.playerX - 21, n.owner.playerY - 12, 42, 16, n.x - 19, n.y - 18, 40, 8);
                        if(n.owner.hitLeft) {
                            n.owner.playerY = n.y - 18;
                            if(n.owner.swerving) {
                                n.owner.steerState = 0;
                                n.owner.swerveTimer = 0;
                                n.owner.swerving = false;
                            }
                        }
                    }
                    if(!n.owner.hitRight && !n.owner.hitLeft && !n.owner.hitRear) {
                        n.owner.hitRight = overlaps(n.owner.playerX - 21, n.owner.playerY - 20, 42, 18, n.x - 19, n.y - 8, 40, 8);
                        if(n.owner.hitRight && n.owner.swerving) {
                            n.owner.steerState = 0;
                            n.owner.swerveTimer = 0;
                            n.owner.swerving = false;
                        }
                    }
                }
            }
        }
          // When the first piece is 384 pixels off the left edge, the pair respawns at x 384 in a
          // new random lane; lane also drives the warning icon and the partner's dodge.
          if(obstacles[0].x <= -scrollWidth)
          {
              lane = Math.abs(random.nextInt()%3);
              if(lane == 0)
                  i1 = 36;
              else
              if(lane == 1)
                  i1 = 74;
              else
              if(lane == 2)
                  i1 = 109;
              else
                  i1 = 0;
              for(int l2 = 0; l2 < obstacles.length; l2++)
              {
                  obstacles[l2].x = scrollWidth;
                  obstacles[l2].y = i1 + l2 * 9;
                  obstacles[l2].collected = false;
                  obstacles[l2].timer = 0;
                  // Reset with the pair, so the next pair can cost health again.
                  penaltyTaken = false;
              }
    
          }
          for(int i = 0; i < obstacles.length; i++)
          {
              Pickup c = obstacles[i];
              // Only the first piece sets the warning, so the indicator follows the pair's leading
              // edge.
              if(i == 0)
                  if(c.x < 320 && c.x > 128)
                      c.owner.obstacleWarning = true;
                  else
                      c.owner.obstacleWarning = false;
              // Pieces move with the scroll, fixed on the road.
              c.x -= c.owner.speed;
              if(!c.collected)
                  graphics.drawImage(c.owner.obstacleImages[0], c.x, c.y, Graphics.TOP | Graphics.LEFT);
              else
              if(c.collected)
              {
                  // The knocked-over animation moves one frame every 2 game frames and stops on
                  // frame 3; each frame is drawn 15 pixels further right than the one before.
                  if(c.owner.frameCount % 2 == 0)
                      c.timer++;
                  if(c.timer > 3)
                      c.timer = 3;
                  graphics.drawImage(c.owner.obstacleImages[c.timer], c.x + c.timer * 15, c.y, Graphics.TOP | Graphics.LEFT);
              }
              if(!c.collected)
              {
                  // A 25x12 box at the bike's front against the 12x11 piece.
                  c.collected = overlaps(c.owner.playerX - 10, c.owner.playerY - 12, 25, 12, c.x, c.y, 12, 11);
                  if(c.collected)
                  {
                      // Hitting a piece drops speed to 1, cancels nitro and sets the partner bike
                      // running. Speed then climbs back by 1 every 8 frames (72 frames to reach
                      // 10), which also keeps the police advancing while speed is below 7.
                      c.owner.speed = 1;
                      c.owner.partnerBike.running = true;
                      c.owner.nitroActive = false;
                      // Example: touching both pieces of a pair takes health from 4 to 3 only,
                      // because the first contact sets penaltyTaken.
                      if(!c.owner.penaltyTaken)
                      {
                          c.owner.health--;
                          c.owner.penaltyTaken = true;
                      }
                      if(c.owner.swerving)
                      {
                          c.owner.steerState = 0;
                          c.owner.swerveTimer = 0;
                          c.owner.swerving = false;
                      }
                  }
              }
          }
    
          // Rear contact is checked each frame above, before the flags are cleared at the end, so
          // speed jumps back to 10 on the first frame without contact.
          if(!hitRear && !gameOver && slowedDown)
          {
              slowedDown = false;
              speed = 10;
          }
          // On every 400th frame a canister appears, unless one is already on the road or held;
          // the lane values here put the third row at 100, not 109.
          if(frameCount % 400 == 0 && !nitroSpawned && !nitroHeld)
          {
              nitroSpawned = true;
              nitroX = 256;
              int j2 = Math.abs(random.nextInt()%3);
              if(j2 == 0)
                  i1 = 36;
              else
              if(j2 == 1)
                  i1 = 74;
              else
              if(j2 == 2)
                  i1 = 100;
              else
                  i1 = 0;
              nitroY = i1 + 12;
          }
          if(nitroSpawned)
          {
              // The canister moves a fixed 4 pixels per frame whatever the speed, so it can drift
              // onto the screen even while the player is slowed.
              if(!gameOver)
                  nitroX -= 4;
              if(nitroX < -50)
                  nitroSpawned = false;
              // The canister's 18x18 box against a small box just ahead of the bike's centre.
              if(!nitroHit)
                  nitroHit = overlaps(playerX - 3, playerY - 15, 18, 15, nitroX, nitroY, 18, 18);
              // Collecting fills the charge at once and removes the canister; nitroHit is cleared
              // in the same frame, so it only acts as a one-frame trigger.
              if(nitroHit)
              {
                  nitroSpawned = false;
                  nitroHit = false;
                  nitroHeld = true;
                  nitroCharge = nitroMax;
              }
              // The canister sprite changes every 2 frames and stays on its second image once the
              // race is over.
              if(frameCount % 4 < 2 && !gameOver)
                  graphics.drawImage(nitroImages[0], nitroX, nitroY, Graphics.TOP | Graphics.LEFT);
              else
                  graphics.drawImage(nitroImages[1], nitroX, nitroY, Graphics.TOP | Graphics.LEFT);
              // A blinking marker at x 98 shows the canister's row while it is between x 64 and
              // 192.
              if(nitroX < 192 && nitroX > 64 && frameCount % 2 == 0 && !gameOver)
                  graphics.drawImage(nitroIndicatorImage, 98, nitroY, Graphics.TOP | Graphics.LEFT);
          }
          if(nitroActive && health != 0)
          {
            // Each line is redrawn at random each frame, with about a one-in-three chance of
            // showing, which makes the streaks flicker.
            for(int j3 = 0; j3 < speedLines.length; j3++)
                speedLines[j3][0] = Math.abs(random.nextInt()%3);
    
            graphics.setColor(255, 255, 255);
              // Example: row {0, 11, -79, 112, -22}, when shown, draws from (-29, playerY - 79) to
              // (72, playerY - 22).
              for(int k3 = 0; k3 < speedLines.length; k3++)
                  if(speedLines[k3][0] == 1)
                      graphics.drawLine(speedLines[k3][1] - 40, speedLines[k3][2] + playerY, speedLines[k3][3] - 40, speedLines[k3][4] + playerY);
    
          }
        // The partner bike idles, runs off after the player hits an obstacle, dodges obstacles in
        // lane 0 and leaves the screen on a win.
        Car p = partnerBike;
        if(!p.owner.gameOver) {
            if (!p.running) {
                // Idle motion runs only on even frames. Phase speedY 1 moves x up to startY, waits
                // 40 ticks (80 frames), then phase 2 moves back down to startX and waits again;
                // with the reset values x swings between 100 and 115.
                if (p.owner.frameCount % 2 == 0) {
                    if (p.speedY == 1) {
                        if (p.x < p.startY)
                            p.x++;
                        if (p.x >= p.startY) {
                            p.speedX++;
                            if (p.speedX >= 40) {
                                p.speedX = 0;
                                p.speedY = 2;
                            }
                        }
                    } else if (p.speedY == 2) {
                        if (p.x > p.startX)
                            p.x--;
                        if (p.x <= p.startX) {
                            p.speedX++;
                            if (p.speedX >= 40) {
                                p.speedX = 0;
                                p.speedY = 1;
                            }
                        }
                    }
                }
            } else if (p.running) {
                // While running, it pulls ahead 8 per frame up to x 192 as long as the player is
                // below cruising speed. Once speed is back to 10 it returns 2 per frame and
                // resumes idling at startX.
                if (p.owner.speed < 10 && p.x < 192)
                    p.x += 8;
                else if (p.owner.speed >= 10) {
                    p.x -= 2;
                    if (p.x <= p.startX) {
                        p.x = p.startX;
                        p.running = false;
                        p.speedX = 0;
                        p.speedY = 1;
                    }
                }
            }
        }
        // When the pair is in lane 0 and coming near (x between 128 and 480), the partner dips
        // from y 50 to 62 in steps of 3 (50, 53, 56, 59, 62).
        if(p.owner.lane == 0 && p.owner.obstacles[0].x > 128 && p.owner.obstacles[0].x < 480 && p.accelerationY == -1)
            p.accelerationY = 4;
        if(p.accelerationY == 4)
        {
            if(p.y < p.targetY)
            {
                p.y += 3;
                if(p.y >= p.targetY)
                    p.y = p.targetY;
            }
            // Once the first piece passes x 100 (startX), it climbs back to y 50 and goes idle
            // again.
            if(p.owner.obstacles[0].x < p.startX)
                p.accelerationY = 2;
        } else
        if(p.accelerationY == 2 && p.y > p.targetX)
        {
            p.y -= 3;
            if(p.y <= p.targetX)
            {
                p.y = p.targetX;
                p.accelerationY = -1;
            }
        }
        if(p.owner.won)
            p.x += 12;
        // The sprite follows the vertical state: down while dipping, up while climbing back,
        // normal when idle.
        if(p.accelerationY == 4)
        {
            graphics.drawImage(p.owner.partnerBikeDownImage, p.x, p.y, Graphics.HCENTER | Graphics.BOTTOM);

        } else
        if(p.accelerationY == 2)
        {
            graphics.drawImage(p.owner.partnerBikeUpImage, p.x, p.y, Graphics.HCENTER | Graphics.BOTTOM);
        } else
        if(p.accelerationY == -1)
        {
            graphics.drawImage(p.owner.partnerBikeImage, p.x, p.y, Graphics.HCENTER | Graphics.BOTTOM);
        }
        // vertical step of the player for this frame
        int i = 0;
        // The step is a quarter of the speed with a minimum of 1: 10 gives 2 pixels per frame, 18
        // gives 4, and 2 gives 1.
        if(!swerving)
        {
            i = speed / 4;
            if(i == 0)
                i = 1;
        } else
        if(swerving && swerveTimer == 0)
        {
            i = speed / 4;
            int direction = Math.abs(random.nextInt()%2);
            if(direction == 0)
                steerState = 2;
            else
            if(direction == 1)
                steerState = 4;
        }
        // A swerve moves 3 pixels per frame, reverses at frames 10 and 20 and ends at frame 30,
        // which traces a zigzag.
        if(swerving)
        {
            swerveTimer++;
            i = 3;
            if(swerveTimer == 10 || swerveTimer == 20)
            {
                if(steerState == 4)
                    steerState = 2;
                else
                if(steerState == 2)
                    steerState = 4;
            } else
            if(swerveTimer >= 30)
            {
                swerveTimer = 0;
                swerving = false;
                steerState = 0;
            }
        }
        // The race is won after about 42000 pixels of scroll. At a cruising speed of 10 that is
        // 4200 frames.
        if(scrollX < -42000)
        {
            // Speed 0 freezes the scroll, and gameOver stops the collisions, the speed logic and
            // the timers.
            gameOver = true;
            won = true;
            speed = 0;
        }
        if(won)
        {
            // From 64 the car passes 208 on the 13th frame (64 + 13 * 12 = 220), and only then can
            // the win banner appear.
            playerX += 12;
            if(playerX > 208)
                endMovieDone = true;
        }
        // A contact below an opponent blocks upward moves and a contact above one blocks downward
        // moves; no movement happens after game over.
        if(steerState == 2 && !hitRight && !gameOver)
        {
            if(playerY > 52) {
                playerY -= i;
            }
            // Reaching the top limit of 52 stops the move and cuts a swerve short.
            if(playerY <= 52)
            {
                playerY = 52;
                steerState = 0;
                if(swerving)
                {
                    swerveTimer = 0;
                    swerving = false;
                }
            }
        } else if(steerState == 4 && !hitLeft && !gameOver)
        {
            if(playerY < 125) {
                playerY += i;
            }
            // Reaching the bottom limit of 125 stops the move and cuts a swerve short.
            if(playerY >= 125)
            {
                playerY = 125;
                steerState = 0;
                
                if(swerving)
                {
                    swerveTimer = 0;
                    swerving = false;
                }
            }
        }
        // In level 1 the bike tilts with the steering unless it is pressed against an opponent;
        // levels 2 and 3 always draw the car.
        if(level == 1)
        {
            if(steerState == 2 && !hitRight && !hitLeft)
                graphics.drawImage(userBikeUpImage, playerX, playerY, Graphics.HCENTER | Graphics.BOTTOM);
            else
            if(steerState == 4 && !hitRight && !hitLeft)
                graphics.drawImage(userBikeDownImage, playerX, playerY, Graphics.HCENTER | Graphics.BOTTOM);
            else
                graphics.drawImage(userBikeImage, playerX, playerY, Graphics.HCENTER | Graphics.BOTTOM);
        } else
        if(level == 2 || level == 3)
            graphics.drawImage(userCarImage, playerX, playerY, Graphics.HCENTER | Graphics.BOTTOM);
          for(int j = 0; j < pedestrians.length; j++) {
              Obstacle o = pedestrians[j];
              if(!o.owner.gameOver) {
                  // Below speed 7 each unit advances 1 per frame; otherwise, on even frames, it is
                  // set to fall back by 1, keeping its last value on odd frames.
                  if(o.owner.speed < 7)
                      o.speed = 1;
                  else
                  if(o.owner.frameCount % 2 == 0)
                      o.speed = -1;
                  // The clamp stops a unit from falling back behind the x it started from.
                  if(o.offsetX >= o.x)
                  {
                      o.offsetX += o.speed;
                      if(o.offsetX <= o.x)
                          o.offsetX = o.x;
                  }
                  // Only unit 1 can catch the player. With playerX at 64 it must reach x 44; from
                  // its start of -13 that takes 57 frames at speed 1, for example while health is
                  // 0 and speed is pinned at 2.
                  if(j == 1 && o.offsetX >= o.owner.playerX - 20)
                  {
                      o.owner.gameOver = true;
                      o.owner.lost = true;
                      o.owner.speed = 0;
                  }
                  // The other units lunge at random: while idle, each frame has a 1 in 20 chance
                  // (a roll of exactly 10) to start one.
                  if(j != 1) {
                      if(!o.active)
                      {
                          int roll = Math.abs(o.owner.random.nextInt()%20);
                          if(roll == 10)
                          {
                              o.active = true;
                              // Each lunge flips the direction: from step 1 the counter rises from
                              // 0 to 20 (the unit eases forward), and from step 0 it falls from 20
                              // back to 0.
                              if(o.step == 0)
                              {
                                  o.step = 1;
                                  o.counter = 20;
                              } else
                              if(o.step == 1)
                              {
                                  o.step = 0;
                                  o.counter = 0;
                              }
                          }
                      } else
                      if(o.active)
                          if(o.step == 0)
                          {
                              o.counter++;
                              if(o.counter >= 20)
                              {
                                  o.counter = 20;
                                  o.active = false;
                              }
                          } else
                          if(o.step == 1)
                          {
                              o.counter--;
                              if(o.counter <= 0)
                              {
                                  o.counter = 0;
                                  o.active = false;
                              }
                          }

                  }
              }
              // The drawn x adds the lunge counter to the chase position; flip chooses the sprite.
              graphics.drawImage(o.owner.policeVehicleImages[o.flip], o.offsetX + o.counter, o.offsetY, Graphics.HCENTER | Graphics.BOTTOM);
              if (!o.owner.gameOver) {
                  // Units with flip 0 get alternating light images and units with flip 1 a light
                  // that blinks every 2 frames; the lights stop at game over.
                  if (o.flip == 0) {
                      if (o.owner.frameCount % 4 < 2)
                          graphics.drawImage(o.owner.bikeLightImages[0], (o.offsetX - 14) + o.counter, o.offsetY - 9, Graphics.HCENTER | Graphics.BOTTOM);
                      else
                          graphics.drawImage(o.owner.bikeLightImages[1], (o.offsetX - 14) + o.counter, o.offsetY - 9, Graphics.HCENTER | Graphics.BOTTOM);
                  } else if (o.owner.frameCount % 4 < 2)
                      graphics.drawImage(o.owner.carLightImage, (o.offsetX - 2) + o.counter, o.offsetY - 7, Graphics.HCENTER | Graphics.BOTTOM);
              }      }
        // The health bar floats above the player: a 42x3 black frame with up to 40 red pixels
        // inside (4 points times 10).
        graphics.setColor(0, 0, 0);
          graphics.fillRect(playerX - 21, playerY - 24, 42, 3);
          graphics.setColor(255, 0, 0);
          graphics.fillRect(playerX - 20, playerY - 23, health * 10, 1);
          // The warning icon sits at the right edge in the lane of the coming obstacles.
          if(obstacleWarning && !gameOver)
          {
              if(lane == 0)
                  i1 = 36;
              else
              if(lane == 1)
                  i1 = 74;
              else
              if(lane == 2)
                  i1 = 109;
              else
                  i1 = 0;
              graphics.drawImage(obstIndicatorImage, 108, i1 + 3, Graphics.TOP | Graphics.LEFT);
          }
          // Snow is drawn on level 3 only; any exception from a flake is swallowed, which skips
          // the rest of the flakes for that frame.
          if(level == 3)
              try
              {
                  for(int i4 = 0; i4 < snowflakes.length; i4++)
                  {
                      snowflakes[i4].paint(graphics);
                  }
    
              }
              catch(Exception exception) { }
          if(bannerActive)
          {
              // The banner slides down 6 per frame and stops at y 25, about 24 frames from -116,
              // then holds for 21 frames before sliding back up.
              if(bannerState == 1)
              {
                  bannerY += 6;
                  if(bannerY >= 25)
                  {
                      bannerY = 25;
                      bannerTimer++;
                      if(bannerTimer > 20)
                      {
                          bannerState = 2;
                          bannerTimer = 0;
                      }
                  }
              } else
              if(bannerState == 2)
              {
                  bannerY -= 6;
                  if(bannerY <= -116)
                  {
                      bannerY = -116;
                      bannerState = 0;
                      bannerActive = false;
                  }
              }
          }
          // The banner is drawn every frame; when idle at -116 it lies fully above the screen.
          graphics.setColor(102, 102, 102);
          graphics.fillRect(0, bannerY, 128, 91);
          graphics.setColor(0, 0, 50);
          graphics.fillRect(2, bannerY + 2, 124, 87);
          // The reporter image is drawn 62 pixels below the banner's top.
          graphics.drawImage(newsReporterImage, 3, 25 + (bannerY + 37), Graphics.TOP | Graphics.LEFT);
          if(level == 1)
          {
              String[] as = {
                  "With latest", "update on Supa", "Racer chase,", "cops trying to", "trap these", "speedy bikers."
              };
              // The six lines are 13 pixels apart, starting 9 pixels below the banner's top.
              for(int i38 = 0; i38 < as.length; i38++)
                  BitmapFont.drawText(graphics, as[i38], 30, bannerY + 9 + i38 * 13, 0, BitmapFont.fontImage);

          } else
          if(level == 2)
          {
              String[] as1 = {
                  "With latest", "update on Supa", "Racer chase,", "cops trying to", "trap this speedy", "Supa Racer."
              };
              for(int i39 = 0; i39 < as1.length; i39++)
                  BitmapFont.drawText(graphics, as1[i39], 30, bannerY + 9 + i39 * 13, 0, BitmapFont.fontImage);

          } else
          if(level == 3)
          {
              String[] as2 = {
                  "With latest", "update on Supa", "Racer chase,", "cops trying to", "trap this speedy", "Supa Racer."
              };
              for(int i40 = 0; i40 < as2.length; i40++)
                  BitmapFont.drawText(graphics, as2[i40], 30, bannerY + 9 + i40 * 13, 0, BitmapFont.fontImage);

          }
          graphics.setClip(0, 0, 128, 128);
          // Race time counts one unit every 15 frames of play and stops at game over.
          if(frameCount % 15 == 0 && !gameOver)
              raceTime++;
          // The HUD band covers the top 25 pixels and is drawn after the world and the banner, so
          // both pass beneath it.
          graphics.setColor(0, 0, 51);
          graphics.fillRect(0, 0, 128, 25);
          graphics.drawImage(hudImage, 64, 0, Graphics.HCENTER | Graphics.TOP);
          BitmapFont.drawText(graphics, ""+raceTime, 38, 2, 0, BitmapFont.fontImage);
          graphics.setClip(0, 0, 128, 128);
          graphics.setColor(0, 0, 0);
          // With no charge held, the whole 24-pixel bar area is blacked out.
          if(!nitroHeld)
              graphics.fillRect(99, 3, nitroMax, 7);
          // Blacks out the used part from x 99 + nitroCharge: with charge 18, the black runs from
          // 117 for 6 pixels, leaving 18 visible.
          graphics.fillRect(99 + nitroMax - (nitroMax - nitroCharge), 3, nitroMax - nitroCharge, 7);
          // At most one step per frame; at speed 10, 700 pixels takes 70 frames.
          if(scrollX < -(700 * milestone))
              milestone++;
          graphics.setColor(0, 0, 0);
          // The track runs from x 60 to 124. The win at -42000 is 42000 / 700 = 60 milestones, so
          // the marker ends near x 120.
          graphics.fillRect(54, 13, 74, 9);
          graphics.setColor(255, 255, 255);
          graphics.fillRect(58, 14, 2, 6);
          graphics.fillRect(124, 14, 2, 6);
          graphics.fillRect(60, 16, 64, 2);
          graphics.setColor(255, 0, 0);
          graphics.fillRect(60 + milestone, 16, 4, 2);
          // Clearing the contact flags here means each frame's collisions start fresh in the next
          // call.
          hitLeft = false;
          hitRight = false;
          hitRear = false;
          // A loss shows the result at once; a win waits for the exit run to finish.
          if(gameOver)
          {
              if(won && endMovieDone)
                  drawResultBanner(graphics);
              if(lost)
                  drawResultBanner(graphics);
          }
      } else
      if(paused)
      {
          // Only the overlay is drawn; the update code is skipped, so the race resumes exactly
          // where it stopped.
          graphics.setColor(255, 255, 0);
          graphics.drawRect(0, 50, 128, 21);
          graphics.setColor(53, 0, 0);
          graphics.fillRect(0, 51, 128, 20);
          BitmapFont.drawText(graphics, "PAUSED", 64, 58, Graphics.TOP | Graphics.LEFT, BitmapFont.fontImage);
          graphics.setClip(0, 0, 128, 128);
      }
      // Paints everything right of x 128 and below y 128 blue, framing the 128x128 play area on
      // larger screens.
      graphics.setClip(0, 0, 900, 900);
      graphics.setColor(0, 0, 255);
      graphics.fillRect(0, 128, 600, 120);
      graphics.fillRect(128, 0, 100, 600);
  }
  /**
   * Slides in 15 pixels per frame and clamps at 0: from -128 it takes 9 frames, then it stays
   * there on later calls.
   */
  private void drawResultBanner(Graphics g) {
      if(messageX <= 0)
      {
          messageX += 15;
          if(messageX >= 0)
              messageX = 0;
      }
      g.setColor(102, 102, 102);
      g.fillRect(messageX, 24, 128, 91);
      g.setColor(0, 0, 50);
      g.fillRect(messageX + 2, 26, 124, 87);
      // The text depends on the outcome and the level; lines are 13 pixels apart, with extra
      // vertical offsets for the shorter messages.
      if(won)
      {
          if(level == 1)
          {
              String[] as2 = {
                  "Yes.. you", "escape away", "from cops", "Lets get some", "racy car under", "the cops nose."
              };
              for(int i4 = 0; i4 < as2.length; i4++)
              {
            	  BitmapFont.drawText(g, as2[i4], (messageX + 64) - 34, 33 + i4 * 13, 0, BitmapFont.fontImage);
              }
          } else
          if(level == 2)
          {
              String[] as3 = {
                  "Yes... Now you", "have that red", "beauty."
              };
              for(int i5 = 0; i5 < as3.length; i5++)
            	  BitmapFont.drawText(g, as3[i5], (messageX + 64) - 34, 33 + i5 * 13 + 20, 0, BitmapFont.fontImage);

          } else
          if(level == 3)
          {
              String[] as4 = {
                  "You are", "the real", "SUPA RACER."
              };
              for(int i6 = 0; i6 < as4.length; i6++)
            	  BitmapFont.drawText(g, as4[i6], (messageX + 64) - 24, 33 + i6 * 13 + 20, 0, BitmapFont.fontImage);

          }
          g.setClip(0, 0, 128, 128);
      } else
      if(lost)
      {
          if(level == 1)
          {
              String[] as5 = {
                  "You forget to", "use booster,", "Go get one", "and good", "lawer too."
              };
              for(int i7 = 0; i7 < as5.length; i7++)
            	  BitmapFont.drawText(g, as5[i7], (messageX + 64) - 36, (33 + i7 * 13) + 6, 0, BitmapFont.fontImage);

          } else
          if(level == 2)
          {
              String[] as6 = {
                  "Try your", "luck next", "time."
              };
              for(int i8 = 0; i8 < as6.length; i8++)
            	  BitmapFont.drawText(g, as6[i8], (messageX + 64) - 34 + 15, 33 + i8 * 13 + 20, 0, BitmapFont.fontImage);

          } else
          if(level == 3)
          {
              String[] as7 = {
                  "You Just", "missed the", "Tittle of real", "SUPA RACER"
              };
              for(int i9 = 0; i9 < as7.length; i9++)
            	  BitmapFont.drawText(g, as7[i9], (messageX + 64) - 34, (33 + i9 * 13) + 13, 0, BitmapFont.fontImage);

          }
          g.setClip(0, 0, 128, 128);
      }
      // The reporter image moves with the banner at a fixed y of 86.
      g.drawImage(newsReporterImage, messageX + 3, 86, Graphics.TOP | Graphics.LEFT);
  }
// True when a corner or the centre of the second rectangle lies inside the first one.
public static boolean overlaps(int i, int j, int k, int l, int x, int y, int width, int height) {
	// The first rectangle is (i, j, k wide, l high). Example: overlaps(54, 78, 25, 12, 60, 80, 12,
	// 11) is true because the corner (60, 80) lies strictly inside 54..79 by 78..90; points on an
	// edge do not count, and only those five points of the second box are tested.
	boolean result = false;
    if(x > i && x < i + k && y > j && y < j + l)
    {
        result = true;
    } else if((x + width) > i && (x + width) < i + k && y > j && y < j + l)
    {
        result = true;
    } else if((x + width) > i && (x + width) < i + k && (y + height) > j && (y + height) < j + l)
    {
        result = true;
    } else if(x > i && x < i + k && (y + height) > j && (y + height) < j + l)
    {
        result = true;
    } else if((x + width / 2) > i && (x + width / 2) < i + k && (y + height / 2) > j && (y + height / 2) < j + l)
    {
        result = true;
    }
    return result;
}
    /**
     * Restores every per-race field except score, level and the loaded images; call it before a
     * new race or a retry.
     */
    public final void resetGame()
    {
        frameCount = 0;
        gameOver = false;
        won = false;
        lost = false;
        endMovieDone = false;
        nitroActive = false;
        hitLeft = false;
        hitRight = false;
        hitRear = false;
        slowedDown = false;
        obstacleWarning = false;
        nitroSpawned = false;
        nitroHit = false;
        nitroHeld = false;
        playerX = 64;
        playerY = 90;
        bgOffsetA = 0;
        bgUnused = 0;
        bgOffsetB = 512;
        scrollX = 0;
        steerState = 0;
        speed = 6;
        nitroCharge = 0;
        milestone = 0;
        for(int i = 0; i < offsets.length; i++)
            offsets[i] = 0;
    
        scrollWidth = 384;
        lane = Math.abs(random.nextInt()%3);
        // Opponents get new slots and fixed rows at y 73 and 109, and start at speed 2 until the
        // first frame sets it from the player's speed.
        for(int j = 0; j < opponents.length; j++)
        {
            opponents[j].slot = opponents[j].pickFreeSlot();
            opponents[j].initialSlot = opponents[j].slot;
            opponents[j].baseX = 270 + opponents[j].slot * 60;
            opponents[j].x = opponents[j].baseX;
            opponents[j].y = 73 + j * 36;
            opponents[j].frame = Math.abs(random.nextInt()%4);
            opponents[j].speed = 2;
        }
    
        int k;
        if(lane == 0)
            k = 36;
        else
        if(lane == 1)
            k = 74;
        else
        if(lane == 2)
            k = 109;
        else
            k = 0;
        for(int l = 0; l < obstacles.length; l++)
        {
            // The first pair again starts 768 pixels to the right, giving a clear opening stretch.
            obstacles[l].x = 2 * scrollWidth;
            obstacles[l].y = k + l * 6;
            obstacles[l].collected = false;
            obstacles[l].timer = 0;
        }
    
        // The four units start at fixed positions to the left of the player; unit 1 sits on the
        // player's row (y 92, like playerY 90) and is the one that can end the race.
        for(int i1 = 0; i1 < pedestrians.length; i1++)
        {
            if(i1 == 0)
            {
                pedestrians[i1].offsetX = -62;
                pedestrians[i1].offsetY = 60;
                pedestrians[i1].flip = 0;
            } else
            if(i1 == 1)
            {
                pedestrians[i1].offsetX = -13;
                pedestrians[i1].offsetY = 92;
                pedestrians[i1].flip = 0;
            } else
            if(i1 == 2)
            {
                pedestrians[i1].offsetX = -61;
                pedestrians[i1].offsetY = 127;
                pedestrians[i1].flip = 1;
            } else
            if(i1 == 3)
            {
                pedestrians[i1].offsetX = -118;
                pedestrians[i1].offsetY = 92;
                pedestrians[i1].flip = 1;
            }
            // x keeps the start position as the limit that the chase cannot fall behind.
            pedestrians[i1].x = pedestrians[i1].offsetX;
            pedestrians[i1].speed = 2;
            pedestrians[i1].active = false;
            pedestrians[i1].counter = 0;
            // Starting at step 1 makes the first lunge of each unit an ease forward from counter
            // 0.
            pedestrians[i1].step = 1;
        }
    
        // startX and startY are the left and right limits of the idle swing; targetX and targetY
        // are the partner's normal y and its dipped y.
        partnerBike.startX = 100;
        partnerBike.startY = 115;
        partnerBike.targetX = 50;
        partnerBike.targetY = 62;
        partnerBike.x = partnerBike.startX;
        partnerBike.y = partnerBike.targetX;
        partnerBike.speedX = 0;
        partnerBike.speedY = 1;
        partnerBike.accelerationY = -1;
        partnerBike.running = false;
        bannerY = -116;
        messageX = -128;
        health = 4;
        penaltyTaken = false;
        roundBonus = 0;
        raceTime = 0;
    }
    /**
     * Goes to the menu when the score beats none of the five stored scores, otherwise to the
     * name-entry form.
     */
    public final void finishRace() {
        stage = 1;
        midlet.menuCanvas.elapsed = 0;
        ScoreStorage.loadScores(ScoreStorage.playerNames,ScoreStorage.playerScores);
        // A score equal to the lowest entry still does not qualify.
        if(score <= ScoreStorage.playerScores[0] && score <= ScoreStorage.playerScores[1] && score <= ScoreStorage.playerScores[2] && score <= ScoreStorage.playerScores[3] && score <= ScoreStorage.playerScores[4])
        {
            midlet.menuCanvas.elapsed = 0;
            midlet.menuCanvas.screen = "menu";
            midlet.display.setCurrent(midlet.menuCanvas);
            // Set after each setCurrent so hideNotify leaves the new screen in place.
            midlet.started = true;
        } else
        {
        	midlet.topScoreForm = new TopScoreForm(midlet);
            midlet.display.setCurrent(midlet.topScoreForm);
            midlet.started = true;
        }
    }
    /**
     * Any key release stops steering and nitro, so both last only while a key is held; the
     * remaining charge is kept.
     */
    public final void keyReleased(int i)
    {
        steerState = 0;
        nitroActive = false;
    }
  public final void keyPressed(int keyCode)
  {
	  System.out.println("keyCode=> "+keyCode);
	  // Keys that getGameAction maps to a game action are handled by those cases; only unmapped
	  // codes reach the raw checks in default.
	  int gameAction = getGameAction(keyCode);
      switch (gameAction) {
      // Steering keys are ignored during a swerve so the wobble cannot be overridden.
      case UP:
          if (!swerving)
              steerState = 2;
          break;
      case DOWN: {
          if (!swerving)
              steerState = 4;
          break;
      }
      case FIRE: {
    	  // FIRE either fires a held nitro or, after the race ends, totals the round. For example,
    	  // milestone 10, raceTime 200 and health 3 give 3000 + 4000 + 300 = 7300.
    	  if (nitroHeld && health != 0)
              nitroActive = true;
          // After game over, FIRE scores the round once, picks the menu screen, and leaves this
          // canvas.
          if (gameOver) {
              roundBonus = (300 * midlet.gameCanvas.milestone) + (raceTime * 20) + (health * 100);
              score += roundBonus;
              if (midlet.gameCanvas.lost)
                  midlet.menuCanvas.screen = "gameunsuccess";
              if (midlet.gameCanvas.won) {
                  midlet.menuCanvas.screen = "scorecard";
                  // A win past level 3 shows the final success screen; otherwise the level reached
                  // is saved if it is higher than the stored one.
                  midlet.gameCanvas.level++;
                  if (level > 3) {
                      midlet.menuCanvas.screen = "gamesuccess";
                  }
                  if (level <= 3) {
                      if (ScoreStorage.level < level)
                          ScoreStorage.level = level;
                      ScoreStorage.saveLevel();
                  }
              }
              midlet.display.setCurrent(midlet.menuCanvas);
              midlet.started = true;
              return;
          }
          break;
      }
      // Horizontal input has no effect; the player's x is fixed during play.
      case LEFT: { break;}
      case RIGHT: { break;}
      default: {
	  // raw key codes: soft keys and numeric keypad
	  if (keyCode == -6 || keyCode == KEY_STAR || keyCode == -21 || keyCode == 21) {
        // Opening the submenu is refused while paused or after the race is over.
        if (!paused && !gameOver) {
            midlet.menuCanvas.selectedIndex = 0;
            midlet.menuCanvas.screen = "submenu";
            midlet.display.setCurrent(midlet.menuCanvas);
            midlet.started = true;
            return;
        }
    } else if (keyCode == -7 || keyCode == KEY_POUND || keyCode == -22 || keyCode == 22) {
        // Pause toggles only during play, so the result screen cannot be frozen.
        if (!gameOver) {
            if (paused)
                paused = false;
            else if (!paused)
                paused = true;
        }
    }  else if (keyCode == '2' || keyCode == KEY_NUM2) {
          // Number-key steering mirrors UP and DOWN for codes that getGameAction left unmapped.
          if (!swerving)
              steerState = 2;
      } else if (keyCode == '8' || keyCode == KEY_NUM8) {
          if (!swerving)
              steerState = 4;
      } else if (keyCode == '4' || keyCode == KEY_NUM4) {
        } else if (keyCode == '6' || keyCode == KEY_NUM6) {
      } else if (keyCode == '5' || keyCode == KEY_NUM5) {
          // Key 5 repeats the FIRE handling: it starts nitro and, after game over, scores the
          // round and moves on.
          if (nitroHeld && health != 0)
              nitroActive = true;
          if (gameOver) {
              roundBonus = (300 * midlet.gameCanvas.milestone) + (raceTime * 20) + (health * 100);
              score += roundBonus;
              if (midlet.gameCanvas.lost)
                  midlet.menuCanvas.screen = "gameunsuccess";
              if (midlet.gameCanvas.won) {
                  midlet.menuCanvas.screen = "scorecard";
                  midlet.gameCanvas.level++;
                  if (level > 3) {
                      midlet.menuCanvas.screen = "gamesuccess";
                  }
                  if (level <= 3) {
                      if (ScoreStorage.level < level)
                          ScoreStorage.level = level;
                      ScoreStorage.saveLevel();
                  }
              }
              midlet.display.setCurrent(midlet.menuCanvas);
              midlet.started = true;
              return;
          }
      }
      break;
	  
  }
      }
  }
}
