/*
 * Runs a small HTTP server that maps each request path onto a file of an SMB share. run opens the
 * listener through the shared HttpServerList and hands every accepted socket to serve on its own
 * thread. serve reads the request, resolves and checks the SMB file, then answers with a bare
 * status or with headers and the file's bytes. The address, user name and password are read again
 * on each request, so a setter takes effect from the next connection and should be called before
 * the first player connects.
 */
package server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.HttpServerList;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

/**
 * Streams files of an SMB server to local players over HTTP: "GET /share/dir/a.mkv" on
 * http://127.0.0.1:{@link #PORT} reads smb://&lt;ip&gt;/share/dir/a.mkv with the user name and
 * password set on the worker. A "Range: bytes=from-[to]" request is answered with that part
 * (206), so players can seek.
 */
public class SambaServerThread extends Thread {
    public static final int PORT = 9530;
    private static final String TAG = "SambaServerThread";
    /**
     * Both numbers are optional, so "bytes=100-", "bytes=-500" and "bytes=100-199" match; a list
     * such as "bytes=0-1,5-9" does not match and is answered with the whole file as 200.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServerList httpServerList = new HttpServerList();
    /**
     * Volatile because the setters run on the caller's thread while each client thread reads these
     * values.
     */
    private volatile String bindIP;
    private volatile String userName;
    private volatile String pwd;

    public SambaServerThread() {
        super("samba-http-server");
    }

    public void setBindIP(String bindIP) {
        this.bindIP = bindIP;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public HttpServerList getHttpServerList() {
        return httpServerList;
    }

    @Override
    public void run() {
        try {
            // If the port cannot be opened, the thread ends without serving and nothing is
            // retried.
            httpServerList.open(InetAddress.getByName("127.0.0.1"), PORT);
        } catch (IOException e) {
            Log.e(TAG, "Unable to listen on port " + PORT, e);
            return;
        }
        httpServerList.start();
        ServerSocket server = httpServerList.get(0);
        // The loop ends when the list stops running, when the thread is interrupted, or when
        // accept throws; an interrupt alone does not wake a blocked accept, so it is noticed only
        // after the next connection or a close.
        while (httpServerList.isRunning() && !isInterrupted()) {
            try {
                Socket client = server.accept();
                // A thread per connection lets a player hold several requests at once, for example
                // one still reading while another seeks.
                new Thread(() -> serve(client), "samba-http-client").start();
            } catch (IOException e) {
                // close() from the service ends accept.
                break;
            }
        }
    }

    private void serve(Socket client) {
        // Try-with-resources closes the socket on every return path, which ends each reply as its
        // Connection: close header says.
        try (Socket socket = client) {
            // ISO-8859-1 maps each byte to one char, so header bytes arrive unchanged; the path is
            // percent-decoded later.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            // Headers are read up to the blank line; a later Range header replaces an earlier one,
            // and any request body is never read.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD"))) {
                writeStatus(out, "405 Method Not Allowed");
                return;
            }
            // URLDecoder also turns "+" into a space, so "/share/a%20b.mkv" and "/share/a+b.mkv"
            // both name "a b.mkv" on the share.
            String path = URLDecoder.decode(parts[1], "UTF-8");
            // A new authentication is built per request so the current user name and password are
            // used; the domain is null.
            NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(null, userName, pwd);
            SmbFile file = new SmbFile("smb://" + bindIP + path, auth);
            boolean found;
            try {
                // A directory counts as not found and gets 404, like a missing file.
                found = file.exists() && !file.isDirectory();
            } catch (SmbAuthException e) {
                // The share refused the user name or password.
                writeStatus(out, "403 Forbidden");
                return;
            }
            if (!found) {
                writeStatus(out, "404 Not Found");
                return;
            }
            // Without a usable Range header the whole file is sent, bytes 0 to 999 of a 1000-byte
            // file; an empty file gives to = -1, count 0 and a 200 with no body.
            long length = file.length();
            long from = 0;
            long to = length - 1;
            boolean partial = false;
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && m.matches()) {
                partial = true;
                if (m.group(1).isEmpty()) {
                    // "bytes=-500" is the last 500 bytes.
                    from = Math.max(0, length - Long.parseLong(m.group(2)));
                } else {
                    // "bytes=100-" keeps to at the last byte, and "bytes=100-5000" on a 1000-byte
                    // file is cut to 999.
                    from = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        to = Math.min(to, Long.parseLong(m.group(2)));
                    }
                }
                // For a 1000-byte file "bytes=1000-" has from 1000 and gets 416 with the total
                // length; on an empty file every range is refused because from is at least 0.
                if (from >= length || from > to) {
                    out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
            }
            // For "bytes=100-199" on a 1000-byte file, count is 100 and Content-Range reads "bytes
            // 100-199/1000".
            long count = to - from + 1;
            StringBuilder head = new StringBuilder();
            head.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                    .append("Content-Type: ").append(contentType(file.getName())).append("\r\n")
                    .append("Accept-Ranges: bytes\r\n")
                    .append("Content-Length: ").append(count).append("\r\n");
            if (partial) {
                head.append("Content-Range: bytes ").append(from).append('-').append(to).append('/').append(length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            // HEAD gets the same headers, Content-Length included, but no body.
            if (parts[0].equals("GET")) {
                SmbRandomAccessFile in = new SmbRandomAccessFile(file, "r");
                try {
                    in.seek(from);
                    byte[] buffer = new byte[64 * 1024];
                    while (count > 0) {
                        // Each read is capped by the buffer and by the bytes still owed, so
                        // nothing after to is sent; the minimum is at most 65536, so the int cast
                        // cannot overflow.
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                        // Reaching the end of the file before count reaches zero stops the copy.
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        count -= n;
                    }
                } finally {
                    // The SMB handle is closed even when writing to the player throws.
                    in.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            // The player closing the connection while seeking ends here.
            Log.w(TAG, "Stream ended: " + e.getMessage());
        }
    }

    /**
     * Sends a reply with an empty body; each caller returns right after, so the socket is closed.
     */
    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * The extension is the text after the last dot, compared case-insensitively; a name without a
     * dot is compared whole, so "clip" gets application/octet-stream.
     */
    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "mkv":
                return "video/x-matroska";
            case "ts":
            case "m2ts":
                return "video/mp2t";
            case "avi":
                return "video/x-msvideo";
            default:
                return "application/octet-stream";
        }
    }
}
