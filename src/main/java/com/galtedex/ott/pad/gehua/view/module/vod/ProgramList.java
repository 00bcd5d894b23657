/*
 * Wraps the program list of Program entries, null until filled.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class ProgramList {
	private List<Program> program;

	public List<Program> getProgram() {
		return program;
	}
}
