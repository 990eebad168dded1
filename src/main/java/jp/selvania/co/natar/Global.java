package jp.selvania.co.natar;

/**
 * Shared application constants.
 */
public class Global {
    // 解析ID
    public static final String ANALYTICS_ID 	= "UA-00000000-0";

    /**
     * As a static final boolean this is a compile-time constant, so its value is copied into every
     * class that reads it; those classes must be rebuilt after changing it, or they keep the old
     * value.
     */
    public static final boolean DEBUG = false;
    /**
     * Independent of DEBUG; nothing here ties the two flags together, so each has to be switched
     * on its own.
     */
    public static final boolean DEBUG_HTML_SOURCE = false;
    /**
     * Absolute path built from the package name jp.selvania.co.natar under the platform's
     * /data/data/ app directory, so it must change if the package name changes. It ends in "/" so
     * a file name can be appended directly, e.g. DB_PATH + "x.db".
     */
    public static final String DB_PATH					= "/data/data/jp.selvania.co.natar/databases/";
    /**
     * Both this and BOOKMARK_DB hold table names with the "t_" prefix, like the *_TABLE constants
     * below, even though these two end in _DB.
     */
    public static final String DOMAIN_DB = "t_domains";
    public static final String BOOKMARK_DB = "t_bookmarks";
    /**
     * The deco tables take the same "t_" prefix as the other table names here.
     */
    public static final String DECOEMOJI_TABLE = "t_decoemoji";
    public static final String DECOIMG_TABLE = "t_decoimg";
    /**
     * A prefix for building tags, e.g. the prefix followed by 3 gives "bmTab3". Anything that
     * parses tags back has to strip exactly these five characters.
     */
    public static final String BOOKMARK_TAG_PREFIX = "bmTab";

    // エラーコード
    public static final String ERROR_FAIL_IDPASS				  = "aw_login_server_login_fail_error"; // 登録されたIDとPASSではない
    public static final String ERROR_NOT_IDPASS					  = "aw_login_server_not_login_info_error"; // ログイン情報が不足している
    /**
     * Same naming scheme as the two login error codes above, with the "aw_login_server_" prefix.
     */
    public static final String ERROR_ONETIMEPASS					= "aw_login_server_not_onetimepass";

    // 起動種別
    public static final int BOOT_TYPE_BOOT = 0;
    /**
     * Boot types are plain ints 0–2 told apart only by value; a new type must take an unused
     * number, for example 3.
     */
    public static final int BOOT_TYPE_RESTART = 1;
    public static final int BOOT_TYPE_NO_PASSWORD = 2;
    /**
     * Shared key name for the boot type; readers and writers must use this same string, or the
     * type is not found.
     */
    public static final String BOOT_EX_TYPE = "type";

    // network
    public static final int HTTP_CONNECT_LIMIT_TIME = 4000;

    // ボタン処理の遅延
    public static final int BTN_LIGHT_DELAY = 50;
    /**
     * 500 is ten times BTN_LIGHT_DELAY (50) and is in the same unit as that value.
     */
    public static final int BTN_LIGHT_DELAY_NEWTAB = 500;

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
    /**
     * Favicon ids run 0–5 with no gaps; a new kind needs a value not already used, since ids are
     * told apart only by value.
     */
    public static final int FAVICON_DECOLOG = 1;						// デコログ
    public static final int FAVICON_CROOZ = 2;							// クローズ
    /**
     * A separate id from FAVICON_CROOZ and FAVICON_CROOZ3, with values 2, 3 and 4, so each needs
     * its own handling wherever ids are checked.
     */
    public static final int FAVICON_CROOZ2 = 3;
    public static final int FAVICON_CROOZ3 = 4;
    public static final int FAVICON_AMEBLO = 5;							// アメブロ
    /**
     * Not part of the FAVICON_ id series above; 20 is a size limit that shares the prefix, and it
     * falls outside the 0–5 range used for ids.
     */
    public static final int FAVICON_MAX_SIZE = 20;

    // URL入力欄左のアイコン
    public static final int IC_LEFT_OF_URLEDIT_QR = 0;
    /**
     * Only two icon states exist, 0 and 1, so anything that flips between them can treat this as a
     * two-valued choice.
     */
    public static final int IC_LEFT_OF_URLEDIT_HOME = 1;
}
