/*
 * Process-wide holder of the single TerminalInfo that CloudController.send targets; while it is
 * null, send drops every command.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.device;

import com.cyber.TerminalInfo;

/**
 * 当前账号下在线的机顶盒
 */
public class CloudDevice {
	private static final CloudDevice instance = new CloudDevice();
	private TerminalInfo terminalInfo;

	public static CloudDevice getInstance() {
		return instance;
	}

	public TerminalInfo getTerminalInfo() {
		return terminalInfo;
	}

	public void setTerminalInfo(TerminalInfo terminalInfo) {
		this.terminalInfo = terminalInfo;
	}
}
