package com.velrirex.xinnian.egame.farmTD3;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import com.velrirex.xinnian.egame.farmTD3.common.FrameAnimation;
import com.jallatro.pathfind.Obstacle;
import java.util.ArrayList;

public final class GameEngine {
	/** 游戏环境 */
	public TNTnew game;
	public boolean running = true;
	public boolean paused = false;
	
	public boolean gameOver = false;
	
	/** 场上塔防数组 */
	public Turret[] towers;
	/** 场上塔防数量 */
	public int towerCount;
	
	/** 地图层 */
	protected ArrayList effects;
	
	private int cashValue;
	protected AnimationDrawable animation;
	
	public float scale;
	public boolean flashing;
	public long flashStartTime;
	
	/** 根据关卡加载地图层静态资源 */
	public final void loadMapLayers(int levelId) {
		if (levelId == 1) {
			// Each layer's position is a design coordinate times a GameConfig scale factor,
			// truncated to int; for example, 244 with a factor of 1.5 gives 366. Level ids other
			// than 1 to 4 add no layers.
			Obstacle temp = new Obstacle((int)(0*GameConfig.scaleY), (int)(0*GameConfig.scaleX), true, this, R.drawable.sdmap1_1);
			Obstacle temp2 = new Obstacle((int)(244*GameConfig.scaleY), (int)(0*GameConfig.scaleX), false, this, R.drawable.sdmap1_2);
			Obstacle temp3 = new Obstacle((int)(590*GameConfig.scaleY), (int)(0*GameConfig.scaleX), true, this, R.drawable.sdmap1_3);
			
			Obstacle temp4 = new Obstacle((int)(0*GameConfig.scaleY), (int)(207*GameConfig.scaleX), false, this, R.drawable.sdmap1_4);
			// This layer's bounds are set apart from its drawn position, so its blocking area can
			// differ from the image placement.
			temp4.setBounds(0, (int)(207*GameConfig.scaleX), (int)(318*GameConfig.scaleY), (int)(310*GameConfig.scaleX));
			
			Obstacle temp5 = new Obstacle((int)(430*GameConfig.scaleY), (int)(179*GameConfig.scaleX), false, this, R.drawable.sdmap1_5);
			temp5.setBounds((int)(439*GameConfig.scaleY), (int)(173*GameConfig.scaleX),(int)(604*GameConfig.scaleY), (int)(254*GameConfig.scaleX));
			
			Obstacle temp6 = new Obstacle((int)(528*GameConfig.scaleY), (int)(166*GameConfig.scaleX), true, this, R.drawable.sdmap1_6);
			temp6.setBounds((int)(606*GameConfig.scaleY), (int)(173*GameConfig.scaleX),(int)(642*GameConfig.scaleY), (int)(290*GameConfig.scaleX));
			
			// Layers are added in this order, so the effects list keeps this order.
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			effects.add(temp4);
			effects.add(temp5);
			effects.add(temp6);
		}else if (levelId == 2) {
			
			Obstacle temp = new Obstacle((int)(246*GameConfig.scaleY), (int)(2*GameConfig.scaleX), false, this, R.drawable.sdmap2_1);
			Obstacle temp2 = new Obstacle((int)(327*GameConfig.scaleY), (int)(3*GameConfig.scaleX), true, this, R.drawable.sdmap2_2);
			Obstacle temp3 = new Obstacle((int)(387f*GameConfig.scaleY), (int)(37*GameConfig.scaleX), false, this, R.drawable.sdmap2_3);
			
			Obstacle temp4 = new Obstacle((int)(651*GameConfig.scaleY), (int)(0*GameConfig.scaleX), true, this, R.drawable.sdmap2_4);
			Obstacle temp5 = new Obstacle((int)(0f*GameConfig.scaleY), (int)(70*GameConfig.scaleX), true, this, R.drawable.sdmap2_5);
			Obstacle temp6 = new Obstacle((int)(149*GameConfig.scaleY), (int)(300*GameConfig.scaleX), false, this, R.drawable.sdmap2_6);
			Obstacle temp7 = new Obstacle((int)(630*GameConfig.scaleY), (int)(210*GameConfig.scaleX), true, this, R.drawable.sdmap2_7);
			Obstacle temp8 = new Obstacle((int)(739*GameConfig.scaleY), (int)(245*GameConfig.scaleX), true, this, R.drawable.sdmap2_8);
			
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			
			effects.add(temp4);
			effects.add(temp5);
			effects.add(temp6);
			effects.add(temp7);
			effects.add(temp8);
		}else if (levelId == 3) {
			
			Obstacle temp = new Obstacle((int)(0*GameConfig.scaleY), (int)(0*GameConfig.scaleX), true, this, R.drawable.xuedi1);
			Obstacle temp2 = new Obstacle((int)(579*GameConfig.scaleY), (int)(0*GameConfig.scaleX), true, this, R.drawable.xuedi2);
			Obstacle temp3 = new Obstacle((int)(684*GameConfig.scaleY), (int)(16*GameConfig.scaleX), true, this, R.drawable.xuedi3);
			Obstacle temp4 = new Obstacle((int)(271*GameConfig.scaleY), (int)(130*GameConfig.scaleX), false, this, R.drawable.xuedi4);
			Obstacle temp5 = new Obstacle((int)(640*GameConfig.scaleY), (int)(283*GameConfig.scaleX), false, this, R.drawable.xuedi5);
			
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			effects.add(temp4);
			effects.add(temp5);
		}else if (levelId == 4) {
			
			Obstacle temp = new Obstacle((int)(0*GameConfig.scaleY), (int)(0*GameConfig.scaleX), false, this, R.drawable.mudi0);
			Obstacle temp2 = new Obstacle((int)(138*GameConfig.scaleY), (int)(0*GameConfig.scaleX), false, this, R.drawable.mudi1);
			Obstacle temp3 = new Obstacle((int)(484*GameConfig.scaleY), (int)(0*GameConfig.scaleX), false, this, R.drawable.mudi2);
			Obstacle temp4 = new Obstacle((int)(599*GameConfig.scaleY), (int)(0*GameConfig.scaleX), false, this, R.drawable.mudi3);
			Obstacle temp5 = new Obstacle((int)(691*GameConfig.scaleY), (int)(8*GameConfig.scaleX), false, this, R.drawable.mudi4);
			Obstacle temp6 = new Obstacle((int)(757*GameConfig.scaleY), (int)(0*GameConfig.scaleX), false, this, R.drawable.mudi5);
			Obstacle temp7 = new Obstacle((int)(226*GameConfig.scaleY), (int)(187*GameConfig.scaleX), false, this, R.drawable.mudi6);
			Obstacle temp8 = new Obstacle((int)(323*GameConfig.scaleY), (int)(168*GameConfig.scaleX), true, this, R.drawable.mudi7);
			Obstacle temp9 = new Obstacle((int)(428*GameConfig.scaleY), (int)(156*GameConfig.scaleX), false, this, R.drawable.mudi8);
			Obstacle temp10 = new Obstacle((int)(689*GameConfig.scaleY), (int)(214*GameConfig.scaleX), false, this, R.drawable.mudi9);
			
			effects.add(temp);
			effects.add(temp2);
			effects.add(temp3);
			effects.add(temp4);
			effects.add(temp5);
			effects.add(temp6);
			effects.add(temp7);
			effects.add(temp8);
			effects.add(temp9);
			effects.add(temp10);
		}
	}
	
	/** 敌兵逃脱时扣减 towerLimit 并提示 */
	public final void deductCoins(/** 敌兵 */Enemy2 enemy) {
		// Enemies of type 0 cost nothing when they escape and trigger no vibration, flash or
		// event.
		if(enemy.type!=0)
		{
			if(enemy.isBoss)
			{
				GameConfig.towerLimit-=2;
			}
			else
			{
				GameConfig.towerLimit-=1;
			}
			//不能小于0
			if(GameConfig.towerLimit < 0){
				GameConfig.towerLimit = 0;
			}
			if (GameConfig.vibrationEnabled)
				game.vibrator.vibrate(GameConfig.timeBonus);
			
			// The flash start time is recorded together with the flag so the flash can be timed
			// from this moment.
			flashing = true;
			flashStartTime = System.currentTimeMillis();

			// Event 111 carries the new towerLimit as a string.
			sendEvent(111,String.valueOf(GameConfig.towerLimit),0);
		}
		
	}
	

	
	
	/** tower对象 */
	private Turret[][] turretGrid;
	
	
	/** 删除炮塔 */
	public final void removeTurret(Turret tower) {
		/** 用于循环赋值 */
		int i;
		tower.angle = 0;
		tower.rotation = 0;
		// The removed turret is reset and marked with state 3 before its slot is cleared.
		tower.state = 3;
		for (i = 0; i < towerCount; i++) {
			if (towers[i] == tower) {
				Log.v("GameEngine.java  deleteTurret", "@@@gameGrid["+tower.gridX+"]["+tower.gridY+"]==null");
				turretGrid[tower.gridX][tower.gridY] = null;
				
				//删除了
				towers[i] = null;
			}
			
			// Each empty slot pulls the next entry down one place, so the remaining turrets are
			// shifted left to fill the gap.
			if(towers[i] == null)
			{
				towers[i] = towers[i+1];
				towers[i+1] = null;
			}
		}
		
		// The count drops by one whether or not the turret was found in the array, and never goes
		// below 0.
		towerCount -= 1;//删除+1个炮台
		if (towerCount<0) {
			towerCount=0;
		}
	}
	private FrameAnimation buttons[];
	private FrameAnimation levelSprites[];

	private FrameAnimation hudSprites[];

	private FrameAnimation iconSprites[];

	private FrameAnimation buttonSprites[];
	private FrameAnimation extraSprites[];
	
	/** weather efects */
	public final void initWeatherEffects() {
		// Each sprite group is built only while it is null, so repeated calls reuse the existing
		// animations. Each frame list is paired with a duration list of the same length.
		if (buttons == null)
		{
			buttons = new FrameAnimation[1];
			buttons[0] = new FrameAnimation(new int[]{R.drawable.xiayu1}, new int[]{10000}, false, this);
		}
		if (levelSprites == null)
		{
			levelSprites = new FrameAnimation[1];
			levelSprites[0] = new FrameAnimation(new int[]{R.drawable.xiayu2}, new int[]{300}, true, this);
		}
		if (hudSprites == null)
		{
			hudSprites = new FrameAnimation[3];
			hudSprites[0] = new FrameAnimation(new int[]{R.drawable.zhucaidan_xuehua1}, new int[]{10000}, true, this);
			hudSprites[1] = new FrameAnimation(new int[]{R.drawable.zhucaidan_xuehua4}, new int[]{10000}, true, this);				
			hudSprites[2] = new FrameAnimation(new int[]{R.drawable.zhucaidan_xuehua5}, new int[]{10000}, true, this);
		}
		
		if (iconSprites == null)
		{
			iconSprites = new FrameAnimation[1];
			iconSprites[0] = new FrameAnimation(new int[]{R.drawable.xuehua4,R.drawable.xuehua5}, new int[]{300,500}, true, this);
		}
		
		if (buttonSprites == null)
		{
			buttonSprites = new FrameAnimation[1];
			buttonSprites[0] = new FrameAnimation(new int[]{R.drawable.bingbao1}, new int[]{10000}, true, this);	
		}
		
		if (extraSprites == null)
		{
			extraSprites = new FrameAnimation[1];
			extraSprites[0] = new FrameAnimation(new int[]{R.drawable.bingbao2,R.drawable.bingbao3,R.drawable.bingbao4}, new int[]{200,300,400}, true, this);
		}
	}
	
	
	/** 游戏分数增加 */
	public final void addScore(int v) {
		// Free mode leaves the score unchanged and sends no event.
		if (!game.freeMode) {
			setGold(getGold() + v);

			// The thresholds are checked separately, so a single large addition can unlock several
			// achievements at once.
			if (getGold() >= 3000 && !game.freeMode && !game.trialMode) {
				game.unlockAchievement(10);
			}
			if (getGold() >= 5000 && !game.freeMode && !game.trialMode) {
				game.unlockAchievement(11);
			}
			if (getGold() >= 10_000 && !game.freeMode && !game.trialMode) {
				game.unlockAchievement(12);
			}

			// Event 12 carries the new gold total as a string.
			sendEvent(12, getGold() + "", 0);
		}
	}

	
	/** 添加炮塔工事 */
	public final Turret addTurret(int type) {
		// These achievements are requested on every build outside trial and free mode.
		if (!game.trialMode && !game.freeMode) {
			game.unlockAchievement(33);
			game.unlockAchievement(34);
			game.unlockAchievement(35);
		}
		setGameState(game.state);
		// An existing Turret object in this slot is reused; a new one is made only for an empty
		// slot.
		if(towers[towerCount] == null)
			//确保加载未初始化的对象
			towers[towerCount] = new Turret(this);
		/** 增加塔防工事 */
		switch (type) {
			case -1:
				towers[towerCount].initType(-1);
				break;
			case 1:
				towers[towerCount].initType(1);
				break;
			case 2:
				towers[towerCount].initType(2);
				break;
			case 3:
				towers[towerCount].initType(3);
				break;
			// Any type other than -1, 1, 2 or 3 is set up as type 0.
			default:
				towers[towerCount].initType(0);
		}
		towers[towerCount].state=0;
		// The new turret starts at grid position (0, 0).
		towers[towerCount].setGridPosition(0, 0);
		towers[towerCount].finish();
		towerCount++;

		built = true;
		// The count has already been increased, so the new turret sits at towerCount - 1.
		return towers[towerCount - 1];
	}
	private boolean built;
}
