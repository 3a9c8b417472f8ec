/*
 * Full-screen dialog on the duihuanmadialog layout with a text field and two buttons whose
 * listeners the caller attaches. getCode returns the entered text trimmed of surrounding
 * whitespace, so input of only spaces comes back empty. Unlike CommonDialog, it neither raises
 * dialogShowing nor pauses the game.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.velrirex.xinnian.egame.farmTD3.R;
import com.velrirex.xinnian.egame.farmTD3.TNTnew;

public final class ExchangeCodeDialog extends Dialog
{

    public ExchangeCodeDialog(TNTnew context)
    {
        super(context, R.style.dialog_fullscreen);
        setContentView(R.layout.duihuanmadialog);
        cancelButton = (Button)findViewById(R.id.btn_duihuanmaDialog_cancel);
        convertButton = (Button)findViewById(R.id.btn_duihuanmaDialog_convert);
        codeInput = (EditText)findViewById(R.id.edit_duihuanDialog);
    }

    public final String getCode()
    {
        // dismiss does not clear codeInput, so the code can still be read after the dialog closes.
        return codeInput.getText().toString().trim();
    }

    public final void setCancelListener(android.view.View.OnClickListener onclicklistener)
    {
        if(cancelButton != null)
            cancelButton.setOnClickListener(onclicklistener);
    }

    public final void setConvertListener(android.view.View.OnClickListener onclicklistener)
    {
        if(convertButton != null)
            convertButton.setOnClickListener(onclicklistener);
    }

    public final void dismiss()
    {
        super.dismiss();
        // The buttons are nulled after closing, so later setter calls are ignored.
        if(cancelButton != null)
        {
            cancelButton.setBackgroundDrawable(null);
            cancelButton = null;
        }
        if(convertButton != null)
        {
            convertButton.setBackgroundDrawable(null);
            convertButton = null;
        }
    }

    public final boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Only back (4) and home (3) reach the default handling; every other key is consumed.
        if(i == 4 || i == 3)
            return super.onKeyDown(i, keyevent);
        else
            return true;
    }

    private Button cancelButton;
    private Button convertButton;
    private EditText codeInput;
}
