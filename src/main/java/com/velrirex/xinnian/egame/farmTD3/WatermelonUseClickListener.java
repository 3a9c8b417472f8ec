/*
 * Uses one daoju_number4 item by sending the model's boss along the current map's route. It sets
 * itemPending, then creates a boss from MapData.defaultBoss if none exists, or resets one in state
 * 3. When prefs exist, it handles the tutorial, builds the waypoints, logs the use, decrements the
 * stored count, unlocks achievement 20 and starts the boss in state 1 with attacking set.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.content.SharedPreferences;
import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;

final class WatermelonUseClickListener implements View.OnClickListener {
    WatermelonUseClickListener(TNTnew game, CommonDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        game.playSound(game.clickSound);
        game.itemPending = true;
        // Both branches park the boss at state -1 with gold2 mirroring it. A boss in any other
        // state is left as it is until the route is applied below.
        if (game.panel.model.boss == null) {
            game.panel.model.boss = new Boss(game.panel.model, MapData.defaultBoss);
            game.panel.model.boss.state = -1;
            game.panel.model.gold2 = -1;
        } else if (game.panel.model.boss.state == 3) {
            game.panel.model.boss.state = -1;
            game.panel.model.gold2 = -1;
        }
        boolean used = false;
        // Every step from the tutorial check to starting the boss needs prefs. Without them, a new
        // or reset boss stays at state -1 and only the dialog closes.
        if (TNTnew.prefs != null) {
            SharedPreferences.Editor editor = TNTnew.prefs.edit();
            if (game.watermelonTutorial) {
                if (TNTnew.prefs != null) {
                    editor.putBoolean("nanguaweishijiaoxue", false);
                }
                game.watermelonTutorial = false;
                game.showGuide(2);
                used = true;
            }
            // Rows 0 and 1 come from parseCells on layout entries 0 and 1, row 2 from parseCellRow
            // on entry 2, and row 3 holds row 0's length. Example: if row 0 has 6 cells, row 3 is
            // {6}.
            int[][] waypoints = new int[4][];
            waypoints[0] = TNTnew.parseCells(game.panel.model.mapLayouts[game.panel.model.currentMapIndex][0]);
            waypoints[1] = TNTnew.parseCells(game.panel.model.mapLayouts[game.panel.model.currentMapIndex][1]);
            waypoints[2] = TNTnew.parseCellRow(game.panel.model.mapLayouts[game.panel.model.currentMapIndex][2]);
            waypoints[3] = new int[]{waypoints[0].length};
            String modeLabel = "挑战模式";
            if (game.isEndless) modeLabel = "人品模式";
            else if (game.sweepMode) modeLabel = "横扫模式";
            game.adManager.logEvent("use-nangu", modeLabel + "使用南瓜", "022");
            // A missing count is read as 0 and written back as -1.
            editor.putInt("daoju_number4", TNTnew.prefs.getInt("daoju_number4", 0) - 1);
            game.unlockAchievement(20);
            editor.commit();
            game.refreshView();

            // The route is set before the boss is switched to state 1 and attacking, so it starts
            // moving with its waypoints in place.
            game.panel.model.boss.setRoute(waypoints);
            game.panel.model.boss.state = 1;
            game.panel.model.gold2 = 1;
            game.panel.model.boss.attacking = true;
        }
        dialog.dismiss();
        // itemUsed is changed only when levelCode is not 13, and it is true only if the tutorial
        // guide was shown.
        if (game.levelCode != 13) {
            game.panel.model.itemUsed = used;
        }
    }

    final TNTnew game;
    private final CommonDialog dialog;
}
