/*
 * Stand-in for the OTT backend: content. Serves menus, programs, series, categories, channels and
 * their schedules, packs, banners and campaigns, search, likes, "my content" playlists, watch
 * paths (prepare, catch-up, live token, pause and finish with the resume position), the watched
 * list and the recommendation paths, all from the data the server read at start.
 */
package stubserver;

import static stubserver.StubServer.SECRET;
import static stubserver.StubServer.bad;
import static stubserver.StubServer.checkHash;
import static stubserver.StubServer.clientId;
import static stubserver.StubServer.date;
import static stubserver.StubServer.notFound;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.pageOf;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import stubserver.AccountApi.Session;
import stubserver.Data.Account;
import stubserver.Data.Channel;
import stubserver.Data.Program;
import stubserver.Data.Series;
import stubserver.Data.Show;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class ContentApi {
    /** A 1x1 grey PNG, served for every picture. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
    private static final String PLAYLIST = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
            + "#EXTINF:10.0,\nsegment0.ts\n#EXT-X-ENDLIST\n";

    private final StubServer server;
    private final Data data;

    ContentApi(StubServer s) {
        server = s;
        data = s.data;
        s.route("GET", "api1/contents/platform", this::platform);
        s.route("GET", "api1/contents/menus", this::menus);
        s.route("GET", "api1/contents/campaigns/campaigns", this::campaigns);
        s.route("GET", "api1/contents/programs/series", this::seriesEpisodes);
        s.route("GET", "api1/contents/programs/*", this::program);
        s.route("GET", "api1/contents/programs", this::programs);
        s.route("POST", "api1/contents/programs/*/likes", r -> like(r, true));
        s.route("DELETE", "api1/contents/programs/*/likes", r -> like(r, false));
        s.route("GET", "api1/contents/categories/*/programs", this::categoryPrograms);
        s.route("GET", "api1/contents/categories/*/categories", this::categorySeries);
        s.route("GET", "api1/contents/categories/*/picture", r -> new Raw("image/png", PNG));
        s.route("GET", "api1/contents/pictures/*", r -> new Raw("image/png", PNG));
        s.route("GET", "api1/contents/packages", this::packages);
        s.route("GET", "api1/contents/fullpackages", this::fullPackages);
        s.route("GET", "api1/contents/channels/schedules", this::schedules);
        s.route("GET", "api1/contents/channels/*", this::channel);
        s.route("GET", "api1/contents/channels", this::channels);
        s.route("GET", "listChannelViettel.txt", r -> data.channels.stream().map(c -> c.pid).toArray());
        s.route("GET", "api1/search/complete", this::suggestions);
        s.route("GET", "api1/search/search", this::search);
        s.route("GET", "api1/watches/vod/prepare", r -> prepareVod(r, false));
        s.route("GET", "api1/watches/fvod/prepare", r -> prepareVod(r, true));
        s.route("GET", "api1/watches/catchup/prepare", this::prepareCatchup);
        s.route("POST", "api1/watches/handheld/live/preparetoken", this::prepareLive);
        s.route("POST", "api1/watches/vod/pause", r -> watched(r, true));
        s.route("POST", "api1/watches/vod/finish", r -> watched(r, false));
        s.route("GET", "api1/watches/ott/watched/list", this::watchedList);
        s.route("GET", "api1/me/watches/series/episode", this::lastSeenEpisode);
        s.route("POST", "api1/me/mycontents/create", this::addToPlaylist);
        s.route("POST", "api1/me/mycontents/destroy", this::removeFromPlaylist);
        s.route("GET", "api1/me/mycontents/list", this::playlist);
        s.route("GET", "so-web-app/so/recommend", this::recommend);
        for (String kind : List.of("vod", "live", "catchup")) {
            s.route("GET", kind + "/*", r -> new Raw("application/vnd.apple.mpegurl", PLAYLIST.getBytes(StandardCharsets.UTF_8)));
        }
    }

    private Account viewer(Req r) {
        return server.accounts.account(r);
    }

    private Session member(Req r) {
        return server.accounts.member(r);
    }

    private Program program(String id) {
        Program p = data.program(id);
        if (p == null) throw notFound("Không tìm thấy chương trình " + id);
        return p;
    }

    private Channel channel(String key) {
        Channel c = data.channel(key);
        if (c == null) throw notFound("Không tìm thấy kênh " + key);
        return c;
    }

    /** Where the stand-in streams live: host:port plus a folder, as the app builds "http://" + address + "/" + file. */
    private String address(String folder) {
        return "127.0.0.1:" + server.port() + "/" + folder;
    }

    // ---- home ----

    private Object platform(Req r) {
        if (!Objects.equals(data.home.platformToken, r.q("access_token"))) viewer(r);
        return obj("platform", obj("config", data.home.platform));
    }

    private Object menus(Req r) {
        viewer(r);
        return obj("data", data.menus);
    }

    /** The promo pid answers the banner shape; the others answer a campaign list. */
    private Object campaigns(Req r) {
        viewer(r);
        String pid = r.need("pid");
        if (pid.endsWith("PROMO.SMARTTV")) {
            List<Object> banners = new ArrayList<>();
            for (Data.Item b : data.home.banners) banners.add(obj("id", b.id, "action", "program", "action_url", b.program));
            return obj("total", 1, "data", List.of(obj("id", "promo", "pid", pid,
                    "data", List.of(obj("campaigns", banners)))));
        }
        List<Object> campaigns = new ArrayList<>();
        if (pid.endsWith("HOTMOVIE")) {
            for (Data.Item c : data.home.hotMovies) {
                campaigns.add(obj("id", c.id, "pid", "campaign." + c.id, "name", Data.texts(c.name),
                        "action", "program", "action_url", c.program));
            }
        }
        return obj("data", List.of(obj("data", campaigns)), "total", 1);
    }

    // ---- programs, series, categories ----

    private Object program(Req r) {
        return data.wrapper(program(r.arg(0)), viewer(r));
    }

    /** Several programs, in the order of the ids asked for (id=a,b or id=a&id=b); unknown ids are left out. */
    private Object programs(Req r) {
        Account a = viewer(r);
        List<Object> list = new ArrayList<>();
        for (String id : new LinkedHashSet<>(r.all("id"))) {
            Program p = data.program(id);
            if (p != null) list.add(data.wrapper(p, a));
        }
        return obj("data", list, "total", list.size());
    }

    private Object seriesEpisodes(Req r) {
        Account a = viewer(r);
        Series s = data.series(r.need("id"));
        if (s == null) throw notFound("Không tìm thấy phim bộ " + r.q("id"));
        List<Object> list = new ArrayList<>();
        for (Program e : s.list) list.add(data.wrapper(e, a));
        return pageOf(list, r, 1000);
    }

    /** A category's films, or for a series its episodes newest first. */
    private Object categoryPrograms(Req r) {
        Account a = viewer(r);
        String id = r.arg(0);
        List<Object> list = new ArrayList<>();
        Series s = data.series(id);
        if (s != null) {
            for (int i = s.list.size() - 1; i >= 0; i--) list.add(data.wrapper(s.list.get(i), a));
        } else if (data.category(id) != null) {
            for (Program p : data.films) if (p.categories.contains(id)) list.add(data.wrapper(p, a));
        } else {
            throw notFound("Không tìm thấy danh mục " + id);
        }
        return pageOf(list, r, 1000);
    }

    /** The series of a series category. */
    private Object categorySeries(Req r) {
        viewer(r);
        String id = r.arg(0);
        if (data.category(id) == null) throw notFound("Không tìm thấy danh mục " + id);
        List<Object> list = new ArrayList<>();
        for (Series s : data.series) if (s.category.equals(id)) list.add(Data.seriesJson(s));
        return pageOf(list, r, 1000);
    }

    private Object like(Req r, boolean like) {
        Account a = member(r).account;
        Program p = program(r.arg(0));
        if (like) {
            p.likedBy.add(a.id);
            return obj("like", obj("id", p.id));
        }
        return obj("result", p.likedBy.remove(a.id));
    }

    // ---- packs ----

    private Object packages(Req r) {
        Account a = viewer(r);
        List<Object> list = new ArrayList<>();
        for (Data.Pack k : data.packs) {
            if (!"fpackage".equals(k.type)) list.add(obj("id", k.id, "product", List.of(data.packProduct(k, a))));
        }
        return obj("data", list, "total", list.size());
    }

    private Object fullPackages(Req r) {
        Account a = viewer(r);
        List<Object> list = new ArrayList<>();
        for (Data.Pack k : data.packs) if ("fpackage".equals(k.type)) list.add(data.packProduct(k, a));
        return obj("data", list, "total", list.size());
    }

    // ---- channels ----

    private Object channels(Req r) {
        Account a = viewer(r);
        List<Object> list = new ArrayList<>();
        for (Channel c : data.channels) list.add(data.channelWrapper(c, a));
        return pageOf(list, r, 500);
    }

    private Object channel(Req r) {
        return data.channelWrapper(channel(r.arg(0)), viewer(r));
    }

    /** Shows that overlap [since, until] on the channels asked for; "now" and "now" give what is on air. */
    private Object schedules(Req r) {
        viewer(r);
        List<String> ids = r.all("id");
        if (ids.isEmpty()) throw bad("Thiếu tham số id");
        long since = r.q("since") == null ? now() - Data.DAY : StubServer.parseTime(r.q("since"));
        long until = r.q("until") == null ? now() + Data.DAY : StubServer.parseTime(r.q("until"));
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Channel c = channel(id);
            for (Show s : c.schedule) if (s.start <= until && s.end > since) list.add(Data.showJson(c, s));
        }
        return pageOf(list, r, 10000);
    }

    // ---- search ----

    /** Lower case without Vietnamese marks, so "phim viet" finds "Phim Việt". */
    private static String plain(String s) {
        String n = Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.replace('đ', 'd');
    }

    private static boolean matches(String text, String query) {
        return text != null && plain(text).contains(plain(query.trim()));
    }

    private Object suggestions(Req r) {
        viewer(r);
        String q = r.need("q");
        Set<String> found = new LinkedHashSet<>();
        for (Program p : data.films) if (matches(p.title, q)) found.add(p.title);
        for (Series s : data.series) if (matches(s.name, q)) found.add(s.name);
        for (Channel c : data.channels) if (matches(c.name, q)) found.add(c.name);
        List<Object> list = new ArrayList<>();
        for (String s : found) list.add(obj("suggestion", s));
        return obj("data", StubServer.page(list, 0, r.num("limit", 5)));
    }

    /** movie: films; vod: the first episode of each matching series; vgroup: the series; channel: channels. */
    private Object search(Req r) {
        Account a = viewer(r);
        String q = r.need("q");
        int offset = r.num("offset", 0);
        int limit = r.num("limit", 24);
        List<Object> films = new ArrayList<>();
        List<Object> episodes = new ArrayList<>();
        List<Object> series = new ArrayList<>();
        List<Object> channels = new ArrayList<>();
        for (Program p : data.films) if (matches(p.title, q)) films.add(data.wrapper(p, a));
        for (Series s : data.series) {
            if (!matches(s.name, q)) continue;
            episodes.add(data.wrapper(s.list.get(0), a));
            series.add(obj("id", s.id, "name", Data.texts(s.name), "type", "series", "pid", "category." + s.id,
                    "config", List.of(obj("name", "series", "value", "true"))));
        }
        for (Channel c : data.channels) if (matches(c.name, q)) channels.add(data.channelWrapper(c, a));
        return obj("movie", result(films, offset, limit), "vod", result(episodes, offset, limit),
                "vgroup", result(series, offset, limit), "channel", result(channels, offset, limit));
    }

    private static Map<String, Object> result(List<Object> all, int offset, int limit) {
        return obj("total", all.size(), "data", StubServer.page(all, offset, limit));
    }

    // ---- watching ----

    /** vod/prepare for signed-in viewers (the product must be watchable), fvod/prepare for free programs with any token. */
    private Object prepareVod(Req r, boolean free) {
        Account a = free ? viewer(r) : member(r).account;
        Program p = program(r.need("id"));
        String productId = r.need("product_id");
        boolean ownProduct = productId.equals(Data.singleId(p))
                || data.packs.stream().anyMatch(k -> k.id.equals(productId) && k.covers(p));
        if (!ownProduct) throw bad("product_id không thuộc chương trình");
        String user = r.q("user_id");
        if (!free && user != null && !user.isEmpty() && !user.equals(a.id)) throw bad("user_id khác tài khoản");
        if (free ? p.price != 0 : !data.canWatch(p, a)) {
            throw new ApiError(403, "V0101", "Bạn chưa mua gói để xem nội dung này");
        }
        Map<String, Object> out = obj("gsdm", obj("vod_request_id", "vod-" + StubServer.randomHex(6),
                "glb_addresses", List.of(address("vod"))));
        Long offset = a == null || free ? null : a.checkpoints.get(p.id);
        if (offset != null) out.put("checkpoint", obj("time_offset", offset));
        return StubServer.GSON.toJson(out);
    }

    /** id is "yyyyMMddHHmmss_channelPid_programPid" of a show that has started, on a catch-up channel. */
    private Object prepareCatchup(Req r) {
        Account a = viewer(r);
        Channel c = channel(r.need("channel_id"));
        String[] parts = r.need("id").split("_");
        if (parts.length != 3 || !parts[1].equals(c.pid)) throw bad("id catch-up không hợp lệ");
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss");
        Show show = c.schedule.stream()
                .filter(s -> s.pid.equals(parts[2]) && stamp.format(new Date(s.start)).equals(parts[0]))
                .findFirst().orElseThrow(() -> notFound("Không tìm thấy chương trình " + parts[2]));
        if (!c.catchup || show.start > now()) {
            throw new ApiError(403, "V0102", "Chương trình này không xem lại được");
        }
        if (!data.canWatch(c, a)) throw new ApiError(403, "V0101", "Bạn chưa mua gói để xem nội dung này");
        return StubServer.GSON.toJson(obj("gsdm", obj("vod_request_id", "cu-" + StubServer.randomHex(6),
                "glb_addresses", List.of(address("catchup")))));
    }

    /**
     * Signed with client id + device id + user id + ts; the body names the channel by service id.
     * Any signed-in viewer gets the address, bought or not: the app checks the channel's purchase
     * itself before it plays, and after a purchase it plays the address it was given before.
     */
    private Object prepareLive(Req r) {
        Session s = member(r);
        String client = r.q("client_id");
        clientId(client);
        checkHash(r.q("hash"), client + s.deviceId + s.account.id + r.need("ts"), SECRET);
        JsonObject b = r.json();
        channel(Objects.toString(StubServer.str(b, "channel_id"), Objects.toString(StubServer.str(b, "asset_id"), "")));
        return obj("glbAddress", List.of(address("live")), "requestId", "live-" + StubServer.randomHex(6));
    }

    /** pause keeps time_offset as the resume position; finish clears it. Both update the watched list. */
    private Object watched(Req r, boolean pause) {
        Account a = member(r).account;
        Program p = program(r.need("id"));
        if (pause) {
            try {
                a.checkpoints.put(p.id, Long.parseLong(r.need("time_offset")));
            } catch (NumberFormatException e) {
                throw bad("time_offset không phải số");
            }
        } else {
            a.checkpoints.remove(p.id);
        }
        a.watched.remove(p.id);
        a.watched.addFirst(p.id);
        if (p.series != null) {
            a.lastSeen.put(p.series.id + "|" + p.series.season, obj("program_id", p.id, "series", p.series.id,
                    "season", p.series.season, "episode", String.format("%02d", p.episode), "date", date(now())));
        }
        return obj("result", true);
    }

    private Object watchedList(Req r) {
        Account a = member(r).account;
        List<Object> list = new ArrayList<>();
        for (String id : a.watched) list.add(obj("program_id", id));
        return pageOf(list, r, 10000);
    }

    /** The last episode watched of a series (and season, when given); {} when none. */
    private Object lastSeenEpisode(Req r) {
        Account a = member(r).account;
        String series = r.need("series");
        String season = r.q("season");
        Map<String, Object> found = obj();
        for (Map.Entry<String, Map<String, Object>> e : a.lastSeen.entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (key[0].equals(series) && (season == null || season.isEmpty() || key[1].equals(season))) found = e.getValue();
        }
        return found;
    }

    // ---- my content ----

    private Object addToPlaylist(Req r) {
        Account a = member(r).account;
        Program p = program(r.need("id"));
        boolean present = a.myContents.stream().anyMatch(m -> m.get("id").equals(p.id));
        if (present && !"true".equals(r.q("auto_overwrite"))) {
            throw new ApiError(409, "M0101", "Nội dung đã có trong danh sách");
        }
        a.myContents.removeIf(m -> m.get("id").equals(p.id));
        Map<String, Object> item = obj("id", p.id, "name", Objects.toString(r.q("name"), p.title),
                "type", Objects.toString(r.q("type"), "program"), "filter_value", r.num("filter_value", 0),
                "group", r.q("group"));
        a.myContents.add(0, item);
        return item;
    }

    private Object removeFromPlaylist(Req r) {
        Account a = member(r).account;
        String id = r.need("id");
        return obj("result", a.myContents.removeIf(m -> m.get("id").equals(id)));
    }

    /** Newest first (sort=oldest reverses), filtered by type and group when given. */
    private Object playlist(Req r) {
        Account a = member(r).account;
        String type = r.q("type");
        String group = r.q("group");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : a.myContents) {
            if (type != null && !type.isEmpty() && !type.equals(m.get("type"))) continue;
            if (group != null && !group.isEmpty() && !group.equals(m.get("group"))) continue;
            if ("oldest".equals(r.q("sort"))) list.add(0, m);
            else list.add(m);
        }
        return pageOf(list, r, 10000);
    }

    // ---- recommendations ----

    private Object recommend(Req r) {
        String dp = r.need("dp");
        Account a = server.accounts.byId(Objects.toString(r.q("cust"), ""));
        int max = r.num("max_items", r.num("hot_max", 20));
        List<Object> items = new ArrayList<>();
        if (dp.endsWith("_Channel")) {
            for (String pid : data.home.recommendChannels) items.add(item(0, pid, null));
        } else if (dp.contains("TrendingNow")) {
            for (String id : data.home.trending) items.add(item(0, id, null));
        } else if (dp.equals("VT_PHONE_045_HOME_VOD")) {
            for (String id : data.home.topic) items.add(item(33, id, null));
        } else if (dp.startsWith("VT_PHONE_045_HOME_VOD_BYW_")) {
            // "Because you watched": A uses the last program watched, B the one before.
            int index = dp.endsWith("_B") ? 1 : 0;
            if (a != null && a.watched.size() > index) {
                Program seen = data.program(a.watched.get(index));
                for (Program p : related(seen)) if (!a.watched.contains(p.id)) items.add(item(0, p.id, seen.id));
            }
        } else if (dp.contains("DTL_VOD")) {
            Program p = data.program(Objects.toString(r.q("program_id"), ""));
            if (p != null) for (Program o : related(p)) items.add(item(0, o.id, null));
        }
        return obj("dp", obj("itemList", obj("items", StubServer.page(items, 0, max))));
    }

    /** Films and first episodes that share a category with p, other than p and its own series. */
    private List<Program> related(Program p) {
        List<Program> out = new ArrayList<>();
        List<Program> candidates = new ArrayList<>(data.films);
        for (Series s : data.series) candidates.add(s.list.get(0));
        for (Program o : candidates) {
            if (o == p || o.series != null && o.series == p.series) continue;
            if (o.categories.stream().anyMatch(p.categories::contains)) out.add(o);
        }
        return out;
    }

    private static Map<String, Object> item(int scenario, String id, String top) {
        List<Object> basis = new ArrayList<>();
        basis.add(obj("key", "ITEM_VALUE", "value", id));
        if (top != null) basis.add(obj("key", "TOP_VOD", "value", top));
        return obj("scenarioId", scenario, "basisInfo", obj("basisList", basis));
    }
}
