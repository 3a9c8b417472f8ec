/*
 * Full-screen confirm/cancel dialog on the lingqudialog layout. Callers attach button actions with
 * setConfirmListener and setCancelListener, set text with setMessage, then call showDialog.
 * showDialog and dismiss keep the activity's dialogShowing flag in step with the dialog. dismiss
 * strips the views' backgrounds and drops the references, so setter calls made afterwards do
 * nothing.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;

public final class ClaimRewardDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView messageText;
    private ImageButton cancelButton;
    private ImageButton confirmButton;
    public ImageView messageIcon;
    TNTnew activity;
    private Window window;

    public ClaimRewardDialog(TNTnew game)
    {
        // The activity serves both as the dialog context and as the holder of dialogShowing.
        super(game, R.style.dialog_fullscreen);
        window = null;
        setContentView(R.layout.lingqudialog);
        activity = game;
        confirmButton = (ImageButton)findViewById(R.id.queding);
        cancelButton = (ImageButton)findViewById(R.id.quxiao);
        messageText = (TextView)findViewById(R.id.messagecontent);
        messageIcon = (ImageView)findViewById(R.id.messagedrawable);
    }

    public final void showDialog()
    {
        // The back key cannot cancel it, so it closes only through dismiss, for example from a
        // button listener.
        setCancelable(false);
        window = getWindow();
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        // Pins the window at offset 0,0 and makes it fully opaque.
        layoutparams.x = 0;
        layoutparams.y = 0;
        layoutparams.alpha = 1.0F;
        window.setAttributes(layoutparams);
        setTitle("\u7CFB\u7EDF");
        show();
        activity.dialogShowing = true;
    }

    public final void onClick(View view)
    {
    }

    public final void setCancelListener(android.view.View.OnClickListener onclicklistener)
    {
        if(cancelButton != null)
            cancelButton.setOnClickListener(onclicklistener);
    }

    public final void setMessage(String s)
    {
        if(messageText != null)
            messageText.setText(s);
    }

    public final void setConfirmListener(android.view.View.OnClickListener onclicklistener)
    {
        if(confirmButton != null)
            confirmButton.setOnClickListener(onclicklistener);
    }

    public final void dismiss()
    {
        // The dialog is closed before its views are released; every reference is null-checked, so
        // a second call does no harm.
        super.dismiss();
        if(cancelButton != null)
        {
            cancelButton.setBackgroundDrawable(null);
            cancelButton = null;
        }
        if(confirmButton != null)
        {
            confirmButton.setBackgroundDrawable(null);
            confirmButton = null;
        }
        if(messageIcon != null)
        {
            messageIcon.setBackgroundDrawable(null);
            messageIcon = null;
        }
        messageText = null;
        activity.dialogShowing = false;
    }
}
