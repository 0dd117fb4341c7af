// Stand-in for com.parang.checkedlistbox.CheckedListItem, an item of the maker's CheckedListBox library,
// which is not served. Only the members the app calls.
package com.parang.checkedlistbox;

/** One row of a CheckedListBox: the title shown and the value handed back when it is checked. */
public class CheckedListItem {

	final String title;
	final Object value;

	public CheckedListItem(String title, Object value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}
}
