/*
 * General full-screen message dialog on the tongyongdialog layout, with confirm and cancel buttons
 * whose actions callers supply. showDialog shows it non-cancelable, raises the activity's
 * dialogShowing flag and asks the running game model to pause. dismiss releases the views and
 * clears the flag. The activity is cast to TNTnew in both methods, so building it with any other
 * Activity fails there.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;

public class CommonDialog extends Dialog implements android.view.View.OnClickListener {
    protected TextView messageText;
    protected ImageButton cancelButton;
    protected ImageButton confirmButton;
    public ImageView messageIcon;
    protected Activity activity;
    protected Window window;

    public CommonDialog(Activity activity)
    {
        super(activity, R.style.dialog_fullscreen);
        window = null;
        setContentView(R.layout.tongyongdialog);
        this.activity = activity;
        confirmButton = (ImageButton)findViewById(R.id.queding);
        cancelButton = (ImageButton)findViewById(R.id.quxiao);
        messageText = (TextView)findViewById(R.id.messagecontent);
        messageIcon = (ImageView)findViewById(R.id.messagedrawable);
    }

    public final void showDialog()
    {
        setCancelable(false);
        window = getWindow();
        android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
        layoutparams.x = 0;
        layoutparams.y = 0;
        layoutparams.alpha = 1.0F;
        window.setAttributes(layoutparams);
        setTitle("系统");
        TNTnew game = (TNTnew)activity;
        show();
        game.dialogShowing = true;
        // The pause request is skipped when there is no panel or model yet; dismiss does not reset
        // pauseRequested.
        if(game.panel != null && game.panel.model != null)
            game.panel.model.pauseRequested = true;
    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Key codes 4 and 3 are KEYCODE_BACK and KEYCODE_HOME. Returning true for every other key
        // consumes it, so it never reaches the default dialog handling.
        if(i == 4 || i == 3)
            return super.onKeyDown(i, keyevent);
        else
            return true;
    }

    public void onClick(View view)
    {
    }

    public final void setCancelListener(android.view.View.OnClickListener onclicklistener)
    {
        if(cancelButton != null)
            cancelButton.setOnClickListener(onclicklistener);
    }

    /**
     * Accepts styled text; the String overload below takes plain strings.
     */
    public final void setMessage(CharSequence charsequence)
    {
        if(messageText != null)
            messageText.setText(charsequence);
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

    /**
     * Unlike showDialog this can be overridden. Each view reference is null-checked, so calling it
     * twice is harmless, and setter calls made afterwards are ignored.
     */
    public void dismiss()
    {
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
        ((TNTnew)activity).dialogShowing = false;
    }
}
