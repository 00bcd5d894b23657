/*
 * Wraps the list of BookMark records, null until filled.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class BookMarksJson {
	private List<BookMark> bookMark;

	public List<BookMark> getBookMark() {
		return bookMark;
	}
}
