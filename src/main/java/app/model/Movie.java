/*
 * A serializable data holder for one playable item: id, image and video URLs, format, file size,
 * end time, sort order, a hidden flag and a chat type string. Fields are public, and several have
 * plain getters.
 */
package app.model;

import java.io.Serializable;

public class Movie implements Serializable {
	public long id;
	public String backgroundImageUrl;
	public String cardImageUrl;
	public String title;
	public String videoUrl;
	public String previewUrl;
	public String format;
	public long fileSize;
	public long endTime;
	public int sortOrder;
	public boolean hidden;
	public String chatType;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setVideoUrl(String url) {
		this.videoUrl = url;
	}

	/**
	 * Prints only id, title and the three URLs. Text values are wrapped in single quotes and null
	 * fields print as null, e.g. Movie{id=5, title='A', videoUrl='null', ...}.
	 */
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder("Movie{id=");
		stringBuilder.append(this.id);
		stringBuilder.append(", title='");
		stringBuilder.append(this.title);
		stringBuilder.append('\'');
		stringBuilder.append(", videoUrl='");
		stringBuilder.append(this.videoUrl);
		stringBuilder.append('\'');
		stringBuilder.append(", backgroundImageUrl='");
		stringBuilder.append(this.backgroundImageUrl);
		stringBuilder.append('\'');
		stringBuilder.append(", cardImageUrl='");
		stringBuilder.append(this.cardImageUrl);
		stringBuilder.append('\'');
		stringBuilder.append('}');
		return stringBuilder.toString();
	}
}
