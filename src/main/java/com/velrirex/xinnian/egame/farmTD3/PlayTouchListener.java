package com.velrirex.xinnian.egame.farmTD3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import java.util.Random;

import com.velrirex.xinnian.egame.farmTD3.common.StrengthenPlantDialog;

/**
 * Touches on the play screen's TNTView. In sweep mode a touch aims the bottom turret and keeps it
 * firing while held. Otherwise a tap on a free cell offers the four plants, and a tap on a plant
 * offers the forms of its next power or its sale, all paid in gold at GameConfig's prices:
 * towerPriceTable[type][power][form] is the price of the next power (power 0: building), as the
 * engine's upgrade glow reads it; towerSellTable[type][power - 1][form] is what a plant sells for.
 */
final class PlayTouchListener implements View.OnTouchListener {
	/** Plant types 0 calabash, 1 corn, 2 peanut, 3 tomato. */
	static final String[] PLANT_NAMES = { "葫芦", "玉米", "花生", "番茄" };

	final TNTnew game;

	PlayTouchListener(TNTnew game) {
		this.game = game;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		GameEngine engine = game.panel.model;
		if (engine == null) {
			return false;
		}
		if (game.sweepMode) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				engine.bishaReady = false;
			} else {
				// 0 degrees is straight up from the bottom centre, positive to the right.
				double dx = event.getX() - view.getWidth() / 2.0;
				double dy = view.getHeight() - event.getY();
				float angle = (float) Math.toDegrees(Math.atan2(dx, Math.max(dy, 1.0)));
				engine.rotation = Math.max(-80.0F, Math.min(80.0F, angle));
				// the peanut and laser shots aim at the touch
				engine.targetX = event.getX();
				engine.targetY = event.getY();
				engine.bishaReady = true;
			}
			return true;
		}
		if (engine.placing == 1 && !TNTnew.explosionPlaying) {
			// The armed chili bomb follows the finger; let go, one is spent and it explodes there.
			engine.touchX = event.getX();
			engine.touchY = event.getY();
			if (event.getAction() == MotionEvent.ACTION_UP) {
				TNTnew.prefs.edit().putInt("daoju_number2", TNTnew.prefs.getInt("daoju_number2", 0) - 1).commit();
				game.refreshView();
				engine.animation = engine.getAnimation(R.anim.boosexplosion);
				engine.animation.setCallback(game.gameView);
				engine.animation.start();
				TNTnew.explosionPlaying = true;
			}
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		game.cursorX = x;
		game.cursorY = y;
		game.placementShown = false;
		Turret turret = engine.findTurretAt(x, y);
		if (turret != null && turret.mode == -1) {
			// A renpin seedling is an empty slot: a tap waters it and luck picks the plant it grows.
			turret.setAttackType(0);
			turret.setTower(new Random().nextInt(PLANT_NAMES.length), 1);
			turret.placeOnMap();
		} else if (turret != null) {
			offerUpgrade(engine, turret);
		} else if (engine.canPlaceAt(x, y)) {
			offerPlants(engine, engine.columnAt(x), engine.rowAt(y));
		}
		return true;
	}

	private void offerPlants(final GameEngine engine, final int column, final int row) {
		String[] items = new String[PLANT_NAMES.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = PLANT_NAMES[i] + " (" + GameConfig.towerPriceTable[i][0][0] + "金币)";
		}
		new AlertDialog.Builder(game).setTitle("种植").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						game.playSound(game.clickSound);
						int cost = GameConfig.towerPriceTable[which][0][0];
						if (engine.getGold() < cost) {
							game.showToast("金币不足");
							return;
						}
						engine.addScore(-cost);
						Turret turret = engine.addTurret(which);
						turret.setGridPosition(column, row);
						engine.deselectCell(turret);
						// The first plant ends the planting guide, which holds a paused game, for good.
						engine.guideTriggered = false;
						TNTnew.prefs.edit().putBoolean("guide", false).commit();
					}
				}).show();
	}

	/**
	 * Turret's forms: power 1 is form 1, power 2 stages 0 to 2 are forms 2 to 4 and power 3 stages
	 * 0 to 2 are forms 5 to 7, each above the level-2 form three slots back as on the upgrade
	 * screens. A form the player has not unlocked ("jiesuotype{type}number{form}") opens
	 * StrengthenPlantDialog on it instead.
	 */
	private void offerUpgrade(final GameEngine engine, final Turret turret) {
		final int type = Math.max(0, turret.mode);
		final int refund = GameConfig.towerSellTable[type][Math.max(0, turret.power - 1)][turret.stage];
		final int firstStage = turret.power == 1 ? 0 : turret.stage;
		final int forms = turret.power == 1 ? 3 : (turret.power == 2 ? 1 : 0);
		String[] items = new String[forms + 1];
		for (int i = 0; i < forms; i++) {
			int form = 3 * turret.power - 1 + firstStage + i;
			items[i] = "升级 " + com.jallatro.xitong.util.GameConfig.plantNames[type * 7 + form - 1]
					+ (TNTnew.prefs.getBoolean("jiesuotype" + type + "number" + form, false)
							? " (" + GameConfig.towerPriceTable[type][turret.power][firstStage + i] + "金币)"
							: " (未解锁)");
		}
		items[forms] = "出售 (+" + refund + "金币)";
		new AlertDialog.Builder(game).setTitle(PLANT_NAMES[Math.max(0, turret.mode)])
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						game.playSound(game.clickSound);
						if (which < forms) {
							int stage = firstStage + which;
							int form = 3 * turret.power - 1 + stage;
							if (!TNTnew.prefs.getBoolean("jiesuotype" + type + "number" + form, false)) {
								StrengthenPlantDialog strengthen = new StrengthenPlantDialog(game);
								strengthen.setSelection(type, form);
								strengthen.openDialog();
								return;
							}
							int upgradeCost = GameConfig.towerPriceTable[type][turret.power][stage];
							if (engine.getGold() < upgradeCost) {
								game.showToast("金币不足");
								return;
							}
							engine.addScore(-upgradeCost);
							turret.setAttackType(stage);
							turret.setTower(turret.mode, turret.power + 1);
							turret.placeOnMap();
						} else {
							// removeTurret frees the cell and closes the gap in the plant list;
							// sellTurret(null) then only resumes play.
							engine.removeTurret(turret);
							engine.sellTurret(null);
							engine.addScore(refund);
						}
					}
				}).show();
	}
}
