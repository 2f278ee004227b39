/*
 * Shows a long, top-aligned toast inflated from custom_toast, with an optional image, an optional
 * title and a message.
 */
package com.galvono.karaoke;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {
	    public Toast toast;
		public Activity activity;
		public LayoutInflater mInflater;
		
		public CustomToast (Activity activity) {
			this.activity = activity;
			mInflater = LayoutInflater.from(activity);
		}
		
		/**
		 * Cancels the toast from the latest popupToast call; before any call the field is null and
		 * this throws.
		 */
		public void hideToast() {
			toast.cancel();
		}
		
		public void popupToast(int imgId, String title, String message) {
			View layout = mInflater.inflate(R.layout.custom_toast, null);
	       	 toast = new Toast(activity);
			 toast.setDuration(Toast.LENGTH_LONG);
			 toast.setGravity(Gravity.TOP, 0, 0);
			 
			 toast.setView(layout);
			 ImageView imageView = (ImageView) layout.findViewById(R.id.img);
			 // Zero or a negative id leaves the image view as the layout defines it.
			 if (imgId > 0) {
				 imageView.setVisibility(View.VISIBLE);
				 imageView.setImageResource(imgId);
			 }
			 TextView txt = (TextView) layout.findViewById(R.id.txt_title);
			 // An empty title hides the title view; a null title throws.
			 if (!title.equals("")) {
				 txt.setText(title);
			 } else {
				 txt.setVisibility(View.GONE);
			 }
			 
			 txt = (TextView) layout.findViewById(R.id.txt_msg);
			 txt.setText(message);
			 toast.show();
		     
		}

}
