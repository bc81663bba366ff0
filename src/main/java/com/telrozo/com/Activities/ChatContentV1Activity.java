package com.telrozo.com.Activities;

import android.os.Bundle;

import app.activity.LandscapeActivity;

import com.telrozo.com.Fragments.ChatContentV1Fragment;

/**
 * Shows the media of the chat named by the extras chatId and chatTitle.
 */
public class ChatContentV1Activity extends LandscapeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ChatContentV1Fragment()).commit();
        }
    }
}
