// Stand-in for the courier app's HTTP server: order endpoints — the task lists, the state moves
// (accept, refuse, take, receive, arrive, sign, refuse to sign, report an exception), home-page
// counts, completed orders, the 拒签 / 申诉 lists, order detail and the reason lists.
package com.syvano.delivery.server;

import com.syvano.delivery.server.StubServer.Fail;
import com.syvano.delivery.server.StubServer.Req;
import com.syvano.delivery.server.State.Order;
import com.syvano.delivery.server.State.St;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import static com.syvano.delivery.server.StubServer.AUTH;
import static com.syvano.delivery.server.StubServer.map;
import static com.syvano.delivery.server.StubServer.ok;
import static com.syvano.delivery.server.StubServer.okList;

final class OrderApi {
    // Keys each list sends (notes/2 §2 "Item keys", notes/3 §2); ORDER_DETAIL sends every key.
    private static final List<String> COLLECT = List.of("id", "dataType", "orderNumberList", "orderNumber", "billCode",
            "sendMan", "sendPhone", "sendAddressName", "sendAddresslat", "sendAddresslng", "sendSiteAddressName",
            "sendSiteAddresslat", "sendSiteAddresslng", "collectMan", "goods", "totalWeight", "deduct", "remarks",
            "surplusMinutes", "deadlineSignTime");
    private static final List<String> LF_DELIVERY = plus(COLLECT, "isBoxSite");
    private static final List<String> WF_DELIVERY = List.of("id", "billCode", "orderNumber", "boxSite", "isBoxSite",
            "deduct", "dispatchSiteAddressName", "dispatchSiteAddresslat", "dispatchSiteAddresslng", "collectAddressName",
            "collectAddresslat", "collectAddresslng", "collectMan", "collectPhone", "goods", "totalWeight", "remarks",
            "surplusMinutes", "deadlineSignTime");
    private static final List<String> DELIVERING = List.of("id", "billCode", "orderNumber", "collectMan", "collectPhone",
            "collectAddressName", "collectAddresslat", "collectAddresslng", "dispatchSiteAddressName",
            "dispatchSiteAddresslat", "dispatchSiteAddresslng", "goods", "totalWeight", "remarks", "surplusMinutes",
            "deadlineSignTime", "deduct");
    private static final List<String> COMPLETE = List.of("id", "sendFlag", "sendMan", "sendPhone", "sendAddressName",
            "collectMan", "collectPhone", "collectAddressName", "orderNumber", "billCode", "completeTime");
    private static final List<String> EXCEPTION = List.of("id", "operateType", "orderNumber", "billCode", "collectMan",
            "collectPhone", "collectAddressName", "sendMan", "sendPhone", "sendAddressName", "takeTime",
            "exceptionTime", "exceptionReason");

    static void install(StubServer s) {
        s.route("wait_collect_list", AUTH, r -> list(r, St.WAIT_COLLECT, COLLECT));
        s.route("location_fetch_collect_list", AUTH, r -> list(r, St.TO_PICKUP, COLLECT));
        s.route("location_fetch_delivery_list", AUTH, r -> list(r, St.TO_SITE, LF_DELIVERY));
        s.route("wait_delivery_list", AUTH, r -> list(r, St.WAIT_DELIVERY, WF_DELIVERY));
        s.route("location_deliver", AUTH, r -> list(r, St.DELIVERING, DELIVERING));

        s.route("wait_collect_accept", AUTH, r -> move(r, "id", St.WAIT_COLLECT, o -> { o.state = St.TO_PICKUP; o.takeTime = now(); }));
        s.route("wait_collect_refuse", AUTH, r -> move(r, "id", St.WAIT_COLLECT, o -> o.state = St.DROPPED));
        s.route("receive", AUTH, OrderApi::receive);
        s.route("arrive", AUTH, r -> move(r, "orderId", St.TO_SITE, o -> complete(r, o)));
        s.route("wait_delivery_accept", AUTH, r -> move(r, "ids", St.WAIT_DELIVERY,
                o -> { o.state = St.DELIVERING; o.takeTime = o.collectTime = now(); }));
        s.route("location_delivery_accept_sign", AUTH, OrderApi::sign);
        s.route("location_delivery_refuse_sign", AUTH, OrderApi::refuseSign);
        s.route("location_exception", AUTH, OrderApi::reportException);

        s.route("homepage_num", AUTH, OrderApi::counts);
        s.route("complete", AUTH, OrderApi::completed);
        s.route("exception_juqian", AUTH, r -> exceptions(r, St.REFUSED));
        s.route("exception_shensu", AUTH, r -> exceptions(r, St.EXCEPTION));
        s.route("order_detail", AUTH, r -> {
            Order o = find(r, r.get("id"));
            if (o == null) throw new Fail("订单不存在");
            return ok(item(r, o, null));
        });
        s.route("exception_reason", AUTH, r -> reasons(r.st.exceptionReasons));
        s.route("refuse_reason", AUTH, r -> reasons(r.st.refuseReasons));
    }

    // ---------------------------------------------------------------- lists and counts

    private static Object list(Req r, St state, List<String> keys) {
        List<Object> out = new ArrayList<>();
        for (Order o : mine(r, state, Comparator.comparing(o -> o.deadline))) out.add(item(r, o, keys));
        return ok(out);
    }

    private static Object counts(Req r) {
        Map<St, Integer> n = new LinkedHashMap<>();
        for (Order o : r.st.orders) if (o.courier.equals(r.me.phone)) n.merge(o.state, 1, Integer::sum);
        return ok(map(
                "toColl", String.valueOf(n.getOrDefault(St.WAIT_COLLECT, 0) + n.getOrDefault(St.WAIT_DELIVERY, 0)),
                "txColl", String.valueOf(n.getOrDefault(St.TO_PICKUP, 0) + n.getOrDefault(St.TO_SITE, 0)),
                "txSend", String.valueOf(n.getOrDefault(St.DELIVERING, 0)),
                "allo", String.valueOf(n.getOrDefault(St.REFUSED, 0) + n.getOrDefault(St.EXCEPTION, 0))));
    }

    /** COMPLETE: completed orders whose completion day is in [startDate, endDate], newest first. */
    private static Object completed(Req r) {
        LocalDate from = day(r.get("startDate")), to = day(r.get("endDate"));
        List<Object> all = new ArrayList<>();
        for (Order o : mine(r, St.DONE, Comparator.comparing((Order o) -> o.doneTime).reversed())) {
            LocalDate d = o.doneTime.toLocalDate();
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) all.add(item(r, o, COMPLETE));
        }
        return okList(StubServer.page(all, r), all.size());
    }

    private static Object exceptions(Req r, St state) {
        List<Object> all = new ArrayList<>();
        for (Order o : mine(r, state, Comparator.comparing((Order o) -> o.exceptionTime).reversed())) all.add(item(r, o, EXCEPTION));
        return okList(StubServer.page(all, r), all.size());
    }

    private static Object reasons(List<String> names) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) out.add(map("id", String.valueOf(i + 1), "name", names.get(i)));
        return ok(out);
    }

    // ---------------------------------------------------------------- state moves

    /** Moves the orders named by the field (one id or "a,b") from one state, all or none. */
    private static Object move(Req r, String field, St from, Consumer<Order> change) {
        String ids = State.or(r.get(field), State.or(r.get("ids"), r.get("id")));
        for (Order o : pick(r, ids, from)) change.accept(o);
        return ok(map());
    }

    /** RECEIVE: parcels picked up with a photo; for a multi-order task only the chosen sub-orders move. */
    private static Object receive(Req r) {
        if (r.get("attPath").isEmpty()) throw new Fail("请先选择一张图片");
        return move(r, "orderIds", St.TO_PICKUP, o -> {
            o.state = St.TO_SITE;
            o.collectTime = now();
            o.attPath = r.get("attPath");
        });
    }

    private static Object sign(Req r) {
        boolean self = !"0".equals(r.get("isSelf"));
        if (!self && r.get("signMan").isEmpty()) throw new Fail("请填写代签人");
        return move(r, "id", St.DELIVERING, o -> {
            o.signMan = self ? o.to.name : r.get("signMan");
            o.signImgs = r.get("signImgs");
            complete(r, o);
        });
    }

    private static Object refuseSign(Req r) {
        String reason = r.get("reason");
        if (reason.isEmpty()) throw new Fail("请选择拒签原因");
        if (reason.matches("\\d+") && Integer.parseInt(reason) >= 1 && Integer.parseInt(reason) <= r.st.refuseReasons.size())
            reason = r.st.refuseReasons.get(Integer.parseInt(reason) - 1);   // an id from REFUSE_REASON
        String text = r.get("memo").isEmpty() ? reason : reason + "：" + r.get("memo");
        return move(r, "id", St.DELIVERING, o -> { o.state = St.REFUSED; o.reason = text; o.exceptionTime = now(); });
    }

    /** LOCATION_EXCEPTION: a taken order becomes an exception (申诉件); the reply carries its detail. */
    private static Object reportException(Req r) {
        String reason = r.get("reason");
        if (reason.isEmpty() || reason.equals("请选择原因")) throw new Fail("请选择一个原因!");
        List<Order> moved = pick(r, State.or(r.get("ids"), r.get("id")), St.TO_PICKUP, St.TO_SITE, St.DELIVERING);
        for (Order o : moved) { o.state = St.EXCEPTION; o.reason = reason; o.exceptionTime = now(); }
        return ok(item(r, moved.get(0), null));
    }

    private static void complete(Req r, Order o) {
        o.state = St.DONE;
        o.doneTime = now();
        r.st.settle(o, o.doneTime);   // its commission is frozen until released
    }

    /**
     * The caller's orders named by ids (order ids, or sub-order ids of a multi-order task), which must
     * all be in one of the given states. A task of which only some sub-orders are named is split: the
     * named ones become a new order that is returned, the rest stay behind.
     */
    private static List<Order> pick(Req r, String ids, St... allowed) {
        Map<Order, Set<String>> chosen = new LinkedHashMap<>();   // empty set = the whole order
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.isEmpty()) continue;
            Order o = find(r, id);
            if (o == null) throw new Fail("订单不存在：" + id);
            if (!Arrays.asList(allowed).contains(o.state)) throw new Fail("订单状态已变更，请刷新后重试");
            Set<String> subs = chosen.computeIfAbsent(o, k -> new LinkedHashSet<>());
            if (o.id.equals(id)) subs.add("*"); else subs.add(id);
        }
        if (chosen.isEmpty()) throw new Fail("请至少选择一个订单");
        List<Order> out = new ArrayList<>();
        chosen.forEach((o, subs) -> out.add(subs.contains("*") || subs.size() == o.subs.size() ? o : split(r, o, subs)));
        return out;
    }

    private static Order split(Req r, Order o, Set<String> subIds) {
        Order c = o.copy();
        c.id = r.st.id();
        c.orderNumber = State.orderNo(c.id);
        c.billCode = State.billNo(c.id);
        for (State.SubOrder so : o.subs) if (subIds.contains(so.id)) c.subs.add(so);
        o.subs.removeAll(c.subs);
        r.st.orders.add(c);
        return c;
    }

    // ---------------------------------------------------------------- order views

    /** The caller's order with this id, or holding a sub-order with this id (refused pickups excluded). */
    private static Order find(Req r, String id) {
        for (Order o : r.st.orders) {
            if (!o.courier.equals(r.me.phone) || o.state == St.DROPPED) continue;
            if (o.id.equals(id)) return o;
            for (State.SubOrder so : o.subs) if (so.id.equals(id)) return o;
        }
        return null;
    }

    private static List<Order> mine(Req r, St state, Comparator<Order> order) {
        List<Order> out = new ArrayList<>();
        for (Order o : r.st.orders) if (o.courier.equals(r.me.phone) && o.state == state) out.add(o);
        out.sort(order);
        return out;
    }

    /** All fields of an order as the app's beans name them (all strings), limited to keys when given. */
    static Map<String, Object> item(Req r, Order o, List<String> keys) {
        List<Object> subs = new ArrayList<>();
        for (State.SubOrder so : o.subs) subs.add(map("id", so.id, "orderNumber", so.orderNumber));
        boolean active = o.state.ordinal() <= St.DELIVERING.ordinal();
        String flag = o.pickup ? "0" : "1";
        Map<String, Object> m = map(
                "id", o.id, "dataType", o.subs.isEmpty() ? "0" : "1", "orderNumberList", subs,
                "orderNumber", o.orderNumber, "billCode", o.billCode,
                "sendMan", o.from.name, "sendPhone", o.from.phone, "sendAddressName", o.from.address,
                "sendAddresslat", coord(o.from.lat), "sendAddresslng", coord(o.from.lng),
                "sendSiteAddressName", o.site.name, "sendSiteAddresslat", coord(o.site.lat), "sendSiteAddresslng", coord(o.site.lng),
                "collectMan", o.to.name, "collectPhone", o.to.phone, "collectAddressName", o.to.address,
                "collectAddresslat", coord(o.to.lat), "collectAddresslng", coord(o.to.lng),
                "dispatchSiteAddressName", o.site.name, "dispatchSiteAddresslat", coord(o.site.lat),
                "dispatchSiteAddresslng", coord(o.site.lng),
                "goods", o.goods, "productName", o.goods, "totalWeight", o.weight, "deduct", State.yuan(o.deductCents),
                "remarks", o.remarks,
                "surplusMinutes", active ? String.valueOf(Math.max(0, Duration.between(now(), o.deadline).toMinutes())) : "",
                "deadlineSignTime", State.fmt(o.deadline, State.MINUTE),
                "isBoxSite", String.valueOf(o.boxSite), "boxSite", String.valueOf(o.boxSite),
                "operateType", flag, "sendFlag", flag,
                "takeTime", State.fmt(o.takeTime, State.TIME), "collectTime", State.fmt(o.collectTime, State.TIME),
                "arriveTime", State.fmt(o.doneTime, State.TIME), "completeTime", State.fmt(o.doneTime, State.TIME),
                "exceptionTime", State.fmt(o.exceptionTime, State.TIME), "exceptionReason", o.reason,
                "orderStatusName", statusName(o),
                "attPath", r.st.publicUrl(o.attPath, r.srv.baseUrl()),
                "signMan", o.signMan, "signImgs", r.st.publicUrl(o.signImgs, r.srv.baseUrl()));
        if (keys != null) m.keySet().retainAll(keys);
        return m;
    }

    private static String statusName(Order o) {
        switch (o.state) {
            case WAIT_COLLECT: return "待揽件";
            case TO_PICKUP: return "待取件";
            case TO_SITE: return "待送达站点";
            case WAIT_DELIVERY: return "待派件";
            case DELIVERING: return "派送中";
            case DONE: return o.pickup ? "已送达站点" : "已签收";
            case REFUSED: return "拒签件";
            case EXCEPTION: return "申诉件";
            default: return "已拒绝";
        }
    }

    private static String coord(double v) { return String.format(Locale.ROOT, "%.6f", v); }

    private static LocalDateTime now() { return LocalDateTime.now(); }

    /** A "yyyy-MM-dd" request date (a longer date-time is cut to its day); empty = no bound. */
    static LocalDate day(String s) {
        if (s.isEmpty()) return null;
        try { return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s, State.DAY); }
        catch (DateTimeParseException e) { throw new Fail("日期格式错误，应为yyyy-MM-dd"); }
    }

    private static List<String> plus(List<String> keys, String key) {
        List<String> out = new ArrayList<>(keys);
        out.add(key);
        return out;
    }
}
