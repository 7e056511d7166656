/*
 * Shows one content view inside a full-width dialog pinned to the bottom of the screen. The
 * constructor loads the dialog_bottom frame, keeps its content FrameLayout and gives its outside
 * view a MultiClickListener. setContentLayout inflates a layout and hands it to setContent, which
 * makes that view the only child of the frame.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import app.invite.MultiClickListener;

import com.almetia.app.R;

/**
 * Bottom sheet, full width, showing one inflated layout. A tap on the empty area above the sheet
 * closes it.
 */
public class BottomDialog extends Dialog {

    public View contentView;
    public FrameLayout contentLayout;

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        // The frame must be set first, or findViewById below returns null for both views.
        super.setContentView(R.layout.dialog_bottom);
        contentLayout = findViewById(R.id.layout_dialog_content);
        findViewById(R.id.view_dialog_outside).setOnClickListener(new MultiClickListener(this));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setContentLayout(int layoutRes) {
        setContent(LayoutInflater.from(getContext()).inflate(layoutRes, contentLayout, false));
    }

    public void setContent(View view) {
        // A view that already has a parent can't be added again; addView would throw
        // IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        contentView = view;
    }
}
