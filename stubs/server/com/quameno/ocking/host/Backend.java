/*
 * Answers the app's account, VIP, feedback, ad-report, agreement-page and upload requests from
 * in-memory maps and lists, and reads the VIP plans from the JSON file on each call. handle strips
 * a leading api/ prefix and maps the Authorization header to a user id through tokens. It answers
 * 401 for any WITH_USER path when no user matches. A mobile login needs the six-digit code that
 * sendLoginSms put in codes, and that code is removed once used; each login adds a new token
 * without dropping older ones. createOrder stores every order unpaid, and vipInfo counts only
 * orders marked paid.
 */
package com.quameno.ocking.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the replacement server: stands in for the app backend (the fixed IP in HttpManager).
 * It keeps users, tokens, SMS codes, orders and feedback in memory; the VIP plans come from
 * vip-plans.json beside it. Replies are {code, msg, data}: 0 success, 400 a bad request, 401 an
 * unknown or ended token (sent in the Authorization header). Orders are never paid here. The user
 * agreement pages (of 我的 and of the login screen) are plain HTML.
 */
class Backend implements ReplacementServer.Host {
    private static final File PLANS = new File("stubs/server/com/quameno/ocking/host/vip-plans.json");
    /** Paths that need a logged-in user. */
    private static final List<String> WITH_USER = Arrays.asList("client/logout", "vip/getClientVipInfo",
            "vip/order/createBuyVipOrder", "appsuggestion/add");
    /** The page both user agreement addresses answer. */
    private static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title>"
            + "</head><body><p>欢迎使用本应用。使用本应用的扫描、识别、转换和会员等服务前，请您仔细阅读本协议。"
            + "您上传的图片和文件仅用于完成您请求的处理；您应保证对其拥有合法权利，不得利用本应用从事违法活动。"
            + "您开始使用本应用即表示同意本协议。</p></body></html>";

    private final SecureRandom random = new SecureRandom();
    /** Mobile to the SMS code last sent to it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** "mobile:…" or "wechat:…" to the user (id, userName, mobile, avatar). */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Token to the user's id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<JSONObject> orders = new CopyOnWriteArrayList<>();
    private final List<JSONObject> suggestions = new CopyOnWriteArrayList<>();

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        path = path.replaceFirst("^api/", "");
        String userId = ex.header("Authorization") == null ? null : tokens.get(ex.header("Authorization"));
        if (WITH_USER.contains(path) && userId == null) {
            reply(ex, 401, "登录已失效，请重新登录", null);
            return;
        }
        switch (path) {
            case "client/sendLoginSms": {
                String mobile = ex.param("mobile");
                if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
                    reply(ex, 400, "手机号格式不正确", null);
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                ReplacementServer.log("SMS code " + code + " for " + mobile);
                reply(ex, 0, "发送成功", null);
                break;
            }
            case "client/mobileLogin": {
                String mobile = ex.param("mobile");
                String code = ex.param("smsCode");
                if (mobile == null || code == null || !code.equals(codes.get(mobile))) {
                    reply(ex, 400, "验证码错误", null);
                    return;
                }
                codes.remove(mobile);
                login(ex, "mobile:" + mobile, "", mobile);
                break;
            }
            case "client/wechatLogin": {
                // Stands in for WeChat's code exchange: the code names the WeChat user.
                String code = ex.param("code");
                if (code == null || code.isEmpty()) {
                    reply(ex, 400, "缺少微信授权码", null);
                    return;
                }
                login(ex, "wechat:" + code, code, "");
                break;
            }
            case "client/logout":
                tokens.remove(ex.header("Authorization"));
                ReplacementServer.log("logout " + userId);
                reply(ex, 0, "退出成功", null);
                break;
            case "vip/getVipConfig":
                reply(ex, 0, "success", plans());
                break;
            case "vip/getClientVipInfo":
                reply(ex, 0, "success", vipInfo(userId));
                break;
            case "vip/order/createBuyVipOrder":
                createOrder(ex, userId);
                break;
            case "appsuggestion/add": {
                String content = ex.param("content");
                if (content == null || content.trim().isEmpty()) {
                    reply(ex, 400, "反馈内容不能为空", null);
                    return;
                }
                JSONObject suggestion = new JSONObject();
                suggestion.put("user", userId);
                suggestion.put("content", content);
                suggestions.add(suggestion);
                ReplacementServer.log("feedback from " + userId + ": " + content);
                reply(ex, 0, "提交成功", null);
                break;
            }
            case "gromore/getEcpm":
                ReplacementServer.log("ecpm " + ex.param("ecpm") + " for ad " + ex.param("codeid"));
                reply(ex, 0, "success", null);
                break;
            case "static/statichtmls/wnsmzs/useragreement.html":
            case "static/statichtmls/app/useragreement.html":
                ex.send(200, "text/html; charset=utf-8", AGREEMENT.getBytes(StandardCharsets.UTF_8));
                break;
            case "oss/uploadFiles": {
                if (ex.fileList.isEmpty()) {
                    reply(ex, 400, "没有文件", null);
                    return;
                }
                List<String> urls = new ArrayList<>();
                for (Map.Entry<String, byte[]> file : ex.fileList) {
                    urls.add(ReplacementServer.store(URLDecoder.decode(file.getKey(), "UTF-8"), file.getValue()));
                }
                ReplacementServer.log("uploaded " + urls);
                reply(ex, 0, "success", String.join(",", urls));
                break;
            }
            default:
                ex.send(404, "text/plain", ("not served: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Finds or makes the user and answers a new token with the user. */
    private void login(ReplacementServer.Exchange ex, String id, String userName, String mobile) throws Exception {
        JSONObject user = users.computeIfAbsent(id, key -> {
            JSONObject made = new JSONObject();
            made.put("userName", userName);
            made.put("mobile", mobile);
            made.put("avatar", "");
            return made;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        ReplacementServer.log("login " + id + " token " + token);
        JSONObject data = new JSONObject(new LinkedHashMap<>(user));
        data.put("token", token);
        reply(ex, 0, "登录成功", data);
    }

    private JSONArray plans() throws Exception {
        return JSON.parseArray(new String(Files.readAllBytes(PLANS.toPath()), StandardCharsets.UTF_8));
    }

    /** VIP time from the user's paid orders, each adding its plan's seconds from when it was paid. */
    private JSONObject vipInfo(String userId) {
        long now = System.currentTimeMillis() / 1000;
        long total = 0;
        long expire = 0;
        for (JSONObject order : orders) {
            if (order.getString("user").equals(userId) && order.getBooleanValue("paid")) {
                total += order.getLongValue("seconds");
                expire = Math.max(expire, order.getLongValue("paidAt")) + order.getLongValue("seconds");
            }
        }
        JSONObject data = new JSONObject();
        data.put("vipTotalTime", total);
        data.put("vipRemainTime", Math.max(0, expire - now));
        data.put("expireTime", total == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(expire * 1000)));
        return data;
    }

    /** Stores an unpaid order and answers what the app hands to WeChat (payType 1) or Alipay (2). */
    private void createOrder(ReplacementServer.Exchange ex, String userId) throws Exception {
        String payType = ex.param("payType");
        JSONObject plan = null;
        for (Object each : plans()) {
            if (((JSONObject) each).getString("id").equals(ex.param("vipConfigId"))) {
                plan = (JSONObject) each;
            }
        }
        if (plan == null || !("1".equals(payType) || "2".equals(payType))) {
            reply(ex, 400, plan == null ? "套餐不存在" : "支付方式不正确", null);
            return;
        }
        String orderNo = "VIP" + System.currentTimeMillis() + random.nextInt(1000);
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("user", userId);
        order.put("vipConfigId", plan.getLongValue("id"));
        order.put("amount", plan.getBigDecimal("discountPrice"));
        order.put("seconds", plan.getLongValue("seconds"));
        order.put("payType", payType);
        order.put("paid", false);
        orders.add(order);
        ReplacementServer.log("order " + orderNo + " for " + userId + ": " + plan.getString("vipName")
                + " " + order.get("amount") + " payType " + payType + ", unpaid");
        JSONObject data = new JSONObject();
        if ("1".equals(payType)) {
            data.put("partnerId", "stand-in");
            data.put("prepayId", orderNo);
            data.put("packageValue", "Sign=WXPay");
            data.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("sign", Integer.toHexString((orderNo + data.getString("nonceStr")).hashCode()));
        } else {
            data.put("orderStr", "out_trade_no=" + orderNo + "&subject=" + plan.getString("vipName")
                    + "&total_amount=" + order.get("amount"));
        }
        reply(ex, 0, "success", data);
    }

    private static void reply(ReplacementServer.Exchange ex, int code, String msg, Object data) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        ex.json(reply);
    }
}
