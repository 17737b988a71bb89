/*
 * Holds one permission name string as a constant in a nested class.
 */
package com.alvolix.hamlet;

public final class Manifest {
    public static final class permission {
        public static final String hamlet =
                 "getui.permission.GetuiService.com.alvolix.hamlet";

    }
}
