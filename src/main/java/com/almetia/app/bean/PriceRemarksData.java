package com.almetia.app.bean;

/**
 * An entry of price_remarks.
 */
public class PriceRemarksData {
}
