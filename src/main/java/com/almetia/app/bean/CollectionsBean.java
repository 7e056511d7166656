/*
 * BaseBean response whose data list starts empty instead of null.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CollectionsBean extends BaseBean {

    public List<CollectionsData> data = new ArrayList<>();
}
