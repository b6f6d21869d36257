// Stand-in for the app's backend, which cannot be had here: one in-memory server on this machine.
// HTTP on 127.0.0.1:80 answers every host the app names (stubs/hosts), routed by path; the socket.io
// chat runs on 127.0.0.2:80. State starts from seed.json beside this file.
package com.sysarex.stub;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.listener.DataListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {
    static final String HOST = "http://api.streamhub.example/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter GUESS_TIME = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss");
    static final int NOT_LOGGED_IN = 401;

    /** An answer of HTTP 500. */
    static final Object SERVER_ERROR = new Object();

    private static boolean started;

    final ObjectMapper json = new ObjectMapper();
    final JsonNode seed;
    final Random random = new Random();
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Map<String, Object>> chat = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final Map<String, Set<Integer>> seenPosts = new HashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Integer> stakes = new HashMap<>();
    final List<String> statsReceived = new ArrayList<>();
    /** set by tests through stub/live: the first programme is live now, or starts at this time */
    Boolean liveNow;
    LocalDateTime startsAt;
    /** path -> how many of its next requests answer HTTP 500 (set by tests through stub/fail) */
    final Map<String, Integer> failures = new HashMap<>();
    int bets;
    SocketIOServer chatServer;

    static class User {
        int id, gold, grade = 1, rewards, type;
        String mobile, password, userName, nickName, avatar = HOST + "files/user.png", openId, source;
        final List<Map<String, Object>> trades = new ArrayList<>();
        final List<Map<String, Object>> guesses = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    static class Post {
        int id, likes, dislikes;
        String content, image, publisherName, publisherAvatar, publishTime;
    }

    /** Starts the servers once per JVM; a port already taken means one is running, and it stays. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        started = true;
        StubServer server = new StubServer(new File("stubs/server/seed.json"));
        try {
            server.listen();
        } catch (BindException e) {
            System.out.println("StubServer: port 80 taken, the running server goes on serving: " + e);
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("StubServer: HTTP on 127.0.0.1:80, chat on 127.0.0.2:80");
    }

    StubServer(File seedFile) throws IOException {
        seed = json.readTree(seedFile);
        File dir = new File(seedFile.getParentFile(), "files");
        for (File f : dir.listFiles()) {
            files.put(f.getName(), Files.readAllBytes(f.toPath()));
        }
        for (JsonNode u : seed.get("users")) {
            User user = newUser(u.get("mobile").asText(), u.get("password").asText(), u.get("userName").asText());
            user.gold = u.get("gold").asInt();
            user.grade = u.get("grade").asInt();
            user.rewards = u.get("rewards").asInt();
        }
        long t = System.currentTimeMillis() - 3600_000L;
        for (JsonNode c : seed.get("chat")) {
            chat.add(chatMessage(byMobile(c.get("mobile").asText()), c.get("msg").asText(), t += 60_000));
        }
        for (JsonNode r : seed.get("radar")) {
            addPost(byMobile(r.get("mobile").asText()), r.get("content").asText(), r.get("image").asText());
        }
    }

    void listen() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.2");
        config.setPort(80);
        // One worker and polling alone keep a client's messages in the order sent: the server answers a polling
        // POST before it handles its packets, so another worker could handle the next POST first; and with one
        // worker the websocket upgrade can stall, its single noop answering a poll sent before the probe's pong.
        config.setWorkerThreads(1);
        config.setTransports(Transport.POLLING);
        config.getSocketConfig().setReuseAddress(true);
        chatServer = new SocketIOServer(config);
        chatServer.addEventListener("tan", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                onChat(data);
            }
        });
        chatServer.start();
    }

    // ---------------------------------------------------------------- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data = files.get(path.substring(7).replace("-thumb", ""));
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "image/png");
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            Map<String, byte[]> parts = new HashMap<>();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^;\"]+).*", "$1"), params, parts);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Object answer;
            synchronized (this) {
                answer = route(path.substring(1), ex.getRequestURI().getRawQuery(), params, parts);
            }
            if (answer == null || answer == SERVER_ERROR) {
                send(ex, answer == null ? 404 : 500, new byte[0], "text/plain");
            } else if (answer instanceof String) {
                send(ex, 200, ((String) answer).getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
            } else {
                send(ex, 200, json.writeValueAsBytes(answer), "application/json; charset=UTF-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    Object route(String path, String query, Map<String, String> p, Map<String, byte[]> parts) {
        User me = tokens.get(p.get("token"));
        if (failures.getOrDefault(path, 0) > 0) {
            failures.merge(path, -1, Integer::sum);
            return SERVER_ERROR;
        }
        switch (path) {
            case "stub/sms":
                return smsCodes.get(p.get("mobile"));
            case "api/pc/user/sendRegCode":
                if (byMobile(p.get("mobile")) != null) {
                    return fail(500, "该手机号已注册");
                }
                sendCode(p.get("mobile"));
                return ok(message("验证码已发送"));
            case "api/pc/user/forgetPasswordSendCode":
                if (byMobile(p.get("mobile")) == null) {
                    return fail(500, "该手机号未注册");
                }
                sendCode(p.get("mobile"));
                return ok(message("验证码已发送"));
            case "user2/sendVCode3":
                if (me == null) {
                    return fail(NOT_LOGGED_IN, "请先登录");
                }
                sendCode(me.mobile);
                return ok(message("验证码已发送"));
            case "user2/verifyVCode3":
                if (me == null) {
                    return fail(NOT_LOGGED_IN, "请先登录");
                }
                if (!checkCode(me.mobile, p.get("verifyCode"))) {
                    return fail(500, "验证码错误");
                }
                Map<String, Object> verified = login(me);
                verified.put("message", "验证成功");
                return ok(verified);
            case "api/pc/user/register": {
                String mobile = p.get("mobile");
                if (byMobile(mobile) != null) {
                    return fail(500, "该手机号已注册");
                }
                if (!checkCode(mobile, p.get("verifyCode"))) {
                    return fail(500, "验证码错误");
                }
                User user = newUser(mobile, p.get("password"), p.get("nickName"));
                registerGift(user);
                return ok(login(user));
            }
            case "api/pc/user/login": {
                User user = byMobile(p.get("mobile"));
                if (user == null || !user.password.equals(p.get("password"))) {
                    return fail(500, "手机号或密码错误");
                }
                return ok(login(user));
            }
            case "api/pc/user/resetPassword": {
                User user = byMobile(p.get("mobile"));
                if (user == null || !checkCode(user.mobile, p.get("verifyCode"))) {
                    return fail(500, "验证码错误");
                }
                user.password = p.get("password");
                return ok(message("密码已重置"));
            }
            case "api/user/appThirdLogin": {
                User user = null;
                for (User u : users) {
                    if (p.get("openID").equals(u.openId) && p.get("sourceStatus").equals(u.source)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = newUser("", UUID.randomUUID().toString(), p.get("nickName"));
                    user.openId = p.get("openID");
                    user.source = p.get("sourceStatus");
                    user.type = 1;
                    if (p.get("headImgUrl") != null && p.get("headImgUrl").startsWith("http")) {
                        user.avatar = p.get("headImgUrl");
                    }
                    registerGift(user);
                }
                return ok(login(user));
            }
            case "api/feedback/add": {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("userId", me == null ? null : me.id);
                f.put("content", p.get("content"));
                f.put("createTime", now());
                feedback.add(f);
                return ok(message("感谢您的反馈"));
            }
            case "api/pc/user/getUserInfoByToken": {
                if (me == null) {
                    return fail(NOT_LOGGED_IN, "请先登录");
                }
                Map<String, Object> data = map("token", p.get("token"));
                data.put("user", userJson(me));
                return ok(data);
            }
            case "api/pc/user/updateAvatar":
                if (me == null) {
                    return fail(NOT_LOGGED_IN, "请先登录");
                }
                me.avatar = p.get("avatar");
                return ok(map("user", userJson(me)));
            case "api/qiniu/uploadPictures": {
                byte[] picture = parts.get("pictures");
                if (picture == null) {
                    return fail(500, "没有图片");
                }
                return ok(map("pictureList", Collections.singletonList(map("imageUrl", storeFile(picture)))));
            }
            case "api/pc/reward/tradeList":
                return me == null ? fail(NOT_LOGGED_IN, "请先登录") : ok(map("tradeList", page(me.trades, p)));
            case "api/pc/user/myGuessRecord":
                return me == null ? fail(NOT_LOGGED_IN, "请先登录") : ok(map("guessRecordList", page(me.guesses, p)));
            case "api/pc/user/getSystemMessage":
                return me == null ? fail(NOT_LOGGED_IN, "请先登录") : ok(map("allMessageList", page(me.messages, p)));
            case "api/pay/charge": {
                if (me == null) {
                    return fail(NOT_LOGGED_IN, "请先登录");
                }
                Map<String, Object> charge = new LinkedHashMap<>();
                charge.put("id", "ch_" + (orders.size() + 1));
                charge.put("object", "charge");
                charge.put("amount", Integer.parseInt(p.get("payAmount")));
                charge.put("goldQuantity", Integer.parseInt(p.get("goldQuantity")));
                charge.put("channel", p.get("channel"));
                charge.put("userId", me.id);
                charge.put("paid", false);
                orders.add(charge);
                return ok(map("charge", charge));
            }
            case "node/index":
                return ok(liveIndex());
            case "api/index/getHeatValue": {
                Map<String, Object> heat = new LinkedHashMap<>();
                heat.put("heatValue", seed.get("heatBase").asInt() + 10 * chat.size());
                heat.put("chatNum", chat.size());
                return ok(heat);
            }
            case "api/index/chat":
                return ok(map("chatList", chat));
            case "api/index/getAnchorDetailList":
                return ok(map("anchorDetailList", seed.get("anchors")));
            case "api/reward/getRewardRankingList": {
                List<User> ranked = new ArrayList<>(users);
                ranked.removeIf(u -> u.rewards == 0);
                ranked.sort((a, b) -> b.rewards - a.rewards);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (User u : ranked) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("userName", u.userName);
                    row.put("grade", u.grade);
                    row.put("goldQuantity", u.rewards);
                    row.put("avatar", u.avatar);
                    rows.add(row);
                }
                return ok(map("rewardRankingList", page(rows, p)));
            }
            case "api/pc/index/getThisWeekGuessRankingList":
                return ok(weeklyRanking(me));
            case "api/pc/homePage/getGuessInfo":
                return ok(map("guessInfo", guessInfo()));
            case "api/pc/homePage/guessBet":
                return bet(me, p.get("guessSubId"), p.get("betGoldQuantity"));
            case "api/radar/list": {
                Set<Integer> seen = seenPosts.computeIfAbsent(p.get("deviceId"), k -> new HashSet<>());
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--) {
                    Post post = posts.get(i);
                    if (seen.add(post.id)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", post.id);
                        row.put("content", post.content);
                        row.put("publishTime", post.publishTime);
                        row.put("publisherAvatar", post.publisherAvatar);
                        row.put("topicImage", post.image);
                        row.put("publisherName", post.publisherName);
                        row.put("likes", post.likes);
                        row.put("dislikes", post.dislikes);
                        list.add(row);
                    }
                }
                return ok(map("page", map("list", list)));
            }
            case "api/radar/publishLikeOrNot": {
                for (Post post : posts) {
                    if (String.valueOf(post.id).equals(p.get("radarId"))) {
                        if ("true".equals(p.get("isLike"))) {
                            post.likes++;
                        } else {
                            post.dislikes++;
                        }
                        return ok(message("已记录"));
                    }
                }
                return fail(500, "没有这条内容");
            }
            case "api/radar/publishRadar": {
                User author = tokens.get(p.get("token"));
                if (author == null) {
                    return fail(NOT_LOGGED_IN, "请先登录");
                }
                byte[] image = parts.get("imageFile");
                addPost(author, p.get("content"), image == null ? "" : storeFile(image));
                return ok(message("发布成功"));
            }
            case "ajax/stock/kline":
                return kline();
            case "activity/actionInfo": {
                for (JsonNode prog : seed.get("programs")) {
                    if (prog.get("activityId").asText().equals(p.get("activityId"))) {
                        Map<String, Object> info = map("activityId", p.get("activityId"));
                        info.put("activityName", prog.get("title").asText());
                        info.put("liveId", prog.get("liveId").asText());
                        return info;
                    }
                }
                return map("activityId", p.get("activityId"));
            }
            case "v3/rtmp/rtmplive/playInfo":
                return playInfo(p.get("liveId"));
            case "gpc/getplayurl":
                return vodInfo(p.get("user"), p.get("video"));
            case "cloud_pl/":
            case "env/":
                statsReceived.add(path + "?" + query);
                return ok(message("ok"));
            case "stub/stats":
                return statsReceived;
            case "stub/live":
                liveNow = p.containsKey("liveNow") ? Boolean.valueOf(p.get("liveNow")) : null;
                startsAt = p.containsKey("startsIn") ? LocalDateTime.now().plusSeconds(Long.parseLong(p.get("startsIn"))) : null;
                return ok(liveIndex());
            case "stub/fail":
                failures.put(p.get("path"), Integer.parseInt(p.get("times")));
                return ok(message("the next " + p.get("times") + " requests to " + p.get("path") + " fail"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    User newUser(String mobile, String password, String userName) {
        User user = new User();
        user.id = users.size() + 1;
        user.mobile = mobile;
        user.password = password;
        user.userName = userName;
        user.nickName = userName;
        users.add(user);
        return user;
    }

    void registerGift(User user) {
        int gift = seed.get("registerGift").asInt();
        user.gold += gift;
        user.trades.add(0, trade("注册赠送", gift, true));
        for (JsonNode m : seed.get("messages")) {
            notify(user, m.get("title").asText(), m.get("content").asText());
        }
        notify(user, "注册赠送", "欢迎加入，已赠送您" + gift + "兔币");
    }

    void notify(User user, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", now());
        user.messages.add(0, m);
    }

    User byMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("StubServer SMS to " + mobile + ": " + code);
        return code;
    }

    boolean checkCode(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile));
    }

    Map<String, Object> login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("user", userJson(user));
        return data;
    }

    Map<String, Object> userJson(User user) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", user.id);
        u.put("mobile", user.mobile);
        u.put("userName", user.userName);
        u.put("nickName", user.nickName);
        u.put("avatar", user.avatar);
        u.put("goldQuantity", user.gold);
        u.put("type", user.type);
        return u;
    }

    Map<String, Object> trade(String type, int gold, boolean earn) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("type", type);
        t.put("tradeTime", now());
        t.put("goldQuantity", gold);
        t.put("earnFlag", earn);
        return t;
    }

    // ---------------------------------------------------------------- guessing

    LocalDateTime roundEnd() {
        LocalTime close = LocalTime.parse(seed.get("guess").get("closeTime").asText());
        LocalDateTime end = LocalDate.now().atTime(close);
        return LocalDateTime.now().isBefore(end) ? end : end.plusDays(1);
    }

    String roundId() {
        return roundEnd().toLocalDate().toString();
    }

    Map<String, Object> guessInfo() {
        String up = roundId() + "-up", down = roundId() + "-down";
        int upStake = stakes.getOrDefault(up, 0), downStake = stakes.getOrDefault(down, 0);
        double upScale = upStake + downStake == 0 ? 0.5 : (double) upStake / (upStake + downStake);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nextBeginTime", millis(roundEnd()));
        info.put("nextBeginTimeStr", roundEnd().format(TIME));
        info.put("destPoint", seed.get("guess").get("destPoint").asInt());
        info.put("betNum", bets);
        info.put("guessSubList", java.util.Arrays.asList(side(up, upScale), side(down, 1 - upScale)));
        return info;
    }

    Map<String, Object> side(String id, double scale) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("guessSubId", id);
        s.put("pointScale", scale);
        s.put("scale", Math.round(scale * 100) + "%");
        return s;
    }

    Object bet(User me, String subId, String quantity) {
        if (me == null) {
            return fail(NOT_LOGGED_IN, "请先登录");
        }
        boolean up = (roundId() + "-up").equals(subId);
        if (!up && !(roundId() + "-down").equals(subId)) {
            return fail(500, "本轮竞猜已结束");
        }
        int stake;
        try {
            stake = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            return fail(500, "请输入投注点券数");
        }
        if (stake <= 0 || stake > me.gold) {
            return fail(500, "点券不足");
        }
        me.gold -= stake;
        stakes.merge(subId, stake, Integer::sum);
        bets++;
        me.trades.add(0, trade("竞猜支出", stake, false));
        int dest = seed.get("guess").get("destPoint").asInt();
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("createTime", LocalDateTime.now().format(GUESS_TIME));
        g.put("myGuess", "上证指数收盘" + (up ? "高于目标点" : "低于目标点") + dest);
        g.put("status", "待开奖");
        g.put("destPoint", dest);
        g.put("betGoldQuantity", stake);
        g.put("earnGoldQuantity", 0);
        me.guesses.add(0, g);
        notify(me, "投注成功", "您已投注" + stake + "兔币，" + g.get("myGuess"));
        return ok(message("投注成功"));
    }

    Map<String, Object> weeklyRanking(User me) {
        List<User> ranked = new ArrayList<>(users);
        ranked.sort((a, b) -> b.gold - a.gold);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : ranked) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("avatar", u.avatar);
            row.put("userName", u.userName);
            row.put("goldQuantity", u.gold);
            rows.add(row);
        }
        Map<String, Object> self = new LinkedHashMap<>();
        self.put("avatar", me == null ? "" : me.avatar);
        self.put("userName", me == null ? "游客" : me.userName);
        self.put("goldQuantity", me == null ? 0 : me.gold);
        self.put("ranking", me == null ? "0" : String.valueOf(ranked.indexOf(me) + 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("selfRanking", self);
        data.put("thisWeekGuessRankingList", rows);
        return data;
    }

    // ---------------------------------------------------------------- live programme, chat, chart

    Map<String, Object> liveIndex() {
        LocalDateTime now = LocalDateTime.now();
        if (liveNow != null || startsAt != null) {
            boolean live = startsAt == null ? liveNow : !now.isBefore(startsAt);
            return programme(seed.get("programs").get(0), live, startsAt == null ? now : startsAt);
        }
        JsonNode next = null;
        LocalDateTime nextStart = null;
        for (int day = 0; day < 2 && next == null; day++) {
            for (JsonNode prog : seed.get("programs")) {
                LocalDateTime start = now.toLocalDate().plusDays(day).atTime(LocalTime.parse(prog.get("start").asText()));
                LocalDateTime end = now.toLocalDate().plusDays(day).atTime(LocalTime.parse(prog.get("end").asText()));
                if (!now.isBefore(start) && now.isBefore(end)) {
                    return programme(prog, true, start);
                }
                if (start.isAfter(now) && (nextStart == null || start.isBefore(nextStart))) {
                    next = prog;
                    nextStart = start;
                }
            }
        }
        return programme(next, false, nextStart);
    }

    Map<String, Object> programme(JsonNode prog, boolean live, LocalDateTime start) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("liveFlag", live);
        data.put("nextLiveTime", millis(start));
        data.put("nextLiveTimeString", start.format(TIME));
        data.put("avatar", prog.get("avatar").asText());
        Map<String, Object> program = new LinkedHashMap<>();
        program.put("activityId", prog.get("activityId").asText());
        program.put("title", prog.get("title").asText());
        program.put("anchorName", prog.get("anchorName").asText());
        data.put("program", program);
        return data;
    }

    void onChat(Map data) {
        Map<String, Object> message;
        synchronized (this) {
            User user = tokens.get(String.valueOf(data.get("token")));
            message = chatMessage(user, String.valueOf(data.get("msg")), System.currentTimeMillis());
            chat.add(message);
        }
        chatServer.getBroadcastOperations().sendEvent("tan", message);
    }

    Map<String, Object> chatMessage(User user, String msg, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userName", user == null ? "游客" : user.userName);
        m.put("msg", msg);
        m.put("grade", user == null ? 0 : user.grade);
        m.put("avatar", user == null ? "" : user.avatar);
        m.put("createTime", time);
        return m;
    }

    /** The day's minute series from 09:30 up to now (the whole previous session before the open). */
    Map<String, Object> kline() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime open = now.toLocalDate().atTime(9, 30);
        int minutes = now.isBefore(open) ? 240 : (int) Math.min(240, java.time.Duration.between(open, now).toMinutes() + 1);
        long opening = seed.get("openingPrice").asLong();
        Random day = new Random(now.toLocalDate().toEpochDay());
        List<List<Long>> series = new ArrayList<>();
        long price = opening, low = opening, high = opening;
        for (int i = 0; i < minutes; i++) {
            price = Math.max(1, price + day.nextInt(7) - 3);
            low = Math.min(low, price);
            high = Math.max(high, price);
            series.add(java.util.Arrays.asList((long) i, price));
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("openningPrice", opening);
        summary.put("currentPrice", price);
        summary.put("lPrice", low);
        summary.put("hPrice", high);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", series);
        answer.put("summaryInfo", summary);
        return answer;
    }

    /** Live auth: the streams of a programme's liveId, or the "no such live" error code. */
    Map<String, Object> playInfo(String liveId) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (JsonNode prog : seed.get("programs")) {
            if (prog.get("liveId").asText().equals(liveId)) {
                List<Map<String, Object>> streams = new ArrayList<>();
                for (JsonNode rate : seed.get("rates")) {
                    Map<String, Object> stream = new LinkedHashMap<>();
                    stream.put("rateType", rate.get("rateType").asText());
                    stream.put("rateName", rate.get("rateName").asText());
                    stream.put("streamUrl", "http://api.live.videoservice.example/live/" + liveId + "_"
                            + rate.get("rateType").asText() + ".m3u8?stream=" + liveId);
                    stream.put("streamState", 1);
                    streams.add(stream);
                }
                info.put("streams", streams);
                info.put("customerId", seed.get("customerId").asText());
                info.put("errCode", "");
                info.put("errMsg", "");
                info.put("title", prog.get("title").asText());
                info.put("abTimeShift", 0);
                return info;
            }
        }
        info.put("streams", new ArrayList<>());
        info.put("errCode", "E06101");
        info.put("errMsg", "直播不存在");
        return info;
    }

    /** VOD auth: the play URLs of a seeded video, Base64 as the player expects. */
    Map<String, Object> vodInfo(String userUnique, String videoUnique) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("timestamp", System.currentTimeMillis() / 1000);
        for (JsonNode v : seed.get("videos")) {
            if (v.get("userUnique").asText().equals(userUnique) && v.get("videoUnique").asText().equals(videoUnique)) {
                Map<String, Object> media = new LinkedHashMap<>();
                String[][] levels = {{"low", "1", "流畅"}, {"high", "2", "高清"}, {"super", "3", "超清"}};
                for (String[] level : levels) {
                    String url = "http://api.live.videoservice.example/vod/" + videoUnique + "_" + level[1] + ".mp4?vu=" + videoUnique
                            + "&duration=" + v.get("duration").asLong() * 1000;
                    Map<String, Object> playUrl = new LinkedHashMap<>();
                    playUrl.put("main_url", java.util.Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)));
                    playUrl.put("vtype", level[1]);
                    playUrl.put("storePath", "/vod/" + videoUnique + "_" + level[1] + ".mp4");
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("definition", level[2]);
                    item.put("play_url", playUrl);
                    media.put(level[0], item);
                }
                Map<String, Object> video = new LinkedHashMap<>();
                video.put("isdownload", 0);
                video.put("video_id", v.get("videoId").asInt());
                video.put("user_id", seed.get("customerId").asText());
                video.put("video_duration", v.get("duration").asText());
                video.put("video_name", v.get("name").asText());
                video.put("media", media);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("user_info", map("ark", seed.get("customerId").asText()));
                data.put("video_info", video);
                answer.put("code", 0);
                answer.put("data", data);
                return answer;
            }
        }
        answer.put("code", 10001);
        answer.put("message", "视频不存在");
        answer.put("error", "video not found");
        return answer;
    }

    void addPost(User author, String content, String image) {
        Post post = new Post();
        post.id = posts.size() + 1;
        post.content = content;
        post.image = image;
        post.publisherName = author.userName;
        post.publisherAvatar = author.avatar;
        post.publishTime = now();
        posts.add(post);
    }

    // ---------------------------------------------------------------- helpers

    String storeFile(byte[] data) {
        String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
        files.put(name, data);
        return HOST + "files/" + name;
    }

    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int pageNo = p.containsKey("pageNo") ? Integer.parseInt(p.get("pageNo")) : 1;
        int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : 10;
        int from = Math.min(list.size(), Math.max(0, (pageNo - 1) * size));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static Map<String, Object> message(String text) {
        return map("message", text);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = map("code", 200);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String text) {
        Map<String, Object> m = map("code", code);
        m.put("data", message(text));
        return m;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form values: URL-decoded, or taken as they are where the client sent them raw. */
    static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // sent raw
            }
            params.put(key, value);
        }
    }

    /** multipart/form-data: text parts into params, file parts (those with a filename) into parts. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> parts) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                parts.put(name, content);
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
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
