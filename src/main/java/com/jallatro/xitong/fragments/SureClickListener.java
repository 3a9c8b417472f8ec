package com.jallatro.xitong.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velrirex.xinnian.egame.farmTD3.TNTnew;

/**
 * The nickname dialog's confirm button: a non-empty name becomes the rank list's name for the
 * player, the list and the pinned bar are redrawn, achievement 29 is counted, and the dialog closes.
 */
final class SureClickListener implements View.OnClickListener {
	final SystemFragment2 owner;
	private final EditText nameEdit;
	private final Dialog dialog;

	SureClickListener(SystemFragment2 sysFragment, EditText edit, Dialog dlg) {
		owner = sysFragment;
		nameEdit = edit;
		dialog = dlg;
	}

	@Override
	public final void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		if (name.length() > 0 && owner.rankAdapter != null) {
			owner.rankAdapter.setGuardName(name);
			owner.rankAdapter.notifyDataSetChanged();
			owner.updateMyRankView();
			((TNTnew) owner.getActivity()).unlockAchievement(29);
		}
		dialog.dismiss();
	}
}
