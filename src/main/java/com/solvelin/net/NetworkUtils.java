/*
 * Checks connectivity, fetches text with GET, downloads to a file and sends multipart/form-data
 * uploads. Every request opens through openConnection, which sets the timeouts and turns off
 * caching. fetchText and postMultipart read the reply through readResponse, which collects the
 * body with readStream and decodes it with charsetOf. uploadBitmapWithParams compresses the bitmap
 * to JPEG in memory, and uploadFileWithParams streams the file; both go through postMultipart,
 * which builds the header and trailer bytes first so the exact body length is known before the
 * connection opens. Only constants are shared between calls.
 */
package com.solvelin.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

/**
 * Blocking HTTP helpers over HttpURLConnection; call them off the main thread. Requests go
 * through the process-wide CookieHandler that BaseApplication sets, so they carry the login
 * cookie. Failures are logged and answered with "" (text), null (bytes, file) or false.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";
    /**
     * Both timeouts are in milliseconds: 15 s to connect, 60 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;
    /**
     * Multipart headers and boundaries need CRLF line ends.
     */
    private static final String LINE_END = "\r\n";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which is treated as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Reads length bytes, or the whole stream when length is negative. The stream is not closed.
     * Returns null on a read error.
     */
    public static byte[] readStream(int length, BufferedInputStream in) {
        // The exact length is the starting capacity when it is known, otherwise 8192. A length of
        // 0 skips the loop and returns an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 ? length : 8192);
        byte[] buffer = new byte[8192];
        int total = 0;
        try {
            while (length < 0 || total < length) {
                // Caps each read so no more than length bytes are taken. For length 10000, the
                // first read asks for up to 8192 bytes and the next for at most 1808.
                int max = length < 0 ? buffer.length : Math.min(buffer.length, length - total);
                int read = in.read(buffer, 0, max);
                // When the stream ends early, the bytes read so far are returned, fewer than asked
                // for.
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
                total += read;
            }
        } catch (IOException e) {
            Log.e(TAG, "read error, " + e.getMessage());
            return null;
        }
        return out.toByteArray();
    }

    /**
     * GET request; returns the body decoded with the charset of its Content-Type (UTF-8 when
     * none is given), or "" on any failure or a status of 400 and above.
     */
    public static String fetchText(String url) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(url);
            return readResponse(conn);
        } catch (IOException e) {
            Log.e(TAG, "fetch " + url + " failed, " + e.getMessage());
            return "";
        } finally {
            // conn stays null when openConnection threw, for example on a malformed URL, which is
            // an IOException.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads url into dirPath/fileName, creating the directory. Returns the file, or null when
     * the download fails; a partly written file is deleted.
     */
    public static File downloadFile(String dirPath, String fileName, String url) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            conn = openConnection(url);
            // getResponseCode sends the request. Returning here leaves done false, and finally
            // still disconnects.
            if (conn.getResponseCode() >= 400) {
                Log.e(TAG, "download " + url + " failed, status " + conn.getResponseCode());
                return null;
            }
            in = new BufferedInputStream(conn.getInputStream());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            // done is set only after the whole body is written and flushed, so any earlier
            // exception leads finally to delete the file.
            done = true;
        } catch (IOException e) {
            Log.e(TAG, "download " + url + " failed, " + e.getMessage());
        } finally {
            // Both streams are closed before the delete below, so the file is not held open.
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            if (!done && file.exists()) {
                file.delete();
            }
        }
        return done ? file : null;
    }

    /**
     * multipart/form-data POST with one file part holding the bitmap as JPEG.
     */
    public static String uploadBitmap(String url, String fieldName, String fileName, Bitmap bitmap) {
        return uploadBitmapWithParams(url, fieldName, fileName, bitmap, null);
    }

    /**
     * multipart/form-data POST: a text part for each entry of params, then one file part named
     * fieldName holding the bitmap as JPEG. Returns the response body, or "" on failure or when
     * there is no bitmap.
     */
    public static String uploadBitmapWithParams(String url, String fieldName, String fileName,
                                                Bitmap bitmap, Map<String, String> params) {
        if (bitmap == null) {
            Log.e(TAG, "upload " + url + ": no bitmap");
            return "";
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The whole JPEG is kept in memory so that its length is known for fixed-length streaming.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] data = jpeg.toByteArray();
        return postMultipart(url, params, fieldName, fileName, "image/jpeg",
                new ByteArrayInputStream(data), data.length);
    }

    /**
     * multipart/form-data POST: a text part for each entry of params, then one file part named
     * fieldName with the content of the file at path. Returns the response body, or "" on
     * failure.
     */
    public static String uploadFileWithParams(String url, String fieldName, String fileName,
                                              String path, Map<String, String> params) {
        File file = new File(path);
        // isFile is false for a missing path or a directory.
        if (!file.isFile()) {
            Log.e(TAG, "upload " + url + ": no file " + path);
            return "";
        }
        // The type is guessed from the extension of fileName, not path: "a.png" gives image/png,
        // and an unknown extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The stream opened here is closed by finally, because postMultipart never closes its
            // data stream.
            return postMultipart(url, params, fieldName, fileName, contentType, in, file.length());
        } catch (IOException e) {
            Log.e(TAG, "upload " + url + " failed, " + e.getMessage());
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    private static String postMultipart(String url, Map<String, String> params, String fieldName,
                                        String fileName, String contentType, InputStream data,
                                        long dataLength) {
        // The boundary is the current time in hex after a fixed prefix, so calls made in different
        // milliseconds get different boundaries.
        String boundary = "----SolvelinBoundary" + Long.toHexString(System.currentTimeMillis());
        StringBuilder head = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                head.append("--").append(boundary).append(LINE_END);
                head.append("Content-Disposition: form-data; name=\"")
                        .append(quote(entry.getKey())).append("\"").append(LINE_END);
                head.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                head.append(LINE_END);
                // A null value is sent as an empty part.
                head.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
            }
        }
        head.append("--").append(boundary).append(LINE_END);
        head.append("Content-Disposition: form-data; name=\"").append(quote(fieldName))
                .append("\"; filename=\"").append(quote(fileName)).append("\"").append(LINE_END);
        head.append("Content-Type: ").append(contentType).append(LINE_END);
        head.append(LINE_END);
        // The header is encoded once, so its byte length counts multi-byte UTF-8 names exactly.
        byte[] headBytes = head.toString().getBytes(UTF_8);
        // The trailer begins with CRLF to end the file data, then the boundary closed with "--".
        byte[] tailBytes = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes(UTF_8);

        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = openConnection(url);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The declared length must equal the bytes written: 200 header bytes, 50000 data bytes
            // and 44 trailer bytes give 50244. The total is cast to int.
            conn.setFixedLengthStreamingMode((int) (headBytes.length + dataLength + tailBytes.length));
            out = conn.getOutputStream();
            out.write(headBytes);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = data.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.write(tailBytes);
            out.flush();
            // Closing the body stream finishes the request before the status is read; setting out
            // to null keeps finally from closing it a second time.
            out.close();
            out = null;
            return readResponse(conn);
        } catch (IOException e) {
            Log.e(TAG, "upload " + url + " failed, " + e.getMessage());
            return "";
        } finally {
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        // Caching is off, so every response comes from the server.
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * The body of a successful response as text; "" for a status of 400 and above.
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request if it has not gone out yet, and throws an IOException
        // when it cannot connect.
        int status = conn.getResponseCode();
        if (status >= 400) {
            Log.e(TAG, conn.getURL() + ": status " + status);
            return "";
        }
        BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
        try {
            byte[] body = readStream(-1, in);
            // A read error from readStream gives "" rather than a partial body.
            return body == null ? "" : new String(body, charsetOf(conn.getContentType()));
        } finally {
            closeQuietly(in);
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            // For "text/html; charset=\"ISO-8859-1\"", the trimmed parameter matches "charset=" in
            // any case, substring(8) gives "\"ISO-8859-1\"", and the quotes are removed before the
            // lookup.
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return UTF_8;
    }

    private static String quote(String value) {
        // Double quotes become %22 and CR and LF are dropped, so a name cannot end the quoted
        // header value or start a new header line: a"b becomes a%22b.
        return value == null ? "" : value.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                // Close errors are ignored, since this runs in finally blocks after the result is
                // already decided.
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
