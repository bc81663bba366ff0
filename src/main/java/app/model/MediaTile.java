/*
 * A simple value holder that pairs a tile id and name with an item count.
 */
package app.model;

public class MediaTile {
	public long id;
	public String name;
	public int count;

	public MediaTile(long tileId, String tileName, int itemCount) {
		this.id = tileId;
		this.name = tileName;
		this.count = itemCount;
	}
}
