// Stand-in for the danikula video cache library (com.danikula.videocache.HttpProxyCacheServer): an HTTP proxy on 127.0.0.1
// that fetches the origin URL with OkHttp, serves it and keeps it in cacheDirectory, dropping the least recently used files
// once the cache passes maxCacheSize.
package com.danikula.videocache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpProxyCacheServer {

    private static final String PARTIAL = ".download";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final File cacheDirectory;
    private final long maxCacheSize;
    private final ServerSocket serverSocket;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final OkHttpClient client = new OkHttpClient();

    private HttpProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        maxCacheSize = builder.maxCacheSize;
        cacheDirectory.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Can't start the video cache proxy", e);
        }
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    executor.execute(() -> handle(socket));
                } catch (IOException e) {
                    return;
                }
            }
        }, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The URL on this proxy that serves the given origin URL. */
    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] requestLine = String.valueOf(reader.readLine()).split(" ");
            long start = 0;
            for (String line; (line = reader.readLine()) != null && !line.isEmpty(); ) {
                Matcher range = RANGE.matcher(line);
                if (line.toLowerCase().startsWith("range:") && range.find()) {
                    start = Long.parseLong(range.group(1));
                }
            }
            OutputStream out = s.getOutputStream();
            if (requestLine.length < 2 || requestLine[1].length() < 2) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String url = URLDecoder.decode(requestLine[1].substring(1), "UTF-8");
            File cached = cacheFile(url);
            if (cached.isFile()) {
                cached.setLastModified(System.currentTimeMillis());
                serveCached(cached, start, out);
            } else {
                serveOrigin(url, start, cached, out);
            }
            out.flush();
        } catch (IOException e) {
            // the player closed the connection
        }
    }

    private void serveCached(File file, long start, OutputStream out) throws IOException {
        long length = file.length();
        start = Math.min(start, length);
        String head = (start > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + (length - 1) + "/" + length
                : "HTTP/1.1 200 OK") + "\r\n";
        writeHead(out, head, contentType(file.getName()), length - start);
        try (InputStream in = new FileInputStream(file)) {
            in.skip(start);
            copy(in, out, null);
        }
    }

    /** Hands the origin's answer on; a whole answer (no range) is also written to the cache. */
    private void serveOrigin(String url, long start, File target, OutputStream out) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                writeHead(out, "HTTP/1.1 502 Bad Gateway\r\n", "text/plain", 0);
                return;
            }
            long length = response.body().contentLength();
            String range = response.header("Content-Range");
            String head = "HTTP/1.1 " + response.code() + " " + (response.code() == 206 ? "Partial Content" : "OK") + "\r\n"
                    + (range != null ? "Content-Range: " + range + "\r\n" : "");
            String type = response.header("Content-Type", contentType(target.getName()));
            writeHead(out, head, type, length);
            // A request starting past byte 0, or any answer but 200, is passed through without
            // caching; the library also caches from a range request whose offset is near what it
            // has already stored.
            if (response.code() != 200) {
                copy(response.body().byteStream(), out, null);
                return;
            }
            // An interrupted or short download is deleted here; the library keeps its .download
            // file and goes on filling it on later requests.
            File partial = File.createTempFile(target.getName(), PARTIAL, cacheDirectory);
            boolean complete = false;
            try (InputStream in = response.body().byteStream(); OutputStream cache = new FileOutputStream(partial)) {
                copy(in, out, cache);
                complete = true;
            } finally {
                if (complete && (length < 0 || partial.length() == length) && partial.renameTo(target)) {
                    trim();
                } else {
                    partial.delete();
                }
            }
        }
    }

    /** Deletes the least recently used cached files until the cache fits in maxCacheSize. */
    private synchronized void trim() {
        File[] files = cacheDirectory.listFiles(f -> f.isFile() && !f.getName().endsWith(PARTIAL));
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort(Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : list) {
            total += f.length();
        }
        for (File f : list) {
            if (total <= maxCacheSize) {
                break;
            }
            long size = f.length();
            if (f.delete()) {
                total -= size;
            }
        }
    }

    private static void writeHead(OutputStream out, String statusAndHeaders, String type, long length) throws IOException {
        String head = statusAndHeaders + "Content-Type: " + type + "\r\n" + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                + "Accept-Ranges: bytes\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Copies in to out and, when given, to cache too; a player that closes its connection doesn't stop the caching. */
    private static void copy(InputStream in, OutputStream out, OutputStream cache) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        boolean playerGone = false;
        for (int n; (n = in.read(buffer)) != -1; ) {
            if (cache != null) {
                cache.write(buffer, 0, n);
            }
            if (!playerGone) {
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    if (cache == null) {
                        throw e;
                    }
                    playerGone = true;
                }
            }
        }
    }

    private static String contentType(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    private File cacheFile(String url) {
        String path = url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDirectory, String.format("%032x", new BigInteger(1, md5)) + extension);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheDirectory;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
