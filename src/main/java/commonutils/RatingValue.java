package commonutils;

/**
 * One score sample: taken when a lyric word of the user's part starts, it keeps that word's start
 * time (seconds, as in the lyrics timing) and the voice level in dB measured at that moment.
 * SoloSingingActivity.computeRating pairs the samples with the lyric words by index and counts a
 * sample when its start time is the word's own start and its level lies in the singing band.
 */
public class RatingValue {
    public double startTime;
    public double startApmlitude;

    public double getStartTime() { return startTime; }
    public void setStartTime(double startTime) { this.startTime = startTime; }
    public double getStartApmlitude() { return startApmlitude; }
    public void setStartApmlitude(double startApmlitude) { this.startApmlitude = startApmlitude; }
}
