/*
 * Tints the checkbox button from the theme when asked: colorControlActivated when enabled and
 * checked, and colorOnSurface at lower strengths otherwise, each layered over colorSurface. The
 * constructor wraps the context in a Material theme overlay, applies any buttonTint attribute and
 * stores the useMaterialThemeColors flag. On attach, theme colors are applied only if that flag is
 * set and no tint is present yet. The computed list is cached in themeColorsTintList, so it is
 * built at most once per view.
 */
package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.almetia.app.R;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.google.android.material.color.MaterialColors;

public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * ColorStateList picks the first matching set in this order: enabled and checked, enabled and
     * unchecked, disabled and checked, disabled and unchecked. Each index lines up with the colors
     * array built in getMaterialThemeColorsTintList.
     */
    public static final int[][] CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList themeColorsTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // The context is wrapped before it reaches super, so the getContext() call below returns
        // the themed context that attributes and colors are read from.
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.checkboxStyle, com.almetia.app.R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        Context themedContext = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, R.styleable.MaterialCheckBox, R.attr.checkboxStyle, com.almetia.app.R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // buttonTint holds an optional tint list and useMaterialThemeColors the flag. A tint given here is set now,
        // and it makes onAttachedToWindow skip the theme colors.
        if (attributes.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(themedContext, attributes, R.styleable.MaterialCheckBox_buttonTint));
        }
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        attributes.recycle();
    }

    /**
     * The list is built only while the field is null, so a theme change after the first call is
     * not picked up by this view.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeColorsTintList == null) {
            int[][] states = CHECKED_STATES;
            int[] colors = new int[states.length];
            int activated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int surface = MaterialColors.getColor(this, com.almetia.app.R.attr.colorSurface);
            int onSurface = MaterialColors.getColor(this, com.almetia.app.R.attr.colorOnSurface);
            // layer draws the second color over surface at the given alpha. For example, index 1
            // (enabled, unchecked) is onSurface at 0.54 over surface, and both disabled states use
            // 0.38.
            colors[0] = MaterialColors.layer(surface, activated, 1.0f);
            colors[1] = MaterialColors.layer(surface, onSurface, 0.54f);
            colors[2] = MaterialColors.layer(surface, onSurface, 0.38f);
            colors[3] = MaterialColors.layer(surface, onSurface, 0.38f);
            this.themeColorsTintList = new ColorStateList(states, colors);
        }
        return this.themeColorsTintList;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach. The null check keeps any tint that came from buttonTint or
        // from an earlier setButtonTintList call.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean themeColors) {
        this.useMaterialThemeColors = themeColors;
        if (themeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint, including one that came from the buttonTint
            // attribute.
            setButtonTintList(null);
        }
    }
}
