/*
 * Orders CityData by the pinyin of the city name. A name that starts with the character tested
 * below sorts under the key "C" instead of its pinyin, and the keys are compared with plain
 * String.compareTo.
 */
package app.callback;

import app.util.PinYinUtil;

import com.almetia.app.bean.CityData;

import java.util.Comparator;

/**
 * @Description: 城市名称排序器
 */
public final class CityComparator implements Comparator {
    public static final CityComparator INSTANCE = new CityComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        CityData city1 = (CityData) o1;
        CityData city2 = (CityData) o2;
        // 以“重”开头的城市名按 C 排序
        String pinYin1 = PinYinUtil.toPinYin(city1.name);
        String key1 = city1.name.startsWith("\u91cd") ? "C" : pinYin1;
        String pinYin2 = PinYinUtil.toPinYin(city2.name);
        return key1.compareTo(!city2.name.startsWith("\u91cd") ? pinYin2 : "C");
    }
}
