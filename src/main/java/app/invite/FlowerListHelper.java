/*
 * Appends the item to the list and returns a new, empty RoseFlowerData for the caller to fill
 * next.
 */
package app.invite;

import com.almetia.app.bean.RoseFlowerData;

import java.util.List;

public final class FlowerListHelper {
    public static RoseFlowerData addAndReset(List list, RoseFlowerData data) {
        list.add(data);
        return new RoseFlowerData();
    }
}
