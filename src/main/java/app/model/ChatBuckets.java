/*
 * Holds movies sorted into pinned, channel, group, private, unknown and combined lists, each with
 * its own int count, through public fields and getters and setters. Counts are stored apart from
 * the lists, and nothing here keeps a count equal to its list's size. Static predicates compare a
 * movie's chatType with fixed type strings. retainChatsOfType filters a caller's list in place by
 * exact chatType match.
 */
package app.model;

import java.util.Iterator;
import java.util.LinkedList;

public class ChatBuckets {
	public LinkedList<Movie> pinnedItems;
	public LinkedList<Movie> channelItems;
	public LinkedList<Movie> groupItems;
	public LinkedList<Movie> privateItems;
	public LinkedList<Movie> unknownItems;
	public LinkedList<Movie> allItems;
	public int pinnedCount;
	public int totalCount;
	public int privateCount;
	public int groupCount;
	public int channelCount;
	public int unknownCount;

	/**
	 * All six lists start empty rather than null, and every count starts at zero.
	 */
	public ChatBuckets() {
		this.pinnedItems = new LinkedList<>();
		this.channelItems = new LinkedList<>();
		this.groupItems = new LinkedList<>();
		this.privateItems = new LinkedList<>();
		this.unknownItems = new LinkedList<>();
		this.allItems = new LinkedList<>();
	}

	public LinkedList<Movie> getAllItems() {
		return allItems;
	}

	public LinkedList<Movie> getPrivateItems() {
		return privateItems;
	}

	public void setPrivateItems(LinkedList<Movie> value) {
		this.privateItems = value;
	}

	public LinkedList<Movie> getChannelItems() {
		return channelItems;
	}

	public void setChannelItems(LinkedList<Movie> value) {
		this.channelItems = value;
	}

	public LinkedList<Movie> getGroupItems() {
		return groupItems;
	}

	public void setGroupItems(LinkedList<Movie> value) {
		this.groupItems = value;
	}

	public LinkedList<Movie> getPinnedItems() {
		return pinnedItems;
	}

	public void setPinnedItems(LinkedList<Movie> value) {
		this.pinnedItems = value;
	}

	public LinkedList<Movie> getUnknownItems() {
		return unknownItems;
	}

	public void setUnknownItems(LinkedList<Movie> value) {
		this.unknownItems = value;
	}

	/**
	 * totalCount has no setter, so it changes only through direct writes to the public field.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public int getPrivateCount() {
		return privateCount;
	}

	public void setPrivateCount(int value) {
		this.privateCount = value;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(int value) {
		this.channelCount = value;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int value) {
		this.groupCount = value;
	}

	public int getPinnedCount() {
		return pinnedCount;
	}

	public void setPinnedCount(int value) {
		this.pinnedCount = value;
	}

	public int getUnknownCount() {
		return unknownCount;
	}

	public void setUnknownCount(int value) {
		this.unknownCount = value;
	}

	public static boolean isNotChannelChat(Movie movie) {
		// Each of these checks throws NullPointerException when chatType is null.
		return !movie.chatType.equals("channel_chat");
	}

	public static boolean isNotGroupChat(Movie movie) {
		return !movie.chatType.equals("group_chat");
	}

	public static boolean isNotPrivateChat(Movie movie) {
		return !movie.chatType.equals("private_chat");
	}

	public static boolean isNotEmptyType(Movie movie) {
		return !movie.chatType.equals("");
	}

	/** Removes every chat whose type differs from the given one and returns the same list. */
	public final LinkedList<Movie> retainChatsOfType(LinkedList<Movie> movies, String chatType) {
		// Matches are collected first and removed in a second pass, because removing from movies
		// inside its for-each loop would throw ConcurrentModificationException.
		LinkedList<Movie> toRemove = new LinkedList<>();
		for (Movie movie : movies) {
			if (!movie.chatType.equals(chatType))
				toRemove.add(movie);
		}
		Iterator<Movie> iterator = toRemove.iterator();

		while (iterator.hasNext()) {
			Movie movie = iterator.next();
			// remove(Object) deletes the first equal element, and Movie does not override equals,
			// so identity decides. An instance listed twice is also added to toRemove twice, so
			// both copies go.
			movies.remove(movie);
		}

		// Example: chat types [group_chat, channel_chat, group_chat] filtered by group_chat leave
		// the two group entries. The argument list itself is changed and returned. A null chatType
		// argument removes every movie, since equals(null) is false.
		return movies;
	}
}
