/*
 * Request body naming a song and a report term, which Gson writes under the song_id and term keys.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

public class ReportRequest {

    @SerializedName("song_id")
    public String songId;

    @SerializedName("term")
    public String term;

    public String getSongId() {
        return songId;
    }

    /**
     * The getTermId and setTermId pair reads and writes the term field.
     */
    public String getTermId() {
        return term;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setTermId(String term) {
        this.term = term;
    }
}
