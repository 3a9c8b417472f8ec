package com.velrirex.xinnian.egame.farmTD3;

import com.jallatro.pathfind.RoutePlanner;
import com.jallatro.pathfind.PathNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One enemy wave. It builds a random path once, then spawns Enemy2 instances along it over time.
 */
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

  public MonsterWave(int paramInt1, int paramInt2, long paramLong, int paramInt3, int paramInt4, int[][] paramArrayOfInt, int paramInt5, GameEngine paramGameEngine, Random paramRandom)
  {
    // Pattern 0 enters from the left (x = -n), 1 from the top (y = -n), and 2 from the right (x =
    // screenWidth + n). All end at (screenWidth/2, 400*heightScale).
    this.pattern = paramRandom.nextInt(3);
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
      // A start y below k gets an extra waypoint at y = k, giving 4 points. Otherwise the path has
      // 3 points.
      i1 = paramRandom.nextInt(m);
      if (i1 < k)
      {
        this.xs = new int[4];
        this.ys = new int[4];
        // Random.nextInt throws for a bound of 0, so GameConfig.screenWidth must be at least 2.
        i2 = paramRandom.nextInt(GameConfig.screenWidth / 2);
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
      int i12 = paramRandom.nextInt(GameConfig.screenWidth / 2);
      this.xs[0] = (0 - n);
      this.xs[1] = i12;
      this.xs[2] = i;
      this.ys[0] = i1;
      this.ys[1] = m;
      this.ys[2] = j;
      break;
    case 1:
      i1 = paramRandom.nextInt(GameConfig.screenWidth);
      if (i1 < GameConfig.screenWidth / 2)
      {
        this.xs = new int[4];
        this.ys = new int[4];
        // Picks a turn x between i1 and the center. The if guarantees a positive bound. For
        // example, with screenWidth 800 and i1 100, i2 falls in 100..399.
        i2 = i1 + paramRandom.nextInt(GameConfig.screenWidth / 2 - i1);
        this.xs[0] = i1;
        if (paramRandom.nextBoolean())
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
      // Math.max keeps the bound at 1 when i1 equals the center. For example, with 800 and i1 400,
      // i2 is 400.
      i2 = GameConfig.screenWidth / 2 + paramRandom.nextInt(Math.max(1, i1 - GameConfig.screenWidth / 2));
      this.xs[0] = i1;
      if (paramRandom.nextBoolean())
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
      i1 = paramRandom.nextInt(m);
      if (i1 < k)
      {
        this.xs = new int[4];
        this.ys = new int[4];
        i2 = paramRandom.nextInt(GameConfig.screenWidth / 2) + GameConfig.screenWidth / 2;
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
      int i11 = paramRandom.nextInt(GameConfig.screenWidth / 2) + GameConfig.screenWidth / 2;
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
    this.maxCount = paramInt2;
    // Counting starts at 1, so the first spawn waits one interval, or none for waveType 1.
    this.spawned = 1;
    this.lane = paramInt1;
    this.lastTime = paramGameEngine.gameTime;
    this.interval = paramLong;
    this.paths = paramArrayOfInt;
    this.totalCount = paramInt3;
    this.waveType = paramInt5;
    this.game = paramGameEngine;
    this.game.getCachedDrawable(R.drawable.bike_small_arctic_boss_flying1);
    this.startDelay = paramInt4;
    PathNode localPathNode1 = new PathNode((int)(400.0F * GameConfig.scaleY), (int)(400.0F * GameConfig.heightScale));
    // Start and end are the same node. The route comes from the waypoints set next.
    RoutePlanner localPathFinder = new RoutePlanner(localPathNode1, localPathNode1, this.game.effects, GameConfig.screenHeight, GameConfig.screenWidth, (int)(this.game.getCachedDrawable(R.drawable.bigwalker_died1).getIntrinsicHeight() / 4.0D));
    localPathFinder.setWaypoints(this.xs, this.ys);
    List localList = localPathFinder.planRoute();
    int[] arrayOfInt1 = new int[localList.size()];
    int[] arrayOfInt2 = new int[localList.size()];
    for (int i13 = 0; i13 < localList.size(); i13++)
    {
      PathNode localPathNode2 = (PathNode)localList.get(i13);
      arrayOfInt1[i13] = localPathNode2.x;
      arrayOfInt2[i13] = localPathNode2.y;
    }
    this.xs = arrayOfInt1;
    this.ys = arrayOfInt2;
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
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    int i15 = 0;
    // A point is kept only when both x and y differ from the last kept point, together with the
    // point just before it. Index 0 is always kept once such a change occurs. Points after the
    // last change are not added.
    for (int i16 = 1; i16 < arrayOfInt1.length; i16++)
    {
      if ((arrayOfInt1[i16] != arrayOfInt1[i15]) && (arrayOfInt2[i16] != arrayOfInt2[i15]))
      {
        if ((i16 - i15 > 1) || (i15 == 0))
        {
          if ((i16 - i15 > 1) && (i15 != i16 - 1) && (i15 == 0))
          {
            localArrayList1.add(Integer.valueOf(arrayOfInt1[i15]));
            localArrayList2.add(Integer.valueOf(arrayOfInt2[i15]));
          }
          localArrayList1.add(Integer.valueOf(arrayOfInt1[(i16 - 1)]));
          localArrayList2.add(Integer.valueOf(arrayOfInt2[(i16 - 1)]));
        }
        localArrayList1.add(Integer.valueOf(arrayOfInt1[i16]));
        localArrayList2.add(Integer.valueOf(arrayOfInt2[i16]));
        i15 = i16;
      }
    }
    int[] arrayOfInt3 = new int[localArrayList1.size()];
    int[] arrayOfInt4 = new int[localArrayList2.size()];
    for (int i17 = 0; i17 < localArrayList1.size(); i17++)
    {
      arrayOfInt3[i17] = ((Integer)localArrayList1.get(i17)).intValue();
      arrayOfInt4[i17] = ((Integer)localArrayList2.get(i17)).intValue();
    }
    this.xs = arrayOfInt3;
    this.ys = arrayOfInt4;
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
    if ((localList.size() <= 1) || (this.xs.length <= 0) || (localPathFinder.crossesObstacle(this.xs, this.ys)))
      this.spawned = this.maxCount;
  }

  /**
   * The n-th spawn fires once gameTime - lastTime exceeds spawned*interval, or
   * (spawned-1)*interval for waveType 1. lastTime never changes here. With interval 500 and
   * spawned 3, that is 1500, or 1000 for waveType 1.
   */
  public final void advance()
  {
    long l1 = this.spawned * this.interval;
    long l2 = this.waveType == 1 ? (long)(-1 + this.spawned) * this.interval : l1;
    if (this.game.gameTime - this.lastTime > l2)
    {
      // The spawn where spawned equals totalCount passes startDelay instead of lane, and true.
      if (this.spawned == this.totalCount)
        this.game.spawnEnemy(new Enemy2(this.game), this.paths, this.startDelay, this.pattern, true, this.waveType, this.xs, this.ys);
      else
        this.game.spawnEnemy(new Enemy2(this.game), this.paths, this.lane, this.pattern, false, this.waveType, this.xs, this.ys);
      this.spawned = (1 + this.spawned);
    }
  }
}
