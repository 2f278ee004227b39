package com.galvono.karaoke.exoactivity.exoplayer;

import android.util.Log;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.io.IOException;

/**
 * Logs the song player's events under the "EventLogger" tag. As an AnalyticsListener (add it with
 * player.addAnalyticsListener) it logs state, tracks chosen by the track selector, errors and
 * timing through ExoPlayer's own EventLogger; as a MediaSourceEventListener (add it with
 * mediaSource.addEventListener) it logs the media source's load errors and format changes.
 */
public class EventLogger extends com.google.android.exoplayer2.util.EventLogger implements MediaSourceEventListener {
    public static final String TAG = "EventLogger";

    public EventLogger(MappingTrackSelector trackSelector) {
        super(trackSelector, TAG);
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        Log.e(TAG, "loadError [" + loadEventInfo.uri + ", canceled=" + wasCanceled + "]", error);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        Log.d(TAG, "downstreamFormat [" + (mediaLoadData.trackFormat != null ? mediaLoadData.trackFormat.toString() : "none") + "]");
    }
}
