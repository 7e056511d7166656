/*
 * Shows a dialog configured by a CommonDialogBuilder whose public fields are read in onCreate, so
 * changes after the dialog is first created are not shown. An empty title hides the title view.
 * Button texts replace the layout's only when non-empty, and singleButton hides both the cancel
 * button and the divider. Both visible buttons report to onClick, which chooses the action by view
 * id.
 */
package com.almetia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almetia.app.R;

/**
 * Title/message alert with a confirm and an optional cancel button. Each button runs its
 * DialogAction with the tapped view and this dialog; a button without an action dismisses.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public final CommonDialogBuilder builder;

    public CommonDialog(CommonDialogBuilder builder) {
        super(builder.context, R.style.CommonDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // One flag controls both back-key cancelling and cancelling by a touch outside.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        TextView titleView = findViewById(R.id.tv_dialog_title);
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
        }
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(builder.message);

        TextView confirmView = findViewById(R.id.tv_dialog_confirm);
        if (!TextUtils.isEmpty(builder.confirmText)) {
            confirmView.setText(builder.confirmText);
        }
        confirmView.setOnClickListener(this);

        TextView cancelView = findViewById(R.id.tv_dialog_cancel);
        // A hidden cancel button never gets this listener, so only confirm can reach onClick.
        if (builder.singleButton) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.view_dialog_divider).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(builder.cancelText)) {
                cancelView.setText(builder.cancelText);
            }
            cancelView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than confirm is treated as cancel. An action receives the dialog and must
        // dismiss it itself; only a null action dismisses here.
        DialogAction action = v.getId() == R.id.tv_dialog_confirm ? builder.confirmListener : builder.cancelListener;
        if (action != null) {
            action.onClick(v, this);
        } else {
            dismiss();
        }
    }

    /**
     * Texts and actions of a CommonDialog; empty button texts keep the layout's 确定 / 取消.
     */
    public static class CommonDialogBuilder {
        public final Context context;
        public String title;
        public String message;
        public String confirmText;
        public String cancelText;
        public DialogAction confirmListener;
        public DialogAction cancelListener;
        public boolean singleButton;
        /**
         * Defaults to true, so a dialog can be cancelled unless the caller turns it off.
         */
        public boolean cancelable = true;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }
    }
}
