// Stub backend standing in for the app's real server (which can't be had here): the endpoints of
// MainApiService and PaymentApiService, each computing its JSON answer from the Store's state.
package com.quanenix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanenix.stub.StubServer.Auth;
import com.quanenix.stub.StubServer.Call;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.quanenix.stub.Store.arr;
import static com.quanenix.stub.Store.str;

final class Api {

    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final String DONE = "Выполнена";
    private static final int WARN_DAYS = 30;

    private final Store store;
    private final String baseUrl;
    private final Random random = new Random();
    private int orderSeq = 0;

    Api(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    void register(StubServer s) {
        s.route("POST", "/mobile/api/get-main-page", Auth.REGISTRATION, c -> mainPage());
        s.route("POST", "/api/login", Auth.LOGIN, this::login);
        s.route("POST", "/api/remember", Auth.REGISTRATION, this::remember);
        s.route("POST", "/api/new-pwd", Auth.REGISTRATION, this::newPassword);
        s.route("POST", "/api/register", Auth.REGISTRATION, this::register);
        s.route("POST", "/api/get-city", Auth.REGISTRATION, c -> ok("cities", items(store.cities)));
        s.route("POST", "/api/get-street", Auth.REGISTRATION, this::streets);
        s.route("POST", "/api/get-house", Auth.REGISTRATION, this::houses);
        s.route("POST", "/api/get-flat", Auth.REGISTRATION, this::flats);
        s.route("POST", "/api/get-zlist", Auth.USER, this::requestList);
        s.route("POST", "/api/get-z", Auth.USER, this::requestDetail);
        s.route("POST", "/api/send-z", Auth.USER, this::sendRequest);
        s.route("POST", "/api/set-zrating", Auth.USER, this::rate);
        s.route("POST", "/api/get-sc", Auth.USER, this::meters);
        s.route("POST", "/api/send-sc2", Auth.USER, this::sendReadings);
        s.route("POST", "/api/get-phone-book", Auth.USER, c -> ok("phoneBook", store.phoneBook));
        s.route("POST", "/api/token", Auth.USER, this::token);
        s.route("POST", "/", Auth.USER, this::token);
        s.route("POST", "/api/news", Auth.USER, c -> ok("messages", feed(store.news, c.account, true)));
        s.route("POST", "/api/msgs", Auth.USER, c -> ok("messages", feed(store.messages, c.account, false)));
        s.route("POST", "/api/read-msg", Auth.USER, this::readMessage);
        s.route("POST", "/receipt/api/categories-list", Auth.REGISTRATION, c -> ok("categories", store.categories));
        s.route("POST", "/receipt/api/list", Auth.REGISTRATION, this::receiptList);
        s.route("POST", "/receipt/api/item", Auth.REGISTRATION, this::receiptItem);
        s.route("POST", "/partners/api/get-full-list", Auth.REGISTRATION, c -> ok("items", store.partners));
        s.route("POST", "/partners/api/accept-offer", Auth.REGISTRATION, this::acceptOffer);
        s.route("GET", "/payments/recepients/list-json", Auth.USER, this::recipients);
        s.route("GET", "/payments/pay/amount", Auth.USER, this::fee);
        s.route("GET", "/payments/pay/string-to-data", Auth.USER, this::parseCode);
        s.route("POST", "/payments/pay/register-pay", Auth.USER, this::registerPayment);
        s.route("POST", "/payments/pay/save-ext", Auth.USER, this::savePayment);
        s.route("GET", "/files/", Auth.NONE, this::file);
    }

    // ---- settings and accounts

    private Object mainPage() {
        JsonObject page = store.mainPage.deepCopy();
        for (JsonElement item : arr(page, "mainScreenItem")) {
            JsonObject o = item.getAsJsonObject();
            String type = str(o, "type");
            if ("news".equals(type)) {
                // the latest news item
                long latest = feed(store.news, null, true).get(0).getAsJsonObject().get("id").getAsLong();
                JsonObject n = store.byId(store.news, "id", latest);
                JsonObject data = new JsonObject();
                data.addProperty("ts", str(n, "date"));
                for (String key : new String[]{"title", "body", "bgColor", "textColor", "thumb"}) data.addProperty(key, str(n, key));
                o.add("data", data);
            } else if ("partners".equals(type)) {
                JsonArray data = new JsonArray();
                for (JsonElement p : store.partners) {
                    JsonObject d = p.getAsJsonObject().deepCopy();
                    d.add("pic", d.remove("imgUrl"));
                    data.add(d);
                }
                o.add("data", data);
            }
        }
        page.addProperty("success", true);
        return page;
    }

    private Object login(Call c) {
        Store.Account a = store.find(c.user);
        if (a == null || !c.password.equals(a.password)) return fail("Неверный логин или пароль");
        return ok("data", user(a));
    }

    private Map<String, Object> user(Store.Account a) {
        List<Object> addresses = new ArrayList<>();
        for (String sc : a.scs) addresses.add(store.flats.get(sc));
        return map("address", addresses, "email", a.email, "phone", a.phone, "name", a.name, "role", a.role, "login", a.login);
    }

    private Object remember(Call c) {
        Store.Account a = store.find(str(c.body, "login"));
        if (a == null) return fail("Пользователь не найден");
        a.resetCode = 1000L + random.nextInt(9000);
        return ok("code", a.resetCode);
    }

    private Object newPassword(Call c) {
        Store.Account a = store.find(str(c.body, "login"));
        String password = str(c.body, "password");
        if (a == null) return fail("Пользователь не найден");
        if (a.resetCode == null) return fail("Сначала запросите код восстановления");
        if (password == null || password.isEmpty()) return fail("Пустой пароль");
        a.password = password;
        a.resetCode = null;
        return ok();
    }

    /**
     * Registration; the same endpoint takes profile settings ({name, email, phone, scs}), told apart
     * by the "settings" key that only registration (NewUser) always sends.
     */
    private Object register(Call c) {
        JsonObject b = c.body;
        boolean settings = !b.has("settings");
        List<String> scs = new ArrayList<>();
        for (JsonElement sc : arr(b, "scs")) {
            if (!store.flats.containsKey(sc.getAsString())) return fail("Неизвестный лицевой счёт: " + sc.getAsString());
            if (!scs.contains(sc.getAsString())) scs.add(sc.getAsString());
        }
        Store.Account a;
        if (settings) {
            a = store.find(str(b, "email"));
            if (a == null) a = store.find(str(b, "phone"));
            if (a == null) return fail("Пользователь не найден");
        } else {
            String login = str(b, "login") != null ? str(b, "login") : str(b, "email");
            if (login == null || login.isBlank() || str(b, "password") == null || str(b, "password").isEmpty())
                return fail("Не заданы логин и пароль");
            if (store.find(login) != null || store.find(str(b, "email")) != null)
                return fail("Пользователь уже зарегистрирован");
            a = new Store.Account();
            a.login = login;
            a.password = str(b, "password");
            a.role = "appUser";
            store.accounts.add(a);
        }
        if (str(b, "email") != null) a.email = str(b, "email");
        if (str(b, "name") != null) a.name = str(b, "name");
        if (str(b, "phone") != null) a.phone = str(b, "phone");
        if (settings || !scs.isEmpty()) { a.scs.clear(); a.scs.addAll(scs); }
        return ok();
    }

    // ---- address tree

    private Object streets(Call c) {
        JsonObject city = store.byId(store.cities, "id", id(c.body, "city"));
        return city == null ? fail("Город не найден") : ok("streets", items(arr(city, "streets")));
    }

    private Object houses(Call c) {
        JsonObject street = street(c.body);
        return street == null ? fail("Улица не найдена") : ok("houses", items(arr(street, "houses")));
    }

    private Object flats(Call c) {
        JsonObject street = street(c.body);
        JsonObject house = street == null ? null : store.byId(arr(street, "houses"), "id", id(c.body, "house"));
        return house == null ? fail("Дом не найден") : ok("flats", arr(house, "flats"));
    }

    private JsonObject street(JsonObject body) {
        JsonObject city = store.byId(store.cities, "id", id(body, "city"));
        return city == null ? null : store.byId(arr(city, "streets"), "id", id(body, "street"));
    }

    /** {name, id} of each element. */
    private static List<Object> items(JsonArray list) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list) out.add(map("name", str(e, "name"), "id", e.getAsJsonObject().get("id").getAsLong()));
        return out;
    }

    // ---- service requests

    private Object requestList(Call c) {
        List<Object> out = new ArrayList<>();
        for (int i = store.requests.size() - 1; i >= 0; i--) {
            Store.ServiceRequest r = store.requests.get(i);
            if (!r.account.equalsIgnoreCase(c.account.login)) continue;
            String name = r.type != null && !r.type.isBlank() ? r.type
                    : r.message.length() > 40 ? r.message.substring(0, 40) + "…" : r.message;
            out.add(map("id", r.id, "ts", r.ts, "status", r.status, "external_id", 5000 + r.id, "name", name,
                    "needRating", needRating(r)));
        }
        return ok("history", out);
    }

    private Object requestDetail(Call c) {
        Store.ServiceRequest r = ownRequest(c);
        if (r == null) return fail("Заявка не найдена");
        Map<String, String> address = store.flats.getOrDefault(r.sc, Map.of());
        List<Object> files = new ArrayList<>();
        long fileId = r.id * 100;
        for (String name : r.documents) {
            boolean image = name.endsWith(".png") || name.endsWith(".jpg");
            // the app loads a thumbnail from its base url + thumb
            files.add(map("id", ++fileId, "is_image", image, "link", baseUrl + "files/" + name, "thumb", image ? "files/" + name : null));
        }
        // the photos sent with the request are its images (img1-3); the attached documents its files
        String[] photos = new String[3];
        for (int i = 0; i < Math.min(3, r.files.size()); i++) photos[i] = baseUrl + "files/" + r.files.get(i);
        return ok("data", map("street", address.get("street"), "house", address.get("house"), "flat", address.get("flat"),
                "value", r.message, "img1", photos[0], "img2", photos[1], "img3", photos[2],
                "needRating", needRating(r), "rate", r.rate, "response", r.comment, "files", files));
    }

    private Object sendRequest(Call c) {
        String sc = str(c.body, "sc"), message = str(c.body, "message");
        if (sc == null || !c.account.scs.contains(sc)) return fail("Лицевой счёт не привязан к профилю");
        if (message == null || message.isBlank()) return fail("Опишите причину обращения");
        Store.ServiceRequest r = new Store.ServiceRequest();
        r.id = store.requests.size() + 1;
        for (JsonElement photo : arr(c.body, "photos")) {
            byte[] jpeg;
            try {
                jpeg = Base64.getMimeDecoder().decode(photo.getAsString());
            } catch (IllegalArgumentException e) {
                return fail("Повреждённое фото");
            }
            String name = "z" + r.id + "-" + (r.files.size() + 1) + ".jpg";
            store.files.put(name, jpeg);
            r.files.add(name);
        }
        r.account = c.account.login;
        r.sc = sc;
        r.subject = str(c.body, "subject");
        r.type = str(c.body, "type");
        r.message = message;
        r.status = "Новая";
        r.ts = LocalDateTime.now().format(TS);
        store.requests.add(r);
        return map("success", true, "message", "Заявка №" + r.id + " принята");
    }

    private Object rate(Call c) {
        Store.ServiceRequest r = ownRequest(c);
        if (r == null) return fail("Заявка не найдена");
        if (!needRating(r)) return fail("Заявку нельзя оценить");
        int rate = (int) id(c.body, "rate");
        if (rate < 1 || rate > 5) return fail("Оценка должна быть от 1 до 5");
        r.rate = rate;
        r.comment = str(c.body, "response");
        return ok();
    }

    private Store.ServiceRequest ownRequest(Call c) {
        long id = id(c.body, "id");
        for (Store.ServiceRequest r : store.requests)
            if (r.id == id && r.account.equalsIgnoreCase(c.account.login)) return r;
        return null;
    }

    private static boolean needRating(Store.ServiceRequest r) {
        return DONE.equals(r.status) && r.rate == null;
    }

    // ---- meters

    private Object meters(Call c) {
        String sc = str(c.body, "sc");
        if (sc == null || !c.account.scs.contains(sc)) return fail("Лицевой счёт не привязан к профилю");
        List<Object> out = new ArrayList<>();
        for (JsonElement m : store.meters.getOrDefault(sc, new JsonArray())) {
            long id = m.getAsJsonObject().get("id").getAsLong();
            String endAt = str(m, "endAt");
            Store.Reading last = lastReading(sc, id);
            boolean warning = endAt != null && !LocalDate.parse(endAt).isAfter(LocalDate.now().plusDays(WARN_DAYS));
            out.add(map("id", id, "name", str(m, "name"), "value", last == null ? null : last.value,
                    "warningEnd", warning, "endAt", endAt == null ? null : LocalDate.parse(endAt).format(DAY)));
        }
        return ok("items", out);
    }

    private Object sendReadings(Call c) {
        String sc = str(c.body, "sc");
        if (sc == null || !c.account.scs.contains(sc)) return fail("Лицевой счёт не привязан к профилю");
        JsonArray meters = store.meters.getOrDefault(sc, new JsonArray());
        List<Store.Reading> fresh = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            if (e.getKey().equals("sc")) continue;
            JsonObject meter = store.byId(meters, "id", Long.parseLong(e.getKey()));
            if (meter == null) return fail("Нет счётчика " + e.getKey() + " на лицевом счёте " + sc);
            String value = e.getValue().getAsString().trim().replace(',', '.');
            BigDecimal number;
            try {
                number = new BigDecimal(value);
            } catch (NumberFormatException ex) {
                return fail("Неверное показание счётчика «" + str(meter, "name") + "»");
            }
            Store.Reading last = lastReading(sc, meter.get("id").getAsLong());
            if (number.signum() < 0 || last != null && number.compareTo(new BigDecimal(last.value)) < 0)
                return fail("Показание счётчика «" + str(meter, "name") + "» меньше предыдущего");
            fresh.add(new Store.Reading(meter.get("id").getAsLong(), value, LocalDateTime.now().format(TS)));
        }
        if (fresh.isEmpty()) return fail("Нет новых показаний");
        store.readings.computeIfAbsent(sc, k -> new ArrayList<>()).addAll(fresh);
        return ok();
    }

    private Store.Reading lastReading(String sc, long meterId) {
        Store.Reading last = null;
        for (Store.Reading r : store.readings.getOrDefault(sc, List.of())) if (r.meterId == meterId) last = r;
        return last;
    }

    // ---- messages, news, push tokens

    /** Messages or news, newest first, with this account's read flags (0/1). */
    private JsonArray feed(JsonArray source, Store.Account account, boolean news) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : source) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (news) { o.remove("bgColor"); o.remove("textColor"); }
            o.addProperty("read", account != null && account.readIds.contains(o.get("id").getAsLong()) ? 1 : 0);
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private Object readMessage(Call c) {
        long id = id(c.body, "msg_id");
        if (store.byId(store.messages, "id", id) == null && store.byId(store.news, "id", id) == null)
            return fail("Сообщение не найдено");
        c.account.readIds.add(id);
        return ok();
    }

    private Object token(Call c) {
        String token = str(c.body, "token");
        if (token == null || token.isBlank()) return fail("Пустой токен");
        if (!c.account.pushTokens.contains(token)) c.account.pushTokens.add(token);
        return ok();
    }

    // ---- receipts

    private Object receiptList(Call c) {
        String sc = str(c.body, "sc");
        long category = id(c.body, "category");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement r : store.receipts)
            if (sc != null && sc.equals(str(r, "sc")) && r.getAsJsonObject().get("category").getAsLong() == category)
                list.add(header(r.getAsJsonObject()));
        // oldest first, so the latest is last
        list.sort(Comparator.comparing(o -> LocalDate.parse(str(o, "date"), DAY)));
        return ok("receipts", list);
    }

    private Object receiptItem(Call c) {
        JsonObject r = store.byId(store.receipts, "id", id(c.body, "id"));
        if (r == null) return fail("Квитанция не найдена");
        return ok("receipt", map("header", header(r), "services", r.get("services")));
    }

    /** Receipt header: accrued = sum of the services; total = debt - payments + accrued + recalculation. */
    private static JsonObject header(JsonObject r) {
        long accrued = sum(r.getAsJsonObject("services"), "accured");
        long recalculation = sum(r.getAsJsonObject("services"), "recalculation");
        JsonObject h = new JsonObject();
        for (String key : new String[]{"id", "date", "debt", "payments", "paymentsDate"}) h.add(key, r.get(key));
        h.addProperty("accrued", accrued);
        h.addProperty("total", r.get("debt").getAsLong() - r.get("payments").getAsLong() + accrued + recalculation);
        return h;
    }

    private static long sum(JsonObject services, String key) {
        long sum = 0;
        for (JsonElement s : arr(services, key)) sum += s.getAsJsonObject().get("value").getAsLong();
        return sum;
    }

    // ---- partners

    private Object acceptOffer(Call c) {
        long id = id(c.body, "id");
        String phone = str(c.body, "phone");
        if (store.byId(store.partners, "id", id) == null) return fail("Партнёр не найден");
        if (phone == null || phone.isBlank()) return fail("Укажите телефон");
        Store.PartnerOrder o = new Store.PartnerOrder();
        o.partnerId = id;
        o.phone = phone;
        o.ref = str(c.body, "ref");
        o.ts = LocalDateTime.now().format(TS);
        store.partnerOrders.add(o);
        return ok();
    }

    // ---- payments

    private Object recipients(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.companies)
            if (str(e, "subdomen") != null && str(e, "subdomen").equals(c.query.get("subdomen"))) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.remove("acc");
                out.add(o);
            }
        return ok("companies", out);
    }

    /** Fee of an amount in kopecks: {amount_fee, fee, fee_inner}, kopecks. */
    private Object fee(Call c) {
        JsonObject company = store.byId(store.companies, "id", Long.parseLong(need(c, "rec")));
        if (company == null) return fail("Получатель не найден");
        long amount = Long.parseLong(need(c, "amount"));
        long fee = amount < 0 ? 0 : fee(amount, company);
        return map("success", true, "amount_fee", (double) Math.max(amount, 0) + fee, "fee", (double) fee, "fee_inner", (double) fee);
    }

    private static long fee(long amount, JsonObject company) {
        return (long) Math.ceil(amount * company.get("percent").getAsDouble() / 100.0);
    }

    /**
     * Pay data or a payment QR code: "BIC=…|PERSONALACC=…|SUM=…|PERSACC=…&recepient=ident" or the
     * standard "ST00012|Name=…|PersonalAcc=…|BIC=…|Sum=…|PersAcc=…". Sum is in kopecks; the answer
     * carries rubles, as the payment screen shows them.
     */
    private Object parseCode(Call c) {
        String code = c.query.getOrDefault("code", "");
        Map<String, String> fields = new LinkedHashMap<>();
        int amp = code.indexOf('&');
        for (String part : (amp < 0 ? code : code.substring(0, amp)).split("\\|")) {
            int eq = part.indexOf('=');
            if (eq > 0) fields.put(part.substring(0, eq).trim().toUpperCase(), part.substring(eq + 1).trim());
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (amp >= 0) for (String p : code.substring(amp + 1).split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) params.put(p.substring(0, eq), p.substring(eq + 1));
        }
        if (!fields.containsKey("SUM") && !fields.containsKey("PERSACC") && !fields.containsKey("PERSONALACC"))
            return fail("Не удалось распознать код оплаты");
        JsonObject company = null;
        for (JsonElement e : store.companies) {
            boolean byIdent = params.containsKey("recepient") && params.get("recepient").equals(str(e, "ident"));
            boolean byAcc = !params.containsKey("recepient") && fields.containsKey("PERSONALACC")
                    && fields.get("PERSONALACC").equals(str(e, "acc"));
            if (byIdent || byAcc) company = e.getAsJsonObject();
        }
        long kopecks = 0;
        String sum = fields.get("SUM");
        if (sum != null && !sum.isEmpty() && !sum.equals("null")) {
            try {
                kopecks = new BigDecimal(sum).longValue();
            } catch (NumberFormatException e) {
                return fail("Неверная сумма в коде оплаты");
            }
        }
        long fee = company == null ? 0 : fee(kopecks, company);
        String sc = fields.get("PERSACC");
        return ok("data", map("recepient_id", company == null ? null : company.get("id").getAsInt(),
                "amount_fee", (kopecks + fee) / 100.0, "fee", fee / 100.0, "fee_inner", fee / 100.0,
                "for", sc == null || sc.equals("null") ? null : sc, "amount", kopecks / 100.0,
                "base", fields.containsKey("NAME") ? fields.get("NAME") : company == null ? null : str(company, "name")));
    }

    private Object registerPayment(Call c) {
        int recipient = Integer.parseInt(need(c, "recepient_id"));
        long amount = Math.round(Double.parseDouble(need(c, "amount")));
        String sc = c.query.get("sc");
        if (store.byId(store.companies, "id", recipient) == null) return fail("Получатель не найден");
        if (amount <= 0) return fail("Неверная сумма");
        if (sc == null || sc.isBlank()) return fail("Не указан лицевой счёт");
        Store.Payment p = new Store.Payment();
        p.orderId = "ORD-" + (++orderSeq) + "-" + (100000 + random.nextInt(900000));
        p.amount = amount;
        p.recipientId = recipient;
        p.sc = sc;
        p.extra = c.body;
        store.payments.add(p);
        return ok("orderId", p.orderId);
    }

    private Object savePayment(Call c) {
        String orderId = c.query.get("order_id");
        for (Store.Payment p : store.payments)
            if (p.orderId.equals(orderId)) {
                p.extOrderId = Long.parseLong(need(c, "ext_order_id"));
                p.saveExtra = c.body;
                p.status = "paid";
                return ok();
            }
        return fail("Заказ не найден");
    }

    // ---- files

    private Object file(Call c) {
        String name = c.path.substring("/files/".length());
        byte[] bytes = store.files.get(name);
        if (bytes == null) return StubServer.json(404, fail("Файл не найден"));
        return new StubServer.Reply(200, name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "image/jpeg", bytes);
    }

    // ---- helpers

    /** A query parameter the call must carry. */
    private static String need(Call c, String name) {
        String value = c.query.get(name);
        if (value == null) throw new IllegalArgumentException("missing query parameter " + name);
        return value;
    }

    /** A number sent as a JSON number or a quoted string ("null" and absent give -1). */
    private static long id(JsonObject body, String key) {
        String s = str(body, key);
        return s == null || s.isBlank() || s.equals("null") ? -1 : Long.parseLong(s.trim());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("success", true);
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(String message) {
        return map("success", false, "message", message);
    }
}
