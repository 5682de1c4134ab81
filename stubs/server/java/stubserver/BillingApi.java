/*
 * Stand-in for the OTT backend: billing. Serves purchase orders, payments, up-selling, automatic
 * renewal, the purchased packs, the wallet and top-ups (by phone with an OTP made per request and
 * printed in the log, by scratch card). Every request is checked; then the charge is refused
 * (P0101, T0101 for top-ups) unless a test has called StubServer.setBillingPaid(true), in which
 * case the purchase is recorded (the content unlocks) or the wallet grows.
 */
package stubserver;

import static stubserver.StubServer.CLIENT_ID;
import static stubserver.StubServer.bad;
import static stubserver.StubServer.checkHash;
import static stubserver.StubServer.clientId;
import static stubserver.StubServer.date;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.AccountApi.Code;
import stubserver.AccountApi.Session;
import stubserver.Data.Account;
import stubserver.Data.Purchase;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class BillingApi {
    private final StubServer server;
    /** Purchase orders made by purchases/create, waiting for their payment. */
    private final Map<String, Purchase> orders = new HashMap<>();
    private int next = 1;

    BillingApi(StubServer s) {
        server = s;
        s.route("POST", "api1/purchases/create", this::createPurchase);
        s.route("POST", "api1/payments/create", this::createPayment);
        s.route("POST", "api1/purchases/upselling_full", this::upselling);
        s.route("POST", "ott/purchases/automatic_renewal", this::automaticRenewal);
        s.route("GET", "api1/me/purchases/list", this::purchases);
        s.route("GET", "api1/payments/wallet/inquire_wallet", r -> wallet(member(r).account));
        s.route("GET", "api1/payments/wallet/inquire_topup_method", this::topupMethods);
        s.route("POST", "api1/payments/wallet/request_otp", this::requestOtp);
        s.route("POST", "api1/payments/wallet/topup_by_phone", this::topupByPhone);
        s.route("POST", "api1/payments/wallet/topup_by_scard", this::topupByCard);
        s.route("GET", "api1/payments/wallet/inquire_topup_history", this::topupHistory);
    }

    private Session member(Req r) {
        return server.accounts.member(r);
    }

    /** The charge itself: refused unless a test has set billing to paid. */
    private void requirePaid(boolean topup) {
        if (server.billingPaid) return;
        if (topup) throw new ApiError(402, "T0101", "Nạp tiền không thành công, giao dịch bị từ chối");
        throw new ApiError(402, "P0101", "Thanh toán không thành công, số dư không đủ");
    }

    private static ApiError invalidProduct() {
        return new ApiError(400, "P0102", "Gói cước hoặc thời hạn thuê không hợp lệ");
    }

    /** Fills in what the product costs for this period: a pack (period in days) or a film's own rental (in hours). */
    void describe(Purchase pu, Account a, String productId, int period) {
        pu.product = productId;
        pu.accountId = a.id;
        Data.Pack k = server.data.pack(productId);
        if (k != null) {
            Data.Period pe = k.periods.stream().filter(x -> x.period == period).findFirst().orElseThrow(BillingApi::invalidProduct);
            pu.type = k.type;
            pu.title = k.name;
            pu.category = "ott";
            pu.price = pe.price;
            pu.seconds = pe.period * 86400L;
            return;
        }
        Data.Program p = productId.startsWith("prd-") ? server.data.program(productId.substring(4)) : null;
        if (p == null || period != Data.SINGLE_SECONDS / 3600) throw invalidProduct();
        pu.type = "single";
        pu.title = p.title;
        pu.category = "vod";
        pu.price = p.price;
        pu.seconds = Data.SINGLE_SECONDS;
    }

    /** Records a paid purchase running from start. */
    void activate(Purchase pu, Account a, long start) {
        if (pu.id == null) pu.id = "pu" + next++;
        pu.paymentId = "pay" + next++;
        pu.paid = true;
        pu.start = start;
        pu.end = start + pu.seconds * 1000;
        if (!a.purchases.contains(pu)) a.purchases.add(0, pu);
        System.out.println("[BILLING] " + a.cellphone + " bought " + pu.product + " until " + date(pu.end));
    }

    // ---- purchases ----

    private Object createPurchase(Req r) {
        Session s = member(r);
        clientId(r.q("client_id"));
        String productId = r.need("product_id");
        String ts = r.need("ts");
        String nonce = r.need("nonce");
        checkHash(r.q("hash"), CLIENT_ID + productId + ts + nonce, s.secret);
        Purchase pu = new Purchase();
        describe(pu, s.account, productId, r.num("rental_period", -1));
        String type = r.q("product_type");
        if (type != null && !type.equals(pu.type)) throw bad("product_type không khớp gói");
        if (!"D".equals(r.q("unit"))) throw bad("unit không hợp lệ");
        pu.autoRenewal = "T".equals(r.q("auto_renewal")) ? "T" : "F";
        pu.id = "pu" + next++;
        orders.put(pu.id, pu);
        return obj("id", pu.id, "purchase_stdt", date(now()), "rental_duration", String.valueOf(pu.seconds),
                "user_id", s.account.id);
    }

    private Object createPayment(Req r) {
        Account a = member(r).account;
        Purchase pu = orders.get(r.need("purchase_id"));
        if (pu == null || !pu.accountId.equals(a.id)) throw new ApiError(404, "P0103", "Không tìm thấy đơn mua");
        if (!pu.product.equals(r.need("product_id"))) throw bad("product_id khác đơn mua");
        if (!"VND".equals(r.need("currency"))) throw bad("currency không hợp lệ");
        r.need("sale_code");
        double amount;
        try {
            amount = Double.parseDouble(r.need("wallet"));
        } catch (NumberFormatException e) {
            throw bad("wallet không phải số");
        }
        if (Math.round(amount) != pu.price) throw new ApiError(400, "P0104", "Số tiền không khớp giá gói");
        requirePaid(false);
        orders.remove(pu.id);
        activate(pu, a, now());
        return obj("id", pu.paymentId, "date", date(pu.start),
                "total_amount", obj("value", String.valueOf(pu.price), "currency", "VND", "vat", "0"));
    }

    private Object upselling(Req r) {
        Account a = member(r).account;
        r.need("sale_code");
        String productId = r.need("product_id");
        if (server.data.pack(productId) == null) throw invalidProduct();
        Purchase pu = new Purchase();
        describe(pu, a, productId, r.num("rental_period", -1));
        if (!"D".equals(r.q("unit"))) throw bad("unit không hợp lệ");
        requirePaid(false);
        pu.autoRenewal = "T";
        activate(pu, a, now());
        return StubServer.GSON.toJson(obj("result", "success", "purchase_id", pu.id));
    }

    /** A change of the renewal goes through billing, which refuses it unless a test set paid. */
    private Object automaticRenewal(Req r) {
        Account a = member(r).account;
        JsonObject b = r.json();
        String id = StubServer.need(b, "id");
        String value = str(b, "auto_renewal");
        Purchase pu = a.purchases.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
        if (pu == null) throw new ApiError(404, "P0103", "Không tìm thấy gói đã mua");
        if (!"T".equals(value) && !"F".equals(value)) throw bad("auto_renewal phải là T hoặc F");
        if (!value.equals(pu.autoRenewal)) requirePaid(false);
        pu.autoRenewal = value;
        return StubServer.GSON.toJson(obj("result", true));
    }

    private Object purchases(Req r) {
        Account a = member(r).account;
        List<Object> list = new ArrayList<>();
        for (Purchase pu : a.purchases) {
            if (!pu.paid) continue;
            list.add(obj("id", pu.id, "payment", obj("id", pu.paymentId, "type", "wallet"),
                    "product", obj("id", pu.product, "type", pu.type, "category", pu.category, "title", pu.title,
                            "expired_date", date(pu.end), "price", Data.prices(pu.price),
                            "rental_period", pu.seconds, "date", date(pu.start)),
                    "purchase_stdt", date(pu.start), "purchase_endt", date(pu.end), "auto_renewal", pu.autoRenewal));
        }
        return StubServer.pageOf(list, r, 1000);
    }

    // ---- wallet and top-ups ----

    private static Map<String, Object> wallet(Account a) {
        return obj("topup", a.topup, "bonus", a.bonus);
    }

    private Object topupMethods(Req r) {
        member(r);
        Data.Topup t = server.data.seed.topup;
        Map<String, Object> limits = obj("maximum_amount", t.maximumAmount, "minimum_amount", t.minimumAmount);
        return obj("wallet_topup_methods", List.of(
                obj("method", "phone", "wallet_topup_methods", limits, "predefined_amount", t.predefinedAmount),
                obj("method", "scard", "wallet_topup_methods", limits, "predefined_amount", List.of())),
                "wallet_limit", t.walletLimit);
    }

    private Object requestOtp(Req r) {
        Account a = member(r).account;
        String phone = r.need("phone_number");
        if (!StubServer.validPhone(phone)) throw new ApiError(400, "U0104", "Số điện thoại không hợp lệ");
        Code c = server.accounts.newCode("topup:" + a.id + ":" + phone);
        System.out.println("[OTP] Mã OTP nạp tiền cho " + phone + ": " + c.code);
        return StubServer.GSON.toJson(obj("result", true, "timeout", AccountApi.CODE_LIFE / 1000));
    }

    private Object topupByPhone(Req r) {
        Session s = member(r);
        Account a = s.account;
        String phone = r.need("phone_number");
        if (!StubServer.validPhone(phone)) throw new ApiError(400, "U0104", "Số điện thoại không hợp lệ");
        String otp = r.need("otp");
        String amountText = r.need("topup_amount");
        long amount = amount(amountText);
        int bonus = r.num("bonus_amount", 0);
        if (r.num("bonus_rate", 0) < 0 || bonus < 0) throw bad("Khuyến mãi không hợp lệ");
        checkHash(r.q("hash"), phone + otp + amountText, s.secret);
        Code c = server.accounts.codes.remove("topup:" + a.id + ":" + phone);
        if (c == null || c.expires <= now() || !c.code.equals(otp)) {
            throw new ApiError(400, "T0102", "Mã OTP không đúng hoặc đã hết hạn");
        }
        return credit(a, amount, bonus, obj("type", "phone", "display_name", phone));
    }

    private long amount(String text) {
        Data.Topup t = server.data.seed.topup;
        try {
            long amount = Long.parseLong(text);
            if (amount >= t.minimumAmount && amount <= t.maximumAmount && amount % 1000 == 0) return amount;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new ApiError(400, "T0103", "Số tiền nạp không hợp lệ");
    }

    private Object topupByCard(Req r) {
        Account a = member(r).account;
        String serial = r.need("card_serial");
        String pin = r.need("card_pin");
        if (!serial.matches("\\d{11,15}") || !pin.matches("\\d{12,15}")) {
            throw new ApiError(400, "T0104", "Số serial hoặc mã thẻ không hợp lệ");
        }
        requirePaid(true);
        Data.Card card = server.data.seed.scratchCards.stream()
                .filter(k -> k.serial.equals(serial) && k.pin.equals(pin)).findFirst().orElse(null);
        if (card == null || card.used) throw new ApiError(400, "T0104", "Thẻ không hợp lệ hoặc đã được sử dụng");
        Object result = credit(a, card.value, 0, obj("type", "scard", "display_name", serial));
        card.used = true;
        return result;
    }

    /** Adds a top-up to the wallet (when billing is paid) and to the history. */
    private Object credit(Account a, long amount, long bonus, Map<String, Object> source) {
        if (a.topup + a.bonus + amount + bonus > server.data.seed.topup.walletLimit) {
            throw new ApiError(400, "T0105", "Vượt quá hạn mức ví");
        }
        requirePaid(true);
        a.topup += amount;
        a.bonus += bonus;
        String when = date(now());
        a.charges.add(0, obj("date", when, "source", source, "wallet", obj("topup", amount, "bonus", bonus)));
        System.out.println("[BILLING] " + a.cellphone + " topped up " + amount + ", wallet " + a.topup);
        return obj("tx_id", "tx" + next++, "topup_wallet", obj("topup", amount, "bonus", bonus),
                "wallet", wallet(a), "date", when);
    }

    private Object topupHistory(Req r) {
        Account a = member(r).account;
        return obj("data", a.charges, "wallet", wallet(a));
    }
}
