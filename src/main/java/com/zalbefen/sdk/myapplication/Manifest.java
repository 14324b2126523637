/*
 * Holds the permission string used for push messages as a constant.
 */
package com.zalbefen.sdk.myapplication;

public final class Manifest {
    public static final class permission {
        /**
         * PUSH消息的permission
         */
        public static final String C2D_MESSAGE="com.zalbefen.AthenaChn.debug.permission.C2D_MESSAGE";
    }
}
