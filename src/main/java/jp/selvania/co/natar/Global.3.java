package jp.selvania.co.natar;

public class Global {

    ///////////////////////////////////////////////////////////////////////////////////
    //
    //      定数
    //
    ///////////////////////////////////////////////////////////////////////////////////

    public static final String NATAR_DOMAIN = "natar.selvania.jp";
    public static final String PACKAGE = "jp.selvania.co.natar";
    public static final String KAOMOJI_TABLE = "t_kaomojis";
    public static final String PKG_ADREJECTK = "jp.fentario.adreject";
    public static final int MESSAGE_OPEN_WEB_FROM_BOOKMARK_DIALOG = 1;
    public static final int MESSAGE_OPEN_REGIST_BOOKMARK = 2;
    public static final int MESSAGE_VIEW_TOP_PROGRESS_BAR = 3;
    public static final int MESSAGE_OPEN_EDIT_FROM_BOOKMARK_DIALOG = 4;
    public static final int MESSAGE_ADD_FOLDER_BOOKMARK_DIALOG = 5;
    public static final int MESSAGE_EDIT_FOLDER_BOOKMARK_DIALOG = 6;
    public static final int MESSAGE_EDIT_END_TEXTAREA = 7;
    public static final int MESSAGE_END_RECOVERY_SCREENMEMO = 8;
    public static final int MESSAGE_OPEN_AD_NEW_TAB = 9;
    public static final int LIMIT_ADD_WEB_HISTORY = 100;
    public static final int MAX_HISTORY_RECORD = 100;
    public static final int MESSAGE_SEARCH_DIALOG_CANCELED = 201;

    public static final String PREFERENCE_NAME = "preference_mywebview" ;
    public static final String PREF_BOOKMARKGETTIME = "pref_bookmark_get_time" ;           // ブックマークを再取得するタイミングを計るための時間記録
    public static final String PREF_ABNOMAL_PAGE_RESTORATION = "pref_abnomal_page_restoration";
    public static final String PREF_ABNOMAL_PAGE_FLAG = "pref_abnomal_page_flag";
    public static final String PREF_ABNOMAL_PAGE_CURRENT_TAB_ID = "pref_abnomal_page_current_tab_id";
    public static final String PREF_ABNOMAL_PAGE_URL = "pref_abnomal_page_url";
    public static final String PREF_AD_REJECT = "pref_ad_reject_installed" ;           // アドリジェクトがインストールされているかどうかの設定ファイル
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

    public static final String JS_SAMPLE = "javascript:void(document.bgColor='#FF00FF');";
}
