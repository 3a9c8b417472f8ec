/*
 * Plans a route through waypoints while steering around obstacle boxes padded by margin;
 * setWaypoints must run before planRoute. Each leg from current to the next waypoint is sampled
 * into points by lineCells and tested against every obstacle by scanSegment. When a leg is
 * blocked, the obstacle hit with the smallest y is detoured by PathFinder, and trimRoute keeps the
 * found path up to the first node with a clear line to end. current, target, route, hits,
 * detourStart, success and targetReachable are shared state mutated across these calls.
 */
package com.jallatro.pathfind;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 寻路
 * RoutePlanner
 */
public final class RoutePlanner
{
	/**
	 * Holds the sample just before an obstacle hit; nearestIndex resets it to the chosen hit, and
	 * that point then starts the detour.
	 */
	private PathNode detourStart;
	private List waypointXs;
	private List route;
	private List waypointYs;
	/**
	 * Scanning with recording on adds one entry per obstacle, so hits.get(i) belongs to
	 * obstacles.get(i).
	 */
	private List hits;
	public PathNode current;
	private PathNode end;
	private List obstacles;
	private PathFinder finder;
	private boolean success = true;
	public boolean targetReachable = true;
	// 线段未碰到障碍物时记录的哨兵结点
	private PathNode missNode = new PathNode(10000, 10000);
	private PathNode centerNode = new PathNode(GameConfig.screenWidth / 2, (int) (400.0F * GameConfig.heightScale));
	/**
	 * Padding added on every side of an obstacle box in all hit tests. It is the same value b that
	 * is passed to PathFinder.
	 */
	public int margin;
	public PathNode target;
	private List segment;

	public RoutePlanner(PathNode start, PathNode end, List list, int r, int g,
			int b)
	{
		current = start;
		this.end = end;
		obstacles = list;
		margin = b;
		if (hits == null)
			hits = new ArrayList();
		if (finder == null)
			finder = new PathFinder(start, end, list, r, g, b);
	}

	/**
	 * Lines are stored as a x + b y + c = 0 and solved by Cramer's rule, and a zero determinant
	 * means parallel lines and returns null. Example: 10y = 0 and 10x - 50 = 0 give det -100, x =
	 * -500 / -100 = 5 and y = 0, so the point is (5, 0). Results are truncated toward zero.
	 */
	private static PathNode intersect(Line line1, Line line2)
	{
		double d = line1.a;
		double d1 = line1.b;
		double d2 = line1.c;
		double d3 = line2.a;
		double d4 = line2.b;
		double d5 = line2.c;
		double d6 = d * d4 - d3 * d1;
		if (d6 == 0.0D)
			return null;
		int k2 = (int) ((d1 * d5 - d4 * d2) / d6);
		int k1 = (int) ((d2 * d3 - d * d5) / d6);
		return new PathNode(k2, k1);
	}

	/**
	 * Samples every 2 units along the longer axis, starting at p1 and stopping before p2, and
	 * rounds the other axis in proportion. From (0,0) to (10,4) this gives (0,0), (2,1), (4,2),
	 * (6,2) and (8,3). Equal points give an empty list, and equal spans take the y branch.
	 */
	private static List lineCells(PathNode p1, PathNode p2) {
		int i1 = 0;
		List list = new ArrayList();
		float ax = Math.abs(p1.y - p2.y);
		float bx = Math.abs(p1.x - p2.x);
		int k2;
		int k3;
		int ai;
		int aj;
		if (ax < bx) {
			if (p1.x < p2.x) {
				if (p1.y > p2.y) {
					for (k2 = i1; k2 < bx; k2 += 2) {
						k3 = Math.round((float) (k2 * (ax / bx)));
						ai = p1.x + k2;
						aj = p1.y - k3;
						list.add(new PathNode(ai, aj));
					}
				} else {
					for (k2 = i1; k2 < bx; k2 += 2) {
						k3 = Math.round((float) (k2 * (ax / bx)));
						ai = p1.x + k2;
						aj = k3 + p1.y;
						list.add(new PathNode(ai, aj));
					}
				}
			} else if (p1.y > p2.y) {
				for (k2 = i1; k2 < bx; k2 += 2) {
					k3 = Math.round((float) (k2 * (ax / bx)));
					ai = p1.x - k2;
					aj = p1.y - k3;
					list.add(new PathNode(ai, aj));
				}
			} else {
				for (k2 = i1; k2 < bx; k2 += 2) {
					k3 = Math.round((float) (k2 * (ax / bx)));
					ai = p1.x - k2;
					aj = k3 + p1.y;
					list.add(new PathNode(ai, aj));
				}
			}
		} else {
			ai = p1.y;
			k3 = p2.y;
			if (ai < k3) {
				if (p1.x > p2.x) {
					for (k2 = i1; k2 < ax; k2 += 2) {
						k3 = Math.round((float) (k2 * (bx / ax)));
						ai = p1.x - k3;
						aj = p1.y + k2;
						list.add(new PathNode(ai, aj));
					}
				} else {
					for (k2 = i1; k2 < ax; k2 += 2) {
						k3 = Math.round((float) (k2 * (bx / ax)));
						ai = k3 + p1.x;
						aj = p1.y + k2;
						list.add(new PathNode(ai, aj));
					}
				}
			} else if (p1.x > p2.x) {
				for (k2 = i1; k2 < ax; k2 += 2) {
					k3 = Math.round((float) (k2 * (bx / ax)));
					ai = p1.x - k3;
					aj = p1.y - k2;
					list.add(new PathNode(ai, aj));
				}
			} else {
				for (k2 = i1; k2 < ax; k2 += 2) {
					k3 = Math.round((float) (k2 * (bx / ax)));
					ai = k3 + p1.x;
					aj = p1.y - k2;
					list.add(new PathNode(ai, aj));
				}
			}
		}
		return list;
	}

	/**
	 * Takes the first detour node whose sampled line to end clears obstacle d. It appends the
	 * nodes before that node and then the node itself to route, and moves current there. It always
	 * returns null; callers rely only on these side effects.
	 */
	private List trimRoute(List list, Obstacle d)
	{
		Iterator iterator;
		PathNode pathnode;
		iterator = list.iterator();
		pathnode = null;
		while (iterator.hasNext())
		{
			PathNode pathnode1 = (PathNode) iterator.next();
			List list1 = lineCells(pathnode1, end);
			if (scanSegment(list1, d, false))
				continue;
			pathnode = pathnode1;
			break;
		}
		int i1 = 0;
		while (i1 < list.indexOf(pathnode))
		{
			PathNode pathnode2 = (PathNode) list.get(i1);
			route.add(pathnode2);
			i1++;
		}
		route.add(pathnode);
		current = pathnode;
		return null;
	}

	private void setCurrent(int i1, int j1) {
		current = new PathNode(i1, j1);
	}

	private static boolean inBounds(PathNode pathnode, float f1, float f2,
									float f3, float f4)
	{
		return pathnode.x >= f1 && pathnode.x <= f3 && pathnode.y >= f2
				&& pathnode.y <= f4;
	}

	/**
	 * Returns true on the first obstacle whose box, widened by margin on each side, strictly
	 * contains the point.
	 */
	private boolean insideObstacle(PathNode pathnode, List list)
	{
		boolean flag = true;
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			Obstacle d = (Obstacle) iterator.next();
			if (pathnode.x < d.topRight().x + margin
					&& pathnode.x > d.topLeft().x - margin
					&& pathnode.y > d.topLeft().y - margin
					&& pathnode.y < d.bottomRight().y + margin)
				return flag;
		}

		flag = false;
		return flag;
	}

	/**
	 * 检查线段上的点是否落入障碍物（含边距）；
	 * flag 为 true 时记录碰撞前的点，未碰撞则记录哨兵结点
	 */
	private boolean scanSegment(List list, Obstacle d, boolean flag)
	{
		boolean flag1 = true;

		for (int j = 0; j < list.size(); j++)
		{
			PathNode node = (PathNode) list.get(j);
			if (node.x < d.topRight().x + margin
					&& node.x > d.topLeft().x - margin
					&& node.y > d.topLeft().y - margin
					&& node.y < d.bottomRight().y + margin)
			{
				if (flag)
				{
					// A hit on the first sample has no earlier point, so index 0 itself is
					// recorded.
					int prev = j != 0 ? j : 1;
					detourStart = (PathNode) list.get(prev - 1);
					hits.add(detourStart);
				}
				return flag1;
			}
		}
		// Recording the sentinel on a miss keeps one hits entry per obstacle.
		if (flag)
			hits.add(missNode);
		flag1 = false;
		return flag1;
	}

	/**
	 * Builds a x + b y + c = 0 through both points. It then flips signs so b is positive, or a for
	 * vertical lines, which gives the same coefficients whichever point comes first. (0,0) to
	 * (10,0) gives 0, -10, 0, flipped to 0, 10, 0.
	 */
	private static Line lineThrough(PathNode pathnode, PathNode pathnode1)
	{
		int i1 = pathnode.x;
		int j1 = pathnode.y;
		int k1 = pathnode1.x;
		int l1 = pathnode1.y;
		double d = l1 - j1;
		double d1 = i1 - k1;
		double d2 = (k1 - i1) * j1 - i1 * (l1 - j1);
		if (d1 < 0.0D)
		{
			d *= -1D;
			d1 *= -1D;
			d2 *= -1D;
		} else if (d1 == 0.0D && d < 0.0D)
		{
			d *= -1D;
			d2 *= -1D;
		}
		return new Line(d, d1, d2);
	}

	private List routeToTarget()
	{
		targetReachable = true;
		route = new ArrayList();
		if (!route.contains(end))
			route.add(current);
		segment = lineCells(current, target);
		// Each pass rescans segment against all obstacles. A detour either recomputes segment from
		// the new current or clears it, and an empty segment finds no hits, which ends the loop on
		// the next pass.
		for (boolean flag = true; flag;)
		{
			hits.clear();
			boolean flag1 = false;
			Iterator iterator = obstacles.iterator();
			while (iterator.hasNext())
			{
				Obstacle d = (Obstacle) iterator.next();
				if (scanSegment(segment, d, true))
				{
					flag1 = true;
				}
			}
			Obstacle d4 = null;
			if (flag1)
			{
				int l = nearestIndex();
				d4 = (Obstacle) obstacles.get(l);
				finder.setThreshold(d4.maxY);
			}
			if (d4 != null)
			{
				PathNode pathnode4 = current;
				route.add(detourStart);
				finder.setStart(detourStart);
				ArrayList arraylist = finder.findPath();
				if (arraylist != null)
				{
					trimRoute(arraylist, d4);
					success = true;
				} else
				{
					success = false;
				}
				if (current.y <= target.y)
				{
					segment = lineCells(current, target);
					// The leg's target is given up if the straight line from the new current still
					// hits d4, or if target lies farther from end in x than current does. Example:
					// end.x 300, current.x 280 and target.x 200 give 100 > 20.
					if (scanSegment(segment, d4, false)
							|| Math.abs(target.x - end.x) > Math.abs(current.x - end.x))
					{
						segment.clear();
						targetReachable = false;
					}
				} else
				{
					segment.clear();
				}
				if (!success)
				{
					// A failed search discards the whole leg and ends the loop.
					route.clear();
					flag = false;
				}
			} else
			{
				if (current.y <= target.y && targetReachable)
				{
					route.add(target);
				}
				flag = false;
			}
		}

		return route;
	}

	/**
	 * Picks the hit with the smallest y, and ties keep the earlier obstacle. missNode at (10000,
	 * 10000) loses to any real hit with y below 10000. indexOf compares by identity because
	 * PathNode does not override equals.
	 */
	private int nearestIndex()
	{
		detourStart = missNode;
		for (Iterator iterator = hits.iterator(); iterator.hasNext();)
		{
			PathNode pathnode = (PathNode) iterator.next();
			if (detourStart.y > pathnode.y)
				detourStart = pathnode;
		}

		return hits.indexOf(detourStart);
	}

	public final List planRoute()
	{
		List list = new ArrayList();
		// Starts at 1 because each leg runs from waypoint i - 1 to waypoint i. Waypoints at or
		// above current in y are skipped.
		for (int i = 1; i < waypointXs.size(); i++)
		{
			Integer integer = (Integer) waypointYs.get(i);
			int j1 = integer.intValue();
			if (current.y >= j1)
				continue;
			integer = (Integer) waypointYs.get(i - 1);
			j1 = integer.intValue();
			// If current is at or above the previous waypoint and the last leg kept its target,
			// current jumps to that waypoint before this leg is planned.
			if (current.y <= j1 && targetReachable)
			{
				Integer integer1 = (Integer) waypointXs.get(i - 1);
				int k1 = integer1.intValue();
				Integer integer2 = (Integer) waypointYs.get(i - 1);
				int l1 = integer2.intValue();
				setCurrent(k1, l1);
			}
			Integer integer3 = (Integer) waypointXs.get(i);
			int i1 = integer3.intValue();
			Integer integer4 = (Integer) waypointYs.get(i);
			int j2 = integer4.intValue();
			target = new PathNode(i1, j2);
			List list1 = routeToTarget();
			list.addAll(list1);
			if (!success)
			{
				System.out.println("超时直接!!!!!!!!!!!!!!!!!!!!!!");
				list.clear();
				return list;
			}
		}

		if (list.size() > 0)
			list.set(list.size() - 1, new PathNode((int) GameConfig.exitX, (int) GameConfig.exitY));
		if (!success)
			list.clear();
		return list;
	}

	/**
	 * Drops waypoints inside a padded obstacle. ys must be at least as long as xs, and at least
	 * one waypoint must remain or get(0) throws.
	 */
	public final void setWaypoints(int xs[], int ys[])
	{
		if (waypointXs == null)
		{
			waypointXs = new ArrayList();
			waypointYs = new ArrayList();
		}
		waypointXs.clear();
		waypointYs.clear();
		for (int k = 0; k < xs.length; k++) {
			if (!insideObstacle(new PathNode(xs[k], ys[k]), obstacles))
			{
				waypointXs.add(Integer.valueOf(xs[k]));
				waypointYs.add(Integer.valueOf(ys[k]));
			}
		}

		int i1 = ((Integer) waypointXs.get(0)).intValue();
		int j1 = ((Integer) waypointYs.get(0)).intValue();
		current = new PathNode(i1, j1);
	}

	/**
	 * Returns true as soon as any leg between consecutive points crosses an obstacle edge line at
	 * a point inside both the margin-padded box and the leg's bounding box. Null or single-point
	 * input gives false, and ys must be at least as long as xs. Example: leg (5,-5) to (5,5) meets
	 * an edge on y = 0 at (5,0).
	 */
	public final boolean crossesObstacle(int xs[], int ys[])
	{
		boolean crosses = false;
		List crossings = new ArrayList();
		if (xs == null || xs.length <= 1)
			return crosses;
		int i = 1;
		do
		{
			if (i >= xs.length)
				return crosses;
			PathNode from = new PathNode(xs[i - 1], ys[i - 1]);
			PathNode to = new PathNode(xs[i], ys[i]);
			Line leg = lineThrough(from, to);
			crossings.clear();
			Iterator iterator = obstacles.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				Obstacle obstacle = (Obstacle) iterator.next();
				Line leftEdge = lineThrough(obstacle.topLeft(), obstacle.bottomLeft());
				Line topEdge = lineThrough(obstacle.topLeft(), obstacle.topRight());
				Line rightEdge = lineThrough(obstacle.topRight(), obstacle.bottomRight());
				Line bottomEdge = lineThrough(obstacle.bottomLeft(), obstacle.bottomRight());
				PathNode leftCrossing = intersect(leg, leftEdge);
				PathNode topCrossing = intersect(leg, topEdge);
				PathNode rightCrossing = intersect(leg, rightEdge);
				PathNode bottomCrossing = intersect(leg, bottomEdge);
				crossings.add(leftCrossing);
				crossings.add(topCrossing);
				crossings.add(rightCrossing);
				crossings.add(bottomCrossing);
				Iterator crossingIterator = crossings.iterator();
				do
				{
					if (!crossingIterator.hasNext())
						break;
					PathNode crossing = (PathNode) crossingIterator.next();
					boolean nearObstacle;
					if (crossing != null
							&& crossing.x < obstacle.topRight().x + margin
							&& crossing.x > obstacle.topLeft().x - margin
							&& crossing.y > obstacle.topLeft().y - margin
							&& crossing.y < obstacle.bottomRight().y + margin)
						nearObstacle = true;
					else
						nearObstacle = false;
					// The pair's box spans the smaller to the larger coordinate of each axis.
					if (!nearObstacle
							|| !inBounds(crossing, Math.min(xs[i - 1], xs[i]),
							Math.min(ys[i - 1], ys[i]),
							Math.max(xs[i - 1], xs[i]),
							Math.max(ys[i - 1], ys[i])))
						continue;
					crosses = true;
					return crosses;
				} while (true);
			} while (true);
			i++;
		} while (true);
	}

}
