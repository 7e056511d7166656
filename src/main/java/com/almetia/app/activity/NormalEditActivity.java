/*
 * A reusable text editor opened for a result. readArguments takes the title, starting text, an
 * optional height in dp, an optional maximum length and a single-line flag; initViews applies each
 * option only when it is set. Tapping the right-side button returns the text under the same
 * "value" key with RESULT_OK and closes the screen.
 */
package com.almetia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;
import app.util.DensityUtils;

public class NormalEditActivity extends BaseTitleActivity {

    public String title;
    public String content;
    public int maxHeight;
    public int maxLength;
    public EditText editText;
    public TextView countView;
    public boolean singleLine = false;

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_normal_edit;
    }

    @Override
    public void readArguments(Bundle bundle) {
        title = bundle.getString("title");
        // getCharSequence with a default of "" keeps content non-null when "value" is absent.
        content = bundle.getCharSequence("value", "").toString();
        maxHeight = bundle.getInt("height", 0);
        maxLength = bundle.getInt("length", 0);
        // Only a flag of exactly 1 makes the field single-line; a missing flag reads as 0.
        singleLine = bundle.getInt("flag", 0) == 1;
    }

    @Override
    public void initViews() {
        super.initViews();

        editText = (EditText)findViewById(R.id.ed_content);
        editText.setText(content);
        countView = findViewById(R.id.tv_count);

        if (singleLine) {
            editText.setSingleLine();
        }

        if (maxHeight > 0) {
            ViewGroup.LayoutParams lp = editText.getLayoutParams();
            // The height argument is in dp and converted to pixels; 0 keeps the layout's height.
            lp.height = DensityUtils.dp2px(maxHeight);
            editText.setLayoutParams(lp);
        }

        if (maxLength > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.format("%d/%d", 0, maxLength));
            // The LengthFilter rejects input past maxLength characters.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Counts the whole current text: five characters with a limit of 50 show 5/50.
                    countView.setText(String.format("%d/%d", editText.getText().toString().length(), maxLength));
                }
            });
        }
    }

    @Override
    public String getRightText() {
        return getString(R.string.title_finish);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.tv_right) {
            Intent data = new Intent();
            // The Editable is passed as a CharSequence, so a caller reads it back as a
            // CharSequence extra.
            data.putExtra("value", editText.getText());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
