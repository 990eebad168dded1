// Stand-in for the deco image upload server (http://decoupload.example/upload.php, SDGridImage and
// UploadTask), which can't be had: POST /upload.php takes a multipart form with the image file in
// "imageData" and its SHA-1 in "hash", keeps the file and answers the address it is kept under in
// the body; GET on that address serves the file back. It binds 127.0.0.2:80, where the test hosts
// file points the name.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DecoUploadServer {
    private static final String BASE = "http://decoupload.example";

    private final HttpServer server;
    /** Stored files by path ("/img/<sha1>.<ext>"). */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    public DecoUploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.2", 80), 0);
        server.createContext("/upload.php", this::upload);
        server.createContext("/img/", this::serve);
        server.start();
    }

    /** The bytes kept under an address this server answered, or null. */
    public byte[] stored(String url) {
        return url.startsWith(BASE) ? files.get(url.substring(BASE.length())) : null;
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            answer(ex, 405, "method not allowed");
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (type == null || !type.startsWith("multipart/form-data") || b < 0) {
            answer(ex, 400, "multipart/form-data expected");
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        Map<String, String> fileNames = new HashMap<String, String>();
        parse(ex.getRequestBody().readAllBytes(), boundary, parts, fileNames);

        byte[] data = parts.get("imageData");
        byte[] hash = parts.get("hash");
        if (data == null || data.length == 0 || hash == null) {
            answer(ex, 200, "error: imageData and hash are required");
            return;
        }
        String sha1 = sha1(data);
        if (!sha1.equalsIgnoreCase(new String(hash, StandardCharsets.US_ASCII).trim())) {
            answer(ex, 200, "error: hash does not match the image");
            return;
        }
        String name = fileNames.getOrDefault("imageData", "");
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase() : ".gif";
        String path = "/img/" + sha1 + ext;
        files.put(path, data);
        answer(ex, 200, BASE + path);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] data = files.get(ex.getRequestURI().getPath());
        if (data == null) {
            answer(ex, 404, "not found");
            return;
        }
        String path = ex.getRequestURI().getPath();
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "image/gif";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Splits a multipart body into its named parts (and the file names of file parts). */
    private static void parse(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            if (name != null) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body, headEnd + 4, next - 2 - (headEnd + 4)); // CRLF before the delimiter
                parts.put(name, data.toByteArray());
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName);
                }
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String field : line.split(";")) {
                String f = field.trim();
                if (f.startsWith(key + "=")) {
                    return f.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
