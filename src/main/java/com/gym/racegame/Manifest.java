/*
 * Holds one permission name string as the nested constant C2D_MESSAGE.
 */
package com.gym.racegame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.gym.racegame.permission.C2D_MESSAGE";
    }
}
