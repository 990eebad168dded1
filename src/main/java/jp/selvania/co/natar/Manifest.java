package jp.selvania.co.natar;

/**
 * Permission name strings for this package, kept as constants for code lookups.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.selvania.co.natar.permission.C2D_MESSAGE";
        public static final String PRELOAD = "jp.selvania.co.natar.permission.PRELOAD";
    }
}
