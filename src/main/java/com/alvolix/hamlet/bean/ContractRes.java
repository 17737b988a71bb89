/*
 * Response bean with only the inherited errcode and errmsg fields.
 */
package com.alvolix.hamlet.bean;

import com.alvolix.hamlet.bean.base.CommonBaseBean;

public class ContractRes extends CommonBaseBean {
}
