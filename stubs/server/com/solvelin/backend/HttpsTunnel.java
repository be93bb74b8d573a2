/*
 * Lets the app's https:// URLs reach the stand-in backend (BackendServer) unchanged. It is a small
 * CONNECT proxy on 127.0.0.1 (https.proxyHost/https.proxyPort point at it): each "CONNECT host:443"
 * is answered "200 Connection established", the socket is turned into a server-side TLS socket with
 * a self-signed certificate for the app's https hosts, and the decrypted bytes are pumped to and
 * from the plain HttpServer, which routes by path as usual. The certificate is made once per JVM with
 * the JDK's keytool; clientContext() trusts exactly that certificate. Test/start code only, not the app.
 */
package com.solvelin.backend;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

final class HttpsTunnel {

    /** The app's https hosts; the certificate names each of them. */
    static final String[] HOSTS = { "api.babyjournal.example", "api.appserver.example", "upload.example",
            "api.records.example", "api.growthapp.example", "api.kidsapp.example", "profile-api.example" };
    private static final char[] PASSWORD = "backend-stub".toCharArray();
    private static KeyStore keyStore;

    private final int backendPort;
    private final ServerSocket listener;
    private final Set<Socket> open = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());

    /** Listens on a free port of 127.0.0.1 and tunnels every CONNECT to backendPort. */
    HttpsTunnel(int backendPort) throws IOException {
        this.backendPort = backendPort;
        final SSLContext server;
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore(), PASSWORD);
            server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon("https-tunnel", () -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    daemon("https-tunnel-conn", () -> serve(s, server));
                } catch (IOException e) {
                    // closed by close()
                }
            }
        });
    }

    int getPort() {
        return listener.getLocalPort();
    }

    /** Stops listening and ends the open tunnels. */
    void close() {
        quietClose(listener);
        for (Socket s : open) quietClose(s); // the pumps then close the rest
    }

    private void serve(Socket client, SSLContext server) {
        open.add(client);
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            String head = readHead(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (!head.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String host = head.substring(8, head.indexOf(' ', 8)).replaceFirst(":\\d+$", "");
            try (SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(c, host, c.getPort(), true)) {
                tls.setUseClientMode(false);
                tls.startHandshake();
                daemon("https-tunnel-up", () -> pump(tls, backend));
                pump(backend, tls);
            }
        } catch (IOException e) {
            // client or backend went away
        } finally {
            open.remove(client);
        }
    }

    /** Copies from -> to until either side closes, then closes both. */
    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            quietClose(from);
            quietClose(to);
        }
    }

    private static void quietClose(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** The request line and headers up to the blank line, read byte by byte (nothing past it). */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            b.write(c);
            String s = b.toString("ISO-8859-1");
            if (s.endsWith("\r\n\r\n") || s.endsWith("\n\n")) return s;
        }
        throw new IOException("connection closed before the request head ended");
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** The key and self-signed certificate, made with keytool once per JVM. */
    static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException {
        if (keyStore != null) return keyStore;
        File dir = Files.createTempDirectory("backend-tls").toFile();
        File file = new File(dir, "backend.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) san.append(san.length() > 4 ? ",dns:" : "dns:").append(h);
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD),
                "-noprompt").redirectErrorStream(true).start();
        try (InputStream in = new FileInputStream(waitFor(p, file))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD);
            keyStore = ks;
            return ks;
        } finally {
            file.delete();
            dir.delete();
        }
    }

    private static File waitFor(Process p, File result) throws IOException {
        String log = new String(BackendServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + log);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return result;
    }

    /** A client context that trusts exactly the generated certificate. */
    static SSLContext clientContext() throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null, null);
        trust.setCertificateEntry("backend", keyStore().getCertificate("backend"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }
}
