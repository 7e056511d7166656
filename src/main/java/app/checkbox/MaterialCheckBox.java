package app.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.mobile.auth.R;

import app.resources.TintResources;
import app.styleable.ViewStyleables;
import app.styling.AttrUtils;
import app.theme.ContextThemeHelper;
import app.util.StringUtil;

/**
 * Checkbox that can tint its button from the theme's activated, surface and on-surface colors
 * instead of a fixed tint.
 */
public class MaterialCheckBox extends AppCompatCheckBox {
    /**
     * Order matters: ColorStateList uses the first row that matches, and the colors built in
     * getMaterialThemeColorsTintList line up with these rows by index.
     */
    public static final int[][] CHECKED_STATES = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList themeColorsTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // The context is wrapped before super so the default style applies, and getContext() below
        // returns that wrapped context.
        super(ContextThemeHelper.wrap(context, attrs, R.attr.checkboxStyle, com.almetia.app.R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        Context themedContext = getContext();
        TypedArray attributes = AttrUtils.obtainStyledAttributes(themedContext, attrs, ViewStyleables.CHECK_BOX, R.attr.checkboxStyle, com.almetia.app.R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // Index 0 holds an optional tint list and index 1 the flag. A tint given here is set now,
        // and it makes onAttachedToWindow skip the theme colors.
        if (attributes.hasValue(0)) {
            setButtonTintList(TintResources.getColorStateList(themedContext, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        // The TypedArray must be recycled, and nothing may read it after this.
        attributes.recycle();
    }

    /**
     * Built on first use and cached. Later theme changes are not picked up until the field is
     * cleared.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeColorsTintList == null) {
            int[][] states = CHECKED_STATES;
            int[] colors = new int[states.length];
            int activated = StringUtil.resolveColor(this, R.attr.colorControlActivated);
            int surface = StringUtil.resolveColor(this, com.almetia.app.R.attr.colorSurface);
            int onSurface = StringUtil.resolveColor(this, com.almetia.app.R.attr.colorOnSurface);
            // Rows 2 and 3 share one color, so a disabled box looks the same whether checked or
            // not.
            colors[0] = StringUtil.blendColors(surface, activated, 1.0f);
            colors[1] = StringUtil.blendColors(surface, onSurface, 0.54f);
            colors[2] = StringUtil.blendColors(surface, onSurface, 0.38f);
            colors[3] = StringUtil.blendColors(surface, onSurface, 0.38f);
            this.themeColorsTintList = new ColorStateList(states, colors);
        }
        return this.themeColorsTintList;
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An explicit tint, from XML or set in code, always wins over the theme colors.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean themeColors) {
        this.useMaterialThemeColors = themeColors;
        // Passing false clears any tint, including one set from XML.
        if (themeColors) {
            setButtonTintList(getMaterialThemeColorsTintList());
        } else {
            setButtonTintList(null);
        }
    }
}
