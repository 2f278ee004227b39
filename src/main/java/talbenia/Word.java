/*
 * One timed lyric word: its text, start and end as doubles, and a singer_type string.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Word implements Serializable{

    @SerializedName("singer_type")
    public String singerType;

    @SerializedName("word")
    public String wordValue;

    @SerializedName("start")
    public double startSec;

    @SerializedName("end")
    public double endSec;

    /**
     * Leaves singerType null; because the class has no no-argument constructor, Gson creates
     * instances without running this constructor and sets every field straight from JSON.
     */
    public Word(String wordValue, double startSec, double endSec) {
        this.wordValue = wordValue;
        this.startSec = startSec;
        this.endSec = endSec;
    }

    public double getEndSec() {
        return endSec;
    }

    public String getSingerType() {
        return singerType;
    }

    public double getStartSec() {
        return startSec;
    }

    public String getWordValue() {
        return wordValue;
    }

    /**
     * Nothing keeps endSec at or after startSec, so callers must not assume a non-negative span.
     */
    public void setEndSec(double endSec) {
        this.endSec = endSec;
    }

    public void setSingerType(String singerType) {
        this.singerType = singerType;
    }

    public void setStartSec(double startSec) {
        this.startSec = startSec;
    }

    public void setWordValue(String wordValue) {
        this.wordValue = wordValue;
    }
}
