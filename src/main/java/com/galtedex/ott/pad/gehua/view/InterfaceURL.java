package com.galtedex.ott.pad.gehua.view;

/**
 * OTT平台接口地址
 */
public class InterfaceURL{
	/**
	 * 主题地址栏目
	 */
	public static String SCHOOL_MAIN_LIST = "http://ott.portal.example:8080/msis/getPram";
	/**
	 * 栏目标题
	 */
	public static String SCHOOL_CLASS_MAINTITLE = "http://ott.portal.example:8080/msis/getCatalog";
	/**
	 * 栏目列表
	 */
	public static String SCHOOL_CLASS_LIST = "http://ott.portal.example:8080/msis/getAssetList";
	/**
	 * 判断用户名密码是否正确
	 */
	public static String LOGIN_USER_PASSWORD = "http://ott.portal.example:8080/userCenter/login";
	/**
	 * 注册查询用户名是否存在接口
	 */
	public static String REGISTER_USER_YN = "http://ott.portal.example:8080/userCenter/verifyAccountName";
	/**
	 * 注册发送验证码接口
	 */
	public static String REGISTER_USER_SMS = "http://ott.portal.example:8080/userCenter/sendRegValidCode";
	/**注册
	 * 
	 */
	public static String REGISTER_USER = "http://ott.portal.example:8080/userCenter/mobileRegisterUser";
	/**
	 * 添加收藏
	 */
	public static String USER_FAVORITE_ADD = "http://ott.portal.example:8080/userCenter/addFavorite";
	/**
	 * 查询收藏列表
	 */
	public static String USER_COLLECTION_LIST = "http://ott.portal.example:8080/userCenter/getFavorite";
	/**
	 * 删除收藏
	 */
	public static String USER_COLLECTION_DELETE = "http://ott.portal.example:8080/userCenter/delFavorite";
	/**
	 * 播放记录
	 */
	public static String USER_HISTORY_LIST = "http://ott.portal.example:8080/userCenter/getBookMark";
	
	/**
	 * 查询预约
	 */
	public static String USER_YUYUE_LIST = "http://ott.portal.example:8080/userCenter/queryBook";
	/**
	 * 删除预约记录
	 */
	public static String USER_YUYUE_DELETE = "http://ott.portal.example:8080/userCenter/delBook";
	/**
	 * 删除历史记录记录
	 */
	public static String USER_HISTORY_DELETE = "http://ott.portal.example:8080/userCenter/delBookMark";
	/**
	 * 点播列表标题
	 */
	public static String VOD_TITLE_LIST = "http://ott.portal.example:8080/msis/getCatalog";
	/**
	 * 点播列表
	 */
	public static String VOD_LIST = "http://ott.portal.example:8080/msis/getAssetList";
	/**
	 * 播放的播放信息
	 */
	public static String VOD_PLAYER_LIST = "http://ott.portal.example:8080/msis/getPlayURL";
	/**
	 * 电影父节点目录
	 */
	public static String VOD_TITLE_FU = "http://ott.portal.example:8080/msis/getPram";
	/**
	 * 电影目录
	 */
	public static String VOD_TITLE_FULEIXING = "http://ott.portal.example:8080/msis/getCatalog";
	/**
	 * 直播标题
	 */
	public static String LIVE_TITLE_LIST = "http://ott.portal.example:8080/msis/getPram";
	/**
	 * 直播列表
	 */
	public static String LIVE_LIST = "http://ott.portal.example:8080/msis/getChannels";
	/**
	 * 直播列表2(）
	 */
	public static String LIVE_LIST_TOW = "http://ott.portal.example:8080/msis/getChannelsCurrentPrograms";
	/**
	 * 视频播放地址
	 */
	public static String VOD_PLAYER_MAIN = "http://ott.portal.example:8080/msis/getPlayURL";
	/**
	 * 修改密码
	 */
	public static String USER_UPDATA = "http://ott.portal.example:8080/userCenter/modAccountOldPassword";
	/**
	 * 用户忘记密码
	 */
	public static String USER_UPDATA_PASSWORD = "http://ott.portal.example:8080/userCenter/modAccountPassword";
	/**
	 * 点播剧目
	 */
	public static String VOD_INIT_TVSHOW = "http://ott.portal.example:8080/msis/getAssetListByPackageCode";
    /**
     * 节目单
     */
	public static String LIVE_JIEMUDAN_LIST = "http://ott.portal.example:8080/msis/getChannelProgram";
	/**
	 * 首页推荐频道
	 */
	public static String LIVE_INFO_LSIT = "http://ott.portal.example:8080/msis/getChannelsByRecommend";
	/**
	 * 首页资源列表
	 */
	public static String HOME_TITL_LIST = "http://ott.portal.example:8080/msis/getCatalog";
	/**
	 * 资源详情
	 */
	public static String HOME_LIST = "http://ott.portal.example:8080/msis/getAssetList";
	/**
	 * 关键字查询
	 */
	public static String SEARCH_RESOU_LIST = "http://ott.portal.example:8080/msis/getKeyWord";
	/**
	 * 推荐热词
	 */
	public static String SEARCH_LIST = "http://ott.portal.example:8080/msis/getRecsearch";
	/**
	 * 上传用户数据
	 */
	public static String USER_INFO = "http://ott.portal.example:8080/userCenter/modUser";
	/**
	 * 重视电视剧
	 */
	public static String SCHOOL_NUMBER_INIF = "http://ott.portal.example:8080/msis/getAssetDetail";
	/**
	 * 收藏
	 */
	public static String COLLECT = "http://ott.portal.example:8080/userCenter/addFavorite";
	/**
	 * 登录绑定
	 */
	public static String BIND_SET_UP = "http://ott.portal.example:8080/userCenter/accountBind";
	/**
	 * 查询绑定情况
	 */
	public static String QUERY_USERINFO = "http://ott.portal.example:8080/userCenter/queryUserInfo";
	/**
	 * 添加预约
	 */
	public static String YUYUE = "http://ott.portal.example:8080/userCenter/addBook";
	/**
	 * 	播放直播
	 */
	public static String LIVE = "http://ott.portal.example:8080/msis/getPlayURL";
	/**
	 * 添加历史记录
	 */
	public static String ADD_HISTORY = "http://ott.portal.example:8080/userCenter/addBookMark";
	/**
	 * 直播回看信息
	 */
	public static String LAPING_INIF = "http://ott.portal.example:8080/msis/getChannelByChannelNumber";
	/**
	 * 回看 播放接口 
	 */
	public static String LAPING_VOD = "http://ott.portal.example:8080/msis/getResourceCodeByAssetID";
	/**
	 * 推荐节目单
	 */
	public static String VOD_RECOMMEND = "http://ott.portal.example:8080/msis/getContentRec";
	/**
	 * 心跳
	 */
	public static String XINTIAO_URL = "http://ott.portal.example:8080/userCenter/heartbeat";
	/**
	 * 检查版本更新
	 */
	public static String BANBENGENGXIN_URL = "http://ott.portal.example:8080/msis/queryClientVersion";
	/**
	 * 查询版本
	 */
	public static String VERSION = "http://ott.portal.example:8080/msis/queryClientVersion";
	
	/**
	 * 根据ID号获取回看资源
	 */
	public static String HUIKAN_INFO_URL = "http://ott.portal.example:8080/msis/getPorgramInfoByAssetID";
	/**
	 * 根据ID号获取直播列表
	 */
	public static String LIVE_INFO_URL = "http://ott.portal.example:8080/msis/getChannelInfo";
	/**
	 * 删除预约内容
	 */
	public static String DELBOOK = "http://ott.portal.example:8080/userCenter/delBook";
	/**
	 * 获取好友验证码
	 */
	public static String FRIEND_SMS_URL = "http://203.0.113.10/portal/phoneController/sendPhoneCode";
	/**
	 * 注册用户
	 */
	public static String ZHUCE_USER_VR = "http://203.0.113.20:19003/Signup";
	/**
	 * 创建用户
	 */
	public static String CHUANGJIAN_USER = "http://203.0.113.20:19003/CreateRoom";
	/**
	 * 检测直播验证码
	 */
	public static String ZHIJIEMA_JIANCHA = "http://203.0.113.20:19003/CheckRoomDirectCode";
	/**
	 * 收藏频道排序
	 */
	public static String QUERY_CHANNEL = "http://ott.portal.example:8080/userCenter/queryLiveFavorite";
	/**
	 * 添加收藏频道
	 */
	public static String ADD_CHANNEL = "http://ott.portal.example:8080/userCenter/addLiveFavorite";
	/**
	 * 删除频道
	 */
	public static String DEL_CHANNEL = "http://ott.portal.example:8080/userCenter/delLiveFavorite";

}
