package com.velrirex.xinnian.egame.farmTD3;

/**
 * Level routes on the 14 by 8 cell board (columns 0..13 from the left, rows 0..7 from the bottom;
 * see Sprite2.moveTo).
 *
 * A route descriptor is int[4][]: [0] and [1] the column and row of each cell the route passes,
 * [2] the segment id that leaves that cell (see getSegment), [3] { the number of segments }. The
 * last segment steps one cell past the last listed cell, off the board, where the enemy gets
 * through. Every route below is written as its corner cells and built by route().
 *
 * pathLevel1..24 hold [0] and [1] of every ground route of a map (map = stage + (world - 1) * 6):
 * towers are not built on them. The Special routes are the flying waves' (wave types 3, 6, 9, 11
 * and 19): straight across the board.
 */
public final class MapData {
	/** Steps in one segment: one cell, 30 steps of a thirtieth of a cell. */
	private static final int STEPS = 30;

	/**
	 * Segment ids: 1 right, 2 up, 3 down, 4 left, and turns that move one cell the new way while
	 * the sprite turns from the old heading to the new over the first half: 5 right to up, 6 left
	 * to up, 7 left to down, 8 up to left, 9 up to right, 10 down to left, 11 down to right, 12
	 * right to down. { old x, old y, new x, new y } with y up.
	 */
	private static final int[][] SEGMENT_MOVES = {
		{ 1, 0, 1, 0 }, { 0, 1, 0, 1 }, { 0, -1, 0, -1 }, { -1, 0, -1, 0 },
		{ 1, 0, 0, 1 }, { -1, 0, 0, 1 }, { -1, 0, 0, -1 }, { 0, 1, -1, 0 },
		{ 0, 1, 1, 0 }, { 0, -1, -1, 0 }, { 0, -1, 1, 0 }, { 1, 0, 0, -1 } };

	private static final int[][][] SEGMENTS = new int[SEGMENT_MOVES.length][][];

	static {
		for (int id = 1; id <= SEGMENT_MOVES.length; id++) {
			int[] m = SEGMENT_MOVES[id - 1];
			int[][] segment = new int[4][];
			segment[0] = new int[STEPS];
			segment[1] = new int[STEPS];
			segment[2] = new int[STEPS];
			segment[3] = new int[] { STEPS };
			int from = turn(m[1]);
			int to = turn(m[3]);
			for (int k = 0; k < STEPS; k++) {
				segment[0][k] = m[2] * k;
				segment[1][k] = m[3] * k;
				int half = STEPS / 2;
				int angle = k < half ? from + (to - from) * k / half : to;
				segment[2][k] = angle - 180;
			}
			SEGMENTS[id - 1] = segment;
		}
	}

	// world 1
	public static final int[][] world1Stage1Layout = route(0, 4, 5, 4, 5, 2, 10, 2, 10, 5, 13, 5);
	public static final int[][] world1Stage2Layout = route(0, 2, 3, 2, 3, 5, 8, 5, 8, 3, 13, 3);
	public static final int[][] world1Stage3Layout = route(0, 5, 2, 5, 2, 2, 6, 2, 6, 5, 11, 5, 11, 2, 13, 2);
	public static final int[][] world1Stage4Layout = route(0, 3, 4, 3, 4, 6, 9, 6, 9, 1, 13, 1);
	public static final int[][] world1Stage5Layout1 = route(0, 5, 6, 5, 6, 3, 13, 3);
	public static final int[][] world1Stage5Layout2 = route(0, 1, 6, 1, 6, 3, 13, 3);
	public static final int[][] world1Stage6Layout1 = route(0, 6, 4, 6, 4, 4, 13, 4);
	public static final int[][] world1Stage6Layout2 = route(0, 2, 8, 2, 8, 4, 13, 4);
	// world 2
	public static final int[][] world2Stage1Layout = route(0, 3, 3, 3, 3, 6, 7, 6, 7, 2, 13, 2);
	public static final int[][] world2Stage2Layout = route(0, 5, 10, 5, 10, 3, 3, 3, 3, 1, 13, 1);
	public static final int[][] world2Stage3Layout = route(0, 2, 2, 2, 2, 6, 6, 6, 6, 2, 10, 2, 10, 6, 13, 6);
	public static final int[][] world2Stage4Layout = route(0, 6, 12, 6, 12, 4, 1, 4, 1, 2, 13, 2);
	public static final int[][] world2Stage5Layout = route(0, 4, 4, 4, 4, 1, 8, 1, 8, 6, 11, 6, 11, 3, 13, 3);
	public static final int[][] world2Stage6Layout1 = route(0, 6, 5, 6, 5, 4, 13, 4);
	public static final int[][] world2Stage6Layout2 = route(0, 1, 5, 1, 5, 4, 13, 4);
	public static final int[][] world2Stage6Layout3 = route(0, 4, 13, 4);
	// world 3
	public static final int[][] world3Stage1Layout = route(0, 1, 4, 1, 4, 5, 9, 5, 9, 2, 13, 2);
	public static final int[][] world3Stage2Layout = route(0, 6, 3, 6, 3, 2, 7, 2, 7, 5, 13, 5);
	public static final int[][] world3Stage3Layout1 = route(0, 5, 7, 5, 7, 3, 13, 3);
	public static final int[][] world3Stage3Layout2 = route(0, 1, 10, 1, 10, 3, 13, 3);
	public static final int[][] world3Stage4Layout1 = route(0, 6, 6, 6, 6, 4, 13, 4);
	public static final int[][] world3Stage4Layout2 = route(0, 2, 6, 2, 6, 4, 13, 4);
	public static final int[][] world3Stage5Layout1 = route(0, 4, 3, 4, 3, 6, 9, 6, 9, 4, 13, 4);
	public static final int[][] world3Stage5Layout2 = route(0, 2, 9, 2, 9, 4, 13, 4);
	public static final int[][] world3Stage6Layout1 = route(0, 6, 5, 6, 5, 4, 13, 4);
	public static final int[][] world3Stage6Layout2 = route(0, 1, 10, 1, 10, 4, 13, 4);
	public static final int[][] world3Stage6Layout3 = route(0, 3, 7, 3, 7, 4, 13, 4);
	// world 4
	public static final int[][] world4Stage1Layout = route(0, 3, 2, 3, 2, 6, 5, 6, 5, 1, 9, 1, 9, 5, 13, 5);
	public static final int[][] world4Stage2Layout = route(0, 6, 11, 6, 11, 4, 2, 4, 2, 2, 13, 2);
	public static final int[][] world4Stage3Layout = route(0, 1, 3, 1, 3, 4, 6, 4, 6, 1, 9, 1, 9, 5, 13, 5);
	public static final int[][] world4Stage4Layout = route(0, 5, 4, 5, 4, 2, 8, 2, 8, 6, 12, 6, 12, 3, 13, 3);
	public static final int[][] world4Stage5Layout1 = route(0, 6, 7, 6, 7, 3, 13, 3);
	public static final int[][] world4Stage5Layout2 = route(0, 1, 4, 1, 4, 3, 13, 3);
	public static final int[][] world4Stage6Layout1 = route(0, 6, 4, 6, 4, 4, 13, 4);
	public static final int[][] world4Stage6Layout2 = route(0, 4, 2, 4, 2, 2, 13, 2);
	public static final int[][] world4Stage6Layout3 = route(0, 1, 9, 1, 9, 2, 13, 2);

	// flying routes
	private static final int[][] flyHigh = route(0, 5, 13, 5);
	private static final int[][] flyLow = route(0, 2, 13, 2);
	private static final int[][] flyMiddle = route(0, 4, 13, 4);
	public static final int[][] world1Stage1Special = flyHigh;
	public static final int[][] world1Stage2Special = flyLow;
	public static final int[][] world1Stage3Special = flyHigh;
	public static final int[][] world1Stage4Special = flyLow;
	public static final int[][] world1Stage5Special = flyHigh;
	public static final int[][] world1Stage6Special1 = flyHigh;
	public static final int[][] world1Stage6Special2 = flyLow;
	public static final int[][] world2Stage1Special = flyLow;
	public static final int[][] world2Stage2Special = flyHigh;
	public static final int[][] world2Stage3Special = flyLow;
	public static final int[][] world2Stage4Special = flyHigh;
	public static final int[][] world2Stage5Special = flyLow;
	public static final int[][] world2Stage6Special1 = flyHigh;
	public static final int[][] world2Stage6Special2 = flyLow;
	public static final int[][] world3Stage1Special = flyHigh;
	public static final int[][] world3Stage2Special = flyLow;
	public static final int[][] world3Stage3Special = flyHigh;
	public static final int[][] world3Stage4Special1 = flyHigh;
	public static final int[][] world3Stage4Special2 = flyLow;
	public static final int[][] world3Stage5Special1 = flyHigh;
	public static final int[][] world3Stage5Special2 = flyLow;
	public static final int[][] world3Stage6Special1 = flyHigh;
	public static final int[][] world3Stage6Special2 = flyLow;
	public static final int[][] world4Stage1Special = flyLow;
	public static final int[][] world4Stage2Special = flyHigh;
	public static final int[][] world4Stage3Special = flyLow;
	public static final int[][] world4Stage4Special = flyHigh;
	public static final int[][] world4Stage5Special = flyLow;
	public static final int[][] world4Stage6Special1 = flyHigh;
	public static final int[][] world4Stage6Special2 = flyLow;
	public static final int[][] world4Stage6Special3 = flyMiddle;

	/** The route a new Boss (the rolling item) is given before setRoute sets the map's own. */
	public static final int[][] defaultBoss = world1Stage1Layout;

	public static final int[][] pathLevel1 = cells(world1Stage1Layout);
	public static final int[][] pathLevel2 = cells(world1Stage2Layout);
	public static final int[][] pathLevel3 = cells(world1Stage3Layout);
	public static final int[][] pathLevel4 = cells(world1Stage4Layout);
	public static final int[][] pathLevel5 = cells(world1Stage5Layout1, world1Stage5Layout2);
	public static final int[][] pathLevel6 = cells(world1Stage6Layout1, world1Stage6Layout2);
	public static final int[][] pathLevel7 = cells(world2Stage1Layout);
	public static final int[][] pathLevel8 = cells(world2Stage2Layout);
	public static final int[][] pathLevel9 = cells(world2Stage3Layout);
	public static final int[][] pathLevel10 = cells(world2Stage4Layout);
	public static final int[][] pathLevel11 = cells(world2Stage5Layout);
	public static final int[][] pathLevel12 = cells(world2Stage6Layout1, world2Stage6Layout2, world2Stage6Layout3);
	public static final int[][] pathLevel13 = cells(world3Stage1Layout);
	public static final int[][] pathLevel14 = cells(world3Stage2Layout);
	public static final int[][] pathLevel15 = cells(world3Stage3Layout1, world3Stage3Layout2);
	public static final int[][] pathLevel16 = cells(world3Stage4Layout1, world3Stage4Layout2);
	public static final int[][] pathLevel17 = cells(world3Stage5Layout1, world3Stage5Layout2);
	public static final int[][] pathLevel18 = cells(world3Stage6Layout1, world3Stage6Layout2, world3Stage6Layout3);
	public static final int[][] pathLevel19 = cells(world4Stage1Layout);
	public static final int[][] pathLevel20 = cells(world4Stage2Layout);
	public static final int[][] pathLevel21 = cells(world4Stage3Layout);
	public static final int[][] pathLevel22 = cells(world4Stage4Layout);
	public static final int[][] pathLevel23 = cells(world4Stage5Layout1, world4Stage5Layout2);
	public static final int[][] pathLevel24 = cells(world4Stage6Layout1, world4Stage6Layout2, world4Stage6Layout3);

	/**
	 * Enemy2 draws its frame turned by 180 + heading degrees: level for sideways moves (the facing
	 * mirrors the frame), -90 going up and 90 going down the screen.
	 */
	private static int turn(int dy) {
		return dy > 0 ? -90 : (dy < 0 ? 90 : 0);
	}

	/**
	 * Per step of segment id (1..12): { x offset, y offset (both in thirtieths of a cell from the
	 * cell the segment leaves, y up), heading, { step count } }.
	 */
	public static int[][] getSegment(int id) {
		return SEGMENTS[id - 1];
	}

	/**
	 * Builds a route descriptor from corner cells given as column, row pairs; consecutive corners
	 * share a column or a row.
	 */
	private static int[][] route(int... corners) {
		int n = 0;
		for (int i = 2; i < corners.length; i += 2)
			n += Math.abs(corners[i] - corners[i - 2]) + Math.abs(corners[i + 1] - corners[i - 1]);
		int[][] r = new int[4][];
		r[0] = new int[n + 1];
		r[1] = new int[n + 1];
		r[2] = new int[n + 1];
		r[3] = new int[] { n + 1 };
		int[] dxs = new int[n + 1];
		int[] dys = new int[n + 1];
		int c = 0;
		int x = corners[0];
		int y = corners[1];
		for (int i = 2; i < corners.length; i += 2) {
			int dx = Integer.signum(corners[i] - x);
			int dy = Integer.signum(corners[i + 1] - y);
			while (x != corners[i] || y != corners[i + 1]) {
				r[0][c] = x;
				r[1][c] = y;
				dxs[c] = dx;
				dys[c] = dy;
				x += dx;
				y += dy;
				c++;
			}
		}
		// the last cell steps on the way the route last went, off the board
		r[0][n] = x;
		r[1][n] = y;
		dxs[n] = dxs[n - 1];
		dys[n] = dys[n - 1];
		for (int i = 0; i <= n; i++) {
			int last = i == 0 ? 0 : i - 1;
			r[2][i] = segmentId(dxs[last], dys[last], dxs[i], dys[i]);
		}
		return r;
	}

	private static int segmentId(int lastX, int lastY, int x, int y) {
		for (int id = 1; id <= SEGMENT_MOVES.length; id++) {
			int[] m = SEGMENT_MOVES[id - 1];
			if (m[0] == lastX && m[1] == lastY && m[2] == x && m[3] == y)
				return id;
		}
		return 1;
	}

	/** Row 0 the columns and row 1 the rows of every cell of the given routes. */
	private static int[][] cells(int[][]... routes) {
		int n = 0;
		for (int[][] r : routes)
			n += r[3][0];
		int[][] c = new int[2][n];
		int k = 0;
		for (int[][] r : routes) {
			for (int i = 0; i < r[3][0]; i++) {
				c[0][k] = r[0][i];
				c[1][k] = r[1][i];
				k++;
			}
		}
		return c;
	}
}
