package com.alvolix.hamlet.bean.base;

//组织单位javabean
public class OrganizationUnit {
}
