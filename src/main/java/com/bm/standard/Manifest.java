/*
 * Holds one custom permission name as a string constant.
 */
package com.bm.standard;

public final class Manifest {
    public static final class permission {
        public static final String standard = "getui.permission.GetuiService.com.bm.standard";
    }
}
