package jp.selvania.co.natar;

public final class BuildConfig {
	/** デバックモードon/off */
    public static final boolean DEBUG = false;
}
