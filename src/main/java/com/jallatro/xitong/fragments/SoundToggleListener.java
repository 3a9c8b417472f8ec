/*
 * Each click flips the global music flag, shows the matching image from the owner's
 * toggleDrawables, and saves the new value under "yinxiao" in the activity's private preferences.
 */
package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;

final class SoundToggleListener implements View.OnClickListener {
	final SystemFragment2 owner;
	private final CheckBox soundBox;

	SoundToggleListener(SystemFragment2 sysFragment, CheckBox cb) {
		owner = sysFragment;
		soundBox = cb;
	}

	@Override
	public final void onClick(View v) {
		// Entry 3 is shown when the flag ends up true and entry 2 when it ends up false;
		// VibrateToggleListener uses entries 1 and 0 of the same list.
		boolean isSnd = !GameConfig.musicEnabled;
		GameConfig.musicEnabled = isSnd;
		if (isSnd) {
			this.soundBox.setBackgroundDrawable((Drawable)owner.toggleDrawables.get(3));
		} else {
			this.soundBox.setBackgroundDrawable((Drawable)owner.toggleDrawables.get(2));
		}
		SharedPreferences.Editor editor = owner.getActivity().getPreferences(0).edit();
		editor.putBoolean("yinxiao", GameConfig.musicEnabled);
		editor.commit();
	}

}
