/*
 * Stand-in for the OTT backend: accounts and sessions in memory. Serves ott/accounts/... (sign-in
 * with the password hash, tokens and their refresh, sign-up and password reset with codes made
 * per request and printed in the log, change of password, the device limit and device switch,
 * sign-out), the token check and the favourite channels. Other handlers ask it who is calling.
 */
package stubserver;

import static stubserver.StubServer.GUEST;
import static stubserver.StubServer.SECRET;
import static stubserver.StubServer.bad;
import static stubserver.StubServer.checkHash;
import static stubserver.StubServer.clientId;
import static stubserver.StubServer.date;
import static stubserver.StubServer.hmac;
import static stubserver.StubServer.need;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import stubserver.Data.Account;
import stubserver.Data.Device;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class AccountApi {
    static final long ACCESS_LIFE = Data.DAY;
    static final long REFRESH_LIFE = 30 * Data.DAY;
    static final long CODE_LIFE = 5 * 60_000L;

    static class Session {
        String access, refresh, secret, deviceId;
        Account account;
        long expires, refreshExpires;
    }

    /** A code sent to a phone; token is what verification hands back for the next step. */
    static class Code {
        String code, token;
        long expires;
    }

    private final StubServer server;
    final List<Account> accounts;
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    /** Codes by phone number (sign-up, reset) and by "topup:" + account + phone (top-up OTP). */
    final Map<String, Code> codes = new HashMap<>();
    private int nextId = 2001;

    AccountApi(StubServer s) {
        server = s;
        accounts = s.data.seed.accounts;
        for (Account a : accounts) seed(a);
        s.route("POST", "ott/accounts/login", this::login);
        s.route("POST", "ott/accounts/delegation", this::delegation);
        s.route("POST", "ott/accounts/logout", this::logout);
        s.route("GET", "ott/accounts/show", this::show);
        s.route("POST", "ott/accounts/checkId", this::checkId);
        s.route("POST", "ott/accounts/requestAuthenticationCode", this::requestCode);
        s.route("POST", "ott/accounts/verifyAuthenticationCode", this::verifyCode);
        s.route("POST", "ott/accounts/create", this::create);
        s.route("POST", "ott/accounts/resetPassword", this::resetPassword);
        s.route("POST", "ott/accounts/changePassword", this::changePassword);
        s.route("POST", "ott/accounts/devices/switch", this::switchDevices);
        s.route("GET", "api1/me/check_token_validation", r -> obj("result", viewer(r) != null));
        s.route("GET", "api1/me/mychannels/list", this::favoriteChannels);
        s.route("POST", "api1/me/mychannels/create", this::addFavoriteChannel);
        s.route("POST", "api1/me/mychannels/destroy", this::removeFavoriteChannel);
    }

    private void seed(Account a) {
        long now = now();
        a.digest = digest(a.cellphone, a.password);
        a.created = now - 400 * Data.DAY;
        for (Device d : a.devices) d.lastDate = now - d.lastLoginDaysAgo * Data.DAY;
        for (Data.Purchase pu : a.purchases) {
            Data.Pack k = server.data.pack(pu.product);
            server.billing.describe(pu, a, k.id, k.periods.get(0).period);
            server.billing.activate(pu, a, now - pu.daysAgo * Data.DAY);
        }
        for (Data.Charge c : a.topupHistory) {
            a.charges.add(obj("date", date(now - c.daysAgo * Data.DAY), "source", obj("type", c.type, "display_name", c.displayName),
                    "wallet", obj("topup", c.topup, "bonus", c.bonus)));
        }
        for (String id : a.favoriteChannels) {
            a.favorites.put(id, obj("id", id, "name", server.data.channel(id).name,
                    "created_time", date(a.created), "updated_time", date(a.created)));
        }
        for (String id : a.likedPrograms) server.data.program(id).likedBy.add(a.id);
    }

    /** What the app sends as password: HMAC-SHA1 of phone + password keyed with the password. */
    static String digest(String phone, String password) {
        return hmac(phone + password, password);
    }

    // ---- who is calling ----

    /** The session of a signed-in caller; the guest token gets 403 C0203, a bad or expired token 401 C0202. */
    Session member(Req r) {
        Session s = viewer(r);
        if (s == null) throw new ApiError(403, "C0203", "Vui lòng đăng nhập để sử dụng chức năng này");
        return s;
    }

    /** Like member, but the guest token is welcome and gives null. */
    Session viewer(Req r) {
        String token = r.q("access_token");
        if (GUEST.equals(token)) return null;
        Session s = token == null ? null : byAccess.get(token);
        if (s == null || s.expires <= now()) throw new ApiError(401, "C0202", "Phiên đăng nhập đã hết hạn");
        return s;
    }

    /** The caller's account, or null for a guest. */
    Account account(Req r) {
        Session s = viewer(r);
        return s == null ? null : s.account;
    }

    Account byPhone(String phone) {
        return accounts.stream().filter(a -> a.cellphone.equals(phone)).findFirst().orElse(null);
    }

    Account byId(String id) {
        return accounts.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    boolean expire(String accessToken) {
        Session s = byAccess.get(accessToken);
        if (s != null) s.expires = now() - 1000;
        return s != null;
    }

    String lastCode(String phone) {
        Code c = codes.get(phone);
        if (c == null) {
            c = codes.entrySet().stream().filter(e -> e.getKey().endsWith(":" + phone))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
        }
        return c == null ? null : c.code;
    }

    private Session open(Account a, String deviceId) {
        Session s = new Session();
        s.access = StubServer.randomHex(16);
        s.refresh = StubServer.randomHex(16);
        s.secret = StubServer.randomHex(8);
        s.account = a;
        s.deviceId = deviceId;
        s.expires = now() + ACCESS_LIFE;
        s.refreshExpires = now() + REFRESH_LIFE;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    private void close(Session s) {
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
    }

    /** Ends the sessions of an account, all of them or those on the given devices. */
    private void closeAll(Account a, Set<String> devices) {
        new ArrayList<>(byAccess.values()).stream()
                .filter(s -> s.account == a && (devices == null || devices.contains(s.deviceId)))
                .forEach(this::close);
    }

    private static Map<String, Object> tokens(Session s) {
        return obj("access_token", s.access, "status", "ready", "token_secret", s.secret,
                "expiration_date", date(s.expires), "refresh_token", s.refresh,
                "refresh_token_expiration_date", date(s.refreshExpires), "message", "");
    }

    // ---- sign-in, tokens, sign-out ----

    private Object login(Req r) {
        JsonObject b = r.json();
        clientId(str(b, "client_id"));
        Account a = byPhone(need(b, "id"));
        if (a == null) throw new ApiError(404, "U0101", "Tài khoản không tồn tại");
        if (!a.digest.equals(str(b, "password"))) throw new ApiError(400, "U0102", "Sai mật khẩu");
        JsonObject dev = b.has("device") && b.get("device").isJsonObject() ? b.getAsJsonObject("device") : new JsonObject();
        String deviceId = str(dev, "id");
        if (deviceId == null || deviceId.isEmpty()) throw new ApiError(400, "U0110", "Thiếu thông tin thiết bị");
        Device d = a.device(deviceId);
        if (d == null) {
            // A new device is registered even past the limit; ott/accounts/show then reports
            // registered > total, and the app asks which devices to switch out.
            d = new Device();
            d.id = deviceId;
            d.modelName = "Thiết bị";
            a.devices.add(d);
        }
        if (str(dev, "model_name") != null) d.modelName = str(dev, "model_name");
        if (str(dev, "model_no") != null) d.modelNo = str(dev, "model_no");
        d.lastDate = now();
        return tokens(open(a, deviceId));
    }

    private Object delegation(Req r) {
        JsonObject b = r.json();
        String refresh = need(b, "refresh_token");
        String client = str(b, "client_id");
        clientId(client);
        checkHash(str(b, "hash"), refresh + client, SECRET);
        Session old = byRefresh.get(refresh);
        if (old == null || old.refreshExpires <= now()) {
            throw new ApiError(401, "U0124", "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
        }
        close(old);
        return tokens(open(old.account, old.deviceId));
    }

    private Object logout(Req r) {
        close(member(r));
        return obj("result", true);
    }

    private Object show(Req r) {
        Account a = member(r).account;
        List<Object> devices = new ArrayList<>();
        for (Device d : a.devices) {
            devices.add(obj("id", d.id, "model_name", d.modelName, "model_no", d.modelNo, "last_date", date(d.lastDate)));
        }
        return obj("id", a.id, "cellphone", a.cellphone, "status", "active", "name", a.name, "region", "OTT",
                "address", a.address, "email", a.email, "gender", a.gender, "grade", "normal",
                "subscription_date", date(a.created),
                "config", obj("vm_subscriber", a.vmSubscriber, "selected_payment_option", "wallet"),
                "devices", devices, "registered_device", obj("total", a.deviceLimit, "registered", a.devices.size()));
    }

    // ---- sign-up and password reset ----

    private Object checkId(Req r) {
        viewer(r);
        JsonObject b = r.json();
        String id = need(b, "id");
        String client = str(b, "client_id");
        clientId(client);
        checkHash(str(b, "hash"), id + client, SECRET);
        phone(id);
        return obj("result", byPhone(id) != null);
    }

    private Object requestCode(Req r) {
        viewer(r);
        JsonObject b = r.json();
        String phone = need(b, "phone_no");
        String client = str(b, "client_id");
        clientId(client);
        checkHash(str(b, "hash"), client + Objects.toString(str(b, "device_udid"), "") + phone, SECRET);
        phone(phone);
        Code c = newCode(phone);
        System.out.println("[CODE] Mã xác thực cho " + phone + ": " + c.code);
        return obj("result", true, "timeout", CODE_LIFE / 1000);
    }

    Code newCode(String key) {
        Code c = new Code();
        c.code = StubServer.sixDigits();
        c.expires = now() + CODE_LIFE;
        codes.put(key, c);
        return c;
    }

    private Object verifyCode(Req r) {
        viewer(r);
        JsonObject b = r.json();
        String phone = need(b, "phone_no");
        String code = need(b, "code");
        String client = str(b, "client_id");
        clientId(client);
        checkHash(str(b, "hash"), phone + code + client, SECRET);
        Code c = codes.get(phone);
        if (c == null || c.expires <= now() || !c.code.equals(code)) {
            throw new ApiError(400, "U0105", "Mã xác thực không đúng hoặc đã hết hạn");
        }
        c.token = StubServer.randomHex(8);
        c.expires = now() + CODE_LIFE;
        return obj("timeout", CODE_LIFE / 1000, "code", c.token);
    }

    private Object create(Req r) {
        JsonObject b = r.json();
        String id = need(b, "id");
        String password = need(b, "password");
        String code = need(b, "code");
        String client = str(b, "client_id");
        clientId(client);
        checkHash(str(b, "hash"), id + password + code + client, SECRET);
        if (!id.equals(Objects.toString(str(b, "cellphone"), id))) throw bad("cellphone khác id");
        Code c = codes.get(id);
        if (c == null || c.token == null || !c.token.equals(code) || c.expires <= now()) {
            throw new ApiError(400, "U0106", "Phiên xác thực không hợp lệ, vui lòng lấy mã mới");
        }
        if (byPhone(id) != null) throw new ApiError(409, "U0103", "Số điện thoại đã được đăng ký");
        codes.remove(id);
        Account a = new Account();
        a.id = "u" + nextId++;
        a.cellphone = id;
        a.name = id;
        a.digest = password;
        a.created = now();
        a.deviceLimit = server.data.seed.newAccountDeviceLimit;
        accounts.add(a);
        System.out.println("[ACCOUNT] created " + a.id + " for " + id);
        return obj("result", true, "id", a.id);
    }

    /** Takes the token from verifyAuthenticationCode, or the code itself (the change-password screen skips verification). */
    private Object resetPassword(Req r) {
        JsonObject b = r.json();
        String id = need(b, "id");
        String password = need(b, "password");
        String code = need(b, "code");
        String client = str(b, "client_id");
        clientId(client);
        checkHash(str(b, "hash"), client + code + id + password, SECRET);
        Account a = byPhone(id);
        if (a == null) throw new ApiError(404, "U0101", "Tài khoản không tồn tại");
        Code c = codes.get(id);
        if (c == null || c.expires <= now() || !(code.equals(c.token) || code.equals(c.code))) {
            throw new ApiError(400, "U0106", "Phiên xác thực không hợp lệ, vui lòng lấy mã mới");
        }
        codes.remove(id);
        a.digest = password;
        closeAll(a, null);
        return obj("result", true);
    }

    private Object changePassword(Req r) {
        Account a = member(r).account;
        JsonObject b = r.json();
        if (!a.digest.equals(str(b, "current_password"))) {
            throw new ApiError(400, "U0109", "Mật khẩu hiện tại không đúng");
        }
        a.digest = need(b, "new_password");
        return obj("result", true);
    }

    private static void phone(String phone) {
        if (!StubServer.validPhone(phone)) throw new ApiError(400, "U0104", "Số điện thoại không hợp lệ");
    }

    // ---- devices ----

    private Object switchDevices(Req r) {
        Session s = member(r);
        Account a = s.account;
        JsonElement list = r.json().get("devices");
        Set<String> ids = new LinkedHashSet<>();
        if (list != null && list.isJsonArray()) list.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        if (ids.isEmpty()) throw bad("Chưa chọn thiết bị");
        for (String id : ids) {
            if (a.device(id) == null) throw new ApiError(400, "U0108", "Thiết bị không thuộc tài khoản");
            if (id.equals(s.deviceId)) throw bad("Không thể xoá thiết bị đang dùng");
        }
        if (a.devices.size() - ids.size() > a.deviceLimit) {
            throw new ApiError(400, "U0107", "Vượt quá số thiết bị cho phép, hãy chọn thêm thiết bị");
        }
        a.devices.removeIf(d -> ids.contains(d.id));
        closeAll(a, ids);
        return tokens(open(a, s.deviceId));
    }

    // ---- favourite channels ----

    private Object favoriteChannels(Req r) {
        Account a = member(r).account;
        return StubServer.pageOf(new ArrayList<>(a.favorites.values()), r, 100);
    }

    private Object addFavoriteChannel(Req r) {
        Account a = member(r).account;
        Data.Channel c = server.data.channel(r.need("id"));
        if (c == null) throw StubServer.notFound("Không có kênh " + r.q("id"));
        String when = date(now());
        a.favorites.put(c.id, obj("id", c.id, "name", Objects.toString(r.q("name"), c.name),
                "created_time", when, "updated_time", when));
        return obj("result", true);
    }

    private Object removeFavoriteChannel(Req r) {
        Account a = member(r).account;
        return obj("result", a.favorites.remove(r.need("id")) != null);
    }
}
