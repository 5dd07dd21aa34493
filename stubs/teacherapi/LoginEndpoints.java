// Login endpoints of the teacher API stand-in: SMS code, SMS login, one-click login, relogin, token.
package teacherapi;

import com.bratevel.teacher.util.AESUtils;
import com.cmic.sso.sdk.auth.AuthnHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import teacherapi.TeacherApiServer.ApiError;

class LoginEndpoints {
    /** The app's placeholder key (res/values/login.xml, KV1 to KV4) that the phone arrives under. */
    static final String PHONE_KEY = "stand-inkey-0001";

    static void register(TeacherApiServer server) {
        TeacherData data = server.data;
        server.handle("GET /teacher/auth/sendCode", call -> {
            String phone = AESUtils.decrypt(PHONE_KEY, call.param("phone"));
            if (phone == null) {
                throw new ApiError(400, "手机号无法识别");
            }
            account(data, phone);
            return data.issueSmsCode(phone);
        });
        server.handle("POST /teacher/auth/phone", call -> {
            String phone = data.checkSmsCode(call.param("credential"), call.param("code"), System.currentTimeMillis());
            if (phone == null) {
                throw new ApiError(400, "验证码错误或已失效，请重新获取");
            }
            return loginMessage(data, account(data, phone));
        });
        server.handle("POST /teacher/auth/phoneByOne", call -> {
            String token = call.param("token");
            String phone = AuthnHelper.phoneOfToken(token);
            if (phone == null || !data.spendOperatorToken(token)) {
                throw new ApiError(400, "本机号码认证失败");
            }
            return loginMessage(data, account(data, phone));
        });
        server.handle("POST /teacher/auth/relogin", call -> loginMessage(data, call.session().account));
        server.handle("POST /login/extend", call -> {
            String token = data.issueToken(call.param("loginCredential"), Long.parseLong(call.param("userId")));
            if (token == null) {
                throw new ApiError(400, "登录凭证无效");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("token", token);
            return message;
        });
    }

    private static TeacherData.Account account(TeacherData data, String phone) throws ApiError {
        TeacherData.Account account = data.accounts.get(phone);
        if (account == null) {
            throw new ApiError(400, "该手机号未开通教师账号");
        }
        return account;
    }

    /** The login reply: the account, its teacher records (the current one first) and a new credential. */
    static Map<String, Object> loginMessage(TeacherData data, TeacherData.Account account) {
        Map<String, Object> acct = new LinkedHashMap<>();
        acct.put("lastUserId", account.lastUserId);
        acct.put("gender", account.gender);
        acct.put("phoneNo", account.phone);
        List<Map<String, Object>> users = new ArrayList<>();
        for (TeacherData.Teacher teacher : account.teachers) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", teacher.userId);
            user.put("orgId", teacher.orgId);
            user.put("orgName", teacher.orgName);
            user.put("userName", teacher.userName);
            user.put("post", teacher.post);
            user.put("gender", account.gender);
            user.put("avatar", teacher.avatar);
            users.add(teacher.userId == account.lastUserId ? 0 : users.size(), user);
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("userId", account.lastUserId);
        message.put("loginCredential", data.issueLoginCredential(account));
        message.put("account", acct);
        message.put("users", users);
        return message;
    }
}
