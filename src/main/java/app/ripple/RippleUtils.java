/*
 * Helpers for ripple colour state lists. One replaces a null list with a transparent one and, on
 * older Android, warns about a transparent default colour. The other decides whether a set of view
 * states counts as interactive.
 */
package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RippleUtils {
	public static final String TAG = RippleUtils.class.getSimpleName();

	public static final int[] enabledPressedStateSet = new int[]{android.R.attr.state_enabled,
			android.R.attr.state_pressed};

	public static ColorStateList fixColorStateList(ColorStateList colorStateList) {
		if (colorStateList == null) {
			return ColorStateList.valueOf(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
				&& Color.alpha(colorStateList.getDefaultColor()) == 0 // Default is not enabled or pressed
				&& Color.alpha(colorStateList.getColorForState(enabledPressedStateSet, 0)) != 0) {
			// Only on API 27 and below: a zero-alpha default colour together with a visible
			// enabled-pressed colour logs this warning, and the list is still returned unchanged.
			Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish"
					+ " ripple animations.");
		}
		return colorStateList;
	}

	/**
	 * Returns true only when states holds enabled plus at least one of focused, pressed or
	 * hovered. For example, {enabled, pressed} gives true, while {pressed} alone gives false.
	 */
	public static boolean isInteractiveState(int[] states) {
		boolean enabled = false;
		boolean interactable = false;
		for (int state : states) {
			if (state == android.R.attr.state_enabled) {
				enabled = true;
			} else if (state == android.R.attr.state_focused
					|| state == android.R.attr.state_pressed
					|| state == android.R.attr.state_hovered) {
				interactable = true;
			}
		}
		return enabled && interactable;
	}

}
