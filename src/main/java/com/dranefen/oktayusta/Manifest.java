/*
 * Holds one permission name string as a compile-time constant.
 */
package com.dranefen.oktayusta;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.oktayustademo.permission.C2D_MESSAGE";
    }
}
