/*
 * Holds one note record as public fields that the constructor fills positionally, and exposes them
 * through Entity overrides and plain getters. Several accessors share fields: getLabel and
 * getTitle both return label, getCreated and getTimestamp both return date, and setId and setRowId
 * both write rowId.
 */
package app.db.entity;

import java.util.Date;

public class Note3 extends Entity {
	
	public Long rowId;
	public long count;
	public String label;
	public String author;
	public String summary;
	public String body;
	public String tag;
	public String category;
	public boolean flagged;
	public Date date;
	
	/**
	 * Leaves every field at its default: rowId, strings and date null, count 0, flagged false.
	 */
	public Note3() {
	
	}
	
	/**
	 * Arguments are assigned in declaration order, except that title lands in label.
	 */
	public Note3(Long rowId, long count, String title, String author, String summary, String body, String tag, String category, boolean flagged, Date date) {
		this.rowId = rowId;
		this.count = count;
		this.label = title;
		this.author = author;
		this.summary = summary;
		this.body = body;
		this.tag = tag;
		this.category = category;
		this.flagged = flagged;
		this.date = date;
	}
	
	@Override
	public String getLabel() {
		return label;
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
		return date;
	}
	
	@Override
	public void setCreated(Date timestamp) {
		this.date = timestamp;
	}
	
	public String getTitle() {
		return label;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public String getTag() {
		return tag;
	}
	
	public Date getTimestamp() {
		return date;
	}
	
	public long getCount() {
		return count;
	}
	
	public String getBody() {
		return body;
	}
	
	public boolean getFlagged() {
		return flagged;
	}
	
	public Long getRowId() {
		return rowId;
	}
	
	public String getCategory() {
		return category;
	}
	
	public String getAuthor() {
		return author;
	}
	
	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}
	
}
