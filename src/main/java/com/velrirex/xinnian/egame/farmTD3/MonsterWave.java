/*
 * Builds one wave's enemy path and releases its enemies over time. The constructor picks a random
 * entry side and lays out a few waypoints from that side to a fixed end point. It hands them to a
 * RoutePlanner and reduces the planned route to its turning points in xs/ys. advance is then
 * called repeatedly. Each time enough game time has passed, it spawns one Enemy2 through
 * GameEngine.spawnEnemy, giving every enemy the same xs/ys path.
 */
package com.velrirex.xinnian.egame.farmTD3;

import com.jallatro.pathfind.RoutePlanner;
import com.jallatro.pathfind.PathNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MonsterWave
{
  public int[][] paths;
  public int waveType;
  public final long interval;
  public long lastTime;
  public int lane;
  public int maxCount;
  public GameEngine game;
  public int startDelay;
  public int spawned;
  public int totalCount;
  public int pattern;
  public int[] xs;
  public int[] ys;

  public MonsterWave(int lane, int maxCount, long interval, int totalCount, int startDelay, int[][] paths, int waveType, GameEngine game, Random random)
  {
    // Pattern 0 enters from the left (x = -n), 1 from the top (y = -n), and 2 from the right (x =
    // screenWidth + n). All end at (screenWidth/2, 400*heightScale).
    this.pattern = random.nextInt(3);
    // Layout values: i and j are the end point, k and m are the two rows the waypoints pass
    // through, and n is how far off screen an entry point sits.
    int i = GameConfig.screenWidth / 2;
    int j = (int)(400.0F * GameConfig.heightScale);
    int k = (int)(150.0F * GameConfig.heightScale);
    int m = (int)(300.0F * GameConfig.heightScale);
    int n = (int)(50.0F * GameConfig.scaleY);
    int i1;
    int i2;
    switch (this.pattern)
    {
    case 0:
      i1 = random.nextInt(m);
      // An entry y above row k adds a turn column i2 at both rows k and m, giving four points. A
      // lower entry goes straight to row m, giving three.
      if (i1 < k)
      {
        this.xs = new int[4];
        this.ys = new int[4];
        // Random.nextInt throws for a bound of 0, so GameConfig.screenWidth must be at least 2.
        i2 = random.nextInt(GameConfig.screenWidth / 2);
        this.xs[0] = (0 - n);
        this.xs[1] = i2;
        this.xs[2] = i2;
        this.xs[3] = i;
        this.ys[0] = i1;
        this.ys[1] = k;
        this.ys[2] = m;
        this.ys[3] = j;
        break;
      }
      this.xs = new int[3];
      this.ys = new int[3];
      int i12 = random.nextInt(GameConfig.screenWidth / 2);
      this.xs[0] = (0 - n);
      this.xs[1] = i12;
      this.xs[2] = i;
      this.ys[0] = i1;
      this.ys[1] = m;
      this.ys[2] = j;
      break;
    case 1:
      i1 = random.nextInt(GameConfig.screenWidth);
      if (i1 < GameConfig.screenWidth / 2)
      {
        this.xs = new int[4];
        this.ys = new int[4];
        // Picks a turn x between i1 and the center. The if guarantees a positive bound. For
        // example, with screenWidth 800 and i1 100, i2 falls in 100..399.
        i2 = i1 + random.nextInt(GameConfig.screenWidth / 2 - i1);
        this.xs[0] = i1;
        // Chooses whether the path shifts to column i2 before row k or between rows k and m.
        if (random.nextBoolean())
        {
          this.xs[1] = i1;
          this.xs[2] = i2;
        }
        else
        {
          this.xs[1] = i2;
          this.xs[2] = i2;
        }
        this.xs[3] = i;
        this.ys[0] = (0 - n);
        this.ys[1] = k;
        this.ys[2] = m;
        this.ys[3] = j;
        break;
      }
      this.xs = new int[4];
      this.ys = new int[4];
      // Math.max keeps the bound at least 1. With screenWidth 800 and i1 400, the bound is 1 and
      // i2 is 400; with i1 600, i2 falls in 400..599.
      i2 = GameConfig.screenWidth / 2 + random.nextInt(Math.max(1, i1 - GameConfig.screenWidth / 2));
      this.xs[0] = i1;
      if (random.nextBoolean())
      {
        this.xs[1] = i1;
        this.xs[2] = i2;
      }
      else
      {
        this.xs[1] = i2;
        this.xs[2] = i2;
      }
      this.xs[3] = i;
      this.ys[0] = (0 - n);
      this.ys[1] = k;
      this.ys[2] = m;
      this.ys[3] = j;
      break;
    case 2:
      i1 = random.nextInt(m);
      if (i1 < k)
      {
        this.xs = new int[4];
        this.ys = new int[4];
        i2 = random.nextInt(GameConfig.screenWidth / 2) + GameConfig.screenWidth / 2;
        this.xs[0] = (n + GameConfig.screenWidth);
        this.xs[1] = i2;
        this.xs[2] = i2;
        this.xs[3] = i;
        this.ys[0] = i1;
        this.ys[1] = k;
        this.ys[2] = m;
        this.ys[3] = j;
        break;
      }
      this.xs = new int[3];
      this.ys = new int[3];
      int i11 = random.nextInt(GameConfig.screenWidth / 2) + GameConfig.screenWidth / 2;
      this.xs[0] = (n + GameConfig.screenWidth);
      this.xs[1] = i11;
      this.xs[2] = i;
      this.ys[0] = i1;
      this.ys[1] = m;
      this.ys[2] = j;
      break;
    default:
      break;
    }
    this.maxCount = maxCount;
    // spawned starts at 1, so advance releases the first enemy after one interval, or at once for
    // waveType 1.
    this.spawned = 1;
    this.lane = lane;
    // advance never updates lastTime, so every spawn time is measured from construction.
    this.lastTime = game.gameTime;
    this.interval = interval;
    this.paths = paths;
    this.totalCount = totalCount;
    this.waveType = waveType;
    this.game = game;
    this.game.getCachedDrawable(R.drawable.bike_small_arctic_boss_flying1);
    this.startDelay = startDelay;
    PathNode centre = new PathNode((int)(400.0F * GameConfig.scaleY), (int)(400.0F * GameConfig.heightScale));
    // Start and goal are the same centre node. The planner also gets the engine's effects, the
    // screen size and a quarter of one drawable's intrinsic height.
    RoutePlanner planner = new RoutePlanner(centre, centre, this.game.effects, GameConfig.screenHeight, GameConfig.screenWidth, (int)(this.game.getCachedDrawable(R.drawable.bigwalker_died1).getIntrinsicHeight() / 4.0D));
    planner.setWaypoints(this.xs, this.ys);
    // The planned nodes are copied into plain coordinate arrays, which briefly become xs/ys and
    // are printed to standard output.
    List route = planner.planRoute();
    int[] routeXs = new int[route.size()];
    int[] routeYs = new int[route.size()];
    for (int i13 = 0; i13 < route.size(); i13++)
    {
      PathNode node = (PathNode)route.get(i13);
      routeXs[i13] = node.x;
      routeYs[i13] = node.y;
    }
    this.xs = routeXs;
    this.ys = routeYs;
    String str1 = "";
    String str2 = "";
    for (int i14 = 0; i14 < this.xs.length; i14++)
    {
      str1 = str1 + this.xs[i14] + ",";
      str2 = str2 + this.ys[i14] + ",";
    }
    System.out.println("xzuobiaoString1 ----------------》》" + str1);
    System.out.println("yzuobiaoString1 ----------------》》" + str2);
    // Keep only the corner points of the path
    ArrayList cornerXs = new ArrayList();
    ArrayList cornerYs = new ArrayList();
    int i15 = 0;
    // i15 is the index of the last kept point. A point is kept when both its x and y differ from
    // that point, along with the point just before it, so straight runs collapse to their ends.
    // Example: (0,0),(0,1),(0,2),(1,2),(2,2) keeps (0,0),(0,2),(1,2).
    for (int i16 = 1; i16 < routeXs.length; i16++)
    {
      if ((routeXs[i16] != routeXs[i15]) && (routeYs[i16] != routeYs[i15]))
      {
        if ((i16 - i15 > 1) || (i15 == 0))
        {
          // The start is added here only when the first change is more than one step from index 0.
          // With a one-step gap, index i16 - 1 already is 0 and is added below.
          if ((i16 - i15 > 1) && (i15 != i16 - 1) && (i15 == 0))
          {
            cornerXs.add(Integer.valueOf(routeXs[i15]));
            cornerYs.add(Integer.valueOf(routeYs[i15]));
          }
          cornerXs.add(Integer.valueOf(routeXs[(i16 - 1)]));
          cornerYs.add(Integer.valueOf(routeYs[(i16 - 1)]));
        }
        cornerXs.add(Integer.valueOf(routeXs[i16]));
        cornerYs.add(Integer.valueOf(routeYs[i16]));
        i15 = i16;
      }
    }
    int[] cornerXArray = new int[cornerXs.size()];
    int[] cornerYArray = new int[cornerYs.size()];
    for (int i17 = 0; i17 < cornerXs.size(); i17++)
    {
      cornerXArray[i17] = ((Integer)cornerXs.get(i17)).intValue();
      cornerYArray[i17] = ((Integer)cornerYs.get(i17)).intValue();
    }
    this.xs = cornerXArray;
    this.ys = cornerYArray;
    System.out.println("sizeis ----------------》》" + this.xs.length);
    String str3 = "";
    String str4 = "";
    for (int i18 = 0; i18 < this.xs.length; i18++)
    {
      str3 = str3 + this.xs[i18] + ",";
      str4 = str4 + this.ys[i18] + ",";
    }
    System.out.println("xzuobiaoString2 ----------------》》" + str3);
    System.out.println("yzuobiaoString2 ----------------》》" + str4);
    // For an unusable path, spawned jumps to maxCount. Unusable means one node or fewer, no kept
    // points, or a leg through an obstacle.
    if ((route.size() <= 1) || (this.xs.length <= 0) || (planner.crossesObstacle(this.xs, this.ys)))
      this.spawned = this.maxCount;
  }

  public final void advance()
  {
    // The due time grows linearly. With interval 1000 and spawned 3, an enemy appears once more
    // than 3000 has passed since lastTime, or 2000 for waveType 1.
    long l1 = this.spawned * this.interval;
    long l2 = this.waveType == 1 ? (long)(-1 + this.spawned) * this.interval : l1;
    if (this.game.gameTime - this.lastTime > l2)
    {
      // The enemy released when spawned equals totalCount gets startDelay in the argument slot
      // that the others fill with lane, plus true.
      if (this.spawned == this.totalCount)
        this.game.spawnEnemy(new Enemy2(this.game), this.paths, this.startDelay, this.pattern, true, this.waveType, this.xs, this.ys);
      else
        this.game.spawnEnemy(new Enemy2(this.game), this.paths, this.lane, this.pattern, false, this.waveType, this.xs, this.ys);
      // Each call releases at most one enemy, so a late call does not catch up on missed spawns.
      this.spawned = (1 + this.spawned);
    }
  }
}
