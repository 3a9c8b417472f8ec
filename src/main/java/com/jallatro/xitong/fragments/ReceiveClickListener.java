/*
 * Claims one achievement's reward when its button is tapped. The claim is stored through the
 * fragment's achievementManager, the reward is added to a saved trophy total, and the activity's
 * in-memory entry is marked status 2. The row bound to the same ViewHolder is then redrawn as
 * claimed.
 */
package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;
import com.jallatro.xitong.util.Achievement;

import java.util.List;

final class ReceiveClickListener implements View.OnClickListener {
	/*
		 * 点击领取时，把用户存放在内存客户端中的奖励成就领取完成业务
		 */
    final AchievementAdapter adapter;

		private final Achievement achievement;

    private final ViewHolder holder;

		ReceiveClickListener(AchievementAdapter adapter, Achievement achievement, ViewHolder holder) {
        this.adapter = adapter;
				this.achievement = achievement;
        this.holder = holder;
    }

    public final void onClick(View v) {
				TNTnew activity = (TNTnew)this.adapter.fragment.getActivity();
        activity.playSound(activity.soundReward);
        // Status 2 is the state that AchievementFragment sorts to the end and AchievementAdapter
        // draws without a listener.
        this.adapter.fragment.achievementManager.putStored(this.achievement.getId(), 2);
        List achievementList = activity.achievementList;
        SharedPreferences.Editor editor = TNTnew.prefs.edit();
        // The reward is a string parsed by Integer.valueOf, so a reward of "50" adds 50 to the
        // stored total; commit writes synchronously before the method continues.
        editor.putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) + Integer.valueOf(this.achievement.getReward()));
        editor.commit();
        // The achievement's id serves as its index in the activity list; an id past the end leaves
        // that list unchanged.
        if (this.achievement.getId() < achievementList.size()) {
            ((Achievement)achievementList.get(this.achievement.getId())).setStatus(2);
        }
        this.holder.icon.setBackgroundDrawable((Drawable)this.adapter.fragment.drawableCache.get(this.achievement.getIconId()));
        v.setClickable(false);
        v.setBackgroundDrawable((Drawable)this.adapter.fragment.drawableCache.get((R.drawable.lingqu3)));
    }
}
