/*
 * Fetches images and raw bytes over HTTP or from local files, derives a file name from an image
 * URL, tests a name's extension against a short list of script extensions, and asks a server for a
 * MIME type with a HEAD request. The instance methods are reached through the single object
 * returned by getInstance, while the byte-reading and content-type helpers are static. Every
 * network and file method catches its failures and returns null instead of throwing.
 */
package jp.selvania.co.natar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import jp.selvania.co.natar.util.Logger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageManager {

    /**
     * Created when the class loads and handed to every caller of getInstance; it keeps no
     * per-request state.
     */
    private static ImageManager instance = new ImageManager();
    //保存をさせないページ
    private final String[] NOT_EXTENSION = {"php", "cgi"};

    public static ImageManager getInstance() {
        return instance;
    }

    /**
     * Sends a GET with the browser cookie for this URL and the given user agent, then decodes the
     * body into a Bitmap; returns null if any step throws or if the body is not a decodable image.
     */
    public Bitmap getImageFromURL(String spec, String ua) {
        URL imgUrl;
        HttpURLConnection http = null;
        InputStream in = null;
        Bitmap bmp = null;

        try {
            imgUrl = new URL(spec);
            http = (HttpURLConnection) imgUrl.openConnection();
            // Cookies come from the WebView cookie store, so a session opened in the in-app
            // browser is sent with the image request.
            CookieManager cookie = CookieManager.getInstance();
            String cookieString = cookie.getCookie(spec);
            if (cookieString != null && !cookieString.equals("")) {
                Logger.v("COOKIE", "ScreenMemo : " + cookieString);
                http.addRequestProperty("Cookie", cookieString);
            }
            // A null or empty user agent leaves the connection's default agent in place.
            if (ua != null && !ua.equals("")) {
                http.addRequestProperty("User-Agent", ua);
            }
            http.setRequestMethod("GET");
            http.connect();
            in = http.getInputStream();
            bmp = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each cleanup step has its own try, so a failure closing the stream still lets
            // disconnect run; a null stream or connection left by an early failure is absorbed by
            // the same catch.
            try {
                in.close();
            } catch (Exception e2) {
            }
            try {
                http.disconnect();
            } catch (Exception e2) {
            }
        }

        return bmp;
    }

    public String getImageName(String imgUrl) {
        try {
            imgUrl = URLDecoder.decode(imgUrl, "UTF-8");
        } catch (Exception e) {
        }
        String[] pathSegments = imgUrl.split("/");
        return pathSegments[pathSegments.length - 1];
    }

    //1つでも含まれていたら、trueを返す
    public boolean checkExtension(String imgName) {
        // For "index.php" the parts are ["index","php"], so "php" matches and true is returned; a
        // name without a dot is compared whole.
        String[] nameParts = imgName.split("\\.");

        final String extension = nameParts[nameParts.length - 1];
        Logger.i("checkImageData extension : " + extension);
        for (int i = 0; i < NOT_EXTENSION.length; i++) {
            if (extension.equals(NOT_EXTENSION[i])) return true;
        }
        return false;
    }

    /**
     * Reads the whole GET response into memory in 1024-byte chunks and returns it, or null if
     * anything fails.
     */
    public static byte[] getByteArrayFromURL(String imgPath) {
        URL url;
        byte[] buf;
        int byteRead;
        ByteArrayOutputStream out = null;
        InputStream in = null;
        HttpURLConnection con = null;
        byte[] byteArray = new byte[1024];

        try {
            url = new URL(imgPath);
            con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("GET");
            con.connect();
            in = con.getInputStream();

            out = new ByteArrayOutputStream();
            while (true) {
                byteRead = in.read(byteArray);
                if (byteRead == -1) break;
                out.write(byteArray, 0, byteRead);
            }
            buf = out.toByteArray();
        } catch (OutOfMemoryError e) {
            buf = null;
            e.printStackTrace();
        } catch (Exception e) {
            buf = null;
            e.printStackTrace();
        } finally {
            try {
                if (con != null) con.disconnect();
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * Same chunked read as getByteArrayFromURL but from a local file; returns null if the file
     * cannot be opened or read.
     */
    public static byte[] getByteArrayFromFilePath(String path) {
        byte[] byteArray = new byte[1024];
        byte[] buf = null;
        FileInputStream fin = null;
        ByteArrayOutputStream out = null;

        try {
            fin = new FileInputStream(path);
            out = new ByteArrayOutputStream();
            while (true) {
                int byteRead = fin.read(byteArray);
                // Stops on end of stream (-1) and also on a zero-length read.
                if (byteRead <= 0) break;
                out.write(byteArray, 0, byteRead);
            }
            buf = out.toByteArray();
        } catch (Exception e) {
            buf = null;
            e.printStackTrace();
        } finally {
            try {
                if (fin != null) fin.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buf;
    }

    /**
     * HEADリクエストでMIMEタイプを取得する
     * ファイル本体はGETしない
     */
    public static String getContentType(String path) {
        // Stays null unless the status is exactly 200 and a Content-Type header exists; the header
        // value is returned whole, including parameters such as a charset.
        String mimeType = null;
        HttpHead httpHead = new HttpHead(path);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(httpHead);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Header contentType = response.getFirstHeader("Content-Type");
                if (contentType != null) {
                    mimeType = contentType.getValue();
                }
            }
        } catch (IOException e) {
            // Aborting releases the request's connection after a failed execute.
            httpHead.abort();
        } catch (Exception e) {
            httpHead.abort();
        }
        return mimeType;
    }
}
