/*
 * Lists songs waiting to upload, taken from the SongUploadingListManager singleton, and keeps that
 * list current while the screen is resumed. onResume registers a broadcast receiver for the song
 * upload update action and onPause unregisters it, so the two calls stay paired. Each resume, and
 * each upload success or error reported through the receiver, reloads the whole list through
 * updateData.
 */
package com.galvono.karaoke.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvono.karaoke.R;
import com.galvono.karaoke.adapter.ProfileOfflineKaraokeAdapter;
import com.galvono.karaoke.model.SongUploadModel;
import com.galvono.karaoke.model.SongUploadingListManager;
import com.galvono.karaoke.reciever.SongUploadReciever;

import java.util.ArrayList;

public class PendingKaraokeFragment extends Fragment implements SongUploadReciever.SongUploadListener {

    public RecyclerView rvprofileOffline;
    public ProfileOfflineKaraokeAdapter karaokeAdapter;
    public TextView alert_text;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pending_karaoke_layout, container, false);
        rvprofileOffline = view.findViewById(R.id.rvprofileOffline);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvprofileOffline.setLayoutManager(layoutManager);
        rvprofileOffline.setHasFixedSize(true);

        karaokeAdapter = new ProfileOfflineKaraokeAdapter(SongUploadingListManager.getInstance(getActivity()).getData(), getActivity());
        rvprofileOffline.setAdapter(karaokeAdapter);
        alert_text = view.findViewById(R.id.alert_text);
        updateData();
        return view;
    }

    /**
     * Reloads the list from the manager; the empty text is visible only when the list has no
     * items.
     */
    private void updateData() {
        ArrayList<SongUploadModel> list = SongUploadingListManager.getInstance(getActivity()).getData();
        if (alert_text != null)
            alert_text.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        if (karaokeAdapter!=null)
            karaokeAdapter.updateData(list);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (songUploadReciever != null)
            getActivity().unregisterReceiver(songUploadReciever);
    }

    public SongUploadReciever songUploadReciever;

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created once and reused, so onPause unregisters the same instance that
        // was registered.
        if (songUploadReciever == null)
            songUploadReciever = new SongUploadReciever(this);
        IntentFilter filter = new IntentFilter("com.galvono.karaoke.reciever.SongUploadReciever.SONG_UPLOAD_UPDATE");
        getActivity().registerReceiver(songUploadReciever, filter);
        // Refreshes on return, because updates broadcast while paused are not received.
        updateData();
    }

    @Override
    public void onUploadSuccess() {
        updateData();
    }

    @Override
    public void onUploadError() {
        updateData();
    }
}
