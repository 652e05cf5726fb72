/*
 * Holds one image record whose name, texts, three byte arrays and timestamp are filled
 * positionally by the constructor and read through Entity overrides and getters. getLabel returns
 * name, getCreated and getTimestamp share timestamp, and setId and setRowId both write rowId.
 */
package app.db.entity;

import android.graphics.Bitmap;

import java.util.Date;

public class Thumbnail extends Entity {
	
	public Long rowId;
	public String name;
	public String subtitle;
	public String description;
	public String source;
	public byte[] imageData;
	public byte[] smallImageData;
	public byte[] largeImageData;
	public Date timestamp;
	
	/**
	 * Neither constructor sets bitmap, so it stays null until assigned directly.
	 */
	public Bitmap bitmap;
	
	public Thumbnail() {
	
	}
	
	public Thumbnail(Long rowId, String name, String subtitle, String description, String source, byte[] imageData, byte[] smallImageData, byte[] largeImageData, Date timestamp) {
		this.rowId = rowId;
		this.name = name;
		this.subtitle = subtitle;
		this.description = description;
		this.source = source;
		// The arrays are stored as given, not copied, and the getters return the same references,
		// so a change to an array is seen on both sides.
		this.imageData = imageData;
		this.smallImageData = smallImageData;
		this.largeImageData = largeImageData;
		this.timestamp = timestamp;
	}
	
	@Override
	public String getLabel() {
		return name;
	}
	
	@Override
	public Long getId() {
		return rowId;
	}
	
	@Override
	public void setId(Long rowId) {
		this.rowId = rowId;
	}
	
	@Override
	public Date getCreated() {
		return timestamp;
	}
	
	@Override
	public void setCreated(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public byte[] getImageData() {
		return imageData;
	}
	
	public byte[] getSmallImageData() {
		return smallImageData;
	}
	
	public Date getTimestamp() {
		return timestamp;
	}
	
	public Long getRowId() {
		return rowId;
	}
	
	public String getSource() {
		return source;
	}
	
	public String getName() {
		return name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public byte[] getLargeImageData() {
		return largeImageData;
	}
	
	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}
	
}
