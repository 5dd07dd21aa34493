// Data set and state of the teacher API stand-in (TeacherApiServer): teachers, SMS codes, credentials, tokens, files.
package teacherapi;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Accounts by phone, each with one teacher record per school, and what the server has issued.
 * All state is in memory and guarded by this object.
 */
public class TeacherData {
    /** SMS codes are valid this long. */
    public static final long CODE_TTL_MS = 5 * 60 * 1000;

    public static class Teacher {
        public final long userId;
        public final String orgId;
        public final String orgName;
        public final String userName;
        public final String post;
        public String avatar = "";
        /** Scores in this school: total, today's, and the note on scores about to lapse (or null). */
        public int totalScore;
        public int todayScore;
        public String zeroScoreNote;
        /** Classes taught in this school. */
        public final List<String> classes = new ArrayList<>();

        Teacher(long userId, String orgId, String orgName, String userName, String post) {
            this.userId = userId;
            this.orgId = orgId;
            this.orgName = orgName;
            this.userName = userName;
            this.post = post;
        }
    }

    public static class Account {
        public final String phone;
        public final int gender;
        public final List<Teacher> teachers = new ArrayList<>();
        public long lastUserId;
        /** A member of the G5 VIP (isG5Vip). */
        public boolean vip;
        /** Whether a cloud disk account is bound to this phone. */
        public boolean cloudDiskBound;

        Account(String phone, int gender) {
            this.phone = phone;
            this.gender = gender;
        }

        public Teacher teacher(long userId) {
            for (Teacher teacher : teachers) {
                if (teacher.userId == userId) {
                    return teacher;
                }
            }
            return null;
        }
    }

    /** What a token stands for: the account and the teacher record it was issued for. */
    public static class Session {
        public final Account account;
        public final long userId;

        Session(Account account, long userId) {
            this.account = account;
            this.userId = userId;
        }

        public Teacher teacher() {
            return account.teacher(userId);
        }
    }

    /** A class dynamic (posted in a school) or a message (to one teacher, or to all of the school with 0). */
    public static class Notice {
        public final String orgId;
        public final long toUserId;

        public Notice(String orgId, long toUserId) {
            this.orgId = orgId;
            this.toUserId = toUserId;
        }
    }

    private static class SmsCode {
        final String phone;
        final String code;
        final long issuedAt;

        SmsCode(String phone, String code, long issuedAt) {
            this.phone = phone;
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final List<Notice> dynamics = new ArrayList<>();
    public final List<Notice> messages = new ArrayList<>();
    private final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    private final Map<String, Account> loginCredentials = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Set<String> spentOperatorTokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private String lastCode;
    /** Schools where the G5 VIP page is open (openFlag 1). */
    public final Set<String> vipOpenOrgs = new HashSet<>();
    /** The newest app version (versionCode) that the server offers. */
    public int appVersionCode = 13;
    private final Map<Long, byte[]> files = new LinkedHashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private long nextFileId = 5001;

    public TeacherData() {
        Account wang = account("13800000001", 2);
        wang.teachers.add(new Teacher(1001, "ORG-01", "阳光幼儿园", "王芳", "班主任"));
        wang.teachers.add(new Teacher(1002, "ORG-02", "星星幼儿园", "王芳", "保育老师"));
        Account li = account("13800000002", 1);
        li.teachers.add(new Teacher(1003, "ORG-01", "阳光幼儿园", "李强", "园长"));
        Account chen = account("13900000003", 2);
        chen.teachers.add(new Teacher(2001, "ORG-03", "彩虹小学", "陈静", "语文老师"));
        chen.teachers.add(new Teacher(1004, "ORG-01", "阳光幼儿园", "陈静", "兴趣班老师"));
        for (Account account : accounts.values()) {
            account.lastUserId = account.teachers.get(0).userId;
        }
        for (String orgId : new String[]{"ORG-01", "ORG-01", "ORG-01", "ORG-02", "ORG-03"}) {
            dynamics.add(new Notice(orgId, 0));
        }
        messages.add(new Notice("ORG-01", 0));
        messages.add(new Notice("ORG-01", 1001));
        messages.add(new Notice("ORG-02", 1002));
        school(wang.teacher(1001), 128, 6, "您有20积分将于本月底清零", "大一班", "大二班");
        school(wang.teacher(1002), 40, 0, null, "小一班");
        school(li.teacher(1003), 305, 12, null, "大一班", "中一班", "小一班");
        school(chen.teacher(2001), 0, 0, null, "一年级(3)班");
        school(chen.teacher(1004), 15, 3, null);
        li.vip = true;
        wang.cloudDiskBound = true;
        vipOpenOrgs.add("ORG-01");
        vipOpenOrgs.add("ORG-03");
    }

    private static void school(Teacher teacher, int totalScore, int todayScore, String zeroScoreNote, String... classes) {
        teacher.totalScore = totalScore;
        teacher.todayScore = todayScore;
        teacher.zeroScoreNote = zeroScoreNote;
        teacher.classes.addAll(Arrays.asList(classes));
    }

    /** How many of the notices are for the teacher: its school's, to all or to it. */
    public synchronized int unread(List<Notice> notices, Teacher teacher) {
        int count = 0;
        for (Notice notice : notices) {
            if (notice.orgId.equals(teacher.orgId) && (notice.toUserId == 0 || notice.toUserId == teacher.userId)) {
                count++;
            }
        }
        return count;
    }

    private Account account(String phone, int gender) {
        Account account = new Account(phone, gender);
        accounts.put(phone, account);
        return account;
    }

    /** A new SMS code for the phone; returns its credential. The code goes to the phone (stdout). */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        String credential = newId();
        smsCodes.put(credential, new SmsCode(phone, code, System.currentTimeMillis()));
        lastCode = code;
        System.out.println("[SMS to " + phone + "] 您的登录验证码是 " + code + "，" + CODE_TTL_MS / 60000 + " 分钟内有效。");
        return credential;
    }

    /** The last code sent, as the person testing reads it off the "phone". */
    public synchronized String lastSmsCode() {
        return lastCode;
    }

    /**
     * Checks a code against its credential, once: the credential is spent whatever the result.
     * Returns the phone, or null for an unknown, spent, expired or wrong code.
     */
    public synchronized String checkSmsCode(String credential, String code, long now) {
        SmsCode sms = smsCodes.remove(credential);
        if (sms == null || now - sms.issuedAt > CODE_TTL_MS || !sms.code.equals(code)) {
            return null;
        }
        return sms.phone;
    }

    /** An operator (one-click) token logs in once; false when it was used before. */
    public synchronized boolean spendOperatorToken(String token) {
        return spentOperatorTokens.add(token);
    }

    public synchronized String issueLoginCredential(Account account) {
        String credential = newId();
        loginCredentials.put(credential, account);
        return credential;
    }

    /** Trades a login credential (once) for a token of one of its account's teacher records. */
    public synchronized String issueToken(String loginCredential, long userId) {
        Account account = loginCredentials.get(loginCredential);
        if (account == null || account.teacher(userId) == null) {
            return null;
        }
        loginCredentials.remove(loginCredential);
        account.lastUserId = userId;
        String token = newId();
        sessions.put(token, new Session(account, userId));
        return token;
    }

    public synchronized Session session(String token) {
        return sessions.get(token);
    }

    public synchronized void endSession(String token) {
        sessions.remove(token);
    }

    /** A token for one upload to the file server. */
    public synchronized String issueUploadToken() {
        String token = newId();
        uploadTokens.add(token);
        return token;
    }

    /** Stores an upload made with a token (once); returns the new file's id, or null for a bad token. */
    public synchronized Long storeFile(String uploadToken, byte[] content) {
        if (!uploadTokens.remove(uploadToken)) {
            return null;
        }
        files.put(nextFileId, content);
        return nextFileId++;
    }

    public synchronized byte[] file(long fileId) {
        return files.get(fileId);
    }

    private String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            id.append(Integer.toHexString(random.nextInt(16)));
        }
        return id.toString();
    }
}
