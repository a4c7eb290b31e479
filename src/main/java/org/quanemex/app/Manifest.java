/*
 * Holds the app's custom permission name as a string constant.
 */
package org.quanemex.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="org.quanemex.app.permission.C2D_MESSAGE";
    }
}
