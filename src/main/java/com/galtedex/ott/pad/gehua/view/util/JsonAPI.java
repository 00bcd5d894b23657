/*
 * Turns JSON response bodies into model objects. Eighteen methods hand the whole body to a new
 * Gson instance for one target class. The rest use fastjson to walk a named array or nested object
 * and copy chosen keys into fresh models one by one, while getRet and getRetInfo read two
 * top-level status values. Every method is static and shares no state, so calls can come in any
 * order.
 */
package com.galtedex.ott.pad.gehua.view.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.view.module.vod.Asset;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetInfos;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetListInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetLists;
import com.galtedex.ott.pad.gehua.view.module.vod.BookList;
import com.galtedex.ott.pad.gehua.view.module.vod.BookMarksJson;
import com.galtedex.ott.pad.gehua.view.module.vod.Catalog;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelProgramsList;
import com.galtedex.ott.pad.gehua.view.module.vod.FavouriteAssetListJson;
import com.galtedex.ott.pad.gehua.view.module.vod.HomeList;
import com.galtedex.ott.pad.gehua.view.module.vod.ListChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.LiveFavorityInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.LiveFavorityInfoList;
import com.galtedex.ott.pad.gehua.view.module.vod.LoginJson;
import com.galtedex.ott.pad.gehua.view.module.vod.Poster;
import com.galtedex.ott.pad.gehua.view.module.vod.Pram;
import com.galtedex.ott.pad.gehua.view.module.vod.ProgramList;
import com.galtedex.ott.pad.gehua.view.module.vod.Search;
import com.galtedex.ott.pad.gehua.view.module.vod.UserInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.VodFuTitle;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.module.vod.VodURl;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class JsonAPI {
	//解析首页用户信息
	public static LoginJson getUserInit(String json){
		// Each Gson-based method follows this pattern: a fresh Gson maps JSON keys onto the target
		// class's fields, keys with no matching field are ignored, and text that is not valid JSON
		// throws.
		Gson gson = new Gson();
		// Gson's result is returned as it is, so a null or empty body yields
		// null rather than an empty LoginJson.
		LoginJson loginjson = gson.fromJson(json, LoginJson.class);
		return loginjson;
	}

	//解析首页图片信息
	public static HomeList getHomeTitle(String json){
		Gson gson = new Gson();
		HomeList homeList = gson.fromJson(json, HomeList.class);
		return homeList;
	}

	//解析用户收藏
	public static FavouriteAssetListJson getUserCollection(String json){
		Gson gson = new Gson();
		FavouriteAssetListJson favouriteAssetListJson = gson.fromJson(json, FavouriteAssetListJson.class);
		return favouriteAssetListJson;
	}
	/**
	 * Parses into the same AssetLists type as getHomeList, so both accept the same body shape.
	 */
	public static AssetLists getVodList(String json){
		Gson gson = new Gson();
		AssetLists assetLists = gson.fromJson(json, AssetLists.class);
		return assetLists;
	}

	public static AssetLists getHomeList(String json){
		Gson gson = new Gson();
		AssetLists assetLists = gson.fromJson(json, AssetLists.class);
		return assetLists;
	}

	public static Asset getVod(String json){
		Gson gson = new Gson();
		Asset asset = gson.fromJson(json, Asset.class);
		return asset;
	}


	public static VodFuTitle getVodFuTitle(String json){
		Gson gson = new Gson();
		VodFuTitle vodFuTitle = gson.fromJson(json, VodFuTitle.class);
		return vodFuTitle;
	}
	public static VodPlayerUrl getVodPlayerUrl(String json){
		Gson gson = new Gson();
		VodPlayerUrl vodPlayerUrl = gson.fromJson(json, VodPlayerUrl.class);
		return vodPlayerUrl;
	}


	public static ListChannelInfo getLivetList(String json){
		Gson gson = new Gson();
		ListChannelInfo listChannelInfo = gson.fromJson(json, ListChannelInfo.class);
		return listChannelInfo;
	}

	public static LiveFavorityInfoList getLiveFavList(String json){
		Gson gson = new Gson();
		LiveFavorityInfoList liveFavorityInfoList = gson.fromJson(json, LiveFavorityInfoList.class);
		return liveFavorityInfoList;
	}

	public static LiveFavorityInfo getFavInfo(String json){
		Gson gson = new Gson();
		LiveFavorityInfo liveFavorityInfo = gson.fromJson(json, LiveFavorityInfo.class);
		return liveFavorityInfo;
	}

	public static ProgramList getLivetJiemuList(String json){
		Gson gson = new Gson();
		ProgramList programList = gson.fromJson(json, ProgramList.class);
		return programList;
	}

	public static VodURl getVodUrl(String json){
		Gson gson = new Gson();
		VodURl vodUrl = gson.fromJson(json, VodURl.class);
		return vodUrl;
	}
	public static ChannelProgramsList getChannelList(String json){
		Gson gson = new Gson();
		ChannelProgramsList channelProgramsList = gson.fromJson(json, ChannelProgramsList.class);
		return channelProgramsList;
	}

	public static BookMarksJson getUserHistory(String json){
		Gson gson = new Gson();
		BookMarksJson bookMarksJson = gson.fromJson(json, BookMarksJson.class);
		return bookMarksJson;
	}

	public static BookList getUserBook(String json){
		Gson gson = new Gson();
		BookList bookList = gson.fromJson(json, BookList.class);
		return bookList;
	}


	/**
	 * Only five keys of each assetList entry are copied into a new AssetList; other keys are
	 * dropped and a missing key leaves its field null.
	 */
	public static List<AssetList> getVodTypeList(String result) {
		List<AssetList> list = new ArrayList<AssetList>();
		JSONObject root = JSON.parseObject(result);
		// If the body has no assetList array, resultArray is null and the loop throws; an entry
		// that is not a JSON object fails the cast. The other array parsers here behave the same
		// way, except getSearchList.
		JSONArray resultArray = root.getJSONArray("assetList");
		for(int i=0;i<resultArray.size();i++){
			AssetList  assetList = new AssetList();
			JSONObject item = (JSONObject) resultArray.get(i);
			assetList.setResourceCode(item.getString("resourceCode"));
			assetList.setAssetID(item.getString("assetID"));
			assetList.setProviderID(item.getString("providerID"));
			assetList.setSummaryLong(item.getString("summaryLong"));
			assetList.setPlatform(item.getString("platform"));
			list.add(assetList);
		}
		return list;
	}

	/**
	 * 获取家校信息
	 * @param json
	 * @return
	 */
	public static AssetInfos getNumberSchool(String json){
		Gson gson = new Gson();
		AssetInfos assetInfos = gson.fromJson(json, AssetInfos.class);
		return assetInfos;
	}


	/**
	 * 获取家校标题
	 * @param result
	 * @return
	 */
	public static List<Catalog> getVodMainTitle(String result) {
		List<Catalog> list = new ArrayList<Catalog>();
		JSONObject root = JSON.parseObject(result);
		JSONArray resultArray = root.getJSONArray("Catalog");
		for(int i=0;i<resultArray.size();i++){
			// Index 3 goes through the same six-key copy as every other index, so the output keeps
			// the array's order and length.
			if(i==3 ){
				Catalog catalog = new Catalog();
				JSONObject item = (JSONObject) resultArray.get(i); 
				catalog.setColumnID(item.getString("columnID"));
				catalog.setColumnName(item.getString("columnName"));
				catalog.setAlias(item.getString("alias"));
				// getInteger gives null for an absent rank and converts a numeric string such as
				// "2" to 2.
				catalog.setRank(item.getInteger("rank"));
				catalog.setRelevantChargeMode(item.getString("relevantChargeMode"));
				catalog.setParentID(item.getString("parentID"));
				list.add(catalog);
			}else{
				Catalog catalog = new Catalog();
				JSONObject item = (JSONObject) resultArray.get(i); 
				catalog.setColumnID(item.getString("columnID"));
				catalog.setColumnName(item.getString("columnName"));
				catalog.setAlias(item.getString("alias"));
				catalog.setRank(item.getInteger("rank"));
				catalog.setRelevantChargeMode(item.getString("relevantChargeMode"));
				catalog.setParentID(item.getString("parentID"));
				list.add(catalog);
			}
		}
		return list;
	}


	/**
	 * 获取偏好设置数据
	 * @param json
	 * @return
	 */
	public static List<Pram> getNumschool(String json) {
		// Each datas entry becomes one Pram holding pramKey, pramValue and rank, in array order.
		List<Pram> list = new ArrayList<Pram>();
		JSONObject root = JSON.parseObject(json);
		JSONArray resultArray = root.getJSONArray("datas");
		for(int i=0;i<resultArray.size();i++){
			Pram pram = new Pram();
			JSONObject item = (JSONObject) resultArray.get(i); 
			pram.setPramKey(item.getString("pramKey"));
			pram.setPramValue(item.getString("pramValue"));
			pram.setRank(item.getInteger("rank"));
			list.add(pram);
		}
		return list;
	}
	
	

	/**
	 * 用于首页标题解析
	 * 
	 * @return
	 */
	public static List<Catalog> getCataLog(String result) {
		List<Catalog> catalogs = new ArrayList<Catalog>();
		JSONObject json = JSON.parseObject(result);
		JSONArray resultArrray = json.getJSONArray("Catalog");
		// Uses the same six-key Catalog mapping as getVodMainTitle and getCataLog2, and the output
		// order follows the Catalog array.
		for (int i = 0; i < resultArrray.size(); i++) {
			Catalog catalog = new Catalog();
			JSONObject item = (JSONObject) resultArrray.get(i);
			catalog.setColumnID(item.getString("columnID"));
			catalog.setColumnName(item.getString("columnName"));
			catalog.setAlias(item.getString("alias"));
			catalog.setRank(item.getInteger("rank"));
			catalog.setRelevantChargeMode(item.getString("relevantChargeMode"));
			catalog.setParentID(item.getString("parentID"));
			catalogs.add(catalog);
		}
		return catalogs;
	}

	/**
	 * 获取vod下的标题
	 * @param result
	 * @return
	 */
	public static List<Catalog> getCataLog2(String result) {
		List<Catalog> catalogs = new ArrayList<Catalog>();
		JSONObject json = JSON.parseObject(result);
		JSONArray resultArrray = json.getJSONArray("Catalog");
		for (int i = 0; i < resultArrray.size(); i++) {
			Catalog catalog = new Catalog();
			JSONObject item = (JSONObject) resultArrray.get(i);
			catalog.setColumnID(item.getString("columnID"));
			catalog.setColumnName(item.getString("columnName"));
			catalog.setAlias(item.getString("alias"));
			catalog.setRank(item.getInteger("rank"));
			catalog.setRelevantChargeMode(item.getString("relevantChargeMode"));
			catalog.setParentID(item.getString("parentID"));
			catalogs.add(catalog);
		}
		return catalogs;
	}

	public static List<String> getSearchList(String json) {
		List<String> list = new ArrayList<String>();
		JSONObject root = JSON.parseObject(json);
		JSONArray resultArray = root.getJSONArray("datas");
		// Unlike the other list parsers, a missing "datas" array gives an empty list here; a null
		// or empty body still fails on root.
		if(resultArray!=null){
			for(int i=0;i<resultArray.size();i++){
				// An entry without keyWord adds null to the list instead of being skipped.
				JSONObject item = (JSONObject) resultArray.get(i); 
				String keyWord = item.getString("keyWord");
				list.add(keyWord);
			}
			return list;
		}else{
			return list;
		}
	}

	/*
	 * 获取用户个人信息
	 * */
	public static UserInfo getUserInfo(String json){
		// The UserInfo is created before parsing, so a null or empty body leaves root null and
		// returns an empty UserInfo instead of null.
		UserInfo userInfo = new UserInfo();
		JSONObject root=JSON.parseObject(json);
		if(root!=null)
			{
				// Every field comes from the nested userInfo object, not from root; isBind is read
				// as text, so a JSON boolean true becomes "true".
				JSONObject resultInfo=root.getJSONObject("userInfo");
				userInfo.setUserName(resultInfo.getString("userName"));
				userInfo.setLoginTime(resultInfo.getString("loginTime"));
				userInfo.setUserCode(resultInfo.getString("userCode"));
				userInfo.setLogo(resultInfo.getString("logo"));
				userInfo.setSign(resultInfo.getString("sign"));
				userInfo.setEmail(resultInfo.getString("email"));
				userInfo.setPhone(resultInfo.getString("phone"));
				userInfo.setBindDeviceNo(resultInfo.getString("bindDeviceNo"));
				userInfo.setToken(resultInfo.getString("token"));
				userInfo.setIsBind(resultInfo.getString("isBind"));
		 	}
		return userInfo;
	}

	//获取搜索结果
	public static Search getSearchjieList(String json){
		Gson gson = new Gson();
		Search search = gson.fromJson(json, Search.class);
		return search;
	}

	/**
	 * Each AssetListInfo takes sixteen scalar keys plus a nested posterInfo array, which is turned
	 * into its own Poster list for that asset.
	 */
	public static List<AssetListInfo> getSchoolList(String json){
		List<AssetListInfo> list = new ArrayList<AssetListInfo>();
		JSONObject root = JSON.parseObject(json);
		JSONArray  resultArray = root.getJSONArray("assetList");
		for(int i=0;i<resultArray.size();i++){
			AssetListInfo ass = new AssetListInfo();
			JSONObject item = (JSONObject) resultArray.get(i); 
			ass.setResourceCode(item.getString("resourceCode"));
			ass.setType(item.getInteger("type"));
			ass.setAssetName(item.getString("assetName"));
			ass.setOriginName(item.getString("originName"));
			ass.setChapters(item.getInteger("chapters"));
			ass.setLeadingActor(item.getString("leadingActor"));
			ass.setPrize(item.getString("prize"));
			ass.setKeyWord(item.getString("keyWord"));
			ass.setProviderID(item.getString("providerID"));
			ass.setShowType(item.getString("showType"));
			ass.setYear(item.getString("year"));
			ass.setPlayCount(item.getInteger("playCount"));
			ass.setPlatform(item.getString("platform"));
			ass.setProductOfferingUID(item.getString("productOfferingUID"));
			ass.setIsRecommend(item.getInteger("isRecommend"));
			ass.setPlayTime(item.getInteger("playTime"));
			JSONArray resultArray2 = item.getJSONArray("posterInfo");
			List<Poster> listPoster = new ArrayList<Poster>();
			// Poster keys other than fileSize start with a capital letter, such as PosterID and
			// Width, and JSONObject lookups are case-sensitive, so the key spelling must match the
			// response exactly.
			for (int j = 0; j < resultArray2.size(); j++) {
				Poster posterInfo = new Poster();
				JSONObject posterItem = (JSONObject) resultArray2.get(j); 
				posterInfo.setFileSize(posterItem.getInteger("fileSize"));
				posterInfo.setPosterID(posterItem.getString("PosterID"));
				posterInfo.setOwnerCode(posterItem.getString("OwnerCode"));
				posterInfo.setPosterType(posterItem.getInteger("PosterType"));
				posterInfo.setStatus(posterItem.getInteger("Status"));
				posterInfo.setLocalPath(posterItem.getString("LocalPath"));
				// getIntValue gives 0 for an absent Width, while getInteger for Height and the
				// other numeric keys gives null.
				posterInfo.setWidth(posterItem.getIntValue("Width"));
				posterInfo.setHeight(posterItem.getInteger("Height"));
				listPoster.add(posterInfo);
			}
			// A new Poster list is built for each asset, so posters never mix between assets; an
			// empty posterInfo array gives an empty list.
			ass.setPosterInfo(listPoster);
			list.add(ass);
		}
		return list;
	}

	public static String getRet(String result){
		// A null or empty result leaves json null, so the next call throws; getRetInfo behaves the
		// same way.
		JSONObject json = JSON.parseObject(result);
		// getString turns any value into text, so a numeric ret of 0 comes back as "0"; an absent
		// key gives null.
		String ret = json.getString("ret");
		return ret;
	}

	public static String getRetInfo(String result){
		JSONObject json = JSON.parseObject(result);
		// Same rule as getRet, applied to "retInfo".
		String retInfo = json.getString("retInfo");
		return retInfo;
	}
}
