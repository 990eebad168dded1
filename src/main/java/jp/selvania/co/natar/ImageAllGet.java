/*
 * Collects the image URLs referenced by a web page. getImageUrls delegates to getPicUrls, which
 * downloads the page with getHtml using the WebView's stored cookies for that URL and the given
 * user agent. It then scans the HTML for src=, background= and background-image:url(...)
 * occurrences and cuts the URL out of each match. Each URL is resolved against the page URL, and
 * only the first occurrence of each absolute URL is kept, in page order. The result is null when
 * nothing was downloaded or the page URL cannot be parsed as a URI.
 */
package jp.selvania.co.natar;

import android.webkit.CookieManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.selvania.co.natar.util.Logger;

public class ImageAllGet {
	/**
	 * The pattern is compiled case-insensitively. In the first alternative the lazy group runs to
	 * the next quote character, so an unquoted value can carry trailing markup that getPicUrls
	 * trims. The second alternative runs to the first closing parenthesis, and that parenthesis is
	 * part of the match.
	 */
	private static final String regex = "(src=['\"]?|background=['\"]?)(.*?)(['\"])" +
	            "|" +
	            "background-image:url(.*?)\\)"; // 親画像 or 背景画像
		
	    /**
	     * コンストラクタ
	     * 
	     */
	    public ImageAllGet()
	    {
	    	
	    }
	    
	    /**
	     * 画像URL取得
	     * 
	     * @param url    URL(http://XX のような絶対パス)
	     * @param agent  実際にLoadUrlで代替UserAgentを適応しているならばその書式文字列。通常ブラウザで閲覧する状態でLoadUrl("http://XX") した時と同じ値を指定しないとおかしい
	     * @return 画像URL(相対指定は自動的に絶対パス化)
	     */
	    public static ArrayList <String> getImageUrls( String url ,String agent) {
	    	return getPicUrls(url,agent);
	    }
	    
	    /**
	     * 絶対パスで画像URLリストを取得
	     * 
	     * @param urlstr
	     * @param agent
	     * @return 画像URLリスト(HTMLが空またはURLが不正ならばnull)
	     */
	    private static ArrayList<String> getPicUrls(String urlstr,String agent) {
	        ArrayList<String> list = null;
	        
	        String html = getHtml(urlstr,agent);
	        // getHtml returns an empty string on any failure, so a failed download and an empty
	        // page both end here with null.
	        if (html.length() == 0) {
	            return list;
	        }
	        list = new ArrayList<String>();
	        
	        URI baseUri = null;
			try {
				baseUri = new URI(urlstr);
			} catch (URISyntaxException e) {
				return null;
			}
			
	
	        // The set gives fast duplicate checks, while the list keeps the order in which URLs
	        // first appear.
	        HashSet<String> picUrls = new HashSet<String>();
	        
	        // 渡されたHTML内から匹ごとに正規表現ください
	        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
	        Matcher m = p.matcher(html);
	        
	        while(m.find()) {
	            // 部分文字ごとにステートメントdeコードすっぞ
	        	String sstr = m.group(); // sstr:「src=".../〜」タイプまたは「background-image:url(.../〜)」タイプが入る
	        	
				Logger.i(sstr + "\u25bc");
	        	boolean back = false;
	        	int suctop = 0;// 文字部分 その後の値を親画像URLリストに格納すればおｋ
	        	
	        	// その箇所が何だか以下の分岐から判定する
	        	
	        	String str = sstr.substring(0,1); // 最新のhtml文字列の先頭文字1文字を取り出す

	        	// moji_end starts at the last character, which for src and background matches is
	        	// the closing quote the regex stopped on. Example: src="a.png" has length 11, so
	        	// suctop 5 and moji_end 10 cut out a.png.
	        	int moji_end = sstr.length() - 1;
	        	if (str.equals("s")||str.equals("S")) {// 先頭の1文字目が「s」もしくは「S」ならば仮に「src」と同定
	        		suctop = 5;
	        	
	        	} else if (str.equals("b")||str.equals("B")) {// 先頭の1文字目が「"b"もしくは「B」ならば仮にbackgroundと同定
	        		// For background-image:url("x.png"), suctop starts just after the parenthesis.
	        		// A matching quote just before the closing parenthesis moves both ends inward,
	        		// so only x.png remains. An unquoted url(x.png) keeps suctop on x and ends at
	        		// the parenthesis.
	        		if (sstr.indexOf("background-image") != -1) {
	        			suctop = sstr.indexOf("(") + 1;
	        			back = true;
	        			char q = sstr.charAt(suctop);
	        			if ((q == '"' || q == '\'') && moji_end - 1 > suctop && sstr.charAt(moji_end - 1) == q) {
	        				suctop++;
	        				moji_end--;
	        			}
	        		} else {
	        			// 実URL部分のみ保存したい→スタート地点特定
		        		suctop = 12;
	        		}
	        		
	        	} else if (str.equals("d")||str.equals("B")) {
	        		suctop = 6;
	        		
	        	} else if (str.equals("v")||str.equals("V")) {
	        		suctop = 7;
	        	}
	        	
	        	String link = "";
	        	// 引用符で囲まれている場合
	        	if (sstr.substring(suctop - 1,suctop).equals("\"") || sstr.substring(suctop - 1,suctop).equals("'")) {
	        		link = sstr.substring(suctop, moji_end);

	        	} else {
	        		// An unquoted attribute value ends at the first space or '>', whichever comes
	        		// first, and a match containing neither is skipped. Example: the match
	        		// src=a.png alt=" gives suctop 4 and a space at 9, so link is a.png.
	        		if (back) {
	        			moji_end = sstr.length() - 1;
	        		} else {
	        			suctop = suctop - 1;
	          		
	        			// 文字しばりをつけるかどうかを判定する
	        			int space = sstr.indexOf(' ');
	        			int greater = sstr.indexOf('>');
	        		
	        			if (space == -1 && greater == -1) {
	        				// 無視
	        				continue;
	        			} else if (space   == -1) {
	        				moji_end = greater;
	        			} else if (greater == -1) {
	        				moji_end = space;
	        			} else if (space < greater) {
	        				moji_end = space;
	        			} else {
	        				moji_end = greater;
	        			}
	        		}
	        		link = sstr.substring(suctop, moji_end);

	        	}
	            // 指定されているURLが相対パスならば絶対パス化
	            if (link.length() > 0) {
					try {
						link = baseUri.resolve(link).toString();
					} catch (Exception e) {
						Logger.i("失敗2");
						continue;
					}
					
	            	Logger.i(link);
	            	Logger.i("\n");
	            	// 他の画像URLアドレスと同じ文字列を省くよね
	                if(!picUrls.contains(link)) {
	                	picUrls.add(link);
	                    list.add(link);
	                }
	            } else {
					Logger.i("\n");
	            }
	        }
	
	        return list;
	    }
	    
	    /**
	     * URLからHTMLを取得
	     * 
	     * @param openUrl
	     * @param TempUserAgent
	     * @return
	     */
	    private static String getHtml( String openUrl , String TempUserAgent) {
			URL url = null;
			URLConnection uc = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			BufferedInputStream bis = null;
			
			// 変数の定義
			StringBuffer html = new StringBuffer("");
			String line = "";
			try {
				url = new URL( openUrl );
				uc = url.openConnection();
		    	
				// クッキー取得・セット
				CookieManager cm = CookieManager.getInstance();
				// Cookies come from the WebView's CookieManager, so the request carries the same
				// cookies the WebView holds for that page. An empty agent sends the literal value
				// Android.
				String c = cm.getCookie(openUrl);
				
				if (c != null && !c.equals("")) {
					Logger.v("COOKIE", "ScreenMemo : cookie set");
		            uc.addRequestProperty("Cookie", c);
				}
		        
				// UserAgentの代行設定の場合は、その設定文字列を設定する
				if (TempUserAgent.equals("")) {
					// Androidを設定する
					uc.setRequestProperty( "User-Agent", "Android");
					
				} else {
					// ユーザー設定のUser-Agentを設定する
					uc.setRequestProperty( "User-Agent", TempUserAgent);
					
				}
				
				uc.connect();
				bis = new BufferedInputStream(uc.getInputStream());
				isr = new InputStreamReader(bis);
				br = new BufferedReader(isr);
				// readLine drops line breaks, so the HTML comes back as one run of text; the regex
				// does not rely on them.
				while ((line = br.readLine()) != null) {
					html.append(line);
				}
			} catch (Exception e1) {
				// A failure is only printed. Whatever was read before it is still returned, which
				// is an empty string if the connection never opened.
				e1.printStackTrace();
			} finally {
				try {
					if (bis != null) bis.close();
					if (isr != null) isr.close();
					if (br != null) br.close();
				} catch (IOException e) {
					// 無視
				}
			}
			return html.toString();
	    }
}
