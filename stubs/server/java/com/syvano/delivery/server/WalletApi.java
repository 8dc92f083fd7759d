// Stand-in for the courier app's HTTP server: wallet endpoints — withdrawal account, withdrawals
// and their history, transactions, frozen settlements, promotion details and statistics, all
// computed from the courier's wallet records and orders.
package com.syvano.delivery.server;

import com.syvano.delivery.server.StubServer.Fail;
import com.syvano.delivery.server.StubServer.Req;
import com.syvano.delivery.server.State.Settlement;
import com.syvano.delivery.server.State.Txn;
import com.syvano.delivery.server.State.Withdrawal;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.syvano.delivery.server.StubServer.AUTH;
import static com.syvano.delivery.server.StubServer.ENCODED;
import static com.syvano.delivery.server.StubServer.map;
import static com.syvano.delivery.server.StubServer.ok;
import static com.syvano.delivery.server.StubServer.okList;

final class WalletApi {
    private static final Comparator<Txn> CHRONO = Comparator.comparing((Txn t) -> t.time).thenComparing(t -> Long.parseLong(t.id));

    static void install(StubServer s) {
        s.route("my_account", AUTH, r -> ok(map("bankCard", r.me.bankCard, "cardType", r.me.cardType, "bank", r.me.bank)));
        s.route("add_account", AUTH, WalletApi::addAccount);
        s.route("del_account", AUTH, r -> {
            if (r.me.bankCard.isEmpty()) throw new Fail("尚未绑定提现账户");
            r.me.bankCard = r.me.cardType = r.me.bank = "";
            return ok(map());
        });
        s.route("apply", AUTH, WalletApi::apply);
        s.route("apply_history", AUTH, WalletApi::applyHistory);
        s.route("trade_list", AUTH, WalletApi::trades);
        s.route("frozen_list", AUTH, WalletApi::frozenList);
        s.route("freeze_detail", AUTH, WalletApi::freezeDetail);
        s.route("getPromotionDetail", AUTH | ENCODED, WalletApi::promotion);
        s.route("getStatisticData", AUTH | ENCODED, WalletApi::statistics);
    }

    /** ADD_ACCOUNT: cardType "0" bank card (bankCard = number, bank = bank name) or "1" Alipay. */
    private static Object addAccount(Req r) {
        String type = r.get("cardType"), card = r.get("bankCard").replace(" ", ""), bank = r.get("bank");
        if (type.equals("0")) {
            if (!card.matches("\\d{12,19}")) throw new Fail("请输入正确的银行卡号");
            if (bank.isEmpty()) throw new Fail("请输入开户银行");
        } else if (type.equals("1")) {
            if (card.isEmpty()) throw new Fail("请输入支付宝账号");
            bank = State.or(bank, "支付宝");
        } else {
            throw new Fail("请选择账户类型");
        }
        r.me.cardType = type; r.me.bankCard = card; r.me.bank = bank;
        return ok(map());
    }

    /** APPLY: withdraw count cents to the stored account; the money leaves the balance at once. */
    private static Object apply(Req r) {
        if (r.me.bankCard.isEmpty()) throw new Fail("请先添加提现账户");
        long cents;
        try { cents = Long.parseLong(r.get("count")); } catch (NumberFormatException e) { throw new Fail("提现金额有误"); }
        if (cents <= 0) throw new Fail("提现金额必须大于0");
        if (cents > r.st.withdrawable(r.me.phone)) throw new Fail("可提现余额不足");
        Withdrawal w = r.st.newWithdrawal(r.me.phone, cents, r.get("memo"), LocalDateTime.now());
        return ok(map("withdrawCode", w.code));
    }

    /** APPLY_HISTORY: withdrawStatus -1 all / 0 / 1 / 2; order 1 newest, 2 oldest, 3 largest, 4 smallest first. */
    private static Object applyHistory(Req r) {
        String status = State.or(r.get("withdrawStatus"), "-1");
        Comparator<Withdrawal> byTime = Comparator.comparing((Withdrawal w) -> w.time).thenComparing(w -> Long.parseLong(w.id));
        Comparator<Withdrawal> byAmount = Comparator.comparingLong((Withdrawal w) -> w.cents).thenComparing(byTime.reversed());
        Comparator<Withdrawal> order;
        switch (r.num("order", 1)) {
            case 2: order = byTime; break;
            case 3: order = Comparator.comparingLong((Withdrawal w) -> -w.cents).thenComparing(byTime.reversed()); break;
            case 4: order = byAmount; break;
            default: order = byTime.reversed();
        }
        List<Withdrawal> ws = new ArrayList<>();
        for (Withdrawal w : r.st.withdrawals)
            if (w.courier.equals(r.me.phone) && (status.equals("-1") || status.equals(w.status))) ws.add(w);
        ws.sort(order);
        List<Object> rows = new ArrayList<>();
        for (Withdrawal w : StubServer.page(ws, r))
            rows.add(map("withdrawCode", w.code, "withdrawPrice", String.valueOf(w.cents), "withdrawStatus", w.status,
                    "withdrawTime", State.fmt(w.time, State.TIME), "withdrawEndTime", State.fmt(w.endTime, State.TIME),
                    "memo", w.memo));
        return okList(rows, ws.size());
    }

    /** TRADE_LIST: tradeType "0" all / "1" credits / "2" debits, newest first; balance = running balance after the record. */
    private static Object trades(Req r) {
        String type = State.or(r.get("tradeType"), "0");
        LocalDate from = OrderApi.day(r.get("startDate")), to = OrderApi.day(r.get("endDate"));
        Map<Txn, Long> balance = new HashMap<>();
        List<Txn> hits = new ArrayList<>();
        long sum = 0;
        for (Txn t : mine(r)) {
            sum += "1".equals(t.type) ? t.cents : -t.cents;
            balance.put(t, sum);
            if ((type.equals("0") || type.equals(t.type)) && within(t.time, from, to)) hits.add(0, t);
        }
        List<Object> rows = new ArrayList<>();
        for (Txn t : StubServer.page(hits, r))
            rows.add(map("id", t.id, "tradeNo", t.tradeNo, "createdTime", State.fmt(t.time, State.TIME), "tradeType", t.type,
                    "chargeItemName", t.item, "orderNumber", t.orderNumber, "amount", State.yuan(t.cents),
                    "balance", State.yuan(balance.get(t))));
        return okList(rows, hits.size());
    }

    /** FROZEN_LIST: settleType "0" all or "1".."4", newest first; settlePrice in cents. */
    private static Object frozenList(Req r) {
        String type = State.or(r.get("settleType"), "0");
        LocalDate from = OrderApi.day(r.get("startDate")), to = OrderApi.day(r.get("endDate"));
        List<Settlement> hits = new ArrayList<>();
        for (Settlement t : r.st.settlements)
            if (t.courier.equals(r.me.phone) && (type.equals("0") || type.equals(t.type)) && within(t.time, from, to)) hits.add(t);
        hits.sort(Comparator.comparing((Settlement t) -> t.time).thenComparing(t -> Long.parseLong(t.id)).reversed());
        List<Object> rows = new ArrayList<>();
        for (Settlement t : StubServer.page(hits, r))
            rows.add(map("id", t.id, "settleStatus", t.status, "settlePrice", String.valueOf(t.cents),
                    "orderNumber", t.orderNumber, "settleTime", State.fmt(t.time, State.TIME),
                    "settleEndTime", State.fmt(t.endTime, State.TIME), "settleType", t.type));
        return okList(rows, hits.size());
    }

    /** FREEZE_DETAIL: the detail screen spells the abnormal status "2" where the list uses "-1". */
    private static Object freezeDetail(Req r) {
        for (Settlement t : r.st.settlements) {
            if (!t.courier.equals(r.me.phone) || !t.id.equals(r.get("id"))) continue;
            return ok(map("settlePrice", String.valueOf(t.cents), "settleStatus", "-1".equals(t.status) ? "2" : t.status,
                    "settleTime", State.fmt(t.time, State.TIME), "settleType", t.type, "orderNumber", t.orderNumber,
                    "orderTime", State.fmt(t.orderTime, State.TIME), "completeTime", State.fmt(t.completeTime, State.TIME),
                    "settleEndTime", State.fmt(t.endTime, State.TIME)));
        }
        throw new Fail("记录不存在");
    }

    /**
     * getPromotionDetail: promotion rewards (transactions with chargeItemId -101 / -102), newest first.
     * balance = all rewards; settleBalance = money in withdrawals still in progress; withdrawingBalance =
     * the part of the rewards still available to withdraw (at most the wallet balance). Amounts in yuan.
     */
    private static Object promotion(Req r) {
        String item = r.get("chargeItemId");
        LocalDate from = OrderApi.day(r.get("startDate")), to = OrderApi.day(r.get("endDate"));
        State.Company company = r.st.companies.get(r.me.companyId);
        Map<Txn, Long> balance = new HashMap<>();
        List<Txn> hits = new ArrayList<>();
        long total = 0;
        for (Txn t : mine(r)) {
            if (t.chargeItemId.isEmpty()) continue;
            total += t.cents;
            balance.put(t, total);
            if ((item.isEmpty() || item.equals("0") || item.equals(t.chargeItemId)) && within(t.time, from, to)) hits.add(0, t);
        }
        List<Object> rows = new ArrayList<>();
        for (Txn t : StubServer.page(hits, r))
            rows.add(map("id", t.id, "itemName", t.item, "orderNumber", t.orderNumber, "tradeNo", t.tradeNo,
                    "amount", State.yuan(t.cents), "balance", State.yuan(balance.get(t)), "bank", r.me.bank,
                    "createdTime", State.fmt(t.time, State.TIME), "ewbNo", "", "hedgeFlag", "0",
                    "chargeItemId", t.chargeItemId, "businessName", company == null ? "" : company.name,
                    "accountId", r.me.id, "accountCode", r.me.phone, "accountName", r.me.realName, "tradeType", t.type));
        long pending = 0;
        for (Withdrawal w : r.st.withdrawals) if (w.courier.equals(r.me.phone) && "0".equals(w.status)) pending += w.cents;
        long available = Math.max(0, Math.min(total, r.st.withdrawable(r.me.phone)));
        return map("result", "true", "errcode", "0", "reason", "", "count", hits.size(),
                "data", map("balance", State.yuan(total), "settleBalance", State.yuan(pending),
                        "withdrawingBalance", State.yuan(available),
                        "detail", map("total", String.valueOf(hits.size()), "rows", rows)));
    }

    /**
     * getStatisticData: type "0" last 7 days / "1" last 30 days, one point per day (today last):
     * completed orders, income (credits other than withdrawal refunds) and commission (settlements other
     * than type "4", an account freeze), in yuan.
     */
    private static Object statistics(Req r) {
        String type = State.or(r.get("type"), "0");
        if (!type.equals("0") && !type.equals("1")) throw new Fail("参数错误");
        int days = type.equals("1") ? 30 : 7;
        LocalDate first = LocalDate.now().minusDays(days - 1);
        long[] orders = new long[days], income = new long[days], commission = new long[days];
        for (State.Order o : r.st.orders)
            if (o.courier.equals(r.me.phone) && o.state == State.St.DONE) add(orders, first, o.doneTime, 1);
        for (Txn t : mine(r)) if ("1".equals(t.type) && !State.REFUND.equals(t.item)) add(income, first, t.time, t.cents);
        for (Settlement t : r.st.settlements) if (t.courier.equals(r.me.phone) && !"4".equals(t.type)) add(commission, first, t.time, t.cents);
        List<Object> o = new ArrayList<>(), in = new ArrayList<>(), c = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            String x = first.plusDays(i).format(State.DAY);
            o.add(map("x", x, "y", String.valueOf(orders[i])));
            in.add(map("x", x, "y", State.yuan(income[i])));
            c.add(map("x", x, "y", State.yuan(commission[i])));
        }
        return ok(List.of(map("info", map("title", "订单量"), "data", o),
                map("info", map("title", "收入"), "data", in),
                map("info", map("title", "提成"), "data", c)));
    }

    private static void add(long[] perDay, LocalDate first, LocalDateTime t, long v) {
        long i = t == null ? -1 : ChronoUnit.DAYS.between(first, t.toLocalDate());
        if (i >= 0 && i < perDay.length) perDay[(int) i] += v;
    }

    /** The caller's transactions, oldest first. */
    private static List<Txn> mine(Req r) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : r.st.txns) if (t.courier.equals(r.me.phone)) out.add(t);
        out.sort(CHRONO);
        return out;
    }

    private static boolean within(LocalDateTime t, LocalDate from, LocalDate to) {
        LocalDate d = t.toLocalDate();
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }
}
