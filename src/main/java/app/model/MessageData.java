package app.model;

import java.util.LinkedList;

import org.drinkless.tdlib.TdApi;

/**
 * Groups a list of movies with one message and TDLib's total count of matches.
 */
public class MessageData {
	public LinkedList<Movie> messages;
	public TdApi.Message message;
	public int totalCount;

	public LinkedList<Movie> getMessages() {
		return messages;
	}
}
