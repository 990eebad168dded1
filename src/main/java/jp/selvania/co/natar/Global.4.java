package jp.selvania.co.natar;

import android.os.Build;
import android.os.Environment;
import android.webkit.WebSettings;

import java.io.File;

/**
 * Every field here is static final. SD_FILEDIR, SD_FILEPATH and BUILD_CARRIER are therefore read
 * once, when this class is first loaded, and keep those values for the life of the process even if
 * external storage changes later.
 */
public class Global {

    // SDカードのパス
    public static final File SD_FILEDIR = Environment.getExternalStorageDirectory();
    
    // SDカードのパス
    public static final String SD_FILEPATH = SD_FILEDIR.getPath();

    // ユーザーエージェント
    public static final String UA_PC = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/536.5 (KHTML, like Gecko) Chrome/19.0.1084.56 Safari/536.5";
    /**
     * Fixed desktop and phone user agent strings. Whatever is sent with them is exactly this text,
     * so the browser and OS versions named in them never change at runtime.
     */
    public static final String UA_IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0_1 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Mobile/9A405 Safari/7534.48.3";
    /**
     * The two suffixes share "/[natar" but differ after it. A plain substring test for
     * USERAGENT_NATAR does not match a user agent that carries only USERAGENT_NATAR_EMOJI, and the
     * reverse holds too. Any check meant to accept both must test for each one.
     */
    public static final String USERAGENT_NATAR = "/[natar]";
    public static final String USERAGENT_NATAR_EMOJI = "/[natar/e]";
    
    // WRAP_CONTENT と同じ値
    public static final int WC = -2;
    
    public static final int SCALE_FILTER = 2;
    
    // Preference設定
    public static final String PREF_FILEPATH = "pref_file";
    /**
     * Settings are saved and looked up by these exact strings. Renaming a key leaves any value
     * already saved under the old name unread, and two constants holding the same string would
     * overwrite each other's setting.
     */
    public static final String PREF_OPEN_BOOKMARK_TAB = "pref_open_bookmark_tab";
    public static final String PREF_LASTURL = "pref_lasturl";
    public static final String PREF_ONEPASS = "pref_one_pass";
    public static final String PREF_ID = "pref_id";
    public static final String PREF_PASS = "pref_pass";
    public static final String PREF_TEXTAREA = "pref_textarea";
    public static final String PREF_TEXTAREA2 = "pref_textarea2";
    public static final String PREF_REOPEN = "pref_reopen";
    public static final String PREF_STARTCHECK = "pref_start_check";
    public static final String PREF_STARTTIME = "pref_start_time";
    public static final String PREF_ENDTIME = "pref_end_time";
    public static final String PREF_RECORDSIZE = "pref_record_size";

    public static final String PREF_ZOOMCONTROL = "pref_zoom_control";
    public static final String PREF_TAB_AUTO_INVISIBLE = "pref_tab_auto_invisible";
    public static final String PREF_FULLSCREEN = "pref_full_screen";
    public static final String PREF_FLING = "pref_fling";
    public static final String PREF_USERAGENT = "pref_user_agent";
    /**
     * PREF_UACHG is a key of its own, separate from PREF_USERAGENT, so the two settings are stored
     * and changed independently.
     */
    public static final String PREF_UACHG = "pref_uachg";
    public static final String PREF_U6EMOJI_MESS = "pref_u6emoji_mess";
    public static final String PREF_JAVASCRIPT = "pref_javascript";
    public static final String PREF_COPYDOMAIN = "pref_copy_domain";
    public static final String PREF_GETDOMAIN = "pref_get_domain";
    public static final String PREF_BUTTONAREA = "pref_button_area";
    public static final String PREF_ICON_CLIP_DIALOG = "pref_icon_clip_dialog";
    public static final String PREF_MENU_FLICKOPEN = "pref_menu_flickopen";
    public static final String PREF_FIXED_TAB = "pref_fixed_tab";
    
    // 設定画面の設定名
    // Crooz 設定
    public static final String PREF_CROOZ_ID = "pref_crooz_id";
    /**
     * The ID and password for each service are kept under two separate keys, so clearing or moving
     * one service's login means handling both keys.
     */
    public static final String PREF_CROOZ_PASS = "pref_crooz_pass";
    
    // Decolog 設定
    public static final String PREF_DECOLOG_ID = "pref_decolog_id";
    public static final String PREF_DECOLOG_PASS = "pref_decolog_pass";
    
    // Mixi 設定用
    public static final String PREF_MIXI_ID = "pref_mixi_id";
    public static final String PREF_MIXI_PASS = "pref_mixi_pass";

    // 検索エンジン設定
    public static final String PREF_SETUP_SEARCH_ENGINE = "pref_setup_search_engine";
    
    // 直前のページ復元
    public static final String PREF_PAGE_RESTORATION = "pref_page_restoration";
    // 復元方式
    public static final String PREF_PAGE_RESTORATIONTYPE = "pref_page_restorationtype";
    /**
     * The current tab ID and page URL are saved under keys of their own, apart from the
     * restoration on/off and type settings above.
     */
    public static final String PREF_PAGE_CURRENT_TAB_ID = "pref_page_current_tab_id";
    public static final String PREF_PAGE_URL = "pref_page_url";

    // QR 初回設定
    public static final String PREF_QR_FIRST_SETUP = "pref_qr_first_setup";

    // 戻るボタン２回押しで終了確認＆タイトルバー設定
    public static final String PREF_SETUP_VIEW_FINISH_CONFIRM = "pref_setup_view_finish_confirm";
    /**
     * This is a separate key from the finish-confirm setting, although both share the heading
     * above.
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
     * Three independent flags, one for each kind of data cleared when the browser finishes. Each
     * can be on or off without the others.
     */
    public static final String PREF_FINISH_DELETE_VIEW_HISTORY = "pref_finish_delete_view_history";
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
     * Debug endpoints on the test host. SERVER_IDPASS and SERVER_ONEPASS below are the release
     * forms of the first two, with the same file names on the release host, so the debug and
     * release pair must be switched together.
     */
    public static final String T_SERVER_ONEPASS = "http://test.server.example/login.php";
    public static final String T_SERVER_SITE = "http://test.server.example/kakunin.php";
    /**
     * This one is on a different host from the other debug endpoints.
     */
    public static final String T_SERVER_MD5 = "http://deco.example/test.php";

    // Release用
    // Server
    public static final String SERVER_IDPASS = "http://login.example/first_login.php";
    public static final String SERVER_ONEPASS = "http://login.example/login.php";
    public static final String SERVER_ONEPASS_H = "http://login.example/login_android.php";
    /**
     * Test-host form of SERVER_ONEPASS_H, with the same file name.
     */
    public static final String T_SERVER_ONEPASS_H = "http://test.server.example/login_android.php";
    
    // SQLite
    public static final String SEARCH_URL_TABLE = "t_search_url";
    /**
     * Table names used in SQL. Renaming one here makes the app address a different table, while
     * databases already on the device keep the old name.
     */
    public static final String SEARCH_WORD_TABLE = "t_search_word";

    // デコメ絵文字 関連 URL
    public static final String URL_DOMAINS = "http://deco.example/domains.dat";
    
    // SDカード関連
    public static final String SD_DOWNLOADDIR = "download";
    /**
     * Bare directory names with no separator or root. They must be joined to a base such as
     * SD_FILEDIR or SD_FILEPATH before use.
     */
    public static final String SD_NATARDIR = "Natar_Browser";
    
    public static final String TAB_NEWNAME = "";

    // テーマパッケージ
    public static final String THEME_PACKAGE = "jp.co.kayo.android.theme.";

    public static final String TAB_TAG_PREFIX = "tab_";
    public static final int TAB_BM_MAX = 50;
    
    // ロングクリック設定
    public static final int SETUP_LONG_PRESS_LINK_SELECT = 0;
    /**
     * These are the values for the long-press link setting stored under
     * PREF_SETUP_LONG_PRESS_LINK. A saved number keeps its meaning only while 0, 1 and 2 stay
     * bound to these actions, so a new choice needs a new number rather than a renumbering.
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
