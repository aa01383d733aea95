// Stand-in for the app's backends (insurance, service, health, file host, push) and Baidu's cloud OCR.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * One in-process server for every endpoint the models call, on the code's ports of 127.0.0.1
 * (stubs/hosts maps the host names): 48848 (https, stubs/standin.p12) the JSON POST APIs
 * (/api/appInterface/*, /sm/smInterface/*) and the push websocket /sm/ws/&lt;userId&gt;; 38858 the
 * uploaded files and the .html pages beside seed.json (the user agreement and privacy policy); 443 (https, stubs/standin.p12)
 * the health records (/api/smHealthRecord/*, /api/attachmentUpload/*) and Baidu's OCR
 * (/rest/2.0/ocr/v1/*). Replies are computed from the state it keeps; news, ads, carousel,
 * settlements and the other lists start from seed.json beside this file.
 * <p>
 * The OCR stand-in reads the words of the image at the posted url (a file uploaded here) from the
 * image's own text: the JPEG comment (COM) segments, one "field:words" a line, returned as
 * words_result {field: {words}}. An image without such text gives error_code 216633.
 * <p>
 * A test's own calls (GET /standin/sms?phone=…, POST /standin/settlement {userId,hpname,smAccountPay},
 * POST /standin/version {interiorVersionNum,isConstraint,content}, POST /standin/face {certNo,score}) read an
 * issued SMS code, push a settlement message, publish an app version and set how well a person's live
 * face matches their ID photo (0.92 until set), whichever sandbox started the server.
 * The H5 single sign-on (sm/smInterface/wechatForYuLinLogin) decrypts the user's phone, ID and name,
 * checks them against the verified account and answers an encrypted access token that opens the
 * H5 pages (/h5/&lt;service&gt; on 38858).
 */
public class Backend extends Dispatcher {

    private static final String OK = "200";
    private static final double FACE_PASS = 0.60; // the face score the app's face check accepts (SmrzWebActivity)
    private static Backend running;
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();      // by phone
    private final Map<String, String> h5Tokens = new HashMap<>();             // H5 access token -> phone
    private static final String H5_KEY = "smybH5ServiceK01";
    private final Map<String, JSONObject> sms = new HashMap<>();              // by phone
    private final Map<String, JSONObject> sessions = new HashMap<>();         // token -> user
    private final Map<String, String> walletPwds = new HashMap<>();           // idNumber -> Base64
    private final Map<String, byte[]> files = new HashMap<>();                // path -> bytes
    private final Map<String, JSONObject> lifechecks = new HashMap<>();       // id -> check
    private final Map<String, String> cardfaces = new HashMap<>();            // cardfaceId -> certNo
    private final Map<String, Double> faceScores = new HashMap<>();           // certNo -> face match score
    private final Map<String, JSONArray> settlements = new HashMap<>();       // idNumber -> setlInfo
    private final Map<String, Double> balances = new HashMap<>();             // idNumber -> balance
    private final Map<String, WebSocket> sockets = new HashMap<>();           // userId -> socket
    private final Map<String, JSONArray> health = new HashMap<>();            // kind -> records
    private final Map<String, String> attachments = new HashMap<>();          // accessoryId -> url
    private final List<MockWebServer> servers = new ArrayList<>();
    private int sequence;

    /** Reads the seed; the .html pages beside it are served on 38858 under their names. */
    public Backend(File seedFile) throws IOException {
        this.seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        for (File page : seedFile.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.endsWith(".html"))) {
            files.put("/" + page.getName(), Files.readAllBytes(page.toPath()));
        }
    }

    /** Starts the stand-in once; if its ports are taken (already running), uses that one. */
    public static synchronized void start() throws Exception {
        if (running != null) return;
        QUIET.setLevel(java.util.logging.Level.WARNING);
        Backend backend = new Backend(new File(System.getProperty("standin.seed", "stubs/server/seed.json")));
        try {
            backend.listen(48848, true);
            backend.listen(38858, false);
            backend.listen(443, true);
            running = backend;
        } catch (BindException e) {
            backend.close();
        }
    }

    /** Stops the stand-in this process started, if any. */
    public static synchronized void stop() throws IOException {
        if (running != null) running.close();
        running = null;
    }

    private void close() throws IOException {
        for (MockWebServer s : servers) s.shutdown();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend stand-in on 127.0.0.1:48848 (https), :38858 and :443 (https)");
        Thread.currentThread().join();
    }

    /** The SMS code last issued to phone, read from the running stand-in. */
    public static String smsCode(String phone) throws IOException {
        return call("/standin/sms?phone=" + phone, null);
    }

    /** Publishes a new app version (its number, "Y" when the update is forced, else "0", and its note). */
    public static String publishVersion(int number, String isConstraint, String note) throws IOException {
        JSONObject body = new JSONObject();
        body.put("interiorVersionNum", number);
        body.put("isConstraint", isConstraint);
        body.put("content", note);
        return call("/standin/version", body.toJSONString());
    }

    /** Sets how well certNo's live face matches the ID photo (0..1) in later face checks. */
    public static String faceScore(String certNo, double score) throws IOException {
        JSONObject body = new JSONObject();
        body.put("certNo", certNo);
        body.put("score", score);
        return call("/standin/face", body.toJSONString());
    }

    /** Pushes a settlement to userId's websocket and adds it to the user's settlements. */
    public static String pushSettlement(String userId, String hpname, String amount) throws IOException {
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("hpname", hpname);
        body.put("smAccountPay", amount);
        return call("/standin/settlement", body.toJSONString());
    }

    private static String call(String path, String body) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("https://api.service.example:48848" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void listen(int port, boolean https) throws Exception {
        MockWebServer server = new MockWebServer();
        if (https) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("standin.p12", "stubs/standin.p12"))) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server.useHttps(ssl.getSocketFactory(), false);
        }
        server.setDispatcher(this);
        server.start(InetAddress.getByName("api.service.example"), port); // the address stubs/hosts gives
        servers.add(server);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (path.startsWith("/sm/ws/")) return pushSocket(name);
            if (path.startsWith("/standin/")) return control(name, request);
            if (url.port() == 38858 && path.startsWith("/h5/")) return h5Page(name, url.queryParameter("accessToken"));
            if (url.port() == 38858) return file(path);
            byte[] raw = request.getBody().readByteArray();
            String body = new String(raw, StandardCharsets.UTF_8);
            if (path.startsWith("/rest/2.0/ocr/v1/")) return ocr(name, url.queryParameter("access_token"), form(body));
            if (path.startsWith("/api/smHealthRecord/") || path.startsWith("/api/attachmentUpload/")) {
                return health(name, request, raw);
            }
            if (name.equals("fileUpload")) {
                return ok(data("imgPath", store(multipart(request, raw))));
            }
            if (name.equals("familyAccountSubmit")) return familySubmit(session(request), JSON.parseObject(body));
            JSONObject in = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
            MockResponse reply = path.startsWith("/sm/") ? service(name, in) : account(name, in, request);
            return reply != null ? reply : new MockResponse().setResponseCode(404);
        } catch (Failure f) {
            return f.health ? healthReply(f.getMessage(), "500", null) : reply(f.code, f.getMessage(), null);
        }
    }

    // ---------------------------------------------------------------- insurance backend (accounts)

    private MockResponse account(String name, JSONObject in, RecordedRequest request) {
        String phone = in.getString("phoneNumber");
        switch (name) {
            case "appRegister": {
                checkSms(phone, in);
                if (users.containsKey(phone)) throw new Failure("该手机号已注册");
                JSONObject user = new JSONObject(true);
                user.put("id", "U" + (++sequence));
                user.put("username", phone);
                user.put("phoneNumber", phone);
                user.put("isReal", "0");
                user.put("password", plain(in.getString("password")));
                user.put("read", new JSONObject());
                user.put("feedback", new JSONArray());
                user.put("family", new JSONArray());
                user.put("pending", new JSONObject());
                users.put(phone, user);
                return ok("注册成功", null);
            }
            case "appLogin": {
                JSONObject user = users.get(in.getString("username"));
                if (user == null || !user.getString("password").equals(plain(in.getString("password")))) {
                    throw new Failure("账号或密码错误");
                }
                return login(user);
            }
            case "smsCodeLogin":
                checkSms(phone, in);
                return login(user(phone));
            case "fingerprintLogin":
                for (JSONObject user : users.values()) {
                    if (user.getString("id").equals(in.getString("userId"))) return login(user);
                }
                throw new Failure("指纹登录已失效，请重新登录");
            case "forgotPassword":
                checkSms(phone, in);
                user(phone).put("password", plain(in.getString("password")));
                return ok("密码已重置", null);
            case "appLoginPwdUpdate": {
                JSONObject user = users.values().stream().filter(u -> u.getString("username").equals(in.getString("username")))
                        .findFirst().orElseThrow(() -> new Failure("该手机号未注册"));
                if (!user.getString("password").equals(plain(in.getString("password")))) throw new Failure("原密码错误");
                user.put("password", plain(in.getString("newPassword")));
                return ok("密码已修改", null);
            }
            case "changePhoneNumber": {
                String newPhone = in.getString("newPhoneNumber");
                checkSms(newPhone, in);
                if (users.containsKey(newPhone)) throw new Failure("该手机号已注册");
                JSONObject user = users.remove(user(phone).getString("phoneNumber"));
                user.put("phoneNumber", newPhone); // the username stays the one registered
                users.put(newPhone, user);
                return ok("手机号已修改", null);
            }
            case "appCancel":
                users.remove(user(phone).getString("phoneNumber"));
                return ok("账号已注销", null);
            case "avatarImgSbt":
                user(phone).put("avatarPath", in.getString("avatarPath"));
                return ok("头像已修改", null);
            case "verifyFaceSubmit": {
                JSONObject user = session(request);
                if (!nz(in.getString("realIdNumber")).equals(user.remove("faceChecked"))) throw new Failure("请先完成人脸核验");
                user.put("isReal", "1");
                user.put("realname", in.getString("realname"));
                user.put("realIdNumber", in.getString("realIdNumber"));
                return ok("实名认证成功", null);
            }
            case "noticeRead":
                user(phone).getJSONObject("read").put(in.getString("noticeId"), true);
                return ok("ok", null);
            case "noticeList":
                return notices(session(request), in);
            case "feedback": {
                JSONObject item = pick(in, "questionType", "questionOpinionDescription", "imgPath", "phoneNumber");
                item.put("createTime", String.valueOf(System.currentTimeMillis()));
                item.put("status", "1");
                item.put("reply", "");
                session(request).getJSONArray("feedback").add(0, item); // phoneNumber is the contact number typed in
                return ok("提交成功", null);
            }
            case "feedbackList": {
                JSONArray list = new JSONArray();
                String keyword = nz(in.getString("keyword"));
                for (Object o : session(request).getJSONArray("feedback")) {
                    JSONObject f = (JSONObject) o;
                    String day = day(Long.parseLong(f.getString("createTime")));
                    if (f.getString("questionOpinionDescription").contains(keyword)
                            && within(day, in.getString("beginTime"), in.getString("endTime"))) list.add(f);
                }
                return ok(data("replyList", page(list, in.getIntValue("pageNumN") - 1, in.getIntValue("pageSizeN"))));
            }
            case "imgDelete":
                if (files.remove(in.getString("imgPath")) == null) throw new Failure("图片不存在");
                return ok("删除成功", null);
            case "ifSetPwd":
                return ok(data("ifSet", walletPwds.containsKey(in.getString("idNumber")) ? "是" : "否"));
            case "setPwd":
                checkSms(phone, in);
                walletPwds.put(in.getString("idNumber"), plain(in.getString("password")));
                return ok("支付密码设置成功", null);
            case "resetPwd":
                checkSms(phone, in);
                if (!plain(in.getString("password")).equals(walletPwds.get(in.getString("idNumber")))) {
                    throw new Failure("原支付密码错误");
                }
                walletPwds.put(in.getString("idNumber"), plain(in.getString("newPassword")));
                return ok("支付密码修改成功", null);
            case "checkVersionUpdate":
                return ok(seed.getJSONObject("version"));
            case "lifecheckInit": {
                String id = UUID.randomUUID().toString();
                JSONObject check = new JSONObject();
                check.put("id", id);
                check.put("token", Long.toHexString(random.nextLong()));
                check.put("checkUrl", "http://api.example:38858/lifecheck/" + id + ".html");
                lifechecks.put(id, check);
                return ok(check);
            }
            case "lifecheckResult": {
                JSONObject check = lifechecks.get(in.getString("id"));
                if (check == null || !check.getString("token").equals(in.getString("res"))) throw new Failure("活体检测未通过");
                check.put("faceImageUrl", "http://api.example:38858/lifecheck/" + check.getString("id") + ".jpg");
                return ok(pick(check, "id", "faceImageUrl"));
            }
            case "idcardfaceValidate": {
                JSONObject result = new JSONObject();
                JSONObject check = lifechecks.get(in.getString("faceId"));
                boolean face = check != null && in.getString("faceImageUrl") != null
                        && in.getString("faceImageUrl").equals(check.getString("faceImageUrl"));
                boolean id = validIdNumber(in.getString("certNo")) && !nz(in.getString("name")).isEmpty();
                result.put("incorrect", !id ? 101 : face ? 100 : 102);
                double score = face && id ? faceScores.getOrDefault(in.getString("certNo"), 0.92) : 0.0;
                result.put("score", score);
                if (face && id) {
                    String cardfaceId = UUID.randomUUID().toString();
                    cardfaces.put(cardfaceId, in.getString("certNo"));
                    result.put("id", cardfaceId);
                    if (score >= FACE_PASS) session(request).put("faceChecked", in.getString("certNo"));
                }
                return ok(result);
            }
            case "familyAccountSubmitLine": {
                JSONObject user = session(request);
                if (!in.getString("realIdNumber").equals(cardfaces.remove(nz(in.getString("cardfaceId"))))) {
                    throw new Failure("人脸核验未通过");
                }
                JSONObject member = user.getJSONObject("pending").getJSONObject(in.getString("realIdNumber"));
                if (member == null) throw new Failure("请先提交绑定信息");
                user.getJSONArray("family").add(member);
                return ok("绑定成功", null);
            }
            case "familyAccountCancel": {
                JSONArray family = session(request).getJSONArray("family");
                if (!family.removeIf(m -> ((JSONObject) m).getString("realIdNumber").equals(in.getString("realIdNumber")))) {
                    throw new Failure("未找到该家庭成员");
                }
                return ok("解绑成功", null);
            }
            case "familyAccountList": {
                JSONObject user = session(request);
                JSONArray list = new JSONArray();
                String keyword = nz(in.getString("keyword"));
                for (Object o : user.getJSONArray("family")) {
                    JSONObject m = (JSONObject) o;
                    if (m.getString("realname").contains(keyword) || m.getString("realIdNumber").contains(keyword)) list.add(m);
                }
                JSONObject data = data("smFamilyAccount", list);
                data.put("addr", user.getString("addr"));
                return ok(data);
            }
            default:
                return null;
        }
    }

    private MockResponse login(JSONObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JSONObject data = pick(user, "id", "username", "isReal", "realname", "realIdNumber", "phoneNumber", "addr", "avatarPath");
        return ok("登录成功", data).addHeader("Set-Cookie", "SESSION=" + token + "; Path=/");
    }

    private MockResponse familySubmit(JSONObject user, JSONObject in) {
        JSONObject member = pick(in.getJSONObject("smFamilyAccount"), "realname", "realIdNumber", "relation");
        checkIdNumber(member.getString("realIdNumber"));
        for (Object o : user.getJSONArray("family")) {
            if (((JSONObject) o).getString("realIdNumber").equals(member.getString("realIdNumber"))) throw new Failure("该成员已绑定");
        }
        member.put("addr", user.getString("addr"));
        member.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // A member of 16 or more binds only after a face check (familyAccountSubmitLine).
        int born = Integer.parseInt(member.getString("realIdNumber").substring(6, 10));
        boolean adult = Integer.parseInt(day(System.currentTimeMillis()).substring(0, 4)) - born >= 16;
        if (adult) {
            user.getJSONObject("pending").put(member.getString("realIdNumber"), member);
        } else {
            user.getJSONArray("family").add(member);
        }
        return ok("提交成功", data("isVerifyFace", adult ? "Y" : "N"));
    }

    private MockResponse notices(JSONObject user, JSONObject in) {
        JSONArray list = new JSONArray();
        int[] unread = new int[3];
        for (Object o : seed.getJSONArray("notices")) {
            JSONObject n = (JSONObject) ((JSONObject) o).clone();
            boolean read = user.getJSONObject("read").containsKey(n.getString("noticeId"));
            n.put("isRead", read ? "1" : "2");
            if (!read) unread[n.getIntValue("noticeType")]++;
            if (n.getString("noticeType").equals(in.getString("noticeType"))) list.add(n);
        }
        JSONObject data = data("list", page(list, in.getIntValue("pageNumN") - 1, in.getIntValue("pageSizeN")));
        data.put("noticeTzNum", String.valueOf(unread[1]));
        data.put("noticeGgNum", String.valueOf(unread[2]));
        return ok(data);
    }

    // ---------------------------------------------------------------- service backend (/sm/smInterface)

    private MockResponse service(String name, JSONObject in) {
        String idNumber = in.getString("idNumber");
        switch (name) {
            case "sendMessage": {
                String phone = nz(in.getString("phoneNumber"));
                if (!phone.matches("1\\d{10}")) throw new Failure("手机号格式不正确");
                JSONObject issued = new JSONObject();
                issued.put("code", String.format("%06d", random.nextInt(1000000)));
                issued.put("requestId", UUID.randomUUID().toString());
                issued.put("bizId", Long.toString(System.nanoTime()));
                sms.put(phone, issued);
                return ok("验证码已发送", pick(issued, "requestId", "bizId"));
            }
            case "adImg": {
                JSONArray list = new JSONArray();
                for (Object o : seed.getJSONArray("ads")) {
                    if (((JSONObject) o).getString("adPosition").equals(in.getString("adPosition"))) list.add(o);
                }
                return ok(data("adImgList", list));
            }
            case "wechatForYuLinLogin": {
                JSONObject who = JSON.parseObject(h5Cipher(Cipher.DECRYPT_MODE, nz(in.getString("data"))));
                JSONObject user = users.get(who.getString("mobile"));
                if (user == null || !"1".equals(user.getString("isReal")) || !nz(who.getString("certNo")).equals(user.getString("realIdNumber"))
                        || !nz(who.getString("name")).equals(user.getString("realname"))) {
                    throw new Failure("用户信息核验失败");
                }
                String token = UUID.randomUUID().toString();
                h5Tokens.put(token, user.getString("phoneNumber"));
                return ok("登录成功", h5Cipher(Cipher.ENCRYPT_MODE, data("accessToken", token).toJSONString()));
            }
            case "carousel":
                return ok(data("carouselList", seed.getJSONArray("carousel")));
            case "wecom":
                for (Object o : seed.getJSONArray("wecom")) {
                    files.computeIfAbsent(((JSONObject) o).getString("wecomPath"), p -> qrPng(((JSONObject) o).getString("wecomName")));
                }
                return ok(data("wecomList", seed.getJSONArray("wecom")));
            case "consultationList":
                return ok(data("consultationList", page(seed.getJSONArray("consultations"), in.getIntValue("pageNumN") - 1, in.getIntValue("pageSizeN"))));
            case "paymentPara":
                return ok(data("paymentPara", filter(seed.getJSONArray("paymentPara"), "changeTime", in.getString("beginTime"), in.getString("endTime"))));
            case "insuranceQuery": { // a known person's records start from the seed's
                insured(idNumber);
                JSONArray list = filter(seed.getJSONArray("insurance"), "insuranceYear", in.getString("beginTime"), in.getString("endTime"));
                return ok(data("insuranceList", page(list, in.getIntValue("pageNumN") - 1, in.getIntValue("pageSizeN"))));
            }
            case "transferQuery": {
                insured(idNumber);
                JSONArray list = filter(seed.getJSONArray("transfers"), "paymentYear", in.getString("paymentYearS"), in.getString("paymentYearE"));
                return ok(data("transferList", page(list, in.getIntValue("pageNumN") - 1, in.getIntValue("pageSizeN"))));
            }
            case "setlQuery": {
                JSONArray list = new JSONArray();
                double pay = 0, include = 0;
                String type = nz(in.getString("settleType"));
                for (Object o : filter(settlements(idNumber), "smSetlTime", in.getString("beginTime"), in.getString("endTime"))) {
                    JSONObject s = (JSONObject) o;
                    if ((type.isEmpty() || type.equals("0") || type.equals(s.getString("settleType")))
                            && s.getString("hpname").contains(nz(in.getString("hpname")))) {
                        list.add(s);
                        if (s.getString("settleType").equals("1")) pay += s.getDoubleValue("smAccountPay");
                        else include += s.getDoubleValue("smAccountPay");
                    }
                }
                JSONObject data = data("setlInfo", page(list, in.getIntValue("pageNumN") - 1, in.getIntValue("pageSizeN")));
                data.put("includeTotal", String.format("%.2f", include));
                data.put("payTotal", String.format("%.2f", pay));
                return ok(data);
            }
            case "accountQuery": {
                JSONObject user = insured(idNumber);
                JSONObject data = pick(user, "phoneNumber", "addr");
                data.put("name", in.getString("name"));
                data.put("idNumber", idNumber);
                data.put("accountBalance", String.format("%.2f", balance(idNumber)));
                data.put("status", "0");
                return ok(data);
            }
            case "walletQrCode":
                insured(idNumber);
                return ok(data("qrCode", "SMYB:" + Base64.getEncoder().encodeToString(
                        (idNumber + ":" + System.currentTimeMillis() / 60000 + ":" + random.nextInt(1000000)).getBytes(StandardCharsets.UTF_8))));
            case "verifyFace": {
                checkIdNumber(in.getString("certNo"));
                JSONObject check = new JSONObject();
                check.put("certifyId", UUID.randomUUID().toString());
                check.put("outerOrderNo", "O" + System.nanoTime());
                check.put("certNo", in.getString("certNo"));
                lifechecks.put(check.getString("outerOrderNo"), check);
                return ok(pick(check, "certifyId", "outerOrderNo"));
            }
            case "verifyQuery": {
                JSONObject check = lifechecks.get(in.getString("outerOrderNo"));
                if (check == null || !check.getString("certifyId").equals(in.getString("certifyId"))) throw new Failure("认证记录不存在");
                double score = faceScores.getOrDefault(check.getString("certNo"), 0.92);
                JSONObject data = data("certifyState", score >= FACE_PASS ? "T" : "F");
                data.put("score", String.valueOf(Math.round(score * 100)));
                return ok(data);
            }
            default:
                return null;
        }
    }

    /** The verified user, or a bound family member's owner, with this ID number. */
    private JSONObject insured(String idNumber) {
        for (JSONObject user : users.values()) {
            if (nz(idNumber).equals(user.getString("realIdNumber"))) return user;
            for (Object m : user.getJSONArray("family")) {
                if (nz(idNumber).equals(((JSONObject) m).getString("realIdNumber"))) return user;
            }
        }
        throw new Failure("未查询到参保人信息");
    }

    private JSONArray settlements(String idNumber) {
        return settlements.computeIfAbsent(nz(idNumber), k -> {
            JSONArray list = new JSONArray();
            double balance = seed.getDoubleValue("balance");
            for (Object o : seed.getJSONArray("settlements")) {
                JSONObject s = (JSONObject) ((JSONObject) o).clone();
                balance += (s.getString("settleType").equals("1") ? -1 : 1) * s.getDoubleValue("smAccountPay");
                s.put("smBalance", String.format("%.2f", balance));
                list.add(0, s);
            }
            balances.put(k, balance);
            return list;
        });
    }

    private double balance(String idNumber) {
        settlements(idNumber);
        return balances.get(idNumber);
    }

    // ---------------------------------------------------------------- health backend (https)

    private MockResponse health(String name, RecordedRequest request, byte[] raw) {
        String body = new String(raw, StandardCharsets.UTF_8);
        if (name.equals("attachmentUpload")) {
            String path = store(multipart(request, raw));
            String id = UUID.randomUUID().toString();
            attachments.put(id, "http://api.insured.example:38858" + path);
            JSONObject data = new JSONObject();
            data.put("accessoryId", id);
            data.put("accessoryUrl", attachments.get(id));
            return healthReply("上传成功", OK, data);
        }
        if (name.startsWith("batchSubmit")) {
            for (Object o : JSON.parseArray(body)) record(name.substring(11), lower((JSONObject) o));
            return healthReply("提交成功", OK, null);
        }
        JSONObject in = lower(JSON.parseObject(body));
        switch (name) {
            case "delAttachmentUpload":
                if (attachments.remove(nz(in.getString("accessoryid"))) == null) throw new Failure("附件不存在", true);
                return healthReply("删除成功", OK, null);
            case "submitBloodPressure":
            case "submitBloodSugar":
                record(name.substring(6), in);
                return healthReply("提交成功", OK, null);
            case "submitElectronicMedicalRecord":
            case "submitPhysicalExaminationReport": {
                String kind = name.substring(6);
                List<String> urls = new ArrayList<>();
                for (String id : nz(in.getString(kind.toLowerCase() + "accessoryid")).replace("'", "").split(",")) {
                    if (!attachments.containsKey(id)) throw new Failure("请先上传附件", true);
                    urls.add(attachments.get(id));
                }
                JSONObject item = new JSONObject();
                item.put("createDT", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                item.put(Character.toLowerCase(kind.charAt(0)) + kind.substring(1) + "AccessoryUrl", String.join(",", urls));
                records(kind).add(0, item);
                return healthReply("提交成功", OK, null);
            }
            case "getBloodPressure":
            case "getBloodSugar": {
                boolean bp = name.equals("getBloodPressure");
                JSONArray list = filter(records(name.substring(3)), bp ? "bloodPressureMTime" : "bloodSugarMTime", in.getString("startdate"), in.getString("enddate"));
                JSONObject data = new JSONObject();
                for (int i = 0; i < Math.min(list.size(), bp ? 4 : 3); i++) {
                    JSONObject r = list.getJSONObject(i);
                    if (bp) {
                        data.put("bloodPressure" + (i + 1), r.getString("systolicBloodPressure") + "/" + r.getString("diastolicBloodPressure"));
                        data.put("bloodPressureMTime" + (i + 1), r.getString("bloodPressureMTime"));
                    } else {
                        data.put("bloodSugar" + (i + 1), r.getString("bloodSugar"));
                    }
                }
                return healthReply("ok", OK, data);
            }
            case "getMyHealthRecord": {
                JSONObject data = new JSONObject();
                JSONArray bp = records("BloodPressure"), bs = records("BloodSugar");
                data.put("systolicBloodPressure", bp.isEmpty() ? "0" : bp.getJSONObject(0).getString("systolicBloodPressure"));
                data.put("bloodSugar", bs.isEmpty() ? "0" : bs.getJSONObject(0).getString("bloodSugar"));
                return healthReply("ok", OK, data);
            }
            case "getBloodPressureList":
            case "getBloodSugarList":
            case "getElectronicMedicalRecordList":
            case "getPhysicalExaminationReportList": {
                String kind = name.substring(3, name.length() - 4);
                String time = kind.startsWith("Blood") ? Character.toLowerCase(kind.charAt(0)) + kind.substring(1) + "MTime" : "createDT";
                JSONArray list = filter(records(kind), time, in.getString("startdate"), in.getString("enddate"));
                return healthReply("ok", OK, page(list, in.getIntValue("pageindex"), in.getIntValue("pagesize")));
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** Stores a reading, newest measurement first. */
    private void record(String kind, JSONObject in) {
        JSONObject r = new JSONObject();
        String[] keys = kind.equals("BloodPressure")
                ? new String[]{"systolicBloodPressure", "diastolicBloodPressure", "heartRate", "bloodPressureMTime"}
                : new String[]{"bloodSugar", "bloodSugarMTime", "bloodSugarType"};
        for (String k : keys) r.put(k, nz(in.getString(k.toLowerCase())));
        if (r.getString(keys[0]).isEmpty()) throw new Failure("测量值不能为空", true);
        String time = keys.length == 4 ? "bloodPressureMTime" : "bloodSugarMTime";
        JSONArray list = records(kind);
        int at = 0;
        while (at < list.size() && list.getJSONObject(at).getString(time).compareTo(r.getString(time)) > 0) at++;
        list.add(at, r);
    }

    private JSONArray records(String kind) {
        return health.computeIfAbsent(kind, k -> new JSONArray());
    }

    // ---------------------------------------------------------------- files, OCR, push, test control

    /**
     * The H5 services' single sign-on cipher, shared with the app (ConstantStorage.getH5AESKey):
     * AES/CBC/PKCS#7 with the SHA-256 of the key, the key's bytes as IV, Base64 text.
     */
    private static String h5Cipher(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(H5_KEY.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(H5_KEY.getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Failure("数据解密失败");
        }
    }

    /** An H5 service page, for a holder of a token its sign-on issued. */
    private MockResponse h5Page(String service, String token) {
        String phone = h5Tokens.get(nz(token));
        if (phone == null) return new MockResponse().setResponseCode(401).setBody("请先登录");
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>" + service + "</h1><p>" + users.get(phone).getString("realname") + "</p></body></html>");
    }

    private MockResponse file(String path) {
        byte[] bytes = files.get(URLDecoder.decode(path, StandardCharsets.UTF_8)); // the pages' names are not ASCII
        JSONObject check = path.endsWith(".html") ? lifechecks.get(path.substring(path.lastIndexOf('/') + 1, path.length() - 5)) : null;
        if (check != null) {
            return new MockResponse().setBody("<html><body>活体检测<script>handleLive.notifyResult('"
                    + check.getString("token") + "')</script></body></html>");
        }
        return bytes == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(bytes));
    }

    /** A consultant's WeCom QR code: their WeCom name as a QR code, a PNG served at the list's wecomPath. */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse ocr(String kind, String token, Map<String, String> in) {
        JSONObject out = new JSONObject();
        HttpUrl image = HttpUrl.parse(nz(in.get("url")));
        byte[] bytes = image == null ? null : files.get(image.encodedPath());
        // The words come from the JPEG's comment segments, not from recognising the picture. A
        // real photo with no such text gives no words here, unlike Baidu's OCR.
        String text = bytes == null ? "" : jpegComment(bytes);
        // Any non-empty access_token is accepted. Baidu's OCR answers error 110 to a token it did
        // not issue or that has expired.
        if (nz(token).isEmpty()) {
            out.put("error_code", 110);
            out.put("error_msg", "Access token invalid or no longer valid");
        } else if (text.isEmpty()) {
            out.put("error_code", 216633);
            out.put("error_msg", "recognize " + kind + " error");
        } else {
            JSONObject words = new JSONObject(true);
            for (String line : text.split("\n")) {
                int at = line.indexOf(':');
                if (at > 0) words.put(line.substring(0, at).trim(), data("words", line.substring(at + 1).trim()));
            }
            out.put("log_id", System.nanoTime());
            out.put("words_result_num", words.size());
            out.put("words_result", words);
        }
        return new MockResponse().setBody(out.toJSONString());
    }

    /** The text of the JPEG comment (COM) segments before the image data. */
    private static String jpegComment(byte[] b) {
        StringBuilder text = new StringBuilder();
        int i = 2;
        while (b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && i + 4 <= b.length && (b[i] & 0xff) == 0xff) {
            int marker = b[i + 1] & 0xff, length = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker == 0xda) break;
            if (marker == 0xfe) text.append(new String(b, i + 4, Math.min(length - 2, b.length - i - 4), StandardCharsets.UTF_8)).append('\n');
            i += 2 + length;
        }
        return text.toString().trim();
    }

    private MockResponse pushSocket(final String userId) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (Backend.this) {
                    sockets.put(userId, webSocket);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (Backend.this) {
                    sockets.remove(userId, webSocket);
                }
            }
        });
    }

    private MockResponse control(String name, RecordedRequest request) {
        if (name.equals("sms")) {
            JSONObject issued = sms.get(request.getRequestUrl().queryParameter("phone"));
            return new MockResponse().setBody(issued == null ? "" : issued.getString("code"));
        }
        JSONObject in = JSON.parseObject(request.getBody().readUtf8());
        if (name.equals("version")) {
            seed.getJSONObject("version").putAll(in);
            return new MockResponse();
        }
        if (name.equals("face")) {
            faceScores.put(in.getString("certNo"), in.getDouble("score"));
            return new MockResponse();
        }
        JSONObject user = null;
        for (JSONObject u : users.values()) if (u.getString("id").equals(in.getString("userId"))) user = u;
        if (user == null || user.getString("realIdNumber") == null) return new MockResponse().setResponseCode(404);
        String idNumber = user.getString("realIdNumber");
        double balance = balance(idNumber) - in.getDoubleValue("smAccountPay");
        balances.put(idNumber, balance);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject s = pick(in, "hpname", "smAccountPay");
        s.put("settleType", "1");
        s.put("belongMon", now.substring(0, 7));
        s.put("smSetlTime", now);
        s.put("smBalance", String.format("%.2f", balance));
        settlements(idNumber).add(0, s);
        JSONObject message = pick(s, "hpname", "smAccountPay", "smBalance");
        message.put("type", "1");
        WebSocket socket = sockets.get(user.getString("id"));
        boolean sent = socket != null && socket.send(message.toJSONString());
        return new MockResponse().setBody(String.valueOf(sent));
    }

    // ---------------------------------------------------------------- helpers

    private static class Failure extends RuntimeException {
        final int code;
        final boolean health;

        Failure(String msg) {
            this(msg, false);
        }

        Failure(String msg, boolean health) {
            super(msg);
            this.code = msg.equals("请先登录") ? 401 : 500;
            this.health = health;
        }
    }

    private void checkSms(String phone, JSONObject in) {
        JSONObject issued = sms.get(phone);
        if (issued == null || !issued.getString("code").equals(in.getString("smsCode"))
                || !issued.getString("requestId").equals(in.getString("requestId"))
                || !issued.getString("bizId").equals(in.getString("bizId"))) {
            throw new Failure("验证码错误");
        }
        sms.remove(phone);
    }

    private JSONObject user(String phone) {
        JSONObject user = users.get(phone);
        if (user == null) throw new Failure("该手机号未注册");
        return user;
    }

    private JSONObject session(RecordedRequest request) {
        String cookie = nz(request.getHeader("Cookie"));
        for (String part : cookie.split(";\\s*")) {
            if (part.startsWith("SESSION=") && sessions.containsKey(part.substring(8))) {
                JSONObject user = sessions.get(part.substring(8));
                if (users.containsValue(user)) return user;
            }
        }
        throw new Failure("请先登录");
    }

    /** A mainland resident ID number: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static void checkIdNumber(String id) {
        if (!validIdNumber(id)) throw new Failure("身份证号码不正确");
    }

    private static String plain(String base64) {
        try {
            return new String(Base64.getDecoder().decode(nz(base64)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Failure("密码格式不正确");
        }
    }

    private String store(Map<String, Object> part) {
        return store((String) part.get("filename"), (byte[]) part.get("bytes"));
    }

    private String store(String filename, byte[] bytes) {
        String name = nz(filename);
        String path = "/upload/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        files.put(path, bytes);
        return path;
    }

    /** The file part of a multipart body (bytes read as ISO-8859-1, so they stay as sent). */
    private static Map<String, Object> multipart(RecordedRequest request, byte[] body) {
        String type = nz(request.getHeader("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=\"")) continue;
            String headers = part.substring(0, head);
            int at = headers.indexOf("filename=\"") + 10;
            Map<String, Object> file = new HashMap<>();
            file.put("filename", headers.substring(at, headers.indexOf('"', at)));
            file.put("bytes", part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return file;
        }
        throw new Failure("请选择要上传的文件");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                try {
                    out.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    /** Keys lower-cased: the health backend reads PascalCase and camelCase keys alike. */
    private static JSONObject lower(JSONObject in) {
        JSONObject out = new JSONObject();
        if (in != null) for (Map.Entry<String, Object> e : in.entrySet()) out.put(e.getKey().toLowerCase(), e.getValue());
        return out;
    }

    /** Items whose field, cut to the bounds' length, lies within [begin, end]; empty bounds are open. */
    private static JSONArray filter(JSONArray list, String field, String begin, String end) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            if (within(nz(((JSONObject) o).getString(field)), begin, end)) out.add(o);
        }
        return out;
    }

    private static boolean within(String value, String begin, String end) {
        begin = nz(begin);
        end = nz(end);
        return (begin.isEmpty() || prefix(value, begin).compareTo(prefix(begin, value)) >= 0)
                && (end.isEmpty() || prefix(value, end).compareTo(prefix(end, value)) <= 0);
    }

    /** a cut to b's length, so a year ("2026") compares with a date ("2026-12-16") by its year. */
    private static String prefix(String a, String b) {
        return a.substring(0, Math.min(a.length(), b.length()));
    }

    private static JSONArray page(JSONArray list, int index, int size) {
        JSONArray out = new JSONArray();
        if (size <= 0) size = 10;
        for (int i = Math.max(index, 0) * size; i < Math.min(list.size(), (Math.max(index, 0) + 1) * size); i++) out.add(list.get(i));
        return out;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) out.put(k, from.get(k));
        return out;
    }

    private static JSONObject data(String key, Object value) {
        JSONObject out = new JSONObject(true);
        out.put(key, value);
        return out;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static MockResponse ok(Object data) {
        return reply(200, "操作成功", data);
    }

    private static MockResponse ok(String msg, Object data) {
        return reply(200, msg, data);
    }

    private static MockResponse reply(int code, String msg, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(out.toJSONString());
    }

    private static MockResponse healthReply(String msg, String code, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("msg", msg);
        out.put("server_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        out.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(out.toJSONString());
    }
}
