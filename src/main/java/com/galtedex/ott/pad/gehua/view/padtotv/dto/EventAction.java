/*
 * Plain event record whose constructors chain, each adding fields. Fields not passed keep 0 or
 * null; e.g. new EventAction(9000) has cmdId 0 and cmdStr null.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.dto;

/**
 * 云平台事件：网络状态(9000-9002)、命令应答(10019)、机顶盒发来的命令(10020)
 */
public class EventAction {
	public int action;
	public int cmdId;
	public int cmdValue;
	public String cmdStr;
	public long terminalId;

	public EventAction(int action) {
		this.action = action;
	}

	public EventAction(int action, int cmdId, int cmdValue, String cmdStr) {
		this(action);
		this.cmdId = cmdId;
		this.cmdValue = cmdValue;
		this.cmdStr = cmdStr;
	}

	public EventAction(int action, int cmdId, int cmdValue, String cmdStr, long terminalId) {
		this(action, cmdId, cmdValue, cmdStr);
		this.terminalId = terminalId;
	}
}
