/*
 * A boss missile sprite that flies toward a Turret and then plays an explosion on it. update never
 * moves it until startAnimation sets phase to 1 and sets duration. The private state drives
 * update: 0 steers toward the target, 11 down to 2 keep the explosion on it, and 1 decrements
 * engine.effectCount and then resets or removes the turret. draw adds a looping overlay over the
 * base image, mirrored by facing.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/** 大招导弹 */
public final class BossMissile extends Sprite2 {
	private int state, phase;
	private long duration;
	private Turret target;
	private float originX, originY;
	private Drawable animation;
	private Enemy2 owner;

	public BossMissile(GameEngine engine, Turret target, Enemy2 owner) {
		super(engine);
		this.target = target;
		this.owner = owner;
	}

	public final void startAnimation() {
		phase = 1;

		switch (phase) {
		case 1: {

			AnimationDrawable missileAnimation = engine
					.getAnimation(R.anim.chopper_boss_arctic);
			missileAnimation.setOneShot(false);
			missileAnimation.setCallback(engine.view);
			if (!missileAnimation.isRunning()) {
				missileAnimation.start();
			}
			setBaseImage(missileAnimation);

			animation = engine.getCachedDrawable(R.anim.boosexmaoyan);

			// Divisor of the per-update step: at speedMultiplier 1, a timeDelta of 16,000,000
			// gives step 0.016, which is 0.016 of a cell.
			duration = 1000000000;
			break;
		}
		}
	}

	public final void setOrigin(float x, float y) {
		posX = x;
		posY = y;

		originX = x;
		originY = y;
	}

	public final void update(long timeDelta) {
		if (state > 1) { // 爆炸
			// Only this first tick swaps in the explosion animation; states 10 down to 2 just
			// follow the target, ten updates in all before state reaches 1.
			if (state == 11) {
				Drawable missileAnimation = engine.getCachedDrawable(R.anim.boosexplosion);

				if (!((AnimationDrawable) missileAnimation).isRunning()) {
					((AnimationDrawable) missileAnimation)
							.setCallback(engine.view);
					((AnimationDrawable) missileAnimation).setOneShot(false);
					((AnimationDrawable) missileAnimation).start();
				}
				setBaseImage(missileAnimation);

			}
			posX = target.posX;
			posY = target.posY;
			state--;
		} else if (state == 1) {
			// 爆炸结束，移除目标。
			engine.effectCount--;
			if (engine.game.skillFlash) {
				if (target != null) {
					target.initType(-1);
				}

			} else {
				if (target != null) {
					engine.removeTurret(target);
				}
			}
			// The next update takes the flight branch again, toward the same target.
			state = 0;
			
		} else {
			if (phase == 1) {
				double dx = posX - target.posX;
				double dy = posY - target.posY;
				double distance = Math.sqrt(dx * dx + dy * dy);
				// Converted back at loc, sin(loc) equals dx/distance and cos(loc) equals
				// -dy/distance, so the moves below head toward the target.
				float angle = (float) (360f * Math.atan2(dy, dx) / (2 * Math.PI)) + 90f;
				double angleBoss1 = Math.atan2(-dy, -dx);
				// facing is 1 when the target is to the right (angle in (-π/2, π/2]); draw() mirrors
				// the overlay with it.
				if (((angleBoss1 >= 0) && (angleBoss1 <= Math.PI / 2))
						|| ((angleBoss1 < 0) && (angleBoss1 > -Math.PI / 2))) {
					facing = 1;
				} else {
					facing = -1;
				}

				double scale = engine.speedMultiplier * timeDelta;
				double step = scale / duration;

				// The explosion starts once this update's move, step times cellHeight, would reach
				// the target's edge, which is distance minus half its width.
				if (engine.cellHeight * step > distance - target.width / 2) {
					// 目标已经在攻击范围内
					if (phase == 1) {
						state = 11;
					}
				} else {

					double loc = angle * (Math.PI / 180);
					// Each offset is rounded to whole pixels, so a move under half a pixel leaves
					// that coordinate unchanged.
					posX -= Math.round(Math.sin(loc) * step * engine.cellHeight);
					posY += Math.round(Math.cos(loc) * step * engine.cellWidth);
				}
			}
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		// The super.state check below reads Sprite2's field, which is separate from this class's
		// private state.
		super.draw(canvas);

		// Overlay is centred on the anchor point and mirrored horizontally around posX by facing.
		if (super.state != 3) {
			if (animation != null) {
				// Intrinsic sizes are ints, so the halves round down: a 41-pixel-wide overlay at
				// posX 100 with offsetX 0 gets left 80.
				int height = (int) (posY + offsetY * animation
						.getIntrinsicHeight() - animation.getIntrinsicHeight() / 2);
				int width = (int) (posX + offsetX * animation
						.getIntrinsicWidth() - animation.getIntrinsicWidth() / 2);
				if(!((AnimationDrawable) animation).isRunning()){
					((AnimationDrawable) animation)
					.setCallback(engine.view);
					((AnimationDrawable) animation).setOneShot(false);
					((AnimationDrawable) animation).start();
				}

				canvas.save();
				canvas.scale(facing, 1, posX, posY);
				animation.setBounds(width, height, width
						+ animation.getIntrinsicWidth(), height
						+ animation.getIntrinsicHeight());
				animation.draw(canvas);

				canvas.restore();
			}

		}
	}

	public final void setTarget(Turret target) {
		this.target = target;
		// With state at 0 the next update goes to the flight branch, even in the middle of an
		// explosion.
		state = 0;
	}
}
