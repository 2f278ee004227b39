/*
 * Shows five effect images as buttons, highlights whichever one is tapped and reports the choice
 * to the hosting context. onAttach requires that context to implement
 * OnFragmentInteractionListener. onViewCreated looks up the five views and registers this fragment
 * as their click handler. onClick then maps the tapped view to a slot, redraws the images through
 * highlightEffect and sends the slot's integer constant and name only when the slot changes.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sydetix.karaoke_sdk.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EffectsTabFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EffectsTabFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach from the hosting context and cleared in onDetach; onClick checks it for null
     * before each callback.
     */
    public OnFragmentInteractionListener mListener;

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    public String mParam1;
    public String mParam2;

    /**
     * Index i in imageViews, imageViewsIds, effectsImages, effectsSelectedImages and effectsNames
     * always refers to the same effect slot, so the five arrays must keep the same order and
     * length.
     */
    public ImageView[] imageViews = new ImageView[5];
    public int[] imageViewsIds = {
            R.id.iv_effect1,
            R.id.iv_effect2,
            R.id.iv_effect3,
            R.id.iv_effect4,
            R.id.iv_effect5
    };

    public static interface OnFragmentInteractionListener{
        public void onFragmentInteraction(int effectId, String effectName);
    }

    /**
     * Unselected drawables; highlightEffect resets every view to these before marking one slot as
     * selected.
     */
    public Integer[] effectsImages = {
            R.drawable.auto_tune,
            R.drawable.chorus,
            R.drawable.chipmunk,
            R.drawable.effect_4,
            R.drawable.effect_5
    };

    public Integer[] effectsSelectedImages = {
            R.drawable.auto_tune_selected,
            R.drawable.chorus_selected,
            R.drawable.chipmunk_selected,
            R.drawable.effect_4_selected,
            R.drawable.effect_5_selected
    };


    //Track Effects
    public final int NORMAL    = 44100;
    /**
     * Sent to the listener as effectId; onClick maps slots 0 to 4 to NORMAL, CHIPMUNK, FUNNY, SLOW
     * and ROBOT in that order.
     */
    public final int CHIPMUNK  = 64000;
    public final int FUNNY     = 88200;
    public final int ROBOT     = 34000;
    public final int SLOW      = 24200;

    public String[] effectsNames = {
            "NORMAL",
            "CHIPMUNK",
            "FUNNY",
            "SLOW",
            "ROBOT"
    };

    /**
     * Slot last reported to the listener. It starts at 0, so tapping the first image before any
     * other one highlights it but sends no callback.
     */
    public int effectPosition = 0;

    public EffectsTabFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EffectsTabFragment.
     */
    public static EffectsTabFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so that onCreate can read them back.
        EffectsTabFragment fragment = new EffectsTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, so both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_effects_tab, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The inflated layout must contain all five ids; a missing view leaves null in the array
        // and setOnClickListener throws.
        for (int i = 0 ; i < 5 ; i++){
            imageViews[i] = (ImageView) view.findViewById(imageViewsIds[i]);
            imageViews[i].setOnClickListener(this);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment fails at attach time unless the host can receive effect changes.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
       // After detach, clicks still redraw the images but send nothing.
       mListener = null;
    }


    /**
     * Valid only after onViewCreated and for an index from 0 to 4; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void highlightEffect(int index){

        for(int i = 0 ; i < 5 ; i++){
            imageViews[i].setImageResource(effectsImages[i]);
        }

        imageViews[index].setImageResource(effectsSelectedImages[index]);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Each branch always redraws, but it notifies only when the slot differs from
        // effectPosition. For example, tapping the third image twice from the start sends FUNNY
        // with "FUNNY" and sets effectPosition to 2; the second tap only redraws.
        if(id == R.id.iv_effect1){

            highlightEffect(0);

            // With no listener, effectPosition is left unchanged, so the same tap after a new
            // attach still notifies.
            if(mListener != null && effectPosition != 0){
                mListener.onFragmentInteraction(NORMAL , effectsNames[0] );
                effectPosition = 0;
            }

        }else if(id == R.id.iv_effect2){

            highlightEffect(1);

            if(mListener != null && effectPosition != 1){
                mListener.onFragmentInteraction( CHIPMUNK , effectsNames[1]);
                effectPosition = 1;
            }

        }else if(id == R.id.iv_effect3){

            highlightEffect(2);

            if(mListener != null && effectPosition != 2){
                mListener.onFragmentInteraction( FUNNY , effectsNames[2]);
                effectPosition = 2;
            }

        }else if(id == R.id.iv_effect4){

            highlightEffect(3);

            if(mListener != null && effectPosition != 3){
                mListener.onFragmentInteraction( SLOW , effectsNames[3]);
                effectPosition = 3;
            }
        }else if(id == R.id.iv_effect5){

            highlightEffect(4);

            if(mListener != null && effectPosition != 4){
                mListener.onFragmentInteraction( ROBOT , effectsNames[4]);
                effectPosition = 4;
            }

        }

    }
}
