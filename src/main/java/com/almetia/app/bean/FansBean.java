/*
 * BaseBean response whose data list of fans starts empty.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class FansBean extends BaseBean {

    public List<FansData> data = new ArrayList<>();
}
