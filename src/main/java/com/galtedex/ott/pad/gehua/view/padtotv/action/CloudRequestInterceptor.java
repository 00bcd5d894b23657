/*
 * Sorts command strings by their request head and keeps commands keyed by a cloud-platform command
 * id until they are read once. getInstance fills the list of intercepted heads and returns the one
 * shared instance, so it must run before intercept, whose list starts out null. saveCmd and
 * getSavedCmdByCmdId share a lazily created SparseArray; reading a non-empty entry removes it.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.action;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galtedex.ott.pad.gehua.view.padtotv.constant.CloudCanstant;
import com.galtedex.ott.pad.gehua.view.padtotv.util.UrlParseUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudRequestInterceptor {
	
	private static CloudRequestInterceptor gInterceptor = new CloudRequestInterceptor();
	
	//当前拦截的URL请求
	private static List<String> interceptFlagList;
	
	/**
	 * 一次请求所携带命令字
	 * key=cmdid
	 * value=cmd
	 * */
	private static SparseArray<String> cmdSparseArray;
	
	private CloudRequestInterceptor(){
	};
	
	public static CloudRequestInterceptor getInstance(){
		// A new list on each call keeps repeated calls from growing it with duplicates.
		interceptFlagList = new ArrayList<String>();
		interceptFlagList.add(CloudCanstant.URL_HEAD_Query);
		interceptFlagList.add(CloudCanstant.URL_HEAD_LIVE);
		interceptFlagList.add(CloudCanstant.URL_HEAD_BACK);
		interceptFlagList.add(CloudCanstant.URL_HEAD_VOD);
		return gInterceptor;
	};
	
	 	/**
         * @Title: intercept
         * @Description: 命令字拦截
         * @param cmdStr 命令字
         * @return 拦截命令类型
         */
	public String intercept(String cmdStr){
		
		String urlHeadStr = UrlParseUtil.getRequestHead(cmdStr);
		for(String interceptFlag : interceptFlagList){
			if(interceptFlag.equals(urlHeadStr)){
				return urlHeadStr;
			}
		}
		return "";
	}
	
	/**
         * @Title: saveCmd
         * @param cmdId 云平台命令标识ID
         * @param cmdStr 不可处理命令
         */
	public void saveCmd(int cmdId, String cmdStr){
		if(null == cmdSparseArray){
			cmdSparseArray = new SparseArray<String>();
		}
		// SparseArray.append falls back to put when the id is not above existing keys, so saving
		// the same id again replaces the earlier command.
		cmdSparseArray.append(cmdId, cmdStr);
	}
	
	/**
         * @Title: getSavedCmdByCmdId
         * @Description: 通过云平台命令ID获取相应的不可处理命令
         * @param cmdId 云平台命令标识ID
         * @return 不可处理命令
         */
	public String getSavedCmdByCmdId(int cmdId){
		if(null == cmdSparseArray){
			return "";
		}
		// An unknown id returns null here, unlike the "" returned before anything is saved.
		String savedCmd = cmdSparseArray.get(cmdId);
		// Empty entries are left in place; only a real command is consumed by this read.
		if(!TextUtils.isEmpty(savedCmd)){
			cmdSparseArray.remove(cmdId);
		}
		return savedCmd;
	}
	
	
}
