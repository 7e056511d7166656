/*
 * Supplies a view's outline from the chip's own drawable, so shadow and clipping follow the chip's
 * shape. The passed view is not used: the outline always comes from the stored chip.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

/**
 * Outline provider that takes the outline from the chip's drawable
 */
public class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(View view, Outline outline) {
        ChipDrawable background = (ChipDrawable) chip.getChipDrawable();
        if (background != null) {
            background.getOutline(outline);
        } else {
            // With no drawable, alpha 0 leaves an outline that casts no visible shadow.
            outline.setAlpha(0.0f);
        }
    }

}
