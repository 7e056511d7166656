/*
 * Response extending BaseBean; data is a WatchersData list starting empty.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class WatchersBean extends BaseBean {
    public List<WatchersData> data = new ArrayList<>();
}
