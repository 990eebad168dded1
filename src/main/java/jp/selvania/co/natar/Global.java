/*
 * Gathers the constants the rest of the browser reads: SQLite table names and a databases path,
 * preference key strings, message codes, size limits, server endpoints, user-agent strings, and
 * many JavaScript programs stored as Java strings. Each script starts with the javascript: scheme
 * so it can be loaded into a page like a URL. Most scripts wrap their work in a function that runs
 * at once when document.body exists and otherwise on the window load event. The scripts pass data
 * back to the app in two ways: by calling methods on a natarDroid object exposed to the page, or,
 * for text-field taps, by navigating to a browserviewtextclick: URL. Each ad-removal script exists
 * both as a named constant and as a separate string copy inside JS_DELETE_AD_LIST or
 * JS_DELETE_OVERLAY_AD_LIST, so editing one copy leaves the other unchanged. SD_FILEDIR,
 * SD_FILEPATH and BUILD_CARRIER are read from the platform once, when the class is first loaded,
 * and keep that value for the life of the process.
 */
package jp.selvania.co.natar;

import android.os.Build;
import android.os.Environment;
import android.webkit.WebSettings;

import java.io.File;

/**
 * Shared application constants.
 */
public class Global {
    // 解析ID
    public static final String ANALYTICS_ID 	= "UA-00000000-0";

    /**
     * Both flags are static final booleans, so they are compile-time constants. A class that tests
     * them has the value fixed in when it is compiled, and a branch guarded by a false constant
     * can be left out of its bytecode. Flipping either flag therefore means rebuilding every class
     * that reads it, not just this one.
     */
    public static final boolean DEBUG = false;
    /**
     * Independent of DEBUG: turning DEBUG on does not turn this on, so each flag has to be set on
     * its own.
     */
    public static final boolean DEBUG_HTML_SOURCE = false;
    /**
     * Absolute path built from the package name jp.selvania.co.natar under the platform's
     * /data/data/ app directory, so it must change if the package name changes. It ends in "/" so
     * a file name can be appended directly, e.g. DB_PATH + "x.db".
     */
    public static final String DB_PATH					= "/data/data/jp.selvania.co.natar/databases/";
    /**
     * Although the name ends in DB, this value and BOOKMARK_DB on the next line hold table names
     * in the same t_ style as DECOEMOJI_TABLE, DECOIMG_TABLE and the other table constants. As
     * String compile-time constants they are inlined into the classes that use them, so renaming a
     * value requires recompiling those classes as well.
     */
    public static final String DOMAIN_DB = "t_domains";
    /**
     * Table names in this class use only lowercase letters and underscores, so they can be placed
     * in SQL text without quoting. A new name should keep to the same characters, or every
     * statement built from it would need quoting.
     */
    public static final String BOOKMARK_DB = "t_bookmarks";
    /**
     * The two deco table names differ only in emoji versus img after t_deco, so a mix-up between
     * them still gives a valid table name and fails silently. Referring to the constants rather
     * than typing the strings avoids that.
     */
    public static final String DECOEMOJI_TABLE = "t_decoemoji";
    public static final String DECOIMG_TABLE = "t_decoimg";
    /**
     * "bmTab" starts with b and TAB_TAG_PREFIX ("tab_") starts with t, so no string can start with
     * both. A tag such as "bmTab2" is never taken for one such as "tab_2" by a startsWith check,
     * and the reverse holds too.
     */
    public static final String BOOKMARK_TAG_PREFIX = "bmTab";

    // エラーコード
    public static final String ERROR_FAIL_IDPASS				  = "aw_login_server_login_fail_error"; // 登録されたIDとPASSではない
    /**
     * All three error codes share the prefix aw_login_server_ and differ only in what follows, so
     * a startsWith test on that prefix matches any of them. An exact equals is needed to tell
     * which error a server reply carries.
     */
    public static final String ERROR_NOT_IDPASS					  = "aw_login_server_not_login_info_error"; // ログイン情報が不足している
    /**
     * This code and ERROR_NOT_IDPASS both begin with aw_login_server_not_, so even that longer
     * prefix matches two codes. Only the full string separates them.
     */
    public static final String ERROR_ONETIMEPASS					= "aw_login_server_not_onetimepass";

    // 起動種別
    public static final int BOOT_TYPE_BOOT = 0;
    /**
     * Boot types run 0, 1, 2, with BOOT_TYPE_BOOT at 0. An int that was never assigned is also 0,
     * so a missing value reads as a normal boot unless the reader supplies some other default.
     */
    public static final int BOOT_TYPE_RESTART = 1;
    /**
     * 2 is the highest boot type; any value above it, or below 0, matches none of the three.
     */
    public static final int BOOT_TYPE_NO_PASSWORD = 2;
    /**
     * Key text under which one of the BOOT_TYPE_ numbers is carried. The key is the short common
     * word "type", so any other value stored under "type" in the same key-value set would
     * overwrite it.
     */
    public static final String BOOT_EX_TYPE = "type";

    // network
    public static final int HTTP_CONNECT_LIMIT_TIME = 4000;

    // ボタン処理の遅延
    public static final int BTN_LIGHT_DELAY = 50;
    /**
     * 500 is ten times BTN_LIGHT_DELAY's 50. Both sit under the same delay heading, so wherever
     * they are used they must be read in the same unit; the new-tab case waits ten times as long.
     */
    public static final int BTN_LIGHT_DELAY_NEWTAB = 500;

    /**
     * -1, one below WC's -2 further down. The two values differ, so a comparison against one never
     * matches the other.
     */
    public static final int FP = -1;

    // デコメール絵文字
    public static final String JS_CHANGE_EMOJI					= "javascript:var natar_e_obj = new Array();"
            + "natar_e_obj['\uE63E'] = '\uDBB8\uDC00';"
            + "natar_e_obj['\uE63F'] = '\uDBB8\uDC01';"
            + "natar_e_obj['\uE640'] = '\uDBB8\uDC02';"
            + "natar_e_obj['\uE641'] = '\uDBB8\uDC03';"
            + "natar_e_obj['\uE642'] = '\uDBB8\uDC04';"
            + "natar_e_obj['\uE643'] = '\uDBB8\uDC05';"
            + "natar_e_obj['\uE644'] = '\uDBB8\uDC06';"
            + "natar_e_obj['\uE645'] = '\uDBB8\uDC07';"
            + "natar_e_obj['\uE646'] = '\uDBB8\uDC2B';"
            + "natar_e_obj['\uE647'] = '\uDBB8\uDC2C';"
            + "natar_e_obj['\uE648'] = '\uDBB8\uDC2D';"
            + "natar_e_obj['\uE649'] = '\uDBB8\uDC2E';"
            + "natar_e_obj['\uE64A'] = '\uDBB8\uDC2F';"
            + "natar_e_obj['\uE64B'] = '\uDBB8\uDC30';"
            + "natar_e_obj['\uE64C'] = '\uDBB8\uDC31';"
            + "natar_e_obj['\uE64D'] = '\uDBB8\uDC32';"
            + "natar_e_obj['\uE64E'] = '\uDBB8\uDC33';"
            + "natar_e_obj['\uE64F'] = '\uDBB8\uDC34';"
            + "natar_e_obj['\uE650'] = '\uDBB8\uDC35';"
            + "natar_e_obj['\uE651'] = '\uDBB8\uDC36';"
            + "natar_e_obj['\uE652'] = '\uDBB9\uDFD0';"
            + "natar_e_obj['\uE653'] = '\uDBB9\uDFD1';"
            + "natar_e_obj['\uE654'] = '\uDBB9\uDFD2';"
            + "natar_e_obj['\uE68B'] = '\uDBBA\uDC0A';"
            + "natar_e_obj['\uE655'] = '\uDBB9\uDFD3';"
            + "natar_e_obj['\uE656'] = '\uDBB9\uDFD4';"
            + "natar_e_obj['\uE657'] = '\uDBB9\uDFD5';"
            + "natar_e_obj['\uE658'] = '\uDBB9\uDFD6';"
            + "natar_e_obj['\uE659'] = '\uDBB9\uDFD7';"
            + "natar_e_obj['\uE65A'] = '\uDBB9\uDD22';"
            + "natar_e_obj['\uE65B'] = '\uDBB9\uDFDF';"
            + "natar_e_obj['\uE65C'] = '\uDBB9\uDFE1';"
            + "natar_e_obj['\uE65D'] = '\uDBB9\uDFE2';"
            + "natar_e_obj['\uE65E'] = '\uDBB9\uDFE4';"
            + "natar_e_obj['\uE660'] = '\uDBB9\uDFE6';"
            + "natar_e_obj['\uE661'] = '\uDBB9\uDFE8';"
            + "natar_e_obj['\uE662'] = '\uDBB9\uDFE9';"
            + "natar_e_obj['\uE663'] = '\uDBB9\uDCB0';"
            + "natar_e_obj['\uE664'] = '\uDBB9\uDCB2';"
            + "natar_e_obj['\uE665'] = '\uDBB9\uDCB3';"
            + "natar_e_obj['\uE666'] = '\uDBB9\uDCB4';"
            + "natar_e_obj['\uE667'] = '\uDBB9\uDCB5';"
            + "natar_e_obj['\uE668'] = '\uDBB9\uDCB6';"
            + "natar_e_obj['\uE669'] = '\uDBB9\uDCB7';"
            + "natar_e_obj['\uE66A'] = '\uDBB9\uDCB9';"
            + "natar_e_obj['\uE66B'] = '\uDBB9\uDFF5';"
            + "natar_e_obj['\uE66C'] = '\uDBB9\uDFF6';"
            + "natar_e_obj['\uE66D'] = '\uDBB9\uDFF7';"
            + "natar_e_obj['\uE66E'] = '\uDBB9\uDD06';"
            + "natar_e_obj['\uE66F'] = '\uDBBA\uDD80';"
            + "natar_e_obj['\uE670'] = '\uDBBA\uDD81';"
            + "natar_e_obj['\uE671'] = '\uDBBA\uDD82';"
            + "natar_e_obj['\uE672'] = '\uDBBA\uDD83';"
            + "natar_e_obj['\uE673'] = '\uDBBA\uDD60';"
            + "natar_e_obj['\uE674'] = '\uDBB9\uDCD6';"
            + "natar_e_obj['\uE675'] = '\uDBB9\uDD3E';"
            + "natar_e_obj['\uE676'] = '\uDBBA\uDC00';"
            + "natar_e_obj['\uE677'] = '\uDBBA\uDC01';"
            + "natar_e_obj['\uE678'] = '\uDBBA\uDEF0';"
            + "natar_e_obj['\uE679'] = '\uDBB9\uDFFC';"
            + "natar_e_obj['\uE67A'] = '\uDBBA\uDC03';"
            + "natar_e_obj['\uE67B'] = '\uDBBA\uDC04';"
            + "natar_e_obj['\uE67C'] = '\uDBBA\uDC05';"
            + "natar_e_obj['\uE67D'] = '\uDBBA\uDC06';"
            + "natar_e_obj['\uE67E'] = '\uDBBA\uDC07';"
            + "natar_e_obj['\uE67F'] = '\uDBBA\uDF1E';"
            + "natar_e_obj['\uE680'] = '\uDBBA\uDF1F';"
            + "natar_e_obj['\uE681'] = '\uDBB9\uDCEF';"
            + "natar_e_obj['\uE682'] = '\uDBB9\uDCF0';"
            + "natar_e_obj['\uE683'] = '\uDBB9\uDD46';"
            + "natar_e_obj['\uE684'] = '\uDBB9\uDD0F';"
            + "natar_e_obj['\uE685'] = '\uDBB9\uDD10';"
            + "natar_e_obj['\uE686'] = '\uDBB9\uDD11';"
            + "natar_e_obj['\uE687'] = '\uDBB9\uDD23';"
            + "natar_e_obj['\uE688'] = '\uDBB9\uDD25';"
            + "natar_e_obj['\uE689'] = '\uDBB9\uDD27';"
            + "natar_e_obj['\uE68A'] = '\uDBBA\uDC1C';"
            + "natar_e_obj['\uE68C'] = '\uDBBA\uDC1D';"
            + "natar_e_obj['\uE68D'] = '\uDBBA\uDF1A';"
            + "natar_e_obj['\uE68E'] = '\uDBBA\uDF1B';"
            + "natar_e_obj['\uE68F'] = '\uDBBA\uDF1C';"
            + "natar_e_obj['\uE690'] = '\uDBBA\uDF1D';"
            + "natar_e_obj['\uE691'] = '\uDBB8\uDD90';"
            + "natar_e_obj['\uE692'] = '\uDBB8\uDD91';"
            + "natar_e_obj['\uE693'] = '\uDBBA\uDF93';"
            + "natar_e_obj['\uE694'] = '\uDBBA\uDF94';"
            + "natar_e_obj['\uE695'] = '\uDBBA\uDF95';"
            + "natar_e_obj['\uE696'] = '\uDBBA\uDEF1';"
            + "natar_e_obj['\uE697'] = '\uDBBA\uDEF2';"
            + "natar_e_obj['\uE698'] = '\uDBB9\uDD53';"
            + "natar_e_obj['\uE69A'] = '\uDBB9\uDCCE';"
            + "natar_e_obj['\uE69B'] = '\uDBBA\uDF20';"
            + "natar_e_obj['\uE69C'] = '\uDBB8\uDC11';"
            + "natar_e_obj['\uE69D'] = '\uDBB8\uDC12';"
            + "natar_e_obj['\uE69E'] = '\uDBB8\uDC13';"
            + "natar_e_obj['\uE69F'] = '\uDBB8\uDC14';"
            + "natar_e_obj['\uE6A0'] = '\uDBB8\uDC15';"
            + "natar_e_obj['\uE6A1'] = '\uDBB8\uDDB7';"
            + "natar_e_obj['\uE6A2'] = '\uDBB8\uDDB8';"
            + "natar_e_obj['\uE6A3'] = '\uDBB9\uDFEA';"
            + "natar_e_obj['\uE6A4'] = '\uDBB9\uDD12';"
            + "natar_e_obj['\uE6A5'] = '\uDBBA\uDEF3';"
            + "natar_e_obj['\uE6AC'] = '\uDBBA\uDC08';"
            + "natar_e_obj['\uE6AD'] = '\uDBB9\uDCF1';"
            + "natar_e_obj['\uE6AE'] = '\uDBB9\uDD36';"
            + "natar_e_obj['\uE6B1'] = '\uDBB8\uDD9A';"
            + "natar_e_obj['\uE6B2'] = '\uDBB9\uDD37';"
            + "natar_e_obj['\uE6B3'] = '\uDBB8\uDC08';"
            + "natar_e_obj['\uE6B7'] = '\uDBB8\uDC18';"
            + "natar_e_obj['\uE6B8'] = '\uDBB8\uDC19';"
            + "natar_e_obj['\uE6B9'] = '\uDBB8\uDC1A';"
            + "natar_e_obj['\uE6BA'] = '\uDBB8\uDC2A';"
            + "natar_e_obj['\uE6CE'] = '\uDBB9\uDD26';"
            + "natar_e_obj['\uE6CF'] = '\uDBB9\uDD2B';"
            + "natar_e_obj['\uE6D0'] = '\uDBB9\uDD28';"
            + "natar_e_obj['\uE6D1'] = '\uDBBB\uDE10';"
            + "natar_e_obj['\uE6D2'] = '\uDBBB\uDE11';"
            + "natar_e_obj['\uE6D3'] = '\uDBB9\uDD29';"
            + "natar_e_obj['\uE6D4'] = '\uDBBB\uDE12';"
            + "natar_e_obj['\uE6D5'] = '\uDBBB\uDE13';"
            + "natar_e_obj['\uE6D6'] = '\uDBB9\uDCE2';"
            + "natar_e_obj['\uE6D7'] = '\uDBBA\uDF21';"
            + "natar_e_obj['\uE6D8'] = '\uDBBA\uDF81';"
            + "natar_e_obj['\uE6D9'] = '\uDBBA\uDF82';"
            + "natar_e_obj['\uE6DA'] = '\uDBBA\uDF83';"
            + "natar_e_obj['\uE6DB'] = '\uDBBA\uDF84';"
            + "natar_e_obj['\uE6DC'] = '\uDBBA\uDF85';"
            + "natar_e_obj['\uE6DD'] = '\uDBBA\uDF36';"
            + "natar_e_obj['\uE6DE'] = '\uDBBA\uDF22';"
            + "natar_e_obj['\uE6DF'] = '\uDBBA\uDC2B';"
            + "natar_e_obj['\uE6E0'] = '\uDBBA\uDC2C';"
            + "natar_e_obj['\uE6E1'] = '\uDBBA\uDC2D';"
            + "natar_e_obj['\uE6E2'] = '\uDBBA\uDC2E';"
            + "natar_e_obj['\uE6E3'] = '\uDBBA\uDC2F';"
            + "natar_e_obj['\uE6E4'] = '\uDBBA\uDC30';"
            + "natar_e_obj['\uE6E5'] = '\uDBBA\uDC31';"
            + "natar_e_obj['\uE6E6'] = '\uDBBA\uDC32';"
            + "natar_e_obj['\uE6E7'] = '\uDBBA\uDC33';"
            + "natar_e_obj['\uE6E8'] = '\uDBBA\uDC34';"
            + "natar_e_obj['\uE6E9'] = '\uDBBA\uDC35';"
            + "natar_e_obj['\uE6EA'] = '\uDBBA\uDC36';"
            + "natar_e_obj['\uE6EB'] = '\uDBBA\uDC37';"
            + "natar_e_obj['\uE6EC'] = '\uDBBA\uDF0C';"
            + "natar_e_obj['\uE6ED'] = '\uDBBA\uDF0D';"
            + "natar_e_obj['\uE6EE'] = '\uDBBA\uDF0E';"
            + "natar_e_obj['\uE6EF'] = '\uDBBA\uDF0F';"
            + "natar_e_obj['\uE6F0'] = '\uDBB8\uDF30';"
            + "natar_e_obj['\uE6F1'] = '\uDBB8\uDF20';"
            + "natar_e_obj['\uE6F2'] = '\uDBB8\uDF23';"
            + "natar_e_obj['\uE6F3'] = '\uDBB8\uDF3F';"
            + "natar_e_obj['\uE6F4'] = '\uDBB8\uDF24';"
            + "natar_e_obj['\uE6F5'] = '\uDBBA\uDEF4';"
            + "natar_e_obj['\uE6F6'] = '\uDBBA\uDC13';"
            + "natar_e_obj['\uE6F7'] = '\uDBB9\uDFFA';"
            + "natar_e_obj['\uE6F8'] = '\uDBBA\uDF55';"
            + "natar_e_obj['\uE6F9'] = '\uDBBA\uDC23';"
            + "natar_e_obj['\uE6FA'] = '\uDBBA\uDF60';"
            + "natar_e_obj['\uE6FB'] = '\uDBBA\uDF56';"
            + "natar_e_obj['\uE6FC'] = '\uDBBA\uDF57';"
            + "natar_e_obj['\uE6FD'] = '\uDBBA\uDF96';"
            + "natar_e_obj['\uE6FE'] = '\uDBBA\uDF58';"
            + "natar_e_obj['\uE6FF'] = '\uDBBA\uDC14';"
            + "natar_e_obj['\uE700'] = '\uDBBA\uDEF5';"
            + "natar_e_obj['\uE701'] = '\uDBBA\uDF59';"
            + "natar_e_obj['\uE702'] = '\uDBBA\uDF04';"
            + "natar_e_obj['\uE703'] = '\uDBBA\uDF05';"
            + "natar_e_obj['\uE704'] = '\uDBBA\uDF06';"
            + "natar_e_obj['\uE705'] = '\uDBBA\uDF5A';"
            + "natar_e_obj['\uE706'] = '\uDBBA\uDF5B';"
            + "natar_e_obj['\uE707'] = '\uDBBA\uDF5C';"
            + "natar_e_obj['\uE708'] = '\uDBBA\uDF5D';"
            + "natar_e_obj['\uE709'] = '\uDBBA\uDF07';"
            + "natar_e_obj['\uE70A'] = '\uDBBA\uDF08';"
            + "natar_e_obj['\uE70B'] = '\uDBBA\uDF27';"
            + "natar_e_obj['\uE70C'] = '\uDBBB\uDE14';"
            + "natar_e_obj['\uE70D'] = '\uDBBB\uDE15';"
            + "natar_e_obj['\uE70E'] = '\uDBB9\uDCCF';"
            + "natar_e_obj['\uE70F'] = '\uDBB9\uDCDC';"
            + "natar_e_obj['\uE710'] = '\uDBB8\uDD95';"
            + "natar_e_obj['\uE711'] = '\uDBB9\uDCD0';"
            + "natar_e_obj['\uE712'] = '\uDBB9\uDFD8';"
            + "natar_e_obj['\uE713'] = '\uDBB9\uDCF2';"
            + "natar_e_obj['\uE714'] = '\uDBB9\uDCF3';"
            + "natar_e_obj['\uE715'] = '\uDBB9\uDCDD';"
            + "natar_e_obj['\uE716'] = '\uDBB9\uDD38';"
            + "natar_e_obj['\uE717'] = '\uDBBA\uDC24';"
            + "natar_e_obj['\uE718'] = '\uDBB9\uDCC9';"
            + "natar_e_obj['\uE719'] = '\uDBB9\uDD39';"
            + "natar_e_obj['\uE71A'] = '\uDBB9\uDCD1';"
            + "natar_e_obj['\uE71B'] = '\uDBBA\uDC25';"
            + "natar_e_obj['\uE71C'] = '\uDBB8\uDC1B';"
            + "natar_e_obj['\uE71D'] = '\uDBB9\uDFEB';"
            + "natar_e_obj['\uE71E'] = '\uDBBA\uDD84';"
            + "natar_e_obj['\uE71F'] = '\uDBB8\uDC1D';"
            + "natar_e_obj['\uE720'] = '\uDBB8\uDF40';"
            + "natar_e_obj['\uE721'] = '\uDBB8\uDF3E';"
            + "natar_e_obj['\uE722'] = '\uDBB8\uDF31';"
            + "natar_e_obj['\uE723'] = '\uDBB8\uDF44';"
            + "natar_e_obj['\uE724'] = '\uDBB8\uDF3D';"
            + "natar_e_obj['\uE725'] = '\uDBB8\uDF26';"
            + "natar_e_obj['\uE726'] = '\uDBB8\uDF27';"
            + "natar_e_obj['\uE727'] = '\uDBBA\uDF97';"
            + "natar_e_obj['\uE728'] = '\uDBB8\uDF29';"
            + "natar_e_obj['\uE729'] = '\uDBB8\uDF47';"
            + "natar_e_obj['\uE72A'] = '\uDBB8\uDF32';"
            + "natar_e_obj['\uE72B'] = '\uDBB8\uDF3C';"
            + "natar_e_obj['\uE72C'] = '\uDBB8\uDF43';"
            + "natar_e_obj['\uE72D'] = '\uDBB8\uDF3A';"
            + "natar_e_obj['\uE72E'] = '\uDBB8\uDF39';"
            + "natar_e_obj['\uE72F'] = '\uDBBA\uDF28';"
            + "natar_e_obj['\uE730'] = '\uDBB9\uDD3A';"
            + "natar_e_obj['\uE731'] = '\uDBBA\uDF29';"
            + "natar_e_obj['\uE732'] = '\uDBBA\uDF2A';"
            + "natar_e_obj['\uE733'] = '\uDBB9\uDFD9';"
            + "natar_e_obj['\uE734'] = '\uDBBA\uDF2B';"
            + "natar_e_obj['\uE735'] = '\uDBBA\uDF2C';"
            + "natar_e_obj['\uE736'] = '\uDBBA\uDF2D';"
            + "natar_e_obj['\uE737'] = '\uDBBA\uDF23';"
            + "natar_e_obj['\uE738'] = '\uDBBA\uDF2E';"
            + "natar_e_obj['\uE739'] = '\uDBBA\uDF2F';"
            + "natar_e_obj['\uE73A'] = '\uDBBA\uDF30';"
            + "natar_e_obj['\uE73B'] = '\uDBBA\uDF31';"
            + "natar_e_obj['\uE73C'] = '\uDBBA\uDEF6';"
            + "natar_e_obj['\uE73D'] = '\uDBBA\uDEF7';"
            + "natar_e_obj['\uE73E'] = '\uDBB9\uDCBA';"
            + "natar_e_obj['\uE73F'] = '\uDBB8\uDC38';"
            + "natar_e_obj['\uE740'] = '\uDBB9\uDCC3';"
            + "natar_e_obj['\uE741'] = '\uDBB8\uDC3C';"
            + "natar_e_obj['\uE742'] = '\uDBB8\uDC4F';"
            + "natar_e_obj['\uE743'] = '\uDBB8\uDC3D';"
            + "natar_e_obj['\uE744'] = '\uDBB8\uDC50';"
            + "natar_e_obj['\uE745'] = '\uDBB8\uDC51';"
            + "natar_e_obj['\uE746'] = '\uDBB8\uDC3E';"
            + "natar_e_obj['\uE747'] = '\uDBB8\uDC3F';"
            + "natar_e_obj['\uE748'] = '\uDBB8\uDC40';"
            + "natar_e_obj['\uE749'] = '\uDBBA\uDD61';"
            + "natar_e_obj['\uE74A'] = '\uDBBA\uDD62';"
            + "natar_e_obj['\uE74B'] = '\uDBBA\uDD85';"
            + "natar_e_obj['\uE74C'] = '\uDBBA\uDD63';"
            + "natar_e_obj['\uE74D'] = '\uDBBA\uDD64';"
            + "natar_e_obj['\uE74E'] = '\uDBB8\uDDB9';"
            + "natar_e_obj['\uE74F'] = '\uDBB8\uDDBA';"
            + "natar_e_obj['\uE750'] = '\uDBB8\uDDBC';"
            + "natar_e_obj['\uE751'] = '\uDBB8\uDDBD';"
            + "natar_e_obj['\uE752'] = '\uDBB8\uDF2B';"
            + "natar_e_obj['\uE753'] = '\uDBB8\uDF33';"
            + "natar_e_obj['\uE754'] = '\uDBB8\uDDBE';"
            + "natar_e_obj['\uE755'] = '\uDBB8\uDDBF';"
            + "natar_e_obj['\uE756'] = '\uDBBA\uDD86';"
            + "natar_e_obj['\uE757'] = '\uDBB8\uDF41';"
            + "natar_e_obj['\uE699'] = '\uDBB9\uDCCD';"
            + "var stop_flg = false;"
            + "window.addEventListener('click', function(){ stop_flg = true;}, false);"
            + "if(document.body) {"
            + "    _BVChangeEmoji();"
            + "} else {"
            + "    window.addEventListener('load', _BVChangeEmoji, false);"
            + "}"
            + "function _BVChangeEmoji() { rep(document.body);}"
            + "function rep(obj) { bstr = ''; var c = obj.childNodes; loop1: for(var i=0;i<c.length;i++){  var bstr = '';  if(c[i].nodeType == 3){   loop2:   for(var j=0;j<c[i].data.length;j++){" +
            "if(stop_flg) { break loop1; }" +
            "if(c[i].data[j] in natar_e_obj){}" +
            "    emoji = natar_e_obj[c[i].data[j]];" +
            "    if(emoji != null && emoji != ''){" +
            "     bstr += emoji;" +
            "    }else{" +
            "     bstr += c[i].data[j];" +
            "    }" +
            "   }" +
            "   c[i].data = bstr;" +
            "  }else if(c[i].nodeType == 1 && c[i].tagName != 'OPTION' && c[i].tagName != 'TEXTAREA'){" +
            "   rep(c[i]);" +
            "  } }}"
            ;

    // favicon 絵文字の種類
    public static final int FAVICON_DEFAULT = 0;						// 初期値
    public static final int FAVICON_DECOLOG = 1;						// デコログ
    public static final int FAVICON_CROOZ = 2;							// クローズ
    /**
     * FAVICON_CROOZ2 and FAVICON_CROOZ3 continue the run after FAVICON_CROOZ, giving 2, 3 and 4.
     * The favicon kinds are numbered from 0 to 5 without gaps.
     */
    public static final int FAVICON_CROOZ2 = 3;
    public static final int FAVICON_CROOZ3 = 4;
    public static final int FAVICON_AMEBLO = 5;							// アメブロ
    /**
     * 20 is not part of the 0 to 5 sequence above; it is a separate limit. A new favicon kind
     * takes the next free number (6), not this value, and the kinds stay well below it.
     */
    public static final int FAVICON_MAX_SIZE = 20;

    // URL入力欄左のアイコン
    public static final int IC_LEFT_OF_URLEDIT_QR = 0;
    /**
     * The two icon choices beside the URL field take 0 and 1, the same numbers as FAVICON_DEFAULT
     * and FAVICON_DECOLOG. A number from one group must never be compared against constants from
     * the other.
     */
    public static final int IC_LEFT_OF_URLEDIT_HOME = 1;

/**
 * Holds the JavaScript source string used for emoji conversion.
 */

	public static final String JS_CHANGE_EMOJI2 =
			"" +
			"javascript:" +
			"var fentario_e_obj = new Array();" + "\n" +
			"var fentario_u2s_obj= new Array();" +
			"/* unicode→SJIS10進数変換ハッシュ*/"+ "\n" +
			"/*alert('ok');*/" + "\n" +
			"/* fentario_u2s_obj[UNICODE6]=SJIS10進数; */" + "\n" +
			"fentario_u2s_obj['dbb8_dc00']='58942'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc01']='58943'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc02']='58944'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc03']='58945'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc04']='58946'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc05']='58947'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc06']='58948'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc07']='58949'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc08']='59059'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc09']='58942'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc0a']='58942'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc0c']='58942'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc10']='59059'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc11']='59036'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc12']='59037'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc13']='59038'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc14']='59039'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc15']='59040'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc16']='59038'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc18']='59063'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc19']='59064'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc1a']='59065'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc1b']='59164'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc1c']='59164'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc1d']='59167'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc1e']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc1f']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc20']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc21']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc22']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc23']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc24']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc25']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc26']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc27']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc28']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc29']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc2a']='59066'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc2b']='58950'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc2c']='58951'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc2d']='58952'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc2e']='58953'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc2f']='58954'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc30']='58955'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc31']='58956'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc32']='58957'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc33']='58958'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc34']='58959'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc35']='58960'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc36']='58961'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc38']='59199'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc3b']='59059'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc3c']='59201'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc3d']='59203'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc3e']='59206'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc3f']='59207'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc40']='59208'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc42']='59207'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc4e']='59201'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc4f']='59202'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc50']='59204'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc51']='59205'; " + "\n" +
			"fentario_u2s_obj['dbb8_dc5b']='59205'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd90']='59025'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd91']='59026'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd93']='59129'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd94']='59176'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd95']='59152'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd98']='58997'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd9a']='59057'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd9b']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd9c']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd9d']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_dd9e']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddb7']='59041'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddb8']='59042'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddb9']='59214'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddba']='59215'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddbb']='59215'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddbc']='59216'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddbd']='59217'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddbe']='59220'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddbf']='59221'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddc8']='59215'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddc9']='59217'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddd0']='59041'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddd8']='59041'; " + "\n" +
			"fentario_u2s_obj['dbb8_ddd9']='59217'; " + "\n" +
			"fentario_u2s_obj['dbb8_dddb']='59032'; " + "\n" +
			"fentario_u2s_obj['dbb8_dddd']='59215'; " + "\n" +
			"fentario_u2s_obj['dbb8_dde0']='59221'; " + "\n" +
			"fentario_u2s_obj['dbb8_df20']='59121'; " + "\n" +
			"fentario_u2s_obj['dbb8_df21']='59123'; " + "\n" +
			"fentario_u2s_obj['dbb8_df22']='59124'; " + "\n" +
			"fentario_u2s_obj['dbb8_df23']='59122'; " + "\n" +
			"fentario_u2s_obj['dbb8_df24']='59124'; " + "\n" +
			"fentario_u2s_obj['dbb8_df25']='59171'; " + "\n" +
			"fentario_u2s_obj['dbb8_df26']='59173'; " + "\n" +
			"fentario_u2s_obj['dbb8_df27']='59174'; " + "\n" +
			"fentario_u2s_obj['dbb8_df28']='59219'; " + "\n" +
			"fentario_u2s_obj['dbb8_df29']='59176'; " + "\n" +
			"fentario_u2s_obj['dbb8_df2a']='59176'; " + "\n" +
			"fentario_u2s_obj['dbb8_df2b']='59218'; " + "\n" +
			"fentario_u2s_obj['dbb8_df2c']='59174'; " + "\n" +
			"fentario_u2s_obj['dbb8_df2d']='59174'; " + "\n" +
			"fentario_u2s_obj['dbb8_df2f']='59178'; " + "\n" +
			"fentario_u2s_obj['dbb8_df30']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_df31']='59170'; " + "\n" +
			"fentario_u2s_obj['dbb8_df32']='59178'; " + "\n" +
			"fentario_u2s_obj['dbb8_df33']='59219'; " + "\n" +
			"fentario_u2s_obj['dbb8_df34']='59178'; " + "\n" +
			"fentario_u2s_obj['dbb8_df35']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_df36']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_df37']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_df38']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_df39']='59182'; " + "\n" +
			"fentario_u2s_obj['dbb8_df3a']='59181'; " + "\n" +
			"fentario_u2s_obj['dbb8_df3b']='59223'; " + "\n" +
			"fentario_u2s_obj['dbb8_df3c']='59179'; " + "\n" +
			"fentario_u2s_obj['dbb8_df3d']='59172'; " + "\n" +
			"fentario_u2s_obj['dbb8_df3e']='59169'; " + "\n" +
			"fentario_u2s_obj['dbb8_df3f']='59123'; " + "\n" +
			"fentario_u2s_obj['dbb8_df40']='59168'; " + "\n" +
			"fentario_u2s_obj['dbb8_df41']='59223'; " + "\n" +
			"fentario_u2s_obj['dbb8_df42']='59137'; " + "\n" +
			"fentario_u2s_obj['dbb8_df43']='59180'; " + "\n" +
			"fentario_u2s_obj['dbb8_df44']='59171'; " + "\n" +
			"fentario_u2s_obj['dbb8_df45']='59171'; " + "\n" +
			"fentario_u2s_obj['dbb8_df46']='59179'; " + "\n" +
			"fentario_u2s_obj['dbb8_df47']='59177'; " + "\n" +
			"fentario_u2s_obj['dbb8_df48']='59120'; " + "\n" +
			"fentario_u2s_obj['dbb8_df49']='59219'; " + "\n" +
			"fentario_u2s_obj['dbb8_df4a']='59178'; " + "\n" +
			"fentario_u2s_obj['dbb8_df4b']='59174'; " + "\n" +
			"fentario_u2s_obj['dbb8_df4c']='59174'; " + "\n" +
			"fentario_u2s_obj['dbb8_df4d']='59182'; " + "\n" +
			"fentario_u2s_obj['dbb8_df4e']='59172'; " + "\n" +
			"fentario_u2s_obj['dbb8_df4f']='59219'; " + "\n" +
			"fentario_u2s_obj['dbb8_df50']='59123'; " + "\n" +
			"fentario_u2s_obj['dbb8_df51']='59183'; " + "\n" +
			"fentario_u2s_obj['dbb8_df52']='59147'; " + "\n" +
			"fentario_u2s_obj['dbb8_df59']='59123'; " + "\n" +
			"fentario_u2s_obj['dbb8_df5a']='59121'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb0']='58979'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb1']='58979'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb2']='58980'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb3']='58981'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb4']='58982'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb5']='58983'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb6']='58984'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb7']='58985'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcb9']='58986'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcba']='59198'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcc1']='58977'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcc2']='59211'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcc3']='59200'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcc9']='59160'; " + "\n" +
			"fentario_u2s_obj['dbb9_dccc']='59033'; " + "\n" +
			"fentario_u2s_obj['dbb9_dccd']='59033'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcce']='59034'; " + "\n" +
			"fentario_u2s_obj['dbb9_dccf']='59150'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcd0']='59153'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcd1']='59162'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcd2']='59162'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcd6']='58996'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcd7']='58996'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcdb']='59150'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcdc']='59151'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcdd']='59157'; " + "\n" +
			"fentario_u2s_obj['dbb9_dce0']='59157'; " + "\n" +
			"fentario_u2s_obj['dbb9_dce2']='59094'; " + "\n" +
			"fentario_u2s_obj['dbb9_dce3']='59157'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcef']='59009'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcf0']='59010'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcf1']='59053'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcf2']='59155'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcf3']='59156'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcf9']='58999'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcfb']='59131'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcfd']='59146'; " + "\n" +
			"fentario_u2s_obj['dbb9_dcff']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd00']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd01']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd02']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd03']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd05']='59127'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd06']='58990'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd07']='58990'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd08']='58990'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd0f']='59012'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd10']='59013'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd11']='59014'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd12']='59044'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd22']='58970'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd23']='59015'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd24']='59015'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd25']='59016'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd26']='59086'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd27']='59017'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd28']='59088'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd29']='59091'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd2a']='59087'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd2b']='59087'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd2c']='58981'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd2d']='58981'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd2e']='58981'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd35']='59013'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd36']='59054'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd37']='59058'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd38']='59158'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd39']='59161'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd3a']='59184'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd3b']='59010'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd3e']='58997'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd40']='59017'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd41']='59017'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd45']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd46']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd47']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd48']='59017'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd4d']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd4f']='59011'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd52']='59017'; " + "\n" +
			"fentario_u2s_obj['dbb9_dd53']='59032'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd0']='58962'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd1']='58963'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd2']='58964'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd3']='58965'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd4']='58966'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd5']='58967'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd6']='58968'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd7']='58969'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd8']='59154'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfd9']='59187'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfda']='59154'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfdc']='59220'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfdf']='58971'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe0']='58972'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe1']='58972'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe2']='58973'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe3']='58973'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe4']='58974'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe5']='58975'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe6']='58976'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe8']='58977'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfe9']='58978'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfea']='59043'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfeb']='59165'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfee']='59043'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfef']='58974'; " + "\n" +
			"fentario_u2s_obj['dbb9_dff0']='59187'; " + "\n" +
			"fentario_u2s_obj['dbb9_dff5']='58987'; " + "\n" +
			"fentario_u2s_obj['dbb9_dff6']='58988'; " + "\n" +
			"fentario_u2s_obj['dbb9_dff7']='58989'; " + "\n" +
			"fentario_u2s_obj['dbb9_dffa']='59127'; " + "\n" +
			"fentario_u2s_obj['dbb9_dffc']='59001'; " + "\n" +
			"fentario_u2s_obj['dbb9_dfff']='59217'; " + "\n" +
			"fentario_u2s_obj['dbba_dc00']='58998'; " + "\n" +
			"fentario_u2s_obj['dbba_dc01']='58999'; " + "\n" +
			"fentario_u2s_obj['dbba_dc02']='58999'; " + "\n" +
			"fentario_u2s_obj['dbba_dc03']='59002'; " + "\n" +
			"fentario_u2s_obj['dbba_dc04']='59003'; " + "\n" +
			"fentario_u2s_obj['dbba_dc05']='59004'; " + "\n" +
			"fentario_u2s_obj['dbba_dc06']='59005'; " + "\n" +
			"fentario_u2s_obj['dbba_dc07']='59006'; " + "\n" +
			"fentario_u2s_obj['dbba_dc08']='59052'; " + "\n" +
			"fentario_u2s_obj['dbba_dc0a']='59019'; " + "\n" +
			"fentario_u2s_obj['dbba_dc13']='59126'; " + "\n" +
			"fentario_u2s_obj['dbba_dc14']='59135'; " + "\n" +
			"fentario_u2s_obj['dbba_dc1a']='59135'; " + "\n" +
			"fentario_u2s_obj['dbba_dc1c']='59018'; " + "\n" +
			"fentario_u2s_obj['dbba_dc1d']='59020'; " + "\n" +
			"fentario_u2s_obj['dbba_dc1e']='59020'; " + "\n" +
			"fentario_u2s_obj['dbba_dc23']='59129'; " + "\n" +
			"fentario_u2s_obj['dbba_dc24']='59159'; " + "\n" +
			"fentario_u2s_obj['dbba_dc25']='59163'; " + "\n" +
			"fentario_u2s_obj['dbba_dc26']='59163'; " + "\n" +
			"fentario_u2s_obj['dbba_dc27']='59129'; " + "\n" +
			"fentario_u2s_obj['dbba_dc29']='59117'; " + "\n" +
			"fentario_u2s_obj['dbba_dc2b']='59103'; " + "\n" +
			"fentario_u2s_obj['dbba_dc2c']='59104'; " + "\n" +
			"fentario_u2s_obj['dbba_dc2e']='59106'; " + "\n" +
			"fentario_u2s_obj['dbba_dc2f']='59107'; " + "\n" +
			"fentario_u2s_obj['dbba_dc30']='59108'; " + "\n" +
			"fentario_u2s_obj['dbba_dc31']='59109'; " + "\n" +
			"fentario_u2s_obj['dbba_dc32']='59110'; " + "\n" +
			"fentario_u2s_obj['dbba_dc33']='59111'; " + "\n" +
			"fentario_u2s_obj['dbba_dc34']='59112'; " + "\n" +
			"fentario_u2s_obj['dbba_dc35']='59113'; " + "\n" +
			"fentario_u2s_obj['dbba_dc36']='59114'; " + "\n" +
			"fentario_u2s_obj['dbba_dc37']='59115'; " + "\n" +
			"fentario_u2s_obj['dbba_dd60']='58995'; " + "\n" +
			"fentario_u2s_obj['dbba_dd61']='59209'; " + "\n" +
			"fentario_u2s_obj['dbba_dd62']='59210'; " + "\n" +
			"fentario_u2s_obj['dbba_dd63']='59212'; " + "\n" +
			"fentario_u2s_obj['dbba_dd64']='59213'; " + "\n" +
			"fentario_u2s_obj['dbba_dd6a']='59212'; " + "\n" +
			"fentario_u2s_obj['dbba_dd73']='58947'; " + "\n" +
			"fentario_u2s_obj['dbba_dd80']='58991'; " + "\n" +
			"fentario_u2s_obj['dbba_dd81']='58992'; " + "\n" +
			"fentario_u2s_obj['dbba_dd82']='58993'; " + "\n" +
			"fentario_u2s_obj['dbba_dd83']='58994'; " + "\n" +
			"fentario_u2s_obj['dbba_dd84']='59166'; " + "\n" +
			"fentario_u2s_obj['dbba_dd85']='59211'; " + "\n" +
			"fentario_u2s_obj['dbba_dd86']='59222'; " + "\n" +
			"fentario_u2s_obj['dbba_dd87']='58994'; " + "\n" +
			"fentario_u2s_obj['dbba_dd88']='58993'; " + "\n" +
			"fentario_u2s_obj['dbba_def0']='59000'; " + "\n" +
			"fentario_u2s_obj['dbba_def1']='59030'; " + "\n" +
			"fentario_u2s_obj['dbba_def2']='59031'; " + "\n" +
			"fentario_u2s_obj['dbba_def3']='59045'; " + "\n" +
			"fentario_u2s_obj['dbba_def4']='59125'; " + "\n" +
			"fentario_u2s_obj['dbba_def5']='59136'; " + "\n" +
			"fentario_u2s_obj['dbba_def6']='59196'; " + "\n" +
			"fentario_u2s_obj['dbba_def7']='59197'; " + "\n" +
			"fentario_u2s_obj['dbba_df04']='59138'; " + "\n" +
			"fentario_u2s_obj['dbba_df05']='59139'; " + "\n" +
			"fentario_u2s_obj['dbba_df06']='59140'; " + "\n" +
			"fentario_u2s_obj['dbba_df07']='59145'; " + "\n" +
			"fentario_u2s_obj['dbba_df08']='59146'; " + "\n" +
			"fentario_u2s_obj['dbba_df0b']='59138'; " + "\n" +
			"fentario_u2s_obj['dbba_df0c']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df0d']='59117'; " + "\n" +
			"fentario_u2s_obj['dbba_df0e']='59118'; " + "\n" +
			"fentario_u2s_obj['dbba_df0f']='59119'; " + "\n" +
			"fentario_u2s_obj['dbba_df10']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df11']='59117'; " + "\n" +
			"fentario_u2s_obj['dbba_df12']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df13']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df14']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df15']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df16']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df17']='59116'; " + "\n" +
			"fentario_u2s_obj['dbba_df18']='59117'; " + "\n" +
			"fentario_u2s_obj['dbba_df19']='59128'; " + "\n" +
			"fentario_u2s_obj['dbba_df1a']='59021'; " + "\n" +
			"fentario_u2s_obj['dbba_df1b']='59022'; " + "\n" +
			"fentario_u2s_obj['dbba_df1c']='59023'; " + "\n" +
			"fentario_u2s_obj['dbba_df1d']='59024'; " + "\n" +
			"fentario_u2s_obj['dbba_df1e']='59007'; " + "\n" +
			"fentario_u2s_obj['dbba_df1f']='59008'; " + "\n" +
			"fentario_u2s_obj['dbba_df20']='59035'; " + "\n" +
			"fentario_u2s_obj['dbba_df21']='59095'; " + "\n" +
			"fentario_u2s_obj['dbba_df22']='59102'; " + "\n" +
			"fentario_u2s_obj['dbba_df23']='59191'; " + "\n" +
			"fentario_u2s_obj['dbba_df26']='59183'; " + "\n" +
			"fentario_u2s_obj['dbba_df27']='59147'; " + "\n" +
			"fentario_u2s_obj['dbba_df28']='59183'; " + "\n" +
			"fentario_u2s_obj['dbba_df29']='59185'; " + "\n" +
			"fentario_u2s_obj['dbba_df2a']='59186'; " + "\n" +
			"fentario_u2s_obj['dbba_df2b']='59188'; " + "\n" +
			"fentario_u2s_obj['dbba_df2c']='59189'; " + "\n" +
			"fentario_u2s_obj['dbba_df2d']='59190'; " + "\n" +
			"fentario_u2s_obj['dbba_df2e']='59192'; " + "\n" +
			"fentario_u2s_obj['dbba_df2f']='59193'; " + "\n" +
			"fentario_u2s_obj['dbba_df30']='59194'; " + "\n" +
			"fentario_u2s_obj['dbba_df31']='59195'; " + "\n" +
			"fentario_u2s_obj['dbba_df36']='59101'; " + "\n" +
			"fentario_u2s_obj['dbba_df44']='59040'; " + "\n" +
			"fentario_u2s_obj['dbba_df48']='59192'; " + "\n" +
			"fentario_u2s_obj['dbba_df55']='59128'; " + "\n" +
			"fentario_u2s_obj['dbba_df56']='59131'; " + "\n" +
			"fentario_u2s_obj['dbba_df57']='59132'; " + "\n" +
			"fentario_u2s_obj['dbba_df58']='59134'; " + "\n" +
			"fentario_u2s_obj['dbba_df59']='59137'; " + "\n" +
			"fentario_u2s_obj['dbba_df5a']='59141'; " + "\n" +
			"fentario_u2s_obj['dbba_df5b']='59142'; " + "\n" +
			"fentario_u2s_obj['dbba_df5c']='59143'; " + "\n" +
			"fentario_u2s_obj['dbba_df5d']='59144'; " + "\n" +
			"fentario_u2s_obj['dbba_df60']='59130'; " + "\n" +
			"fentario_u2s_obj['dbba_df61']='59128'; " + "\n" +
			"fentario_u2s_obj['dbba_df62']='59128'; " + "\n" +
			"fentario_u2s_obj['dbba_df63']='59036'; " + "\n" +
			"fentario_u2s_obj['dbba_df64']='59036'; " + "\n" +
			"fentario_u2s_obj['dbba_df64']='59036'; " + "\n" +
			"fentario_u2s_obj['dbba_df65']='59036'; " + "\n" +
			"fentario_u2s_obj['dbba_df66']='59036'; " + "\n" +
			"fentario_u2s_obj['dbba_df67']='59036'; " + "\n" +
			"fentario_u2s_obj['dbba_df77']='59130'; " + "\n" +
			"fentario_u2s_obj['dbba_df81']='59096'; " + "\n" +
			"fentario_u2s_obj['dbba_df82']='59097'; " + "\n" +
			"fentario_u2s_obj['dbba_df83']='59098'; " + "\n" +
			"fentario_u2s_obj['dbba_df84']='59099'; " + "\n" +
			"fentario_u2s_obj['dbba_df85']='59100'; " + "\n" +
			"fentario_u2s_obj['dbba_df86']='59097'; " + "\n" +
			"fentario_u2s_obj['dbba_df87']='59097'; " + "\n" +
			"fentario_u2s_obj['dbba_df8a']='59097'; " + "\n" +
			"fentario_u2s_obj['dbba_df8d']='59100'; " + "\n" +
			"fentario_u2s_obj['dbba_df90']='59097'; " + "\n" +
			"fentario_u2s_obj['dbba_df91']='59189'; " + "\n" +
			"fentario_u2s_obj['dbba_df92']='59091'; " + "\n" +
			"fentario_u2s_obj['dbba_df93']='59027'; " + "\n" +
			"fentario_u2s_obj['dbba_df94']='59028'; " + "\n" +
			"fentario_u2s_obj['dbba_df95']='59029'; " + "\n" +
			"fentario_u2s_obj['dbba_df96']='59133'; " + "\n" +
			"fentario_u2s_obj['dbba_df97']='59175'; " + "\n" +
			"fentario_u2s_obj['dbba_df9d']='59029'; " + "\n" +
			"fentario_u2s_obj['dbba_df9f']='59147'; " + "\n" +
			"fentario_u2s_obj['dbba_dfa0']='59136'; " + "\n" +
			"fentario_u2s_obj['dbba_dfa1']='59029'; " + "\n" +
			"fentario_e_obj['58942'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjA+HmtbxloKgTlczSlnPbllYd1Eicz0q+l0FADs=';" + "\n" +
			"fentario_e_obj['58943'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIXjI+py+0fgEQSxGOvyZiv2VgZuHVbZRQAOw==';" + "\n" +
			"fentario_e_obj['58944'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIZjA+nCLnRYlOysjohlnpn+ixOaIxiSWpPAQA7';" + "\n" +
			"fentario_e_obj['58945'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIZjA15G3DO4IutSkRz1XiyDS7S5XXlkyhGAQA7';" + "\n" +
			"fentario_e_obj['58946'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjG+AG6CcHnRyUdjoPXozbzlYNoolVgAAOw==';" + "\n" +
			"fentario_e_obj['58947'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjIFoqxsNnIxRspnucbUfuj1i6Hnj2JxqymRLAQA7';" + "\n" +
			"fentario_e_obj['58948'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIVBIKGoesPY0sn2stqXhN76nTYRAIFADs=';" + "\n" +
			"fentario_e_obj['58949'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIXjAGmm9ELH1RyosrQpHq7vl3ehzHjMRUAOw==';" + "\n" +
			"fentario_e_obj['58950'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZTABmqHkLn3R0oaps3sdx/YEhE3alWZJKAQA7';" + "\n" +
			"fentario_e_obj['58951'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZTGB5iroM3QFUPtNS1ty2HYHdNWKRQ1VJAQA7';" + "\n" +
			"fentario_e_obj['58952'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI8Hyw32Uogw0YounpLvrEjaaIEi5DgFADs=';" + "\n" +
			"fentario_e_obj['58953'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajAMJd8luIEO0TrgmlbrHlV1fl4FkyHEfVwAAOw==';" + "\n" +
			"fentario_e_obj['58954'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjA1wi82uXnRrBksvS7VrakVTCH0jhHEFADs=';" + "\n" +
			"fentario_e_obj['58955'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjI8Gq3zQnlSIQYpduDviDnHiJXoaRSYVpyIFADs=';" + "\n" +
			"fentario_e_obj['58956'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI8ZwKCLXFTS1HOvnUln3EThQ5LNiRYAOw==';" + "\n" +
			"fentario_e_obj['58957'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajI8GoJy81JPBWXorrjGvH2mit41lxiUqUgAAOw==';" + "\n" +
			"fentario_e_obj['58958'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIVjI+JwKDrXnBRxbpS2zzL+YEfFkoFADs=';" + "\n" +
			"fentario_e_obj['58959'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZjI8GcKwOA4uzUYmWwznt1nnhyIHkl6RBAQA7';" + "\n" +
			"fentario_e_obj['58960'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIZjI8IttELoHS0PoZt2rznS0XOBH2mVnlHAQA7';" + "\n" +
			"fentario_e_obj['58961'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIYjI+pB8vRVoRq0hSB3lwb+yHgRWJl5SAFADs=';" + "\n" +
			"fentario_e_obj['58962'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIcjAGXxqjckIRKrjjD1dnVZVUfSIba6CWWua5BAQA7';" + "\n" +
			"fentario_e_obj['58963'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjAMJd8lu1mqoxlun1XA3jiGglWHTSZaRJjJrFxQAOw==';" + "\n" +
			"fentario_e_obj['58964'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajI+Aa8r5jothRssm2FtK3lVfwyUOuIDhUQAAOw==';" + "\n" +
			"fentario_e_obj['58965'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIbTICmCne9mnRxTuZszK9yuF2LgYjj1p0ZeAIFADs=';" + "\n" +
			"fentario_e_obj['58966'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjAMJd5q4TFRytrYowtT5CIEQx2SPhIblOVaiKxYAOw==';" + "\n" +
			"fentario_e_obj['58967'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIUjI+py+0AXmzwTFvNDTDrDnbOeBQAOw==';" + "\n" +
			"fentario_e_obj['58968'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajA15G3DO2osS0aauTrwvB1ZPmE1kdKISFBQAOw==';" + "\n" +
			"fentario_e_obj['58969'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIaRAKGmtfroHyUGevw1Kd75YVg2I0kcn5pVwAAOw==';" + "\n" +
			"fentario_e_obj['58970'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIWjI+pywYP35GJxgschjrITHlbQ5ZMAQA7';" + "\n" +
			"fentario_e_obj['58971'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIcjIFoG7p+kmSAHWoblWnz+lQK1HwgpmVn+qhGAQA7';" + "\n" +
			"fentario_e_obj['58972'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZBIKJxrrcEpyPzgPrCfnJ6HCg04UlOSpGAQA7';" + "\n" +
			"fentario_e_obj['58973'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIWjI+pqwAcHnMU1Sal3fzk703UqHlkAQA7';" + "\n" +
			"fentario_e_obj['58974'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIWjI+py+0OIlgzzHrwzbJH64Wix5VBAQA7';" + "\n" +
			"fentario_e_obj['58975'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI+py+0OokzA1HDtuRHLD4biuGWeUQAAOw==';" + "\n" +
			"fentario_e_obj['58976'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI8Jywq4IJswhXdwzbPxrl1PFH2dsqXXUQAAOw==';" + "\n" +
			"fentario_e_obj['58977'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajG+ggLfaApMQsRmlzg9b13TPR4KluVFjVwAAOw==';" + "\n" +
			"fentario_e_obj['58978'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajA+nGLnsXptyRgVy0+hu42FblpAcVFmVGRUAOw==';" + "\n" +
			"fentario_e_obj['58979'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjA1wi6kcnGNSnloj3jxp3oSa6I3f1oAFADs=';" + "\n" +
			"fentario_e_obj['58980'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIcTICZduzAoGzQVNcs3RrnPV3XE4FfyJmTpShBAQA7';" + "\n" +
			"fentario_e_obj['58981'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjA1wG+l6noSQNdTk3Zbmt1VJhCFimZEcQ01OUAAAOw==';" + "\n" +
			"fentario_e_obj['58982'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjA1wG+l6noSQNRQrzRHPe30bomFkB1rU5AQFADs=';" + "\n" +
			"fentario_e_obj['58983'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIaTICJpp0GY3ysHgsuZhlS7WHddo1fN0qS4xQAOw==';" + "\n" +
			"fentario_e_obj['58984'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdTICJpp0GYwRs0UOvVofVp3nY0pWWuJmoxI5OUgAAOw==';" + "\n" +
			"fentario_e_obj['58985'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIcjA1wi6kcnGNSrnfzUzh633FT+HEa8qHUVSVGAQA7';" + "\n" +
			"fentario_e_obj['58986'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIcjA1wG+mKnkysxoabgngf7mVg1i2cCKWn9U1SAQA7';" + "\n" +
			"fentario_e_obj['58987'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIajA1wG+mKnkysLhovahUev2Hct5UfJFrMNBUAOw==';" + "\n" +
			"fentario_e_obj['58988'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIcjIFpC8sfUov0QAQrtnxHdUyV44nPZI6NmUpeAQA7';" + "\n" +
			"fentario_e_obj['58989'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIZDI5pwe1nQJywSutyTPzqLH1NKC6lWZJiAQA7';" + "\n" +
			"fentario_e_obj['58990'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIfDBCpmNerIpMHTVZtc9lsW3mGMz4jhp1capai2C1OAQA7';" + "\n" +
			"fentario_e_obj['58991'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDIxhh8eu4EsypsWashv2rX1fBpSgGaFppy4saRYAOw==';" + "\n" +
			"fentario_e_obj['58992'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIbjI+pB+3OnpQB1Gag3fZivl3VCHkkFlGJurQFADs=';" + "\n" +
			"fentario_e_obj['58993'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIajG8AyIuqwoLzWUnpc5DJ5Hidd4TkdyZpdhQAOw==';" + "\n" +
			"fentario_e_obj['58994'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjIFoG8D9HJOLnnSTgk1v6XhHpnGQZ4HYRG3sahQAOw==';" + "\n" +
			"fentario_e_obj['58995'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAITjI+pCO0fnpy0zqUswEm3aHFIAQA7';" + "\n" +
			"fentario_e_obj['58996'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZjI+pywzfgJGKBnuwtnBuil2XFILkg2ZSAQA7';" + "\n" +
			"fentario_e_obj['58997'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIaTGB5iroJmolOPtaoe7Z2v0GTZ0XZtWTaRBUAOw==';" + "\n" +
			"fentario_e_obj['58998'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIWjAN5iw1skoSu0Ukzw1dlDoGhdnhGAQA7';" + "\n" +
			"fentario_e_obj['58999'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjI8ZwNsHoDSxrksnpo1F6IXehnTcaDpomnyqCBQAOw==';" + "\n" +
			"fentario_e_obj['59000'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pa+DAGmRwqmlRvjHs9HWiUgAAOw==';" + "\n" +
			"fentario_e_obj['59001'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI+pCb0I3omQGhvwbU7xzkxiFkbghH2cUQAAOw==';" + "\n" +
			"fentario_e_obj['59002'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajAMJx3nb4GvMSFTxu9fujkBO5IzfAirglhUAOw==';" + "\n" +
			"fentario_e_obj['59003'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIWjI+pG+CQnnRt2ourRdlQDR1b9DBmAQA7';" + "\n" +
			"fentario_e_obj['59004'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajAOph7rnHGtx0scisLcZvWnUJX0PmGSiUQAAOw==';" + "\n" +
			"fentario_e_obj['59005'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjA2nCr3c3JMP1RNr3HBn5H1B+JEcBzoFADs=';" + "\n" +
			"fentario_e_obj['59006'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAISjI+py+DvApy0AmnzxLpzBi4FADs=';" + "\n" +
			"fentario_e_obj['59007'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI95wGqwFGQwVReu07i/STVfFnLeWQAAOw==';" + "\n" +
			"fentario_e_obj['59008'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjIFpC8sf1InTNUTtaS7HCyrYmICQdnUep1klWwAAOw==';" + "\n" +
			"fentario_e_obj['59009'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcDIKgyGfdlJx0pWmOzHj5DlHZWHGXeGrVxrRuAQA7';" + "\n" +
			"fentario_e_obj['59010'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjA15G3DO4Iv0pXsR3k711nQemI2fZ4YilzFuAQA7';" + "\n" +
			"fentario_e_obj['59011'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIeDB6ZB8bajHtRsgcnXhrl61ELEjXVVpajwrXsWAUFADs=';" + "\n" +
			"fentario_e_obj['59012'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZjI+pB63tAkBTVhstg3vnzxnRpUFkt6RpAQA7';" + "\n" +
			"fentario_e_obj['59013'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIaTACXxufbDIJs2rtQVJJ2DIZTt2lcZJqNaBUAOw==';" + "\n" +
			"fentario_e_obj['59014'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjA+nmOvfQAuxGunw0txS312eEm4jExQAOw==';" + "\n" +
			"fentario_e_obj['59015'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcTICJduwNmJKTrvai0Q9afh0J9ZHbeHZOpLRRAQA7';" + "\n" +
			"fentario_e_obj['59016'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjAOnmrsAoUOxvWMZnjXjyoFOF0alZBQAOw==';" + "\n" +
			"fentario_e_obj['59017'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdTIBna7DJVINPISojc5dv7VSJV0Vhc1zZij6dGhQAOw==';" + "\n" +
			"fentario_e_obj['59018'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIdjGGXi9EJopxuWdcm2pmeLlXRF34Xg2llZT0sGhQAOw==';" + "\n" +
			"fentario_e_obj['59019'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI+py50AIzxyxmCrpBvnXiHb9ADOUQAAOw==';" + "\n" +
			"fentario_e_obj['59020'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIcjAMJd8luFkO0tmiRjFv2jnHPRpFgBn0cNLJBAQA7';" + "\n" +
			"fentario_e_obj['59021'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI+pCXCNGpTO0PuujJp1vy3hElQkWQAAOw==';" + "\n" +
			"fentario_e_obj['59022'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI9poAjfwptqWmfvynRz5nGYJIFV5CUFADs=';" + "\n" +
			"fentario_e_obj['59023'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjA2nmsvQXIBxUeguzVdO7G3eNCKlVwAAOw==';" + "\n" +
			"fentario_e_obj['59024'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI9poAjfFoyPqYodznJPGTBfYlFjlBQAOw==';" + "\n" +
			"fentario_e_obj['59025'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI+pywaA3oGB2jrdtNz1el3YCEZUgyYFADs=';" + "\n" +
			"fentario_e_obj['59026'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajAMJx3v+TJKMotsirG5HXF2e1IVcCI3kWAAAOw==';" + "\n" +
			"fentario_e_obj['59027'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjI+py60AI0Qg1GuPxDVTg2lT1nmaV57WtAUFADs=';" + "\n" +
			"fentario_e_obj['59028'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIaTICXZnDvGJzS2VfVzWz172GXN34mh6Ea4hUAOw==';" + "\n" +
			"fentario_e_obj['59029'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjA15mxC9nnQQzWspvtpZJn1RUzFedCjoR7ZGAQA7';" + "\n" +
			"fentario_e_obj['59030'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAITjI+pCcuOGjRyyqoazvuA301TAQA7';" + "\n" +
			"fentario_e_obj['59031'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAITjI+pCQ0bGjTvQWtn1JRvnnlcAQA7';" + "\n" +
			"fentario_e_obj['59032'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajA2Rd9vcgENKWljtjBdrjEhguDHf2IEiUwAAOw==';" + "\n" +
			"fentario_e_obj['59033'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI+pywsPHIxm1ndzwHbTCWngiDUmUgAAOw==';" + "\n" +
			"fentario_e_obj['59034'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI+pywmgXoAQ1WrlNJJejU0Xx4xl2BwFADs=';" + "\n" +
			"fentario_e_obj['59035'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIZjANwe8ms3kpURotk3rDVhhmXSJbc+IlKAQA7';" + "\n" +
			"fentario_e_obj['59036'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIWjAMJd+pr3otSoYqz3uli+oET40FGAQA7';" + "\n" +
			"fentario_e_obj['59037'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajAMJd5q4jItSOrYms2pz31BgBiLVGGIiJxYAOw==';" + "\n" +
			"fentario_e_obj['59038'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAMJd+prnkJRRmRb1o7V6VFJSJUhhDGj1x0FADs=';" + "\n" +
			"fentario_e_obj['59039'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajAMJd+prnkJRrmthhig3y2AJQ5WkOX6nwxQAOw==';" + "\n" +
			"fentario_e_obj['59040'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajAMJd8luFmtxUmkjzjCjbS0ghXhY94UKUwAAOw==';" + "\n" +
			"fentario_e_obj['59041'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXDIKJZ6zAjjO0QriySnN73X3i+IQl+RUAOw==';" + "\n" +
			"fentario_e_obj['59042'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZRI4Jm8q2XmBN1XsM0rhFPkWdl2lgWI5NAQA7';" + "\n" +
			"fentario_e_obj['59043'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajI9poMm92HNBNgvm2pnW2kWZNELXiDroVAAAOw==';" + "\n" +
			"fentario_e_obj['59044'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIajA2nB73c3EoxpFefjVfxjDCix2ld542YdBQAOw==';" + "\n" +
			"fentario_e_obj['59045'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAITjI+pm8DmXmQTxWoDtpuD/oRIAQA7';" + "\n" +
			"fentario_e_obj['59046'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIdBGIWu5quGHKoPXvekXNbFoFRKGaepHmjqXEdGRQAOw==';" + "\n" +
			"fentario_e_obj['59047'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIcjANwm5h/2oPLWQanmYrnDjaWRJHON4bcdZJAAQA7';" + "\n" +
			"fentario_e_obj['59048'] = 'R0lGODlhDAAMAIAAAAAAAP///yH5BAAAAAAALAAAAAAMAAwAAAIdRB6WwHra2nOITYTz21kuGE2gR4afaC2Vp34pUwAAOw==';" + "\n" +
			"fentario_e_obj['59049'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDA6WwXra2nOITYTz21kuGE2gR4afaC2Vp34pUwAAOw==';" + "\n" +
			"fentario_e_obj['59050'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAN4a+DOlIyvRpVofrdL/kHJdmzQRJYqciYFADs=';" + "\n" +
			"fentario_e_obj['59051'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcDI4Xa5msWIMO0SqjzGD7bzRdtoydpYXkmapBAQA7';" + "\n" +
			"fentario_e_obj['59052'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI8HkLnb0GPRzGofDnD6jjFUJIbcdxUAOw==';" + "\n" +
			"fentario_e_obj['59053'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIZTICJZsDsXmwPpkphnTrjyEneNorlsSlTAQA7';" + "\n" +
			"fentario_e_obj['59054'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjH+ABh2qkmR0vYnitTu66WmXt5Di94Riii4FADs=';" + "\n" +
			"fentario_e_obj['59055'] = 'R0lGODlhDAAMAJECAP///wAAAP///wAAACH5BAEAAAIALAAAAAAMAAwAAAIhlI8pwdsXgIwTSkCxnTcg5oEfSIrZhUUnymAo26yVUZIFADs=';" + "\n" +
			"fentario_e_obj['59056'] = 'R0lGODlhDAAMAIAAAP///wAAACH5BAAAAAAALAAAAAAMAAwAAAIajI8HAb2ezGOxMSthXSpx9FFVF4FhmDloiRQAOw==';" + "\n" +
			"fentario_e_obj['59057'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajAN5iwfc1pNsuoppjvBZl3jh1RkfFqZpUAAAOw==';" + "\n" +
			"fentario_e_obj['59058'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjG+Am7zqDkSg2ihxe7ayGYDbmJXUaRQAOw==';" + "\n" +
			"fentario_e_obj['59059'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIYDI5pt5wQonrNPVqvvGxDFVXhyJFceTIFADs=';" + "\n" +
			"fentario_e_obj['59060'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjIFpC8vvXgvKISsnjXTq2x1SuImiB5YqxCRpAQA7';" + "\n" +
			"fentario_e_obj['59061'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe3nogEMRdhonVlizYUgRWpjNmIVKC3JSxUAOw==';" + "\n" +
			"fentario_e_obj['59062'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIeTICJduwNTGJxRYktzfXB/lRg85HmcU3Z6VyosgQFADs=';" + "\n" +
			"fentario_e_obj['59063'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjB8AmOqKnjzy0brY1dzAaSXiQn7jSaJN6YwFADs=';" + "\n" +
			"fentario_e_obj['59064'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdTABmqOifoJzy0LRwVrxnhoWhdWxlJC7laoHqUQAAOw==';" + "\n" +
			"fentario_e_obj['59065'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAGmi93qIoxv0hUQ3ju9moWeqH3ieZxeSSYFADs=';" + "\n" +
			"fentario_e_obj['59066'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAMJd8luFmtxxiVlRTo3zT2ghVnbSF0iqTAFADs=';" + "\n" +
			"fentario_e_obj['59067'] = 'R0lGODlhDAAMAJECAP8AAP///////wAAACH5BAEAAAIALAAAAAAMAAwAAAIdjH8ggg1q3kszgGarRNvifjkVloWkhKaSoKZLKxUAOw==';" + "\n" +
			"fentario_e_obj['59068'] = 'R0lGODlhDAAMAJECAP////8AAP///wAAACH5BAEAAAIALAAAAAAMAAwAAAIdhH8hgh1qXkAy2vjuxLunDFTf1nDlKKWqoLZLmxYAOw==';" + "\n" +
			"fentario_e_obj['59069'] = 'R0lGODlhDAAMAJECAP8AAP///////wAAACH5BAEAAAIALAAAAAAMAAwAAAIcjH8ggg2aXgSGOllt1nVu9HCXCIbm+QjouaxhAQA7';" + "\n" +
			"fentario_e_obj['59070'] = 'R0lGODlhDAAMAJECAP8AAP///////wAAACH5BAEAAAIALAAAAAAMAAwAAAIdjH8ggg2aAHoy1GqfwfHuHk1aA5IbhaaPoKZLSxUAOw==';" + "\n" +
			"fentario_e_obj['59071'] = 'R0lGODlhDAAMAJECAP////8AAP///wAAACH5BAEAAAIALAAAAAAMAAwAAAIdhH8hgh1q3ksThEivlRnrWGkf13QlKKWqsqpLKxUAOw==';" + "\n" +
			"fentario_e_obj['59072'] = 'R0lGODlhDAAMAIAAAP///wAAACH5BAAAAAAALAAAAAAMAAwAAAIXjI8Hy20NFVxogjRTiNrpTX2g+JDmUQAAOw==';" + "\n" +
			"fentario_e_obj['59073'] = 'R0lGODlhDAAMAIAAAAAAAP///yH5BAAAAAAALAAAAAAMAAwAAAIKhI+py+0Po5yUFQA7';" + "\n" +
			"fentario_e_obj['59074'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pCO1/gJKsJmqw1XtlfoHeqBQAOw==';" + "\n" +
			"fentario_e_obj['59075'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI+pywH2HJyyPoCzxpbG74XdCDZmUgAAOw==';" + "\n" +
			"fentario_e_obj['59076'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI+pywb3HJwygGvxjdFSX4FiR35dgx4FADs=';" + "\n" +
			"fentario_e_obj['59077'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIVjI+pywf4UjSTgnhrqHpDxYFfQy4FADs=';" + "\n" +
			"fentario_e_obj['59078'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIRjI+pywptXgMUygnDZTt7UwAAOw==';" + "\n" +
			"fentario_e_obj['59079'] = 'R0lGODlhDAAMAIAAAP8AAP///yH5BAAAAAAALAAAAAAMAAwAAAIajH+Aa6Dp4GvIzXBtrbF1/DEa41nmqaBnqRYAOw==';" + "\n" +
			"fentario_e_obj['59080'] = 'R0lGODlhDAAMAIAAAP8AAP///yH5BAAAAAAALAAAAAAMAAwAAAIcjH+Aa6CdmpNhVquyfK9uCDodIzKJiKaTmm5sAQA7';" + "\n" +
			"fentario_e_obj['59081'] = 'R0lGODlhDAAMAIAAAP8AAP///yH5BAAAAAAALAAAAAAMAAwAAAIajH+Aa6Dp4AuzRYvcrPT27TEaI2nm+Z1jqhYAOw==';" + "\n" +
			"fentario_e_obj['59082'] = 'R0lGODlhDAAMAIAAAP////8AACH5BAAAAAAALAAAAAAMAAwAAAIdhH+Ba6GgooMzwlTvpNa2/TjSw3DlJ6bquIKtUwAAOw==';" + "\n" +
			"fentario_e_obj['59083'] = 'R0lGODlhDAAMAJECAP///wAAAP///wAAACH5BAEAAAIALAAAAAAMAAwAAAIdlBUZd+pr3otSoRoAVnpnD3SXEyZUFnbQODEsUwAAOw==';" + "\n" +
			"fentario_e_obj['59084'] = 'R0lGODlhDAAMAJECAP///wAAAP///wAAACH5BAEAAAIALAAAAAAMAAwAAAIelI8SmcvnVJiUmgByxsDV72ncdm0aKYET9LCt8hoFADs=';" + "\n" +
			"fentario_e_obj['59085'] = 'R0lGODlhDAAMAJECAP///wAAAP///wAAACH5BAEAAAIALAAAAAAMAAwAAAIglI8Xy20B2ooPthiq3VlcvGgQ2DEYWJHYQ06l5CSyUAAAOw==';" + "\n" +
			"fentario_e_obj['59086'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjB+Aa8oIYmxQukmbTJnDZG2XpR1hB27MuVoFADs=';" + "\n" +
			"fentario_e_obj['59087'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAN4a5mMgJPwKags1rhHCTJUwzmZ2KQLyB4FADs=';" + "\n" +
			"fentario_e_obj['59088'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAN4a5mMgJPwKags1njT+3wZKE2hc6BnOiIFADs=';" + "\n" +
			"fentario_e_obj['59089'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI8ZwKCLnGpytlfhNPnkzoWbh13PWQAAOw==';" + "\n" +
			"fentario_e_obj['59090'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwdrQWDTwHXltpXPmBXIh+FVbtpEnglGJUgAAOw==';" + "\n" +
			"fentario_e_obj['59091'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIZjI8Gy915HHwL1RqwBpF1y32QOGbOGZZGAQA7';" + "\n" +
			"fentario_e_obj['59092'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajIFpG3jOYJMzAosXlem+p3zO5n1gFmpdWQAAOw==';" + "\n" +
			"fentario_e_obj['59093'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjI8Jy4ptQIBNzhgpnnVd7n1WBWbWZypMmLRGAQA7';" + "\n" +
			"fentario_e_obj['59094'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe3HgFswNmmw1fU+rmSTJkZhZ13k4iWuVAAAOw==';" + "\n" +
			"fentario_e_obj['59095'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbhBOmiu24zgMwPZvkzZlOvjUH82FXFFbdAhkFADs=';" + "\n" +
			"fentario_e_obj['59096'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIahI8Wy90XoAOLxlnz05bZj12ixz2K5KRVwhYAOw==';" + "\n" +
			"fentario_e_obj['59097'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZTIAJxppsFpTN0fog1vry801ICJLHGGZGAQA7';" + "\n" +
			"fentario_e_obj['59098'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXhI8Wy+2uIIsT1JZOzXYn2D2TSGIcUgAAOw==';" + "\n" +
			"fentario_e_obj['59099'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZhI8Wy926gJOBUmbj3I9jXXHZdCHOGSVqAQA7';" + "\n" +
			"fentario_e_obj['59100'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIYjA2nqcENYjvvUXitw2vWiUgS4m0gqWEFADs=';" + "\n" +
			"fentario_e_obj['59101'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdhI8Wy70Q4IkvSgapypZqLF1T8j1IaX5T57RWkhQAOw==';" + "\n" +
			"fentario_e_obj['59102'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjAOnCrmM3nHu1QqjTHg1OYGhqFnNiRUAOw==';" + "\n" +
			"fentario_e_obj['59103'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIahI8Wy+3PVEBLygpi3ZPnDn4iN30YhKZYkhQAOw==';" + "\n" +
			"fentario_e_obj['59104'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIVhI8Wy+0PwZIvUUcvnjFFDoUiY1kFADs=';" + "\n" +
			"fentario_e_obj['59105'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjIFpC8sf1ImzxkYt0gz7fXENiGXUV6aOdSRgUAAAOw==';" + "\n" +
			"fentario_e_obj['59106'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIZDI5pwe3nVoMTPPtuxIxOnVUb+IlRlqRWAQA7';" + "\n" +
			"fentario_e_obj['59107'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcDI5pwe3XFIOzTuCswe9xfUXZJmbUdp7jkrRYAQA7';" + "\n" +
			"fentario_e_obj['59108'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcDI5pwe3XFIOzTuCswZHuvFwg91mkJ5VglbRYAQA7';" + "\n" +
			"fentario_e_obj['59109'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe3nVoMTPMsszrjfDFbhZnQKF5FUNJWJUgAAOw==';" + "\n" +
			"fentario_e_obj['59110'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcDI5pwe3X0APRMXitoRd3zW1gFFZfV3rakrRUAQA7';" + "\n" +
			"fentario_e_obj['59111'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbDI5pwe33QGySmbosZGjyz2GVKIKXF1ralSgFADs=';" + "\n" +
			"fentario_e_obj['59112'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbDI5pwe3XFINuTVCtwe/xWVGg15FR+GVLwmIFADs=';" + "\n" +
			"fentario_e_obj['59113'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe33QGxyMXjzrQZRXoGg1lEktk3OKiWuVAAAOw==';" + "\n" +
			"fentario_e_obj['59114'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe33QGxyMXjzrZbj7XEUJWqG+J3OuiSuVAAAOw==';" + "\n" +
			"fentario_e_obj['59115'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcDI5pwe33QGxyMXjzrZbjTnmaIVrkFDrqkrRSAQA7';" + "\n" +
			"fentario_e_obj['59116'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIcTAB2qYj7oHt0ziMttm4Z3jVdpGRlGZ6NejJlAQA7';" + "\n" +
			"fentario_e_obj['59117'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI+Ae8rmXltAVVbzTXq3Hn0ZBXmBg2KSUQAAOw==';" + "\n" +
			"fentario_e_obj['59118'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI8IoGy7HgzQ0YoPnnLrzF2R1CTjaF5JihQAOw==';" + "\n" +
			"fentario_e_obj['59119'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjB9giqfAWoIS0bqsq+w2CGKh6EmliQUFADs=';" + "\n" +
			"fentario_e_obj['59120'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pywf4YIgvtsuA3srOvmnYiBQAOw==';" + "\n" +
			"fentario_e_obj['59121'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAISjI+pCdr4TIRy2XvBZNVRDCYFADs=';" + "\n" +
			"fentario_e_obj['59122'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAISjI+pyweuHpKGzoYx2Dsmm4UFADs=';" + "\n" +
			"fentario_e_obj['59123'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pywj2VIRpHtuyDOBhT2FaVgAAOw==';" + "\n" +
			"fentario_e_obj['59124'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIXjI+pCdEO0TOTxlaXBlna9XQHp5WmUQAAOw==';" + "\n" +
			"fentario_e_obj['59125'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIWjG+AG+Cc3FuywnaPyjhvz33MhFhQAQA7';" + "\n" +
			"fentario_e_obj['59126'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjA2nmrvQHIISBSpbfGf370TepT3YiDkFADs=';" + "\n" +
			"fentario_e_obj['59127'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI+pCtHNnIwv1WsglprnuXTRAZQmtCgFADs=';" + "\n" +
			"fentario_e_obj['59128'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIZjA1wi82hTpQTzrpUTXlv+DhWx3xPhJFLAQA7';" + "\n" +
			"fentario_e_obj['59129'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAITjI+py60ADEyw1mNzxJlNB4ZLAQA7';" + "\n" +
			"fentario_e_obj['59130'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIVTGCphqvYXIwLuidxvcneyXkh1xkFADs=';" + "\n" +
			"fentario_e_obj['59131'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjA2nice9lANPvkrD1djJWX3iko1USIYFADs=';" + "\n" +
			"fentario_e_obj['59132'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIVjI+pC9YbwEvz1IgutlTp+DkiRJYFADs=';" + "\n" +
			"fentario_e_obj['59133'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI+pCe1uwIry1CtvpCG/1oUVAoEM+ZnTmhQAOw==';" + "\n" +
			"fentario_e_obj['59134'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajB+Aq9cLY2KgTqOqfnhrnHiWI3IlF26RuhQAOw==';" + "\n" +
			"fentario_e_obj['59135'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZjA+nCrkc3It0UmkcZhsnL32QVmXXE6JKAQA7';" + "\n" +
			"fentario_e_obj['59136'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIXhBGpm8YfEFxyRqvq1JDnczyg1zhWVQAAOw==';" + "\n" +
			"fentario_e_obj['59137'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIXjI+py30AAwQyGnpf3pLjfkVT9TnmGRQAOw==';" + "\n" +
			"fentario_e_obj['59138'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjA15i8qXwINyNntx1Rj1HziWeBQAOw==';" + "\n" +
			"fentario_e_obj['59139'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIcDB55aIzbgEotUvrkVZJdt03iR25aiHocdq5JAQA7';" + "\n" +
			"fentario_e_obj['59140'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajIGXFgj6mIOsRVuxykvLen0iSGYmd3XbGhQAOw==';" + "\n" +
			"fentario_e_obj['59141'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIWjI+JwKD7jpPNTYizuXI3rXBhFZVBAQA7';" + "\n" +
			"fentario_e_obj['59142'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pCr0BTkzTVIvu2/w5jzESFxUAOw==';" + "\n" +
			"fentario_e_obj['59143'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjB+Aa8roXpInPsssnjVD34FbZRUAOw==';" + "\n" +
			"fentario_e_obj['59144'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIVjI+ZwKpgWEPQhWlj1hbLeoBdh20FADs=';" + "\n" +
			"fentario_e_obj['59145'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAISjI+py41woJGwBgvkja77DyIFADs=';" + "\n" +
			"fentario_e_obj['59146'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI+py30AAYrymbpgqzjx3TkiUgAAOw==';" + "\n" +
			"fentario_e_obj['59147'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIahI8Wy926QJxB1kstzJTpzlVWKI2iBzpPwhYAOw==';" + "\n" +
			"fentario_e_obj['59148'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI8Hy2ANHURzUfacsnnrHjRXKHpWhZFpwhYAOw==';" + "\n" +
			"fentario_e_obj['59149'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe3XFDBzsYnxg3xf/UUgIi5dSFKZw5rJGxQAOw==';" + "\n" +
			"fentario_e_obj['59150'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajI8HC8rRzJMwoTZdhCzLviQbdYlmeYGjhRQAOw==';" + "\n" +
			"fentario_e_obj['59151'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjA15G9DPknSL1kMnglM110lfSI4keIqnGQYFADs=';" + "\n" +
			"fentario_e_obj['59152'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI8AyLts3EtyxqBUOzph7l2W9W0X9JEmUwAAOw==';" + "\n" +
			"fentario_e_obj['59153'] = 'R0lGODlhDAAMAIABAAAAgP///yH5BAEAAAEALAAAAAAMAAwAAAIbTIAJZnjv2lGvpRnxolbdvn2atowm51WlamoFADs=';" + "\n" +
			"fentario_e_obj['59154'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIdjAOHqWgAmUrw1RPpZTm6/HnLY3EkJjalpIJqeRQAOw==';" + "\n" +
			"fentario_e_obj['59155'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI+JANb5GHzOSdXoDExz2i1T5HFmaV3KRxUAOw==';" + "\n" +
			"fentario_e_obj['59156'] = 'R0lGODlhDAAMAIABAIAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIbDI4Ztt2wYDqMwVflzM5d2XGXF4VlFX5mNikFADs=';" + "\n" +
			"fentario_e_obj['59157'] = 'R0lGODlhDAAMAIABAIAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjAGXdhrLHoMRWSqzXrdx7Txd6E2cVYGpciFGAQA7';" + "\n" +
			"fentario_e_obj['59158'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI8Iy5Cunoz0QPvaUnrbziRicHGeGAYFADs=';" + "\n" +
			"fentario_e_obj['59159'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbTHBmyOC4XISKpqoyhmynt4SfOG6SRaKelqEFADs=';" + "\n" +
			"fentario_e_obj['59160'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjG8AyMrt1lN0UonqCzpf22WcsyWYVRYAOw==';" + "\n" +
			"fentario_e_obj['59161'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIdjA9waxrOnIKt2ncn3js9KHVW2JAfwn1glLRMUAAAOw==';" + "\n" +
			"fentario_e_obj['59162'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI+pCdf2lorUWega2IHDDYJZKH6k152oZBQAOw==';" + "\n" +
			"fentario_e_obj['59163'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIdTICmirnWYoMQPCsjPZx1fFmcyIjg4pglaWqoZBQAOw==';" + "\n" +
			"fentario_e_obj['59164'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajIEJxpp8YFiQNjkvzhavXmnh2HwTaJqVQxUAOw==';" + "\n" +
			"fentario_e_obj['59165'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjI8ZwHrgEFwzQVYN1pbTNmEbpYng8qDe+EVJAQA7';" + "\n" +
			"fentario_e_obj['59166'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIYjA14m9F72mMKOoAznG57CkafGEYZZ04FADs=';" + "\n" +
			"fentario_e_obj['59167'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajA15i8qXwEPwyXBvxXRlqXWbNzLR1ISmYxQAOw==';" + "\n" +
			"fentario_e_obj['59168'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIRjI+pywbxoETRtYtdVXHnjxUAOw==';" + "\n" +
			"fentario_e_obj['59169'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAITjI+pywbxoETRtYvrTFFzj4VBAQA7';" + "\n" +
			"fentario_e_obj['59170'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIXjI+pywb4QnxT2kbxBbzbeoBSxzVmUwAAOw==';" + "\n" +
			"fentario_e_obj['59171'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIWjI+pywH43Ikm0vVuyo07AIJVQ5ZMAQA7';" + "\n" +
			"fentario_e_obj['59172'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI8IGavPopzTMetAftu2e3gQFRQAOw==';" + "\n" +
			"fentario_e_obj['59173'] = 'R0lGODlhDAAMAIABAIAAgP///yH5BAEAAAEALAAAAAAMAAwAAAIPjI+pywGPHmi02tukxLcAADs=';" + "\n" +
			"fentario_e_obj['59174'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIajI8Hscq/WmTtWXixqS75BISix3GdiYTfahQAOw==';" + "\n" +
			"fentario_e_obj['59175'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAN5a9B8HIJIJvVyu/FK9k2gR4Vhp5DZ6WEFADs=';" + "\n" +
			"fentario_e_obj['59176'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIWjI+pCtj5Qlxm0ruA3txJaX0VtWFLAQA7';" + "\n" +
			"fentario_e_obj['59177'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pgNzpDJgxSrWw3vDlYEEhZxQAOw==';" + "\n" +
			"fentario_e_obj['59178'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIYjI8IGat/gHTTGdsSvqyrumVRR3lNaBoFADs=';" + "\n" +
			"fentario_e_obj['59179'] = 'R0lGODlhDAAMAIABAAAAgP///yH5BAEAAAEALAAAAAAMAAwAAAIVjI+pCdr4TAygPjszc6sf7GTa5iEFADs=';" + "\n" +
			"fentario_e_obj['59180'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pywbvYJsLHBlsvnpH/XTUOBYAOw==';" + "\n" +
			"fentario_e_obj['59181'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajI8JmrH2DpiLRijbddpqln2YyDnTCEVnUAAAOw==';" + "\n" +
			"fentario_e_obj['59182'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pCdEO0TNzWXZpbhV3GVnfVQAAOw==';" + "\n" +
			"fentario_e_obj['59183'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdhI8Wy82wYDgvzjqhdvlq5W1WeI2SWJ4RyHHJCxQAOw==';" + "\n" +
			"fentario_e_obj['59184'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIZjI95wKDhVooRSktNtlh7/m3hN4KkuTRKAQA7';" + "\n" +
			"fentario_e_obj['59185'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI+pCw2MXjSNTvmk1YHnPXVY4jHOggYFADs=';" + "\n" +
			"fentario_e_obj['59186'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI+pywEPD0DTzUfNdZlvqYFixTXmqRQAOw==';" + "\n" +
			"fentario_e_obj['59187'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIZjI+pewBsXHjJSYqexW1y24ALRV7SBKVKAQA7';" + "\n" +
			"fentario_e_obj['59188'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIeDI5pwe3XAJNTwmeonjnb1S2QZo3fVT6blzpumSgFADs=';" + "\n" +
			"fentario_e_obj['59189'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAMJx6qMknlH1gWnwzZad2lgFjWYiJojtAYFADs=';" + "\n" +
			"fentario_e_obj['59190'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI+pCw2MXgzOSEvxzTWfB2KfF06j4mxLUgAAOw==';" + "\n" +
			"fentario_e_obj['59191'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI9pAHodYJJRNVYRxHmt/TiZxI3ixqSqmBQAOw==';" + "\n" +
			"fentario_e_obj['59192'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe3XQGQwKWhkprJX74SbhWzT01GqKaqkUgAAOw==';" + "\n" +
			"fentario_e_obj['59193'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIeDI5pwe33nAEzwbto1hzNJTFQ5X2NdlKWN4YiuQYFADs=';" + "\n" +
			"fentario_e_obj['59194'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe33QGxyMWhShfXlq4GX91ljqW2dQ2UpVAAAOw==';" + "\n" +
			"fentario_e_obj['59195'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdDI5pwe23ImCQpgmntO1i/XSgZ2Dbt3wZ6HSlBxUAOw==';" + "\n" +
			"fentario_e_obj['59196'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjI+pywf4YDRg1otf3ppXNwUfRDbmUgAAOw==';" + "\n" +
			"fentario_e_obj['59197'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIXjA+nCLnW4ov0BWlvy9pZvFAgMypluBQAOw==';" + "\n" +
			"fentario_e_obj['59198'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIejIFpG8DOmpyvOWjRSzieO4Gat2iXcpZHiUEtBycFADs=';" + "\n" +
			"fentario_e_obj['59199'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIeRI5oChu2GozvyOeShLVZH3FbhWGXs43penauKz4FADs=';" + "\n" +
			"fentario_e_obj['59200'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIajI8ZwKDm1pM0Ragcq1C3u3zNIYphiabgVAAAOw==';" + "\n" +
			"fentario_e_obj['59201'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIajI8JcIvrIGvSpQAvrtPwTGGbJpKeSXVoUAAAOw==';" + "\n" +
			"fentario_e_obj['59202'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjB+gyNkM3olRUqSuqXnNvXBeR3WgqEHmkwUFADs=';" + "\n" +
			"fentario_e_obj['59203'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjI8It9YBVpRv2sjuzPpBnXxb6IRjc2KUp35GAQA7';" + "\n" +
			"fentario_e_obj['59204'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjA2Zx3DOXoBxQiqdbmgi1XnWF3pLaZLSh2HsGRQAOw==';" + "\n" +
			"fentario_e_obj['59205'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIbjAMHeYrLGpIq2figrtryHXWbIT5f14gYOQYFADs=';" + "\n" +
			"fentario_e_obj['59206'] = 'R0lGODlhDAAMAIABAAD/AP///yH5BAEAAAEALAAAAAAMAAwAAAIUjI+pCnCNGpTO0BtvZSv291nh2BUAOw==';" + "\n" +
			"fentario_e_obj['59207'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIZjA2nCrnsIHLttHsXrg+/sEVT4n2i+TFLAQA7';" + "\n" +
			"fentario_e_obj['59208'] = 'R0lGODlhDAAMAIABAP8A/////yH5BAEAAAEALAAAAAAMAAwAAAIcjA2Rx+l8loLguYVnnqqir3GY1VFRQ0pP2EBQAQA7';" + "\n" +
			"fentario_e_obj['59209'] = 'R0lGODlhDAAMAIABAAAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI8ZwKCLXFTS1FPvhK1x20kM2IGkx4XlkxQAOw==';" + "\n" +
			"fentario_e_obj['59210'] = 'R0lGODlhDAAMAIABAP8AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajB8AyLtslIROJfRu3PDK/2ldBYYlKFLJKRUAOw==';" + "\n" +
			"fentario_e_obj['59211'] = 'R0lGODlhDAAMAIABAIAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIajI8Iu2lwoAtQzjppdPalzjDaRobNeHWZUQAAOw==';" + "\n" +
			"fentario_e_obj['59212'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajAOWeOzbloyqtnuB3jxB7DHhiB0TSKURdxQAOw==';" + "\n" +
			"fentario_e_obj['59213'] = 'R0lGODlhDAAMAIABAIAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIdjA+ZZ+rQngsQSRZXZbpxuFCcWG0UiIzmap4TUwAAOw==';" + "\n" +
			"fentario_e_obj['59214'] = 'R0lGODlhDAAMAIABAIAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjI8GuBnd3IOgshrfWVR5/oUcqJHeZGbY6qxrAQA7';" + "\n" +
			"fentario_e_obj['59215'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIajIGmCrwHQ2PTwUoTfm2v6UkW95EckjzXUgAAOw==';" + "\n" +
			"fentario_e_obj['59216'] = 'R0lGODlhDAAMAIABAAAAgP///yH5BAEAAAEALAAAAAAMAAwAAAIdjAN5i6kMjlsqTnPxw3RH6XxfE3IaaSLaOK7hGxYAOw==';" + "\n" +
			"fentario_e_obj['59217'] = 'R0lGODlhDAAMAIABAAAA/////yH5BAEAAAEALAAAAAAMAAwAAAIbjI+pC73R4gGG0grt3O7qeoHhB3HYmE0R+hwFADs=';" + "\n" +
			"fentario_e_obj['59218'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAITjI+pCtgeXnurMhsZ2BtnT3liAQA7';" + "\n" +
			"fentario_e_obj['59219'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIWjI+pywf4YIgvtsuA3tbUCUKchpVHAQA7';" + "\n" +
			"fentario_e_obj['59220'] = 'R0lGODlhDAAMAIABAIAAAP///yH5BAEAAAEALAAAAAAMAAwAAAIcjB9geuDPFoMOxXSvXNwmBH6a95WNqGhVpGZHAQA7';" + "\n" +
			"fentario_e_obj['59221'] = 'R0lGODlhDAAMAIABAP+AAP///yH5BAEAAAEALAAAAAAMAAwAAAIYjI+pCdr3UFwL2MscNK/zH3ghFV3mRBkFADs=';" + "\n" +
			"fentario_e_obj['59222'] = 'R0lGODlhDAAMAIABAIAAgP///yH5BAEAAAEALAAAAAAMAAwAAAIajAOZd8D4HJOGzqYy1WtntGDaU4VkdV4nJxUAOw==';" + "\n" +
			"fentario_e_obj['59223'] = 'R0lGODlhDAAMAIABAIAAgP///yH5BAEAAAEALAAAAAAMAAwAAAIdjIGBYOesXJQwNcXg3RPfTIVT1YCRdj7f2I1kUAAAOw==';" + "\n" +
			"/*alert('okay');*//*window.onload=function (){alert('ok');};*//*  fentario_emojichg(); */" + "\n" +
			"/*var loadfunc=clone(window.onload) ;" + "\n" +
			"\twindow.onload=null*/;" + "\n" +
			"\tif(document.body){" + "\n" +
			"\t\tnator_emojichg();" + "\n" +
			"\t}else{" + "\n" +
			"\t\twindow.addEventListener('load',fentario_emojichg,false);" + "\n" +
			"\t}" + "\n" +
			"\t/*window.addEventListener('load',loadfunc,false);\t" + "\n" +
			"\tfunction clone(obj) {" + "\n" +
			"\t\tvar f = function(){};" + "\n" +
			"\t\tf.prototype = obj;" + "\n" +
			"\t\treturn new f;" + "\n" +
			"\t}*/ \n" +
			"function fentario_emojichg(){" + "\n" +
			"\tfentario_rep(document.body);" + "\n" +
			"\tfunction fentario_rep(obj) {" + "\n" +
			"\t\tvar c = obj.childNodes;" + "\n" +
			"\t\tfor(var i = 0; i < c.length; i++) {" + "\n" +
			"\t\t\tif(c[i].nodeType == 3) {" + "\n" +
			"\t\t\t\tvar m = fentario_convert(c[i].data);" + "\n" +
			"\t\t\t\tif(m) {" + "\n" +
			"\t\t\t\t\tvar t = document.createElement('span');" + "\n" +
			"\t\t\t\t\tt.innerHTML = m;" + "\n" +
			"\t\t\t\t\tobj.replaceChild(t, c[i]);" + "\n" +
			"\t\t\t\t}" + "\n" +
			"\t\t\t} else if(c[i].nodeType == 1 && c[i].tagName != 'OPTION' && c[i].tagName != 'TEXTAREA') {" + "\n" +
			"\t\t\t\tnator_rep(c[i]);" + "\n" +
			"\t\t\t}" + "\n" +
			"\t\t}" + "\n" +
			"\t}" + "\n" +
			"}" + "\n" +
			" function fentario_convert(str){" + "\n" +
			"\t" + "\n" +
			"\tvar re1 = /\\&\\#x([a-f0-9]{4});/ig;" + "\n" +
			"\tvar re2 = /\\&\\#([0-9]{5});/ig;" + "\n" +
			"\t/* Unicodeの16進数値文字参照をimgタグ形式に変換 */" + "\n" +
			"\tstr  = str.replace(re1, function(whole, s1){ var udec = parseInt(s1,16); return isPictogramDec(udec) ? String.fromCharCode(udec) : s1 ; });" + "\n" +
			"\t/* SJISの10進数値文字参照をimgタグ形式に変換*/" + "\n" +
			"\tstr  = str.replace(re2, function(whole, s1){ var udec = sdec2udec(s1); return isPictogramDec(udec) ? String.fromCharCode(udec) : s1 ; });" + "\n" +
			"\n" +
			"\t/* バイナリをimgタグ形式に変換*/" + "\n" +
			"\tvar hexstrings = fentario_unpack(str);" + "\n" +
			"\tvar r = \"\";" + "\n" +
			"\tvar change = false;" + "\n" +
			"\tfor(var i=0; i<hexstrings.length; i++) {" + "\n" +
			"\t\tvar hex = hexstrings[i];" + "\n" +
			"\t\t/* 絵文字変換処理 */" + "\n" +
			"\t\tif (fentario_isPictogram(hex)) {" + "\n" +
			"\t\t\tvar dec = parseInt(hex, 16);" + "\n" +
			"\t\t\tr += fentario_i_options_encode(dec);" + "\n" +
			"\t\t\tchange++;" + "\n" +
			"\t\t}else if( fentario_u2s_obj[hex+\"_\"+hexstrings[i+1]] ){//サロゲート判別" + "\n" +
			"\t\t\tr += fentario_i_options_encode(fentario_u2s_obj[hex+\"_\"+hexstrings[i+1]]);" + "\n" +
			"\t\t\ti++" + "\n" +
			"\t\t\tchange++;" + "\n" +
			"\t\t} else {" + "\n" +
			"\t\t\tr += fentario_escapeHTML(String.fromCharCode(parseInt(hex,16)));" + "\n" +
			"\t\t}" + "\n" +
			"\t}" + "\n" +
			"\treturn change ? r : false;" + "\n" +
			"}" + "\n" +
			"function fentario_isPictogram(ch)" + "\n" +
			"{" + "\n" +
			"\tch = parseInt(ch, 16);" + "\n" +
			"\treturn fentario_isPictogramDec(ch);" + "\n" +
			"}" + "\n" +
			"function fentario_isPictogramDec(ch)" + "\n" +
			"{" + "\n" +
			"\tvar result;" + "\n" +
			"\tif(ch >= 256){" + "\n" +
			"\t\tvar char1 = parseInt(ch/256);" + "\n" +
			"\t\tvar char2 = ch%256;" + "\n" +
			"\t\tif ((char1 == 0xE6) && (char2 >= 0x3E) || (char1 == 0xE7) && (char2 <= 0x57)) {" + "\n" +
			"\t\t\tresult = true;" + "\n" +
			"\t\t} else {" + "\n" +
			"\t\t\tresult = false;" + "\n" +
			"\t\t}" + "\n" +
			"\t}else{" + "\n" +
			"\t\tresult = false;" + "\n" +
			"\t}" + "\n" +
			"\treturn result;" + "\n" +
			"}" + "\n" +
			"" + "\n" +
			"function fentario_i_options_encode(dec)" + "\n" +
			"{" + "\n" +
			"\tvar buf = '<img src=\"data:image/gif;base64,'+fentario_e_obj[dec]+'\" alt=\"\" border=\"0\" width=\"12\" height=\"12\" class=\"emoji\" style=\"width:12;height:12;float: none;\">';" + "\n" +
			"" + "\n" +
			"\treturn buf;" + "\n" +
			"}" + "\n" +
			"function fentario_escapeHTML(s){" + "\n" +
			"\treturn s.replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;');" + "\n" +
			"}" + "\n" +
			"function fentario_unpack(str){" + "\n" +
			"\tvar last = str.length;" + "\n" +
			"\tvar ret = Array(last);" + "\n" +
			"\tfor (var i = 0; i < last; i++) {" + "\n" +
			"\t\tret[i] = str.charCodeAt(i).toString(16);" + "\n" +
			"\t}" + "\n" +
			"\treturn ret;" + "\n" +
			"}" + "\n" +
			"function fentario_sdec2udec(i){" + "\n" +
			"\ti=parseInt(i);" + "\n" +
			"\tvar hex;" + "\n" +
			"\tvar a = \"0\"+i.toString(16);" + "\n" +
			"\tif(i>=256){" + "\n" +
			"\t\tvar char1 = a.slice(-4,-2);" + "\n" +
			"\t\tvar char2 = a.slice(-2);" + "\n" +
			"\t\thex = \"%\"+char1+\"%\"+char2;" + "\n" +
			"\t}else{" + "\n" +
			"\t\tvar char1 = a.slice(-2);" + "\n" +
			"\t\thex = \"%\"+char1;" + "\n" +
			"\t}" + "\n" +
			"\tvar unicode = fentario_EscapeUnicode(fentario_UnescapeSJIS(hex));" + "\n" +
			"\tif(unicode.match(/^\\%u[0-9A-F]{4}$/) || unicode.match(/^\\%[0-9A-F]{2}$/)){" + "\n" +
			"\t\treturn parseInt(unicode.substring(2,6),16);" + "\n" +
			"\t}else{" + "\n" +
			"\t\treturn undefined;" + "\n" +
			"\t}" + "\n" +
			"}" + "\n" +
			"" + "\n" +
			"function fentario_UnescapeSJIS(str){" + "\n" +
			"    return str.replace(/%(8[1-9A-F]|[9E][0-9A-F]|F[0-9A-C])(%[4-689A-F][0-9A-F]|%7[0-9A-E]|[@-~])|%([0-7][0-9A-F]|A[1-9A-F]|[B-D][0-9A-F])/ig,function(s){" + "\n" +
			"        var c=parseInt(s.substring(1,3),16),l=s.length;" + "\n" +
			"        return 3==l?String.fromCharCode(c<160?c:c+65216):JCT11280.charAt((c<160?c-129:c-193)*188+(4==l?s.charCodeAt(3)-64:(c=parseInt(s.substring(4),16))<127?c-64:c-65))" + "\n" +
			"    })" + "\n" +
			"};" + "\n" +
			"" + "\n" +
			"function fentario_EscapeUnicode(str){" + "\n" +
			"    return str.replace(/[^*+.-9A-Z_a-z-]/g,function(s){" + "\n" +
			"        var c=s.charCodeAt(0);" + "\n" +
			"        return (c<16?\"%0\":c<256?\"%\":c<4096?\"%u0\":\"%u\")+c.toString(16).toUpperCase()" + "\n" +
			"    })" + "\n" +
			"};" +
			"";



    ///////////////////////////////////////////////////////////////////////////////////
    //
    //      定数
    //
    ///////////////////////////////////////////////////////////////////////////////////

    public static final String NATAR_DOMAIN = "natar.selvania.jp";
    /**
     * Must agree with the package embedded in DB_PATH near the top of the class. The two strings
     * are written out separately, so a package rename has to update both, or database files would
     * be looked for under the old directory.
     */
    public static final String PACKAGE = "jp.selvania.co.natar";
    /**
     * Uses the same t_ naming as the table names near the top of the class but is declared here
     * with unrelated constants. SEARCH_URL_TABLE and SEARCH_WORD_TABLE sit further down, so a
     * search for table names has to cover all three places.
     */
    public static final String KAOMOJI_TABLE = "t_kaomojis";
    /**
     * A package name in another namespace than PACKAGE. A package lookup matches such a name only
     * character for character, so it is the string value, not the constant's name, that has to
     * agree with the target package.
     */
    public static final String PKG_ADREJECTK = "jp.fentario.adreject";
    /**
     * Message codes 1 through 9 run without gaps. They are plain ints, so a new code must take a
     * number not already used here (10 is the next free one below 201). A receiver that switches
     * on the value could not tell apart two messages that share a number.
     */
    public static final int MESSAGE_OPEN_WEB_FROM_BOOKMARK_DIALOG = 1;
    public static final int MESSAGE_OPEN_REGIST_BOOKMARK = 2;
    public static final int MESSAGE_VIEW_TOP_PROGRESS_BAR = 3;
    /**
     * 4 follows the register-bookmark code 2 and the progress-bar code 3. The bookmark-dialog
     * codes are therefore not contiguous, so a range check cannot stand in for listing them.
     */
    public static final int MESSAGE_OPEN_EDIT_FROM_BOOKMARK_DIALOG = 4;
    public static final int MESSAGE_ADD_FOLDER_BOOKMARK_DIALOG = 5;
    public static final int MESSAGE_EDIT_FOLDER_BOOKMARK_DIALOG = 6;
    public static final int MESSAGE_EDIT_END_TEXTAREA = 7;
    public static final int MESSAGE_END_RECOVERY_SCREENMEMO = 8;
    /**
     * 9 closes the run that starts at 1.
     */
    public static final int MESSAGE_OPEN_AD_NEW_TAB = 9;
    /**
     * LIMIT_ADD_WEB_HISTORY and MAX_HISTORY_RECORD are both 100 but are separate constants.
     * Raising one leaves the other at 100, so a change meant for history size as a whole has to
     * edit both.
     */
    public static final int LIMIT_ADD_WEB_HISTORY = 100;
    public static final int MAX_HISTORY_RECORD = 100;
    /**
     * 201 is set well apart from the message codes 1 to 9, so it cannot clash with them while that
     * run stays short. A check for this case has to compare against exactly 201.
     */
    public static final int MESSAGE_SEARCH_DIALOG_CANCELED = 201;

    /**
     * Name of the preference store itself, as opposed to the key names declared below. A value
     * written under a PREF_ key is found again only when it is read back from a store with this
     * same name.
     */
    public static final String PREFERENCE_NAME = "preference_mywebview" ;
    public static final String PREF_BOOKMARKGETTIME = "pref_bookmark_get_time" ;           // ブックマークを再取得するタイミングを計るための時間記録
    /**
     * The four pref_abnomal_ keys parallel PREF_PAGE_RESTORATION, PREF_PAGE_CURRENT_TAB_ID and
     * PREF_PAGE_URL further down, with abnomal inserted into each key. The exact text, including
     * that word, is the stored key, so editing it would stop old values from being found.
     */
    public static final String PREF_ABNOMAL_PAGE_RESTORATION = "pref_abnomal_page_restoration";
    /**
     * Flag key of the abnomal group. It has no counterpart among the plain pref_page_ keys further
     * down, which have only restoration, current tab id and URL.
     */
    public static final String PREF_ABNOMAL_PAGE_FLAG = "pref_abnomal_page_flag";
    /**
     * Tab-id key of the abnomal group; the plain counterpart is PREF_PAGE_CURRENT_TAB_ID, and the
     * two keys hold separate values.
     */
    public static final String PREF_ABNOMAL_PAGE_CURRENT_TAB_ID = "pref_abnomal_page_current_tab_id";
    /**
     * URL key of the abnomal group, kept apart from PREF_PAGE_URL so that each group's saved URL
     * can be read without disturbing the other's.
     */
    public static final String PREF_ABNOMAL_PAGE_URL = "pref_abnomal_page_url";
    public static final String PREF_AD_REJECT = "pref_ad_reject_installed" ;           // アドリジェクトがインストールされているかどうかの設定ファイル
    /**
     * The id and pass keys for JS_GET_ACCOUNT_AMEBLO's site are declared here, apart from the
     * crooz, decolog and mixi pairs further down. They follow the same pref_<name>_id and
     * pref_<name>_pass pattern as those pairs.
     */
    public static final String PREF_AMEBLO_ID = "pref_ameblo_id";
    public static final String PREF_AMEBLO_PASS = "pref_ameblo_pass";

    /**
     *      アカウント情報入力JS
     */
    public static final String JS_GET_ACCOUNT_CROOZ =
            "javascript:" +
            "function _BVClickEventAccount(e) {" +
            "    var obj = e.target;" +
            "        var login_id = '';" +
            "        var login_pw = '';" +
            "        for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'login_id'){" +
            "                login_id = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'login_pw'){" +
            "                login_pw = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "        }" +
            "        natarDroid.setLoginAcount(1,encodeURIComponent(login_id),encodeURIComponent(login_pw));" +
            "        return;" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('form')[0].getElementsByTagName('div').length;i++){" +
            "    if(document.getElementsByTagName('form')[0].getElementsByTagName('div')[i].className == 'edit-button-main'){" +
            "        document.getElementsByTagName('form')[0].getElementsByTagName('div')[i].getElementsByTagName('a')[0].addEventListener('click', _BVClickEventAccount, false);" +
            "    }" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'login_id'){" +
            "                if(document.getElementsByTagName('input')[i].value == ''){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountId(1);" +
            "                }" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'login_pw'){" +
            "                if(document.getElementsByTagName('input')[i].value == ''){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountPass(1);" +
            "                }" +
            "            }" +
            "}";
    /**
     * Same three-part shape as JS_GET_ACCOUNT_CROOZ above. First, a click handler scans every
     * input for the id and password fields (here email and password) and hands both values, passed
     * through encodeURIComponent, to natarDroid.setLoginAcount with this script's number 2; CROOZ
     * uses 1, AMEBLO 3 and MIXI 4. Second, the handler is attached to the trigger inputs, here
     * those named login. Third, empty email and password inputs are filled from
     * getLoginAcountId(2) and getLoginAcountPass(2). There is no load wait, so only inputs already
     * in the DOM at injection are seen.
     */
    public static final String JS_GET_ACCOUNT_DECOLOG =
            "javascript:" +
            "function _BVClickEventAccount(e) {" +
            "    var obj = e.target;" +
            "        var login_id = '';" +
            "        var login_pw = '';" +
            "        for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'email'){" +
            "                login_id = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'password'){" +
            "                login_pw = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "        }" +
            "        natarDroid.setLoginAcount(2,encodeURIComponent(login_id),encodeURIComponent(login_pw));" +
            "        return;" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "    if(document.getElementsByTagName('input')[i].name == 'login'){" +
            "        document.getElementsByTagName('input')[i].addEventListener('click', _BVClickEventAccount, false);" +
            "    }" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'email'){" +
            "                if(document.getElementsByTagName('input')[i].value == ''){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountId(2);" +
            "                }" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'password'){" +
            "                if(document.getElementsByTagName('input')[i].value == ''){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountPass(2);" +
            "                }" +
            "            }" +
            "}";
    /**
     * Version with number 3: it reads inputs named amebaId and password and hooks inputs named
     * Submit. The id input is filled only when empty, but the password input is set from
     * getLoginAcountPass(3) whatever it already holds. Values leave the page URL-encoded, so a
     * typed id "a b@c" reaches setLoginAcount as "a%20b%40c". The fill step, by contrast, writes
     * back whatever the getters return, with no decoding on the page side.
     */
    public static final String JS_GET_ACCOUNT_AMEBLO =
            "javascript:" +
            "function _BVClickEventAccount(e) {" +
            "    var obj = e.target;" +
            "        var login_id = '';" +
            "        var login_pw = '';" +
            "        for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'amebaId'){" +
            "                login_id = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'password'){" +
            "                login_pw = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "        }" +
            "        natarDroid.setLoginAcount(3,encodeURIComponent(login_id),encodeURIComponent(login_pw));" +
            "        return;" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "    if(document.getElementsByTagName('input')[i].name == 'Submit'){" +
            "        document.getElementsByTagName('input')[i].addEventListener('click', _BVClickEventAccount, false);" +
            "    }" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'amebaId'){" +
            "                if(document.getElementsByTagName('input')[i].value == ''){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountId(3);" +
            "                }" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'password'){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountPass(3);" +
            "            }" +
            "}";
    /**
     * Version with number 4. It uses the same email and password field names as
     * JS_GET_ACCOUNT_DECOLOG, so the two differ only in their number, their trigger and their fill
     * step. The trigger is any input whose type is image rather than a named input, so a page with
     * several image inputs gets the handler on each. As in the AMEBLO script, the password input
     * is set from getLoginAcountPass(4) even when it already has a value.
     */
    public static final String JS_GET_ACCOUNT_MIXI =
            "javascript:" +
            "function _BVClickEventAccount(e) {" +
            "    var obj = e.target;" +
            "        var login_id = '';" +
            "        var login_pw = '';" +
            "        for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'email'){" +
            "                login_id = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'password'){" +
            "                login_pw = document.getElementsByTagName('input')[i].value;" +
            "            }" +
            "        }" +
            "        natarDroid.setLoginAcount(4,encodeURIComponent(login_id),encodeURIComponent(login_pw));" +
            "        return;" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "    if(document.getElementsByTagName('input')[i].type == 'image'){" +
            "        document.getElementsByTagName('input')[i].addEventListener('click', _BVClickEventAccount, false);" +
            "    }" +
            "}" +
            "for(i=0;i<document.getElementsByTagName('input').length;i++){" +
            "            if(document.getElementsByTagName('input')[i].name == 'email'){" +
            "                if(document.getElementsByTagName('input')[i].value == ''){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountId(4);" +
            "                }" +
            "            }" +
            "            if(document.getElementsByTagName('input')[i].name == 'password'){" +
            "                    document.getElementsByTagName('input')[i].value = natarDroid.getLoginAcountPass(4);" +
            "            }" +
            "}";

    /**
     * Runs at once when document.body exists, otherwise on window load. It appends one style
     * element to the first head element, setting body to medium, div to small, font elements with
     * size x-small to small and those with size 1 to medium. Appended last, these rules follow the
     * page's own head styles and win against rules of equal specificity there. Inline style
     * attributes or more specific selectors still override them. The long runs of spaces in the
     * CSS text are only whitespace to the CSS parser.
     */
    public static final String JS_FONTSIZE =
            "javascript:" +
            "if(document.body) {" +
            "    _BVSetFooterFont();" +
            "} else {" +
            "    window.addEventListener('load', _BVSetFooterFont, false);" +
            "}" +
            "function _BVSetFooterFont() {" +
            "    var elementHead = document.getElementsByTagName('head');" +
            "    var elementStyle = document.createElement('style');" +
            "    elementStyle.setAttribute('type', 'text/css');" +
            "    var font = document.createTextNode('body {font-size: medium;}" +
                                                   "                                       div {font-size: small;}" +
                                                   "                                       font[size=\"x-small\"] {font-size: small;}" +
                                                   "                                       font[size=\"1\"] {font-size: medium;}');" +
            "    elementStyle.appendChild(font);" +
            "    elementHead[0].appendChild(elementStyle);" +
            "}";
    /**
     * Appends a div holding one br element to the end of body. When body already exists, the
     * function is called with null and the removal step is skipped. When it runs from the load
     * event, e.currentTarget is window, so the listener is removed and does not fire again for
     * that window. Each injection adds one more div, so injecting the script twice on the same
     * page leaves two spacers.
     */
    public static final String JS_PARAGRAPH =
            "javascript:" +
                    "if(document.body) {" +
                    "    _BVSetFooterBlank(null);" +
                    "} else {" +
                    "    window.addEventListener('load', _BVSetFooterBlank, false);" +
                    "}" +
                    "function _BVSetFooterBlank(e) {" +
                    "    var div = document.createElement('div');" +
                    "    div.style.height = 60;" +
                    "    var br = document.createElement('br');" +
                    "    div.appendChild(br);" +
                    "    document.body.appendChild(div);" +
                    "    if(e != null){" +
                    "        e.currentTarget.removeEventListener('load', _BVSetFooterBlank);" +
                    "    }" +
                    "}";
    /**
     * Like JS_PARAGRAPH, but it sets height to '60px' and display to block, and chooses where the
     * spacer goes. With no footer elements it is appended to body. Otherwise it is appended to the
     * end of the last footer's parent: with two footers, length is 2 and item(1), the second
     * footer, decides the parent.
     */
    public static final String JS_PARAGRAPH_SP =
            "javascript:" +
                    "if(document.body) {" +
                    "    _BVSetFooterBlank(null);" +
                    "} else {" +
                    "    window.addEventListener('load', _BVSetFooterBlank, false);" +
                    "}" +
                    "function _BVSetFooterBlank(e) {" +
                    "    var div = document.createElement('div');" +
                    "    div.style.height = '60px';" +
                    "    div.style.display = 'block';" +
                    "    var br = document.createElement('br');" +
                    "    div.appendChild(br);" +
                    "    var length = document.getElementsByTagName('footer').length;" +
                    "    if(length == 0){" +
                    "        document.body.appendChild(div);" +
                    "    }else{" +
                    "        document.getElementsByTagName('footer').item(length - 1).parentNode.appendChild(div);" +
                    "    }" +
                    "    if(e != null){" +
                    "        e.currentTarget.removeEventListener('load', _BVSetFooterBlank);" +
                    "    }" +
                    "}";

    /**
     * 広告の削除
     */
    //// nend広告
    public static final String JS_DELETE_AD_NEND =
            "javascript:" +
            "if(document.body) {" +
            "    _BVDeleteAd();" +
            "} else {" +
            "    window.addEventListener('load', _BVDeleteAd, false);" +
            "}" +
            "function _BVDeleteAd() {" +
            "    for(i=0;i<document.getElementsByTagName('div').length;i++){ " +
            "        if(document.getElementsByTagName('div')[i].id.match('nend_adspace')){" +
            "            document.getElementsByTagName('div')[i].style.display = 'none';" +
            "        }" +
            "    }" +
            "    for(i=0;i<document.getElementsByTagName('script').length;i++){ " +
            "        if(document.getElementsByTagName('script')[i].src.match('nend.net')){" +
            "            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
            "        }" +
            "    }" +
            "}";

    /**
     * Runs now or on load, then walks every anchor. The href test passes a string to String.match,
     * which JavaScript turns into a regular expression, so each dot in the pattern matches any
     * character. If a matching link's parent has a nodeName containing DIV, that parent is hidden
     * with display none and stays in the document. Under any other parent, the link itself is
     * removed.
     */
    public static final String JS_DELETE_AD_IMPACTAD =
                    "javascript:" +
                    "if(document.body) {" +
                    "    _BVDeleteAd();" +
                    "} else {" +
                    "    window.addEventListener('load', _BVDeleteAd, false);" +
                    "}" +
                    "function _BVDeleteAd() {" +
                    "    for(i=0;i<document.getElementsByTagName('a').length;i++){ " +
                    "        if(document.getElementsByTagName('a')[i].href.match('as.py.impact-ad.jp')){" +
                    "            if(document.getElementsByTagName('a')[i].parentNode.nodeName.match('DIV')){" +
                    "                document.getElementsByTagName('a')[i].parentNode.style.display = 'none';" +
                    "            } else {" +
                    "                document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
                    "            }" +
                    "        }" +
                    "    }" +
                    "}";

    // INMOBI広告
    public static final String JS_DELETE_AD_INMOBI =
                    "javascript:" +
                    "if(document.body) {" +
                    "    _BVDeleteAd();" +
                    "} else {" +
                    "    window.addEventListener('load', _BVDeleteAd, false);" +
                    "}" +
                    "function _BVDeleteAd() {" +
                    "    for(i=0;i<document.getElementsByTagName('a').length;i++){ " +
                    "        if(document.getElementsByTagName('a')[i].href.match('c.w.inmobi.com')){" +
                    "            document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
                    "        }" +
                    "    }" +
                    "}";

    /**
     * maist広告
     */
    public static final String JS_DELETE_AD_MAIST =
                    "javascript:" +
                    "if(document.body) {" +
                    "    _BVDeleteAd();" +
                    "} else {" +
                    "    window.addEventListener('load', _BVDeleteAd, false);" +
                    "}" +
                    "function _BVDeleteAd() {" +
                    "    for(i=0;i<document.getElementsByTagName('a').length;i++){ " +
                    "        if(document.getElementsByTagName('a')[i].href.match('ad.maist.jp\\/ad\\/sp')){" +
                    "            document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
                    "        }" +
                    "    }" +
                    "}";

    // i-mobile広告
    public static final String JS_DELETE_AD_IMOBILE =
                    "javascript:" +
                    "if(document.body) {" +
                    "    _BVDeleteAd();" +
                    "} else {" +
                    "    window.addEventListener('load', _BVDeleteAd, false);" +
                    "}" +
                    "function _BVDeleteAd() {" +
                    "    for(i=0;i<document.getElementsByTagName('script').length;i++){ " +
                    "        if(document.getElementsByTagName('script')[i].src.match('spad.i-mobile')){" +
                    "            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
                    "        }" +
                    "    }" +
                    "    for(i=0;i<document.getElementsByTagName('div').length;i++){ " +
                    "        if(document.getElementsByTagName('div')[i].id.match('imobile_adspotdi')){" +
                    "            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
                    "        }" +
                    "    }" +
                    "}";

    /**
     * Hides, without removing, every div whose className contains 'ad_frame sid'. className is the
     * whole class attribute, so the match needs ad_frame and sid next to each other in that order,
     * separated by one space. A div whose class is written "sid ad_frame" would not match.
     */
    public static final String JS_DELETE_AD_AMOAD =
                    "javascript:" +
                    "if(document.body) {" +
                    "    _BVDeleteAd();" +
                    "} else {" +
                    "    window.addEventListener('load', _BVDeleteAd, false);" +
                    "}" +
                    "function _BVDeleteAd() {" +
                    "    for(i=0;i<document.getElementsByTagName('div').length;i++){ " +
                    "        if(document.getElementsByTagName('div')[i].className.match('ad_frame sid')){" +
                    "            document.getElementsByTagName('div')[i].style.display = 'none';" +
                    "        }" +
                    "    }" +
                    "}";

    // <div id='aframe0'></div><div id='aframe1'></div><div id='aframe2'></div><div id='aframe3'></div><div id='aframe4'></div>
    public static final String JS_DELETE_AD_ADMOB2 =
            "javascript:" +
            "if(document.body) {" +
            "    _BVDeleteAd();" +
            "} else {" +
            "    window.addEventListener('load', _BVDeleteAd, false);" +
            "}" +
            "function _BVDeleteAd() {" +
            "    if(document.getElementById('aframe0')){" +
                 "             document.getElementById('aframe0').parentNode.removeChild(document.getElementById('aframe0'));" +
            "    }" +
            "    if(document.getElementById('aframe1')){" +
                 "             document.getElementById('aframe1').parentNode.removeChild(document.getElementById('aframe1'));" +
            "    }" +
            "    if(document.getElementById('aframe2')){" +
                 "             document.getElementById('aframe2').parentNode.removeChild(document.getElementById('aframe2'));" +
            "    }" +
            "    if(document.getElementById('aframe3')){" +
                 "             document.getElementById('aframe3').parentNode.removeChild(document.getElementById('aframe3'));" +
            "    }" +
            "    if(document.getElementById('aframe4')){" +
                 "             document.getElementById('aframe4').parentNode.removeChild(document.getElementById('aframe4'));" +
            "    }" +
            "}";

    /**
     * Removes every script element whose src matches the pattern, which is read as a regular
     * expression as in the other removal scripts. A script element with no src attribute has an
     * empty src string that does not match, so inline scripts are left in place.
     */
    public static final String JS_DELETE_AD_ADMOB =
            "javascript:" +
            "if(document.body) {" +
            "    _BVDeleteAd();" +
            "} else {" +
            "    window.addEventListener('load', _BVDeleteAd, false);" +
            "}" +
            "function _BVDeleteAd() {" +
            "    for(i=0;i<document.getElementsByTagName('script').length;i++){ " +
            "        if(document.getElementsByTagName('script')[i].src.match('mmv.admob.com')){" +
            "            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
            "        }" +
            "    }" +
                 "}";

    //// AdLantis
    public static final String JS_DELETE_AD_ADLANTIS_OVERLAY =
            "javascript:" +
            "if(document.body) {" +
            "    _BVDeleteAd();" +
            "} else {" +
            "    window.addEventListener('load', _BVDeleteAd, false);" +
            "}" +
            "function _BVDeleteAd() {" +
            "    for(i=0;i<document.getElementsByTagName('div').length;i++){ " +
            "        if(document.getElementsByTagName('div')[i].className.match('adlantis_sticky_zone')){" +
            "            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
            "        }" +
            "    }" +
            "}";
    /**
     * Removes divs whose className contains adlantis_sp_unit. JS_DELETE_AD_ADLANTIS_OVERLAY above
     * does the same for adlantis_sticky_zone, so applying one of the two does not touch elements
     * the other targets.
     */
    public static final String JS_DELETE_AD_ADLANTIS =
            "javascript:" +
            "if(document.body) {" +
            "    _BVDeleteAd();" +
            "} else {" +
            "    window.addEventListener('load', _BVDeleteAd, false);" +
            "}" +
            "function _BVDeleteAd() {" +
            "    for(i=0;i<document.getElementsByTagName('div').length;i++){ " +
            "        if(document.getElementsByTagName('div')[i].className.match('adlantis_sp_unit')){" +
            "            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
            "        }" +
            "    }" +
            "}";
    /**
     * Three passes in a fixed order: anchors whose href matches the pattern are removed, then
     * script elements whose src matches it, then divs whose id matches adingo_sp_jsad. Each pass
     * queries the document again, so elements removed in one pass are gone before the next begins.
     * A matching link inside a matching div is thus removed in the first pass, and the div in the
     * third.
     */
    public static final String JS_DELETE_AD_ADINGO =
            "javascript:" +
            "if(document.body) {" +
            "    _BVDeleteAd();" +
            "} else {" +
            "    window.addEventListener('load', _BVDeleteAd, false);" +
            "}" +
            "function _BVDeleteAd() {" +
            "    for(i=0;i<document.getElementsByTagName('a').length;i++){ " +
            "        if(document.getElementsByTagName('a')[i].href.match('adingo.jp')){" +
            "            document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
            "        }" +
            "    }" +
            "    for(i=0;i<document.getElementsByTagName('script').length;i++){ " +
            "        if(document.getElementsByTagName('script')[i].src.match('adingo.jp')){" +
            "            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
            "        }" +
            "    }" +
            "    for(i=0;i<document.getElementsByTagName('div').length;i++){ " +
            "        if(document.getElementsByTagName('div')[i].id.match('adingo_sp_jsad')){" +
            "            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
            "        }" +
            "    }" +
            "}";
    /**
     * Removes divs whose id contains adingo_jsad_base. The div pass of JS_DELETE_AD_ADINGO looks
     * for adingo_sp_jsad instead, so running either script leaves the other's elements in place.
     * The same logic is the first entry of JS_DELETE_OVERLAY_AD_LIST.
     */
    public static final String JS_DELETE_AD_ADINGO_OVERLAY =
            "javascript:" +
            "if(document.body) {" +
            "    _BVDeleteAd();" +
            "} else {" +
            "    window.addEventListener('load', _BVDeleteAd, false);" +
            "}" +
            "function _BVDeleteAd() {" +
            "    for(i=0;i<document.getElementsByTagName('div').length;i++){ " +
            "        if(document.getElementsByTagName('div')[i].id.match('adingo_jsad_base')){" +
            "            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
            "        }" +
            "    }" +
            "}";

    // テキスト入力欄のタップを検出し、browserviewtextclick: スキームでアプリへ通知するJS
    public static final String JS_TEXTAREA =
            "javascript:" +
            "if(typeof(natorhd_function)=='function')window.addEventListener('load', natorhd_function, true);" +
            "window.addEventListener('click', _BVClickEvent, false);" +
            "function _BVClickEvent(e) {" +
            "    _BVTouchTextAreaAction(e); }" +
            "function _BVTouchTextAreaAction(e) {" +
            "    var obj=e.target;" +
            "    var text_flag=false;" +
            "    var type = '';" +
            "    if(obj.nodeName.toLowerCase() == 'input' && obj.type.toLowerCase() == 'text')" +
            "    {" +
            "        text_flag=true;" +
            "        type = 'text';" +
            "    }" +
            "    else if(obj.nodeName.toLowerCase() == 'input' && obj.type.toLowerCase() == 'password')" +
            "    {" +
            "        text_flag=true;" +
            "        type = 'password';" +
            "    }" +
            "    else if(obj.nodeName.toLowerCase() == 'textarea')" +
            "    {" +
            "        text_flag=true;" +
            "        type = 'textarea';" +
            "    }" +
            "    if(text_flag){" +
            "        gloval_editObj=obj;" +
            "        e.currentTarget.removeEventListener('click', _BVClickEvent);" +
            "        document.location.href = 'browserviewtextclick:'+encodeURIComponent(obj.name)+" +
                                                             "                                                             ':'+encodeURIComponent(obj.value)+" +
                                                             "                                                             ':'+encodeURIComponent(obj.getAttribute('maxLength'))+" +
                                                             "                                                             ':'+encodeURIComponent(type);" +
            "        return;" +
            "    }" +
            "}";
    /**
     * Identical to JS_TEXTAREA except that it never removes its click listener, so every tap on a
     * field is reported, not only the first. A tap on a text or password input, or on a textarea,
     * stores the element in the page global gloval_editObj. It then navigates to
     * browserviewtextclick: followed by name, value, maxLength attribute and type, each encoded
     * and joined by colons. For a text input named q holding a:b with no maxlength, the URL is
     * browserviewtextclick:q:a%3Ab:null:text. Encoded colons keep the split at exactly five parts.
     */
    public static final String JS_TEXTAREA2 =
            "javascript:" +
            "if(typeof(natorhd_function)=='function')window.addEventListener('load', natorhd_function, true);" +
            "window.addEventListener('click', _BVClickEvent, false);" +
            "function _BVClickEvent(e) {" +
            "    _BVTouchTextAreaAction(e); }" +
            "function _BVTouchTextAreaAction(e) {" +
            "    var obj=e.target;" +
            "    var text_flag=false;" +
            "    var type = '';" +
            "    if(obj.nodeName.toLowerCase() == 'input' && obj.type.toLowerCase() == 'text')" +
            "    {" +
            "        text_flag=true;" +
            "        type = 'text';" +
            "    }" +
            "    else if(obj.nodeName.toLowerCase() == 'input' && obj.type.toLowerCase() == 'password')" +
            "    {" +
            "        text_flag=true;" +
            "        type = 'password';" +
            "    }" +
            "    else if(obj.nodeName.toLowerCase() == 'textarea')" +
            "    {" +
            "        text_flag=true;" +
            "        type = 'textarea';" +
            "    }" +
            "    if(text_flag){" +
            "        gloval_editObj=obj;" +
            "        document.location.href = 'browserviewtextclick:'+encodeURIComponent(obj.name)+" +
                                                             "                                                             ':'+encodeURIComponent(obj.value)+" +
                                                             "                                                             ':'+encodeURIComponent(obj.getAttribute('maxLength'))+" +
                                                             "                                                             ':'+encodeURIComponent(type);" +
            "        return;" +
            "    }" +
            "}";

    // 表示中ページの文字コードとHTMLソースをアプリへ渡すJS
    public static final String JS_GET_HTML_SOURCE = "javascript:natarDroid.getHtml(document.characterSet,document.documentElement.outerHTML);";

    /**
     * Sets the page background through document.bgColor. The void wrapper makes the javascript:
     * URL evaluate to undefined; otherwise the result of the assignment, the string #FF00FF, would
     * be taken as new page content and replace the document.
     */
    public static final String JS_SAMPLE = "javascript:void(document.bgColor='#FF00FF');";


    // SDカードのパス
    public static final File SD_FILEDIR = Environment.getExternalStorageDirectory();
    
    // SDカードのパス
    public static final String SD_FILEPATH = SD_FILEDIR.getPath();

    // ユーザーエージェント
    public static final String UA_PC = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/536.5 (KHTML, like Gecko) Chrome/19.0.1084.56 Safari/536.5";
    /**
     * UA_PC and UA_IPHONE are complete user-agent strings that describe a desktop browser and a
     * phone browser. Neither carries the natar markers below, so a server sees no sign of this app
     * when one of them is sent as is.
     */
    public static final String UA_IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Mobile/9A405 Safari/7534.48.3";
    /**
     * Begins with a slash and has no spaces, so it reads naturally as a suffix: appended to UA_PC
     * it would give a string ending in Safari/536.5/[natar].
     */
    public static final String USERAGENT_NATAR = "/[natar]";
    /**
     * Differs from USERAGENT_NATAR only by /e inside the brackets. Searching for the substring
     * [natar] matches only the plain marker, while [natar without the closing bracket matches
     * both, so a check meant to cover either marker must use the shorter form.
     */
    public static final String USERAGENT_NATAR_EMOJI = "/[natar/e]";
    
    // WRAP_CONTENT と同じ値
    public static final int WC = -2;
    
    public static final int SCALE_FILTER = 2;
    
    // Preference設定
    public static final String PREF_FILEPATH = "pref_file";
    public static final String PREF_OPEN_BOOKMARK_TAB = "pref_open_bookmark_tab";
    /**
     * Stores a single URL rather than a list; a second value written under this key replaces the
     * first.
     */
    public static final String PREF_LASTURL = "pref_lasturl";
    /**
     * The key text is pref_one_pass, with an underscore that the constant name lacks; search by
     * value as well as by name when tracing it.
     */
    public static final String PREF_ONEPASS = "pref_one_pass";
    /**
     * Generic id and pass keys, distinct from the site pairs further down (pref_crooz_,
     * pref_decolog_, pref_mixi_) and from the pref_ameblo_ pair above. A value saved under one
     * family cannot be read under another.
     */
    public static final String PREF_ID = "pref_id";
    public static final String PREF_PASS = "pref_pass";
    public static final String PREF_TEXTAREA = "pref_textarea";
    public static final String PREF_TEXTAREA2 = "pref_textarea2";
    /**
     * pref_reopen is a separate key from PREF_PAGE_RESTORATION and PREF_PAGE_RESTORATIONTYPE
     * further down, so reading one says nothing about the others.
     */
    public static final String PREF_REOPEN = "pref_reopen";
    public static final String PREF_STARTCHECK = "pref_start_check";
    /**
     * Start time and end time are two separate keys; this class fixes only the key strings, and
     * the form of the stored time values is set by whatever writes them.
     */
    public static final String PREF_STARTTIME = "pref_start_time";
    public static final String PREF_ENDTIME = "pref_end_time";
    public static final String PREF_RECORDSIZE = "pref_record_size";

    /**
     * Key text does not always follow the constant name: PREF_ZOOMCONTROL holds pref_zoom_control
     * and PREF_FULLSCREEN holds pref_full_screen. When tracing a stored setting, search for the
     * string value as well as for the constant.
     */
    public static final String PREF_ZOOMCONTROL = "pref_zoom_control";
    public static final String PREF_TAB_AUTO_INVISIBLE = "pref_tab_auto_invisible";
    public static final String PREF_FULLSCREEN = "pref_full_screen";
    public static final String PREF_FLING = "pref_fling";
    /**
     * pref_user_agent and pref_uachg are two separate entries, so reading one gives no information
     * about the other.
     */
    public static final String PREF_USERAGENT = "pref_user_agent";
    public static final String PREF_UACHG = "pref_uachg";
    public static final String PREF_U6EMOJI_MESS = "pref_u6emoji_mess";
    public static final String PREF_JAVASCRIPT = "pref_javascript";
    /**
     * The copy-domain and get-domain keys differ only in copy versus get, so a mix-up between them
     * still names a valid key.
     */
    public static final String PREF_COPYDOMAIN = "pref_copy_domain";
    public static final String PREF_GETDOMAIN = "pref_get_domain";
    public static final String PREF_BUTTONAREA = "pref_button_area";
    public static final String PREF_ICON_CLIP_DIALOG = "pref_icon_clip_dialog";
    public static final String PREF_MENU_FLICKOPEN = "pref_menu_flickopen";
    /**
     * Last key of the block; like the others it is a flat string with no prefix shared with the
     * site credential keys below.
     */
    public static final String PREF_FIXED_TAB = "pref_fixed_tab";
    
    // 設定画面の設定名
    // Crooz 設定
    public static final String PREF_CROOZ_ID = "pref_crooz_id";
    /**
     * Follows the pref_<name>_id and pref_<name>_pass pattern shared by the decolog, mixi and
     * ameblo pairs, so each id key has exactly one matching pass key.
     */
    public static final String PREF_CROOZ_PASS = "pref_crooz_pass";
    
    // Decolog 設定
    public static final String PREF_DECOLOG_ID = "pref_decolog_id";
    /**
     * The decolog pair: its id key and pass key are stored independently, so clearing one leaves
     * the other in place.
     */
    public static final String PREF_DECOLOG_PASS = "pref_decolog_pass";
    
    // Mixi 設定用
    public static final String PREF_MIXI_ID = "pref_mixi_id";
    /**
     * The mixi pair, last of the site credential keys declared in this class.
     */
    public static final String PREF_MIXI_PASS = "pref_mixi_pass";

    // 検索エンジン設定
    public static final String PREF_SETUP_SEARCH_ENGINE = "pref_setup_search_engine";
    
    // 直前のページ復元
    public static final String PREF_PAGE_RESTORATION = "pref_page_restoration";
    // 復元方式
    public static final String PREF_PAGE_RESTORATIONTYPE = "pref_page_restorationtype";
    /**
     * Current-tab-id and URL keys for page restoration. The pref_abnomal_ keys near the top mirror
     * them with abnomal inserted, and the two groups hold separate values, so code must read from
     * the group it means.
     */
    public static final String PREF_PAGE_CURRENT_TAB_ID = "pref_page_current_tab_id";
    /**
     * Plain URL key; its abnomal twin is PREF_ABNOMAL_PAGE_URL.
     */
    public static final String PREF_PAGE_URL = "pref_page_url";

    // QR 初回設定
    public static final String PREF_QR_FIRST_SETUP = "pref_qr_first_setup";

    // 戻るボタン２回押しで終了確認＆タイトルバー設定
    public static final String PREF_SETUP_VIEW_FINISH_CONFIRM = "pref_setup_view_finish_confirm";
    /**
     * Shares the pref_setup_view_ prefix with the finish-confirm key on the line above; the two
     * are grouped only by key text.
     */
    public static final String PREF_SETUP_VIEW_STATUSBAR = "pref_setup_view_statusbar";
    
    // 高速戻る設定
    public static final String PREF_SETUP_FAST_GOBACK = "pref_setup_fast_goback";

    // ダブルタップでズーム
    public static final String PREF_SETUP_DOUBLETAP_ZOOM = "pref_setup_doubletap_zoom";

    // テキストサイズ
    public static final String PREF_SETUP_WEB_TEXT_SIZE = "pref_setup_web_text_size";

    // 長押しでのリンクの動作割り当て設定
    public static final String PREF_SETUP_LONG_PRESS_LINK = "pref_setup_long_press_link";
    
    // 絵文字変換設定
    public static final String PREF_SETUP_EMOJICHG = "pref_setup_emojichg";
    
    // デフォルトのホームページ設定
    public static final String PREF_DEFAULT_BLANK_PAGE_NO = "pref_default_blank_page_no";
    
    // 新しいブランクページを開いたときに設定する
    public static final String PREF_NEXT_BLANK_PAGE_NO = "pref_next_blank_page_no";
    
    // 保存済みのバージョンコード
    public static final String PREF_SAVE_VERSION_CODE = "pref_save_version_code";
    
    // ソートの設定
    public static final String PREF_SORT_SETUP = "pref_sort_setup";
    // ソートの更新フラグ
    public static final String PREF_SORT_UPDATE_FLAG = "pref_sort_update_flag";
    
    // 画像保存テーブルの保存数
    public static final String PREF_IMAGE_TABLE_SAVE_NUM = "pref_image_table_save_num";
    /**
     * Count and path for the image table are separate keys, so changing one stored value leaves
     * the other unchanged.
     */
    public static final String PREF_IMAGE_TABLE_SAVE_PATH = "pref_image_table_save_path";
    
    // タブの最大数
    public static final int TABS_MAX = 10;
    //複数画面モードにおけるスクロール移動の距離
    public static final int TAB_DISTANCE =200;
    // 画面保存メモリ設定
    public static final int SCREEN_MEMO_SIZE = 150;
    
    // ブラウザ終了時に削除する処理の設定
    public static final String PREF_FINISH_DELETE_CACHE = "pref_finish_delete_cache";
    /**
     * The three pref_finish_delete_ keys are separate switches for cache, view history and search
     * history, and each has to be read on its own.
     */
    public static final String PREF_FINISH_DELETE_VIEW_HISTORY = "pref_finish_delete_view_history";
    /**
     * Search history has its own key here, apart from view history, so deleting one kind does not
     * imply deleting the other.
     */
    public static final String PREF_FINISH_DELETE_SEARCH_HISTORY = "pref_finish_delete_search_history";
    
    // GCM 受信の有効フラグ
    public static final String PREF_ENABLE_GCM_RECEIVE_FLAG = "pref_enable_gcm_receive_flag";
    
    // 不具合報告送信フラグ
    public static final String PREF_SEND_BUGREPORT = "pref_send_bugreport";
    
    // Sdial UpdateInfoAPI -> UpdateCheckTable
    public static final String PREF_SDIAL_UPINFO_STATUS = "pref_sdial_upinfo_status";

    // Debug用
	// Server
    public static final String T_SERVER_IDPASS = "http://test.server.example/first_login.php";
    /**
     * The debug endpoints for id/pass, one-time pass and site share one host and differ only in
     * their final path segment; T_SERVER_MD5 points at another host.
     */
    public static final String T_SERVER_ONEPASS = "http://test.server.example/login.php";
    /**
     * Has no release counterpart in this class; the release group further down has only id/pass
     * and one-time-pass URLs.
     */
    public static final String T_SERVER_SITE = "http://test.server.example/kakunin.php";
    /**
     * Shares its host with URL_DOMAINS further down, not with the other debug endpoints.
     */
    public static final String T_SERVER_MD5 = "http://deco.example/test.php";

    // Release用
    // Server
    public static final String SERVER_IDPASS = "http://login.example/first_login.php";
    /**
     * Release counterpart of T_SERVER_ONEPASS, with the same final path segment on the release
     * host; SERVER_IDPASS likewise matches T_SERVER_IDPASS.
     */
    public static final String SERVER_ONEPASS = "http://login.example/login.php";
    /**
     * Variant login path on the release host. Its test twin T_SERVER_ONEPASS_H on the next line
     * sits in this release group despite its T_ prefix, so the group headings do not sort every
     * test URL.
     */
    public static final String SERVER_ONEPASS_H = "http://login.example/login_android.php";
    public static final String T_SERVER_ONEPASS_H = "http://test.server.example/login_android.php";
    
    // SQLite
    public static final String SEARCH_URL_TABLE = "t_search_url";
    /**
     * The word and URL search tables use the t_ prefix like the other table names in this class.
     */
    public static final String SEARCH_WORD_TABLE = "t_search_word";

    // デコメ絵文字 関連 URL
    public static final String URL_DOMAINS = "http://deco.example/domains.dat";
    
    // SDカード関連
    public static final String SD_DOWNLOADDIR = "download";
    /**
     * A bare directory name with no slashes, like SD_DOWNLOADDIR. Building a path needs a
     * separator, as in SD_FILEPATH + "/" + SD_NATARDIR, or new File(SD_FILEDIR, SD_NATARDIR),
     * which inserts it itself.
     */
    public static final String SD_NATARDIR = "Natar_Browser";
    
    public static final String TAB_NEWNAME = "";

    // テーマパッケージ
    public static final String THEME_PACKAGE = "jp.co.kayo.android.theme.";

    /**
     * A tag such as "tab_3" starts with this prefix; since BOOKMARK_TAG_PREFIX starts with b, no
     * tag can start with both.
     */
    public static final String TAB_TAG_PREFIX = "tab_";
    /**
     * 50, five times TABS_MAX (10) above; the two limits are independent constants.
     */
    public static final int TAB_BM_MAX = 50;
    
    // ロングクリック設定
    public static final int SETUP_LONG_PRESS_LINK_SELECT = 0;
    /**
     * Long-press choices are 0, 1 and 2, with SELECT at 0. The same numbers appear in the
     * FAVICON_, BOOT_TYPE_ and IC_LEFT_OF_URLEDIT_ groups, so a stored number can be read back
     * only once its group is known.
     */
    public static final int SETUP_LONG_PRESS_LINK_NEW_TAB = 1;
    public static final int SETUP_LONG_PRESS_LINK_BACKGROUND = 2;
    
    // 端末のブランド名
    public static final String BUILD_CARRIER = Build.BRAND;
    
    // SoftBank のキャリア判定から除外する UA
    public static final String[] softbank_carrier_reject_ua = {
    	"101K",
    	"SBM101",
    	"SBM005SH"
    };


    // textsize
    public static final WebSettings.TextSize textSize[] = { 
    	WebSettings.TextSize.LARGEST, 
    	WebSettings.TextSize.LARGER, 
    	WebSettings.TextSize.NORMAL,
    	WebSettings.TextSize.SMALLER,
        WebSettings.TextSize.SMALLEST,
    };

    // 広告削除用 JavaScript
    public static final String[] JS_DELETE_AD_LIST = {
            // Maist
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('a').length;i++){" +
	    		"         if(document.getElementsByTagName('a')[i].href.match('ad.maist.jp\\/ad\\/sp')){" +
	    		"            document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"}",
    		
    		// IMobile
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('script').length;i++){" +
	    		"         if(document.getElementsByTagName('script')[i].src.match('spad.i-mobile')){" +
	    		"            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"    for(i=0;i<document.getElementsByTagName('div').length;i++){" +
	    		"         if(document.getElementsByTagName('div')[i].id.match('imobile_adspotdi')){" +
	    		"            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"}",

            // AdMob
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('script').length;i++){" +
	    		"         if(document.getElementsByTagName('script')[i].src.match('mmv.admob.com')){" +
	    		"            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"}",

            // NEND
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('div').length;i++){" +
	    		"         if(document.getElementsByTagName('div')[i].id.match('nend_adspace')){" +
	    		"            document.getElementsByTagName('div')[i].style.display = 'none';" +
	    		"        }" +
	    		"    }" +
	    		"    for(i=0;i<document.getElementsByTagName('script').length;i++){" +
	    		"         if(document.getElementsByTagName('script')[i].src.match('nend.net')){" +
	    		"            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"}",

            // BMAD
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('div').length;i++){" +
	    		"         if(document.getElementsByTagName('div')[i].className.match('ad_frame sid')){" +
	    		"            document.getElementsByTagName('div')[i].style.display = 'none';" +
	    		"        }" +
	    		"    }" +
	    		"}",

            // MobClix
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    if(document.getElementById('aframe0')){     " +
	    		"        document.getElementById('aframe0').parentNode.removeChild(document.getElementById('aframe0'));" +
	    		"    }" +
	    		"    if(document.getElementById('aframe1')){     " +
	    		"        document.getElementById('aframe1').parentNode.removeChild(document.getElementById('aframe1'));" +
	    		"    }" +
	    		"    if(document.getElementById('aframe2')){     " +
	    		"        document.getElementById('aframe2').parentNode.removeChild(document.getElementById('aframe2'));" +
	    		"    }" +
	    		"    if(document.getElementById('aframe3')){     " +
	    		"        document.getElementById('aframe3').parentNode.removeChild(document.getElementById('aframe3'));" +
	    		"    }" +
	    		"    if(document.getElementById('aframe4')){     " +
	    		"        document.getElementById('aframe4').parentNode.removeChild(document.getElementById('aframe4'));" +
	    		"    }" +
	    		"}",

            //AdLantis
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('div').length;i++){" +
	    		"         if(document.getElementsByTagName('div')[i].className.match('adlantis_sp_unit')){" +
	    		"            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"}",
    		
    		//Adingo
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('a').length;i++){" +
	    		"         if(document.getElementsByTagName('a')[i].href.match('adingo.jp')){" +
	    		"            document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"    for(i=0;i<document.getElementsByTagName('script').length;i++){" +
	    		"         if(document.getElementsByTagName('script')[i].src.match('adingo.jp')){" +
	    		"            document.getElementsByTagName('script')[i].parentNode.removeChild(document.getElementsByTagName('script')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"    for(i=0;i<document.getElementsByTagName('div').length;i++){" +
	    		"         if(document.getElementsByTagName('div')[i].id.match('adingo_sp_jsad')){" +
	    		"            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"}",
    		
    		
    		//InMobi
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('a').length;i++){" +
	    		"         if(document.getElementsByTagName('a')[i].href.match('c.w.inmobi.com')){" +
	    		"            document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
	    		"        }" +
	    		"    }" +
	    		"}",
    		
    		//Impact
            "javascript:if(document.body) {" +
	    		"    _BVDeleteAd();" +
	    		"} else {" +
	    		"    window.addEventListener('load', _BVDeleteAd, false);" +
	    		"}" +
	    		"function _BVDeleteAd() {" +
	    		"    for(i=0;i<document.getElementsByTagName('a').length;i++){" +
	    		"         if(document.getElementsByTagName('a')[i].href.match('as.py.impact-ad.jp')){" +
	    		"            if(document.getElementsByTagName('a')[i].parentNode.nodeName.match('DIV')){" +
	    		"                document.getElementsByTagName('a')[i].parentNode.style.display = 'none';" +
	    		"            } else {" +
	    		"                document.getElementsByTagName('a')[i].parentNode.removeChild(document.getElementsByTagName('a')[i]);" +
	    		"            }" +
	    		"        }" +
	    		"    }" +
	    		"}"

    };

    // オーバーレイ広告削除用 JavaScript
    public static final String[] JS_DELETE_OVERLAY_AD_LIST = {
			//Adingo
            "javascript:if(document.body) {" +
    		"    _BVDeleteAd();" +
    		"} else {" +
    		"    window.addEventListener('load', _BVDeleteAd, false);" +
    		"}" +
    		"function _BVDeleteAd() {" +
    		"    for(i=0;i<document.getElementsByTagName('div').length;i++){" +
    		"         if(document.getElementsByTagName('div')[i].id.match('adingo_jsad_base')){" +
    		"            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
    		"        }" +
    		"    }" +
    		"}",

    		//AdLantis
            "javascript:if(document.body) {" +
    		"    _BVDeleteAd();" +
    		"} else {" +
    		"    window.addEventListener('load', _BVDeleteAd, false);" +
    		"}" +
    		"function _BVDeleteAd() {" +
    		"    for(i=0;i<document.getElementsByTagName('div').length;i++){" +
    		"         if(document.getElementsByTagName('div')[i].className.match('adlantis_sticky_zone')){" +
    		"            document.getElementsByTagName('div')[i].parentNode.removeChild(document.getElementsByTagName('div')[i]);" +
    		"        }" +
    		"    }" +
    		"}"};

    // 広告URLの判定に使う文字列
    public static final String[] AD_URL_CHANGE_TABLE = {
    		
    		// -----AdMob-----
    		"f0117975",
    		"af7300333",
    		
    		// -----IMobile-----
    		"AF1126664",
    		
    		// -----NEND-----
    		"rm107442",
    		
    		// -----BMAD-----
    		"hqeapylrajcb2ekld1gsoi5xy",
    		"8t6aebqp9ett2ma5uyhj9wo6i"
    };

}
