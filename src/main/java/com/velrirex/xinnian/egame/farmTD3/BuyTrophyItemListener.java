/*
 * Handles the buy button of an in-round item offer. The payment branches only start a purchase
 * through game.payManager. The trophy branch does all of its own work: it updates TNTnew.prefs,
 * notifies the panel model, hides the hint and resumes the model. Every branch then dismisses the
 * dialog, calls TNTnew.clearPending and sets game.pendingRefresh.
 */
package com.velrirex.xinnian.egame.farmTD3;

import android.view.View;
import com.velrirex.xinnian.egame.farmTD3.common.CommonDialog;
import com.jallatro.activity.ResponseUtil;

/**
 * Buys the item of rewardType (set by the dialog's offer) during a round, which goes on. It tries
 * SMS pay if enabled for the current operator, then 20 stored trophies, then the rmb2daoju payment.
 */
final class BuyTrophyItemListener	implements android.view.View.OnClickListener
{

    BuyTrophyItemListener(TNTnew tnew, CommonDialog commondialog)
    {
        game = tnew;
        dialog = commondialog;
    }

    @Override
    public final void onClick(View view)
    {
        game.playSound(game.clickSound);
        // The three SMS branches differ only in which PayConfig field must equal "sms" and which
        // operator type (1, 2 or 3) ResponseUtil reports. The first match buys "rmb0.1". With no
        // match, or with SMS disabled, control falls through to the trophy check.
        if(game.isSmsEnabled && com.jallatro.sdk.PayConfig.firstOperatorPay.equals("sms") && ResponseUtil.getOperatorType(game) == 1)
        {
            game.payManager.purchase("rmb0.1");
        } else
        if(game.isSmsEnabled && com.jallatro.sdk.PayConfig.secondOperatorPay.equals("sms") && ResponseUtil.getOperatorType(game) == 2)
        {
            game.payManager.purchase("rmb0.1");
        } else
        if(game.isSmsEnabled && com.jallatro.sdk.PayConfig.thirdOperatorPay.equals("sms") && ResponseUtil.getOperatorType(game) == 3)
        {
            game.payManager.purchase("rmb0.1");
        } else
        if(TNTnew.prefs.getInt("trophyTotal", 0) >= 20)
        {
            android.content.SharedPreferences.Editor editor = TNTnew.prefs.edit();
            editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) - 20);
            // The deduction is committed before any reward is added, so 25 stored trophies become
            // 5. A rewardType outside 2 to 5 changes no item count.
            editor.commit();
            if(game.panel != null && game.panel.model != null)
                game.panel.model.sendEvent(209, "");
            // Types 3, 4 and 5 add five to daoju_number4, daoju_number3 and daoju_number2
            // respectively; type 2 adds two to shengminghuifu.
            switch(game.rewardType)
            {
            case 3: // '\003'
                editor.putInt("daoju_number4", TNTnew.prefs.getInt("daoju_number4", 0) + 5);
                editor.commit();
                break;

            case 4: // '\004'
                editor.putInt("daoju_number3", TNTnew.prefs.getInt("daoju_number3", 0) + 5);
                editor.commit();
                break;

            case 5: // '\005'
                editor.putInt("daoju_number2", TNTnew.prefs.getInt("daoju_number2", 0) + 5);
                editor.commit();
                break;

            case 2: // '\002'
                editor.putInt("shengminghuifu", TNTnew.prefs.getInt("shengminghuifu", 0) + 2);
                editor.commit();
                break;
            }
            game.hintView.setVisibility(4);
            if(game.panel != null && game.panel.model != null)
                game.panel.model.sendEvent(111, String.valueOf(GameConfig.towerLimit));
            game.panel.model.resume();
            game.refreshView();
            game.refreshView();
        } else
        {
            game.payManager.purchase("rmb2daoju");
        }
        dialog.dismiss();
        TNTnew.clearPending(game);
        game.pendingRefresh = true;
    }



    final TNTnew game;
    private final CommonDialog dialog;
}
