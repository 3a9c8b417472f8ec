/*
 * Tests the obstacle checks in com.jallatro.pathfind: PathFinder's search, RoutePlanner's leg
 * test, and the routes MonsterWave builds in sweep mode. obstacle builds an Obstacle tied to a
 * running engine and then sets its box directly, so a test can place a box anywhere. The last test
 * loads each of maps 1 to 4, whose obstacles land in engine.effects, and samples every leg of many
 * seeded waves against each box.
 */
package com.velrirex.xinnian.egame.farmTD3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jallatro.pathfind.Obstacle;
import com.jallatro.pathfind.PathFinder;
import com.jallatro.pathfind.PathNode;
import com.jallatro.pathfind.RoutePlanner;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;

/** The A* search a sweep wave's route uses to get round an obstacle. */
public class PathFinderTest extends GameTestBase {

	private static final int MARGIN = 10;

	static Obstacle obstacle(GameEngine engine, int left, int top, int right, int bottom) {
		Obstacle obstacle = new Obstacle(left, top, true, engine, R.drawable.sdmap1_5);
		// setBounds fixes the box the checks use, after the constructor has set the position and
		// the drawable.
		obstacle.setBounds(left, top, right, bottom);
		return obstacle;
	}

	@Test
	public void noPathWhenObstacleSpansTheScreen() {
		GameEngine engine = startGame().panel.model;
		List<Obstacle> obstacles = new ArrayList<Obstacle>();
		// The box runs from x -100 to 900, past both screen edges, so there is no way round it
		// between y 100 and y 400.
		obstacles.add(obstacle(engine, -100, 200, 900, 260));
		PathFinder finder = new PathFinder(new PathNode(400, 100), new PathNode(400, 400), obstacles, 480, 800, MARGIN);
		finder.setThreshold(260);
		assertNull(finder.findPath());
	}

	/** A leg through an obstacle is caught whichever way it slopes, so its wave is not sent. */
	@Test
	public void aLegThroughAnObstacleIsCaughtWhicheverWayItSlopes() {
		GameEngine engine = startGame().panel.model;
		List<Obstacle> obstacles = new ArrayList<Obstacle>();
		obstacles.add(obstacle(engine, 200, 200, 300, 300));
		PathNode start = new PathNode(400, 400);
		// Start and end coincide because only crossesObstacle is used, with explicit x and y
		// arrays.
		RoutePlanner planner = new RoutePlanner(start, start, obstacles, 480, 800, MARGIN);
		// (100,100)-(400,400) and (100,400)-(400,100) both pass (250,250) inside the box, while
		// (100,50)-(400,50) runs above its top at 200.
		assertTrue(planner.crossesObstacle(new int[] { 100, 400 }, new int[] { 100, 400 }));
		assertTrue(planner.crossesObstacle(new int[] { 100, 400 }, new int[] { 400, 100 }));
		assertFalse(planner.crossesObstacle(new int[] { 100, 400 }, new int[] { 50, 50 }));
	}

	@Test
	public void sweepWaveRoutesKeepOutOfEveryMapsObstacles() {
		TNTnew game = startGame();
		game.sweepMode = true;
		GameEngine engine = game.panel.model;
		for (int map = 1; map <= 4; map++) {
			// effects is cleared before each map so that only that map's obstacles are checked;
			// every entry is cast to Obstacle below.
			engine.effects.clear();
			engine.loadMapLayers(map);
			int usable = 0;
			for (int seed = 0; seed < 40; seed++) {
				MonsterWave wave = new MonsterWave(1, 10, 1L, -1, 1, new int[0][], 1, engine, new Random(seed));
				// A wave whose spawned already equals maxCount is skipped; more than 30 of the 40
				// seeds must still be checked.
				if (wave.spawned == wave.maxCount) {
					continue;
				}
				usable++;
				for (int i = 1; i < wave.xs.length; i++) {
					// Each leg is sampled at 51 points, s/50 from 0 to 1; a point strictly inside
					// a box fails with the map and seed.
					for (int s = 0; s <= 50; s++) {
						float x = wave.xs[i - 1] + (wave.xs[i] - wave.xs[i - 1]) * s / 50f;
						float y = wave.ys[i - 1] + (wave.ys[i] - wave.ys[i - 1]) * s / 50f;
						for (Object o : engine.effects) {
							Obstacle box = (Obstacle) o;
							assertFalse("map " + map + " seed " + seed, x > box.topLeft().x && x < box.topRight().x
									&& y > box.topLeft().y && y < box.bottomRight().y);
						}
					}
				}
			}
			assertTrue(usable > 30);
		}
	}
}
