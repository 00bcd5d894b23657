/*
 * Callbacks driven by CloudController. connect leads to net_Connected then terminalInfoCallback,
 * or to net_UnConnected on failure. send leads to cyberCmdRequestCallback, or to net_DisConnect on
 * failure.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.listener;

import com.cyber.TerminalInfo;

/**
 * 云平台连接状态、在线终端与命令应答的回调，均在主线程调用。
 */
public interface CtrlObserver {

	void net_UnConnected();

	void net_DisConnect();

	void net_Connected();

	void terminalInfoCallback(TerminalInfo[] terminalInfos, long count);

	/** responseCmdStr 为 UTF-8 URL 编码的应答命令 */
	void cyberCmdRequestCallback(int requestCmdId, int requestResult, String responseCmdStr);

	void cyberCmdIndirectCallback(int remouteCmdID, int remouteCmdType, String remouteCmdStr, long remouteTerminalID);
}
