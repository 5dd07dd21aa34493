// Stand-in for the teacher API server (login, token and the app's other endpoints), on 127.0.0.1 for runs and tests here.
package teacherapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import loopback.LoopbackHttp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small HTTP server that answers the app's teacher API from {@link TeacherData}. Endpoints live
 * in one map, "METHOD /path" to {@link Handler}: add one with {@link #handle}. A handler returns
 * the reply's message, or throws {@link ApiError}; the server wraps it in the envelope
 * {"code":200,"error":null,"message":...} that BaseResult reads.
 * <p>
 * Start: {@code java -cp target/classes:<gson> teacherapi.TeacherApiServer [port]}, or in-process
 * with {@link #start(int)} (port 0 takes a free one).
 */
public class TeacherApiServer {

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refused request: its code and text go into the envelope. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String error) {
            super(error);
            this.code = code;
        }
    }

    /** One request: query and form fields, JSON body, the token header. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final String token;
        public final String host;
        public final String contentType;
        public final byte[] body;
        final TeacherData data;

        Call(HttpExchange exchange, byte[] body, TeacherData data) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.token = exchange.getRequestHeaders().getFirst("token");
            this.host = exchange.getRequestHeaders().getFirst("Host");
            this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            this.body = body;
            this.data = data;
            parse(exchange.getRequestURI().getRawQuery());
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        /** A field that must be there. */
        public String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return value;
        }

        public JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }

        /** The session of the token header; refuses the call without a valid one. */
        public TeacherData.Session session() throws ApiError {
            TeacherData.Session session = token == null ? null : data.session(token);
            if (session == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return session;
        }
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Map<String, HttpHandler> rawHandlers = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    public final TeacherData data;
    private LoopbackHttp http;

    public TeacherApiServer(TeacherData data) {
        this.data = data;
        LoginEndpoints.register(this);
        MainEndpoints.register(this);
        MineEndpoints.register(this);
    }

    public void handle(String methodAndPath, Handler handler) {
        handlers.put(methodAndPath, handler);
    }

    /** A path prefix that the handler answers itself, outside the envelope (files). */
    public void serveRaw(String pathPrefix, HttpHandler handler) {
        rawHandlers.put(pathPrefix, handler);
    }

    public TeacherApiServer start(int port) throws IOException {
        Map<String, HttpHandler> contexts = new LinkedHashMap<>(rawHandlers);
        contexts.put("/", this::serve);
        http = new LoopbackHttp(port, "teacher-api", contexts);
        return this;
    }

    public void stop() {
        http.stop();
    }

    /** Where the app's setting points: http://127.0.0.1:port */
    public String url() {
        return http.url();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes = null;
        try (InputStream in = exchange.getRequestBody()) {
            Call call = new Call(exchange, in.readAllBytes(), data);
            Handler handler = handlers.get(call.method + " " + call.path);
            if (handler == null) {
                status = 404;
                reply.put("code", 404);
                reply.put("error", "no endpoint " + call.method + " " + call.path);
            } else {
                Object message = handler.handle(call);
                if (message instanceof byte[]) {
                    // a file itself, not an envelope
                    bytes = (byte[]) message;
                    type = "application/octet-stream";
                }
                reply.put("code", 200);
                reply.put("error", null);
                reply.put("message", message);
            }
        } catch (ApiError e) {
            reply.put("code", e.code);
            reply.put("error", e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply.put("code", 500);
            reply.put("error", String.valueOf(e));
        }
        if (bytes == null) {
            bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        LoopbackHttp.send(exchange, status, type, bytes);
    }

    public static void main(String[] args) throws IOException {
        TeacherApiServer server = new TeacherApiServer(new TeacherData()).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("teacher API stand-in: " + server.url());
    }
}
