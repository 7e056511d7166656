/*
 * Subclass of BaseBean that declares no fields of its own.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class VerifyCodeBean extends BaseBean{
}
