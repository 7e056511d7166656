package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

/**
 * Answer of the business-certificate upload.
 */
public class QualificationBean extends BaseBean {
}
