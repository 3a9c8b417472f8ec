/*
 * Integer point with cost fields and a parent link that callers set; matches compares only x and
 * y.
 */
package com.jallatro.pathfind;

/**
 * 寻路结点
 * PathNode
 */
public final class PathNode
{
	public int costF;
	public int costG;
	public int costH;
	public PathNode parent;
	public int x, y;

	public PathNode(int ix, int iy) {
		x = ix;
		y = iy;
	}
	
	public final boolean matches(int ix, int iy)
	{
		return x == ix && y == iy;
	}
}
