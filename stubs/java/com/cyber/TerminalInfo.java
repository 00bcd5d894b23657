// Stand-in for the set-top-box cloud SDK's TerminalInfo: one online terminal.
package com.cyber;

public class TerminalInfo {
	/** 1 for a set-top box. */
	public int uTerminalClass;
	public long uTerminalId;
	public String szTerminalName;

	@Override
	public String toString() {
		return "TerminalInfo[id=" + uTerminalId + ", name=" + szTerminalName + ", class=" + uTerminalClass + "]";
	}
}
