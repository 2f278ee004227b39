/*
 * Opens an artist on-board page, first asking Cancel/Continue only when the message is non-empty.
 * uploadMusicUrl hands the URL to whichever app handles ACTION_VIEW. uploadMusicWebViewUrl starts
 * ArtistOnBoardActivity with the URL and a title as extras. Both dereference message and the URL,
 * so those must not be null.
 */
package com.galvono.karaoke;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galvono.karaoke.util.AlertBoxUtil;

public class UploadMusic {
    /**
     * Used both to load the button labels and to start the target activity.
     */
    public Context context;
    public UploadMusic(Context context) {
        this.context = context;
    }

    public void uploadMusicUrl(final String artistOnBoardUrl, String title, String message){
        if (message.length() > 0){
            AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
            // The labels are passed in the same order as the two listeners: cancel first, continue
            // second.
            String[] name = new String[2];
            name[0] = context.getString(R.string.cancel);
            name[1] = context.getString(R.string.continuee);
            alertBoxUtilObj.decisionAlert(context, title, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertBoxUtilObj.release();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertBoxUtilObj.release();
                    // With an empty URL, Continue only closes the dialog; with both message and
                    // URL empty, the method does nothing.
                    if (!artistOnBoardUrl.isEmpty()){
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(artistOnBoardUrl));
                        context.startActivity(intent);
                    }
                }
            },name);
        } else if (!artistOnBoardUrl.isEmpty()){
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(artistOnBoardUrl));
            context.startActivity(intent);
        }
    }

    public void uploadMusicWebViewUrl(final String artistOnBoardUrl, String title, String message, final String name){
        AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
        String[] btnName = new String[2];
        btnName[0] = context.getString(R.string.cancel);
        btnName[1] = context.getString(R.string.continuee);
        // Unlike uploadMusicUrl, this method does not check the URL for emptiness and passes it to
        // ArtistOnBoardActivity as is.
        if (!message.isEmpty()){
            alertBoxUtilObj.decisionAlert(context, title, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertBoxUtilObj.release();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertBoxUtilObj.release();
                    Intent intent = new Intent(context, ArtistOnBoardActivity.class);
                    intent.putExtra("url", artistOnBoardUrl);
                    intent.putExtra("title", name);
                    context.startActivity(intent);
                }
            },btnName);
        }else {
            Intent intent = new Intent(context, ArtistOnBoardActivity.class);
            intent.putExtra("url", artistOnBoardUrl);
            intent.putExtra("title", name);
            context.startActivity(intent);
        }
    }

}
