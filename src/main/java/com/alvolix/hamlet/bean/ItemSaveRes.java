package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;

/**
 * item/save. Only whether the reply parses is checked; the saved goods go to review.
 */
public class ItemSaveRes extends CommonBaseBean {
}
