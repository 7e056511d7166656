/*
 * Holds two fixed arrays of attribute resource ids for styled attribute lookups.
 */
package app.attr;

/**
 * Attribute resource id arrays.
 */
public final class AttrIds {

	public static final int[] styleableAttrIds = {
		16842931,
		2130903531,
		2130903532,
		2130903533,
		2130903578,
		2130903587,
		2130903588,
	};

	public static final int[] primaryAttrIds = {
		2130903521,
		2130903903,
	};

}
