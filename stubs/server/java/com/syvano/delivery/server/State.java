// Stand-in for the courier app's HTTP server: the in-memory model (accounts, companies, cities,
// sites, orders, wallet records, tokens, SMS codes, stored photos) and its seeding from the
// class-path resource /stubserver/seed.json. Relative seed times become real dates at seeding.
package com.syvano.delivery.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class State {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** The bucket the app uploads to, and the host it writes into photo URLs before knowing ours. */
    static final String BUCKET = "sample-bucket";
    /** The credit that gives back a failed withdrawal (a transaction, but not income). */
    static final String REFUND = "提现退回";

    /** Order states. Pickup: WAIT_COLLECT → TO_PICKUP → TO_SITE → DONE. Delivery: WAIT_DELIVERY → DELIVERING → DONE/REFUSED. */
    enum St { WAIT_COLLECT, TO_PICKUP, TO_SITE, WAIT_DELIVERY, DELIVERING, DONE, REFUSED, EXCEPTION, DROPPED }

    static final class Account {
        String id, phone, pwd, seedPwd = "", status, realName = "", idCard = "", companyId = "", siteId = "",
                userType = "1", imgPros = "", workStatus = "0", inviter = "", cardType = "", bankCard = "", bank = "";
    }
    static final class Company { String id, name; }
    static final class City { String id, name, letter; }
    static final class Site { String id, companyId, cityId, name, address; double lat, lng; }
    static final class Person { String name, phone, address; double lat, lng; }
    static final class SubOrder { String id, orderNumber; }

    static final class Order {
        String id, courier, orderNumber, billCode, goods, weight, remarks = "", reason = "", attPath = "",
                signMan = "", signImgs = "";
        boolean pickup, boxSite;
        St state;
        long deductCents;
        Person from, to;
        Site site;
        List<SubOrder> subs = new ArrayList<>();
        LocalDateTime created, deadline, takeTime, collectTime, doneTime, exceptionTime;

        Order copy() {
            Order c = new Order();
            c.courier = courier; c.goods = goods; c.weight = weight; c.remarks = remarks; c.reason = reason;
            c.attPath = attPath; c.signMan = signMan; c.signImgs = signImgs; c.pickup = pickup; c.boxSite = boxSite;
            c.state = state; c.deductCents = deductCents; c.from = from; c.to = to; c.site = site;
            c.created = created; c.deadline = deadline; c.takeTime = takeTime; c.collectTime = collectTime;
            c.doneTime = doneTime; c.exceptionTime = exceptionTime;
            return c;
        }
    }

    /** A wallet transaction: type "1" credit, "2" debit; chargeItemId -101/-102 marks promotion rewards. */
    static final class Txn { String id, courier, tradeNo, type, item, orderNumber = "", chargeItemId = ""; long cents; LocalDateTime time; }
    /** A frozen settlement: status "-1" abnormal, "0" frozen, "1" released; type "1".."4". */
    static final class Settlement { String id, courier, type, status, orderNumber = ""; long cents; LocalDateTime time, endTime, orderTime, completeTime; }
    /** A withdrawal: status "0" in progress, "1" done, "2" failed. */
    static final class Withdrawal { String id, courier, code, status, memo = ""; long cents; LocalDateTime time, endTime; }
    static final class Blob {
        final byte[] data; final String type;
        Blob(byte[] data, String type) { this.data = data; this.type = type; }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();   // by phone
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, Site> sites = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Settlement> settlements = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<String> exceptionReasons = new ArrayList<>(), refuseReasons = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();             // token -> phone
    final Map<String, String> smsPending = new HashMap<>(), smsLast = new HashMap<>();
    final Map<String, Blob> objects = new HashMap<>();              // "bucket/key" -> bytes
    JsonObject inviteReward = new JsonObject();
    private int nextId;

    // ---------------------------------------------------------------- seeding

    void seed() {
        accounts.clear(); companies.clear(); cities.clear(); sites.clear(); orders.clear(); txns.clear();
        settlements.clear(); withdrawals.clear(); exceptionReasons.clear(); refuseReasons.clear();
        tokens.clear(); smsPending.clear(); smsLast.clear(); objects.clear();
        nextId = 1000;
        JsonObject s;
        try (InputStream in = State.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("class-path resource /stubserver/seed.json is missing");
            s = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalDateTime now = LocalDateTime.now();

        for (JsonObject o : objs(s, "companies")) { Company c = new Company(); c.id = str(o, "id"); c.name = str(o, "name"); companies.put(c.id, c); }
        for (JsonObject o : objs(s, "cities")) {
            City c = new City(); c.id = str(o, "id"); c.name = str(o, "name"); c.letter = str(o, "letter").toUpperCase(Locale.ROOT);
            cities.put(c.id, c);
        }
        for (JsonObject o : objs(s, "sites")) {
            Site t = new Site(); t.id = str(o, "id"); t.companyId = str(o, "company"); t.cityId = str(o, "city");
            t.name = str(o, "name"); t.address = str(o, "address"); t.lat = o.get("lat").getAsDouble(); t.lng = o.get("lng").getAsDouble();
            sites.put(t.id, t);
        }
        for (JsonObject o : objs(s, "accounts")) {
            Account a = new Account();
            a.id = id(); a.phone = str(o, "phone"); a.seedPwd = str(o, "password"); a.pwd = md5(a.seedPwd);
            a.status = str(o, "status"); a.realName = str(o, "realName"); a.idCard = str(o, "idCardNumber");
            a.companyId = str(o, "company"); a.siteId = str(o, "site"); a.workStatus = or(str(o, "workStatus"), "0");
            a.userType = or(str(o, "userType"), "1");
            if (o.has("payAccount")) {
                JsonObject p = o.getAsJsonObject("payAccount");
                a.cardType = str(p, "cardType"); a.bankCard = str(p, "bankCard"); a.bank = str(p, "bank");
            }
            String photo = str(o, "photo");
            if (!photo.isEmpty()) {   // a generated stand-in for the hand-held ID photo, served by the object store
                objects.put(BUCKET + "/" + photo, new Blob(qrPng("手持身份证照片 " + a.realName + " " + a.phone, 240), "image/png"));
                a.imgPros = "http://photo-bucket.example/" + photo;
            }
            accounts.put(a.phone, a);
        }
        List<Person> people = new ArrayList<>();
        for (JsonObject o : objs(s, "people")) {
            Person p = new Person(); p.name = str(o, "name"); p.phone = str(o, "phone"); p.address = str(o, "address");
            p.lat = o.get("lat").getAsDouble(); p.lng = o.get("lng").getAsDouble();
            people.add(p);
        }
        for (JsonObject j : objs(s, "orders")) seedOrder(j, people, now);
        for (JsonObject j : objs(s, "transactions")) {
            addTxn(str(j, "courier"), str(j, "tradeType"), str(j, "item"), cents(str(j, "amount")),
                    ago(now, j), "", str(j, "chargeItemId"));
        }
        for (JsonObject j : objs(s, "settlements")) {
            Settlement t = new Settlement();
            t.id = id(); t.courier = str(j, "courier"); t.type = str(j, "settleType"); t.status = str(j, "status");
            t.cents = cents(str(j, "amount")); t.time = ago(now, j);
            settlements.add(t);
        }
        for (JsonObject j : objs(s, "withdrawals")) {
            Withdrawal w = newWithdrawal(str(j, "courier"), cents(str(j, "amount")), str(j, "memo"), ago(now, j));
            w.status = str(j, "status");
            if (!"0".equals(w.status)) w.endTime = min(w.time.plusDays(1), now);
            if ("2".equals(w.status)) addTxn(w.courier, "1", REFUND, w.cents, w.endTime, "", "");
        }
        if (s.has("inviteReward")) inviteReward = s.getAsJsonObject("inviteReward");
        for (JsonElement e : s.getAsJsonArray("exceptionReasons")) exceptionReasons.add(e.getAsString());
        for (JsonElement e : s.getAsJsonArray("refuseReasons")) refuseReasons.add(e.getAsString());
    }

    private void seedOrder(JsonObject j, List<Person> people, LocalDateTime now) {
        Order o = new Order();
        o.id = id();
        o.courier = str(j, "courier");
        o.pickup = "pickup".equals(str(j, "kind"));
        o.state = St.valueOf(str(j, "state"));
        o.from = people.get(j.get("from").getAsInt());
        o.to = people.get(j.get("to").getAsInt());
        Account a = accounts.get(o.courier);
        o.site = sites.get(a.siteId);
        o.goods = str(j, "goods"); o.weight = str(j, "weight"); o.remarks = str(j, "remarks");
        o.deductCents = cents(str(j, "deduct"));
        o.boxSite = j.has("boxSite") && j.get("boxSite").getAsBoolean();
        o.reason = str(j, "reason");
        int subs = j.has("subOrders") ? j.get("subOrders").getAsInt() : 0;
        for (int i = 0; i < subs; i++) { SubOrder so = new SubOrder(); so.id = id(); so.orderNumber = orderNo(so.id); o.subs.add(so); }
        o.orderNumber = orderNo(o.id);
        o.billCode = billNo(o.id);
        boolean finished = o.state == St.DONE || o.state == St.REFUSED || o.state == St.EXCEPTION;
        LocalDateTime at = finished ? ago(now, j) : now;   // when the order reached its current state
        o.deadline = j.has("minutesLeft") ? now.plusMinutes(j.get("minutesLeft").getAsLong()) : at.plusHours(2);
        o.created = min(at, o.deadline).minusHours(3);
        switch (o.state) {
            case TO_PICKUP: o.takeTime = at.minusMinutes(20); break;
            case TO_SITE: o.takeTime = at.minusMinutes(60); o.collectTime = at.minusMinutes(20); break;
            case DELIVERING: o.takeTime = o.collectTime = at.minusMinutes(30); break;
            case DONE:
                o.takeTime = at.minusMinutes(90);
                o.collectTime = o.pickup ? at.minusMinutes(45) : o.takeTime;
                o.doneTime = at;
                break;
            case REFUSED: case EXCEPTION:
                o.takeTime = at.minusMinutes(60);
                if (!o.pickup) o.collectTime = o.takeTime;
                o.exceptionTime = at;
                break;
            default: break;
        }
        orders.add(o);
        if (o.state == St.DONE) {
            Settlement t = settle(o, at);
            t.status = or(str(j, "settle"), "0");
            if ("1".equals(t.status)) {
                t.endTime = min(at.plusDays(1), now);
                addTxn(o.courier, "1", o.pickup ? "揽件提成" : "派件提成", t.cents, t.endTime, o.orderNumber, "");
            }
        }
    }

    // ---------------------------------------------------------------- records

    String id() { return String.valueOf(++nextId); }

    static String orderNo(String id) { return "DD" + String.format("%010d", Long.parseLong(id)); }
    static String billNo(String id) { return "YT" + (3100000000L + Long.parseLong(id)); }

    Txn addTxn(String courier, String type, String item, long cents, LocalDateTime time, String orderNumber, String chargeItemId) {
        Txn t = new Txn();
        t.id = id(); t.courier = courier; t.type = type; t.item = item; t.cents = cents; t.time = time;
        t.orderNumber = orderNumber; t.chargeItemId = chargeItemId; t.tradeNo = "T" + time.format(STAMP) + t.id;
        txns.add(t);
        return t;
    }

    /** The frozen commission for a completed order (status "0" until released). */
    Settlement settle(Order o, LocalDateTime at) {
        Settlement t = new Settlement();
        t.id = id(); t.courier = o.courier; t.type = o.pickup ? "1" : "2"; t.status = "0"; t.cents = o.deductCents;
        t.orderNumber = o.orderNumber; t.time = at; t.orderTime = o.created; t.completeTime = at;
        settlements.add(t);
        return t;
    }

    /** A withdrawal in progress together with its debit transaction. */
    Withdrawal newWithdrawal(String courier, long cents, String memo, LocalDateTime time) {
        Withdrawal w = new Withdrawal();
        w.id = id(); w.courier = courier; w.cents = cents; w.memo = memo; w.time = time; w.status = "0";
        w.code = "TX" + time.format(STAMP) + w.id;
        withdrawals.add(w);
        addTxn(courier, "2", "提现", cents, time, "", "");
        return w;
    }

    /** Wallet balance in cents: credits minus debits. */
    long withdrawable(String phone) {
        long sum = 0;
        for (Txn t : txns) if (t.courier.equals(phone)) sum += "1".equals(t.type) ? t.cents : -t.cents;
        return sum;
    }

    /** Frozen money in cents: settlements still in status "0". */
    long frozen(String phone) {
        long sum = 0;
        for (Settlement t : settlements) if (t.courier.equals(phone) && "0".equals(t.status)) sum += t.cents;
        return sum;
    }

    Account byToken(String token) {
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : accounts.get(phone);
    }

    String newToken(Account a) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, a.phone);
        return t;
    }

    /** Photo URLs the app wrote with a placeholder host become this server's URL when we hold the object. */
    String publicUrl(String url, String baseUrl) {
        if (url == null || url.isEmpty()) return "";
        String key = url.replaceFirst("^[a-zA-Z]+://[^/]+/", "");
        if (key.startsWith(BUCKET + "/")) key = key.substring(BUCKET.length() + 1);
        return objects.containsKey(BUCKET + "/" + key) ? baseUrl + BUCKET + "/" + key : url;
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
    static String or(String v, String def) { return v == null || v.isEmpty() ? def : v; }

    private static List<JsonObject> objs(JsonObject s, String k) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = s.getAsJsonArray(k);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    /**
     * now minus daysAgo/minutesAgo, kept on that calendar day so "today" stays today near midnight;
     * times pushed to the day's start keep their order (fewer minutes ago, later) by a few nanoseconds.
     */
    static LocalDateTime ago(LocalDateTime now, JsonObject j) {
        long days = j.has("daysAgo") ? j.get("daysAgo").getAsLong() : 0;
        long minutes = j.has("minutesAgo") ? j.get("minutesAgo").getAsLong() : 0;
        LocalDate day = now.toLocalDate().minusDays(days);
        LocalDateTime t = now.minusDays(days).minusMinutes(minutes);
        return t.toLocalDate().equals(day) ? t : day.atStartOfDay().plusNanos(Math.max(0, 1440 - minutes));
    }

    static LocalDateTime min(LocalDateTime a, LocalDateTime b) { return a.isBefore(b) ? a : b; }

    static String fmt(LocalDateTime t, DateTimeFormatter f) { return t == null ? "" : t.format(f); }

    static String yuan(long cents) { return String.format(Locale.ROOT, "%.2f", cents / 100.0); }

    static long cents(String yuan) { return yuan.isEmpty() ? 0 : Math.round(Double.parseDouble(yuan) * 100); }

    static String md5(String s) { return hex(digest("MD5", s.getBytes(StandardCharsets.UTF_8))); }

    static byte[] digest(String alg, byte[] data) {
        try { return MessageDigest.getInstance(alg).digest(data); } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A PNG QR code of the text (ZXing), black on white. */
    static byte[] qrPng(String text, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("QR encoding failed", e);
        }
    }
}
