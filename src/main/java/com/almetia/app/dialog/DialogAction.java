package com.almetia.app.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * What a CommonDialog button does: gets the tapped view and the open dialog.
 */
public abstract class DialogAction {

    public DialogAction() {
    }

    public abstract void onClick(View v, Dialog dialog);
}
