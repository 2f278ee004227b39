/*
 * Holds one timed line: its start and end values as doubles, a singer type, the number sno, and
 * the words the line contains.
 */
package talbenia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Line implements Serializable {

    @SerializedName("end")
    public double endSec;

    public double getEndSec() {
        return endSec;
    }

    public void setEndSec(double endSec) {
        this.endSec = endSec;
    }

    @SerializedName("singer_type")
    public int singerType;

    public int getSingerType() {
        return singerType;
    }

    public void setSingerType(int singerType) {
        this.singerType = singerType;
    }

    @SerializedName("sno")
    public int sno;

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    @SerializedName("start")
    public double startSec;

    public double getStartSec() {
        return startSec;
    }

    public void setStartSec(double startSec) {
        this.startSec = startSec;
    }
    /**
     * The type is ArrayList rather than List, so the setter needs that concrete type.
     */
    @SerializedName("words")
    public ArrayList<Word> words;

    public ArrayList<Word> getWords() {
        return words;
    }

    public void setWords(ArrayList<Word> words) {
        this.words = words;
    }
}
