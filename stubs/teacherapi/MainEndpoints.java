// Main-screen endpoints of the teacher API stand-in: logout, VIP state, unread counts, and the files that pages download.
package teacherapi;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

class MainEndpoints {
    /** Where the files of GET /files/NAME come from (a run starts in the checkout root). */
    static final File FILES = new File(System.getProperty("teacher.files", "stubs/teacherapi/files"));

    static void register(TeacherApiServer server) {
        TeacherData data = server.data;
        server.handle("POST /teacher/auth/logout", call -> {
            call.session();
            data.endSession(call.token);
            return null;
        });
        server.handle("GET /teacher/user/isG5Vip", call -> {
            TeacherData.Session session = call.session();
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("isVip", session.account.vip ? 1 : 0);
            message.put("memberName", session.teacher().userName);
            message.put("openFlag", data.vipOpenOrgs.contains(session.teacher().orgId) ? 1 : 0);
            return message;
        });
        server.handle("GET /teacher/message/queryUnreadCount", call -> {
            TeacherData.Teacher teacher = call.session().teacher();
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("dynamicCount", data.unread(data.dynamics, teacher));
            message.put("messageCount", data.unread(data.messages, teacher));
            return message;
        });
        server.serveRaw("/files/", MainEndpoints::serveFile);
    }

    /** GET /files/NAME: the file's bytes with their length, or 404. */
    static void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(FILES, name);
        boolean found = !name.contains("/") && !name.startsWith(".") && file.isFile();
        byte[] bytes = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
