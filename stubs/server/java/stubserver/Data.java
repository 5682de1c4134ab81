/*
 * Stand-in for the OTT backend: the catalogue it serves, read from the data folder at start
 * (menus, categories, films, series, channels, packs, home rows, the seeded account), the channel
 * schedules made around today, and the JSON shapes the app reads for programs, channels and
 * products, with the caller's purchases and likes filled in.
 */
package stubserver;

import static stubserver.StubServer.date;
import static stubserver.StubServer.obj;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Data {
    /** A film's own rental: 48 hours, which the app shows as a 2-day period of 48 (hours). */
    static final int SINGLE_SECONDS = 48 * 3600;
    static final long DAY = 24 * 3600 * 1000L;
    private static final int[] SLOT_MINUTES = {30, 60, 45, 90};

    static class Category {
        String id, name, type;
    }

    static class Program {
        String id, title, synopsis, runtime, year, country;
        List<String> genres = new ArrayList<>(), directors = new ArrayList<>(), actors = new ArrayList<>();
        List<String> categories = new ArrayList<>();
        long price;
        int likes;
        transient Series series;
        transient int episode;
        transient Set<String> likedBy = new HashSet<>();
    }

    static class Series extends Program {
        String category, name, description, season = "1";
        int episodes;
        transient List<Program> list = new ArrayList<>();
    }

    static class Channel {
        String id, pid, serviceId, name, genre;
        int number;
        boolean free, catchup;
        List<String> shows = new ArrayList<>();
        transient List<Show> schedule = new ArrayList<>();
    }

    static class Show {
        String pid, title;
        long start, end;
    }

    static class Pack {
        String id, name, description, type;
        List<String> channels = new ArrayList<>(), categories = new ArrayList<>();
        List<Period> periods = new ArrayList<>();

        boolean covers(Program p) {
            return "fpackage".equals(type) || p.categories.stream().anyMatch(categories::contains);
        }

        boolean covers(Channel c) {
            return "fpackage".equals(type) || channels.contains(c.id);
        }
    }

    static class Period {
        int period;
        String unit = "D";
        long price;
        int maxScreen;
    }

    static class Item {
        String id, name, program;
    }

    static class Home {
        String platformToken;
        List<Map<String, String>> platform = new ArrayList<>();
        List<Item> banners = new ArrayList<>(), hotMovies = new ArrayList<>();
        List<String> trending = new ArrayList<>(), topic = new ArrayList<>(), recommendChannels = new ArrayList<>();
    }

    /** An account: the seeded fields from accounts.json, and what it does while the server runs. */
    static class Account {
        String id, cellphone, password, name, email, address, gender;
        int deviceLimit = 2;
        boolean vmSubscriber;
        long topup, bonus;
        List<Device> devices = new ArrayList<>();
        List<Purchase> purchases = new ArrayList<>();
        List<Charge> topupHistory = new ArrayList<>();
        List<String> favoriteChannels = new ArrayList<>(), likedPrograms = new ArrayList<>();
        transient String digest;
        transient long created;
        transient Map<String, Map<String, Object>> favorites = new LinkedHashMap<>();
        transient List<Map<String, Object>> myContents = new ArrayList<>();
        transient Map<String, Long> checkpoints = new LinkedHashMap<>();
        transient LinkedList<String> watched = new LinkedList<>();
        transient Map<String, Map<String, Object>> lastSeen = new LinkedHashMap<>();
        transient List<Map<String, Object>> charges = new ArrayList<>();

        Device device(String id) {
            return devices.stream().filter(d -> d.id.equals(id)).findFirst().orElse(null);
        }

        /** The paid, unexpired purchase of this product, or null. */
        Purchase active(String productId) {
            long now = StubServer.now();
            return purchases.stream().filter(p -> p.paid && p.product.equals(productId) && p.end > now)
                    .findFirst().orElse(null);
        }
    }

    static class Device {
        String id, modelName, modelNo;
        int lastLoginDaysAgo;
        transient long lastDate;
    }

    /** A purchase: seeded as product, days_ago, auto_renewal; the rest is set when it is made. */
    static class Purchase {
        String product, autoRenewal = "F";
        int daysAgo;
        transient String id, type, title, category, paymentId, accountId;
        transient long price, seconds, start, end;
        transient boolean paid;
    }

    /** A past top-up of the seed: days_ago, the source's type and display_name, the amounts. */
    static class Charge {
        int daysAgo;
        String type, displayName;
        long topup, bonus;
    }

    static class Card {
        String serial, pin;
        long value;
        transient boolean used;
    }

    static class Topup {
        long minimumAmount, maximumAmount, walletLimit;
        List<Long> predefinedAmount = new ArrayList<>();
    }

    static class Seed {
        List<Account> accounts = new ArrayList<>();
        int newAccountDeviceLimit = 2;
        Topup topup = new Topup();
        List<Card> scratchCards = new ArrayList<>();
    }

    final String baseUrl;
    JsonArray menus;
    List<Category> categories;
    List<Program> films;
    List<Series> series;
    final Map<String, Program> programs = new LinkedHashMap<>();
    List<Channel> channels;
    List<Pack> packs;
    Home home;
    Seed seed;

    private Data(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    static Data load(Path dir, String baseUrl) throws IOException {
        Data d = new Data(baseUrl);
        d.menus = read(dir, "menus", "menus", JsonArray.class);
        d.categories = read(dir, "categories", "categories", new TypeToken<List<Category>>() { }.getType());
        d.films = read(dir, "programs", "programs", new TypeToken<List<Program>>() { }.getType());
        d.series = read(dir, "series", "series", new TypeToken<List<Series>>() { }.getType());
        d.channels = read(dir, "channels", "channels", new TypeToken<List<Channel>>() { }.getType());
        d.packs = read(dir, "packs", "packs", new TypeToken<List<Pack>>() { }.getType());
        d.home = read(dir, "home", null, Home.class);
        d.seed = read(dir, "accounts", null, Seed.class);
        for (Program p : d.films) d.programs.put(p.id, p);
        for (Series s : d.series) {
            for (int n = 1; n <= s.episodes; n++) {
                Program e = new Program();
                e.id = s.id + "-e" + String.format("%02d", n);
                // The app takes the text before the first dash as an episode's title and label.
                e.title = "Tập " + n + " - " + s.name;
                e.synopsis = s.description;
                e.runtime = s.runtime;
                e.year = s.year;
                e.country = s.country;
                e.genres = s.genres;
                e.directors = s.directors;
                e.actors = s.actors;
                e.categories = List.of(s.id, s.category);
                e.price = s.price;
                e.likes = s.likes;
                e.series = s;
                e.episode = n;
                s.list.add(e);
                d.programs.put(e.id, e);
            }
        }
        d.makeSchedules();
        return d;
    }

    /** Reads a data file: an object whose "about" says what it holds, with the data under key (or beside it). */
    private static <T> T read(Path dir, String name, String key, Type type) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        try (Reader in = Files.newBufferedReader(dir.resolve(name + ".json"), StandardCharsets.UTF_8)) {
            JsonObject file = new JsonParser().parse(in).getAsJsonObject();
            return gson.fromJson(key == null ? file : file.get(key), type);
        }
    }

    /** Back-to-back shows on every channel, from seven days ago until three days ahead. */
    private void makeSchedules() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long from = day.getTimeInMillis() - 7 * DAY;
        long until = day.getTimeInMillis() + 3 * DAY;
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmm");
        for (Channel c : channels) {
            int i = 0;
            for (long t = from; t < until; i++) {
                Show s = new Show();
                s.title = c.shows.get(i % c.shows.size());
                s.start = t;
                s.end = t + SLOT_MINUTES[i % SLOT_MINUTES.length] * 60_000L;
                s.pid = c.pid + "-" + stamp.format(new Date(t));
                c.schedule.add(s);
                t = s.end;
            }
        }
    }

    // ---- lookups ----

    Program program(String id) {
        return programs.get(id);
    }

    Series series(String id) {
        return series.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    Category category(String id) {
        return categories.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    /** A channel by its id, pid or service id (the app uses all three). */
    Channel channel(String key) {
        return channels.stream().filter(c -> c.id.equals(key) || c.pid.equals(key) || c.serviceId.equals(key))
                .findFirst().orElse(null);
    }

    Pack pack(String id) {
        return packs.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    static String singleId(Program p) {
        return "prd-" + p.id;
    }

    boolean canWatch(Program p, Account a) {
        if (p.price == 0) return true;
        if (a == null) return false;
        if (a.active(singleId(p)) != null) return true;
        return packs.stream().anyMatch(k -> k.covers(p) && a.active(k.id) != null);
    }

    boolean canWatch(Channel c, Account a) {
        return c.free || a != null && packs.stream().anyMatch(k -> k.covers(c) && a.active(k.id) != null);
    }

    // ---- JSON shapes ----

    static List<Object> texts(String text) {
        List<Object> list = new ArrayList<>();
        if (text != null) list.add(obj("lang", "vi", "text", text));
        return list;
    }

    static List<Object> texts(List<String> items) {
        List<Object> list = new ArrayList<>();
        for (String s : items) list.addAll(texts(s));
        return list;
    }

    static List<Object> prices(long value) {
        return List.of(obj("currency", "VND", "value", value));
    }

    String picture(String id) {
        return baseUrl + "api1/contents/pictures/" + id + "?type=original";
    }

    /** ProgramWrapper: the program and its products (its own rental first, then the packs that hold it). */
    Map<String, Object> wrapper(Program p, Account a) {
        List<Object> products = new ArrayList<>();
        products.add(singleProduct(p, a));
        if (p.price > 0) {
            for (Pack k : packs) if (k.covers(p)) products.add(packProduct(k, a));
        }
        long bought = products.stream().filter(o -> ((Map<?, ?>) o).containsKey("purchase")).count();
        return obj("id", p.id, "program", programJson(p, a), "purchases", bought, "product", products);
    }

    Map<String, Object> programJson(Program p, Account a) {
        List<Object> cats = new ArrayList<>();
        for (String c : p.categories) cats.add(obj("id", c, "pid", "category." + c, "path", List.of(c)));
        List<Object> mine = new ArrayList<>();
        if (a != null && p.likedBy.contains(a.id)) mine.add(obj("id", a.id));
        Map<String, Object> m = obj("id", p.id, "pid", "program." + p.id, "title", texts(p.title),
                "icons", List.of(picture(p.id)), "synopsis", texts(p.synopsis),
                "directors_text", texts(p.directors), "actors_text", texts(p.actors),
                "display_runtime", p.runtime, "production_date", p.year + "-01-01",
                "production_country", p.country, "genres", p.genres, "categories", cats,
                "likes", obj("total", p.likes + p.likedBy.size(), "data", mine));
        if (p.series != null) {
            m.put("series", obj("id", p.series.id, "name", texts(p.series.name), "season", p.series.season,
                    "episode", String.format("%02d", p.episode)));
        }
        return m;
    }

    private static Map<String, Object> product(String id, String pid, String name, String type, String description) {
        return obj("id", id, "pid", pid, "name", name, "description", description,
                "short_desription", texts(description), "type", type, "purchasable", "true",
                "exclusive", "false", "hidden", "false", "has_subpackages", "false",
                "cclass", List.of("TV_SMART", "HANDHELD"), "parental_rating", "0",
                "payment_methods", List.of("wallet"), "discount_rate", 0);
    }

    Map<String, Object> singleProduct(Program p, Account a) {
        Map<String, Object> m = product(singleId(p), "single." + p.id, p.title, "single", p.synopsis);
        m.put("price", prices(p.price));
        m.put("rental_period", SINGLE_SECONDS);
        List<Object> parameters = p.price == 0 ? List.of(obj("name", "Audience", "value", "private:All")) : List.of();
        // The stand-in player reads a stream's length from its "duration" (seconds): the runtime.
        String[] hms = (p.runtime == null ? "1:00:00" : p.runtime).split(":");
        long seconds = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        m.put("locations", List.of(obj("locator", "vod/" + p.id + ".m3u8?duration=" + seconds, "format", "HD", "device", "tv_smart",
                "encryption", "false", "provider", "stub", "resolution", "1920x1080", "bitrate", "4500",
                "parameter", parameters)));
        addPurchase(m, a, singleId(p));
        return m;
    }

    Map<String, Object> packProduct(Pack k, Account a) {
        Map<String, Object> m = product(k.id, "package." + k.id, k.name, k.type, k.description);
        List<Object> periods = new ArrayList<>();
        for (Period pe : k.periods) {
            periods.add(obj("period", pe.period, "unit", pe.unit, "price", prices(pe.price), "max_screen", pe.maxScreen));
        }
        m.put("rental_periods", periods);
        m.put("price", prices(k.periods.get(0).price));
        m.put("rental_period", k.periods.get(0).period * 86400);
        addPurchase(m, a, k.id);
        return m;
    }

    private static void addPurchase(Map<String, Object> product, Account a, String productId) {
        Purchase pu = a == null ? null : a.active(productId);
        if (pu != null) {
            product.put("purchase", obj("id", pu.id, "type", pu.type, "category", pu.category, "title", pu.title,
                    "expired_date", date(pu.end), "price", prices(pu.price), "rental_period", pu.seconds,
                    "date", date(pu.start)));
        }
    }

    Map<String, Object> channelWrapper(Channel c, Account a) {
        List<Object> products = new ArrayList<>();
        for (Pack k : packs) if (k.covers(c)) products.add(packProduct(k, a));
        return obj("id", c.id, "service_id", c.serviceId, "service_type", "live", "number", c.number,
                "visible", true, "encryption", false,
                "channel", obj("id", c.id, "pid", c.pid, "name", texts(c.name), "genres", List.of(c.genre),
                        "config", List.of(obj("name", "IsCatchUp", "value", c.catchup ? "1" : "0"))),
                "config", List.of(obj("name", "Public", "value", c.free ? "1" : "0")),
                "product", products);
    }

    static Map<String, Object> showJson(Channel c, Show s) {
        return obj("id", s.pid, "pid", s.pid, "channel", obj("id", c.id, "pid", c.pid, "name", texts(c.name)),
                "start_time", date(s.start), "end_time", date(s.end), "title", texts(s.title),
                "synopsis", texts(s.title + " - phát sóng trên " + c.name));
    }

    /** MenuSeries: one series shown as a sub-category of its series category. */
    static Map<String, Object> seriesJson(Series s) {
        return obj("id", s.id, "pid", "category." + s.id, "path_id", "/" + s.category + "/" + s.id,
                "name", texts(s.name), "description", texts(s.description));
    }
}
