// Stand-in for the app's backend servers: the answers of every call, computed from the catalogue and the state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.State.Recording;
import stubserver.State.Upload;
import stubserver.State.User;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Json.a;
import static stubserver.Json.obj;
import static stubserver.Json.s;

/**
 * Answers every backend call the app makes, building replies from the catalogue (cat) and a
 * shared, changing State (st). handle splits the request path and serves media, minus-one audio,
 * podcast, lyrics, subscription and HTML pages itself; every other request goes by its last path
 * segment through call's switch to one builder method. The builders read the catalogue, update
 * state such as plays, favourites, follows, OTP transactions, uploads and recordings, and wrap
 * results in the envelopes the callers read: code/message through ok and err, responseCode pairs
 * for billing, and sdk's success/data/errors. handle is synchronized, so requests reach state one
 * at a time.
 */
final class Api {
    /**
     * Catalogue the replies are drawn from: tracks, albums, artists, playlists, genres, radios,
     * podcasts, episodes, karaoke entries and the root object holding home containers, ads, menus,
     * notifications and config.
     */
    private final Catalog cat;
    /**
     * Changing server state shared by all calls: play and share counts, favourites, follows,
     * users, device bindings, OTPs, transactions, uploads, recordings, counters and recorded
     * events.
     */
    private final State st;
    /**
     * Source of the codes made in newOtp.
     */
    private final SecureRandom random = new SecureRandom();

    Api(Catalog cat, State st) {
        this.cat = cat;
        this.st = st;
    }

    // ------------------------------------------------------------------------------------ routing

    synchronized Reply handle(Req r) {
        // Runs under this object's lock. Leading and trailing slashes are stripped before
        // splitting on runs of slashes, so "/api//v1/getTrackInfo/" gives ["api", "v1",
        // "getTrackInfo"]; last is the method name and prev the segment before it, or empty for a
        // one-segment path.
        String[] seg = r.path.replaceAll("^/+|/+$", "").split("/+");
        String last = seg[seg.length - 1], prev = seg.length > 1 ? seg[seg.length - 2] : "";
        // The lower-cased copy lets the partner and billing checks ignore case, while method names
        // in last keep theirs.
        String lower = r.path.toLowerCase(Locale.ROOT);
        // Media paths go first so a file whose name matches a method is never taken for one;
        // /media/image/x.png reaches media with kind "image" and name "x.png".
        if ("media".equals(seg[0])) return media(r, prev, last);
        // Checked before the partner route, since lyrics hands out links ending in
        // getMinusOneTrack.
        if ("getMinusOneTrack".equals(last)) {
            JsonObject k = cat.karaoke.get(r.get("id"));
            return k == null ? notFound("No karaoke track " + r.get("id")) : audioReply(s(k, "minusOne"));
        }
        if (lower.contains("/partner/")) return podcasts(r, seg);
        if ("get-karaoke-detail".equals(last)) return Reply.json(200, lyrics(r));
        if ("subscription".equals(seg[0])) return subscriptionPage(r);
        // Only the escaped last segment and path go into the HTML, because page inserts its
        // arguments as they are.
        if ("app".equals(seg[0]) || "app-share".equals(seg[0])) return Reply.html(page(esc(last), "Stand-in page for " + esc(r.path)));
        // All remaining requests are dispatched by last segment; the billing flag only changes
        // which reply shape sendOtp uses.
        JsonObject o = call(r, last, lower.contains("/billing/"));
        // A null from call means no case matched: the method, path and parameter names are printed
        // to standard output and the answer is a 404.
        if (o == null) {
            System.out.println("UNKNOWN request " + r.method + " " + r.path + " params=" + r.p.keySet());
            return notFound("Unknown method " + last);
        }
        return Reply.json(200, o);
    }

    /**
     * Names are matched exactly and case-sensitively, so "getTracks" (search) and "getTrackList"
     * (genre) are different calls; a name not listed falls to the default, where evt "2" still
     * yields the config and anything else gives null.
     */
    private JsonObject call(Req r, String m, boolean billingHost) {
        switch (m) {
            // content API (Config1.GetUrl())
            case "getContainer": return home(r);
            case "getTrackInfo": return trackInfo(r);
            case "getAlbumTrack": return known(cat.albums, r.get("albumid"), albumTracks(r.get("albumid")), r);
            case "getArtistTrack": return known(cat.artists, r.get("artistid"), artistTracks(r.get("artistid")), r);
            case "getPlayListTracks": return known(cat.playlists, r.get("playlistid"), playlistTracks(r.get("playlistid")), r);
            case "getTrackList": return known(cat.genres, r.get("genreid"), cat.tracksWhere("genreId", r.get("genreid")), r);
            case "getRadioTracks": case "getLiveRadioTracks": return radioTracks(r);
            case "discoverAllItems": return discover(r);
            case "getArtistSeeAll": return artistSeeAll(r);
            case "getContainerItem": return containerItems(r);
            case "getArtistInfo": return artistInfo(r);
            case "followArtist": return followArtist(r);
            case "getFavouriteTrackList": return favourites(r);
            case "addFavouriteTrack": case "removeFavouriteTrack": return setFavourite(r, m.startsWith("add"));
            case "playDone": return playDone(r);
            case "updatePlayCounter": return updatePlayCounter(r);
            case "changeUserLanguage": return changeLanguage(r);
            case "updateDeviceId": return updateDeviceId(r);
            case "offLineStreamingLogs": return offlineLogs(r);
            case "signout": return signout(r);
            case "forgotPwd": return forgotPassword(r);
            case "UpdatePasswordActivity": return updatePassword(r);
            case "userFeedback": return feedback(r);
            case "crbtRequest": return crbtRequest(r);
            // One name serves two actions: evt "46" resends a tune request, any other value asks
            // for a download link.
            case "FeedbackActivity": return "46".equals(r.get("evt")) ? crbtResend(r) : downloadStatus(r);
            case "SettingsActivity": return downloadStatus(r);
            case "OtpCrbtActivity": return crbtFinish(r);
            case "GetHistory": return history(r);
            // The billing shape (responsecode, xId) is used when the path holds /billing/ or evt
            // is "215"; otherwise the code/xid shape.
            case "sendOtp": return billingHost || "215".equals(r.get("evt")) ? sendOtp(r, true) : sendOtp(r, false);
            case "getKaraokeInfo": return karaokeInfo(r);
            case "getKaraokeComment": return comments(r);
            case "getKaraokeArtistFollow": return followUser(r);
            case "getUserOfflineInformation": return offlineInfo(r);
            case "hikeKeyBoardItem": return keyboardItems(r);
            // These calls are only recorded through report, which also counts shares and stores a
            // device token.
            case "AudioAdPopup": case "HitShare": case "socialSharingTrack": case "updateTocken": return report(r, m);
            case "getCountryCode": return config(r);
            case "getMsisdnHeader": return ok("msisdn", "");
            case "uploadUserImage": return uploadImage(r);
            case "uploadKaraokeSong": return uploadRecording(r);
            // user API (Config1.safaricomUrl)
            case "login": return login(r);
            case "userinfo": return userInfoCall(r);
            case "getNotificationFavouriteCount": return notificationCount(r);
            case "updateuserinfo": return updateUser(r);
            case "PromotionShareConfig": return promotionConfig(r);
            case "applicationInstallViaShare": return applyPromo(r);
            // Always refused with code 246; no state changes.
            case "activateSubscription": return obj("code", "246", "message", "Activation failed: there is no active subscription on this number.");
            case "leftmenu": return leftMenu(r);
            case "saveTrackOfflineRequest": return saveOffline(r);
            // billing API (Config1.billingUrl): a stand-in that never charges
            case "Subscribe": return billingRefusal(r, "Subscribe", "Payment was not completed. You are not subscribed.");
            case "Unsubscribe": return unsubscribe(r, true);
            case "unSubscription": return unsubscribe(r, false);
            // resourceID "0", also its default, means the song has no tune; either way the call is
            // refused and recorded.
            case "setetone": return billingRefusal(r, "setetone", "0".equals(r.get("resourceID", "0"))
                    ? "This song has no Skiza tune." : "Setting a Skiza tune needs an active subscription.");
            case "varifyOtp": return verifyOtp(r);
            case "reSendOtp": return resendOtp(r);
            // search API
            case "query": return search(r);
            case "getTracks": return searchTracks(r);
            case "getArtist": return searchItems(r, "artist");
            case "getAlbum": return searchItems(r, "album");
            case "getplaylist": return searchItems(r, "playlist");
            case "getSearchData": return trending(r);
            case "saveSearch": return saveSearch(r);
            // Clears every saved search of this user or, for a guest, this device; trending counts
            // stay.
            case "deleteSaveSearch": st.savedSearches.remove(searchKey(r)); return ok("message", "Recent searches cleared.");
            // ad server
            case "getBannerAd": return bannerAd(r);
            case "getAudioAd": return audioAd(r);
            case "trackAudioAd": return report(r, m);
            // karaoke SDK report calls (paths unknown; these names are accepted)
            case "getReportList": case "report-list": case "reportList":
                // Report terms come from the root's reportTerms array, each wrapped as an object
                // with one term key.
                return sdk(true, obj("code", "0", "report_terms",
                        a(cat.root, "reportTerms").asList().stream().map(t -> obj("term", t)).collect(Collectors.toList())), "0", "");
            case "report":
                // The report is only recorded; the envelope always says success.
                st.record("report", obj("song_id", r.get("song_id"), "term", r.get("term"), "userid", r.get("userid")));
                return sdk(true, obj("message", "Thank you, your report was received."), "0", "");
            default:
                // evt "2" marks a config request whatever the method name.
                return "2".equals(r.get("evt")) ? config(r) : null;
        }
    }

    // ------------------------------------------------------------------------------------ helpers

    private static JsonObject ok(Object... kv) {
        // Starts from code "0" and message "Success", then adds the caller's pairs, so
        // ok("message", "Search saved.") yields code "0" with that message.
        JsonObject o = obj("code", "0", "message", "Success");
        JsonObject extra = obj(kv);
        // Gson's add replaces a key that is already there, which is what lets kv override code or
        // message.
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /**
     * Builds only a code/message pair; many callers also use it for successful outcomes with their
     * own codes, such as 141 after adding a favourite or 336 after a follow.
     */
    private static JsonObject err(String code, String message) {
        return obj("code", code, "message", message);
    }

    /**
     * Both the HTTP status and the body's code are 404.
     */
    private static Reply notFound(String message) {
        return Reply.json(404, err("404", message));
    }

    /**
     * Takes userid, then userId, then "0", the id used for a guest throughout this class.
     */
    private static String uid(Req r) {
        return r.get("userid", r.get("userId", "0"));
    }

    /**
     * Null for a guest or an id unknown to state; callers check it before writing to the user.
     */
    private User me(Req r) {
        return st.users.get(uid(r));
    }

    /** Who is looking: the user last signed in on this device, else the userid sent. */
    private String viewer(Req r) {
        // Used for follow flags on karaoke items, so a device bound by login or verifyOtp
        // outweighs the userid it sends.
        return st.devices.getOrDefault(r.get("devid"), uid(r));
    }

    /**
     * Every image is a PNG generated by media under /media/image/, so any key yields a picture.
     */
    private static String img(Req r, String key) {
        return r.base + "/media/image/" + key + ".png";
    }

    /**
     * The file itself is served by media from the catalogue; a missing one becomes a 404 there,
     * not here.
     */
    private static String audioUrl(Req r, String file) {
        return r.base + "/media/audio/" + file;
    }

    /**
     * Server local time to the second, stamped on recorded events, comments and history.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * start comes from start, else offset, else 0, and a negative one becomes 0; limit comes from
     * limit, else max, else defLimit, and zero or less also means defLimit. With 10 items, start 8
     * and limit 5 give items 8 and 9; start 12 gives an empty list.
     */
    private static <T> List<T> page(Req r, List<T> l, int defLimit) {
        int start = Math.max(0, r.num("start", r.num("offset", 0)));
        int limit = r.num("limit", r.num("max", defLimit));
        if (limit <= 0) limit = defLimit;
        // The sublist is copied, so a caller can keep or change the page without touching the
        // source list.
        return start >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(start, Math.min(l.size(), start + limit)));
    }

    /**
     * Records the call with its raw parameters; social shares count against trackid, HitShare
     * against resourceid, and updateTocken stores devpin as the signed-in user's token.
     */
    private JsonObject report(Req r, String kind) {
        st.record(kind, Json.obj("params", Json.el(r.p.toString()), "time", now()));
        if ("socialSharingTrack".equals(kind)) st.shares.merge(r.get("trackid"), 1, Integer::sum);
        if ("HitShare".equals(kind)) st.shares.merge(r.get("resourceid"), 1, Integer::sum);
        if ("updateTocken".equals(kind) && me(r) != null) me(r).token = r.get("devpin");
        return ok();
    }

    // ------------------------------------------------------------------------------------ catalogue shapes

    private JsonObject track(Req r, JsonObject t) {
        // The full song shape of every track list: names resolved through the catalogue, duration
        // and file size from the audio file (size 0 when it is missing), and play, favourite and
        // share counts read from state at the time of the call.
        String id = s(t, "id"), file = s(t, "audio"), url = audioUrl(r, file);
        byte[] data = cat.audio(file);
        JsonObject genre = cat.genres.get(s(t, "genreId"));
        return obj("rcode", id, "title", s(t, "title"), "image", img(r, "album_" + s(t, "albumId")),
                "albumtitle", s(cat.albums.get(s(t, "albumId")), "title"), "albumid", s(t, "albumId"),
                "artist", cat.artistName(s(t, "artistId")), "artistid", s(t, "artistId"),
                "genreid", s(t, "genreId"), "genre", s(genre, "name"), "duration", cat.seconds(file),
                "stream", url, "filesize", data == null ? 0 : data.length, "videoId", s(t, "videoId"),
                "playCount", st.count(st.plays, id), "favouriteCount", favouriteCount(id), "shareCount", st.count(st.shares, id),
                "skizaId", s(t, "skizaId", "0"), "isKaraokeAvailable", cat.karaoke.containsKey(id) ? "true" : "false",
                "karaokeLang", karaokeLang(t));
    }

    /**
     * Works on a deep copy, so the default "en" is never written into the catalogue entry; a track
     * with no karaoke languages reports ["en"].
     */
    private static JsonArray karaokeLang(JsonObject t) {
        JsonArray l = a(t, "karaoke").deepCopy();
        if (l.size() == 0) l.add("en");
        return l;
    }

    private JsonArray tracks(Req r, List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject t : l) out.add(track(r, t));
        return out;
    }

    /**
     * Scans every user's favourites on each call; track calls it once per song.
     */
    private int favouriteCount(String trackId) {
        int n = 0;
        for (Set<String> f : st.favourites.values()) if (f.contains(trackId)) n++;
        return n;
    }

    /**
     * Most played first: the count is negated for an ascending comparator, and List.sort is
     * stable, so tracks with equal counts keep their incoming order.
     */
    private List<JsonObject> byPlays(Collection<JsonObject> ts) {
        List<JsonObject> l = new ArrayList<>(ts);
        l.sort(Comparator.comparingInt((JsonObject t) -> -st.count(st.plays, s(t, "id"))));
        return l;
    }

    private List<JsonObject> albumTracks(String id) {
        return cat.tracksWhere("albumId", id);
    }

    /**
     * The LinkedHashSet keeps the artist's own tracks first, then the tracks featuring them, and
     * drops a track found in both.
     */
    private List<JsonObject> artistTracks(String id) {
        Set<JsonObject> s = new LinkedHashSet<>(cat.tracksWhere("artistId", id));
        s.addAll(cat.tracksFeaturing(id));
        return new ArrayList<>(s);
    }

    private List<JsonObject> playlistTracks(String id) {
        return cat.trackList(a(cat.playlists.get(id), "tracks"));
    }

    /** A home/see-all tile ("HomeItem") for a catalogue reference such as "album:601"; null if unknown. */
    private JsonObject item(Req r, String ref) {
        // Splits at the first colon only: "album:601" gives type album and id 601, and a ref with
        // no colon gets an empty id, which matches nothing.
        String[] p = ref.split(":", 2);
        String type = p[0], id = p.length > 1 ? p[1] : "";
        // Tile types: 1 album, 2 artist, 3 playlist, 4 genre, 5 track, 19 karaoke, 6 radio, 20
        // live radio, 21 podcast; an unknown type or id gives null, which items skips.
        switch (type) {
            case "album": {
                JsonObject x = cat.albums.get(id);
                return x == null ? null : tile("1", id, s(x, "title"), img(r, "album_" + id), cat.artistName(s(x, "artistId")), "");
            }
            case "artist": {
                JsonObject x = cat.artists.get(id);
                return x == null ? null : tile("2", id, s(x, "name"), img(r, "artist_" + id), artistTracks(id).size() + " songs", "");
            }
            case "playlist": {
                JsonObject x = cat.playlists.get(id);
                return x == null ? null : tile("3", id, s(x, "title"), img(r, "playlist_" + id), s(x, "description"), "");
            }
            case "genre": {
                JsonObject x = cat.genres.get(id);
                return x == null ? null : tile("4", id, s(x, "name"), img(r, "genre_" + id), cat.tracksWhere("genreId", id).size() + " songs", "");
            }
            case "track": case "karaoke": {
                JsonObject x = cat.tracks.get(id);
                // A karaoke ref needs both the track and a karaoke entry for it.
                if (x == null || ("karaoke".equals(type) && !cat.karaoke.containsKey(id))) return null;
                JsonObject o = tile("track".equals(type) ? "5" : "19", id, s(x, "title"), img(r, "album_" + s(x, "albumId")), cat.artistName(s(x, "artistId")), "");
                if ("karaoke".equals(type)) o.add("karaokeLang", karaokeLang(x));
                return o;
            }
            case "radio": {
                JsonObject x = cat.radios.get(id);
                if (x == null) return null;
                // Only a live radio gets its stream link as clickUrl; other radios play tracks
                // through radioTracks.
                boolean live = "true".equals(s(x, "live"));
                return tile(live ? "20" : "6", id, s(x, "name"), img(r, "radio_" + id), live ? "Live radio" : "Radio", live ? audioUrl(r, s(x, "stream")) : "");
            }
            case "podcast": {
                JsonObject x = cat.podcasts.get(id);
                return x == null ? null : tile("21", id, s(x, "name"), img(r, "podcast_" + id), s(x, "author"), "");
            }
            default:
                return null;
        }
    }

    private static JsonObject tile(String type, String id, String title, String image, String description, String clickUrl) {
        return obj("itemTypeId", type, "resourceId", id, "resourceTitle", title, "resourceImageUrl", image,
                "resourceDescription", description, "clickUrl", clickUrl);
    }

    /**
     * Unknown refs are dropped, so a page of 51 refs can give fewer tiles; containerTitle is
     * stamped on each tile only when one is given.
     */
    private JsonArray items(Req r, Collection<String> refs, String containerTitle) {
        JsonArray out = new JsonArray();
        for (String ref : refs) {
            JsonObject o = item(r, ref);
            if (o == null) continue;
            if (containerTitle != null) o.addProperty("containerTitle", containerTitle);
            out.add(o);
        }
        return out;
    }

    /**
     * A container whose source is mostPlayed is filled with the six most played tracks at call
     * time; any other uses its listed refs in order.
     */
    private List<String> refs(JsonObject container) {
        if ("mostPlayed".equals(s(container, "source")))
            return byPlays(cat.tracks.values()).stream().limit(6).map(t -> "track:" + s(t, "id")).collect(Collectors.toList());
        List<String> l = new ArrayList<>();
        for (JsonElement e : a(container, "items")) l.add(e.getAsString());
        return l;
    }

    /**
     * listType defaults to "1" and seeAll to "0" when the catalogue leaves them out.
     */
    private JsonObject container(Req r, JsonObject c) {
        return obj("containerId", s(c, "id"), "containerTypeId", s(c, "type"), "containerItemListTypeId", s(c, "listType", "1"),
                "containerTitle", s(c, "title"), "containerSeeAll", s(c, "seeAll", "0"),
                "containerItemList", items(r, refs(c), s(c, "title")));
    }

    /**
     * ("genre", ids 4 and 7) gives ["genre:4", "genre:7"], in the iteration order of ids.
     */
    private static List<String> allRefs(String type, Collection<String> ids) {
        return ids.stream().map(id -> type + ":" + id).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------------------------ content API

    private JsonObject home(Req r) {
        // One container per entry of the root's home array, in catalogue order.
        JsonArray list = new JsonArray();
        for (JsonElement c : a(cat.root, "home")) list.add(container(r, c.getAsJsonObject()));
        return ok("containerList", list);
    }

    /**
     * A one-element tracks array, or code 1 for an unknown trackid.
     */
    private JsonObject trackInfo(Req r) {
        JsonObject t = cat.tracks.get(r.get("trackid"));
        return t == null ? err("1", "This song is not available.") : ok("tracks", tracks(r, List.of(t)));
    }

    /**
     * Code 1 when id is not a key of the given catalogue map; otherwise the list the caller built
     * is paged, 100 by default.
     */
    private JsonObject known(Map<String, JsonObject> kind, String id, List<JsonObject> list, Req r) {
        if (!kind.containsKey(id)) return err("1", "Nothing found for id " + id + ".");
        return ok("tracks", tracks(r, page(r, list, 100)));
    }

    private JsonObject radioTracks(Req r) {
        JsonObject radio = cat.radios.get(r.get("radioid"));
        if (radio == null) return err("1", "This radio is not available.");
        String id = s(radio, "id");
        boolean live = "true".equals(s(radio, "live"));
        // A live radio plays its own listed tracks; any other plays every track of its genre.
        List<JsonObject> l = live ? cat.trackList(a(radio, "tracks")) : cat.tracksWhere("genreId", s(radio, "genreId"));
        return ok("radio", obj("radioId", id, "radioName", s(radio, "name"), "radioImageUrl", img(r, "radio_" + id),
                "clickUrl", live ? audioUrl(r, s(radio, "stream")) : ""), "tracks", tracks(r, page(r, l, 100)));
    }

    private JsonObject discover(Req r) {
        // etype picks the list; a missing or unlisted etype lists albums.
        String etype = r.get("etype", "album");
        switch (etype) {
            case "track": case "crbt": {
                String artist = r.get("artistid");
                // Without artistid every catalogue track is listed; with it, the artist's own and
                // featured tracks.
                List<JsonObject> l = artist.isEmpty() ? new ArrayList<>(cat.tracks.values()) : artistTracks(artist);
                // crbt keeps only tracks whose skizaId is not "0"; a missing skizaId counts as
                // "0".
                if ("crbt".equals(etype)) l.removeIf(t -> "0".equals(s(t, "skizaId", "0")));
                return ok("tracks", tracks(r, page(r, l, 100)));
            }
            case "karaoke": {
                JsonArray songs = new JsonArray();
                // Karaoke entries are paged (31 by default) before unknown tracks are skipped, so
                // a page can hold fewer songs than its limit.
                for (JsonObject k : page(r, new ArrayList<>(cat.karaoke.values()), 31)) {
                    JsonObject t = cat.tracks.get(s(k, "trackId"));
                    if (t == null) continue;
                    songs.add(obj("rcode", s(t, "id"), "title", s(t, "title"), "image", img(r, "album_" + s(t, "albumId")),
                            "artist", cat.artistName(s(t, "artistId")), "karaokeLang", karaokeLang(t)));
                }
                JsonArray banners = new JsonArray();
                for (JsonElement c : a(cat.root, "karaokeBanners")) banners.add(container(r, c.getAsJsonObject()));
                return ok("tracks", songs, "containerList", banners);
            }
            default: {
                List<String> refs;
                switch (etype) {
                    case "artist": refs = allRefs("artist", cat.artists.keySet()); break;
                    case "playlist": refs = allRefs("playlist", cat.playlists.keySet()); break;
                    case "genre": refs = allRefs("genre", cat.genres.keySet()); break;
                    case "radio": refs = allRefs("radio", cat.radios.keySet()); break;
                    case "podcast": refs = allRefs("podcast", cat.podcasts.keySet()); break;
                    // trending lists every track as a tile, highest play count first.
                    case "trending": refs = byPlays(cat.tracks.values()).stream().map(t -> "track:" + s(t, "id")).collect(Collectors.toList()); break;
                    default: refs = allRefs("album", cat.albums.keySet());
                }
                // Tile lists page by 51 by default.
                return ok("allItemList", items(r, page(r, refs, 51), null));
            }
        }
    }

    private List<JsonObject> artistList(String artist, String etype) {
        switch (etype) {
            // single: own tracks flagged single "true"; featured: tracks featuring the artist;
            // video: own and featured tracks with a videoId; any other etype (top): own tracks by
            // play count.
            case "single": return cat.tracksWhere("artistId", artist).stream().filter(t -> "true".equals(s(t, "single"))).collect(Collectors.toList());
            case "featured": return cat.tracksFeaturing(artist);
            case "video": return artistTracks(artist).stream().filter(t -> !s(t, "videoId").isEmpty()).collect(Collectors.toList());
            default: return byPlays(cat.tracksWhere("artistId", artist));
        }
    }

    /**
     * Each video row carries the track's videoId and the length of its audio as duration.
     */
    private JsonArray videos(Req r, List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject t : l) out.add(obj("videoId", s(t, "videoId"), "title", s(t, "title"), "duration", cat.seconds(s(t, "audio")), "rcode", s(t, "id")));
        return out;
    }

    private JsonObject artistSeeAll(Req r) {
        String artist = r.get("artistid"), etype = r.get("etype", "top");
        if (!cat.artists.containsKey(artist)) return err("1", "This artist is not available.");
        // Video lists page by 51 by default, the others by 100.
        List<JsonObject> l = page(r, artistList(artist, etype), "video".equals(etype) ? 51 : 100);
        return ok("tracks", "video".equals(etype) ? videos(r, l) : tracks(r, l));
    }

    /**
     * Looks through home first, then karaokeBanners, and returns the first container with that id.
     */
    private JsonObject findContainer(String id) {
        for (String key : new String[]{"home", "karaokeBanners"})
            for (JsonElement c : a(cat.root, key)) if (id.equals(s(c.getAsJsonObject(), "id"))) return c.getAsJsonObject();
        return null;
    }

    private JsonObject containerItems(Req r) {
        JsonObject c = findContainer(r.get("id"));
        if (c == null) return err("1", "Nothing to show here.");
        // The container's refs are paged (51 by default), so a mostPlayed container never shows
        // more than six.
        return ok("containerItemList", items(r, page(r, refs(c), 51), s(c, "title")));
    }

    private JsonObject artistInfo(Req r) {
        String id = r.get("artistid");
        JsonObject artist = cat.artists.get(id);
        if (artist == null) return err("1", "This artist is not available.");
        List<JsonObject> own = artistTracks(id);
        // The totals cover the artist's own and featured tracks.
        int plays = 0, favs = 0, shares = 0;
        for (JsonObject t : own) {
            plays += st.count(st.plays, s(t, "id"));
            favs += favouriteCount(s(t, "id"));
            shares += st.count(st.shares, s(t, "id"));
        }
        Set<String> genres = own.stream().map(t -> s(t, "genreId")).collect(Collectors.toSet());
        JsonArray similar = new JsonArray();
        for (JsonObject other : cat.artists.values()) {
            String oid = s(other, "id");
            if (oid.equals(id)) continue;
            // Another artist is similar when one of their own tracks shares a genre with this
            // artist's tracks, or when they own a track featuring this artist; if this artist has
            // no tracks, and so no genres, every other artist is listed.
            boolean shared = cat.tracksWhere("artistId", oid).stream().anyMatch(t -> genres.contains(s(t, "genreId")))
                    || cat.tracksFeaturing(id).stream().anyMatch(t -> oid.equals(s(t, "artistId")));
            if (shared || genres.isEmpty()) similar.add(obj("artist", s(other, "name"), "artistid", oid, "image", img(r, "artist_" + oid)));
        }
        // If nothing matched, every other artist is listed, so the list is empty only for a
        // one-artist catalogue.
        if (similar.size() == 0)
            for (JsonObject other : cat.artists.values())
                if (!s(other, "id").equals(id)) similar.add(obj("artist", s(other, "name"), "artistid", s(other, "id"), "image", img(r, "artist_" + s(other, "id"))));
        // Each track list is its own page of 10 by default, all read with the same start and
        // limit; the video list is not paged.
        return ok("artistInfo", obj("image", img(r, "artist_" + id), "artistid", id, "artist", s(artist, "name"),
                        "aboutArtist", s(artist, "about", "NA"), "trackShareCount", shares, "trackFavouriteCount", favs, "trackPlayCount", plays),
                "followingArtist", st.set(st.artistFollows, uid(r)).contains(id) ? "true" : "false",
                "topTrackList", tracks(r, page(r, artistList(id, "top"), 10)),
                "singleTrackList", tracks(r, page(r, artistList(id, "single"), 10)),
                "featuredTrackList", tracks(r, page(r, artistList(id, "featured"), 10)),
                "similarArtistList", similar,
                "videoTrackList", videos(r, artistList(id, "video")));
    }

    /**
     * Any etype but "unfollow" follows; the result comes back through err as 336 (following) or
     * 337 (not following), and repeating either changes nothing because the follows are a set.
     */
    private JsonObject followArtist(Req r) {
        String id = r.get("artistid");
        if (!cat.artists.containsKey(id)) return err("1", "This artist is not available.");
        Set<String> f = st.set(st.artistFollows, uid(r));
        if ("unfollow".equals(r.get("etype"))) {
            f.remove(id);
            return err("337", "You no longer follow " + cat.artistName(id) + ".");
        }
        f.add(id);
        return err("336", "You are now following " + cat.artistName(id) + ".");
    }

    private JsonObject favourites(Req r) {
        List<String> ids = new ArrayList<>(st.set(st.favourites, uid(r)));
        java.util.Collections.reverse(ids); // newest first
        // Ids no longer in the catalogue are dropped; an empty result is code 183 rather than an
        // empty list.
        List<JsonObject> l = ids.stream().map(cat.tracks::get).filter(t -> t != null).collect(Collectors.toList());
        if (l.isEmpty()) return err("183", "You have no favourite songs yet.");
        return ok("tracks", tracks(r, page(r, l, 1000)));
    }

    private JsonObject setFavourite(Req r, boolean add) {
        String id = r.get("trackid");
        if (!cat.tracks.containsKey(id)) return err("1", "This song is not available.");
        Set<String> f = st.set(st.favourites, uid(r));
        if (add) {
            // Removing before adding re-inserts an id already present; where the set keeps
            // insertion order, a re-added song counts as the newest in favourites.
            f.remove(id);
            f.add(id);
            return err("141", "Added to your favourites.");
        }
        // Code 144 when the song was removed, 145 when it was not a favourite.
        return f.remove(id) ? err("144", "Removed from your favourites.") : err("145", "This song is not in your favourites.");
    }

    private JsonObject playDone(Req r) {
        String id = r.get("trackid");
        // The global count and the user's own counter both grow by one; a guest raises only the
        // global one.
        st.plays.merge(id, 1, Integer::sum);
        if (me(r) != null) me(r).plays++;
        st.record("playDone", obj("trackid", id, "userid", uid(r), "duration", r.get("duration"), "playtype", r.get("playtype"),
                "sourcetype", r.get("sourcetype"), "time", now()));
        return ok("playCount", st.count(st.plays, id));
    }

    private JsonObject updatePlayCounter(Req r) {
        User u = me(r);
        if (u == null) return ok("playCounter", 0);
        return ok("playCounter", u.plays);
    }

    private JsonObject changeLanguage(Req r) {
        // Only a known user's language changes, but every call is recorded.
        if (me(r) != null) me(r).lang = r.get("lang", "en");
        st.record("language", obj("userid", uid(r), "lang", r.get("lang"), "time", now()));
        return ok("message", "Language updated.");
    }

    private JsonObject updateDeviceId(Req r) {
        String newId = r.get("newdevid");
        // Only a signed-in user known to state is bound to the new device id; code 300 comes back
        // either way, guests included.
        if (newId.isEmpty()) return err("1", "No device id sent.");
        if (!"0".equals(uid(r)) && st.users.containsKey(uid(r))) {
            st.devices.put(newId, uid(r));
            st.users.get(uid(r)).devid = newId;
        }
        return err("300", "Device id updated.");
    }

    private JsonObject offlineLogs(Req r) {
        JsonArray logs;
        try {
            // json defaults to an empty array; text that is not a JSON array gives code 1 and
            // records nothing.
            logs = JsonParser.parseString(r.get("json", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return err("1", "Logs could not be read.");
        }
        for (JsonElement e : logs) {
            // Entries that are not objects are skipped; each object is recorded and adds one play
            // for its resource_code.
            if (!e.isJsonObject()) continue;
            st.record("offlinePlays", e.getAsJsonObject());
            st.plays.merge(s(e.getAsJsonObject(), "resource_code"), 1, Integer::sum);
        }
        // The number in the message counts every entry sent, skipped ones included.
        return ok("message", logs.size() + " offline plays recorded.");
    }

    private JsonObject signout(Req r) {
        User u = me(r);
        // Clears the user's bound device and the binding of the device that sent the call; code
        // 174 is answered for guests too.
        if (u != null) {
            u.devid = "";
            st.devices.remove(r.get("devid"));
        }
        return err("174", "You have been signed out.");
    }

    private JsonObject forgotPassword(Req r) {
        String email = r.get("email");
        // Email comparison ignores case, an empty email never matches, and only the first matching
        // user is recorded.
        for (User u : st.users.values())
            if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) {
                st.record("passwordReset", obj("userid", u.id, "email", email, "time", now()));
                return ok("message", "We have sent password reset instructions to " + email + ".");
            }
        return err("177", "No account uses this email address.");
    }

    private JsonObject updatePassword(Req r) {
        User u = me(r);
        if (u == null) return err("1", "Please log in first.");
        // A user who signed in with an OTP has no password yet: the first one needs no current one.
        if (!u.password.isEmpty() && !u.password.equals(r.get("oldpasswd"))) return err("180", "Your current password is wrong.");
        // The new password only has to be non-empty.
        if (r.get("passwd").isEmpty()) return err("1", "Please enter a new password.");
        u.password = r.get("passwd");
        return err("181", "Your password has been changed.");
    }

    private JsonObject feedback(Req r) {
        // A message of only spaces is refused with code 1.
        if (r.get("msg").trim().isEmpty()) return err("1", "Please write your feedback first.");
        st.record("feedback", obj("userid", uid(r), "email", r.get("email"), "msisdn", r.get("msisdn"), "msg", r.get("msg"), "time", now()));
        return err("176", "Thank you for your feedback.");
    }

    private JsonObject crbtRequest(Req r) {
        JsonObject t = cat.tracks.get(r.get("trackid"));
        // A track with no tune (skizaId missing or "0") is refused before any transaction is made.
        if (t == null || "0".equals(s(t, "skizaId", "0"))) return err("1", "This song has no Skiza tune.");
        // The id is "CRBT" plus the next crbt counter value; it maps to the msisdn sent so
        // crbtResend and crbtFinish can check it.
        String xid = "CRBT" + st.next("crbt", 1);
        st.transactions.put(xid, r.get("msisdn"));
        return ok("xid", xid, "mobileoperators", List.of(obj("operator", "Safaricom", "id", "3")));
    }

    private JsonObject crbtResend(Req r) {
        // Only checks that the xid exists; nothing is sent.
        return st.transactions.containsKey(r.get("xid")) ? ok("message", "The request was sent again.") : err("1", "Unknown request.");
    }

    private JsonObject crbtFinish(Req r) {
        if (!st.transactions.containsKey(r.get("xid"))) return err("179", "Unknown request, please try again.");
        // A known xid ends with code 3 and a refusal; code 179 is for an unknown one.
        return err("3", "The Skiza tune could not be set: there is no active subscription on this number.");
    }

    private JsonObject downloadStatus(Req r) {
        JsonObject t = cat.tracks.get(r.get("trackid"));
        if (t == null) return err("1", "This song is not available.");
        User u = me(r);
        // A link goes only to a user with status 2 or 66; guests and free users get code 218.
        if (u != null && active(u)) return ok("url", audioUrl(r, s(t, "audio")));
        return err("218", "Saving songs to your device needs a subscription.");
    }

    private JsonObject history(Req r) {
        JsonArray h = new JsonArray();
        // Reads the offline:<userid> history that saveOffline appends to, oldest first; entries
        // whose track has left the catalogue are skipped.
        for (JsonObject o : st.list(st.records, "offline:" + uid(r))) {
            JsonObject t = cat.tracks.get(s(o, "trackid"));
            if (t == null) continue;
            h.add(obj("resourceCode", s(t, "id"), "resourceTitle", s(t, "title"), "artistName", cat.artistName(s(t, "artistId")),
                    "albumTitle", s(cat.albums.get(s(t, "albumId")), "title"), "resourceImageUrl", img(r, "album_" + s(t, "albumId")),
                    "downloadTypeId", "1", "downloadDate", s(o, "time"), "expiryDate", "-", "allowDownload", "false"));
        }
        // Code 225 when nothing is left to show.
        return h.size() == 0 ? err("225", "You have no download history yet.") : ok("downloadHistory", h);
    }

    private JsonObject offlineInfo(Req r) {
        // The total comes from the root's offlineCredits or defaults to 5; used is the number of
        // distinct saved tracks, and left never drops below 0 (total 5 and used 7 give 0).
        int total = cat.root.has("offlineCredits") ? cat.root.get("offlineCredits").getAsInt() : 5;
        int used = st.set(st.offline, uid(r)).size(), left = Math.max(0, total - used);
        return ok("message", "You have " + left + " free offline downloads left.", "totalCredits", total,
                "availableCredits", left, "usedCredits", used, "message1", "Invite friends to earn more downloads.",
                "message2", "Subscribe for unlimited downloads.");
    }

    private JsonObject saveOffline(Req r) {
        String id = r.get("trackid");
        JsonObject t = cat.tracks.get(id);
        if (t == null) return err("1", "This song is not available.");
        Set<String> mine = st.set(st.offline, uid(r));
        int total = cat.root.has("offlineCredits") ? cat.root.get("offlineCredits").getAsInt() : 5;
        // A track already saved costs no credit and adds no history entry.
        if (!mine.contains(id)) {
            // The refusal still names the track's media: the app hands it to the paid-download page.
            if (mine.size() >= total) return obj("code", "211", "message", "You have used all your free offline downloads. Subscribe to download more.",
                    "url", audioUrl(r, s(t, "audio")), "withAd", "true", "tracks", tracks(r, List.of(t)));
            // With 5 credits the first five new tracks are added here, each with a time stamp for
            // history, and the sixth is refused with code 211.
            mine.add(id);
            st.list(st.records, "offline:" + uid(r)).add(obj("trackid", id, "time", now()));
        }
        return ok("url", audioUrl(r, s(t, "audio")), "withAd", "true", "tracks", tracks(r, List.of(t)));
    }

    private JsonObject keyboardItems(Req r) {
        JsonArray items = new JsonArray();
        // One sticker per catalogue track, 20 per page by default.
        for (JsonObject t : page(r, new ArrayList<>(cat.tracks.values()), 20)) {
            // Each sticker has its own picture and share picture (the app loads both by URL at once).
            String image = img(r, "sticker_" + s(t, "id"));
            items.add(obj("resourceId", s(t, "id"), "itemTypeId", "5", "resourceTitle", s(t, "title"),
                    "resourceDescription", cat.artistName(s(t, "artistId")), "resourceImageUrl", image,
                    "shareMessage", "Listen to " + s(t, "title") + " on Galvono", "images", obj("l", img(r, "sticker_" + s(t, "id") + "_l"))));
        }
        return ok("items", items);
    }

    private JsonObject config(Req r) {
        JsonObject root = Json.withBase(cat.root.getAsJsonObject("config"), r.base).getAsJsonObject();
        // The version check runs only when the config has appversion and the app sent appv.
        JsonObject v = root.getAsJsonObject("appversion");
        // updateRequired "1" tells the app it is the latest; an app older than "android" is offered it.
        if (v != null && !r.get("appv").isEmpty() && older(r.get("appv"), s(v, "android"))) v.addProperty("updateRequired", "0");
        // code and message are put inside root, and the whole config is returned wrapped under the
        // key root.
        root.addProperty("code", "0");
        root.addProperty("message", "Success");
        return obj("root", root);
    }

    /** True when version have is below version latest, part by part ("1.2" is below "1.10"). */
    private static boolean older(String have, String latest) {
        // A missing part counts as 0: "3.1" against "3.1.4" compares 3 and 3, 1 and 1, then 0 and
        // 4, giving true; "2.0" against "2" gives false.
        String[] a = have.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = part(a, i), y = part(b, i);
            if (x != y) return x < y;
        }
        return false;
    }

    private static int part(String[] v, int i) {
        // Non-digits are removed, so "3b" reads as 3, and a missing or digitless part reads as 0.
        String d = i < v.length ? v[i].replaceAll("\\D", "") : "";
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    // ------------------------------------------------------------------------------------ users and sign-in

    private JsonObject userInfo(Req r, User u) {
        // Account shape shared by login, userinfo, notification count and profile update: status 2
        // or 66 sets actionId 2 and the paid package, any other actionId 1 and an empty package,
        // and a user with no msisdn is not verified.
        return obj("userid", u.id, "name", u.name, "msisdn", u.msisdn, "email", u.email, "gender", u.gender,
                "password", u.password, "image", u.image.isEmpty() ? img(r, "user_" + u.id) : u.image, "userStatus", u.status,
                "isVerifiedUser", u.msisdn.isEmpty() ? "false" : "true", "actionId", active(u) ? "2" : "1", "dialingCode", "254",
                "mobileNumberLength", "9", "promotionCode", u.promo(), "popUpAction", "0", "popUpMsg", "",
                "playCounter", u.plays, "language", u.lang,
                "subscribedPackage", active(u) ? obj("packageId", "1", "packageName", "Galvono Premium", "packagePrice", "KES 20",
                        "packageValidityPeriod", "30 days", "packageStartDate", "-", "packageEndDate", "-", "androidToken", "")
                        : obj("packageId", "0", "packageName", "", "packagePrice", "0", "packageValidityPeriod", "",
                        "packageStartDate", "-", "packageEndDate", "-", "androidToken", ""));
    }

    /**
     * Stands in for a missing user in notificationCount's userinfo, under id "0".
     */
    private User guest() {
        return new User("0", "");
    }

    private String newOtp(String msisdn) {
        // nextInt(9000) gives 0 to 8999, so every code has four digits, 1000 to 9999.
        String otp = String.valueOf(1000 + random.nextInt(9000));
        // A new code replaces any earlier one for the same number, so only the latest one
        // verifies.
        st.otps.put(msisdn, otp);
        System.out.println("OTP for " + msisdn + ": " + otp);
        // The SMS the phone receives; the app finds the code at the configured otpPosition/otpLength.
        st.record("sms", obj("msisdn", msisdn, "text", "<#> Your Galvono code is " + otp + ". Do not share it."));
        return otp;
    }

    private JsonObject sendOtp(Req r, boolean billing) {
        String msisdn = r.get("msisdn");
        // Only digits are counted, so a number needs at least nine of them.
        if (State.digits(msisdn).length() < 9) {
            String msg = "Please enter a valid mobile number.";
            return billing ? obj("responsecode", "1", "responseMsg", msg) : err("1", msg);
        }
        newOtp(msisdn);
        // The id is "TX" plus the transaction counter, seeded with 100001; it maps to the number
        // so resendOtp and verifyOtp can find it.
        String xid = "TX" + st.next("transaction", 100001);
        st.transactions.put(xid, msisdn);
        String msg = "We have sent a code by SMS to " + msisdn + ".";
        return billing ? obj("responsecode", "0", "xId", xid, "responseMsg", msg) : ok("xid", xid, "message", msg);
    }

    private JsonObject resendOtp(Req r) {
        // The transaction is kept, so the new code is verified under the same transactionId.
        String msisdn = st.transactions.get(r.get("transactionId"));
        if (msisdn == null) return obj("responsecode", "1", "responsemsg", "Unknown request. Please start again.");
        newOtp(msisdn);
        return obj("responsecode", "0", "responsemsg", "A new code has been sent to " + msisdn + ".");
    }

    private JsonObject verifyOtp(Req r) {
        // The id is read from transactionId, else xid.
        String xid = r.get("transactionId", r.get("xid")), msisdn = st.transactions.get(xid);
        if (msisdn == null) return obj("responseCode", "1", "responseMsg", "Unknown request. Please ask for a new code.");
        // Spaces around the entered code are ignored; a wrong code keeps the transaction, so the
        // user can try again.
        if (!r.get("otp").trim().equals(st.otps.get(msisdn))) return obj("responseCode", "2", "responseMsg", "The code is wrong. Please try again.");
        // A verified transaction is removed, so the same code cannot verify twice.
        st.transactions.remove(xid);
        User u = st.userByMsisdn(msisdn, true);
        u.devid = r.get("devid");
        // This binding is what lets login skip the password for this number from this device.
        if (!u.devid.isEmpty()) st.devices.put(u.devid, u.id);
        String t = now();
        return obj("responseCode", "0", "responseMsg", "Your number is verified.",
                "userSubscriptionDetails", obj("status", u.status, "mobile_number", u.msisdn, "isMsisdnVarified", "true",
                        "user_id", u.id, "promoCode", u.promo(), "id", u.id, "product_id", "0", "source_id", "1",
                        "datetime", t, "blaze_user", "no", "update_datetime", t, "packUnsubMsg", "", "packageName", "",
                        "package_renewal_date", "", "package_start_date", "", "packageType", "", "package_end_date", "",
                        "grace_period", "0", "last_billing_request", "", "remarks", "not subscribed", "retry_count", "0"));
    }

    /**
     * Finds or creates the user by number, checks the password unless the device was bound by OTP,
     * fills an empty name from uname and binds the device sent.
     */
    private JsonObject login(Req r) {
        String msisdn = r.get("msisdn");
        if (State.digits(msisdn).length() < 9) return err("1", "Please enter a valid mobile number.");
        User u = st.userByMsisdn(msisdn, true);
        // The password is not asked of a phone that has just verified this number with an OTP.
        boolean otp = !r.get("devid").isEmpty() && u.id.equals(st.devices.get(r.get("devid")));
        // A stored password of "" means none was set, and then any passwd is accepted.
        if (!otp && !u.password.isEmpty() && !u.password.equals(r.get("passwd"))) return err("2", "Wrong password.");
        if (!r.get("uname").isEmpty() && u.name.isEmpty()) u.name = r.get("uname");
        u.devid = r.get("devid");
        if (!u.devid.isEmpty()) st.devices.put(u.devid, u.id);
        // A user who left the premium page without subscribing is offered the free trial at the next sign-in, once.
        boolean trial = st.counters.remove("trialDue:" + u.id) != null && !"2".equals(u.status) && !"66".equals(u.status);
        // optScreenVisibility is "true" only when the trial offer is due; the other screen fields
        // are fixed.
        return ok("userinfo", userInfo(r, u), "optScreenConfig", obj("optScreenVisibility", String.valueOf(trial), "title", "Free trial",
                "buttonText", "Start free trial", "infoText", "Terms apply", "screenScript", "", "infoType", "2",
                "infoUrl", r.base + "/app/terms", "packageId", "1", "imageUrl", img(r, "trial"), "skipVisibility", "true",
                "infoVisibility", "true", "amount", "0"));
    }

    private JsonObject userInfoCall(Req r) {
        User u = me(r);
        // Without a known userid, the msisdn sent is looked up instead.
        if (u == null && !r.get("msisdn").isEmpty()) u = st.userByMsisdn(r.get("msisdn"), false);
        if (u == null) return err("1", "Please log in to see your account.");
        return ok("userinfo", userInfo(r, u), "message", "", "subscriptionBenefits",
                obj("benefits", "Unlimited songs, downloads and karaoke", "liteGeneralLine", "You are on the free plan."));
    }

    /** etype 2 lists the inbox (the catalogue's notifications) and marks it read; other etypes count the unread. */
    private JsonObject notificationCount(Req r) {
        User u = me(r);
        JsonArray inbox = a(cat.root, "notifications");
        // Guests keep their read count per device, users per id.
        String reader = u == null ? "devid:" + r.get("devid") : u.id;
        if ("2".equals(r.get("etype"))) {
            // Marking read stores the inbox size, and the unread count is the inbox size minus it:
            // 4 notifications read and 2 more added give 2 unread.
            st.counters.put("read:" + reader, inbox.size());
            return inbox.size() == 0 ? err("1", "You have no notifications.") : ok("notificationList", Json.withBase(inbox, r.base));
        }
        // deviceStatus is "0" when the user's bound device differs from the one asking, which
        // comes with the other-device message.
        boolean elsewhere = u != null && !u.devid.isEmpty() && !r.get("devid").isEmpty() && !u.devid.equals(r.get("devid"));
        return ok("userinfo", userInfo(r, u == null ? guest() : u), "countinfo", obj("count", String.valueOf(inbox.size() - st.count(st.counters, "read:" + reader)),
                "timestamp", System.currentTimeMillis(), "deviceStatus", elsewhere ? "0" : "1",
                "deviceStatusMsg", elsewhere ? "You have logged in on another device." : ""));
    }

    private JsonObject updateUser(Req r) {
        User u = me(r);
        if (u == null) return err("1", "Please log in first.");
        // Only non-empty fields overwrite, and a new msisdn needs at least nine digits.
        if (!r.get("uname").isEmpty()) u.name = r.get("uname");
        if (!r.get("gender").isEmpty()) u.gender = r.get("gender");
        if (!r.get("email").isEmpty()) u.email = r.get("email");
        if (State.digits(r.get("msisdn")).length() >= 9) u.msisdn = r.get("msisdn");
        return ok("userinfo", userInfo(r, u), "message", "Your profile has been updated.");
    }

    private JsonObject promotionConfig(Req r) {
        User u = me(r);
        String code = u == null ? "" : u.promo();
        // etype "promo" gives the enter-a-code screen (id 2); any other gives the invite screen
        // (id 1) with the user's code, empty for guests.
        boolean invite = !"promo".equals(r.get("etype"));
        return ok("id", invite ? "1" : "2", "bannerUrl", img(r, invite ? "invite" : "promo"),
                "title", invite ? "Invite friends" : "Enter a promo code",
                "msg", invite ? "Share your code " + code + " and earn free offline downloads." : "Got a code from a friend? Enter it here.",
                "tncTitle", "Terms and conditions", "tncMessage", r.base + "/app/terms",
                "shareMessage", "Sing and listen with me on Galvono! Use my code %s: %s");
    }

    private JsonObject applyPromo(Req r) {
        User u = me(r), owner = st.userByPromo(r.get("promocode"));
        // A code that matches no user, or the user's own code, is refused.
        if (owner == null || (u != null && owner.id.equals(u.id))) return err("1", "This promo code is not valid.");
        // A user can use one promo code; a guest is accepted and recorded, but nothing is stored
        // for them.
        if (u != null && !u.usedPromo.isEmpty()) return err("2", "You have already used a promo code.");
        if (u != null) u.usedPromo = owner.promo();
        st.record("promo", obj("userid", uid(r), "promocode", owner.promo(), "action", r.get("action"), "time", now()));
        return ok("message", "Promo code accepted.");
    }

    private JsonObject leftMenu(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : a(cat.root, "leftMenu")) {
            // A missing action defaults to "1" and isExternal to "false", in submenus too.
            JsonObject g = e.getAsJsonObject(), o = obj("title", s(g, "title"), "action", s(g, "action", "1"),
                    "itemId", s(g, "itemId"), "url", s(g, "url"), "isExternal", s(g, "isExternal", "false"),
                    "popupTitle", s(g, "popupTitle"), "popupMsg", s(g, "popupMsg"));
            JsonArray sub = new JsonArray();
            for (JsonElement c : a(g, "submenu")) {
                JsonObject ch = c.getAsJsonObject();
                sub.add(obj("title", s(ch, "title"), "isExternal", s(ch, "isExternal", "false"), "itemId", s(ch, "itemId"), "url", s(ch, "url")));
            }
            o.add("submenu", sub);
            list.add(o);
        }
        return ok("list", Json.withBase(list, r.base));
    }

    /** Ends an active subscription (status 6, unsubscribed); a user without one is refused. */
    private JsonObject unsubscribe(Req r, boolean billing) {
        User u = me(r);
        // Falls back to the msisdn sent when no user is signed in.
        if (u == null && !r.get("msisdn").isEmpty()) u = st.userByMsisdn(r.get("msisdn"), false);
        String no = "You have no active subscription.", done = "You have been unsubscribed from Galvono Premium.";
        if (u == null || !active(u)) return billing ? billingRefusal(r, "Unsubscribe", no) : obj("code", "330", "message", no);
        // Status 6 is not active, so downloads and the paid package stop at once.
        u.status = "6";
        st.record("billing", obj("call", "Unsubscribe", "userid", u.id, "msisdn", u.msisdn, "time", now()));
        return billing ? obj("responseCode", "0", "responseMsg", done) : obj("code", "329", "message", done);
    }

    private static boolean active(User u) {
        // Statuses 2 and 66 count as subscribed everywhere in this class.
        return "2".equals(u.status) || "66".equals(u.status);
    }

    private JsonObject billingRefusal(Req r, String kind, String msg) {
        st.record("billing", obj("call", kind, "userid", uid(r), "msisdn", r.get("msisdn", r.get("subscriberNo")), "time", now()));
        // Both key pairs are set, so a reader of responseCode/responseMsg or of code/message sees
        // the same refusal; msisdn falls back to subscriberNo.
        return obj("responseCode", "1", "responseMsg", msg, "code", "1", "message", msg);
    }

    // ------------------------------------------------------------------------------------ karaoke

    private String uploadUrl(Req r, String uploadId) {
        // Empty when the upload id is unknown.
        Upload u = st.uploads.get(uploadId);
        return u == null ? "" : r.base + "/media/upload/" + u.id + "/" + u.filename;
    }

    private String userName(String userId) {
        User u = st.users.get(userId);
        if (u == null) return "Guest";
        // Falls back from the name to "Singer" plus the last three digits of the number (one
        // ending 123 gives "Singer 123"), then to "Singer" plus the id; an unknown id shows
        // "Guest".
        return !u.name.isEmpty() ? u.name : u.msisdn.length() > 3 ? "Singer " + u.msisdn.substring(u.msisdn.length() - 3) : "Singer " + u.id;
    }

    private String avatar(Req r, String userId) {
        User u = st.users.get(userId);
        return u != null && !u.image.isEmpty() ? u.image : img(r, "user_" + userId);
    }

    /**
     * firstUserId names the singer of the joined recording, or this singer for an original;
     * isArtistFollowed comes from the viewer's follows, not the uid sent.
     */
    private JsonObject karaokeItem(Req r, Recording k, String viewer) {
        JsonObject t = cat.tracks.get(k.songId);
        Recording first = k.joinOf == null ? null : st.recordings.get(k.joinOf);
        String media = uploadUrl(r, k.uploadId), artist = cat.artistName(s(t, "artistId"));
        return obj("rcode", k.songId, "title", s(t, "title"), "image", img(r, "album_" + s(t, "albumId")), "artist", artist,
                "artistTitle", artist, "artistId", k.userId, "userName", userName(k.userId), "userImage", avatar(r, k.userId),
                "score", k.score, "karaokeId", k.id, "karaokeLang", karaokeLang(t), "recordingType", k.type,
                "recordingMode", k.mode, "singerType", k.singerType, "isJoin", String.valueOf(k.join), "isReadyToPlay", "true",
                "media", media, "stringSongURL", media, "firstUserId", first != null ? first.userId : k.userId,
                "joinedKaraokeId", k.joinOf == null ? "0" : k.joinOf,
                "isArtistFollowed", String.valueOf(st.set(st.userFollows, viewer).contains(k.userId)));
    }

    private JsonObject karaokeInfo(Req r) {
        String etype = r.get("etype", "1"), tab = r.get("tabid", "2"), uid = uid(r), viewer = viewer(r);
        // Tab 4 only checks that trackid names a recording, so here it carries a recording id.
        if ("4".equals(tab)) {
            Recording k = st.recordings.get(r.get("trackid"));
            return k == null ? err("1", "This recording is not available.") : ok("karaokeData", obj("isReadyToPlay", "true"));
        }
        List<Recording> l = new ArrayList<>();
        for (Recording k : st.recordings.values()) {
            // etype 1 keeps solo recordings, 2 collab originals that are not joins, and any other
            // value keeps only joins.
            boolean kind = "1".equals(etype) ? "solo".equals(k.mode) : "2".equals(etype) ? "collab".equals(k.mode) && !k.join : k.join;
            if (!kind) continue;
            // Tab 3 narrows to one song and tab 1 to the user's own recordings; other tabs keep
            // all.
            if ("3".equals(tab) && !k.songId.equals(r.get("trackid"))) continue;
            if ("1".equals(tab) && !k.userId.equals(uid)) continue;
            l.add(k);
        }
        java.util.Collections.reverse(l); // newest first
        JsonArray items = new JsonArray();
        for (Recording k : page(r, l, 31)) items.add(karaokeItem(r, k, viewer));
        // The empty case still carries code 204 with an empty tracks array.
        JsonObject o = items.size() == 0 ? err("204", "No recordings yet.") : ok();
        o.add("tracks", items);
        // Tab 1 is a profile, so follow counts, avatar and name are added; isArtistFollowed is
        // false when a viewer looks at their own profile.
        if ("1".equals(tab)) {
            int followers = 0;
            // Followers are counted by scanning every user's follow set.
            for (Set<String> f : st.userFollows.values()) if (f.contains(uid)) followers++;
            o.addProperty("followingCount", String.valueOf(st.set(st.userFollows, uid).size()));
            o.addProperty("followersCount", String.valueOf(followers));
            o.addProperty("isArtistFollowed", String.valueOf(!viewer.equals(uid) && st.set(st.userFollows, viewer).contains(uid)));
            o.addProperty("image", avatar(r, uid));
            o.addProperty("userName", userName(uid));
        }
        return o;
    }

    private JsonObject comments(Req r) {
        String id = r.get("karaokeId");
        if (!st.recordings.containsKey(id)) return err("1", "This recording is not available.");
        List<JsonObject> list = st.list(st.comments, id);
        // etype 1 posts before listing; blank text is refused and nothing is added.
        if ("1".equals(r.get("etype"))) {
            if (r.get("msg").trim().isEmpty()) return err("1", "Please write a comment.");
            // datetime is taken from the request when sent, else the server time.
            list.add(obj("userId", uid(r), "comment", r.get("msg").trim(), "datetime", r.get("datetime", now())));
        }
        JsonArray out = new JsonArray();
        List<JsonObject> newest = new ArrayList<>(list);
        java.util.Collections.reverse(newest);
        // Newest first, 10 per page by default, while totalComments counts them all.
        for (JsonObject c : page(r, newest, 10)) {
            String u = s(c, "userId");
            out.add(obj("comment", s(c, "comment"), "userId", u, "userName", userName(u), "image", avatar(r, u), "datetime", s(c, "datetime")));
        }
        return ok("commentList", out, "totalComments", list.size());
    }

    private JsonObject followUser(Req r) {
        String me = uid(r), other = r.get("artistid");
        // etype 1 follows and 2 unfollows another known singer; 3 lists whom the user follows, and
        // any other value lists the user's followers.
        switch (r.get("etype")) {
            case "1": case "2": {
                if (!st.users.containsKey(other)) return err("1", "This singer is not available.");
                if (other.equals(me)) return err("1", "You cannot follow yourself.");
                if ("1".equals(r.get("etype"))) {
                    st.set(st.userFollows, me).add(other);
                    return err("336", "You are now following " + userName(other) + ".");
                }
                st.set(st.userFollows, me).remove(other);
                return err("337", "You no longer follow " + userName(other) + ".");
            }
            default: {
                boolean following = "3".equals(r.get("etype"));
                List<String> ids = new ArrayList<>();
                if (following) ids.addAll(st.set(st.userFollows, me));
                else for (Map.Entry<String, Set<String>> e : st.userFollows.entrySet()) if (e.getValue().contains(me)) ids.add(e.getKey());
                JsonArray out = new JsonArray();
                for (String id : page(r, ids, 100))
                    out.add(obj("userId", id, "userName", userName(id), "image", avatar(r, id),
                            "isArtistFollowed", String.valueOf(st.set(st.userFollows, me).contains(id))));
                // An empty list comes back with code 1 and its message, still carrying the empty
                // artistList.
                if (out.size() == 0) return obj("code", "1", "message", following ? "You are not following anyone yet." : "No followers yet.", "artistList", out);
                return ok("artistList", out);
            }
        }
    }

    /**
     * Lines are numbered from 1, each word array is read as [word, start, end], and every word
     * takes its line's singer.
     */
    private JsonObject lyrics(Req r) {
        String id = r.get("id");
        JsonObject k = cat.karaoke.get(id);
        // An unknown id gives success false with 404 inside errors, while handle answers HTTP 200.
        if (k == null) return sdk(false, null, "404", "No karaoke for song " + id + ".");
        JsonArray lines = new JsonArray();
        int sno = 1;
        for (JsonElement e : a(k, "lyrics")) {
            JsonObject l = e.getAsJsonObject(), line = new JsonObject();
            line.addProperty("sno", sno++);
            line.add("start", l.get("start"));
            line.add("end", l.get("end"));
            line.add("singer_type", l.get("singer"));
            JsonArray words = new JsonArray();
            for (JsonElement w : a(l, "words")) {
                JsonArray wa = w.getAsJsonArray();
                JsonObject word = new JsonObject();
                word.add("word", wa.get(0));
                word.add("start", wa.get(1));
                word.add("end", wa.get(2));
                word.addProperty("singer_type", l.get("singer").getAsString());
                words.add(word);
            }
            line.add("words", words);
            lines.add(line);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        // The link points back at this server, which handle routes by its last segment whatever
        // the prefix.
        data.addProperty("karaoke", r.base + "/galvono-api/getMinusOneTrack?id=" + id);
        // minSingTime defaults to "1" and is repeated in the message.
        data.addProperty("min_sing_time", s(k, "minSingTime", "1"));
        data.addProperty("min_sing_time_msg", "Sing for at least " + s(k, "minSingTime", "1") + " seconds to save your recording.");
        data.add("lyrics", lines);
        return sdk(true, data, "0", "");
    }

    /** Envelope of the karaoke SDK (Retrofit/Gson) calls: success (boolean), data, errors{code, message}. */
    private static JsonObject sdk(boolean success, JsonObject data, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        if (data != null) o.add("data", data);
        o.add("errors", obj("code", code, "message", message));
        return o;
    }

    // ------------------------------------------------------------------------------------ uploads

    private Upload store(Req r, String kind) {
        // Prefers the part named uploaded_file, else whichever part the files map yields first; no
        // part, or an empty one, gives null and nothing is stored.
        Multipart.Part f = r.files.containsKey("uploaded_file") ? r.files.get("uploaded_file")
                : r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (f == null || f.data.length == 0) return null;
        Upload u = new Upload();
        // The id comes from the upload counter and keys the /media/upload/<id>/<name> URL.
        u.id = String.valueOf(st.next("upload", 1));
        String name = f.filename == null || f.filename.isEmpty() ? kind : f.filename;
        // Strips everything up to the last slash or backslash, then replaces other characters:
        // "C:\rec\my song.m4a" becomes "my_song.m4a".
        u.filename = name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        u.contentType = f.contentType;
        u.data = f.data;
        u.userId = uid(r);
        u.kind = kind;
        st.uploads.put(u.id, u);
        return u;
    }

    private JsonObject uploadImage(Req r) {
        Upload up = store(r, "image");
        if (up == null) return err("1", "No image was received.");
        String url = r.base + "/media/upload/" + up.id + "/" + up.filename;
        // A signed-in user's image now points at the upload, which userInfo and avatar use from
        // then on.
        if (me(r) != null) me(r).image = url;
        return ok("message", "Image saved.", "image", url);
    }

    private JsonObject uploadRecording(Req r) {
        // userId is read before userid here, the reverse of uid, and the upload is reassigned to
        // this user below.
        String song = r.get("resourceCode"), user = r.get("userId", uid(r));
        if (!cat.tracks.containsKey(song)) return err("1", "Unknown song " + song + ".");
        String joinOf = r.get("karaokeId", "0");
        boolean join = "true".equalsIgnoreCase(r.get("isJoin"));
        // Both checks run before store, so a refused upload keeps nothing.
        if (join && !st.recordings.containsKey(joinOf)) return err("1", "The recording you joined is not available.");
        Upload up = store(r, "recording");
        if (up == null) return err("1", "No recording was received.");
        up.userId = user;
        Recording k = new Recording();
        k.id = String.valueOf(st.next("recording", 90001));
        k.songId = song;
        k.userId = user;
        k.score = r.get("score", "0");
        k.type = r.get("recordType", "audio");
        // A join is always collab and keeps the joined id; an original keeps recordingMode (solo
        // by default) and no joinOf.
        k.mode = join ? "collab" : r.get("recordingMode", "solo");
        k.singerType = r.get("singerType", "first");
        k.join = join;
        k.joinOf = join ? joinOf : null;
        k.uploadId = up.id;
        k.time = System.currentTimeMillis();
        st.recordings.put(k.id, k);
        return ok("message", "Your recording has been uploaded.", "karaokeId", k.id, "media", uploadUrl(r, up.id));
    }

    // ------------------------------------------------------------------------------------ search

    private String searchKey(Req r) {
        // Guests keep saved searches per device.
        return "0".equals(uid(r)) ? "dev:" + r.get("devid") : uid(r);
    }

    private static boolean matches(String text, String q) {
        // Only the text is lower-cased; callers pass a query already trimmed and lower-cased.
        return text.toLowerCase(Locale.ROOT).contains(q);
    }

    /**
     * Substring matches in catalogue order: tracks and albums by title or artist name, artists by
     * name, and any other type by playlist title.
     */
    private List<String> searchRefs(String type, String q) {
        List<String> out = new ArrayList<>();
        switch (type) {
            case "track":
                for (JsonObject t : cat.tracks.values())
                    if (matches(s(t, "title"), q) || matches(cat.artistName(s(t, "artistId")), q)) out.add("track:" + s(t, "id"));
                break;
            case "album":
                for (JsonObject x : cat.albums.values())
                    if (matches(s(x, "title"), q) || matches(cat.artistName(s(x, "artistId")), q)) out.add("album:" + s(x, "id"));
                break;
            case "artist":
                for (JsonObject x : cat.artists.values()) if (matches(s(x, "name"), q)) out.add("artist:" + s(x, "id"));
                break;
            default:
                for (JsonObject x : cat.playlists.values()) if (matches(s(x, "title"), q)) out.add("playlist:" + s(x, "id"));
        }
        return out;
    }

    private JsonObject search(Req r) {
        String q = r.get("searchText").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return err("1", "Please type something to search for.");
        // Every non-empty query counts towards trending, even one with no results.
        st.searchCounts.merge(q, 1, Integer::sum);
        // Each group shows at most limit matches (5 by default, at least 1), and seeAll is "1"
        // when more matched: 7 songs with limit 5 show 5 with seeAll "1".
        int max = Math.max(1, r.num("limit", 5));
        JsonArray groups = new JsonArray();
        String[][] kinds = {{"track", "Songs"}, {"album", "Albums"}, {"artist", "Artists"}, {"playlist", "Playlists"}};
        for (String[] k : kinds) {
            List<String> refs = searchRefs(k[0], q);
            // Kinds with no match are left out, and no group at all gives code 1.
            if (refs.isEmpty()) continue;
            JsonArray content = new JsonArray();
            for (String ref : refs.subList(0, Math.min(max, refs.size()))) {
                JsonObject it = item(r, ref);
                content.add(obj("rcode", s(it, "resourceId"), "title", s(it, "resourceTitle"), "image", s(it, "resourceImageUrl"),
                        "description", s(it, "resourceDescription"), "itemTypeId", s(it, "itemTypeId")));
            }
            groups.add(obj("itemTitle", k[1], "itemSeeAll", refs.size() > max ? "1" : "0", "itemListTypeId", k[0], "contentList", content));
        }
        return groups.size() == 0 ? err("1", "No results for \"" + r.get("searchText").trim() + "\".") : ok("allItemList", groups);
    }

    private JsonObject searchTracks(Req r) {
        String q = r.get("searchText").trim().toLowerCase(Locale.ROOT);
        // Refs start with "track:", six characters, so substring(6) is the track id.
        List<JsonObject> l = searchRefs("track", q).stream().map(ref -> cat.tracks.get(ref.substring(6))).collect(Collectors.toList());
        // The empty query is refused here too, since every title contains the empty string.
        if (q.isEmpty() || l.isEmpty()) return err("1", "No songs found.");
        return ok("allItemList", tracks(r, page(r, l, 100)));
    }

    private JsonObject searchItems(Req r, String type) {
        String q = r.get("searchText").trim().toLowerCase(Locale.ROOT);
        List<String> refs = searchRefs(type, q);
        if (q.isEmpty() || refs.isEmpty()) return err("1", "Nothing found.");
        return ok("allItemList", items(r, page(r, refs, 51), null));
    }

    private JsonObject trending(Req r) {
        int max = Math.max(1, r.num("max", 5));
        // Highest search count first, cut to max (5 by default, at least 1).
        List<String> top = st.searchCounts.entrySet().stream()
                .sorted((x, y) -> y.getValue() - x.getValue()).limit(max).map(Map.Entry::getKey).collect(Collectors.toList());
        JsonArray trending = new JsonArray();
        for (String t : top) trending.add(obj("searchText", t));
        JsonArray recent = new JsonArray();
        // Recent searches are the first max saved ones, newest first since saveSearch puts each at
        // the front.
        for (JsonObject o : st.list(st.savedSearches, searchKey(r))) if (recent.size() < max) recent.add(o);
        return ok("trendingSearch", trending, "recentSearch", recent);
    }

    private JsonObject saveSearch(Req r) {
        List<JsonObject> l = st.list(st.savedSearches, searchKey(r));
        JsonObject o = obj("searchText", r.get("searchText"), "description", r.get("description"), "image", r.get("image"),
                "rcode", r.get("rcode"), "itemTypeId", r.get("itemTypeId"));
        // An earlier entry with the same text and rcode is removed before the new one goes to the
        // front, so each shows once.
        l.removeIf(x -> s(x, "searchText").equals(s(o, "searchText")) && s(x, "rcode").equals(s(o, "rcode")));
        l.add(0, o);
        return ok("message", "Search saved.");
    }

    // ------------------------------------------------------------------------------------ ads (stand-in ad server)

    /** A banner that names a page is shown on that page only; the others take turns on the rest. */
    private JsonObject bannerAd(Req r) {
        List<JsonObject> ads = new ArrayList<>(), own = new ArrayList<>();
        for (JsonElement e : a(cat.root, "bannerAds")) {
            JsonObject ad = e.getAsJsonObject();
            if (!ad.has("page")) ads.add(ad);
            else if (s(ad, "page").equals(r.get("page"))) own.add(ad);
        }
        // Ads for this page replace the general pool entirely when there are any.
        if (!own.isEmpty()) ads = own;
        // With no ad at all, bannerType is "0" and data is empty.
        if (ads.isEmpty()) return obj("code", "0", "bannerType", "0", "data", obj());
        // The page's own counter, or one shared counter for general ads, minus one and taken
        // modulo the pool size picks the ad: value 5 with 3 ads gives index 1.
        JsonObject ad = ads.get((st.next("banner:" + (own.isEmpty() ? "" : r.get("page")), 1) - 1) % ads.size());
        // An ad with ref takes that tile's id, title and image; otherwise its lower-cased landing
        // stands as the id, which also names the banner image.
        JsonObject it = ad.has("ref") ? item(r, s(ad, "ref")) : obj("resourceId", s(ad, "landing").toLowerCase(Locale.ROOT));
        return obj("code", "0", "bannerType", "2", "page", r.get("page"), "data", obj("script", "",
                "bannerUrl", img(r, "banner_" + s(it, "resourceId")), "adType", "internal", "redirectUrl", "",
                "bannerLandingPage", s(ad, "landing"), "resourceId", s(it, "resourceId"),
                "resourceImage", s(it, "resourceImageUrl"), "resourceTitle", s(it, "resourceTitle")));
    }

    private JsonObject audioAd(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(cat.root, "audioAds")) {
            JsonObject ad = e.getAsJsonObject();
            // Tracking events go back to this server's trackAudioAd, which call records through
            // report.
            out.add(obj("adId", s(ad, "adId"), "eventTrackingUrl", r.base + "/AdServer/trackAudioAd",
                    "meadiaFile", audioUrl(r, s(ad, "audio")), "skip", s(ad, "skip", "1"), "adTitle", s(ad, "adTitle"),
                    "adSubTitle", s(ad, "adSubTitle"), "adDuration", cat.seconds(s(ad, "audio")), "clickUrl", s(ad, "clickUrl", "-")));
        }
        return ok("audioAdList", out);
    }

    // ------------------------------------------------------------------------------------ podcasts (stand-in for Hubhopper)

    private JsonObject episode(Req r, JsonObject ep) {
        // Joins the episode with its podcast's id, author, image and category, plus the audio's
        // size (0 when missing), length and link.
        JsonObject p = cat.podcasts.get(s(ep, "podcastId"));
        byte[] data = cat.audio(s(ep, "audio"));
        return obj("episodeId", s(ep, "id"), "title", s(ep, "title"), "podcastId", s(p, "id"), "author", s(p, "author"),
                "image", img(r, "podcast_" + s(p, "id")), "podcast", obj("id", s(p, "id"), "name", s(p, "name")),
                "play", obj("size", data == null ? 0 : data.length, "durationInSec", cat.seconds(s(ep, "audio")), "url", audioUrl(r, s(ep, "audio"))),
                "category", p.get("category"));
    }

    private Reply podcasts(Req r, String[] seg) {
        // kind and id are the two segments after partner: /partner/podcasts lists podcasts,
        // /partner/podcasts/<id> lists one podcast's episodes, /partner/episodes/<id> gives one
        // episode.
        int i = java.util.Arrays.asList(seg).indexOf("partner");
        String kind = seg.length > i + 1 ? seg[i + 1] : "", id = seg.length > i + 2 ? seg[i + 2] : "";
        // page counts from 1, lower values becoming 1, with 15 per page; pageReq turns it into
        // start and limit for page.
        int page = Math.max(1, r.num("page", 1)), size = 15;
        if ("podcasts".equals(kind) && id.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject p : page(pageReq(r, page, size), new ArrayList<>(cat.podcasts.values()), size))
                list.add(obj("id", s(p, "id"), "name", s(p, "name"), "author", s(p, "author"), "image", img(r, "podcast_" + s(p, "id")),
                        "episodeCount", a(p, "episodes").size(), "category", p.get("category")));
            return Reply.json(200, obj("pageSize", size, "page", page, "podcasts", list));
        }
        if ("podcasts".equals(kind)) {
            JsonObject p = cat.podcasts.get(id);
            // An unknown podcast still answers HTTP 200, with a message and no episodes.
            if (p == null) return Reply.json(200, obj("pageSize", "", "message", "Podcast " + id + " not found.", "episodes", new JsonArray()));
            List<JsonObject> eps = cat.episodes.values().stream().filter(e -> id.equals(s(e, "podcastId"))).collect(Collectors.toList());
            JsonArray out = new JsonArray();
            for (JsonObject ep : page(pageReq(r, page, size), eps, size)) out.add(episode(r, ep));
            return Reply.json(200, obj("pageSize", size, "page", page, "total", eps.size(), "episodes", out));
        }
        if ("episodes".equals(kind)) {
            JsonObject ep = cat.episodes.get(id);
            return ep == null ? notFound("Episode " + id + " not found.") : Reply.json(200, obj("episode", episode(r, ep)));
        }
        return notFound("Unknown podcast call " + r.path);
    }

    /**
     * Page 3 of size 15 gives start 30 and limit 15; only these two are put into the new request's
     * parameters.
     */
    private static Req pageReq(Req r, int page, int size) {
        Req q = new Req(r.method, r.path, r.base);
        q.p.put("start", String.valueOf((page - 1) * size));
        q.p.put("limit", String.valueOf(size));
        return q;
    }

    // ------------------------------------------------------------------------------------ media and pages

    private Reply audioReply(String file) {
        byte[] b = cat.audio(file);
        // Sent as audio/wav whatever the file; a missing one is a 404.
        return b == null ? notFound("No audio " + file) : new Reply(200, "audio/wav", b);
    }

    private Reply media(Req r, String kind, String name) {
        switch (kind) {
            case "audio":
                return audioReply(name);
            case "image":
                return new Reply(200, "image/png", png(name));
            default: {
                // For /media/upload/<id>/<filename> the id is the segment before the name, so kind
                // holds it and the filename is not checked.
                Upload u = st.uploads.get(kind); // /media/upload/<id>/<filename>
                return u == null ? notFound("No upload " + kind) : new Reply(200, u.contentType, u.data);
            }
        }
    }

    /** A small square PNG whose colour follows from its name. */
    private static byte[] png(String name) {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        // The low 16 bits of hashCode, scaled to 0..1, choose the hue at fixed saturation and
        // brightness, so one name always gives the same colour on the 64 by 64 square.
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            // A ByteArrayOutputStream throws no IOException of its own, so a failure here is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Reply subscriptionPage(Req r) {
        st.record("subscriptionPage", obj("params", r.p.toString(), "time", now()));
        // For a known user this marks the free trial as due, which login offers once at the next
        // sign-in.
        if (st.users.containsKey(r.get("userid"))) st.counters.put("trialDue:" + r.get("userid"), 1);
        // The buttons call methods of an AndroidFunction object in the page's JavaScript.
        return Reply.html(page("Galvono Premium", "Premium cannot be bought here: this billing page is a stand-in and you are not subscribed."
                + "<p><button onclick=\"AndroidFunction.skipSubscription()\">Continue for free</button>"
                + " <button onclick=\"AndroidFunction.GoToBackPage()\">Back</button></p>"));
    }

    private static String esc(String s) {
        // & is replaced first, so the entities made for <, > and " are not escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * title and body go in unescaped, so callers escape any request text first.
     */
    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }
}
