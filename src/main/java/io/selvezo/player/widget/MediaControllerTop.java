/*
 * Top control bar for a video player, hosted in a PopupWindow over a VideoView, with a title,
 * back, favorite, share and channel-change controls. setAnchorView must run first: it inflates the
 * bar, looks up its views by resource name, wires the click handlers and creates the six sub-menu
 * lists that showMainMenu fills. The change button opens a two-level popup menu built from
 * LivePlayerActivity's static category and channel lists. Picking a channel stores its asset ID
 * and calls requestLive, whose signed GET response supplies the stream URL set on the VideoView.
 * The favorite button sends one signed GET request through collection().
 */
package io.selvezo.player.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.live.ProgramListFragment;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.listener.OnCallbackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 控制栏
 */
public class MediaControllerTop extends FrameLayout {
	/**
	 * These static fields are reassigned by every initControllerView call, so all instances share
	 * the views of the bar anchored most recently.
	 */
	public static TextView downBtn,upBtn;
	public static TextView liveBtn;
	public static ImageButton backBtn, shareBtn1,goodBtn;
	public static TextView titleView;
	private static List<String> tabTitle = null;

	public RelativeLayout backBtnLayout;
	public   TextView changeBtn;
	private Context mContext;
	public View mRoot;
	/**
	 * Set together with callBackTypes in setOnCallbackListener.
	 */
	private OnCallbackListener onCallbackListener;
	private int[] callBackTypes;
	private View mAnchor;
	/**
	 * Popup that hosts the bar; it is built in the constructors and gets its content only in
	 * setAnchorView.
	 */
	private PopupWindow mWindow;
	PopupWindow main_menuPop;
	PopupWindow sub_menuPop;
	private String resourceCode;
	private String captionName;
	/**
	 * The anchor view cast to VideoView; its play type, channel info and user code are read here
	 * and in requestLive.
	 */
	private VideoView videoView;
	private SharedPreferences sp,sp2;
	private SharedPreferences.Editor editor;
	public RelativeLayout rl_topcontroll;
	/**
	 * True until the first favorite click, which sets it to false before calling collection();
	 * nothing in this class sets it back, so every later click only shows a toast.
	 */
	private Boolean ShouChang=true;

	public MediaControllerTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Only the empty popup is built here; the views and handlers come later in setAnchorView.
		initFloatingWindow();
	}

	public MediaControllerTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initFloatingWindow();
	}
	
	public MediaControllerTop(Context context){
		super(context);
		mContext = context;
		initFloatingWindow();
	}

	/**
	 * types is the set of callback types that findType reports as supported.
	 */
	public void setOnCallbackListener(OnCallbackListener onCallbackListener, int[] types) {
		this.onCallbackListener = onCallbackListener;
		callBackTypes = types;
	}
	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		// A non-focusable popup does not take key focus, so key events keep going to the window
		// beneath it.
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * Must be called before show or showMainMenu, with a VideoView as the argument, or the cast
	 * below throws ClassCastException.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		videoView =(VideoView) view;
		removeAllViews();
		// inflate with this as root attaches the layout to this FrameLayout and returns this, so
		// mRoot is the bar itself; removeAllViews above keeps a second call from stacking a second
		// copy.
		mRoot = makeControllerView();
		mWindow.setContentView(mRoot);
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		initControllerView(mRoot);
		// One list per channel list, list..list6, filled by showMainMenu at indices 0 to 5; each
		// call of setAnchorView appends six more.
		sub_main_menuArr.add(new ArrayList<String>());
		sub_main_menuArr.add(new ArrayList<String>());
		sub_main_menuArr.add(new ArrayList<String>());
		sub_main_menuArr.add(new ArrayList<String>());
		sub_main_menuArr.add(new ArrayList<String>());
		sub_main_menuArr.add(new ArrayList<String>());
	}

	/**
	 * getIdentifier returns 0 when no layout of that name exists, and inflating id 0 throws
	 * Resources.NotFoundException.
	 */
	protected View makeControllerView() {
		return ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				getResources().getIdentifier("mediacontroller_top", "layout", mContext.getPackageName()),this);

	}

	/**
	 * Views are found by resource name; a missing name yields id 0 and a null view, which
	 * setListener and setBackBtnVisibility check for.
	 */
	private void initControllerView(View v) {
		rl_topcontroll =(RelativeLayout) v.findViewById(getResources().getIdentifier("rl_topcontroll", "id", mContext.getPackageName()));
		
		titleView = (TextView) v.findViewById(getResources().getIdentifier("mediacontroller_play_title", "id", mContext.getPackageName()));
		backBtnLayout = (RelativeLayout) v.findViewById(getResources().getIdentifier("mediacontroller_play_back_layout", "id", mContext.getPackageName()));
		backBtn = (ImageButton) v.findViewById(getResources().getIdentifier("mediacontroller_play_back", "id", mContext.getPackageName()));
		// For play type "1" the title is the channel name; getPlayType() must not be null here.
		if (videoView.getPlayType().equals("1")) {
			String text = videoView.getChannelInfo().getChannelName();
			titleView.setText(text);
		}

		goodBtn = (ImageButton) v.findViewById(getResources().getIdentifier("mediacontroller_play_good", "id", mContext.getPackageName()));
		shareBtn1 = (ImageButton) v.findViewById(getResources().getIdentifier("mediacontroller_play_share1", "id", mContext.getPackageName()));
		changeBtn = (TextView) v.findViewById(getResources().getIdentifier("mediacontroller_play_change", "id", mContext.getPackageName()));
		upBtn = (TextView) v.findViewById(this.getResources().getIdentifier("mediacontroller_play_up", "id", this.getContext().getPackageName()));
		downBtn = (TextView) v.findViewById(this.getResources().getIdentifier("mediacontroller_play_down", "id", this.getContext().getPackageName()));
		liveBtn = (TextView) v.findViewById(this.getResources().getIdentifier("mediacontroller_play_live", "id", this.getContext().getPackageName()));

		// Runs after every lookup so its null checks see the final views.
		setListener();
		
	}
	
	public void setCollectYesIcon(){
	    
	}
	
	public void setCollectNoIcon(){
	    
	}
	
	public void setShareBtnVisibility(int visibility){
	    
	}
	
	public void setCollectBtnVisibility(int visibility){
	    
	}
	
	/**
	 * backBtnLayout is null until setAnchorView has run, so an early call does nothing.
	 */
	public void setBackBtnVisibility(int visibility){
	    if(backBtnLayout != null){
	        backBtnLayout.setVisibility(visibility);
	    }
	}
	


	private void setListener() {
		if (changeBtn != null) {
			changeBtn.requestFocus();
			changeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 showMainMenu(videoView);

				}
			});
		}
		if (goodBtn != null) {
			goodBtn.requestFocus();
			goodBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(ShouChang==true){
						ShouChang=false;
						collection();
					}else{
						Toast.makeText(mContext, "重复收藏", Toast.LENGTH_SHORT).show();
					}


				}
			});
		}
		if (shareBtn1 != null) {
			shareBtn1.requestFocus();
			shareBtn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * 查找类型是否支持
	 */
	private boolean findType(int findType) {
		// With no types registered, every type is reported unsupported.
		if (callBackTypes != null) {
			for (int type : callBackTypes) {
				if (type == findType) {
					return true;
				}
			}
		}
		return false;
	}

	public void setVideoTitle(String title) {
		if (titleView == null) {
			return;
		}

		// A null or empty title leaves the current text in place.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * Does nothing until setAnchorView has set mAnchor; only location[1] is read, and only in
	 * portrait.
	 */
	public void show(int[] location, int mAnimStyle) {
		if (mAnchor != null) {
			mWindow.setAnimationStyle(mAnimStyle);
			int y = 0;
			int orientation = getResources().getConfiguration().orientation;
			if(orientation == Configuration.ORIENTATION_PORTRAIT){
			    // Places the window just above location[1]. mWindow's height is the WRAP_CONTENT
			    // constant (-2), so the bar's own measured height is used. In landscape y stays
			    // 0, the top of the screen.
			    mRoot.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			    // Example: location[1] = 600 and a measured bar height of 80 give y = 600 - 80 - 2
			    // = 518.
			    y = location[1] - mRoot.getMeasuredHeight() - 2;
			}
			mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, 0, y);
		}
	}

	public void hide() {
		mWindow.dismiss();
	}
	/**
	 * These indices are shared by the two adapters below and outlive each popup, so a reopened
	 * menu keeps the last highlights.
	 */
	int firstPosition=0;
	/**
	 * Index of the highlighted category; it also picks which sub-list the menu shows when it
	 * opens.
	 */
	int firstSelected=0;
	/**
	 * Highlighted channel row, which counts only while firstPosition equals firstSelected.
	 */
	int secondSelected=0;
	private void showMainMenu(View parent) {
		// The categories are copied only on the first open; later changes to
		// LivePlayerActivity.channelType do not reach this menu.
		if(mainMenuItems.size()==0){
			for (int i = 0; i < LivePlayerActivity.channelType.size(); i++) {
				mainMenuItems.add(LivePlayerActivity.channelType.get(i));
			}
		}
		// 每次打开菜单都重新填充频道列表，先清空旧数据
		for (ArrayList<String> subMenu : sub_main_menuArr) {
			subMenu.clear();
		}
		// Channel list n (list, list2 ... list6) fills sub-list n - 1, so category position p
		// shows sub_main_menuArr.get(p).
		for(int i=0;i<LivePlayerActivity.list.size();i++){
			sub_main_menuArr.get(0).add(LivePlayerActivity.list.get(i).getChannelName());
		}

		for(int i=0;i<LivePlayerActivity.list2.size();i++){
			sub_main_menuArr.get(1).add(LivePlayerActivity.list2.get(i).getChannelName());
		}
		for(int i=0;i<LivePlayerActivity.list3.size();i++){
			sub_main_menuArr.get(2).add(LivePlayerActivity.list3.get(i).getChannelName());
		}

		for(int i=0;i<LivePlayerActivity.list4.size();i++){
			sub_main_menuArr.get(3).add(LivePlayerActivity.list4.get(i).getChannelName());
		}

		for(int i=0;i<LivePlayerActivity.list5.size();i++){
			sub_main_menuArr.get(4).add(LivePlayerActivity.list5.get(i).getChannelName());
		}

		for(int i=0;i<LivePlayerActivity.list6.size();i++){
			sub_main_menuArr.get(5).add(LivePlayerActivity.list6.get(i).getChannelName());
		}


		// A new content view, adapters and popup are built on every open; only the lists and
		// selection indices carry over.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_pop_menu, null);
		//主菜单
		final ListView mainMeneLV = (ListView) contentView.findViewById(R.id.menu_listview);
		final FirstAdapter firstAdapter=new FirstAdapter();
		mainMeneLV.setAdapter(firstAdapter);

		//子菜单
		final ListView subMeneLV = (ListView) contentView.findViewById(R.id.submenu_listview);
		final  SecondAdapter secondAdapter=new SecondAdapter();
		subMeneLV.setAdapter(secondAdapter);

		// subMenueList is emptied by the dismiss listener, so this refills it from the last chosen
		// category without duplicates.
		int lenth = sub_main_menuArr.get(firstSelected).size();
		for(int i=0;i<lenth;i++){
			subMenueList.add(sub_main_menuArr.get(firstSelected).get(i));
		}
		subMeneLV.setVisibility(View.VISIBLE);

		// A category click replaces the visible channels with that category's sub-list and moves
		// the category highlight.
		mainMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				subMenueList.clear();
				Log.i("mainMenuCLick", mainMenuItems.get(position));
				for(int j=0;j<sub_main_menuArr.get(position).size();j++){
					subMenueList.add(sub_main_menuArr.get(position).get(j));
				}

				firstAdapter.setSelection(position);
				firstAdapter.notifyDataSetChanged();
				subMeneLV.setVisibility(View.VISIBLE);
				secondAdapter.notifyDataSetChanged();

			}
		});

		// The last argument makes the popup focusable, so it takes touch and key focus while open.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		subMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// Recording the row also records the current category in firstPosition (see
				// SecondAdapter.setSelection).
				secondAdapter.setSelection(position);
				secondAdapter.notifyDataSetChanged();


				ProgramListFragment.markLiveOnce=true;
				LivePlayerActivity.seekType = 1;
				// The channel is found by display name across all six lists, so the name is the
				// only key linking a menu row to its ChannelInfo.
				String channelName = subMenueList.get(position);


				// For a match with platform "1" a toast is shown and the handler returns;
				// otherwise the channel becomes LivePlayerActivity.info, its asset ID is saved
				// under "liveCode" in the "config" preferences, requestLive starts the stream
				// request and the popup is dismissed.
				if (LivePlayerActivity.list != null) {
					// The loops keep going after a match, so a name found in several lists runs
					// the match steps once for each list.
					for (int i = 0; i < LivePlayerActivity.list.size(); i++) {
						if (LivePlayerActivity.list.get(i).getChannelName().equals(channelName)) {
							String liveCode = LivePlayerActivity.list.get(i).getAssetID();//获取频道ID
							System.out.println("PlatForm:"+LivePlayerActivity.list.get(i).getPlatform());
							if(LivePlayerActivity.list.get(i).getPlatform().equals("1")){
								Toast.makeText(mContext,"该频道为电视尊享，手机端无法播放", Toast.LENGTH_SHORT).show();
								return;
							}else {
								LivePlayerActivity.info = LivePlayerActivity.list.get(i);
								LivePlayerActivity.tv_name.setText(channelName);
								sp2 = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", liveCode);
								editor2.commit();
								requestLive(liveCode);
								MediaController.mProgress.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = channelName;
							}
						}
					}
				}
				if (LivePlayerActivity.list2 != null) {
					for (int i = 0; i < LivePlayerActivity.list2.size(); i++) {
						if (LivePlayerActivity.list2.get(i).getChannelName().equals(channelName)) {
							String liveCode = LivePlayerActivity.list2.get(i).getAssetID();//获取频道ID
							System.out.println("PlatForm:"+LivePlayerActivity.list2.get(i).getPlatform());
							if(LivePlayerActivity.list2.get(i).getPlatform().equals("1")){
								Toast.makeText(mContext,"该频道为电视尊享，手机端无法播放", Toast.LENGTH_SHORT).show();
								return;
							}else {
								LivePlayerActivity.info = LivePlayerActivity.list2.get(i);
								LivePlayerActivity.tv_name.setText(channelName);
								sp2 = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", liveCode);
								editor2.commit();
								requestLive(liveCode);
								MediaController.mProgress.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = channelName;
							}
						}
					}
				}
				if (LivePlayerActivity.list3 != null) {
					for (int i = 0; i < LivePlayerActivity.list3.size(); i++) {
						if (LivePlayerActivity.list3.get(i).getChannelName().equals(channelName)) {
							String liveCode = LivePlayerActivity.list3.get(i).getAssetID();//获取频道ID
							System.out.println("PlatForm:"+LivePlayerActivity.list3.get(i).getPlatform());
							if(LivePlayerActivity.list3.get(i).getPlatform().equals("1")){
								Toast.makeText(mContext,"该频道为电视尊享，手机端无法播放", Toast.LENGTH_SHORT).show();
								return;
							}else {
								LivePlayerActivity.info = LivePlayerActivity.list3.get(i);
								LivePlayerActivity.tv_name.setText(channelName);
								sp2 = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", liveCode);
								editor2.commit();
								requestLive(liveCode);
								MediaController.mProgress.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = channelName;
							}
						}
					}
				}
				if (LivePlayerActivity.list4 != null) {
					for (int i = 0; i < LivePlayerActivity.list4.size(); i++) {
						if (LivePlayerActivity.list4.get(i).getChannelName().equals(channelName)) {
							String liveCode = LivePlayerActivity.list4.get(i).getAssetID();//获取频道ID
							System.out.println("PlatForm:"+LivePlayerActivity.list4.get(i).getPlatform());
							if(LivePlayerActivity.list4.get(i).getPlatform().equals("1")){
								Toast.makeText(mContext,"该频道为电视尊享，手机端无法播放", Toast.LENGTH_SHORT).show();
								return;
							}else {
								LivePlayerActivity.info = LivePlayerActivity.list4.get(i);
								LivePlayerActivity.tv_name.setText(channelName);
								sp2 = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor2 = sp2.edit();
								editor2.putString("liveCode", liveCode);
								editor2.commit();
								requestLive(liveCode);
								MediaController.mProgress.setProgress(1000);
								popupWindow.dismiss();
								LivePlayerActivity.channelName = channelName;
							}
						}
					}
				}
				// The fifth and sixth lists are searched alike.
				for (List<ChannelInfo> channels : Arrays.asList(LivePlayerActivity.list5, LivePlayerActivity.list6)) {
					if (channels != null) {
						for (int i = 0; i < channels.size(); i++) {
							if (channels.get(i).getChannelName().equals(channelName)) {
								String liveCode = channels.get(i).getAssetID();//获取频道ID
								System.out.println("PlatForm:"+channels.get(i).getPlatform());
								if(channels.get(i).getPlatform().equals("1")){
									Toast.makeText(mContext,"该频道为电视尊享，手机端无法播放", Toast.LENGTH_SHORT).show();
									return;
								}else {
									LivePlayerActivity.info = channels.get(i);
									LivePlayerActivity.tv_name.setText(channelName);
									sp2 = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor2 = sp2.edit();
									editor2.putString("liveCode", liveCode);
									editor2.commit();
									requestLive(liveCode);
									MediaController.mProgress.setProgress(1000);
									popupWindow.dismiss();
									LivePlayerActivity.channelName = channelName;
								}
							}
						}
					}
				}
				return;

			}
		});


		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.i("popupmenu", "onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		// Emptying the shared channel list here is what keeps the next open from appending onto
		// the old entries.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				subMenueList.clear();
			}
		});
		
		int loction[] = new int[2];
		parent.getLocationOnScreen(loction);
		
		// A background drawable is set so the popup has one behind its list content; outside
		// touches reach the popup's own handling because the interceptor above returns false.
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.history_book_background));
		// RIGHT|CENTER places it at the right edge, vertically centered, then moved 160 px up by
		// the negative y offset.
		popupWindow.showAtLocation(parent, Gravity.RIGHT|Gravity.CENTER, 0, -160);
	}
	/**
	 * Category names shown by FirstAdapter, copied from LivePlayerActivity.channelType.
	 */
	ArrayList<String> mainMenuItems = new ArrayList<String>();
	/**
	 * Channel names per category, indexed like mainMenuItems.
	 */
	List<ArrayList<String>> sub_main_menuArr = new ArrayList<ArrayList<String>>();
	ArrayList<String> submenu1 = new ArrayList<String>(
			Arrays.asList(
					new String[] { "全部1", "生活1", "购物1\" " }
			));
	ArrayList<String> submenu2 = new ArrayList<String>(
			Arrays.asList(
					new String[] { "全部2", "生活2", "购物2\" " }
			));

	/**
	 * Channel names shown by SecondAdapter; it holds the currently open category and is emptied on
	 * dismiss.
	 */
	ArrayList<String> subMenueList = new ArrayList<String>();

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}
	/**
	 * Stores the name used as favoriteName in collection() and returns the same value.
	 */
	public String setCaptionName(String captionName) {
		this.captionName = captionName;
		return captionName;
	}

	/**
	 * 添加收藏
	 */
	public void collection() {
		// A TreeMap hands its keys to HttpTask.getUrl in sorted order: favoriteName, resourceCode,
		// userCode, userName, version.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V002");
		map.put("userCode", Session.getInstance().getUserCode());
		map.put("userName", Session.getInstance().getUserName());
		// Concatenating with "" turns a null resourceCode into the text "null" instead of failing.
		map.put("resourceCode", this.resourceCode+"");
		map.put("favoriteName", captionName);
		String url = HttpTask.getUrl(InterfaceURL.COLLECT, map);
		System.out.println("url:" +url);
		try {
			 // The key is the MD5 of the full URL plus a fixed suffix, appended as the last
			 // parameter; if hashing throws, the request is sent without authKey.
			 String authKey = MD5Encryption.getMD5(url+"YOUR_AUTH_SALT");
			 url += "&authKey="+authKey;
			 System.out.println("拼接1"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				JSONObject jsonObject = JSON.parseObject(result);
				// ret "0" means success; any other value shows the server's retInfo text.
				if(jsonObject.getString("ret").equals("0")){
					Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, jsonObject.getString("retInfo"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
			}
			
		});
	}
	
	public void getMapone(Map<String, String> one) {
	}
	public void getMaptwo(Map<String, String> two) {
	}
	public void getMapthree(Map<String, String> three) {
	}
	/**
	 * Only resourceCode varies per call; the other parameters are fixed values or empty strings.
	 */
	public void requestLive(final String liveCode){
		// TreeMap是有序的
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		map.put("delay", "");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "0");
		map.put("playType","2");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", liveCode);
		map.put("serviceId","");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID","");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V001");// 版本号
		// The URL is signed the same way as in collection(): MD5 of the URL plus the fixed suffix,
		// appended as authKey.
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_MAIN, map);
		try {
			 String authKey = MD5Encryption.getMD5(url+"YOUR_AUTH_SALT");
			 url += "&authKey="+authKey;
			 System.out.println("拼接2"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
			new RequestCallBack<String>() {
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
				}

				@Override
				public void onStart() {
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// These two steps run on every successful response, before ret is checked, so
					// the asset ID and details request follow liveCode even when no stream URL
					// comes back.
					videoView.getChannelInfo().setAssetID(liveCode);//赋值AssetID为当前播放Asset
					videoView.getMCBL().requestDeta(liveCode);
					
					String respon = responseInfo.result;
					VodPlayerUrl vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
					if(vodUPlayerUrl.getRet().equals("0")){
						System.out.println("U..R..L:"+vodUPlayerUrl.toString()+"==================");
						// The first bitrate entry is played, so a "0" response must carry at least
						// one entry in its list.
						String url = vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl();//播放直播url
						videoView.setVideoPath(url);
						// The URL is saved under key "live" in a preferences file named by the
						// user's code.
						sp = mContext.getSharedPreferences(videoView.getUserCode(), Context.MODE_PRIVATE);
						editor = sp.edit();
						editor.putString("live", url);
						editor.commit();
					}
					
					
				}

				@Override
				public void onFailure(HttpException e, String s) {
				}
			});
	}

	/**
	 * Adapter for the category column; getView highlights the row at firstSelected.
	 */
	public class FirstAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mainMenuItems.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands in for the item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Records the selected main position, which getView uses for highlighting.
		 */
		public void setSelection(int position) {
			firstSelected = position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView.
			View view = View.inflate(mContext, R.layout.popwindow_item, null);
			TextView tv = (TextView) view.findViewById(R.id.text1);
			tv.setText(mainMenuItems.get(position));
			if (firstSelected == position) {
				tv.setTextColor(getResources().getColor(R.color.channel_text));
			} else {
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			return view;
		}

	}

	/**
	 * Adapter for the channel column, backed by subMenueList.
	 */
	public class SecondAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return subMenueList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Saving firstSelected ties the chosen row to the category it was picked in.
		 */
		public void setSelection(int position) {
			secondSelected = position;
			firstPosition=firstSelected;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.popwindow_item2, null);
			TextView tv = (TextView) view.findViewById(R.id.text2);
			tv.setText(subMenueList.get(position));
			// Example: picking row 2 in category 1 sets secondSelected 2 and firstPosition 1;
			// opening category 3 makes firstSelected 3, so row 2 is white, and returning to
			// category 1 highlights it again.
			if (secondSelected == position&&
					firstPosition==firstSelected) {
				tv.setTextColor(getResources().getColor(R.color.channel_text));
			} else {
				tv.setTextColor(getResources().getColor(R.color.white));
			}

			return view;
		}
	}
}
