/*
 * An EditText that passes every key event it sees before the input method to an optional
 * KeyImeChange listener, without consuming the event.
 */
package com.galvono.karaoke.karaoke_customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustoEditText extends EditText {

    public KeyImeChange keyImeChangeListener;

    public interface KeyImeChange{

        public void onKeyIme(int keyCode, KeyEvent event);
    }

    public CustoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if(this.keyImeChangeListener != null)

            this.keyImeChangeListener.onKeyIme(keyCode, event);

        // Returning false leaves the event unconsumed, so the input method and the view still
        // process it after the listener has seen it.
        return false;

    }

    public void setKeyImeChangeListener(KeyImeChange listener){
        keyImeChangeListener = listener;
    }
}
