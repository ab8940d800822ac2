/*
 * Holds a custom permission name as a compile-time string constant, nested under a permission
 * holder class.
 */
package com.chat.loha;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.chat.loha.permission.C2D_MESSAGE";
    }
}
