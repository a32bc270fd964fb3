/*
 * Defines the package-qualified C2D_MESSAGE permission name as a constant.
 */
package jp.co.draderel.jbcs22;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.draderel.jbcs22.permission.C2D_MESSAGE";
    }
}
