/*
 * Models a rectangular blocker. Its box starts as the sprite's intrinsic size placed at (left,
 * top), and its four corners are kept as PathNodes for route planning. Solid obstacles destroy
 * non-homing bullets of state 1 that lie strictly inside the box. setBounds can replace the box
 * and corners while draw keeps painting the sprite at its first position.
 */
package com.jallatro.pathfind;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.velrirex.xinnian.egame.farmTD3.Bullet;
import com.velrirex.xinnian.egame.farmTD3.GameEngine;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 路障
 * Obstacle
 */
public final class Obstacle
{
	private GameEngine engine;
	private Drawable sprite;
	Paint paint = new Paint();
	private boolean solid;
	/**
	 * left and top fix where the sprite is drawn. The min and max fields form the collision box,
	 * which matches the sprite area until setBounds changes it.
	 */
	int left;
	int top;
	int minX;
	int minY;
	int maxX;
	int maxY;
	private PathNode bottomLeftNode;
	private PathNode topLeftNode;
	private PathNode topRightNode;
	private PathNode bottomRightNode;

	public Obstacle(int ix, int iy, boolean flag, GameEngine gameengine, int res)
	{
		left = ix;
		top = iy;
		TNTnew savegame = gameengine.game;

		sprite = gameengine.getBitmapDrawable(res);
		engine = gameengine;
		solid = flag;
		minX = ix;
		minY = iy;
		// A 64 by 32 sprite at (100, 200) gives the box (100, 200) to (164, 232).
		maxX = ix + sprite.getIntrinsicWidth();
		maxY = iy + sprite.getIntrinsicHeight();
		topLeftNode = new PathNode(minX, minY);
		bottomLeftNode = new PathNode(minX, maxY);
		topRightNode = new PathNode(maxX, minY);
		bottomRightNode = new PathNode(maxX, maxY);
	}

	public final void removeBulletsInside()
	{
		ArrayList arraylist = engine.getEffects();
		if (solid && arraylist != null)
		{
			Iterator iterator = arraylist.iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				Bullet m = (Bullet) iterator.next();
				// The comparisons are strict, so a bullet lying exactly on an edge is left alone.
				if (m.state == 1 && !m.isHoming()
						&& m.getX() > minX && m.getX() < maxX
						&& m.getY() > minY && m.getY() < maxY)
				{
					m.state = 3;
					m.explode();
					// Removing through the iterator keeps the loop valid while the engine's list
					// shrinks.
					iterator.remove();
				}
			} while (true);
		}
	}

	public final void setBounds(int i, int j, int k, int l)
	{
		minX = i;
		minY = j;
		maxX = k;
		maxY = l;
		// New corner nodes are made here, so nodes fetched earlier keep the old coordinates.
		topLeftNode = new PathNode(minX, minY);
		bottomLeftNode = new PathNode(minX, maxY);
		topRightNode = new PathNode(maxX, minY);
		bottomRightNode = new PathNode(maxX, maxY);
	}

	public final void draw(Canvas canvas) {
		canvas.save();
		new Rect(minX, minY, maxX, maxY);
		sprite.setBounds(left, top, left + sprite.getIntrinsicWidth(), top + sprite.getIntrinsicHeight());
		sprite.draw(canvas);
		canvas.restore();
	}

	public final void release()
	{
		// draw and removeBulletsInside both use these fields, so neither may run after this call.
		engine = null;
		sprite = null;
	}

	public final PathNode topLeft()
	{
		return topLeftNode;
	}

	public final PathNode bottomLeft()
	{
		return bottomLeftNode;
	}

	public final PathNode topRight()
	{
		return topRightNode;
	}

	public final PathNode bottomRight()
	{
		return bottomRightNode;
	}
}
