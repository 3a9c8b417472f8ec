/*
 * Dialog that loads the fuhuodialog layout and binds its confirm, cancel, text and icon views to
 * fields inherited from CommonDialog; the lookups must follow setContentView, since findViewById
 * searches the layout just set.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.R;

public final class MessageDialog extends CommonDialog implements View.OnClickListener {

	public MessageDialog(Activity activity) {
		super(activity);
		setContentView(R.layout.fuhuodialog);
		
		confirmButton = ((ImageButton)findViewById(R.id.queding));
		cancelButton =  ((ImageButton)findViewById(R.id.quxiao));
		messageText = (TextView)findViewById(R.id.messagecontent);

		messageIcon = ((ImageView)findViewById(R.id.messagedrawable));
	}

}
