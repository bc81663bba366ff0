/*
 * Click handler that opens the message search screen for the fragment's chat. The chat id and the
 * fragment's media type go in as extras, the type under CHAT_FILTER, and the fragment starts the
 * activity.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.telrozo.com.Fragments.ChatContentV1Fragment;
import com.telrozo.com.Searches.SearchMessagesFromChatActivity;

public class OpenSearchClickListener implements View.OnClickListener {

    public final ChatContentV1Fragment fragment;

    public OpenSearchClickListener(ChatContentV1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), SearchMessagesFromChatActivity.class);
        intent.putExtra("chatId", fragment.chatId);
        intent.putExtra("CHAT_FILTER", fragment.mediaType);
        fragment.startActivity(intent);
    }
}
