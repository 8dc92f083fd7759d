// Stand-in for the courier app's HTTP server: account endpoints — SMS codes, registration, login,
// password change and reset, identity submission and read-back, profile and work status,
// companies / cities / sites, photo-upload credentials and share URLs.
package com.syvano.delivery.server;

import com.syvano.delivery.server.StubServer.Fail;
import com.syvano.delivery.server.StubServer.Req;
import com.syvano.delivery.server.StubServer.Unauthorized;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.syvano.delivery.server.StubServer.AUTH;
import static com.syvano.delivery.server.StubServer.ENCODED;
import static com.syvano.delivery.server.StubServer.map;
import static com.syvano.delivery.server.StubServer.ok;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void install(StubServer s) {
        s.route("logup_get_code", 0, AccountApi::sendCode);
        s.route("logup", 0, AccountApi::register);
        s.route("reset_pwd", 0, AccountApi::resetPassword);
        s.route("login", 0, AccountApi::login);
        s.route("getPerfectInfo", ENCODED, AccountApi::perfectInfo);
        s.route("auth", 0, AccountApi::submitIdentity);
        s.route("auth_again", 0, AccountApi::submitIdentity);
        s.route("auth_info", AUTH, AccountApi::identity);
        s.route("modify_pwd", AUTH, AccountApi::modifyPassword);
        s.route("mine_info", AUTH, AccountApi::mineInfo);
        s.route("work_status", AUTH, AccountApi::workStatus);
        s.route("company", 0, r -> {
            List<Object> out = new ArrayList<>();
            for (State.Company c : r.st.companies.values()) out.add(map("id", c.id, "name", c.name));
            return ok(out);
        });
        s.route("city", 0, AccountApi::cities);
        s.route("site", 0, AccountApi::sites);
        // The four credential values are random hex strings made up on each call, not issued by
        // any token service. Only the expiry, one hour from now, follows a rule.
        s.route("upload_photo_token", 0, r -> ok(map(
                "SecurityToken", "STS." + randomHex(48),
                "AccessKeyId", "STS." + randomHex(16),
                "AccessKeySecret", randomHex(32),
                "Expiration", State.fmt(LocalDateTime.now().plusHours(1), State.TIME))));
        s.route("getShareUrl", AUTH | ENCODED, AccountApi::shareUrls);
    }

    private static Object sendCode(Req r) {
        String phone = r.get("phone");
        if (!isPhone(phone)) throw new Fail("请输入正确的电话号码");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        r.st.smsPending.put(phone, code);
        r.st.smsLast.put(phone, code);
        // The code is only printed to the server's console here; no text message goes to the
        // phone.
        System.out.println("SMS to " + phone + ": " + code);
        return ok(map());
    }

    /** Checks and uses up the code last sent to the phone. */
    private static void useCode(Req r, String phone) {
        String code = r.st.smsPending.get(phone);
        if (code == null || !code.equals(r.get("yzm"))) throw new Fail("验证码错误");
        r.st.smsPending.remove(phone);
    }

    private static Object register(Req r) {
        String phone = r.get("username");
        if (!isPhone(phone)) throw new Fail("请输入正确的手机号码");
        if (r.get("password").isEmpty()) throw new Fail("请输入6-12位密码");
        if (r.st.accounts.containsKey(phone)) throw new Fail("该手机号已注册");
        useCode(r, phone);
        State.Account a = new State.Account();
        a.id = r.st.id(); a.phone = phone; a.pwd = r.get("password").toLowerCase(); a.status = "2";
        State.Account inviter = r.st.accounts.get(r.get("referecePhone"));
        if (inviter != null) {   // the inviter earns a promotion reward
            a.inviter = inviter.phone;
            r.st.addTxn(inviter.phone, "1", State.or(State.str(r.st.inviteReward, "item"), "推广注册奖励"),
                    State.cents(State.or(State.str(r.st.inviteReward, "amount"), "0")), LocalDateTime.now(), "",
                    State.or(State.str(r.st.inviteReward, "chargeItemId"), "-101"));
        }
        r.st.accounts.put(phone, a);
        return ok(map("token", r.st.newToken(a)));
    }

    private static Object resetPassword(Req r) {
        String phone = r.get("phone");
        State.Account a = r.st.accounts.get(phone);
        if (a == null) throw new Fail("该手机号未注册");
        if (r.get("password").isEmpty()) throw new Fail("请输入6-12位新密码");
        useCode(r, phone);
        a.pwd = r.get("password").toLowerCase();
        return ok(map());
    }

    private static Object login(Req r) {
        if (r.get("username").isEmpty() || r.get("password").isEmpty()) throw new Fail("请输入手机号和密码");
        State.Account a = r.st.accounts.get(r.get("username"));
        if (a == null || !a.pwd.equalsIgnoreCase(r.get("password"))) throw new Fail("用户名或密码错误");
        boolean disabled = "5".equals(a.status);   // the app only toasts 该用户被禁用; no session for it
        return ok(map("access_token", disabled ? "" : r.st.newToken(a), "token_type", "bearer",
                "username", a.phone, "status", a.status));
    }

    /** Retrofit getPerfectInfo: a token for a user who still has to (re)submit identity. */
    private static Object perfectInfo(Req r) {
        State.Account a = r.st.accounts.get(r.get("username"));
        if (a == null) throw new Fail("用户不存在");
        if ("5".equals(a.status)) throw new Fail("该用户被禁用");
        return ok(map("token", r.st.newToken(a), "expires_in", "7200"));
    }

    /** AUTH and AUTH_AGAIN: the user is named by the body token (a new user has no token_type). */
    private static Object submitIdentity(Req r) {
        State.Account a = r.st.byToken(r.get("token"));
        if (a == null) a = r.me;
        if (a == null) throw new Unauthorized();
        if ("1".equals(a.status)) throw new Fail("账号已认证，无需重复提交");
        if ("5".equals(a.status)) throw new Fail("该用户被禁用");
        if (r.get("realName").isEmpty()) throw new Fail("请输入您的真实姓名");
        if (r.get("idCardNumber").isEmpty()) throw new Fail("请输入您的身份证号");
        if (!r.st.companies.containsKey(r.get("businessId"))) throw new Fail("请输入您所在的公司");
        State.Site site = r.st.sites.get(r.get("siteId"));
        if (site == null || !site.companyId.equals(r.get("businessId"))) throw new Fail("请输入您所在的站点");
        if (r.get("imgPros").isEmpty()) throw new Fail("请上传手持身份证照片");
        String type = State.or(r.get("userType"), "1");
        if (!type.equals("1") && !type.equals("2")) throw new Fail("请选择用户类型");
        a.realName = r.get("realName"); a.idCard = r.get("idCardNumber"); a.companyId = r.get("businessId");
        a.siteId = site.id; a.imgPros = r.get("imgPros"); a.userType = type;
        a.status = "4";   // submitted, waiting for review
        return ok(map());
    }

    private static Object identity(Req r) {
        State.Account a = r.me;
        if (a.realName.isEmpty()) throw new Fail("尚未提交认证资料");
        State.Company c = r.st.companies.get(a.companyId);
        State.Site site = r.st.sites.get(a.siteId);
        return ok(map("businessName", c == null ? "" : c.name, "businessId", a.companyId,
                "realName", a.realName, "idCardNumber", a.idCard,
                "siteName", site == null ? "" : site.name, "siteId", a.siteId,
                "userType", a.userType, "imgPros", r.st.publicUrl(a.imgPros, r.srv.baseUrl())));
    }

    private static Object modifyPassword(Req r) {
        if (!r.me.pwd.equalsIgnoreCase(r.get("oldpwd"))) throw new Fail("旧密码错误");
        if (r.get("newpwd").isEmpty()) throw new Fail("请输入6-12位新密码");
        r.me.pwd = r.get("newpwd").toLowerCase();
        return ok(map());
    }

    private static Object mineInfo(Req r) {
        State.Account a = r.me;
        State.Site site = r.st.sites.get(a.siteId);
        return ok(map("realName", a.realName, "username", a.phone, "workStatus", a.workStatus, "id", a.id,
                "siteName", site == null ? "" : site.name,
                "withdrawable", State.yuan(r.st.withdrawable(a.phone)), "settle", State.yuan(r.st.frozen(a.phone))));
    }

    private static Object workStatus(Req r) {
        String is = r.get("is");
        if (!is.equals("0") && !is.equals("1")) throw new Fail("参数错误");
        r.me.workStatus = is;
        return ok(map());
    }

    /** Cities under their pinyin initial, "A".."Z"; with compId, only cities where that company has sites. */
    private static Object cities(Req r) {
        String comp = r.get("compId");
        Map<String, List<Object>> byLetter = new LinkedHashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) byLetter.put(String.valueOf(c), new ArrayList<>());
        for (State.City city : r.st.cities.values()) {
            boolean served = comp.isEmpty();
            for (State.Site s : r.st.sites.values()) served |= s.cityId.equals(city.id) && s.companyId.equals(comp);
            if (served) byLetter.get(city.letter).add(map("id", city.id, "name", city.name));
        }
        return ok(byLetter);
    }

    private static Object sites(Req r) {
        List<Object> out = new ArrayList<>();
        for (State.Site s : r.st.sites.values())
            if (s.cityId.equals(r.get("cityId")) && (r.get("compId").isEmpty() || s.companyId.equals(r.get("compId"))))
                out.add(map("id", s.id, "siteName", s.name, "address", s.address));
        return ok(out);
    }

    /** Registration links for the courier's invitations; the user link is shown as a QR image from /qr. */
    private static Object shareUrls(Req r) {
        String base = r.srv.baseUrl();
        String user = base + "register?inviter=" + r.me.phone;
        String rider = base + "register?inviter=" + r.me.phone + "&role=rider";
        return ok(map("shareUserRegisterUrl", base + "qr?text=" + StubServer.encode(user),
                "shareRiderRegisterUrl", base + "qr?text=" + StubServer.encode(rider)));
    }

    static boolean isPhone(String s) { return s != null && s.matches("1\\d{10}"); }

    private static String randomHex(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) sb.append(UUID.randomUUID().toString().replace("-", ""));
        return sb.substring(0, n);
    }
}
