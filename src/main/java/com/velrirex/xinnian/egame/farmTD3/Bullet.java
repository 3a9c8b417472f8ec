/*
 * Drives one projectile of the tower game. setType picks its sprite frames, optional explosion
 * frames, optional FrameAnimation2 and flight rate, and switches it live with state 1. update then
 * moves or explodes it each tick, and draw renders it. Types 16–25 and 31–36 fly straight along
 * their rotation until they leave the screen. Types 26–30 fly to an apex above their start, jump
 * above the target, fall onto it, damage targets around it and play an eight-way burst. The stage
 * field steers the life cycle: 0 is flight, above 1 plays explosion frames, and 1 ends the bullet;
 * state 3 makes update and draw do nothing.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation2;

public final class Bullet extends Sprite2 {

    /**
     * Flight frames, cycled every 200 ms when there is more than one; frames[0] becomes the base
     * image in setType.
     */
    public Drawable[] frames;
    public Drawable[] explosionFrames;
    /**
     * Index into explosionFrames, advanced by update while stage is above 1; once it passes the
     * array's end the bullet ends.
     */
    public int explosionIndex = 0;
    /**
     * Wall-clock milliseconds of the last explosion frame step.
     */
    public long lastExplosionTime = 0;
    public int frameIndex = 0;
    public long startTime;
    /**
     * Burst radius reached so far by types 26–30 after landing. It grows by a quarter of the
     * radius per update and also offsets each of the eight burst copies in draw.
     */
    private double travelled = 0;
    
    // 是否已产生过爆炸效果
    private boolean exploded = false;
    
    private long frameInterval;
    /**
     * For types 26–30 this is the burst radius in cell heights and the first argument of
     * damageTargetsInRange; straight flight in update does not read it.
     */
    private float speed;
    
    /** 子弹类型 */
    private int type;
    
    /**
     * Point that homing types steer toward: first the apex from aimAt, then the target once the
     * apex is reached. The switch is detected by the origin no longer differing from the target.
     */
    private float originX;
    private float originY;
    
    /**
     * Wall-clock milliseconds of the last flight frame swap.
     */
    public long lastFrameTime = 0;
    /**
     * Passed to damageTargetsInRange when a homing bullet lands; the burst radius in update is a
     * separate local of the same name.
     */
    public double range;
    
    public float spread = 10.f;
    /**
     * Set to 11 on landing or by explode(). Any value above 1 selects the explosion branch, so
     * only comparisons with 1 and 0 matter.
     */
    public int stage = 0;
    private float targetX;
    private float targetY;
    
    /**
     * Only types 26–30 get one in setType, a one-frame fireball. On reaching the burst radius it
     * is replaced by the six-frame small explosion, whose finish ends the bullet.
     */
    private FrameAnimation2 animation;
    
    /**
     * State 0 keeps update and draw idle until setType activates the bullet.
     */
    public Bullet(GameEngine engine) {
        super(engine);
        frameIndex = 0;
        startTime = 0;
        state = 0;
    }

    /**
     * Stores the flight step divisor: 8 fps gives 1,000,000,000 / 8 = 125,000,000, and a larger
     * fps gives a smaller divisor and so a longer step per update.
     */
    private void setFrameRate(double fps) {
        this.frameInterval = (long) (1000000000 / fps);
    }

    public final float getX() {
        return this.posX;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    public final void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Clears animation first, so types without one never keep an earlier animation. Types 31–35
     * and the default case do not assign explosionFrames, so they keep whatever array the field
     * already holds.
     */
    public final void setType(int type) {
        this.type = type;
        this.animation = null;
        switch (this.type) {
        	case 16:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_huluzidan1)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(8);
        		break;
        	case 17:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_huluzidan2)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(8);
        		break;
        	case 18:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_huluzidan3)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(8);
        		break;
        	case 19:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_huluzidan4)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(8);
        		break;
        	case 20:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_huluzidan5_1),
        				engine.getSpriteDrawable(R.drawable.hengsao_huluzidan5_2)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(8);
        		break;
        	case 21:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_yumizidan1)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(10);
        		break;
        	case 22:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_yumizidan2)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(10);
        		break;
        	case 23:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_yumizidan3)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(10);
        		break;
        	case 24:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_yumizidan4)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(10);
        		break;
        	case 25:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.hengsao_yumizidan5)
        		};
        		explosionFrames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.zidanbaozha1),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha2),
        				engine.getSpriteDrawable(R.drawable.zidanbaozha3)
        		};
        		setFrameRate(10);
        		break;
        	case 31:
                frames = new Drawable[] {
                		engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan1_1),
                		engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan1_2)
                };
        		setFrameRate(7);
        		break;
        	case 32:
                frames = new Drawable[] {
                		engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan2_1),
                		engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan2_2)
                };
        		setFrameRate(7);
        		break;
        	case 33:
                frames = new Drawable[] {
                		engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan3_1)
                };
        		setFrameRate(7);
        		break;
        	case 34:
                frames = new Drawable[] {
                		engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan4)
                };
        		setFrameRate(7);
        		break;
        	case 35:
                frames = new Drawable[] {
                		engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan5_1),
                        engine.getSpriteDrawable(R.drawable.hengsao_fanqiezidan5_2)
                };
        		setFrameRate(7);
        		break;
        	case 36:
		        frames = new Drawable[] {
		        		engine.getSpriteDrawable(R.drawable.linghunzidan)
		        };
		        explosionFrames = new Drawable[] {
		        		engine.getSpriteDrawable(R.drawable.zidanbaozha1),
						engine.getSpriteDrawable(R.drawable.zidanbaozha2),
						engine.getSpriteDrawable(R.drawable.zidanbaozha3)
		        };
				setFrameRate(5);
				break;
			case 26:
				this.frames = new Drawable[] {
					engine.getSpriteDrawable(R.drawable.huashengwang_1_1)
				};
				this.explosionFrames = new Drawable[] {
					engine.getSpriteDrawable(R.drawable.huashengbaozha_2_1),
					engine.getSpriteDrawable(R.drawable.huashengbaozha_2_2),
					engine.getSpriteDrawable(R.drawable.huashengbaozha_2_3),
					engine.getSpriteDrawable(R.drawable.huashengbaozha_2_4),
					engine.getSpriteDrawable(R.drawable.huashengbaozha_2_5),
					engine.getSpriteDrawable(R.drawable.huashengbaozha_2_6)
				};
				// 动画
				int[] images6 = {
						R.drawable.huashengbaozhahuoqiu
				};
				int[] durations6 = {100111};
				// Fireball animation that runs once; it is not drawn during flight, only in the
				// burst after landing.
				animation = new FrameAnimation2(images6, durations6, engine, true);
				animation.setLoop(false);
				animation.start();
				setFrameRate(8);
				break;
			case 27:
				this.frames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.hengsao_yhuasheng2)
				};
				this.explosionFrames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_1),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_2),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_3),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_4),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_5),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_6)
				};
				int[] images7 = {
						R.drawable.huashengbaozhahuoqiu
				};
				int[] durations7 = {100111};
				animation = new FrameAnimation2(images7, durations7, engine, true);
				animation.setLoop(false);
				animation.start();
				setFrameRate(8);
				break;
			case 28:
				this.frames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.hengsao_yhuasheng3)
				};
				this.explosionFrames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_1),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_2),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_3),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_4),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_5),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_6)
				};
				int[] images8 = {
						R.drawable.huashengbaozhahuoqiu
				};
				int[] durations8 = {100111};
				animation = new FrameAnimation2(images8, durations8, engine, true);
				animation.setLoop(false);
				animation.start();
				setFrameRate(8);
				break;
			case 29:
				this.frames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.hengsao_yhuasheng4)
				};
				this.explosionFrames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_1),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_2),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_3),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_4),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_5),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_6)
				};
				int[] images9 = {
						R.drawable.huashengbaozhahuoqiu
				};
				int[] durations9 = {100111};
				animation = new FrameAnimation2(images9, durations9, engine, true);
				animation.setLoop(false);
				animation.start();
				setFrameRate(8);
				break;
			case 30:
				this.frames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.hengsao_yhuasheng5)
				};
				this.explosionFrames = new Drawable[] {
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_1),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_2),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_3),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_4),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_5),
						engine.getSpriteDrawable(R.drawable.huashengbaozha_2_6)
				};
				int[] images10 = {
						R.drawable.huashengbaozhahuoqiu
				};
				int[] durations10 = {100111};
				animation = new FrameAnimation2(images10, durations10, engine, true);
				animation.setLoop(false);
				animation.start();
				setFrameRate(8);
				break;
        	// Any other type, including 0 and 6, gets the plain bullet image at 3 fps and no
        	// animation.
        	default:
        		frames = new Drawable[] {
        				engine.getSpriteDrawable(R.drawable.bullet)
        		};
        		setFrameRate(3);
        		break;
        }
        // Every branch assigns a non-empty frames array, so frames[0] exists; state 1 then makes
        // update and draw active.
        this.setBaseImage(frames[0]);
        this.state = 1;
    }

    public final void update(long elapsedMillis) {
        if (this.state == 1) {
        	if (animation != null) {
        		animation.update();
        	}
        	
        	// 换子弹样式
            if (System.currentTimeMillis() - lastFrameTime > 200 && frames.length > 1) {
                frameIndex++;
                lastFrameTime = System.currentTimeMillis();
            }
            // Wraps after the last frame; with two frames the index goes 0, 1, 0.
            if (frameIndex >= frames.length) {
                frameIndex = 0;
            }
            if (frames.length > 1) {
                setBaseImage(frames[frameIndex]);
            }
        	
            offsetX = 0;
            offsetY = 0;
            
            // After a homing bullet has landed (stage above 0), grows the burst ring each update
            // until it reaches range minus getSize(). Example: cellHeight 40 and speed 2 give
            // range 80, so travelled goes 0, 20, 40, 60, 80; with getSize() 10 the check 80 >= 70
            // fires on the next update.
            if (type >= 26 && type <= 30 && stage > 0) {
            	double range = engine.cellHeight * speed;
            	if (travelled >= range - getSize()) {
            		// Since travelled stays at its final value, this flag keeps the small
            		// explosion from being created again on later updates.
            		if (!exploded) {
                		exploded = true;
                		
        	            int[] images5 = {
        	            		R.drawable.huashengbaozhaxiao_2_1,
        	            		R.drawable.huashengbaozhaxiao_2_2,
        	            		R.drawable.huashengbaozhaxiao_2_3,
        	            		R.drawable.huashengbaozhaxiao_2_4,
        	            		R.drawable.huashengbaozhaxiao_2_5,
        	            		R.drawable.huashengbaozhaxiao_2_6
        	            };
        	            int[] durations5 = {100, 100, 100, 100, 100, 100};
        	            animation = new FrameAnimation2(images5, durations5, engine,
        	                    true);
        	    		animation.setLoop(false);
        	    		animation.start();
        	    		// When this one-shot animation finishes, the listener sets state 3 and the
        	    		// bullet stops updating and drawing.
        	    		animation.setListener(new BulletAnimationListener(this));
            		}
            	} else {
            		travelled = range / 4.0 + travelled;
            	}
            }
            
            if (stage > 1) {
				// A null explosionFrames ends the bullet on the first explosion update.
				if (explosionFrames == null || explosionIndex >= explosionFrames.length) {
					stage = 1;
					state = 3;
				} else {
					setBaseImage(explosionFrames[explosionIndex]);
				}
				// Steps every 100 / speedMultiplier ms; a multiplier of 2 gives 50 ms, so six
				// frames last about 300 ms.
				if (System.currentTimeMillis() - lastExplosionTime > 100 / engine.speedMultiplier) {
					explosionIndex++;
					lastExplosionTime = System.currentTimeMillis();
				}
            } else if (stage == 1) {
    			// Stage 1 ends the bullet on this update and clears stage and frameIndex.
    			state = 3;
    			stage = 0;
    			frameIndex = 0;
            } else if (type >= 16 && type <= 20 || type >= 21 && type <= 25 || type >= 31 && type <= 35 || type == 36) {
                // Step length in cells grows with speedMultiplier and elapsed time and shrinks
                // with frameInterval.
                double frames = (double) (engine.speedMultiplier * elapsedMillis) / frameInterval;
                // Rotation 0 points up: x moves by sin and y by minus cos, so 90 degrees moves
                // right. Each offset is rounded to whole pixels before it is added.
                double radian = rotation * Math.PI / 180.;
            	float x1 = (float) (posX + (float) Math.round(Math.sin(radian) * frames * engine.cellHeight));
                float y1 = (float) (posY - (float) Math.round((frames * Math.cos(radian) * engine.cellWidth)));
                posX = x1;
                posY = y1;
                // Straight bullets end past the left or right edge or above the top; there is no
                // bottom check here.
                if (posX <= -width || posX >= GameConfig.screenWidth || posY <= -height) {
        			this.state = 3;
        		}
            } else if (type >= 26 && type <= 30) {
	        	double frames = (double) (engine.speedMultiplier * elapsedMillis) / frameInterval;
	        	
	        	// 更新朝向
	        	this.rotation = (float) (Math.atan2(originY - posY, originX - posX) / Math.PI * 180 + 90);
	        	double radian = rotation * Math.PI / 180.;
	        	
				// 先飞到屏幕上方的转折点，再从目标正上方落下，落到目标处时爆炸
	        	double distance = Math.sqrt((posX - originX) * (posX - originX) + (posY - originY) * (posY - originY));
                // Counts as arrived when the remaining distance is within one step in either cell
                // scale, so the bullet snaps onto the point instead of overshooting it.
                if (distance <= frames * engine.cellHeight || distance <= frames * engine.cellWidth) {
                	// First arrival is at the apex: the origin becomes the target and the bullet
                	// jumps to the top edge directly above it, so the next updates fall straight
                	// down.
                	if (originX != targetX || originY != targetY) {
                		originX = targetX;
                		originY = targetY;
                		posY = -height / 2;
						posX = targetX;
                	} else {
						// Second arrival is at the target: snap onto it, reset the burst and
						// explosion counters, enter the explosion stage and damage targets around
						// the landing point.
						posX = targetX;
						posY = targetY;
                        travelled = 0;
                        exploded = false;
                		frameIndex = 0;
                		explosionIndex = 0;
                        stage = 11;
	                    // Uses the range field, not the burst-radius local computed earlier in
	                    // update.
	                    engine.damageTargetsInRange(speed, range, posX, posY);
                	}
                } else {
                	float x1 = (float) (posX + (float) Math.round(Math.sin(radian) * frames * engine.cellHeight));
                    float y1 = (float) (posY - (float) Math.round((frames * Math.cos(radian) * engine.cellWidth)));
                    posX = x1;
                    posY = y1;
                }
                // Unlike straight bullets, homing bullets also end past the bottom edge.
                if (posX <= -width || posX >= GameConfig.screenWidth || posY >= GameConfig.screenHeight || posY <= -height) {
                	state = 3;
        		}
            }
        }
    }
    
    @Override
    public final void draw(Canvas canvas) {
        if (this.state == 1) {
        	// Drawing uses rotation minus 90, while update's motion math uses it unchanged; the
        	// matching add below must run on every path through this block.
        	rotation -= 90f;
    		super.draw(canvas);

    		// 子弹动画
            if (animation != null && state == 1 && (type != 12 && type != 13 || this.stage != 1)) {
            	// Types 0 and 6 in stage 0 fall to the else branch and draw the animation once,
            	// centred on the bullet. All other cases draw only the homing burst.
            	if (type != 0 && type != 6 || this.stage > 0) {
            		// Draws eight copies 45 degrees apart (360 / 8), each pushed out along its
            		// rotated x axis by travelled, so they form a ring that widens as travelled
            		// grows. Types 26–30 in stage 0 draw no animation.
            		if (type >= 26 && type <= 30 && this.stage > 0) {
            			for (int i = 0; i < 8; i++) {
	            			int angle = i * (360 / 8);
		    				// save and restore keep each copy's rotation from carrying into the
		    				// next copy.
		    				canvas.save();
    	            		canvas.rotate(rotation + angle, posX, posY);
    	            		float x1 = posX + (float) travelled - animation.getWidth() / 2.0F;
    	            		float x2 = x1 + animation.getWidth();
    	            		float y1 = posY - animation.getHeight() / 2.0F;
    	            		float y2 = posY + animation.getHeight() / 2.0F;
    	        			animation.setBounds(x1, y1, x2, y2);
    	        			animation.draw(canvas);
    	        			canvas.restore();
            			}
            		}
            	} else {
	            	float x1 = posX - animation.getWidth() / 2.0F;
	            	float x2 = x1 + animation.getWidth();
	            	float y1 = posY - animation.getHeight() / 2.0F;
	            	float y2 = posY + animation.getHeight() / 2.0F;
	    			animation.setBounds(x1, y1, x2, y2);
	    			animation.draw(canvas);
            	}
            }
            
        	rotation += 90f;
        }
    }

	public final float getY() {
		return posY;
	}

	/**
	 * Call after setPosition, since the apex takes the current posX. The apex y is -height/2.
	 */
	public final void aimAt(float x, float y) {
		this.targetX = x;
		this.targetY = y;
		this.originX = posX;
		this.originY = -height / 2;
	}

	/**
	 * True for types 26–30, the ones update flies through the apex and onto the target.
	 */
	public final boolean isHoming() {
		return type >= 26
				&& type <= 30;
	}

	public final int getType() {
		return type;
	}

	/**
	 * Ends the flight the way a hit does: the explosion frames start from the first one.
	 */
	public final void explode() {
		frameIndex = 0;
		explosionIndex = 0;
		// Stage 11 selects update's explosion branch. Unlike a landing, this neither resets
		// travelled and exploded nor calls damageTargetsInRange.
		stage = 11;
	}
}
