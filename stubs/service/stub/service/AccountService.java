// A stand-in for the app's web service (Account.asmx), kept in memory, for tests and local runs.
// It serves every call that the app makes, on 127.0.0.1; users, jobs, applications and messages
// live in memory, cities, areas and job types come from places.txt beside this file.
// SMS (OTP, recovered password) are printed, not sent, and recorded in the public `sms` list.
package stub.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AccountService {
    public static final String DEFAULT_PLACES = "stubs/service/stub/service/places.txt";
    static final String PREFIX = "/webservice/Account.asmx/";
    static final String EMPLOYER = "100002", SEEKER = "100003";

    /** One request received: the call name and its decoded form parameters. */
    public static final class Call {
        public final String name;
        public final Map<String, String> params;
        Call(String name, Map<String, String> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        }
        @Override public String toString() { return name + params; }
    }

    /** Every SMS text the service would have sent, in order. */
    public final List<String> sms = Collections.synchronizedList(new ArrayList<>());
    /** Every request received, in order. */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private static final class User {
        String id, role, name, email, password, mobile, phone = "", designation = "", company = "",
                companyAddress = "", city = "", area = "", dob = "", gender = "", pic = "", deviceToken = "", otp;
        boolean confirmed;
        final Set<String> applied = new LinkedHashSet<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    private static final class Job {
        String id, employerId;
        Map<String, String> p;
    }

    private static final class Fail extends RuntimeException {
        final int code;
        private static final long serialVersionUID = 1L;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final List<String[]> cities = new ArrayList<>(), areas = new ArrayList<>(), jobTypes = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Job> jobs = new LinkedHashMap<>();
    private int nextUser = 1001, nextJob = 1, nextMessage = 1;
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;

    private AccountService(int port, String placesPath) throws IOException {
        loadPlaces(Path.of(placesPath));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "account-service"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AccountService start(int port) { return start(port, DEFAULT_PLACES); }

    public static AccountService start(int port, String placesPath) {
        try {
            return new AccountService(port, placesPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        AccountService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Account service at " + s.baseUrl());
    }

    /** The device token stored at the user's last login ("" if none, null if no such user). */
    public synchronized String deviceToken(String email) {
        User u = byEmail(email);
        return u == null ? null : u.deviceToken;
    }

    private void loadPlaces(Path path) throws IOException {
        for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", 3);
            if (f.length < 3) throw new IOException("bad line in " + path + ": " + line);
            String[] entry = {f[1].trim(), f[2].trim()};
            switch (f[0].trim()) {
                case "city" -> cities.add(entry);
                case "area" -> areas.add(entry);
                case "job" -> jobTypes.add(entry);
                default -> throw new IOException("bad line in " + path + ": " + line);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        synchronized (this) {
            Map<String, String> params = new LinkedHashMap<>();
            String malformed = null;
            try {
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseForm(body, params);
            } catch (IllegalArgumentException e) {
                malformed = e.getMessage();
            }
            calls.add(new Call(name, params));
            try {
                if (malformed != null) throw new Fail(400, "Malformed form body: " + malformed);
                if (!path.startsWith(PREFIX)) throw new Fail(404, "Unknown call " + path);
                reply = success(dispatch(name, params));
            } catch (Fail f) {
                reply = failure(f.code, f.getMessage());
            } catch (RuntimeException e) {
                reply = failure(500, "Internal error: " + e);
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private record Reply(String message, Map<String, Object> response) {}

    private Reply dispatch(String name, Map<String, String> p) {
        switch (name) {
            case "GetCity": return ok("Successful", "city_list", list(cities, "city_id", "city_name"));
            case "GetSubCity": return ok("Successful", "subcity_list", list(areas, "city_id", "sub_city"));
            case "GetJobType": return ok("Successful", "job_list", list(jobTypes, "job_id", "job_type"));
            case "EmployerRegistration": return registerEmployer(p);
            case "ConfirmOTP": return confirmOtp(p);
            case "JobSeekerRegistration": return registerSeeker(p);
            case "Login": return login(p);
            case "ForgotPassword": return forgotPassword(p);
            case "PostJob": return postJob(p);
            case "UpComingEvent": {
                User u = user(p);
                List<Object> out = new ArrayList<>();
                for (Job j : jobs.values()) if (!u.applied.contains(j.id)) out.add(jobJson(j, false));
                return ok("Successful", "job_list", out);
            }
            case "AppliedEvent": {
                User u = user(p);
                List<Object> out = new ArrayList<>();
                for (String id : u.applied) out.add(jobJson(jobs.get(id), false));
                return ok("Successful", "applied_list", out);
            }
            case "PostedJob": {
                User u = user(p);
                List<Object> out = new ArrayList<>();
                for (Job j : jobs.values()) if (j.employerId.equals(u.id)) out.add(jobJson(j, true));
                return ok("Successful", "posted_list", out);
            }
            case "ApplyEvent": return apply(p);
            case "GetMessage": return ok("Successful", "message_list", new ArrayList<Object>(user(p).messages));
            case "SendMessage": {
                User u = user(p);
                String subject = get(p, "subject"), message = get(p, "message");
                if (subject.isBlank() || message.isBlank()) throw new Fail(400, "Subject and message are required");
                addMessage(u, u.name, subject, message);
                return ok("Message sent");
            }
            default: throw new Fail(404, "Unknown call " + name);
        }
    }

    // ---- calls ----

    private Reply registerEmployer(Map<String, String> p) {
        User u = newUser(p, EMPLOYER);
        u.designation = get(p, "designation");
        u.phone = get(p, "phonenumber");
        u.company = get(p, "companyname");
        u.companyAddress = get(p, "companyaddress");
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        sendSms(u.mobile, "Your HellowTime OTP is " + u.otp);
        return ok("OTP sent", "otp", true, "user_id", u.id);
    }

    private Reply confirmOtp(Map<String, String> p) {
        User u = users.get(get(p, "userid"));
        if (u == null || u.otp == null || !u.otp.equals(get(p, "otp").trim())) throw new Fail(400, "Invalid OTP");
        u.confirmed = true;
        return ok("success");
    }

    private Reply registerSeeker(Map<String, String> p) {
        User u = newUser(p, SEEKER);
        u.dob = get(p, "dateofbirth");
        u.gender = get(p, "genderid");
        u.confirmed = true;
        return ok("Registration successful");
    }

    private User newUser(Map<String, String> p, String role) {
        for (String k : List.of("name", "email", "password", "mobilenumber"))
            if (get(p, k).isBlank()) throw new Fail(400, "Missing " + k);
        if (byEmail(get(p, "email")) != null) throw new Fail(400, "Email-Id already registered");
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.role = role;
        u.name = get(p, "name");
        u.email = get(p, "email").trim();
        u.password = get(p, "password");
        u.mobile = get(p, "mobilenumber");
        u.city = get(p, "city");
        u.area = get(p, "area");
        u.pic = get(p, "profilepic");
        u.deviceToken = get(p, "devicetoken");
        users.put(u.id, u);
        return u;
    }

    private Reply login(Map<String, String> p) {
        User u = byEmail(get(p, "username"));
        if (u == null || !u.password.equals(get(p, "password"))) throw new Fail(401, "Invalid Email-Id or Password");
        if (!u.confirmed) throw new Fail(401, "Please confirm your OTP first");
        u.deviceToken = get(p, "devicetoken");
        String pic = u.pic.isEmpty() ? "" : baseUrl() + "ProfilePic?userid=" + u.id;
        if (u.role.equals(EMPLOYER))
            return ok("Login successful", "role_id", u.role, "user_id", u.id, "user_name", u.name,
                    "designation", u.designation, "email_id", u.email, "city", u.city, "area", u.area,
                    "mobile_number", u.mobile, "phone_number", u.phone, "company_name", u.company,
                    "company_address", u.companyAddress, "profile_pic_url", pic);
        return ok("Login successful", "role_id", u.role, "user_id", u.id, "user_name", u.name,
                "date_of_birth", u.dob, "email_id", u.email, "mobile_number", u.mobile, "gender", u.gender,
                "city", u.city, "localization", u.area, "profile_pic_url", pic);
    }

    private Reply forgotPassword(Map<String, String> p) {
        User u = byEmail(get(p, "email"));
        if (u == null) throw new Fail(404, "Email-Id not registered");
        sendSms(u.mobile, "Your HellowTime password is " + u.password);
        return ok("Password sent");
    }

    private Reply postJob(Map<String, String> p) {
        User u = users.get(get(p, "userid"));
        if (u == null || !u.role.equals(EMPLOYER) || !u.confirmed) throw new Fail(401, "Only a confirmed employer can post jobs");
        if (get(p, "jobtitle").isBlank()) throw new Fail(400, "Job title is required");
        Job j = new Job();
        j.id = String.valueOf(nextJob++);
        j.employerId = u.id;
        j.p = new LinkedHashMap<>(p);
        jobs.put(j.id, j);
        return ok("Successful");
    }

    private Reply apply(Map<String, String> p) {
        User u = user(p);
        if (!u.role.equals(SEEKER)) throw new Fail(400, "Only a job seeker can apply");
        Job j = jobs.get(get(p, "jobid"));
        if (j == null) throw new Fail(404, "No such job");
        if (!u.applied.add(j.id)) throw new Fail(400, "Already applied for this job");
        return ok("Successfully");
    }

    // ---- helpers ----

    private User user(Map<String, String> p) {
        User u = users.get(get(p, "userid").trim());
        if (u == null) throw new Fail(404, "Unknown user");
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private void sendSms(String mobile, String text) {
        sms.add(text);
        System.out.println("SMS to " + mobile + ": " + text);
    }

    private void addMessage(User u, String sender, String subject, String message) {
        u.messages.add(map("message_id", String.valueOf(nextMessage++), "message", message, "send_by", sender,
                "sender_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                "subject", subject));
    }

    private Map<String, Object> jobJson(Job j, boolean posted) {
        Map<String, String> p = j.p;
        Map<String, Object> m = map("job_id", j.id, "company_name", get(p, "companyname"), "job_title", get(p, "jobtitle"),
                "area", get(p, "area"), "city", get(p, "city"), "from_date", get(p, "fromdate"), "to_date", get(p, "todate"),
                "job_time", get(p, "starttime"), "salary", get(p, "salary"), "qualification", get(p, "qualification"),
                "expriance", get(p, "expriance"), "eligibility", get(p, "eligibility"),
                "job_description", get(p, "jobdescription"));
        if (posted) {
            String g = get(p, "genderid");
            m.putAll(map("no_of_temp", get(p, "nooftempneeded"),
                    "gender", g.equals("100000") ? "Male" : g.equals("100001") ? "Female" : "Any",
                    "benifit", get(p, "benifit"), "age_limit", get(p, "agelimit")));
        }
        return m;
    }

    private static List<Object> list(List<String[]> rows, String idKey, String nameKey) {
        List<Object> out = new ArrayList<>();
        for (String[] r : rows) out.add(map(idKey, r[0], nameKey, r[1]));
        return out;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Reply ok(String message, Object... kv) { return new Reply(message, map(kv)); }

    // ---- JSON ----

    private static String success(Reply r) {
        return json(map("code", 200, "message", r.message(), "response", r.response()));
    }

    private static String failure(int code, String message) {
        return json(map("code", code, "message", message, "error", map("message", message)));
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) sb.append("null");
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List<?> l) {
            sb.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, l.get(i));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                switch (c) {
                    case '"' -> sb.append("\\\"");
                    case '\\' -> sb.append("\\\\");
                    case '\n' -> sb.append("\\n");
                    case '\r' -> sb.append("\\r");
                    case '\t' -> sb.append("\\t");
                    case '\b' -> sb.append("\\b");
                    case '\f' -> sb.append("\\f");
                    default -> {
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                    }
                }
            }
            sb.append('"');
        }
    }
}
