/*
 * A Runnable that splits a channel list into ListRow batches through AppUtils and inserts them at
 * the page's current offset. The offset then advances by one, however many rows went in.
 */
package app.ui;

import androidx.leanback.widget.ListRow;

import app.core.AppUtils;

import com.telrozo.com.Pages.DynamicChannelsFragmentPage;

import java.util.LinkedList;
import java.util.List;

public class ChannelsLoadTask implements Runnable {
	public final DynamicChannelsFragmentPage page;
	public final LinkedList channels;

	public ChannelsLoadTask(DynamicChannelsFragmentPage page, LinkedList channels) {
		this.page = page;
		this.channels = channels;
	}

	public void run() {
		List<ListRow> batches = AppUtils.splitIntoBatches(channels);
		this.page.adapter.addAll(this.page.offset++, batches);
	}
}
