/*
 * Wraps an OrganizationUnit array in one Gson-annotated field and has no accessors.
 */
package com.alvolix.hamlet.bean.base;

import com.google.gson.annotations.SerializedName;

public class Organization {
    private static final String FILED_ORGANIZATIONUNIT = "";
    @SerializedName(FILED_ORGANIZATIONUNIT)
    private OrganizationUnit[] unit;
}
