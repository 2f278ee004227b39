/*
 * Inflates the vocal tab, sets up the echo and volume seek bars, and forwards only user-made
 * changes to the host activity, which onAttach requires to implement
 * OnVocalFragmentInteractionListener. onDetach clears the listener, and changes arriving without
 * one are ignored.
 */
package fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sydetix.karaoke_sdk.R;

/**
 * Second tab of the audio effects screen: an echo slider (0 to 100) and a volume slider for the
 * recorded voice (the music stream's volume steps, starting full). Moves the user makes are passed
 * to the host activity.
 */
public class VocalTabFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    public interface OnVocalFragmentInteractionListener {
        /**
         * Receives the echo slider position, 0 to ECHO_MAX.
         */
        void echoEffect(int progressMax);

        /**
         * Receives the volume slider position, 0 to the music stream's maximum volume index.
         */
        void volumeEffect(int progressMax);
    }

    public static final int ECHO_MAX = 100;
    public OnVocalFragmentInteractionListener mListener;
    public SeekBar seekBarEcho, seekBarVolume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vocal_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seekBarEcho = view.findViewById(R.id.seekBar_echo);
        seekBarEcho.setMax(ECHO_MAX);
        seekBarEcho.setOnSeekBarChangeListener(this);
        AudioManager audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
        seekBarVolume = view.findViewById(R.id.seekBar_volume);
        // Positions run over the same steps as the music stream's volume.
        seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Set before the listener is attached and not by the user, so nothing is forwarded.
        seekBarVolume.setProgress(seekBarVolume.getMax());
        seekBarVolume.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // As with EffectsTabFragment, the host activity must implement the listener.
        if (context instanceof OnVocalFragmentInteractionListener) {
            mListener = (OnVocalFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnVocalFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores programmatic changes such as the setProgress above.
        if (!fromUser || mListener == null) return;
        // Any bar other than the echo one counts as volume.
        if (seekBar == seekBarEcho) mListener.echoEffect(progress);
        else mListener.volumeEffect(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
