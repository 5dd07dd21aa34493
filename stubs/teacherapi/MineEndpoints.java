// Mine-tab endpoints of the teacher API stand-in: teacher detail, scores, classes, cloud disk, file upload and download, avatar, school toggle, app version.
package teacherapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import teacherapi.TeacherApiServer.ApiError;
import teacherapi.TeacherApiServer.Call;

class MineEndpoints {

    static void register(TeacherApiServer server) {
        TeacherData data = server.data;
        server.handle("GET /teacher/user/queryCurTeacherDetail", call -> {
            TeacherData.Teacher teacher = teacherInOrg(call);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("userId", teacher.userId);
            detail.put("orgId", teacher.orgId);
            detail.put("orgName", teacher.orgName);
            detail.put("userName", teacher.userName);
            detail.put("posts", teacher.post);
            detail.put("post", teacher.post);
            detail.put("gender", call.session().account.gender);
            detail.put("avatar", teacher.avatar);
            return detail;
        });
        server.handle("GET /teacher/score/queryUserScore", call -> {
            TeacherData.Teacher teacher = teacherInOrg(call);
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("totalScore", teacher.totalScore);
            score.put("todayScore", teacher.todayScore);
            score.put("zeroScoreNote", teacher.zeroScoreNote);
            return score;
        });
        server.handle("GET /teacher/user/queryCurTeacherClassNum", call -> teacherInOrg(call).classes.size());
        server.handle("GET /teacher/cloudDisk/getAccout", call -> {
            TeacherData.Account account = call.session().account;
            Map<String, Object> disk = new LinkedHashMap<>();
            disk.put("isBound", account.cloudDiskBound ? 1 : 0);
            disk.put("phone", account.cloudDiskBound ? account.phone : null);
            return disk;
        });
        server.handle("POST /teacher/user/toggleSchool", call -> {
            TeacherData.Session session = call.session();
            long userId = Long.parseLong(call.json().getAsJsonObject().get("userId").getAsString());
            synchronized (data) {
                if (session.account.teacher(userId) == null) {
                    throw new ApiError(403, "不能切换到该园所");
                }
                session.account.lastUserId = userId;
            }
            return null;
        });
        server.handle("GET /teacher/user/queryAppVersion", call -> {
            call.session();
            int current = Integer.parseInt(call.param("curVersion"));
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("newVersionCode", String.valueOf(data.appVersionCode));
            version.put("isNew", data.appVersionCode > current ? 1 : 0);
            version.put("isForce", 0);
            version.put("androidLink", "http://" + call.host + "/app/teacher-" + data.appVersionCode + ".apk");
            return version;
        });
        server.handle("GET /teacher/file/upload/token", call -> {
            call.session();
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", data.issueUploadToken());
            token.put("upUrl", "http://" + call.host + "/teacher/file/upload");
            token.put("previewUrl", "http://" + call.host + "/teacher/file/down");
            token.put("downUrl", "http://" + call.host + "/teacher/file/down");
            return token;
        });
        server.handle("POST /teacher/file/upload", call -> {
            call.session();
            Map<String, byte[]> parts = multipart(call);
            byte[] file = parts.get("file");
            byte[] token = parts.get("token");
            Long fileId = file == null || token == null ? null : data.storeFile(new String(token, StandardCharsets.UTF_8), file);
            if (fileId == null) {
                throw new ApiError(400, "上传失败");
            }
            Map<String, Object> description = new LinkedHashMap<>();
            description.put("fileId", fileId);
            return description;
        });
        server.handle("POST /teacher/file/down/token", call -> {
            call.session();
            for (JsonElement id : call.json().getAsJsonObject().getAsJsonArray("fileId")) {
                if (data.file(id.getAsLong()) == null) {
                    throw new ApiError(404, "文件不存在");
                }
            }
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("downUrl", "http://" + call.host + "/teacher/file/down");
            return token;
        });
        server.handle("GET /teacher/file/down", call -> {
            byte[] file = data.file(Long.parseLong(call.param("fileId")));
            if (file == null) {
                throw new ApiError(404, "文件不存在");
            }
            return file;
        });
        server.handle("POST /teacher/user/updateUserAvatar", call -> {
            TeacherData.Session session = call.session();
            JsonObject json = call.json().getAsJsonObject();
            long userId = Long.parseLong(json.get("userId").getAsString());
            String fileId = json.get("fileId").getAsString();
            synchronized (data) {
                TeacherData.Teacher teacher = session.account.teacher(userId);
                if (teacher == null || data.file(Long.parseLong(fileId)) == null) {
                    throw new ApiError(400, "头像文件无效");
                }
                teacher.avatar = fileId;
            }
            return null;
        });
    }

    /** The session account's teacher record in the school of the orgId parameter. */
    private static TeacherData.Teacher teacherInOrg(Call call) throws ApiError {
        String orgId = call.param("orgId");
        for (TeacherData.Teacher teacher : call.session().account.teachers) {
            if (teacher.orgId.equals(orgId)) {
                return teacher;
            }
        }
        throw new ApiError(403, "不是该园所的老师");
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(Call call) throws ApiError {
        int at = call.contentType == null ? -1 : call.contentType.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, "不是表单上传");
        }
        byte[] delimiter = ("--" + call.contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] body = call.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)),
                        Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
