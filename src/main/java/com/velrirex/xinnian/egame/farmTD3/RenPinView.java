/*
 * Draws a full-screen panel on every frame and turns taps on its buttons into numbered callbacks.
 * onDraw sets itself up on its first run, then on each frame rotates the tip text, updates and
 * shows the free count with a countdown, draws the buttons, pulses two of them, and plays the pick
 * animation while one is active. It ends by calling invalidate(), so it redraws continuously.
 * onTouchEvent hit-tests raw screen coordinates against the same positions used for drawing, and
 * reports a hit to clickCallback only on ACTION_UP. setGame must be called before the first draw,
 * because onDraw reads game straight away.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import com.jallatro.activity.GameActivityChecker;

import java.util.Random;

public class RenPinView extends View{

	/**
	 * Strict inequalities leave the edges out: with logicX 20 and draw width 100, x 20 and x 120
	 * miss, while x 60 hits.
	 */
	private static boolean hitTest(BitmapSprite bmp, float logicX, float logicY, float x, float y){
		if(x > logicX  && x < bmp.getDrawWidth() + logicX && y > logicY  && y < bmp.getDrawHeight() + logicY){
			return true;
		}
		return false;
	}
	/**
	 * Setup waits for the first onDraw rather than the constructor, because game is only supplied
	 * later through setGame.
	 */
	private boolean needsInit = true;
	
	private Handler handler;
	public final void setHandler(Handler handler){
		this.handler = handler;
	}
	//按钮响应
	IndexCallback clickCallback;
	/**
	 * onTouchEvent reads clickCallback. An OnTouchListener runs before onTouchEvent, and when it
	 * returns true onTouchEvent is not called for that event.
	 */
	public final void setTouchListener(OnTouchListener l, IndexCallback clickCallback){
		this.clickCallback = clickCallback;
		super.setOnTouchListener(l);
	}
	//游戏上下文
	private TNTnew game;
	
	public final void setGame(TNTnew game){
		this.game = game;
	}
	
	/**
	 * Layout positions: X values are scaled by GameConfig.scaleY and Y values by
	 * GameConfig.heightScale, and onTouchEvent reuses the same fields so hit areas line up with
	 * what is drawn.
	 */
	private final float bagX = 20 * GameConfig.scaleY;
	private final float bagY = 133 * GameConfig.heightScale;
	
	private final float shopX = 20 * GameConfig.scaleY;
	private final float shopY = 253 * GameConfig.heightScale;
	
	private final float coinX = 410 * GameConfig.scaleY;
	private final float coinY = 15 * GameConfig.heightScale;
	
	private final float plantX = 172 * GameConfig.scaleY;
	private final float plantY = 270 * GameConfig.heightScale;
	
	private final float seedX = 404 * GameConfig.scaleY;
	private final float seedY = 270 * GameConfig.heightScale;
	
	private final float extraX = 490 * GameConfig.scaleY;
	
	private final float toolX = 623 * GameConfig.scaleY;
	private final float toolY = 133 * GameConfig.heightScale;
	
	private final float toolX2 = 623 * GameConfig.scaleY;
	private final float toolY2 = 193 * GameConfig.heightScale;
	
	private final float toolX3 = 623 * GameConfig.scaleY;
	private final float toolY3 = 253 * GameConfig.heightScale;
	
	private final float menuX = 20 * GameConfig.scaleY;
	private final float menuY = 193 * GameConfig.heightScale;
	
	private final float headerX = 23 * GameConfig.scaleY;
	private final float headerY = 6 * GameConfig.heightScale;
	private final float headerOffset = 15 * GameConfig.heightScale;
	
	private final float timerX = 263 * GameConfig.scaleY;
	
	private final float tipBaseY = 158 * GameConfig.heightScale;
	
	//侧边按钮x
	private final float sideX = 664 * GameConfig.scaleY;
	
	private final float zeroX = 0;
	private final float zeroY = 0;
	private final float panelY = 416 * GameConfig.heightScale;
	private final float panelX = 180 * GameConfig.scaleY;
	private final float gapX = 10 * GameConfig.heightScale;
	private final float timerTextX = 300 * GameConfig.scaleY;
	private final float timerTextOffset = 15 * GameConfig.heightScale;
	//勋章按钮x
	private final float buttonX = 120 * GameConfig.scaleY;
	//勋章按钮y
	private final float buttonY = 3 * GameConfig.heightScale;
	private final float lowerX = 614 * GameConfig.scaleY;
	
	private final float lowerY = 3 * GameConfig.heightScale;
	
	/**
	 * The two arrays are read at the same index, bounded by pulseScaleX.length, so they must stay
	 * the same length. For example, index 2 draws a button 0.94 times as wide and 1.07 times as
	 * tall.
	 */
	private final float[] pulseScaleX = {1.0f,0.96f,0.94f,1.03f,0.97f,1.01f};
	private final float[] pulseScaleY = {1.0f,1.03f,1.07f,0.92f,1.02f,0.97f};
	
	/**
	 * Each pulsing button has its own index and timestamp, so the start and compare buttons
	 * animate independently.
	 */
	private int pulseIndex1 = 0;
	private long pulseTime = 0L;
	
	private int pulseIndex2 = 0;
	private long pulseTime2 = 0L;
	
	//用户操作导航
	private String[] tips = new String[]{
			"植物在口喝状态时无法攻击虫子，记得要浇水哦！",
			"植物长时间口渴会降级成初级幼苗，记得要浇水哦！",
			"水壶灌水需要一定的时间，要合理使用水壶才能胜利！",
			"体力值上限是3次",
			"没体力时可以去玩挑战模式，每小时可以恢复1点体力。",
			"给幼苗浇水，可以长出植物，会长出什么就看人品啦！",
			"浇水时人品爆发时会有高级植物哦！",
		};

	private int tipIndex = 0;
	private long tipTime = 0L;
	private final float spareX = 234 * GameConfig.scaleY;
	//提示y
	private final float tipY = 455 * GameConfig.heightScale;
	/**
	 * True while a pick animation runs. The start and compare buttons ignore taps until
	 * afterAction clears it.
	 */
	boolean pickupActive = false;

	/**
	 * The pick animation ended and its choice was passed on: the buttons take taps again.
	 */
	final void afterAction(){
		pickupActive = false;
		// With pickPanel null, onDraw stops drawing the animation even if the flag were set.
		pickPanel = null;
	}
	public RenPinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// One Paint is shared by every draw call. Settings made on it, including the colour filter
		// set in onDraw, carry over to later draws.
		p = new Paint();
		
	}
	
	private Paint p;
	private AnimatedSprite pickPanel;

	@Override
	public boolean verifyDrawable(Drawable who) {
		// Accepts every non-null drawable, so invalidation from any drawable redraws this view.
		return who != null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A new filter is built on each frame. It clears no flags and adds anti-aliasing and
		// bitmap filtering to all draws on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));//抗锯齿
		super.onDraw(canvas);
		// On the first frame, the free count is loaded from prefs (3 if the key is absent). The
		// tip and the two pulse phases start at random indices, so the buttons pulse out of step.
		if(needsInit){
			Random r = new Random();
			tipIndex = r.nextInt(tips.length);
			tipTime = System.currentTimeMillis();
			
			game.freeItemCount = TNTnew.prefs.getInt("renpinmianfeicishu", 3);
			//计算随机值
			pulseIndex2 = r.nextInt(pulseScaleX.length);
			pulseIndex1 = r.nextInt(pulseScaleX.length);
			
			pickupActive = false;
			
			needsInit = false;
		}
		
		// Advances to the next tip after more than 4000 ms and wraps. With 7 tips, index 6 moves
		// to 7 and is reset to 0.
		if(System.currentTimeMillis() - tipTime > 4000){
			tipIndex++;
			tipTime = System.currentTimeMillis();
			
			if(tipIndex >= tips.length){
				tipIndex = 0;
			}
		}
		
		//按经过的小时数恢复免费次数，最多3次
		game.tick();
		
		GameResources.getInstance().rankBackground.drawAt(canvas, zeroX, zeroY);
		
		// The three slots show full panels for the remaining count, then translucent panels
		// filling from the right. For a count of 1, slot 0 is full and slots 2 and then 1 are
		// translucent. Counts outside 0..3 draw more or fewer slots.
		for(int i = 0 ; i < game.freeItemCount ; i++){
			GameResources.getInstance().rankSmallPanel.drawAt(canvas, panelX + (GameResources.getInstance().rankSmallPanel.getDrawWidth() * i), gapX);
		}
		
		for(int i = 0 ; i < (3 - game.freeItemCount) ; i++){
			GameResources.getInstance().rankSmallPanel.drawTranslucentAt(canvas, panelX + (GameResources.getInstance().rankSmallPanel.getDrawWidth() * (2 - i)), gapX);	
		}
		
		if(game.freeItemCount < 3){
			float textSize = 25*GameConfig.scaleY;
			p.setTextSize(textSize);
			p.setColor(Color.WHITE);
			// If the key is absent, the last time is 0, so the interval is measured from the
			// epoch.
			long lastSaveTimeLong = TNTnew.prefs.getLong("renpinmianfeishijian", 0L);
			long currentTimeLong = System.currentTimeMillis();
			long interval = currentTimeLong - lastSaveTimeLong;
			//距下次恢复剩余的分钟数
			double sum = ((double)interval*1.0/1000/60/60 - (int)(interval/1000/60/60));
			int result = (int) ((1.0-sum)*60);
			float textX = timerTextX;
			float c = 36*GameConfig.heightScale;
			canvas.drawText(result+"分钟", textX, c, p);
		}else{
			// When all 3 free uses are present, a full-state panel replaces the countdown text.
			GameResources.getInstance().rankFullPanel.drawAt(canvas, timerTextX, timerTextOffset);
		}
		
		GameResources.getInstance().rankMap.drawAt(canvas, (int)bagX, (int)bagY);
		GameResources.getInstance().rewardLine.drawAt(canvas, (int)shopX, (int)shopY);
		GameResources.getInstance().plantIcon.drawAt(canvas, (int)menuX, (int)menuY);

		float x = GameConfig.scaleY;
        GameResources.getInstance().medalIcon.drawAt(canvas,(int)headerX,(int)headerY);
        // The digits drawable paints into its bounds, so the bounds are set each frame to its
        // intrinsic size, just right of the medal icon.
        if(GameResources.getInstance().trophyDigitsRank != null){
			float headerStartX = headerX + GameResources.getInstance().medalIcon.getDrawWidth();
			float headerStartY = headerOffset;
			float headerEndX = headerStartX+GameResources.getInstance().trophyDigitsRank.getIntrinsicWidth();
			float headerEndY = headerStartY+GameResources.getInstance().trophyDigitsRank.getIntrinsicHeight();
			GameResources.getInstance().trophyDigitsRank.setBounds((int)headerStartX, (int)headerStartY, (int)headerEndX, (int)headerEndY);
			GameResources.getInstance().trophyDigitsRank.draw(canvas);
		}

		if(GameResources.getInstance().medalFrame != null){
			GameResources.getInstance().medalFrame.drawAt(canvas, buttonX, buttonY);
		}
		
		// The animation is advanced, drawn with the bounds it already holds, then given bounds
		// whose top-left is (sideX, 0) and drawn again. These bounds match the shop hit area in
		// onTouchEvent.
		GameResources.getInstance().shopMenu.update();
        GameResources.getInstance().shopMenu.draw4(canvas);
        int sideW = GameResources.getInstance().shopMenu.getWidth();
        int sideH = GameResources.getInstance().shopMenu.getHeight();
        int endX = (int)sideX;
        GameResources.getInstance().shopMenu.setBounds2((int)sideX, 0, sideW + endX, sideH + 0);
        GameResources.getInstance().shopMenu.draw4(canvas);

        // One sprite is drawn at three vertical positions.
        GameResources.getInstance().viewRankButton.drawAt(canvas, (int)toolX, (int)toolY);
        GameResources.getInstance().viewRankButton.drawAt(canvas, (int)toolX2, (int)toolY2);
        GameResources.getInstance().viewRankButton.drawAt(canvas, (int)toolX3, (int)toolY3);
        
        GameResources.getInstance().recordButton.drawAt(canvas, coinX, coinY);
		float c_x = coinX + GameResources.getInstance().recordButton.getDrawWidth();
		// Centres the digits vertically against the record button. A 40-pixel-high button with
		// 20-pixel-high digits puts them at coinY + 10, just right of the button.
		float c_y = coinY + (GameResources.getInstance().recordButton.getDrawHeight() - GameResources.getInstance().bestRankDigits.getIntrinsicHeight())/2f;
		float c_ey = c_y + GameResources.getInstance().bestRankDigits.getIntrinsicHeight();
		float c_ex = c_x + GameResources.getInstance().bestRankDigits.getIntrinsicWidth();
		GameResources.getInstance().bestRankDigits.setBounds((int)c_x, (int)c_y, (int)c_ex, (int)c_ey);
		GameResources.getInstance().bestRankDigits.draw(canvas);
        if(GameResources.getInstance().rankViewButton != null){
        	GameResources.getInstance().rankViewButton.drawAt(canvas, lowerX, lowerY);
        }
        GameResources.getInstance().backButton.drawAt(canvas, zeroX, (int)panelY);
		
		Rect r = new Rect();
		// Each pulse frame is held 150 ms, and the last frame is held 800 ms before wrapping. The
		// index is wrapped before use, so the arrays are never read out of range.
		int frameDelay = 150;
		if(pulseIndex1 == pulseScaleX.length -1){
			frameDelay = 800;
		}
		if(System.currentTimeMillis() - pulseTime > frameDelay){
			pulseIndex1++;
			pulseTime = System.currentTimeMillis();
		}
		if(pulseIndex1 >= pulseScaleX.length){
			pulseIndex1 = 0;
		}
		
		int nWidth = (int)(GameResources.getInstance().startButton.getDrawWidth()*pulseScaleX[pulseIndex1]);
		int nHeight = (int)(GameResources.getInstance().startButton.getDrawHeight()*pulseScaleY[pulseIndex1]);
		
		double centerPointX = plantX + GameResources.getInstance().startButton.getDrawWidth()/2d;
		double centerPointY = plantY + GameResources.getInstance().startButton.getDrawHeight()/2d;
		
		int centerX = (int)centerPointX;
		int centerY = (int)centerPointY;
		
		// The scaled rectangle keeps the unscaled centre, so the button swells and shrinks in
		// place. A width of 100 at factor 0.96 gives 96, spanning centre ±48.
		r.set(centerX - nWidth/2, centerY - nHeight/2, centerX + nWidth/2, centerY + nHeight/2);
		GameResources.getInstance().startButton.drawInRect(canvas, r);
		
		// frameDelay is reset here, so the second button's hold depends only on its own index.
		frameDelay = 150;
		if(pulseIndex2 == pulseScaleX.length -1){
			frameDelay = 800;
		}
		if(System.currentTimeMillis() - pulseTime2 > frameDelay){
			pulseIndex2++;
			pulseTime2 = System.currentTimeMillis();
		}
		if(pulseIndex2 >= pulseScaleX.length){
			pulseIndex2 = 0;
		}
		
		nWidth = (int)(GameResources.getInstance().compareButton.getDrawWidth()*pulseScaleX[pulseIndex2]);
		nHeight = (int)(GameResources.getInstance().compareButton.getDrawHeight()*pulseScaleY[pulseIndex2]);
		
		centerPointX = seedX + GameResources.getInstance().compareButton.getDrawWidth()/2d;
		centerPointY = seedY + GameResources.getInstance().compareButton.getDrawHeight()/2d;
		
		centerX = (int)centerPointX;
		centerY = (int)centerPointY;
		
		r.set(centerX - nWidth/2, centerY - nHeight/2, centerX + nWidth/2, centerY + nHeight/2);
		if(GameActivityChecker.isActivityAvailable()){
			GameResources.getInstance().compareButton.drawInRect(canvas, r);
		}else{
			// Without an available activity, the compare button is drawn fully desaturated. The
			// filter remains on p afterwards, so later drawing with p this frame and on later
			// frames is desaturated too.
			ColorMatrix cm = new ColorMatrix();  
	        cm.setSaturation(0);  
	        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
	        p.setColorFilter(f);
			GameResources.getInstance().compareButton.drawInRectWithPaint(canvas, r, p);
		}

		// The animation is drawn before being advanced, and only while a pick is active.
		if(pickPanel != null && pickupActive){
			pickPanel.draw2(canvas);
			pickPanel.updateByWallClock();
		}
		
		if(GameResources.getInstance().itemHint != null){
			float textSize = 20*GameConfig.scaleY;
			// Estimates the tip width in units of textSize, then centres the icon plus the text
			// across GameConfig.screenWidth.
			float textWidth = tips[tipIndex].length() - TNTnew.countHalfWidthChars(tips[tipIndex])/2f;
			// For example, with a screen width of 800, an icon width of 40, an estimated width of
			// 18 and a textSize of 20, hintX is (800 - 40 - 360) / 2 = 200. The icon sits two
			// thirds of its height above the text baseline tipY.
			float hintX = (GameConfig.screenWidth - GameResources.getInstance().itemHint.getDrawWidth() - textWidth*textSize)/2f;
			GameResources.getInstance().itemHint.drawAt(canvas, hintX, tipY - GameResources.getInstance().itemHint.getDrawHeight()/3f*2);
			p.setTextSize(textSize);
			p.setColor(Color.BLACK);
			p.setAntiAlias(true);
			canvas.drawText(tips[tipIndex]+"", hintX + GameResources.getInstance().itemHint.getDrawWidth(), tipY, p);
		}
		
		// Schedules the next frame at once. The continuous redraw drives every timer and animation
		// above.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean up = false;
		// 退出
		if(GameResources.getInstance().backButton != null
				&& hitTest(GameResources.getInstance().backButton, zeroX, panelY, event.getRawX(), event.getRawY())){
			event.getAction();
			
			if(clickCallback != null && event.getAction() == MotionEvent.ACTION_UP){
				clickCallback.onIndex(1);
			}
			
			up = true;
		}else 
			if(GameResources.getInstance().startButton != null && hitTest(GameResources.getInstance().startButton, plantX, plantY, event.getRawX(), event.getRawY())){
			event.getAction();
			if(clickCallback != null && event.getAction() == MotionEvent.ACTION_UP){
				// While a pick is running, taps on start are swallowed without a callback.
				if(!pickupActive){
					
					if(game.freeItemCount > 0){
						pickupActive = true;
						
						// The frame durations are copied from int to float for AnimatedSprite.
						// This branch and the compare branch differ only in the panel's x position
						// and in the listener, which receives this view.
						int[] cacuDuration = GameResources.getInstance().seedMenu.getFrameDurations();
						float[] farray = new float[cacuDuration.length];
						for(int i = 0 ; i < farray.length ; i ++){
							farray[i] =  cacuDuration[i];
						}
						
						pickPanel = new AnimatedSprite(
								1*243*GameConfig.scaleY,
								1*11*GameConfig.heightScale,
								1* 261 * GameConfig.scaleY,
								1* 258 * GameConfig.heightScale,
								
								GameResources.getInstance().seedMenu.getFrames(), farray);
						pickPanel.listener = new RenPinTwoListener(this);
						
					}else{
						clickCallback.onIndex(2);
					}
				}
			}
			
			up = true;
		}else if(GameResources.getInstance().compareButton != null && hitTest(GameResources.getInstance().compareButton, seedX, seedY, event.getRawX(), event.getRawY())){
			event.getAction();
			if(clickCallback != null && event.getAction() == MotionEvent.ACTION_UP){
				if(!pickupActive){

					// Same as the start button, but with the panel at x 492 and callback 6 when no
					// free uses remain.
					if(game.freeItemCount > 0){
						pickupActive = true;
						
						int[] cacuDuration = GameResources.getInstance().seedMenu.getFrameDurations();
						float[] farray = new float[cacuDuration.length];
						for(int i = 0 ; i < farray.length ; i ++){
							farray[i] =  cacuDuration[i];
						}
						
						pickPanel = new AnimatedSprite(
								1*243*GameConfig.scaleY,
								1*11*GameConfig.heightScale,
								1* 492 * GameConfig.scaleY,
								1* 258 * GameConfig.heightScale,
								
								GameResources.getInstance().seedMenu.getFrames(), farray);
						pickPanel.listener = new RenPinSixListener(this);
					}else{
						clickCallback.onIndex(6);
					}
				}
			}
			
			up = true;
		}else{
			if(GameResources.getInstance().shopMenu != null){
				FrameAnimation shopMenu = GameResources.getInstance().shopMenu;
				float logicX = sideX;
				float x = event.getRawX();
				float y = event.getRawY();
				// The shop hit area matches the bounds drawn at (sideX, 0), with the edges
				// excluded. This branch returns directly.
				if(x > logicX  && x < logicX + shopMenu.getWidth() && y > 0  && y < shopMenu.getHeight() + 0){
					event.getAction();
					if(clickCallback != null && event.getAction() == MotionEvent.ACTION_UP){
						clickCallback.onIndex(3);
					}
					return true;
				}
			}
			if(GameResources.getInstance().medalFrame != null && hitTest(GameResources.getInstance().medalFrame, buttonX, buttonY, event.getRawX(), event.getRawY())){
				event.getAction();
				if(clickCallback != null && event.getAction() == MotionEvent.ACTION_UP){
					clickCallback.onIndex(4);
				}
				up = true;
			}else if(GameResources.getInstance().rankViewButton != null && hitTest(GameResources.getInstance().rankViewButton, lowerX, lowerY, event.getRawX(), event.getRawY())){
				event.getAction();
				if(clickCallback != null && event.getAction() == MotionEvent.ACTION_UP){
					clickCallback.onIndex(5);
				}
				up = true;
			}
		}
		
		return up;
	}

}
