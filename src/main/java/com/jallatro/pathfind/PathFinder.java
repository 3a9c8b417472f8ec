package com.jallatro.pathfind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 寻路 (A*)
 * PathFinder: searches a square grid laid from the start node for a way round the obstacles
 * (each padded by margin) down to the threshold line. Routes run from the top of the screen
 * towards its bottom, so a detour is done once it is past the blocking obstacle's bottom edge.
 */
public final class PathFinder
{
	private static final int STRAIGHT = 10;
	private static final int DIAGONAL = 14;
	private static final int[][] MOVES = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 }, { 1, 1 }, { -1, 1 }, { 1, -1 }, { -1, -1 } };

	private PathNode start;
	private PathNode end;
	private List obstacles;
	private final int height;
	private final int width;
	private final int margin;
	/** Grid spacing in pixels. */
	private final int step;
	private int threshold;

	/**
	 * height and width bound the search to the screen, widened by one step and by however far the
	 * start lies outside it; margin pads every obstacle.
	 */
	public PathFinder(PathNode start, PathNode end, List obstacles, int height, int width, int margin)
	{
		this.start = start;
		this.end = end;
		this.obstacles = obstacles;
		this.height = height;
		this.width = width;
		this.margin = margin;
		this.step = Math.max(8, margin);
		this.threshold = end.y;
	}

	/**
	 * The search ends at the first node whose y is past threshold plus the margin, that is below
	 * the padded box of an obstacle whose bottom edge is threshold.
	 */
	public final void setThreshold(int threshold)
	{
		this.threshold = threshold;
	}

	public final void setStart(PathNode start)
	{
		this.start = start;
	}

	private boolean blocked(int x, int y)
	{
		if (obstacles == null)
			return false;
		for (Iterator iterator = obstacles.iterator(); iterator.hasNext();)
		{
			Obstacle d = (Obstacle) iterator.next();
			if (x < d.topRight().x + margin && x > d.topLeft().x - margin
					&& y > d.topLeft().y - margin && y < d.bottomRight().y + margin)
				return true;
		}
		return false;
	}

	private static long key(int i, int j)
	{
		return ((long) i << 32) ^ (j & 0xffffffffL);
	}

	/**
	 * Returns the nodes from the start to the first node past the threshold, in walking order, or
	 * null when the obstacles leave no way there inside the search area.
	 */
	public final ArrayList<PathNode> findPath()
	{
		int goalY = threshold + margin;
		int minX = Math.min(0, start.x) - step;
		int maxX = Math.max(width, start.x) + step;
		int minY = Math.min(0, start.y) - step;
		int maxY = Math.max(height, goalY) + step;
		HashMap<Long, PathNode> open = new HashMap<Long, PathNode>();
		HashMap<Long, PathNode> closed = new HashMap<Long, PathNode>();
		PriorityQueue<PathNode> queue = new PriorityQueue<PathNode>(64, (p, q) -> p.costF != q.costF ? p.costF - q.costF : p.costH - q.costH);
		PathNode first = new PathNode(start.x, start.y);
		first.costG = 0;
		first.costH = estimate(first.y, goalY);
		first.costF = first.costH;
		first.parent = null;
		open.put(key(0, 0), first);
		queue.add(first);
		while (!queue.isEmpty())
		{
			PathNode node = queue.poll();
			int i = (node.x - start.x) / step;
			int j = (node.y - start.y) / step;
			long k = key(i, j);
			if (closed.containsKey(k) || open.get(k) != node)
				continue;
			open.remove(k);
			closed.put(k, node);
			if (node.y >= goalY)
				return trace(node);
			for (int m = 0; m < MOVES.length; m++)
			{
				int ni = i + MOVES[m][0];
				int nj = j + MOVES[m][1];
				int nx = start.x + ni * step;
				int ny = start.y + nj * step;
				long nk = key(ni, nj);
				if (nx < minX || nx > maxX || ny < minY || ny > maxY || closed.containsKey(nk) || blocked(nx, ny))
					continue;
				// a diagonal move may not cut the corner of an obstacle
				if (m >= 4 && (blocked(node.x + MOVES[m][0] * step, node.y) || blocked(node.x, node.y + MOVES[m][1] * step)))
					continue;
				int g = node.costG + (m < 4 ? STRAIGHT : DIAGONAL);
				PathNode next = open.get(nk);
				if (next != null && next.costG <= g)
					continue;
				next = new PathNode(nx, ny);
				next.costG = g;
				next.costH = estimate(ny, goalY);
				next.costF = g + next.costH;
				next.parent = node;
				open.put(nk, next);
				queue.add(next);
			}
		}
		return null;
	}

	/** Straight steps still needed to reach the goal line. */
	private int estimate(int y, int goalY)
	{
		return y >= goalY ? 0 : (goalY - y + step - 1) / step * STRAIGHT;
	}

	private static ArrayList<PathNode> trace(PathNode node)
	{
		ArrayList<PathNode> path = new ArrayList<PathNode>();
		for (PathNode p = node; p != null; p = p.parent)
			path.add(0, p);
		return path;
	}
}
