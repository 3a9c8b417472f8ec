package com.jallatro.xitong.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.velrirex.xinnian.egame.farmTD3.GameConfig;

final class MusicToggleListener implements View.OnClickListener {
	final SystemFragment2 owner;
	private final CheckBox musicBox;

	MusicToggleListener(SystemFragment2 sysFragment, CheckBox cb) {
		owner = sysFragment;
		musicBox = cb;
	}

	@Override
	public final void onClick(View v) {
		// Flips the global soundEnabled flag (the background music) and shows image 5 when on,
		// image 4 when off. The flag is saved under "yinyue" in the activity's private
		// preferences; commit writes synchronously.
		boolean isMusic = !GameConfig.soundEnabled;
		GameConfig.soundEnabled = isMusic;
		if (isMusic) {
			this.musicBox.setBackgroundDrawable((Drawable)owner.toggleDrawables.get(5));
		} else {
			this.musicBox.setBackgroundDrawable((Drawable)owner.toggleDrawables.get(4));
		}
		SharedPreferences.Editor editor = owner.getActivity().getPreferences(0).edit();
		editor.putBoolean("yinyue", GameConfig.soundEnabled);
		editor.commit();
	}

}
