/*
 * Creates decrypting file data sources for playback. Each createDataSource call looks up the
 * secret key for the code at Config1.selectedPos and builds a decrypt-mode cipher, so each source
 * uses the key of whichever item is selected at that moment. The bandwidth meter, which may be
 * null, is handed to every source as its transfer listener.
 */
package com.galvono.karaoke.exoactivity.exoplayer;

import com.galvono.karaoke.AnalyticsSampleApp;
import com.galvono.karaoke.Config1;
import com.galvono.karaoke.PlayerActivity;
import com.galvono.karaoke.util.EncryptionUtils;
import com.galvono.karaoke.util.OfflineDownloadStatus;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

import javax.crypto.Cipher;

public class EncryptedDataSourceFactory implements DataSource.Factory {

    public TransferListener listener;

    public EncryptedDataSourceFactory( DefaultBandwidthMeter defaultBandwidthMeter) {
        this.listener=defaultBandwidthMeter;
    }

    @Override
    public DataSource createDataSource() {

        Cipher cipher =
                EncryptionUtils.getCipher(OfflineDownloadStatus.secretKeybyRcode(AnalyticsSampleApp.getInstance(),new PlayerActivity().getrCode(Config1.selectedPos,AnalyticsSampleApp.getInstance())),
                        Cipher.DECRYPT_MODE);
        return new EncryptedFileDataSource(cipher, listener);
    }
}
