/*
 * A Runnable that turns a channel list into ListRow batches through AppUtils and inserts them at
 * the page's offset. The post-increment then advances the offset by one, whatever the batch count.
 */
package app.ui;

import androidx.leanback.widget.ListRow;

import app.core.AppUtils;

import com.telrozo.com.Pages.DynamicChannelsFragmentPage;

import java.util.LinkedList;
import java.util.List;

public class ChannelsRefreshTask implements Runnable {
	public final DynamicChannelsFragmentPage page;
	public final LinkedList channels;

	public ChannelsRefreshTask(DynamicChannelsFragmentPage pageFragment, LinkedList channels) {
		this.page = pageFragment;
		this.channels = channels;
	}

	public void run() {
		List<ListRow> categoryRows = AppUtils.splitIntoBatches(channels);
		this.page.adapter.addAll(this.page.offset++, categoryRows);
	}
}
