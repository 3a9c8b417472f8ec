package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;

/**
 * The rolling pumpkin item. Once given a route and state 1 it rolls the route backwards, from
 * where enemies get through to where they come in, and hits every walking enemy it meets: a boss
 * loses half its maximum health, any other enemy all of it. Flying enemies (types 3, 6, 9, 11, 19)
 * and the type 0 markers are passed over. At the start of the route it stops in state 3.
 */
public final class Boss extends Sprite2 {
	/** Cells rolled per second at speed 1. */
	private static final double CELLS_PER_SECOND = 4.0D;
	public boolean visible;
	public boolean attacking;
	public AnimationDrawable animation;
	private int[][] route;
	private int segment;
	private double step;
	private final java.util.ArrayList hit = new java.util.ArrayList();

	public Boss(GameEngine engine, int[][] route) {
		super(engine);
		this.animation = new AnimationDrawable();
		this.animation.addFrame(engine.getCachedDrawable(R.drawable.buy_pumpkin), 100);
		this.animation.setOneShot(false);
		setBaseImage(this.animation);
		this.state = 0;
		this.visible = false;
		setRoute(route);
	}

	/** Puts the pumpkin on the last cell of route, ready to roll back along it. */
	public final void setRoute(int[][] route) {
		this.route = route;
		this.segment = route[3][0] - 1;
		this.step = MapData.getSegment(route[2][this.segment])[3][0] - 1;
		this.hit.clear();
		place();
	}

	private void place() {
		int[][] steps = MapData.getSegment(this.route[2][this.segment]);
		int k = (int) this.step;
		moveTo(this.route[0][this.segment], this.route[1][this.segment], steps[0][k], steps[1][k]);
	}

	/** elapsed is in nanoseconds of game time. */
	public final void update(long elapsed) {
		if (this.state != 1 || this.route == null)
			return;
		this.visible = true;
		this.step -= elapsed / 1.0E9D * CELLS_PER_SECOND * 30.0D * this.engine.speedMultiplier;
		while (this.step < 0.0D) {
			this.segment--;
			if (this.segment < 0) {
				this.segment = 0;
				this.step = 0.0D;
				place();
				this.state = 3;
				this.visible = false;
				this.attacking = false;
				return;
			}
			this.step += MapData.getSegment(this.route[2][this.segment])[3][0];
		}
		place();
		this.rotation -= 20.0F;
		if (this.attacking)
			crush();
	}

	private void crush() {
		double reach = this.engine.cellHeight * 0.6D;
		for (int i = 0; i < this.engine.targetCount; i++) {
			Enemy2 enemy = (Enemy2) this.engine.enemyList.get(i);
			if (enemy == null || enemy.state != 1 || this.hit.contains(enemy))
				continue;
			int type = enemy.type;
			if (type == 0 || type == 3 || type == 6 || type == 9 || type == 11 || type == 19)
				continue;
			if (Turret.distance(enemy.posX, enemy.posY, this.posX, this.posY) < reach) {
				this.hit.add(enemy);
				if (enemy.isBoss)
					enemy.takeDamage(enemy.maxHp / 2.0F + 0.1D, null);
				else
					enemy.takeDamage(enemy.hp + 0.1D, null);
			}
		}
	}

	/** Rolls: the image turns as it goes. */
	@Override
	public final void draw(Canvas canvas) {
		if (this.visible)
			super.draw(canvas);
	}
}
