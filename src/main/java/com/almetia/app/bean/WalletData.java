/*
 * One wallet record: number, time, balance, comment and fee, all strings.
 */
package com.almetia.app.bean;

public class WalletData {
    public String number;
    public String time;
    public String balance;

    // 备注
    public String comment;
    // 手续费
    public String fee;
}
