/*
 * Exposes one permission name as a constant under the nested permission class.
 */
package com.garrenix.huikang;

public final class Manifest {
    public static final class permission {
        public static final String integrate = "getui.permission.GetuiService.com.HBuilder.integrate";
    }
}
