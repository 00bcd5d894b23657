/*
 * Wraps a list of Books entries, null until filled.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class BookList {
	private List<Books> books;

	public List<Books> getBooks() {
		return books;
	}
}
