/*
 * A text view that holds a url and passes its clicks to a ClickDispatcher built around itself;
 * setUrl only stores the value and does not change the shown text.
 */
package com.almetia.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback.ClickDispatcher;

public class ProtocalView extends AppCompatTextView {

    public String url;

    public ProtocalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(new ClickDispatcher(this));
    }

    public void setUrl(String url){
        this.url = url;
    }

}
