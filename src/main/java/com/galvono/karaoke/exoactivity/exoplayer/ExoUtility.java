/*
 * Static helpers that build a SimpleExoPlayer and prepare it with a media source chosen from the
 * URI's type. preparePlayer parses the URI, gets a source from buildMediaSource, attaches the
 * event logger on the given handler, then prepares the player. buildMediaSource picks a smooth
 * streaming, DASH, HLS or progressive source. A progressive source whose extension is ".bts" is
 * read through the decrypting factory instead of the given one.
 */
package com.galvono.karaoke.exoactivity.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.galvono.karaoke.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class ExoUtility {

    /**
     * A single meter shared by every caller in the process.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    public static SimpleExoPlayer getPlayerInstance(Context context, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
    }

    public static void preparePlayer(Context context, SimpleExoPlayer player, String uri, String extension,
                                     DataSource.Factory mediaDataSourceFactory ,  DefaultBandwidthMeter bandwidthMeter,
                                     Handler eventHandler, EventLogger eventLogger) {
        Uri mediaUri = Uri.parse(uri);

        MediaSource mediaSource = buildMediaSource(context, mediaUri, extension,
                mediaDataSourceFactory, bandwidthMeter, eventHandler, eventLogger);
        mediaSource.addEventListener(eventHandler, eventLogger);
        // Both flags are false, so preparing keeps the player's current position and state instead
        // of resetting them.
        player.prepare(mediaSource, false, false);
    }

    public static MediaSource buildMediaSource(Context context, Uri uri, String overrideExtension,
                                                DataSource.Factory mediaDataSourceFactory, DefaultBandwidthMeter bandwidthMeter,
                                                Handler eventHandler, EventLogger eventLogger) {
        // A non-empty override gets a dot prepended, so "m3u8" becomes ".m3u8" and gives TYPE_HLS.
        // With no override the last path segment is used, so ".../song.mpd" gives TYPE_DASH. A URI
        // with no last segment is matched against the empty string, which gives TYPE_OTHER.
        @C.ContentType int type = Util.inferContentType(!TextUtils.isEmpty(overrideExtension) ? "." + overrideExtension
                : (uri.getLastPathSegment() != null ? uri.getLastPathSegment() : ""));
        switch (type) {
            case C.TYPE_SS:
                // Chunks load through the caller's factory, while the manifest goes through a
                // default factory built without the bandwidth meter.
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(context, false, bandwidthMeter)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(context, false, bandwidthMeter)).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                // HLS uses the caller's factory for both playlists and segments.
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                // Encrypted offline files are read through the decrypting data source
                if (".bts".equals(overrideExtension)){
                    return new ProgressiveMediaSource.Factory(buildEncryptedDataSourceFactory(true,bandwidthMeter),
                            new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
                }else
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory, new DefaultExtractorsFactory())
                        .createMediaSource(MediaItem.fromUri(uri));
            default: {
                // Any other inferred type throws, and the message carries its numeric value.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public static DataSource.Factory buildDataSourceFactory(Context context, boolean useBandwidthMeter,
                                                             DefaultBandwidthMeter bandwidthMeter) {
        // The default factory serves local schemes itself and passes http and https URIs to the
        // HTTP factory built below; passing false removes the meter from both.
        return new DefaultDataSourceFactory(context, useBandwidthMeter ? bandwidthMeter : null,
                buildHttpDataSourceFactory(context, useBandwidthMeter, bandwidthMeter));
    }

    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public static HttpDataSource.Factory buildHttpDataSourceFactory(Context context,
                                                                     boolean useBandwidthMeter, DefaultBandwidthMeter bandwidthMeter) {
        // The user agent is built from the app_name string resource.
        return new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, context.getString(R.string.app_name)),
                useBandwidthMeter ? bandwidthMeter : null);
    }

    public static DataSource.Factory buildEncryptedDataSourceFactory(boolean useBandwidthMeter,
                                                             DefaultBandwidthMeter bandwidthMeter) {
        // When false is passed, the created sources get a null transfer listener and report no
        // transfers.
        return  new EncryptedDataSourceFactory(useBandwidthMeter ? bandwidthMeter :null);
    }
}
