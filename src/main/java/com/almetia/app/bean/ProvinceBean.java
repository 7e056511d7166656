/*
 * Holds a list of provinces, each with an id, a name, a municipality flag that starts false and
 * its own city list; toString gives only name.
 */
package com.almetia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceBean {
    public List<ProvinceData> data = new ArrayList<>();

    public static class ProvinceData {
        public String id;
        public String name;
        public boolean isMunicipality = false;
        public List<CityData> cities = new ArrayList<>();

        @Override
        public String toString() {
            return name;
        }
    }
}
