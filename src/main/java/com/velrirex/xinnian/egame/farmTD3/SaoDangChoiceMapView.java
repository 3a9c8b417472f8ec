/*
 * A full-screen map picker, drawn every frame from images in the GameResources singleton. onDraw
 * paints the preview for game.mapIndex with its frames, the medal and record counters, the shop,
 * back, rank and arrow buttons, an n/total label and a rotating tip, then invalidates itself to
 * draw again. onTouchEvent tests the same positions and acts on ACTION_UP: the arrows change
 * game.mapIndex, the map box loads that map, and the other buttons call into game. setGame must
 * come before the first running draw or any touch, since both read game.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.common.BitmapSprite;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.jallatro.sdk.AdManager;

import java.util.Random;

public class SaoDangChoiceMapView extends View {

	private String tag = "SaoDangChoiceMapView";
	private TNTnew game;
	private Handler handler;

	/**
	 * Cleared by the first running onDraw, which clamps mapIndex to the frame count and picks a
	 * random starting tip.
	 */
	private boolean firstDraw = true;

	private Random random = new Random();

	/**
	 * Positions are unscaled numbers times GameConfig.scaleY for x and GameConfig.heightScale for
	 * y, e.g. shopX is 665 * scaleY. onTouchEvent compares raw screen coordinates with them, which
	 * match only while the view starts at the screen's top-left corner.
	 */
	private final float medalX = 20 * GameConfig.scaleY;
	private final float medalY = 6 * GameConfig.heightScale;

	private final float shopX = 665 * GameConfig.scaleY;
	private final float shopY = 0;

	private final float arrowUpX = 32 * GameConfig.scaleY;
	private final float arrowUpY = 193 * GameConfig.heightScale;

	private final float arrowDownX = 700 * GameConfig.scaleY;
	private final float arrowDownY = 193 * GameConfig.heightScale;

	private final float boxLeft = 158 * GameConfig.scaleY;
	private final float boxTop = 70 * GameConfig.heightScale;
	private final float boxRight = 632 * GameConfig.scaleY;
	private final float boxBottom = 360 * GameConfig.heightScale;

	private final float backX = 0 * GameConfig.scaleY;
	private final float backY = 416 * GameConfig.heightScale;

	private final float spareX = 161 * GameConfig.scaleY;
	private final float tipY = 455 * GameConfig.heightScale;
	private final float medalTopY = 15 * GameConfig.heightScale;
	private final float boxWidth = 484 * GameConfig.scaleY;
	private final float boxHeight = 301 * GameConfig.heightScale;

	private final float recordX = 206 * GameConfig.scaleY;
	private final float recordY = 15 * GameConfig.heightScale;
	private final float digitsY = 15 * GameConfig.heightScale;

	private final float medalFrameX = 118 * GameConfig.scaleY;
	private final float medalFrameY = 3 * GameConfig.heightScale;

	private final float rankX = 412 * GameConfig.scaleY;
	private final float rankY = 3 * GameConfig.heightScale;
	private final float pageTextY = 130 * GameConfig.heightScale;

	private String[] tips = new String[] {
			"直接点屏幕左下的植物可以切换武器。",
			"能量槽可以收集消灭虫虫获得的能量。",
			"能量充满后自动攻击！",
			"每种植物都可以免费升5级。",
			"玉米升级后散弹可从3条扩展到5条。",
			"花生是大规模杀伤性武器！",
			"蕃茄的能量光束，可以穿透虫虫！",
			"闪着金光的BOSS携带了大量勋章。",
			"合理使用道具可以让你轻松Hold住！" };

	private int tipIndex = 0;
	private long tipTime = 0;
	/**
	 * While false, onDraw returns before drawing and before invalidate, so the redraw loop stops
	 * until something else invalidates the view.
	 */
	public boolean running = true;
	public int mode = 0;

	public SaoDangChoiceMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Strict x test across the draw width; y is shifted up by a quarter of the height first, so a
	 * sprite of height 40 at y 100 accepts touch y strictly between 110 and 150.
	 */
	private static boolean isTouchHit(BitmapSprite sprite, float x, float y,
			float touchX, float touchY) {
		return touchX > x
				&& touchX < x + sprite.getDrawWidth()
				&& touchY - sprite.getDrawHeight() / 4.0f > y
				&& touchY - sprite.getDrawHeight() / 4.0f < y
						+ sprite.getDrawHeight();
	}

	public final void setHandler(Handler gameHandler) {
		handler = gameHandler;
	}

	public final void setGame(TNTnew g) {
		game = g;
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    if (!running){
	        return;
	    }
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		super.onDraw(canvas);

		if (firstDraw) {
			if (GameResources.getInstance().sweepFrames != null) {
				// Keeps sweepFrames[idx] and sweepDoorFrames[idx] below in range; after this, the
				// arrow handlers clamp mapIndex themselves.
				if (game.mapIndex >= GameResources.getInstance().sweepFrames.length) {
					game.mapIndex = GameResources.getInstance().sweepFrames.length - 1;
				}
			}

			tipIndex = new Random().nextInt(tips.length);
			tipTime = System.currentTimeMillis();

			firstDraw = false;
		}
		// Moves to the next tip once more than 4000 ms have passed since the last change, wrapping
		// to the first; drawing drives this, so the tip only changes while the view redraws.
		if (System.currentTimeMillis() - tipTime > 4000) {
			tipIndex++;
			tipTime = System.currentTimeMillis();
			if (tipIndex >= tips.length) {
				tipIndex = 0;
			}
		}

		if (GameResources.getInstance().sweepChoiceBackground != null) {
			GameResources.getInstance().sweepChoiceBackground.drawFullScreen(canvas);
		}

		int idx = game.mapIndex;

		// The preview fills the box rectangle, the door frame sits along its bottom, and
		// sweepFrame is drawn last, over both.
		if (GameResources.getInstance().sweepFrame != null) {
			float scale = GameConfig.scaleY;
			float frameOffsetY = 15 * GameConfig.heightScale;

			if (GameResources.getInstance().sweepFrames[idx] != null) {
				bounds.set((int) boxLeft, (int) boxTop, (int) boxRight,
						(int) boxBottom);
				GameResources.getInstance().sweepFrames[idx].drawInRect(canvas, bounds);
			}
			if (GameResources.getInstance().sweepDoorFrames[idx] != null) {
				// The door's top is 0.63 of its draw height above the box bottom, and its bottom
				// is 15 * heightScale above the box bottom. At heightScale 1 with a draw height of
				// 100, the box bottom is 371, so the door spans 308 to 356.
				float dy = boxTop
						+ boxHeight
						- GameResources.getInstance().sweepDoorFrames[idx]
								.getDrawHeight() * 0.63f;
				float y2 = dy
						+ GameResources.getInstance().sweepDoorFrames[idx]
								.getDrawHeight() * 0.63f-frameOffsetY;
				bounds.set((int) boxLeft, (int) dy,
						(int) (boxLeft + boxWidth), (int) y2);
				GameResources.getInstance().sweepDoorFrames[idx].drawInRect(canvas, bounds);
			}
			GameResources.getInstance().sweepFrame.drawFullScreen(canvas);
		}
		{
			// 勋章及勋章框
			float scale = GameConfig.scaleY;
			if (GameResources.getInstance().sweepMedalIcon != null) {
				GameResources.getInstance().sweepMedalIcon.drawAt(canvas, (int) medalX, (int) medalY);
			

				// 绘制在图标右边
				if (GameResources.getInstance().trophyDigits != null) {
					// The trophy digits sit right of the medal icon at their intrinsic size; the
					// record digits further on are placed the same way, right of the record
					// button.
					float left = medalX
							+ GameResources.getInstance().sweepMedalIcon
									.getDrawWidth();
					float top = medalTopY;
					float right = left
							+ GameResources.getInstance().trophyDigits
									.getIntrinsicWidth();
					float bottom = top
							+ GameResources.getInstance().trophyDigits
									.getIntrinsicHeight();
					GameResources.getInstance().trophyDigits.setBounds((int) left,
							(int) top, (int) right, (int) bottom);
					GameResources.getInstance().trophyDigits.draw(canvas);
				}
			}
			if (GameResources.getInstance().sweepMedalFrame != null) {
				GameResources.getInstance().sweepMedalFrame.drawAt(canvas, medalFrameX, medalFrameY);
			}
		}
		{
			// 记分按钮区域
			float left = recordX;
			if (GameResources.getInstance().sweepRecordButton != null) {
				GameResources.getInstance().sweepRecordButton.drawAt(canvas, left, recordY);
			

				// 绘制在按钮右边
				if (GameResources.getInstance().sweepRecordDigits != null) {
					float left1 = left
							+ GameResources.getInstance().sweepRecordButton
									.getDrawWidth();
					float top = digitsY;
					float bottom = top
							+ GameResources.getInstance().sweepRecordDigits
									.getIntrinsicHeight();
					float right = left1
							+ GameResources.getInstance().sweepRecordDigits
									.getIntrinsicWidth();
					GameResources.getInstance().sweepRecordDigits.setBounds((int) left1,
							(int) top, (int) right, (int) bottom);
					GameResources.getInstance().sweepRecordDigits.draw(canvas);
				}
			}
			// 大排行榜按钮
			if (GameResources.getInstance().sweepRankButton != null) {
				GameResources.getInstance().sweepRankButton.drawAt(canvas, rankX, rankY);
			}

		}

		// 商店

		if (GameResources.getInstance().sweepShopMenu != null) {
			// update advances the shop animation once per draw, and the bounds are reset from its
			// width and height each time.
			GameResources.getInstance().sweepShopMenu.update();

			int w = GameResources.getInstance().sweepShopMenu.getWidth();
			int h = GameResources.getInstance().sweepShopMenu.getHeight();
			GameResources.getInstance().sweepShopMenu.setBounds2((int) shopX, (int) shopY, (int) shopX
					+ w, (int) shopY + h);
			GameResources.getInstance().sweepShopMenu.draw4(canvas);
		}
		// 返回
		if (GameResources.getInstance().sweepBackButton != null) {
			GameResources.getInstance().sweepBackButton.drawAt(canvas, (int) backX, (int) backY);
		}
		// 箭头
		if (GameResources.getInstance().arrowUp != null) {
			// An arrow appears only when a map exists in its direction, the same test onTouchEvent
			// uses before it consumes an arrow tap.
			if (idx > 0) {
				GameResources.getInstance().arrowUp.drawAt(canvas, (int) arrowUpX, (int) arrowUpY);
			}
		}
		if (GameResources.getInstance().arrowDown != null) {
			if (GameResources.getInstance().sweepFrames != null) {
				if (idx < GameResources.getInstance().sweepFrames.length - 1) {
					GameResources.getInstance().arrowDown.drawAt(canvas, (int) arrowDownX,
							(int) arrowDownY);
				}
			}
		}

		if (GameResources.getInstance().sweepFrames != null) {
			// 数字文本
			float textSize = 30 * GameConfig.scaleY;
			// The text width is estimated as length times textSize, so x = screenWidth / 2 -
			// (length / 2 - 0.5) * textSize; "3/12" at size 30 on an 800-wide screen starts at 400
			// - 45 = 355.
			String index = ((idx + 1) + "/")
					+ GameResources.getInstance().sweepFrames.length;
			float indexX = (float) GameConfig.screenWidth / 2
					- (((float) index.length()) / 2 - 0.5f) * textSize;
			float indexY = pageTextY;

			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize);
			canvas.drawText(index, indexX, indexY, paint);
		}

		// 底部提示
		if (GameResources.getInstance().sweepItemHint != null) {
			float tipTextSize = 20 * GameConfig.scaleY;
			// The width estimate is the character count minus half of what
			// TNTnew.countHalfWidthChars returns, times the text size: for 18 characters where it
			// returns 4, (18 - 2) * 20 = 320. The icon plus this width is then centered
			// horizontally.
			float spareWidth = (tips[tipIndex].length() - (TNTnew
					.countHalfWidthChars(tips[tipIndex])) / 2.0f)
					* tipTextSize;
			float bottomSpare = (GameConfig.screenWidth - GameResources.getInstance().sweepItemHint
					.getDrawWidth() - spareWidth) / 2;
			float dLeft = bottomSpare;
			float dTop = tipY;
			float textX = dLeft
					+ GameResources.getInstance().sweepItemHint.getDrawWidth();
			// Raising the icon by two thirds of its height puts the text baseline at tipY two
			// thirds of the way down the icon.
			GameResources.getInstance().sweepItemHint.drawAt(
					canvas,
					dLeft,
					dTop
							- (GameResources.getInstance().sweepItemHint
									.getDrawHeight() / 3.0f * 2.0f));
			paint.setTextSize(tipTextSize);
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			canvas.drawText("" + tips[tipIndex], textX, dTop, paint);
		}

		// Requests the next frame, so drawing repeats while running is true; the tip rotation and
		// the shop animation depend on this.
		super.invalidate();
	}

	/**
	 * Shared by every draw; paint keeps the last color and size set, so each text draw sets its
	 * own first.
	 */
	private Rect bounds = new Rect();
	private Paint paint = new Paint();

	/**
	 * Regions are checked in the order back, shop, up, down, map box, medal frame, rank. The first
	 * hit returns true for every action of the gesture but acts only on ACTION_UP. Touches outside
	 * all regions are also consumed by the final return true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 返回
		if (GameResources.getInstance().sweepBackButton != null) {
			if (isTouchHit(GameResources.getInstance().sweepBackButton, backX, backY,
					event.getRawX(), event.getRawY())) {
				int action = event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					game.startCampaign();
				}
				return true;
			}
		}
		// 商店
		if (GameResources.getInstance().sweepShopMenu != null) {
			FrameAnimation frame = GameResources.getInstance().sweepShopMenu;
			float x = shopX;
			float y = shopY;
			if (event.getRawX() > x
					&& event.getRawX() < x + frame.getWidth()
					&& event.getRawY() > y
					&& event.getRawY() < y + frame.getHeight()) {
				int action = event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					game.showMode(1, 5);
				}
				return true;
			}
		}
		if (GameResources.getInstance().arrowUp != null) {
			if (isTouchHit(GameResources.getInstance().arrowUp, arrowUpX, arrowUpY,
					event.getRawX(), event.getRawY())) {
				// With no earlier map, the up arrow is not consumed and the touch falls through to
				// the later regions; the down arrow does the same at the last map.
				if (game.mapIndex > 0) {
					int action = event.getAction();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						game.mapIndex--;
						if (game.mapIndex < 0) {
							game.mapIndex = 0;
						}
					}
					return true;
				}
			}
		}

		if (GameResources.getInstance().arrowDown != null) {
			if (isTouchHit(GameResources.getInstance().arrowDown, arrowDownX, arrowDownY,
					event.getRawX(), event.getRawY())) {
				if (GameResources.getInstance().sweepFrames != null) {
					if (game.mapIndex < GameResources.getInstance().sweepFrames.length - 1) {
						int action = event.getAction();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (GameResources.getInstance().sweepFrames != null) {
								game.mapIndex++;
								if (game.mapIndex >= GameResources.getInstance().sweepFrames.length) {
									game.mapIndex = GameResources.getInstance().sweepFrames.length - 1;
								}
							}
						}
						return true;
					}
				}
			}
		}
		if (GameResources.getInstance().sweepFrame != null) {
			// A plain strict rectangle, without isTouchHit's quarter-height shift.
			if (event.getRawX() > boxLeft
					&& event.getRawY() > boxTop
					&& event.getRawX() < boxLeft + boxWidth
					&& event.getRawY() < boxTop + boxHeight) {
				int action = event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// Maps are numbered from 1 in both the logged name and loadMap, one more than
					// mapIndex.
					String map = "横扫地图" + (game.mapIndex + 1);
					AdManager.logEvent("hengsaoditu", map, "");
					game.loadMap(game.mapIndex + 1);
				}
				return true;
			}
		}
		// 勋章框
		if (GameResources.getInstance().sweepMedalFrame != null) {
			if (isTouchHit(GameResources.getInstance().sweepMedalFrame, medalFrameX,
					medalFrameY, event.getRawX(), event.getRawY())) {
				int action = event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					game.showMode(2, 5);
				}
				return true;
			}
		}
		// 排行榜
		if (GameResources.getInstance().sweepRankButton != null) {
			if (isTouchHit(GameResources.getInstance().sweepRankButton, rankX, rankY,
					event.getRawX(), event.getRawY())) {
				int action = event.getAction();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					game.showMode(3, 5);
				}
				return true;
			}
		}

		return true;
	}

	/**
	 * Claiming every non-null drawable lets any animated drawable whose callback is this view
	 * trigger a redraw through invalidateDrawable.
	 */
	@Override
	public boolean verifyDrawable(Drawable who) {
		return who != null;
	}
}
