/*
 * Each click flips GameConfig.vibrationEnabled, sets the checkbox background to toggleDrawables
 * entry 1 when it is on or entry 0 when it is off, and saves the flag under "zhendong" in
 * preferences.
 */
package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;

final class VibrateToggleListener implements View.OnClickListener {
	final SystemFragment2 owner;

	private final CheckBox vibrateBox;

	VibrateToggleListener(SystemFragment2 sysFragment, CheckBox cb) {
		owner = sysFragment;
		vibrateBox = cb;
	}
	
	@Override
	public final void onClick(View v) {
		boolean isVib = !GameConfig.vibrationEnabled;
		GameConfig.vibrationEnabled = isVib;
		if (isVib) {
			vibrateBox.setBackgroundDrawable((Drawable)owner.toggleDrawables.get(1));
		} else {
			vibrateBox.setBackgroundDrawable((Drawable)owner.toggleDrawables.get(0));
		}
		// getPreferences(0) opens the activity's own private preferences, the same store
		// SoundToggleListener writes, and commit saves synchronously.
		SharedPreferences.Editor editor = owner.getActivity().getPreferences(0).edit();
		editor.putBoolean("zhendong", GameConfig.vibrationEnabled);
		editor.commit();
	}

}
