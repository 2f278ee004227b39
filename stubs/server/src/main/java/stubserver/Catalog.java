// Stand-in for the app's backend servers: the read-only catalogue loaded from data/catalog.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.Json.a;
import static stubserver.Json.s;

final class Catalog {
    final Path dataDir;
    final JsonObject root;
    final Map<String, JsonObject> artists, albums, genres, tracks, playlists, radios, podcasts, karaoke;
    /** Episode id -> episode object; each episode gets a "podcastId" key added. */
    final Map<String, JsonObject> episodes = new LinkedHashMap<>();
    private final Map<String, byte[]> audio = new LinkedHashMap<>();

    Catalog(Path dataDir) {
        this.dataDir = dataDir;
        try {
            root = JsonParser.parseString(Files.readString(dataDir.resolve("catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read catalogue in " + dataDir.toAbsolutePath(), e);
        }
        artists = index("artists", "id");
        albums = index("albums", "id");
        genres = index("genres", "id");
        tracks = index("tracks", "id");
        playlists = index("playlists", "id");
        radios = index("radios", "id");
        podcasts = index("podcasts", "id");
        karaoke = index("karaoke", "trackId");
        for (JsonObject p : podcasts.values())
            for (JsonElement e : a(p, "episodes")) {
                JsonObject ep = e.getAsJsonObject();
                ep.addProperty("podcastId", s(p, "id"));
                episodes.put(s(ep, "id"), ep);
            }
    }

    private Map<String, JsonObject> index(String key, String idKey) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : a(root, key)) m.put(s(e.getAsJsonObject(), idKey), e.getAsJsonObject());
        return m;
    }

    /** Bytes of a shipped audio file, or null when there is no such file. */
    synchronized byte[] audio(String file) {
        if (file == null || file.isEmpty() || file.contains("/") || file.contains("\\") || file.contains("..")) return null;
        return audio.computeIfAbsent(file, f -> {
            try {
                Path p = dataDir.resolve("audio").resolve(f);
                return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
            } catch (IOException e) {
                return null;
            }
        });
    }

    /** Whole seconds of a PCM WAV file, read from its header. */
    int seconds(String file) {
        byte[] b = audio(file);
        if (b == null || b.length < 44) return 0;
        int byteRate = (b[28] & 0xff) | (b[29] & 0xff) << 8 | (b[30] & 0xff) << 16 | (b[31] & 0xff) << 24;
        return byteRate <= 0 ? 0 : Math.max(1, (int) Math.round((b.length - 44) / (double) byteRate));
    }

    List<JsonObject> tracksWhere(String key, String value) {
        return tracks.values().stream().filter(t -> value.equals(s(t, key))).collect(Collectors.toList());
    }

    List<JsonObject> tracksFeaturing(String artistId) {
        return tracks.values().stream().filter(t -> {
            for (JsonElement e : a(t, "featuring")) if (e.getAsString().equals(artistId)) return true;
            return false;
        }).collect(Collectors.toList());
    }

    List<JsonObject> trackList(Iterable<JsonElement> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ids) if (tracks.containsKey(e.getAsString())) out.add(tracks.get(e.getAsString()));
        return out;
    }

    String artistName(String id) {
        return s(artists.get(id), "name");
    }
}
