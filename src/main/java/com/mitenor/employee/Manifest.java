/*
 * Declares the app's custom permission name as a string constant.
 */
package com.mitenor.employee;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String employee=
            "getui.permission.GetuiService.com.mitenor.employee";
    }
}
