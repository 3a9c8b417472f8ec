package com.jallatro.pathfind;

/**
 * 直线 ax + by + c = 0
 * Line
 */
public final class Line
{
	public final double a;
	public final double b;
	public final double c;

	public Line(double a, double b, double c)
	{
		this.a = a;
		this.b = b;
		this.c = c;
	}
}
