/*
 * Two static network helpers. makeAwts builds a time-based token from the current time in seconds
 * with its last three digits dropped, so the token stays the same within each 1000-second block.
 * doGetRequest runs a blocking HTTP GET with Apache HttpClient, optional extra headers, and a user
 * agent taken from a WebView when one is given. It returns the body as text, or an empty string on
 * a status of 400 or more or on any exception. The body is decoded as UTF-8 first and decoded
 * again when it names another charset.
 */
package jp.selvania.co.natar;

import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import jp.selvania.co.natar.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Certify {
	public static String makeAwts() {
        // Example: 123456789 seconds becomes "123456", then "AW123456TS" before MD5.crypt.
        long timeSecond = System.currentTimeMillis() / 1000;
        // 秒単位の時刻から下位3ケタを削除
        String sTime = String.valueOf(timeSecond);
        sTime = sTime.substring(0,sTime.length()-3);
        
        // On an exception the method returns whatever sAwts last held: the empty string, or the
        // plain formatted string if MD5.crypt threw.
        String sAwts = "";
        try {
            sAwts = String.format("AW%sTS",sTime);
            sAwts = MD5.crypt(sAwts);
            sAwts = sAwts.toUpperCase();
            
        }catch (Exception e) {
        	e.printStackTrace();
        }
		return sAwts;
	}
	
	public static String doGetRequest(String sUrl) {
		// The shorter overloads pass null for the missing headers and WebView.
		return doGetRequest(sUrl,null);
	}
	
	public static String doGetRequest(String sUrl, List<BasicHeader> header) {
		return doGetRequest(sUrl,header, null);
	}
	
	/**
     * UAはWEbviewからとる場合がある
     */
    public static String doGetRequest(String sUrl, List<BasicHeader> header, WebView web) {
        final String charsetParam = "charset=";
        
        String sReturn = "";
		
        HttpGet     httpGet         = new HttpGet(sUrl);
        HttpClient  httpClient      = new DefaultHttpClient();
        HttpParams  httpParams      = httpClient.getParams();

        HttpResponse    httpResponse    = null;
        InputStream     in = null;
        boolean inOpened = false;
        InputStreamReader inReader = null;
        boolean inReaderOpened = false;
        BufferedReader  bufferedReader = null;
        boolean bufferedReaderOpened = false;
        String encoder = "UTF-8";

        Logger.i("doGetRequest START");

        // The connection attempt gives up after 15 s, and a read gives up after 20 s without data;
        // either throws into the catch and yields an empty string.
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);

        // Without a WebView, a fixed user agent string is sent instead of the browser's.
        if(web==null)
        	httpParams.setParameter(CoreProtocolPNames.USER_AGENT, "hogehoge testHttp ua" );
        else{
            String ua = web.getSettings().getUserAgentString();
            httpParams.setParameter(CoreProtocolPNames.USER_AGENT, ua );
        }

        try{

            if(header != null){
                int size = header.size();
                for (int i=0;i<size;i++) {
                	BasicHeader aitem = header.get(i);
                	// setHeader replaces any earlier header of the same name, so a later duplicate
                	// in the list wins.
                	httpGet.setHeader(aitem.getName(), aitem.getValue());
                }
            }
            
            httpResponse =   httpClient.execute(httpGet);
            int returnstatus = httpResponse.getStatusLine().getStatusCode();
            
            // Codes below 400 read the body; 400 and above return the empty string.
            if(returnstatus < 400  ) {
                 
	            // データ部分だけを抜き出します
    			byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
    			sReturn = new String(data, encoder);
     			
    			// レスポンス本文内にcharsetが存在すれば再度文字化け解消(デフォルトがUTF8)
        		int charsetPos = sReturn.indexOf(charsetParam);
    			int start = charsetPos + charsetParam.length();
    			// A quote right after charset= is skipped, and the name runs to the next double
    			// quote. Example: charset="Shift_JIS" gives SHIFT_JIS, and content="text/html;
    			// charset=EUC-JP" gives EUC-JP.
    			if (charsetPos != -1 && sReturn.startsWith("\"", start)) start++;
    			int charsetEnd = sReturn.indexOf("\"",start);

    			// Without a closing quote after the name, the UTF-8 text is kept.
    			if( (charsetPos != -1) && charsetEnd != -1){
	    			String charset = sReturn.substring(start,charsetEnd);
	    			charset = charset.toUpperCase();
	    			
	    			// The second decode works from the raw bytes, not from the UTF-8 string. An
	    			// unknown charset name throws, and the result becomes empty.
	    			if (!encoder.equals(charset)){
	    				encoder = charset;
    	    			sReturn = new String(data, encoder);
	    			}
    			}
	        }
        }
        catch(Exception ex) {
            Logger.e("Certify error : ", ex);
        	sReturn = "";
        }
        finally {
            try { 
            	if (bufferedReaderOpened) bufferedReader.close(); 
            }
            catch ( IOException exp ) {}
            try { 
            	if (inOpened) in.close(); 
            }
            catch ( IOException exp ) {}
            try { 
            	if (inReaderOpened) inReader.close();
            }
            catch ( IOException exp ) {}
        }
        return sReturn;
    }
    
}
