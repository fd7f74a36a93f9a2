// Stub backend standing in for the app's real server (which can't be had here): its in-memory state,
// loaded from the classpath resource seed.json. Every answer of the stub is computed from this state.
package com.quanenix.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

/** The stub server's state. Not thread-safe by itself: StubServer serialises every access. */
public final class Store {

    /** A user account. */
    public static final class Account {
        public String login, email, password, name, phone, role;
        public final List<String> scs = new ArrayList<>();
        /** Ids of messages and news this account has read. */
        public final Set<Long> readIds = new LinkedHashSet<>();
        public final List<String> pushTokens = new ArrayList<>();
        /** Code issued by /api/remember, cleared when /api/new-pwd uses it. */
        public Long resetCode;
    }

    /** A service request ("z") of an account. */
    public static final class ServiceRequest {
        public long id;
        public String account, sc, subject, type, message, status, ts;
        public Integer rate;
        public String comment;
        /** Names of the stored photo files, served at files/NAME. */
        public final List<String> files = new ArrayList<>();
        /** Names of the files the company attached (reports, acts), served at files/NAME. */
        public final List<String> documents = new ArrayList<>();
    }

    /** One meter reading of an account number (sc). */
    public static final class Reading {
        public final long meterId;
        public final String value, ts;
        Reading(long meterId, String value, String ts) { this.meterId = meterId; this.value = value; this.ts = ts; }
    }

    /** A payment registered by register-pay; save-ext marks it paid. */
    public static final class Payment {
        public String orderId, sc, status = "registered";
        public long amount;
        public int recipientId;
        public Long extOrderId;
        public JsonObject extra, saveExtra;
    }

    /** An order placed through a partner's offer. */
    public static final class PartnerOrder {
        public long partnerId;
        public String phone, ref, ts;
    }

    final String regLogin, regPassword;
    final JsonArray cities, messages, news, phoneBook, categories, receipts, companies, partners;
    final JsonObject mainPage;
    /** sc -> {city, street, house, flat, sc} (names, as UserPojo's addresses carry them). */
    final Map<String, Map<String, String>> flats = new LinkedHashMap<>();
    /** sc -> meters of that account number ({id, name, endAt}). */
    final Map<String, JsonArray> meters = new HashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final List<ServiceRequest> requests = new ArrayList<>();
    final Map<String, List<Reading>> readings = new HashMap<>();
    final List<Payment> payments = new ArrayList<>();
    final List<PartnerOrder> partnerOrders = new ArrayList<>();
    /** Files served at files/NAME: generated seed images and photos of service requests. */
    final Map<String, byte[]> files = new HashMap<>();

    Store(String baseUrl) {
        JsonObject seed = JsonParser.parseString(readSeed().replace("{base}", baseUrl)).getAsJsonObject();
        JsonObject reg = seed.getAsJsonObject("registration");
        regLogin = reg.get("login").getAsString();
        regPassword = reg.get("password").getAsString();
        cities = seed.getAsJsonArray("cities");
        messages = seed.getAsJsonArray("messages");
        news = seed.getAsJsonArray("news");
        phoneBook = seed.getAsJsonArray("phoneBook");
        categories = seed.getAsJsonArray("categories");
        receipts = seed.getAsJsonArray("receipts");
        companies = seed.getAsJsonArray("companies");
        partners = seed.getAsJsonArray("partners");
        mainPage = seed.getAsJsonObject("mainPage");
        for (JsonElement c : cities) for (JsonElement s : arr(c, "streets")) for (JsonElement h : arr(s, "houses"))
            for (JsonElement f : arr(h, "flats")) {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("city", str(c, "name"));
                a.put("street", str(s, "name"));
                a.put("house", str(h, "name"));
                a.put("flat", str(f, "flat"));
                a.put("sc", str(f, "sc"));
                flats.put(str(f, "sc"), a);
            }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            Account a = new Account();
            a.login = str(e, "login");
            a.email = str(e, "email");
            a.password = str(e, "password");
            a.name = str(e, "name");
            a.phone = str(e, "phone");
            a.role = str(e, "role");
            for (JsonElement sc : arr(e, "scs")) a.scs.add(sc.getAsString());
            for (JsonElement id : arr(e, "read")) a.readIds.add(id.getAsLong());
            accounts.add(a);
        }
        for (Map.Entry<String, JsonElement> m : seed.getAsJsonObject("meters").entrySet()) {
            JsonArray list = new JsonArray();
            List<Reading> history = new ArrayList<>();
            for (JsonElement meter : m.getValue().getAsJsonArray()) {
                JsonObject o = meter.getAsJsonObject().deepCopy();
                for (JsonElement r : o.remove("readings").getAsJsonArray())
                    history.add(new Reading(o.get("id").getAsLong(), str(r, "value"), str(r, "ts")));
                list.add(o);
            }
            meters.put(m.getKey(), list);
            readings.put(m.getKey(), history);
        }
        for (JsonElement e : seed.getAsJsonArray("requests")) {
            ServiceRequest r = new ServiceRequest();
            r.id = requests.size() + 1;
            r.account = str(e, "account");
            r.sc = str(e, "sc");
            r.subject = str(e, "subject");
            r.type = str(e, "type");
            r.message = str(e, "message");
            r.status = str(e, "status");
            r.ts = str(e, "ts");
            for (JsonElement f : arr(e, "files")) r.files.add(f.getAsString());
            for (JsonElement d : arr(e, "documents")) r.documents.add(d.getAsString());
            requests.add(r);
        }
        for (JsonElement name : seed.getAsJsonArray("images")) files.put(name.getAsString(), image(name.getAsString()));
        for (ServiceRequest r : requests) for (String d : r.documents)
            files.putIfAbsent(d, ("%PDF-1.4\n% " + d + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The account whose login, e-mail or phone is the given key (case-insensitive), or null. */
    Account find(String key) {
        if (key == null || key.isBlank()) return null;
        for (Account a : accounts)
            if (key.equalsIgnoreCase(a.login) || key.equalsIgnoreCase(a.email) || key.equals(a.phone)) return a;
        return null;
    }

    JsonObject byId(JsonArray list, String key, long id) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    static JsonArray arr(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PNG whose colour is derived from the name, so each seed image looks different. */
    private static byte[] image(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++)
            img.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
