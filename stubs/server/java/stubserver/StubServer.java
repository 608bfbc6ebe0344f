// Stand-in backend: the app's REST server (service/Api, ServicePlans, ServiceProfile, ServiceSettings,
// ServiceUsers) replaced by this small in-memory server for the tests and the runner. Not the real backend.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the routes the app's jobs call, under http://127.0.0.1:PORT/api/v2/, from what earlier calls
 * stored. Uploaded images are served at http://127.0.0.1:PORT/uploads/NAME.jpg. Every request runs under
 * the server's lock; a test reading or changing the store from another thread synchronizes on the server.
 */
public class StubServer {

    private static final String PREFIX = "/api/v2/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] PUBLIC = {"user_id", "user_name", "user_thumb", "user_genre", "user_genre_search",
            "user_age", "user_city", "user_state", "user_country", "user_level", "user_lastaccess"};
    private static final Pattern PROFILE_ME = Pattern.compile("GET users/profile/\\d+/me");
    private static final Pattern THUMB = Pattern.compile("GET users/\\d+/thumb");
    private static final Pattern MATCHES = Pattern.compile("GET match/me/\\d+/offset/(\\d+)");
    private static final Pattern PHOTO_DELETE = Pattern.compile("DELETE photos/photo/\\d+/(\\d+)/delete");
    private static final Pattern THUMB_DELETE = Pattern.compile("DELETE users/thumb/\\d+/delete");
    private static final Pattern NOTIFICATION_GET = Pattern.compile("GET settings/notification-app/\\d+/me");
    private static final Pattern VISIBLE = Pattern.compile("POST (likes|visits)/visible/user");

    // The store: users (user_password and other private keys included), sessions (api token -> user id),
    // and one record per stored thing, as the app sent it.
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, Long> sessions = new LinkedHashMap<>();
    public final Map<Long, JsonObject> profiles = new LinkedHashMap<>();
    public final Map<Long, JsonObject> preferences = new LinkedHashMap<>();
    public final Map<Long, JsonObject> notificationSettings = new LinkedHashMap<>();
    public final Map<Long, Integer> credits = new LinkedHashMap<>();
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    public final List<JsonObject> photos = new ArrayList<>();
    public final List<JsonObject> likes = new ArrayList<>();
    public final List<JsonObject> visits = new ArrayList<>();
    public final List<JsonObject> contacts = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> blocks = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<JsonObject> supportMessages = new ArrayList<>();
    public final List<JsonObject> recoveries = new ArrayList<>();
    public final List<JsonObject> deletions = new ArrayList<>();
    public final List<JsonObject> cancellations = new ArrayList<>();
    public final List<JsonObject> payments = new ArrayList<>();
    public final List<JsonObject> photoLikes = new ArrayList<>();
    public final List<JsonObject> advertEvents = new ArrayList<>();
    public final List<JsonObject> modalClicks = new ArrayList<>();

    // Data files beside it (resources/stubserver) and settings a test may change.
    public final JsonArray cities = (JsonArray) data("cities.json");
    public final JsonArray adverts = ((JsonObject) data("adverts.json")).getAsJsonArray("adverts");
    public final JsonObject modalWeb = ((JsonObject) data("adverts.json")).getAsJsonObject("modal_web");
    public final JsonObject notice = (JsonObject) data("notice.json");
    public String mqttHost = "tcp://127.0.0.1";
    public String mqttPort = "1883";
    public String mqttPrefix = "lanrazo";
    /** Likers and visitors stay hidden (like_visible/visits_visible 1) from users below this level until unlocked. */
    public int hiddenBelowLevel = 3;
    /** When set, a like or a photo like from a user without a main photo answers is_no_exists_user_thumb. */
    public boolean thumbRequired = false;
    /** When set, a message from an unverified user answers is_verify_profile. */
    public boolean verifyRequired = false;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private long seq = 0;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.server.port", "8080"));
        System.out.println(start(port).baseUrl());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement answer = null;
            if (path.startsWith("/uploads/")) {
                synchronized (this) {
                    out = images.get(path.substring("/uploads/".length()));
                }
                type = "image/jpeg";
            } else {
                if (path.startsWith(PREFIX)) {
                    synchronized (this) {
                        answer = route(ex.getRequestMethod() + " " + path.substring(PREFIX.length()), body,
                                ex.getRequestHeaders().getFirst("Authorization"));
                    }
                }
                out = answer == null ? null : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                code = 404;
                out = "{\"status\":\"error\",\"error_data\":{\"error_text\":\"not found\"}}".getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = GSON.toJson(err(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String r, String body, String auth) {
        boolean form = r.endsWith(".php");
        JsonObject q = form ? parseForm(body) : body.isBlank() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        switch (r) {
            case "POST users/login": {
                JsonObject u = find(users.values(), x -> !dead(x) && eqi(s(x, "user_email"), s(q, "user_email")));
                if (u == null || s(u, "user_password") == null || !s(u, "user_password").equals(s(q, "user_password"))) {
                    return err("E-mail ou senha incorretos.");
                }
                return login(u, q);
            }
            case "POST users/create/user":
                if (blank(s(q, "user_email")) || blank(s(q, "user_password")) || blank(s(q, "user_name"))) {
                    return err("Preencha nome, e-mail e senha.");
                }
                return emailTaken(s(q, "user_email"), 0) ? err("E-mail já cadastrado.") : login(newUser(q), q);
            case "POST users/facebook/login":
                return socialLogin(q, "user_id_face", "is_exists_create_facebook");
            case "POST users/google/login":
                return socialLogin(q, "user_id_google", "is_exists_create_google");
            case "POST users/facebook/create":
                return socialCreate(q, "user_id_face");
            case "POST users/google/create":
                return socialCreate(q, "user_id_google");
            case "POST users/login/recover/password": {
                JsonObject u = find(users.values(), x -> !dead(x) && eqi(s(x, "user_email"), s(q, "user_email")));
                if (u == null) {
                    return err("E-mail não encontrado.");
                }
                recoveries.add(record(q, "user_id", u.get("user_id")));
                return okText("Enviamos as instruções para " + s(u, "user_email") + ".");
            }
            case "POST advert/modal/web/one":
                return ok(obj("modal_web", modal()));
            case "POST advert/save/modal/web/one":
                modalClicks.add(record(q, "date", now()));
                return ok(null);
            case "POST settings/logout/me":
                sessions.remove(auth == null ? "" : auth.substring(0, Math.max(0, auth.lastIndexOf(':'))));
                return ok(null);
            default:
        }
        JsonObject me = session(auth);
        if (me == null) {
            JsonObject denied = form ? new JsonObject() : err("Sessão expirada, entre novamente.");
            if (form) {
                denied.addProperty("error", "Sessão expirada, entre novamente.");
            }
            denied.addProperty("deslogar", 1);
            return form && r.endsWith("-get.php") ? arr(denied) : denied;
        }
        long id = me.get("user_id").getAsLong();
        me.addProperty("user_lastaccess", now());
        me.addProperty("lastaccess_ms", System.currentTimeMillis());
        Matcher m;
        switch (r) {
            case "POST users/splash": {
                copyKeys(q, me, "user_version_code", "user_version_name", "user_language", "user_time_zone", "fb_token");
                JsonObject d = obj("user", mine(me));
                d.add("notification", notification(id));
                d.add("alert_notification", notice.deepCopy());
                return ok(d);
            }
            case "POST users/list/me":
                return list(me, "user_arr", candidates(me, false), "user_id", q.get("last_user_id"), i(q, "last_offset"), 20);
            case "POST users/match/list/me":
                return list(me, "user_arr", candidates(me, true), "user_id", q.get("last_user_id"), i(q, "last_offset"), 10);
            case "POST users/preferences/me/get":
                return ok(obj("preferencesUser", preferences.get(id).deepCopy()));
            case "POST users/preferences/me":
                for (String k : q.keySet()) {
                    if (k.startsWith("preferences_")) {
                        preferences.get(id).add(k, q.get(k));
                    }
                }
                preferences.get(id).addProperty("preferences_date", now());
                return okText("Preferências salvas.");
            case "POST location/place": {
                String place = norm(s(q, "place"));
                JsonArray found = new JsonArray();
                for (JsonElement c : cities) {
                    String name = norm(s(c.getAsJsonObject(), "city") + " " + s(c.getAsJsonObject(), "state") + " "
                            + s(c.getAsJsonObject(), "state_code") + " " + s(c.getAsJsonObject(), "country"));
                    if (!place.isEmpty() && name.contains(place) && found.size() < 10) {
                        found.add(c.deepCopy());
                    }
                }
                return ok(obj("location_web_arr", found));
            }
            case "POST location/save":
            case "POST location/permission/save":
                for (String k : new String[]{"city", "state", "state_code", "country", "country_code", "latitude", "longitude"}) {
                    if (q.has(k) && !q.get(k).isJsonNull()) {
                        me.add("user_" + k, q.get(k));
                    }
                }
                return r.contains("permission") ? ok(null) : okText("Localização salva.");
            case "POST users/evaluation/me":
                me.addProperty("user_evaluation", 1);
                return okText("Obrigado pela avaliação!");
            case "POST users/profile":
                return profile(me, l(q, "user_id"));
            case "POST likes/like":
                return like(me, l(q, "user_id"), i(q, "like_type"));
            case "POST likes/list/me":
            case "POST likes/list/i/me": {
                boolean mine = r.contains("/i/");
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject k : reversed(likes)) {
                    long other = l(k, mine ? "like_user_id" : "like_my_id");
                    if (i(k, "like_type") == 1 && l(k, mine ? "like_my_id" : "like_user_id") == id && visible(id, other)) {
                        JsonObject o = pub(users.get(other), me);
                        copyKeys(k, o, "like_my_id", "like_user_id", "like_registration");
                        o.addProperty("like_id", s(k, "like_id"));
                        o.addProperty("like_visible", !mine && hidden(me, k) ? 1 : 0);
                        items.add(o);
                        if (!mine) {
                            k.addProperty("seen", true);
                        }
                    }
                }
                return list(me, "like_arr", items, "like_id", q.get("last_like_id"), i(q, "last_offset"), 10);
            }
            case "POST visits/list/me":
            case "POST visits/list/i/me": {
                boolean mine = r.contains("/i/");
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject v : reversed(visits)) {
                    long other = l(v, mine ? "visits_user_id" : "visits_my_id");
                    if (l(v, mine ? "visits_my_id" : "visits_user_id") == id && visible(id, other)) {
                        JsonObject o = pub(users.get(other), me);
                        copyKeys(v, o, "visits_my_id", "visits_user_id", "visits_startview");
                        o.addProperty("visits_id", s(v, "visits_id"));
                        o.addProperty("visits_visible", !mine && hidden(me, v) ? 1 : 0);
                        items.add(o);
                        if (!mine) {
                            v.addProperty("seen", true);
                        }
                    }
                }
                return list(me, "visit_arr", items, "visits_id", q.get("last_visit_id"), i(q, "last_offset"), 10);
            }
            case "POST blocks/list/me": {
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject b : reversed(blocks)) {
                    JsonObject u = users.get(l(b, "block_user_id"));
                    if (l(b, "block_my_id") == id && !dead(u)) {
                        JsonObject o = pub(u, me);
                        copyKeys(b, o, "block_id", "block_my_id", "block_user_id");
                        o.addProperty("is_status_block", 1);
                        items.add(o);
                    }
                }
                return list(me, "block_arr", items, "block_id", q.get("last_block_id"), i(q, "last_offset"), 20);
            }
            case "POST users/profile/block": {
                long other = l(q, "user_id");
                JsonObject b = find(blocks, x -> l(x, "block_my_id") == id && l(x, "block_user_id") == other);
                if (b != null) {
                    blocks.remove(b);
                } else if (users.containsKey(other) && other != id) {
                    blocks.add(record(new JsonObject(), "block_id", next(), "block_my_id", id, "block_user_id", other, "block_date", now()));
                } else {
                    return err("Usuário não encontrado.");
                }
                return flag(okText(b != null ? "Usuário desbloqueado." : "Usuário bloqueado."), "finish_activity");
            }
            case "POST users/profile/report":
                reports.add(record(q, "report_id", next(), "my_user_id", id, "report_date", now()));
                return okText("Denúncia enviada. Obrigado!");
            case "POST users/profile/verify":
                copyKeys(q, me, "user_id_face", "user_id_google");
                me.addProperty("user_verified", 1);
                me.addProperty("user_verified_by", s(q, "type_verify"));
                return flag(okText("Perfil verificado."), "finish_activity");
            case "POST users/profile/edit/me":
                for (String k : q.keySet()) {
                    if (k.startsWith("profile_")) {
                        profiles.get(id).add(k, q.get(k));
                    }
                }
                copyKeys(q, me, "user_genre_search");
                return okText("Perfil atualizado.");
            case "POST users/profile/edit/name/me":
                if (blank(s(q, "user_name"))) {
                    return err("Informe o nome.");
                }
                copyKeys(q, me, "user_name");
                return okText("Nome atualizado.");
            case "POST users/profile/edit/age/me":
                copyKeys(q, me, "user_birth_date");
                if (i(q, "user_age") > 0) {
                    me.addProperty("user_age", i(q, "user_age"));
                }
                return okText("Idade atualizada.");
            case "POST photos/uploads/me":
                return upload(me, q);
            case "POST host/server/mqtt": {
                if (!me.has("mqtt_pass")) {
                    me.addProperty("mqtt_pass", UUID.randomUUID().toString());
                }
                JsonObject u = record(new JsonObject(), "user_id", id, "user_mqtt_host", mqttHost, "user_mqtt_port", mqttPort,
                        "user_mqtt_user", "user" + id, "user_mqtt_pass", s(me, "mqtt_pass"), "user_mqtt_name", mqttPrefix);
                return ok(obj("user", u));
            }
            case "POST messages/send":
            case "POST messages/send/image":
                return send(me, q, r.endsWith("image"));
            case "POST messages/send/read": {
                long other = other(q, id);
                for (JsonObject x : messages) {
                    if (l(x, "box_de") == other && l(x, "box_para") == id) {
                        x.addProperty("box_read", 2);
                    }
                }
                return ok(null);
            }
            case "POST messages/list/conversations":
                return conversation(me, q);
            case "POST messages/delete/list": {
                JsonObject c = contactOf(id, l(q, "user_id"));
                if (c != null) {
                    hide(c, id);
                    for (JsonObject x : messages) {
                        if (l(x, "contact_id") == l(c, "contact_id")) {
                            hide(x, id);
                        }
                    }
                }
                return okText("Conversa apagada.");
            }
            case "POST contacts/list/me":
            case "POST contacts/list/match/me": {
                boolean matchOnly = r.contains("match");
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject c : byUpdate(id)) {
                    boolean talked = last(c, id) != null;
                    if (matchOnly ? !talked && "match".equals(s(c, "contact_source")) : talked) {
                        items.add(contactOut(c, id));
                    }
                }
                return list(me, "contact_arr", items, "contact_id", q.get("last_contact_id"), i(q, "last_offset"), 10);
            }
            case "POST contact/send":
                supportMessages.add(record(q, "user_id", id, "date", now()));
                return okText("Mensagem enviada. Responderemos em breve.");
            case "POST advert/user/list": {
                JsonObject best = null;
                int fewest = Integer.MAX_VALUE;
                for (JsonElement a : adverts) {
                    long aid = l(a.getAsJsonObject(), "advert_id");
                    int seen = count(advertEvents, e -> l(e, "user_id") == id && l(e, "advert_id") == aid);
                    if (seen < fewest) {
                        fewest = seen;
                        best = a.getAsJsonObject();
                    }
                }
                return best == null ? err(null) : ok(obj("advert", best.deepCopy()));
            }
            case "POST advert/user/save":
                advertEvents.add(record(q, "user_id", id, "date", now()));
                return ok(null);
            case "POST settings/email/me":
                if (blank(s(q, "user_email"))) {
                    return err("Informe o e-mail.");
                }
                if (emailTaken(s(q, "user_email"), id)) {
                    return err("E-mail já cadastrado.");
                }
                copyKeys(q, me, "user_email");
                return okText("E-mail alterado.");
            case "POST settings/password/me":
                if (blank(s(q, "user_password")) || !s(q, "user_password").equals(s(q, "user_password2"))) {
                    return err("As senhas não conferem.");
                }
                copyKeys(q, me, "user_password");
                return okText("Senha alterada.");
            case "POST settings/delete/account/me":
                me.addProperty("deleted", true);
                deletions.add(record(q, "user_id", id, "date", now()));
                sessions.values().removeIf(v -> v == id);
                return flag(okText("Conta excluída."), "deslogar");
            case "POST settings/notification-app/me":
                for (String k : q.keySet()) {
                    if (k.startsWith("notification_")) {
                        notificationSettings.get(id).add(k, q.get(k));
                    }
                }
                return okText("Notificações atualizadas.");
            case "POST plan/payment/me":
                // A purchased subscription (state 1) makes the user premium (level 3); the answer carries the level.
                payments.add(record(q, "user_id", id, "date", now()));
                if (i(q, "payment_purchase_state") == 1) {
                    me.addProperty("user_level", 3);
                }
                return ok(obj("user", mine(me)));
            case "POST plan/payment/canceledsubs/me":
                cancellations.add(record(q, "user_id", id, "date", now()));
                return ok(null);
            case "POST likesphotos/likesphotos-get.php": {
                JsonArray out = new JsonArray();
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject p : reversed(photos)) {
                    if (l(p, "photo_user_id") != id && visible(id, l(p, "photo_user_id"))) {
                        all.add(p);
                    }
                }
                int limit = i(q, "limit") > 0 ? i(q, "limit") : 25;
                for (JsonObject p : page(all, "photo_id", null, i(q, "offset"), limit)) {
                    JsonObject u = users.get(l(p, "photo_user_id"));
                    JsonObject pl = find(photoLikes, x -> l(x, "myUserId") == id && l(x, "photoId") == l(p, "photo_id"));
                    JsonObject o = record(new JsonObject(), "result", "success", "photoId", p.get("photo_id"),
                            "photoImage", s(p, "photo_image"), "likePhotoType", pl == null ? 0 : i(pl, "likePhotoType"),
                            "likePhotoId", pl == null ? 0 : l(pl, "likePhotoId"));
                    copyKeys(u, o, "user_id", "user_name", "user_thumb", "user_city", "user_state");
                    out.add(o);
                }
                return out;
            }
            case "POST likesphotos/likesphotos-set.php": {
                JsonObject p = find(photos, x -> l(x, "photo_id") == l(q, "photoId"));
                JsonObject o = new JsonObject();
                if (p == null || !visible(id, l(p, "photo_user_id"))) {
                    o.addProperty("error", "Foto não encontrada.");
                    return o;
                }
                JsonObject owner = users.get(l(p, "photo_user_id"));
                copyKeys(owner, o, "user_id", "user_name", "user_thumb");
                if (thumbRequired && blank(s(me, "user_thumb"))) {
                    o.addProperty("isNoExistsUserThumb", 1);
                    return o;
                }
                photoLikes.removeIf(x -> l(x, "myUserId") == id && l(x, "photoId") == l(p, "photo_id"));
                JsonObject pl = record(new JsonObject(), "likePhotoId", next(), "myUserId", id, "userId", l(p, "photo_user_id"),
                        "photoId", l(p, "photo_id"), "likePhotoType", i(q, "likePhotoType"), "date", now());
                photoLikes.add(pl);
                copyKeys(pl, o, "likePhotoId", "photoId", "likePhotoType");
                o.addProperty("result", "Você curtiu a foto de " + s(owner, "user_name") + ".");
                return o;
            }
            case "POST credits/credit-saldo.php":
                return record(new JsonObject(), "user_id", id, "creditAmount", credits.getOrDefault(id, 0));
            default:
        }
        if (PROFILE_ME.matcher(r).matches()) {
            JsonObject d = obj("user", mine(me));
            d.add("profile", profiles.get(id).deepCopy());
            d.add("photos", photosOf(id));
            return ok(d);
        }
        if (THUMB.matcher(r).matches()) {
            return ok(obj("user", record(new JsonObject(), "user_id", id, "user_thumb", s(me, "user_thumb"))));
        }
        if ((m = MATCHES.matcher(r)).matches()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : byUpdate(id)) {
                if ("match".equals(s(c, "contact_source"))) {
                    long other = otherOf(c, id);
                    JsonObject o = pub(users.get(other), me);
                    o.add("match_id", c.get("contact_id"));
                    o.addProperty("match_my_id", id);
                    o.addProperty("match_user_id", other);
                    o.addProperty("match_status", 1);
                    o.addProperty("is_match", 1);
                    o.add("match_date", c.get("contact_date"));
                    items.add(o);
                }
            }
            return list(me, "match_arr", items, "match_id", null, Integer.parseInt(m.group(1)), 10);
        }
        if ((m = PHOTO_DELETE.matcher(r)).matches()) {
            long pid = Long.parseLong(m.group(1));
            return photos.removeIf(p -> l(p, "photo_id") == pid && l(p, "photo_user_id") == id)
                    ? okText("Foto apagada.") : err("Foto não encontrada.");
        }
        if (THUMB_DELETE.matcher(r).matches()) {
            me.remove("user_thumb");
            return okText("Foto apagada.");
        }
        if (NOTIFICATION_GET.matcher(r).matches()) {
            return ok(obj("notification", notificationSettings.get(id).deepCopy()));
        }
        if ((m = VISIBLE.matcher(r)).matches()) {
            boolean isLike = m.group(1).equals("likes");
            long key = l(q, isLike ? "like_id" : "visits_id");
            JsonObject x = find(isLike ? likes : visits,
                    y -> l(y, isLike ? "like_id" : "visits_id") == key && l(y, isLike ? "like_user_id" : "visits_user_id") == id);
            if (x == null) {
                return err("Registro não encontrado.");
            }
            x.addProperty("unlocked", true);
            // The caller passes this value on as is_visible_user; non-zero means "now shown".
            return ok(obj(isLike ? "like" : "visit", record(new JsonObject(), isLike ? "like_id" : "visits_id", String.valueOf(key),
                    isLike ? "like_visible" : "visits_visible", 1)));
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject newUser(JsonObject q) {
        long id = next();
        JsonObject u = record(new JsonObject(), "user_id", id, "user_level", 1, "user_evaluation", 0,
                "user_genre", i(q, "user_genre"), "user_genre_search", i(q, "user_genre_search"), "user_age", i(q, "user_age"),
                "user_created", now());
        copyKeys(q, u, "user_name", "user_lastname", "user_email", "user_password", "user_birth_date", "user_thumb",
                "user_id_face", "user_id_google", "device_user");
        users.put(id, u);
        profiles.put(id, record(new JsonObject(), "profile_id", id, "profile_user_id", id));
        preferences.put(id, record(new JsonObject(), "preferences_user_id", id, "preferences_genre", i(q, "user_genre_search"),
                "preferences_age_de", 18, "preferences_age_ate", 99, "preferences_kilometers", 0, "preferences_my_country", 0,
                "preferences_date", now()));
        notificationSettings.put(id, record(new JsonObject(), "notification_user_id", id, "notification_messages", 1,
                "notification_visits", 1, "notification_likes", 1, "notification_sound", 1));
        return u;
    }

    private JsonObject login(JsonObject u, JsonObject q) {
        copyKeys(q, u, "user_version_code", "user_version_name", "user_language", "user_time_zone", "fb_token", "device_user");
        u.addProperty("user_lastaccess", now());
        u.addProperty("lastaccess_ms", System.currentTimeMillis());
        String token = UUID.randomUUID().toString().replace("-", "");
        long id = u.get("user_id").getAsLong();
        sessions.put(token, id);
        JsonObject me = mine(u);
        me.addProperty("api_token", token);
        JsonObject d = obj("user", me);
        d.add("notification", notification(id));
        return ok(d);
    }

    private JsonObject socialLogin(JsonObject q, String key, String createFlag) {
        String social = s(q, key);
        JsonObject u = blank(social) ? null : find(users.values(), x -> !dead(x) && social.equals(s(x, key)));
        if (u == null && !blank(s(q, "user_email"))) {
            u = find(users.values(), x -> !dead(x) && eqi(s(x, "user_email"), s(q, "user_email")));
            if (u != null) {
                u.addProperty(key, social);
            }
        }
        return u == null ? flag(err(null), createFlag) : login(u, q);
    }

    private JsonObject socialCreate(JsonObject q, String key) {
        String social = s(q, key);
        if (blank(social)) {
            return err("Conta não informada.");
        }
        if (find(users.values(), x -> !dead(x) && social.equals(s(x, key))) != null
                || (!blank(s(q, "user_email")) && emailTaken(s(q, "user_email"), 0))) {
            return err("Conta já cadastrada.");
        }
        return login(newUser(q), q);
    }

    private JsonObject session(String auth) {
        if (auth == null || auth.lastIndexOf(':') < 0) {
            return null;
        }
        Long id = sessions.get(auth.substring(0, auth.lastIndexOf(':')));
        JsonObject u = id == null ? null : users.get(id);
        return u == null || dead(u) || !String.valueOf(id).equals(auth.substring(auth.lastIndexOf(':') + 1)) ? null : u;
    }

    private boolean emailTaken(String email, long except) {
        return find(users.values(), x -> !dead(x) && l(x, "user_id") != except && eqi(s(x, "user_email"), email)) != null;
    }

    private JsonObject notification(long id) {
        JsonObject n = notificationSettings.get(id).deepCopy();
        n.addProperty("count_notification_message",
                count(messages, x -> l(x, "box_para") == id && i(x, "box_read") == 1 && !hiddenFor(x, id) && visible(id, l(x, "box_de"))));
        n.addProperty("count_notification_visits",
                count(visits, x -> l(x, "visits_user_id") == id && !x.has("seen") && visible(id, l(x, "visits_my_id"))));
        n.addProperty("count_notification_likes",
                count(likes, x -> l(x, "like_user_id") == id && i(x, "like_type") == 1 && !x.has("seen") && visible(id, l(x, "like_my_id"))));
        n.addProperty("count_notification_contacts", count(contacts, c -> (l(c, "contact_user1") == id || l(c, "contact_user2") == id)
                && "match".equals(s(c, "contact_source")) && !hiddenFor(c, id) && last(c, id) == null));
        return n;
    }

    // ---------------------------------------------------------------- users, profiles, likes, photos

    private JsonObject pub(JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        copyKeys(u, o, PUBLIC);
        o.add("user_date_offset", u.get("user_lastaccess"));
        o.addProperty("user_online", System.currentTimeMillis() - (u.has("lastaccess_ms") ? l(u, "lastaccess_ms") : 0) < 600_000 ? 1 : 0);
        double km = viewer == null ? -1 : distance(viewer, u);
        if (km >= 0) {
            o.addProperty("user_distance", Math.round(km * 10) / 10.0);
        }
        return o;
    }

    private JsonObject mine(JsonObject u) {
        JsonObject o = pub(u, null);
        copyKeys(u, o, "user_email", "user_lastname", "user_birth_date", "user_evaluation", "user_latitude", "user_longitude",
                "user_id_face", "user_id_google");
        return o;
    }

    private boolean dead(JsonObject u) {
        return u == null || u.has("deleted");
    }

    /** Neither deleted nor blocked by either side. */
    private boolean visible(long me, long other) {
        return !dead(users.get(other))
                && find(blocks, b -> l(b, "block_my_id") == me && l(b, "block_user_id") == other
                || l(b, "block_my_id") == other && l(b, "block_user_id") == me) == null;
    }

    private boolean hidden(JsonObject viewer, JsonObject likeOrVisit) {
        return i(viewer, "user_level") < hiddenBelowLevel && !likeOrVisit.has("unlocked");
    }

    private double distance(JsonObject viewer, JsonObject u) {
        JsonObject p = preferences.get(l(viewer, "user_id"));
        boolean place = p != null && d(p, "preferences_latitude") != 0 && d(p, "preferences_longitude") != 0;
        double la1 = place ? d(p, "preferences_latitude") : d(viewer, "user_latitude");
        double lo1 = place ? d(p, "preferences_longitude") : d(viewer, "user_longitude");
        double la2 = d(u, "user_latitude");
        double lo2 = d(u, "user_longitude");
        if ((la1 == 0 && lo1 == 0) || (la2 == 0 && lo2 == 0)) {
            return -1;
        }
        double a = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2) + Math.cos(Math.toRadians(la1))
                * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Other users as the viewer's preferences filter them; the card deck leaves out those already swiped. */
    private List<JsonObject> candidates(JsonObject me, boolean deck) {
        long id = l(me, "user_id");
        JsonObject p = preferences.get(id);
        int g = i(p, "preferences_genre");
        int genre = g == 1 || g == 4 ? 4 : g == 2 || g == 3 ? 2 : 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : users.values()) {
            long uid = l(u, "user_id");
            double km = distance(me, u);
            if (uid == id || !visible(id, uid) || (genre != 0 && i(u, "user_genre") != genre)
                    || (i(p, "preferences_age_de") > 0 && i(u, "user_age") < i(p, "preferences_age_de"))
                    || (i(p, "preferences_age_ate") > 0 && i(u, "user_age") > i(p, "preferences_age_ate"))
                    || (i(p, "preferences_kilometers") > 0 && km >= 0 && km > i(p, "preferences_kilometers"))
                    || (i(p, "preferences_my_country") != 0 && !Objects.equals(s(u, "user_country"), s(me, "user_country")))
                    || (deck && find(likes, k -> l(k, "like_my_id") == id && l(k, "like_user_id") == uid) != null)) {
                continue;
            }
            found.add(u);
        }
        found.sort((a, b) -> Long.compare(l(b, "lastaccess_ms"), l(a, "lastaccess_ms")) != 0
                ? Long.compare(l(b, "lastaccess_ms"), l(a, "lastaccess_ms")) : Long.compare(l(b, "user_id"), l(a, "user_id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : found) {
            out.add(pub(u, me));
        }
        return out;
    }

    private JsonObject profile(JsonObject me, long vid) {
        long id = l(me, "user_id");
        JsonObject v = users.get(vid);
        if (dead(v)) {
            return flag(err("Perfil não encontrado."), "finish_activity");
        }
        boolean iBlocked = find(blocks, b -> l(b, "block_my_id") == id && l(b, "block_user_id") == vid) != null;
        boolean theyBlocked = find(blocks, b -> l(b, "block_my_id") == vid && l(b, "block_user_id") == id) != null;
        if (vid != id && !iBlocked && !theyBlocked) {
            JsonObject old = find(visits, x -> l(x, "visits_my_id") == id && l(x, "visits_user_id") == vid);
            visits.remove(old);
            visits.add(record(new JsonObject(), "visits_id", old == null ? next() : l(old, "visits_id"), "visits_my_id", id,
                    "visits_user_id", vid, "visits_startview", now()));
            if (old != null && old.has("unlocked")) {
                visits.get(visits.size() - 1).addProperty("unlocked", true);
            }
        }
        JsonObject d = obj("user", pub(v, me));
        d.add("profile", profiles.get(vid).deepCopy());
        JsonArray both = new JsonArray();
        both.add(profiles.get(vid).deepCopy());
        both.add(profiles.get(id).deepCopy());
        d.add("profile_arr", both);
        boolean liked = find(likes, k -> l(k, "like_my_id") == id && l(k, "like_user_id") == vid && i(k, "like_type") == 1) != null;
        d.add("like", record(new JsonObject(), "is_status_like", liked ? 1 : 0));
        d.add("block", record(new JsonObject(), "is_status_block", iBlocked ? 1 : theyBlocked ? 2 : 0));
        d.add("preferencesUser", preferences.get(vid).deepCopy());
        d.add("photos", photosOf(vid));
        return ok(d);
    }

    private JsonObject like(JsonObject me, long target, int type) {
        long id = l(me, "user_id");
        if (target == id || !visible(id, target)) {
            return err("Usuário não encontrado.");
        }
        if (type == 1 && thumbRequired && blank(s(me, "user_thumb"))) {
            return flag(err(null), "is_no_exists_user_thumb");
        }
        likes.removeIf(k -> l(k, "like_my_id") == id && l(k, "like_user_id") == target);
        JsonObject k = record(new JsonObject(), "like_id", next(), "like_my_id", id, "like_user_id", target, "like_type", type,
                "like_registration", now());
        likes.add(k);
        JsonObject d = obj("like", record(new JsonObject(), "like_id", s(k, "like_id"), "is_status_like", type == 1 ? 1 : 0));
        boolean back = find(likes, x -> l(x, "like_my_id") == target && l(x, "like_user_id") == id && i(x, "like_type") == 1) != null;
        JsonObject c = contactOf(id, target);
        if (type == 1 && back && (c == null || !"match".equals(s(c, "contact_source")))) {
            if (c == null) {
                c = newContact(id, target, "match");
            }
            c.addProperty("contact_source", "match");
            c.addProperty("contact_date", now());
            c.remove("hidden_for");
            d.add("match", record(new JsonObject(), "is_match", 1, "match_id", l(c, "contact_id"), "match_my_id", id,
                    "match_user_id", target, "match_status", 1, "match_date", s(c, "contact_date")));
            d.add("contact", contactOut(c, id));
            d.add("user", pub(users.get(target), me));
        } else {
            d.add("match", record(new JsonObject(), "is_match", 0));
        }
        return ok(d);
    }

    private JsonArray photosOf(long uid) {
        JsonArray a = new JsonArray();
        for (JsonObject p : photos) {
            if (l(p, "photo_user_id") == uid) {
                a.add(p.deepCopy());
            }
        }
        return a;
    }

    private JsonObject upload(JsonObject me, JsonObject q) {
        long id = l(me, "user_id");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(s(q, "image"));
        } catch (RuntimeException e) {
            bytes = null;
        }
        if (bytes == null || bytes.length == 0) {
            return err("Imagem inválida.");
        }
        long pid = next();
        String url = store(bytes, "p" + pid);
        JsonObject d;
        if (i(q, "main") == 1) {
            me.addProperty("user_thumb", url);
            d = obj("user", record(new JsonObject(), "user_id", id, "user_thumb", url));
        } else {
            JsonObject p = record(new JsonObject(), "photo_id", pid, "photo_user_id", id, "photo_name", "p" + pid + ".jpg",
                    "photo_image", url, "photo_principal", 0, "photo_date", now(), "photo_genre", i(me, "user_genre"), "photo_read", 0);
            photos.add(p);
            d = obj("photo", p.deepCopy());
        }
        d.addProperty("success_text", "Foto enviada.");
        return ok(d);
    }

    private String store(byte[] bytes, String name) {
        images.put(name + ".jpg", bytes);
        return "http://127.0.0.1:" + port() + "/uploads/" + name + ".jpg";
    }

    // ---------------------------------------------------------------- contacts and messages

    private JsonObject contactOf(long a, long b) {
        return find(contacts, c -> l(c, "contact_user1") == a && l(c, "contact_user2") == b
                || l(c, "contact_user1") == b && l(c, "contact_user2") == a);
    }

    private JsonObject newContact(long from, long to, String source) {
        JsonObject c = record(new JsonObject(), "contact_id", next(), "contact_user1", from, "contact_user2", to,
                "contact_source", source, "contact_status", 1, "contact_date", now(), "updated_at", now());
        contacts.add(c);
        return c;
    }

    private long otherOf(JsonObject c, long me) {
        return l(c, "contact_user1") == me ? l(c, "contact_user2") : l(c, "contact_user1");
    }

    /** The conversation partner named by box_de/box_para: whichever of them is not the caller. */
    private long other(JsonObject q, long me) {
        return l(q, "box_para") != me ? l(q, "box_para") : l(q, "box_de");
    }

    private boolean hiddenFor(JsonObject x, long id) {
        if (x.has("hidden_for")) {
            for (JsonElement e : x.getAsJsonArray("hidden_for")) {
                if (e.getAsLong() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    private void hide(JsonObject x, long id) {
        if (!x.has("hidden_for")) {
            x.add("hidden_for", new JsonArray());
        }
        x.getAsJsonArray("hidden_for").add(id);
    }

    /** The caller's contacts, last updated first. */
    private List<JsonObject> byUpdate(long id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : reversed(contacts)) {
            if ((l(c, "contact_user1") == id || l(c, "contact_user2") == id) && !hiddenFor(c, id) && visible(id, otherOf(c, id))) {
                out.add(c);
            }
        }
        out.sort((a, b) -> s(b, "updated_at").compareTo(s(a, "updated_at")));
        return out;
    }

    private List<JsonObject> conversationOf(JsonObject c, long id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : reversed(messages)) {
            if (l(x, "contact_id") == l(c, "contact_id") && !hiddenFor(x, id)) {
                out.add(x);
            }
        }
        return out;
    }

    private JsonObject last(JsonObject c, long id) {
        List<JsonObject> all = conversationOf(c, id);
        return all.isEmpty() ? null : all.get(0);
    }

    private JsonObject messageOut(JsonObject x) {
        JsonObject o = new JsonObject();
        copyKeys(users.get(l(x, "box_de")), o, "user_id", "user_name", "user_thumb");
        copyKeys(x, o, "box_text", "media", "box_de", "box_para", "box_read", "created_at", "updated_at");
        o.addProperty("box_id", s(x, "box_id"));
        o.addProperty("contact_id", s(x, "contact_id"));
        o.add("box_date", x.get("created_at"));
        return o;
    }

    private JsonObject contactOut(JsonObject c, long id) {
        JsonObject o = pub(users.get(otherOf(c, id)), users.get(id));
        JsonObject x = last(c, id);
        if (x != null) {
            JsonObject lastOut = messageOut(x);
            lastOut.remove("user_id");
            lastOut.remove("user_name");
            lastOut.remove("user_thumb");
            for (String k : lastOut.keySet()) {
                o.add(k, lastOut.get(k));
            }
        }
        copyKeys(c, o, "contact_user1", "contact_user2", "contact_source", "contact_status", "contact_date", "updated_at");
        o.addProperty("contact_id", s(c, "contact_id"));
        int unread = count(conversationOf(c, id), m -> l(m, "box_para") == id && i(m, "box_read") == 1);
        o.addProperty("box_read", unread);
        o.addProperty("contact_read", unread);
        return o;
    }

    private JsonObject send(JsonObject me, JsonObject q, boolean image) {
        long id = l(me, "user_id");
        long to = other(q, id);
        if (to == id || !visible(id, to)) {
            return err("Não é possível enviar mensagem para este usuário.");
        }
        if (verifyRequired && !me.has("user_verified")) {
            return flag(err(null), "is_verify_profile");
        }
        String media = null;
        long boxId = next();
        if (image) {
            try {
                media = store(Base64.getMimeDecoder().decode(s(q, "image")), "m" + boxId);
            } catch (RuntimeException e) {
                return err("Imagem inválida.");
            }
        } else if (blank(s(q, "box_text"))) {
            return err("Mensagem vazia.");
        }
        JsonObject c = contactOf(id, to);
        if (c == null) {
            c = newContact(id, to, "message");
        }
        c.remove("hidden_for");
        String now = now();
        c.addProperty("updated_at", now);
        JsonObject x = record(new JsonObject(), "box_id", boxId, "contact_id", l(c, "contact_id"), "box_de", id, "box_para", to,
                "box_text", image ? null : s(q, "box_text"), "media", media, "box_read", 1, "created_at", now, "updated_at", now);
        messages.add(x);
        return ok(obj("message", messageOut(x)));
    }

    private JsonObject conversation(JsonObject me, JsonObject q) {
        long id = l(me, "user_id");
        JsonObject c = contactOf(id, other(q, id));
        boolean first = l(q, "last_message_id") == 0 && i(q, "last_offset") == 0;
        List<JsonObject> all = c == null ? new ArrayList<>() : conversationOf(c, id);
        List<JsonObject> pageOf = page(all, "box_id", q.get("last_message_id"), i(q, "last_offset"), 10);
        if (pageOf.isEmpty() && !first) {
            return err(null);
        }
        JsonArray arr = new JsonArray();
        for (JsonObject x : pageOf) {
            arr.add(messageOut(x));
        }
        if (first) {
            for (JsonObject x : all) {
                if (l(x, "box_para") == id) {
                    x.addProperty("box_read", 2);
                }
            }
        }
        return ok(obj("message_arr", arr));
    }

    // ---------------------------------------------------------------- lists and paging

    /** One page of items after the one whose idKey equals last (when found), else from offset; empty is an error. */
    private JsonObject list(JsonObject me, String key, List<JsonObject> items, String idKey, JsonElement last, int offset, int size) {
        List<JsonObject> pageOf = page(items, idKey, last, offset, size);
        if (pageOf.isEmpty()) {
            return err(null);
        }
        JsonArray arr = new JsonArray();
        pageOf.forEach(arr::add);
        JsonObject d = obj(key, arr);
        d.add("user", mine(me));
        return ok(d);
    }

    private static List<JsonObject> page(List<JsonObject> items, String idKey, JsonElement last, int offset, int size) {
        int start = Math.max(offset, 0);
        long lastId = last == null || last.isJsonNull() ? 0 : l(obj("k", last), "k");
        for (int k = 0; lastId != 0 && k < items.size(); k++) {
            if (l(items.get(k), idKey) == lastId) {
                start = k + 1;
                break;
            }
        }
        start = Math.min(start, items.size());
        return new ArrayList<>(items.subList(start, Math.min(start + size, items.size())));
    }

    // ---------------------------------------------------------------- small helpers

    private JsonObject modal() {
        JsonObject o = modalWeb.deepCopy();
        int all = count(new ArrayList<>(users.values()), u -> !dead(u));
        int online = count(new ArrayList<>(users.values()), u -> !dead(u) && i(pub(u, null), "user_online") == 1);
        for (String k : new String[]{"modal_web_title_number", "modal_web_title_online"}) {
            if (o.has(k)) {
                o.addProperty(k, String.format(s(o, k), k.endsWith("number") ? all : online));
            }
        }
        return o;
    }

    private synchronized long next() {
        return ++seq;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("success_data", data == null ? new JsonObject() : data);
        return o;
    }

    private static JsonObject okText(String text) {
        return ok(record(new JsonObject(), "success_text", text));
    }

    /** status "error"; with no text there is no error_data (an empty list, a flag-only answer). */
    private static JsonObject err(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        if (text != null) {
            o.add("error_data", record(new JsonObject(), "error_text", text));
        }
        return o;
    }

    private static JsonObject flag(JsonObject o, String name) {
        o.addProperty(name, 1);
        return o;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray arr(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Adds key/value pairs (nulls left out) to o and returns it. */
    private static JsonObject record(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[k], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[k], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[k], v.toString());
            }
        }
        return o;
    }

    private static void copyKeys(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from != null && from.has(k) && !from.get(k).isJsonNull()) {
                to.add(k, from.get(k).deepCopy());
            }
        }
    }

    private static String s(JsonObject q, String k) {
        JsonElement e = q == null ? null : q.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long l(JsonObject q, String k) {
        try {
            return new BigDecimal(s(q, k).trim()).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int i(JsonObject q, String k) {
        return (int) l(q, k);
    }

    private static double d(JsonObject q, String k) {
        try {
            return Double.parseDouble(s(q, k).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String v) {
        return v == null || v.isBlank();
    }

    private static boolean eqi(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private static String norm(String v) {
        return v == null ? "" : Normalizer.normalize(v, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }

    private static <T> T find(Iterable<T> items, Predicate<T> test) {
        for (T t : items) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    private static <T> int count(List<T> items, Predicate<T> test) {
        int n = 0;
        for (T t : items) {
            n += test.test(t) ? 1 : 0;
        }
        return n;
    }

    private static <T> List<T> reversed(List<T> items) {
        List<T> out = new ArrayList<>(items);
        Collections.reverse(out);
        return out;
    }

    private static JsonObject parseForm(String body) {
        JsonObject q = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** A data file from resources/stubserver; the files open with a // comment, which lenient parsing skips. */
    private static JsonElement data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            return new JsonParser().parse(new InputStreamReader(Objects.requireNonNull(in, name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
