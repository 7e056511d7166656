/*
 * Wraps a list of RoseFlowerData items, starting as an empty list.
 */
package com.almetia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class RoseFlowerBean {
    public List<RoseFlowerData> data = new ArrayList<>();
}
