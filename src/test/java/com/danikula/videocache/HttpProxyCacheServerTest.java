package com.danikula.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpProxyCacheServerTest {

    private static final int SIZE = 40_000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Map<String, Integer> originHits = new ConcurrentHashMap<>();
    private HttpServer origin;
    private File cacheDir;
    private HttpProxyCacheServer proxy;

    @Before
    public void setUp() throws Exception {
        origin = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        origin.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            originHits.merge(path, 1, Integer::sum);
            exchange.sendResponseHeaders(200, SIZE);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body(path));
            }
        });
        origin.start();
        cacheDir = folder.newFolder("video");
        proxy = new HttpProxyCacheServer.Builder(RuntimeEnvironment.getApplication())
                .maxCacheSize(100_000)
                .cacheDirectory(cacheDir)
                .build();
    }

    @After
    public void tearDown() {
        origin.stop(0);
    }

    private static byte[] body(String path) {
        byte[] bytes = new byte[SIZE];
        Arrays.fill(bytes, (byte) path.hashCode());
        return bytes;
    }

    /** Fetches through the proxy and waits until the proxy has finished writing the cache. */
    private void fetch(String path) throws Exception {
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + path;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(proxy.getProxyUrl(url)).build()).execute()) {
            assertEquals(200, response.code());
            assertArrayEquals(body(path), response.body().bytes());
        }
        for (int i = 0; i < 200 && Arrays.stream(cacheDir.list()).anyMatch(n -> n.endsWith(".download")); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
    }

    @Test
    public void servesFromCacheAndDropsLeastRecentlyUsedPastTheLimit() throws Exception {
        fetch("/a.mp4");
        fetch("/a.mp4");
        assertEquals(1, (int) originHits.get("/a.mp4"));
        fetch("/b.mp4");
        fetch("/a.mp4");
        fetch("/c.mp4");
        assertEquals(2, cacheDir.list().length);
        long total = Arrays.stream(cacheDir.listFiles()).mapToLong(File::length).sum();
        assertTrue(total <= 100_000);
        fetch("/a.mp4");
        assertEquals(1, (int) originHits.get("/a.mp4"));
        fetch("/b.mp4");
        assertEquals(2, (int) originHits.get("/b.mp4"));
    }
}
