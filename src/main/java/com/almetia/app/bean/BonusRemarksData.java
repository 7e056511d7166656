package com.almetia.app.bean;

/**
 * The bonus_remarks of an invitation.
 */
public class BonusRemarksData {
}
