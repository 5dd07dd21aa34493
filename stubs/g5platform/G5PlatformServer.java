// Stand-in for the G5 video platform's server (guest and user login, heartbeat, app tokens; other helpers add VIP, layout, purchase and favourite endpoints), on 127.0.0.1 for runs and tests here.
package g5platform;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import loopback.LoopbackHttp;
import teacherapi.TeacherData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;

/**
 * A small HTTP server that answers the SDK's G5 API (ApiClient). Endpoints live in one map,
 * "METHOD /path" to {@link Handler}: add one with {@link #handle}. A handler returns the reply's
 * retObj or throws {@link ApiError}, which becomes an HTTP error status.
 * <p>
 * Users log in with the host app's phone number and token, which the host's server must know:
 * {@code userCheck} asks it. A session lives for two heartbeat intervals after its last login or
 * heartbeat.
 */
public class G5PlatformServer {

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A refused request: its HTTP status and text. */
    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A user of the platform, made at the first login of a phone number. */
    public static class User {
        public final String userId;
        public final String phone;
        /** -1 for no member. */
        public int memberType = -1;

        User(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    /** A guest session (user null) or a user session. */
    public static class Session {
        public final String authToken = UUID.randomUUID().toString().replace("-", "");
        public final User user;
        long expiresAt;

        Session(User user) {
            this.user = user;
        }
    }

    /** One request: its JSON body and the session of its "authToken" header. */
    public class Call {
        public final JsonObject body;
        final String authToken;

        Call(JsonObject body, String authToken) {
            this.body = body;
            this.authToken = authToken;
        }

        public String param(String name) throws ApiError {
            if (!body.has(name) || body.get(name).isJsonNull() || body.get(name).getAsString().isEmpty()) {
                throw new ApiError(400, "missing " + name);
            }
            return body.get(name).getAsString();
        }

        /** The live guest or user session; refuses the call without one. */
        public Session session() throws ApiError {
            synchronized (G5PlatformServer.this) {
                Session session = authToken == null ? null : sessions.get(authToken);
                if (session == null || session.expiresAt < System.currentTimeMillis()) {
                    throw new ApiError(401, "session expired");
                }
                return session;
            }
        }

        /** The logged-in user; refuses guests. */
        public User user() throws ApiError {
            User user = session().user;
            if (user == null) {
                throw new ApiError(401, "not logged in");
            }
            return user;
        }
    }

    /** Seconds between heartbeats that the server asks for. */
    public volatile int nextCallInterval = 900;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** App tokens given to H5 pages, token to appId. */
    public final Map<String, String> appTokens = new HashMap<>();
    /** The H5 bridge rules that /vsp/getInterfaceConfig gives (BridgeEndpoints). */
    public final List<Map<String, Object>> bridgeRules = BridgeEndpoints.defaultRules();
    private final BiPredicate<String, String> userCheck;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private LoopbackHttp http;
    /** The VIP and page-layout endpoints. */
    public final VipEndpoints vip;
    /** The system config that the SDK fetches after a login. */
    public final ConfigEndpoints config;

    /** A reply sent as it is, without the retObj envelope (page layouts). */
    public static class Bare {
        final Object body;

        public Bare(Object body) {
            this.body = body;
        }
    }

    /** userCheck: whether the host app's server knows this phone number with this token. */
    public G5PlatformServer(BiPredicate<String, String> userCheck) {
        this.userCheck = userCheck;
        handle("POST /vsp/guestLogin", call -> reply(open(null)));
        handle("POST /vsp/userLogin", call -> {
            String phone = call.param("phone");
            if (!userCheck.test(phone, call.param("token"))) {
                throw new ApiError(401, "phone or token refused");
            }
            synchronized (this) {
                User user = users.computeIfAbsent(phone, p -> new User("u" + (users.size() + 1), p));
                return reply(open(user));
            }
        });
        handle("POST /vsp/heartbeat", call -> {
            Session session = call.session();
            synchronized (this) {
                session.expiresAt = System.currentTimeMillis() + 2000L * nextCallInterval;
            }
            return reply(session);
        });
        handle("POST /vsp/getAppToken", call -> {
            call.session();
            String token = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                appTokens.put(token, call.param("appid"));
            }
            return token;
        });
        vip = new VipEndpoints(this);
        RecordEndpoints.addTo(this);
        new RecommendEndpoints(this);
        config = new ConfigEndpoints(this);
        BridgeEndpoints.register(this);
    }

    /** A server whose user login takes the phone number with a token that the teacher server issued. */
    public static G5PlatformServer forTeachers(TeacherData teachers) {
        return new G5PlatformServer((phone, token) -> {
            TeacherData.Session session = teachers.session(token);
            return session != null && session.account.phone.equals(phone);
        });
    }

    public void handle(String methodAndPath, Handler handler) {
        handlers.put(methodAndPath, handler);
    }

    private synchronized Session open(User user) {
        Session session = new Session(user);
        session.expiresAt = System.currentTimeMillis() + 2000L * nextCallInterval;
        sessions.put(session.authToken, session);
        return session;
    }

    /** The SDK's SessionEntity. */
    private Map<String, Object> reply(Session session) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("authToken", session.authToken);
        if (session.user != null) {
            reply.put("userId", session.user.userId);
            reply.put("memberId", "m" + session.user.userId);
            reply.put("memberType", session.user.memberType);
            reply.put("hwUserId", "hw" + session.user.userId);
            reply.put("hwUserName", session.user.phone);
            if (session.user.memberType != -1) {
                Map<String, Object> vip = new LinkedHashMap<>();
                vip.put("level", session.user.memberType);
                vip.put("name", "视频会员");
                vip.put("icon", "");
                vip.put("status", 0);
                reply.put("vipInfo", vip);
            }
        }
        reply.put("nextCallInterval", String.valueOf(nextCallInterval));
        return reply;
    }

    public G5PlatformServer start(int port) throws IOException {
        http = new LoopbackHttp(port, "g5-platform", Map.of("/", this::serve));
        return this;
    }

    public void stop() {
        http.stop();
    }

    /** Where the SDK's setting points: http://127.0.0.1:port */
    public String url() {
        return http.url();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply = new LinkedHashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                body.addProperty(nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : "");
            }
            String path = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            Handler handler = handlers.get(path);
            if (handler == null) {
                throw new ApiError(404, "no endpoint " + path);
            }
            Object result = handler.handle(new Call(body, exchange.getRequestHeaders().getFirst("authToken")));
            if (result instanceof Bare) {
                send(exchange, 200, ((Bare) result).body);
                return;
            }
            reply.put("retObj", result);
        } catch (ApiError e) {
            status = e.status;
            reply.put("retMsg", e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply.put("retMsg", String.valueOf(e));
        }
        send(exchange, status, reply);
    }

    private void send(HttpExchange exchange, int status, Object reply) throws IOException {
        LoopbackHttp.send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }
}
