/*
 * Response extending BaseBean; data is a WalletData list that starts null.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.List;

public class WalletDetailsBean extends BaseBean{
    public List<WalletData> data;
}
