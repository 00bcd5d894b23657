/*
 * Builds a home screen of live and on-demand video: a swipeable poster carousel of live channels,
 * a grid of further live channels, and rows of on-demand assets per catalog. Creating the view
 * wires every widget and then starts two independent request chains. One goes from the catalog
 * list to one asset request per catalog. The other goes from the live channel list to a request
 * for each channel's current program. Parsed results reach the Handler han as message codes: 2
 * builds the carousel and live grid, 4 to 7 report asset lists, and 101 steps the carousel. A
 * background thread posts the step every five seconds, a pull-down refresh clears the shared lists
 * and reruns both chains, and taps open the live or on-demand player with extras describing the
 * item and where it sat on the page.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.adapter.LiveListAdapter;
import com.galtedex.ott.pad.gehua.view.adapter.MovieAdapter;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.PullDownElasticImp;
import com.galtedex.ott.pad.gehua.view.module.PullDownScrollView;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetLists;
import com.galtedex.ott.pad.gehua.view.module.vod.Catalog;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelPrograms;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelProgramsList;
import com.galtedex.ott.pad.gehua.view.module.vod.HomeList;
import com.galtedex.ott.pad.gehua.view.module.vod.ListChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.MyGridView;
import com.galtedex.ott.pad.gehua.view.util.TagScrollView;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 首页 fragment
 * 
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,PullDownScrollView.RefreshListener{
	

	/**
	 * Carousel page the timer thread last chose; the thread steps it, and message 101 makes the
	 * pager show it.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private int oldPosition = 0;
	/**
	 * Current-program entries from the last programs reply; they are matched to LunboTuList by
	 * channel ID and their times and titles are copied over.
	 */
	private List<ChannelPrograms> channelList=new ArrayList<ChannelPrograms>();
	/**
	 * Live channels from the channel-list reply, in server order. Indexes 0-3 feed the carousel
	 * pages and 4-7 the hot live grid, and the carousel tap reads it by page.
	 */
	private List<ChannelInfo> LunboTuList=new ArrayList<ChannelInfo>();
	/**
	 * Channels shown in home_live_list, at most four; listener reads it by the tapped position, so
	 * it must stay the list the grid's adapter was built on.
	 */
	private List<ChannelInfo> ReMenlist=new ArrayList<ChannelInfo>();
	
	/**
	 * Whole rank-4 reply as received; only the cut-down copy ZongYiList2 is shown and clicked.
	 */
	private List<AssetList> ZongYiList=new ArrayList<AssetList>();
	/**
	 * The rank-4 items actually given to the grid: 10, 5 or all of them, by the rule in
	 * requestDataList.
	 */
	private List<AssetList> ZongYiList2=new ArrayList<AssetList>();
	/**
	 * Rank 5, 6 and 7 items, cut like ZongYiList2 and appended to by requestDataList; only
	 * onRefresh empties them.
	 */
	private List<AssetList> DianYingList=new ArrayList<AssetList>();
	private List<AssetList> ShaoErList=new ArrayList<AssetList>();
	private List<AssetList> DianShiJuList=new ArrayList<AssetList>();
	
	File file;
	/**
	 * The carousel pager; its adapter reads imageViewsList, and it is cleared with
	 * setAdapter(null) on refresh.
	 */
	private TagScrollView viewPager;
	private View view;
	/**
	 * The six carousel pages built on message 2. MyPagerAdapter hands out these same View objects,
	 * and the timer thread and onPageSelected use the list's size to tell whether a carousel
	 * exists.
	 */
	private List<View> imageViewsList =new ArrayList<View>();
	private HttpTask mHttpTask=new HttpTask();
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Timer thread of the current view, started in onCreateView and interrupted in onDestroyView.
	 */
	private Thread carousel;
	private SharedPreferences sp;
	private LinearLayout linear1; //综艺
	private LinearLayout linear2;//电视剧
	private LinearLayout linear3;//电影
	private RelativeLayout linear_item;
	private RelativeLayout linear_item1;
	private RelativeLayout linear_item2;
	private RelativeLayout linear_item3;
	private MyGridView home_live_list;
	private MovieAdapter zongyiAdapter;
	private MovieAdapter dianshijuAdapter;
	private LiveListAdapter liveAdatper;
	private MovieAdapter dianyingAdapter;
	private String filePath="";
	private String PlayerUrl;
	private RelativeLayout rl_pop;
	private ScrollView home_scrollView;
	private PullDownScrollView mPullDownScrollView;
	private SharedPreferences share;
	private MyGridView home_voddianshiju_Grid;
	private MyGridView home_zongyi_list;
	private MyGridView home_voddianying_Grid;
    private String numberTitle;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Page index last reported to onPageSelected; the carousel tap turns it into a channel.
	 */
	private int pagerNumber;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; it is returned as the fragment's view at the end of this
		// method.
		view=View.inflate(getActivity(), R.layout.fragment_main, null);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Views must be found before any request goes out, since every reply ends in han, which
		// writes straight into these fields.
		initUI(view);
		
		initDialog();
		// The catalog chain fills the asset rows and the live chain fills the carousel and hot
		// grid. Their replies can come back in any order, and each part of the page is filled by
		// its own message.
		requestDeta(true);
		requestDetaLive();
		
		
		
		//开辟新线程，每5秒切换一次轮播图
		carousel=new Thread(){
			public void run(){
				// The loop ends when onDestroyView interrupts it, so each view has one thread
				// stepping currentItem. Messages go to han, which runs on the thread that
				// constructed the fragment.
				while (true) {
					try {
						Thread.sleep(5000);
					
						// Before message 2 has built the pages, or after a refresh has emptied
						// them, the size is zero and nothing is posted.
						if (imageViewsList.size()!=0) {
							// The step wraps modulo the page count, then skips the copy pages.
							// With six pages and a start of 0, the stored value runs 1, 2, 3, 4,
							// 6, 1, 2 and so on: 4 becomes 5, which is turned into 6, and 6
							// becomes 7 % 6 = 1.
							currentItem = (currentItem + 1) % imageViewsList.size();
							
							if (currentItem==0) {
								currentItem=1;
							}
							if (currentItem==5) {
								currentItem=6;
							}
							// The message only carries the code; han reads currentItem itself when
							// it handles 101.
							Message msg=new Message();
							msg.what=101;
							han.sendMessage(msg);
						}
						
						
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		carousel.start();
		return view;
	}

	
	@Override
	protected void requestDeta(boolean showDialog) {
		super.requestDeta(showDialog);
		// A TreeMap keeps its keys sorted, so any walk over it by HttpTask.getUrl sees the
		// parameters in one fixed, alphabetical order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("resolution", "640*1136");
		map.put("catalogType", "1");
		map.put("terminalType", "3");
		map.put("parentId", "1");
		map.put("accessSource", "6");
		map.put("version","V002");
		String url = HttpTask.getUrl(InterfaceURL.HOME_TITL_LIST, map);
		try {
			// The authKey is the MD5 of the finished URL plus a fixed suffix, and it is appended
			// last, so it covers every parameter before it; a parameter added after this point
			// would not be covered. If hashing throws, the stack trace is printed and the URL goes
			// out without authKey.
			String authKey = MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			url=url+"&authKey="+authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// mHttpTask is one instance kept for the fragment, unlike the per-call HttpUtils used by
		// the other requests.
		mHttpTask.getVodTitleMain(url, requestCallBack);
	}
	
	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		/**获取请求回来的json数据**/
		
		HomeList TitleList=JsonAPI.getHomeTitle(data);
		
		List<Catalog> catalogList=TitleList.getCatalog();
		// One asset request per catalog, all sent at once. With no catalogs, no row message is
		// ever posted, so the rows keep the visibility the layout gave them.
		if (catalogList.size()>0) {
			for (int i = 0; i < catalogList.size(); i++) {
				requestDataList(catalogList.get(i).getColumnID(),catalogList.get(i).getRank());
			}
		}else{
			return ;
		}
		
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}
	
	/**
	 * 综艺，电视剧，电影, 数据请求
	 */
	public void requestDataList(String catalogID,final int rank) {
		// Asks for page 1 with up to 24 assets of the given catalog.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageSize", "24");
		map.put("terminalType", "0");
		map.put("catalogId", catalogID);
		map.put("queryType", "4");
		map.put("originName", "0");
		map.put("version","V002");
		map.put("orderTag","1");
		map.put("publishDate","0");
		map.put("curPage","1");
		map.put("resolution", "640*1136");
		// Signed the same way as requestDeta: MD5 of the URL plus a fixed suffix, appended as
		// authKey.
		String url = HttpTask.getUrl(InterfaceURL.HOME_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			url=url+"&authKey="+authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new HttpUtils per call keeps the per-catalog requests independent; rank is final so
		// the callback can read it.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String data = responseInfo.result;
						AssetLists assetLists=JsonAPI.getHomeList(data);
						// Only a ret of "0" is used. Any other reply, and any failure, posts no
						// message, so that row's section keeps its last visibility.
						if (assetLists.getRet().equals("0")) {
							Message msg=new Message();
							if(rank==4){
								// ZongYiList is replaced by the reply, but ZongYiList2 is appended
								// to. The cut keeps 10 items when there are 10 or more, 5 when
								// there are 6 to 9, and all of them when there are 5 or fewer: 12
								// give 10, 8 give 5, 3 give 3.
								ZongYiList=assetLists.getAssetList();
								if (ZongYiList.size()>=10) {
									for (int i = 0; i < 10; i++) {
										ZongYiList2.add(ZongYiList.get(i));
									}
								}else if (assetLists.getAssetList().size()>5) {
									for (int i = 0; i < 5; i++) {
										ZongYiList2.add(ZongYiList.get(i));
									}
								}else {
									for (int i = 0; i < assetLists.getAssetList().size(); i++) {
										ZongYiList2.add(assetLists.getAssetList().get(i));
									}
								}
								
							}else if(rank==5){
								// Same 10 / 5 / all cut as rank 4, appended to DianYingList.
								if (assetLists.getAssetList().size()>=10) {
									for (int i = 0; i <10; i++) {
										DianYingList.add(assetLists.getAssetList().get(i));
									}
								}else if (assetLists.getAssetList().size()>5) {
									for (int i = 0; i < 5; i++) {
										DianYingList.add(assetLists.getAssetList().get(i));
									}
								}else {
									for (int i = 0; i < assetLists.getAssetList().size(); i++) {
										DianYingList.add(assetLists.getAssetList().get(i));
									}
								}
							}else if(rank==6){
								// Same cut, appended to ShaoErList.
								if (assetLists.getAssetList().size()>=10) {
									for (int i = 0; i <10; i++) {
										ShaoErList.add(assetLists.getAssetList().get(i));
									}
								}else if (assetLists.getAssetList().size()>5) {
									for (int i = 0; i < 5; i++) {
										ShaoErList.add(assetLists.getAssetList().get(i));
									}
								}else {
									for (int i = 0; i < assetLists.getAssetList().size(); i++) {
										ShaoErList.add(assetLists.getAssetList().get(i));
									}
								}
							}else if(rank==7){
								// Same cut, appended to DianShiJuList, which listenerDianShiJuVod
								// reads by position.
								if (assetLists.getAssetList().size()>=10) {
									for (int i = 0; i <10; i++) {
										DianShiJuList.add(assetLists.getAssetList().get(i));
									}
								}else if (assetLists.getAssetList().size()>5) {
									for (int i = 0; i < 5; i++) {
										DianShiJuList.add(assetLists.getAssetList().get(i));
									}
								}else {
									for (int i = 0; i < assetLists.getAssetList().size(); i++) {
										DianShiJuList.add(assetLists.getAssetList().get(i));
									}
								}
							}else{
								// Ranks other than 4-7 leave here before any list or message is
								// touched.
								return;
							}
							// The rank also serves as the message code for han. Only ranks 4-7 fill
							// a list and get here, so no catalog is taken for the carousel build (2)
							// or step (101).
							msg.what=rank;
							han.sendMessage(msg);
						}
						
						
					}


					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
				}
		});
	}

	/**
	 * 直播数据请求
	 */
	public void requestDetaLive() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Asks for one page of up to 1000 channels; only this first page is requested here, so
		// channels past 1000 are not seen.
		map.put("pageSize", "1000");
		map.put("channelType", "1013");
		map.put("channelVersion", "0");
		map.put("terminalType", "0");
		map.put("version","V002");
		map.put("curPage", "1");
		map.put("resolution", "640*1136");
		
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			url=url+"&authKey="+authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		/** 获取数据 */
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
						
					}
					

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String data = responseInfo.result;
						LunboTuList=new ArrayList<ChannelInfo>();
						ListChannelInfo channelInfoList=JsonAPI.getLivetList(data);
						 // LunboTuList now refers to the parsed list, so the carousel, the hot
						 // grid and the carousel tap all read this reply's channels in server
						 // order.
						 LunboTuList=channelInfoList.getChannelInfo();
						 
						 
						 // Each ID is put in front of the others, so IDs A, B, C give "C,B,A".
						 // With no channels, null itself is passed on.
						 String chans = null;
						 for (int i = 0; i < LunboTuList.size(); i++) {
							 String chan=LunboTuList.get(i).getChannelID();
							 chans=chans == null ? chan : chan+","+chans;
						}
						 // The programs request is chained here, so message 2 can only come after
						 // both the channel list and the program data have arrived.
						 getChannelsCurrentPrograms(chans);
					}

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
				}
		});
	}
	
	
	/**
	 * 获取EPG信息
	 */
	public void getChannelsCurrentPrograms(String chann){
		/** 参数 */
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Comma-joined channel IDs from requestDetaLive, or null when it found no channels.
		map.put("channelResourceCodes", chann);
		map.put("terminalType", "3");
		map.put("resolution", "640*1136");
		map.put("version", "V002"); 
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST_TOW, map);
		try {
			String authKey = MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			url=url+"&authKey="+authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		/** 获取数据 */
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
			
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				ChannelProgramsList channlist=JsonAPI.getChannelList(respon);
				 channelList=channlist.getChannelPrograms();	
				 // For each channel, every program entry with the same resource code copies its
				 // current program's start, end and event name onto the channel. If several match,
				 // the last one wins, and channels with no match keep their earlier values.
				 for (int i = 0; i < LunboTuList.size(); i++) {
						for (int j = 0; j < channelList.size(); j++) {
							if (LunboTuList.get(i).getChannelID().equals(channelList.get(j).getChannelResourceCode())) {
								LunboTuList.get(i).setEndTime(channelList.get(j).getCurrentProgram().getEndTime());
								LunboTuList.get(i).setStartTime(channelList.get(j).getCurrentProgram().getBeginTime());
								LunboTuList.get(i).setLiveTitle(channelList.get(j).getCurrentProgram().getEventName());
								
							}
							
						}
					}
				 
				 // The carousel and hot grid are built only when there is at least one channel;
				 // otherwise nothing is posted and the scroll view is not made visible here.
				 if (LunboTuList.size()>0) {
					 Message msg=new Message();
						msg.what=2;
						han.sendMessage(msg);
				}
				 
				
			}
					
			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	
	@Override
	public void onRefresh(PullDownScrollView view) {
		// Runs 2 seconds later on han, unless the fragment is destroyed first. All lists are
		// cleared first because the loaders and message 2 append rather than replace.
		han.postDelayed(new Runnable() {  
		    @Override  
		    public void run() {  
		    	channelList.clear();
   			    LunboTuList.clear();
   			    ReMenlist.clear();
   			    ZongYiList.clear();
   			    ZongYiList2.clear();
   			    DianYingList.clear();
   			    ShaoErList.clear();
   			    DianShiJuList.clear();
   			    // The pager drops its adapter before imageViewsList is emptied, so it does not ask
   			    // MyPagerAdapter for pages of an empty list.
   			    viewPager.setAdapter(null);
   			    imageViewsList.clear();
     			// Both request chains run again, exactly as in onCreateView.
     			requestDeta(true);
     			requestDetaLive();	
     			share=getActivity().getSharedPreferences("test", Context.MODE_PRIVATE);
     			// The previous refresh time is read before the new one is stored, so the banner
     			// shows when the page was last refreshed; on the first refresh nothing is stored
     			// yet and the default is shown.
     			String dataTime=share.getString("dataTime", "");
     			// finishRefresh runs as soon as the requests are sent, not when their replies
     			// arrive.
     			mPullDownScrollView.finishRefresh("上次刷新时间:"+dataTime);
     			// Pattern of year, month and day, then 24-hour time to the second.
     			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");     
			    // java.sql.Date extends java.util.Date, so SimpleDateFormat.format accepts it, and
			    // the time of day is kept in its milliseconds.
			    Date   curDate   =   new Date(System.currentTimeMillis());//获取当前时间       
			    String   refreshTime   =   formatter.format(curDate);     
			    
			    SharedPreferences.Editor   editor   =   share.edit();
				 editor.putString("dataTime", refreshTime);
				 // commit writes the preference synchronously before returning.
				 editor.commit();
     			
		    }  
		}, 2000); 
		
	}
	
	
	
	public void initUI(View view) {
		// The pull-down container reports pulls to onRefresh through this fragment.
		mPullDownScrollView= (PullDownScrollView) view.findViewById(R.id.refresh_root);
		mPullDownScrollView.setRefreshListener(this);
		mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(getActivity()));
		
		home_scrollView=(ScrollView) view.findViewById(R.id.home_scrollView);
		viewPager = (TagScrollView) view.findViewById(R.id.home_viewpager);
		// Gap of 40 between neighbouring carousel pages.
		viewPager.setPageMargin(40);
		home_live_list=(MyGridView) view.findViewById(R.id.home_live_list);
		// The hot live grid and the three asset grids each get their own click listener, which
		// reads the list the matching adapter is built on.
		home_live_list.setOnItemClickListener(listener);
		linear2=(LinearLayout) view.findViewById(R.id.linear2);
		
		
		home_voddianshiju_Grid=(MyGridView) view.findViewById(R.id.home_voddianshiju_Grid);
		home_voddianshiju_Grid.setOnItemClickListener(listenerDianShiJuVod);
		
		
		linear1=(LinearLayout) view.findViewById(R.id.linear1);
		home_zongyi_list=(MyGridView) view.findViewById(R.id.home_zongyi_list);
		home_zongyi_list.setOnItemClickListener(listenerZongYiVod);
		
		linear3=(LinearLayout) view.findViewById(R.id.linear3);
		home_voddianying_Grid=(MyGridView) view.findViewById(R.id.home_voddianying_Grid);
		home_voddianying_Grid.setOnItemClickListener(listenerDianYingVod);
		
		linear_item=(RelativeLayout) view.findViewById(R.id.linear_item);
		// The four header tiles go to onClick, which switches MainActivity's tab.
		linear_item.setOnClickListener(this);
		
		linear_item1=(RelativeLayout) view.findViewById(R.id.linear_item1);
		linear_item1.setOnClickListener(this);
		
		linear_item2=(RelativeLayout) view.findViewById(R.id.linear_item2);
		linear_item2.setOnClickListener(this);
		
		linear_item3=(RelativeLayout) view.findViewById(R.id.linear_item3);
		linear_item3.setOnClickListener(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		
	}
	
	 AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position matches ReMenlist because home_live_list's adapter is built on that list in
			// message 2.
			ChannelInfo channel=ReMenlist.get(position);
		    /***平台的不同***/
			if (channel.getPlatform().equals("1") || channel.getPlatform().equals("2")) {
				Intent itent=new Intent(getActivity(), LivePlayerActivity.class);
		        Bundle bundle=new Bundle();
		        bundle.putSerializable("assetlist", channel);
		        itent.putExtra("bundle", bundle);
		        //直播
		        itent.putExtra("LiveVod", "0");
			    itent.putExtra("Platform", "1");
			    itent.putExtra("lujing1", "首页");
			    itent.putExtra("lujing2", "热门直播");
			    itent.putExtra("liveHuiKan", "0");
			    startActivity(itent);
			}else{
				Intent itent=new Intent(getActivity(), LivePlayerActivity.class);
		        Bundle bundle=new Bundle();
		        bundle.putSerializable("assetlist", channel);
		        itent.putExtra("bundle", bundle);
		       //直播
		        itent.putExtra("LiveVod", "1");
			    itent.putExtra("Platform", "0");
			    itent.putExtra("lujing1", "首页");
			    itent.putExtra("lujing2", "热门直播");
			    itent.putExtra("liveHuiKan", "0");
			    startActivity(itent);
			}
			
			
			// The tracking event goes out after the player is started. It is labelled with page,
			// column, an empty position and the click action, and named by the channel.
			ArrayList<Pair<String, String>> pairs=new ArrayList<Pair<String,String>>();
			pairs.add(new Pair<String, String>("页面", "首页"));
			pairs.add(new Pair<String, String>("栏目", "热门直播"));
			pairs.add(new Pair<String, String>("位置", ""));
			pairs.add(new Pair<String, String>("行为类型", "点击"));
			GridsumWebDissector.getInstance().trackEvent(getActivity(), "", channel.getChannelName(), "", 200, pairs);
			
			
			
			Toast.makeText(getActivity(), channel.getChannelName(), Toast.LENGTH_LONG).show();
		}
		 
	};
	
	
	 AdapterView.OnItemClickListener listenerZongYiVod=new AdapterView.OnItemClickListener() {
		 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// ZongYiList2, not ZongYiList, is what the 综艺 grid's adapter shows, so position
			// indexes it.
			AssetList assetlist=ZongYiList2.get(position);
			
			// A null platform returns at once: no player is started and no tracking event is sent.
			if (assetlist.getPlatform()!=null) {
				
				// Both branches send LiveVod "0"; only Platform differs, "1" for platforms "1" and
				// "2" and "0" otherwise.
				if (assetlist.getPlatform().equals("1") || assetlist.getPlatform().equals("2")) {
					Intent itent=new Intent(getActivity(), VodPlayerActivity.class);
			        Bundle bundle=new Bundle();
			        bundle.putSerializable("assetlist", assetlist);
			        itent.putExtra("bundle", bundle);
			        itent.putExtra("LiveVod", "0");
				    itent.putExtra("Platform", "1");
				    itent.putExtra("lujing1", "首页");
				    itent.putExtra("lujing2", "综艺");
				    startActivity(itent);
				}else{
					Intent itent=new Intent(getActivity(), VodPlayerActivity.class);
			        Bundle bundle=new Bundle();
			        bundle.putSerializable("assetlist", assetlist);
			        itent.putExtra("bundle", bundle);
			        itent.putExtra("LiveVod", "0");
				    itent.putExtra("Platform", "0");
				    itent.putExtra("lujing1", "首页");
				    itent.putExtra("lujing2", "综艺");
				    startActivity(itent);
				}
			}else{
				return;
			}
			
			// Tracked like the live grid, but named by the asset and labelled 综艺.
			ArrayList<Pair<String, String>> pairs=new ArrayList<Pair<String,String>>();
			pairs.add(new Pair<String, String>("页面", "首页"));
			pairs.add(new Pair<String, String>("栏目", "综艺"));
			pairs.add(new Pair<String, String>("位置", ""));
			pairs.add(new Pair<String, String>("行为类型", "点击"));
			GridsumWebDissector.getInstance().trackEvent(getActivity(), "", assetlist.getAssetName(), "", 200, pairs);
			
		}
		 
	};
	
	
	
	 AdapterView.OnItemClickListener listenerDianShiJuVod=new AdapterView.OnItemClickListener() {

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same flow as listenerZongYiVod, reading DianShiJuList and labelled 电视剧.
			AssetList assetlist=DianShiJuList.get(position);
			
			if (assetlist.getPlatform()!=null) {
				
				if (assetlist.getPlatform().equals("1") || assetlist.getPlatform().equals("2")) {
					Intent itent=new Intent(getActivity(), VodPlayerActivity.class);
			        Bundle bundle=new Bundle();
			        bundle.putSerializable("assetlist", assetlist);
			        itent.putExtra("bundle", bundle);
			        itent.putExtra("LiveVod", "0");
				    itent.putExtra("Platform", "1");
				    itent.putExtra("lujing1", "首页");
				    itent.putExtra("lujing2", "电视剧");
				    startActivity(itent);
				}else{
					Intent itent=new Intent(getActivity(), VodPlayerActivity.class);
			        Bundle bundle=new Bundle();
			        bundle.putSerializable("assetlist", assetlist);
			        itent.putExtra("bundle", bundle);
			        itent.putExtra("LiveVod", "0");
				    itent.putExtra("Platform", "0");
				    itent.putExtra("lujing1", "首页");
				    itent.putExtra("lujing2", "电视剧");
				    startActivity(itent);
				}
			}else{
				return;
			}
			
			ArrayList<Pair<String, String>> pairs=new ArrayList<Pair<String,String>>();
			pairs.add(new Pair<String, String>("页面", "首页"));
			pairs.add(new Pair<String, String>("栏目", "电视剧"));
			pairs.add(new Pair<String, String>("位置", ""));
			pairs.add(new Pair<String, String>("行为类型", "点击"));
			GridsumWebDissector.getInstance().trackEvent(getActivity(), "", assetlist.getAssetName(), "", 200, pairs);
		}
		 
	};
	
	
	 AdapterView.OnItemClickListener listenerDianYingVod=new AdapterView.OnItemClickListener() {

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same flow again for DianYingList, labelled 电影.
			AssetList assetlist=DianYingList.get(position);
			
			if (assetlist.getPlatform()!=null) {
				
				if (assetlist.getPlatform().equals("1") || assetlist.getPlatform().equals("2")) {
					Intent itent=new Intent(getActivity(), VodPlayerActivity.class);
			        Bundle bundle=new Bundle();
			        bundle.putSerializable("assetlist", assetlist);
			        itent.putExtra("bundle", bundle);
			        itent.putExtra("LiveVod", "0");
				    itent.putExtra("Platform", "1");
				    itent.putExtra("lujing1", "首页");
				    itent.putExtra("lujing2", "电影");
				    startActivity(itent);
				}else{
					Intent itent=new Intent(getActivity(), VodPlayerActivity.class);
			        Bundle bundle=new Bundle();
			        bundle.putSerializable("assetlist", assetlist);
			        itent.putExtra("bundle", bundle);
			        itent.putExtra("LiveVod", "0");
				    itent.putExtra("Platform", "0");
				    itent.putExtra("lujing1", "首页");
				    itent.putExtra("lujing2", "电影");
				    startActivity(itent);
				}
			}else{
				return;
			}
			
			ArrayList<Pair<String, String>> pairs=new ArrayList<Pair<String,String>>();
			pairs.add(new Pair<String, String>("页面", "首页"));
			pairs.add(new Pair<String, String>("栏目", "电影"));
			pairs.add(new Pair<String, String>("位置", ""));
			pairs.add(new Pair<String, String>("行为类型", "点击"));
			GridsumWebDissector.getInstance().trackEvent(getActivity(), "", assetlist.getAssetName(), "", 200, pairs);
		}
		 
	};

	
	//生成直播播放地址
	public void requestLive(ChannelInfo info) {
		// Builds a play URL for one channel. resourceCode is the channel's asset ID, most other
		// keys are empty, and the URL is signed like the other requests, here with version V001.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");	
		map.put("assetID", "");	
		map.put("bitRate", "");	
		map.put("catalogId", "");	
		map.put("delay", "");	
		map.put("deviceName", "");	
		map.put("fmt", "");	
		map.put("isSeekStatus","");
		map.put("isad","0");
		map.put("playType", "2");	
		map.put("productCode", "");	
		map.put("providerID", "");	
		map.put("resolution", "1280*720");	
		map.put("resourceCode", info.getAssetID());	
		map.put("serviceId", "");	
		map.put("shiftend", "");	
		map.put("shifttime", "");	
		map.put("subID", "");	
		map.put("terminalType","3");
		map.put("timecode","0");
		map.put("userCode","");
		map.put("userName","");	
		map.put("version","V001");
		
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_MAIN, map);
		try {
			String authKey = MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			url=url+"&authKey="+authKey;
			// PlayerUrl is set only when hashing succeeds; if it throws, the field keeps its
			// previous value.
			PlayerUrl=url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Serves the carousel pages straight from imageViewsList; positions are list indexes.
	 */
	private class MyPagerAdapter extends PagerAdapter{
        @Override
 
        public int getCount() {
            return imageViewsList.size();
        }
 
        @Override
 
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key object, so identity is the
            // test.
            return view == object;
        }
 
         
 
        @Override
 
        public void destroyItem(View container, int position, Object object) {
 
             ((ViewPager) container).removeView(imageViewsList.get(position));
 
        }
 
 
        @Override
 
        public Object instantiateItem(View container, int position) {
            final View imageView = imageViewsList.get(position);  
            // A View can have only one parent, and addView throws if it already has one. A page
            // still attached elsewhere, such as to the pager under an earlier adapter, is
            // therefore removed first.
            final ViewParent vp = imageView.getParent();  
              
            if (vp != null) {  
                final ViewGroup parent = (ViewGroup)vp;  
                parent.removeView(imageView);  
            }  
 
            ((ViewPager) container).addView(imageViewsList.get(position));
           return imageViewsList.get(position);
 
        }
    }
	
	
	
	
	/**
    *切换当前显示的图片
    */
   Handler han = new Handler() {

       public void handleMessage(android.os.Message msg) {

                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                	return;
                }
                // 2 comes from the programs reply, 4 to 7 from requestDataList by rank, and 101
                // from the timer thread; any other code does nothing.
                switch (msg.what) {
				
				//轮播图
				case 2:
					 	
					// Six pages are built for four channels. Page 0 repeats channel 3, pages 1-4
					// show channels 0-3, and page 5 repeats channel 0. onPageSelected jumps from a
					// copy to its real page, so swiping past either end wraps around. With fewer
					// than four channels the pages take them in turn. Each channel read here must
					// have at least two posters, since poster index 1 is used.
					for (int i = 0; i < 6; i++) {
						// Each page is a fresh inflation of the page layout, with a page label, a
						// title and a poster image.
						View view = View.inflate(getActivity(), R.layout.lunbo_bottom, null);
						TextView tv_page=(TextView) view.findViewById(R.id.tv_page);
						TextView tv_name=(TextView) view.findViewById(R.id.tv_name);
						ImageView imageView = (ImageView) view.findViewById(R.id.iv);
						if (i==0) {
							// 3 % size picks channel 3 when there are four or more; with two
							// channels it is 3 % 2 = 1, with three 3 % 3 = 0. The poster's local
							// path is kept as the ImageView tag and loaded from there.
							imageView.setTag(LunboTuList.get(3 % LunboTuList.size()).getPoster().get(1).getLocalPath());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageViewsList.add(view);
							// RGB_565 stores 2 bytes a pixel instead of 4, halving the poster
							// bitmap's memory. This first page also shows the default poster while
							// loading and on error.
							Picasso.with(getActivity()).load(imageView.getTag()+"").config(Bitmap.Config.RGB_565)
							.placeholder(R.drawable.default_poster)
	    					.error(R.drawable.default_poster)
	    					.into(imageView);
							ImageView dotView = new ImageView(getActivity());
							LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							vp.leftMargin = 4;
							vp.rightMargin = 4;
							if (i==0) {
								dotView.setBackgroundResource(R.drawable.dot_focus);
							}else{
								dotView.setBackgroundResource(R.drawable.dot_blur);
							}
							// Page 0 stands in for the fourth page, so it carries the last label,
							// 4/4.
							tv_page.setText("4/4");
							tv_name.setText(LunboTuList.get(3 % LunboTuList.size()).getLiveTitle());
							
						}else if (i==5) {
							// Page 5 copies page 1 and always shows channel 0, labelled 1/4.
							imageView.setTag(LunboTuList.get(0).getPoster().get(1).getLocalPath());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageViewsList.add(view);
							Picasso.with(getActivity()).load(imageView.getTag()+"").config(Bitmap.Config.RGB_565)
							.into(imageView);
							LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							vp.leftMargin = 4;
							vp.rightMargin = 4;
							tv_page.setText("1/4");
							tv_name.setText(LunboTuList.get(0).getLiveTitle());
						}else{
							// Pages 1-4 take channel i-1, wrapping when there are fewer channels:
							// with three channels, page 4 shows 3 % 3 = 0.
							imageView.setTag(LunboTuList.get((i-1) % LunboTuList.size()).getPoster().get(1).getLocalPath());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageViewsList.add(view);
							Picasso.with(getActivity()).load(imageView.getTag()+"").config(Bitmap.Config.RGB_565)
							.into(imageView);
							LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							vp.leftMargin = 4;
							vp.rightMargin = 4;
							// The label always counts out of 4, whatever the channel count.
							tv_page.setText(i+"/4");
							tv_name.setText(LunboTuList.get((i-1) % LunboTuList.size()).getLiveTitle());
						}
						

						
					}
					// The adapter is set only after all six pages are in imageViewsList, since
					// getCount reads the list size.
					viewPager.setAdapter(new MyPagerAdapter());// 设置适配器
					// 设置一个监听器，当ViewPager中的页面改变时调用
					viewPager.setOnPageChangeListener(new MyPageChangeListener());
					viewPager.setOnSingleTouchListener(new TagScrollView.OnSingleTouchListener() {
						
						@Override
						public void onSingleTouch() {
							// Page index minus one, so pages 1-4 give channels 0-3 (in turn if fewer).
							ChannelInfo info=LunboTuList.get((pagerNumber-1) % LunboTuList.size());	
							
							// Same platform mapping and extras as the hot live grid, with the
							// column 大图推荐.
							if (info.getPlatform().equals("1") || info.getPlatform().equals("2")) {
								Intent intent=new Intent(getActivity(), LivePlayerActivity.class);
								Bundle bundle=new Bundle();
					        	bundle.putSerializable("assetlist", info);
					        	intent.putExtra("bundle", bundle);
					        	intent.putExtra("LiveVod", "0");
					        	intent.putExtra("Platform", "1");
					        	intent.putExtra("lujing1", "首页");
							    intent.putExtra("lujing2", "大图推荐");
							    intent.putExtra("liveHuiKan", "0");
							    startActivity(intent);
							}else{
								Intent intent=new Intent(getActivity(), LivePlayerActivity.class);
								Bundle bundle=new Bundle();
					        	bundle.putSerializable("assetlist", info);
					        	intent.putExtra("bundle", bundle);
					        	intent.putExtra("LiveVod", "1");
					        	intent.putExtra("Platform", "0");
					        	intent.putExtra("lujing1", "首页");
							    intent.putExtra("lujing2", "大图推荐");
							    intent.putExtra("liveHuiKan", "0");
							    startActivity(intent);
							}
				        	
				        	ArrayList<Pair<String, String>> pairs=new ArrayList<Pair<String,String>>();
				        	pairs.add(new Pair<String, String>("页面", "首页"));
				        	pairs.add(new Pair<String, String>("栏目", "大图推荐"));
				        	pairs.add(new Pair<String, String>("位置", ""));
				        	pairs.add(new Pair<String, String>("行为类型", "点击"));
				        	GridsumWebDissector.getInstance().trackEvent(getActivity(), "", info.getChannelName(), "", 200, pairs);
				        	
						}
						
					});
					
					// Starts on page 1, the first real page, without animation, so the copy on
					// page 0 is not seen at start.
					viewPager.setCurrentItem(1, false);  //显示viewpage的第一项
					
					
					//热门直播
					for (int i = 4; i < 8 && i < LunboTuList.size(); i++) {
						ReMenlist.add(LunboTuList.get(i));
					}
					liveAdatper=new LiveListAdapter(getActivity(),ReMenlist);
					home_live_list.setAdapter(liveAdatper);
					// The scroll view is made visible here, once the carousel exists.
					home_scrollView.setVisibility(View.VISIBLE);

					break;
				case 4: //综艺
					System.out.println("综艺");
					// The 综艺 row is shown when it has items and hidden otherwise; return and break
					// end the handling the same way.
					if (ZongYiList2.size()>0) {
						
						zongyiAdapter=new MovieAdapter(getActivity(), ZongYiList2);
						home_zongyi_list.setAdapter(zongyiAdapter);
						linear1.setVisibility(View.VISIBLE);
					}else{
						linear1.setVisibility(View.GONE);
						return;
					}
					
					break;
				case 5:  //电影
					System.out.println("电影");
					// Same show-or-hide rule for the 电影 row.
					if (DianYingList.size()>0) {
						dianyingAdapter=new MovieAdapter(getActivity(), DianYingList);
						home_voddianying_Grid.setAdapter(dianyingAdapter);
						linear3.setVisibility(View.VISIBLE);
					}else{
						linear3.setVisibility(View.GONE);
						return;
					}
					
					break;
				case 6: //少儿
					System.out.println("少儿");
					
					break;
				case 7:  //电视剧
					System.out.println("电视剧");
					// Same show-or-hide rule for the 电视剧 row.
					if (DianShiJuList.size()>0) {
						dianshijuAdapter=new MovieAdapter(getActivity(), DianShiJuList);
						home_voddianshiju_Grid.setAdapter(dianshijuAdapter);
						linear2.setVisibility(View.VISIBLE);
					}else{
						linear2.setVisibility(View.GONE);
						return;
					}
					break;
				case 101:
					// Moves the pager to the page the timer thread chose.
					viewPager.setCurrentItem(currentItem);
					break;
				}
       
       }
   };
	
   
 
   private class MyPageChangeListener implements ViewPager.OnPageChangeListener {  

       public void onPageScrollStateChanged(int state) {
    	   System.out.println("第一"+state);
       }  
       public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 
    	   
           
       }  

       public void onPageSelected(int pos) {
    	   // Recorded before any jump, so a tap right after reads this page.
    	   pagerNumber=pos;
    	   // Landing on copy page 0 jumps to page 4, and landing on copy page 5 jumps to page 1,
    	   // both without animation. The copy shows the same poster, so the swap is not seen.
    	   if (imageViewsList.size()>1) {
    		   if (pos<1) {
    			   viewPager.setCurrentItem(4, false);
    		   }else if(pos>4){
    			   viewPager.setCurrentItem(1, false);
    		   }
		}
    	   
       }
   } 
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		carousel.interrupt();
	}
	
	@Override
	public void onDestroy() {
		// A pull's reload still waiting and the carousel steps still queued are dropped with the fragment.
		han.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A page view is tracked on every resume, and a heartbeat is sent on every pause.
		GridsumWebDissector.getInstance().trackPageView(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}

	@Override
	public void onClick(View v) {
		// The check() argument does not follow view order: each tile opens its own row's tab, so
		// linear_item1 (综艺) maps to 4 and linear_item2 (电视剧) maps to 3.
		switch (v.getId()) {
		case R.id.linear_item:
			// MainActivity.check is called on the class, so it is static and needs no activity
			// reference here.
			MainActivity.check(1);
			break;
		case R.id.linear_item2:
			MainActivity.check(3);
			break;
		case R.id.linear_item1:
			MainActivity.check(4);
			break;
		case R.id.linear_item3:
			MainActivity.check(2);
			break;
		}
	}
	
}
