/*
 * A tag view that wraps a single 12sp label. A click toggles its selected flag through
 * TagClickListener, and setSelected swaps the background and text color. Selection lives in its
 * own field, because isSelected and setSelected are overridden without calling super.
 */
package app.invite;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetia.app.R;

import app.util.DensityUtils;

public class JobTagView extends LinearLayout {

    public TextView label;
    public boolean selected = false;

    public JobTagView(Context ctx) {
        super(ctx, null);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.job_tag_bg);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // Padding is converted from dp: 10 horizontal and 6 vertical on each side.
        int horizontalPadding = DensityUtils.dp2px(10);
        int verticalPadding = DensityUtils.dp2px(6);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.setOnClickListener(new TagClickListener(this));
    }


    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * super is not called, so View's own selected state and drawable states stay unchanged; the
     * look comes only from the swapped background and text color.
     */
    @Override
    public void setSelected(final boolean selected) {
        this.selected = selected;
        if (selected) {
            setBackgroundResource(R.drawable.job_tag_sel_bg);
            label.setTextColor(Color.WHITE);
        } else {
            setBackgroundResource(R.drawable.job_tag_bg);
            // Opaque dark gray for the unselected label, paired with the plain background.
            label.setTextColor(0xFF333333);
        }
    }

    public void setText(String text) {
        label.setText(text);
    }
}
