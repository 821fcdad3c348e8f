/*
 * Holds one custom permission name as a string constant inside a nested permission class.
 */
package com.example.pinchuzudesign2;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
                
    }
}
