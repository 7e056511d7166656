/*
 * Builds a horizontal row in code: an EditText with a password input type, and the eye ImageView
 * at its end. The eye starts with tag "0", and its clicks go to a MultiClickListener constructed
 * with this layout. setWatcher and getText forward to the inner EditText.
 */
package com.almetia.components.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.almetia.app.R;

import app.invite.MultiClickListener;

/**
 * Password field with an eye that shows or hides the password (the eye's tag: "0" hidden, 1
 * shown; MultiClickListener kind 1 switches it). android:hint is passed to the text field.
 */
public class PasswordEditText extends LinearLayout {

    public EditText editText;
    public ImageView eyeView;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        // The password variation masks the characters from the start, which matches the eye's
        // initial "0" tag.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setSingleLine(true);
        editText.setBackground(null);
        // Reads only android:hint from the layout attributes. Index 0 refers to the single entry
        // of the array passed here, and recycle returns the TypedArray right after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence hint = a.getText(0);
        a.recycle();
        if (hint != null) {
            editText.setHint(hint);
        }
        // A width of 0 with weight 1 lets the text field fill whatever width the wrap-content eye
        // leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        eyeView = new ImageView(context);
        eyeView.setImageResource(R.mipmap.ico_eye);
        eyeView.setTag("0");
        eyeView.setOnClickListener(new MultiClickListener(this));
        addView(eyeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public Editable getText() {
        return editText.getText();
    }
}
