/*
 * Shows the signed-in user's play history in three date groups (today, yesterday and older) and
 * lets the user select entries and delete them on the server. onCreateView inflates the layout and
 * wires the three header buttons. It calls requestDeta only when the session holds a non-empty
 * user code and name. The fetched bookmarks go into the static collections list and are sorted by
 * date into three lists, each backing its own PlayHisAdapter. Edit mode, select-all and the
 * current selection live in public static fields that any class can read. delectSelect drops the
 * selected items locally and sends one delete request per item; each success then regroups
 * whatever remains in collections.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.PlayHisAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.BookMark;
import com.galtedex.ott.pad.gehua.view.module.vod.BookMarksJson;
import com.galtedex.ott.pad.gehua.view.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.util.IDFTextUtil;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.widget.ScrollListView;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PlayHistoryFragment extends  Fragment implements View.OnClickListener{
	private View view;
	private RelativeLayout rl_nohas;
	private LinearLayout ll_has;
	/**
	 * Static and reassigned by every findViews call, so it always points at the delete button of
	 * the most recently inflated view.
	 */
	public static TextView tv_del;
	private TextView tv_edit,tv_selall,tv_today,tv_yestoday,tv_longago;
	private ScrollListView list_today,list_yestoday,list_longago;
	/**
	 * Static, so these flags outlive any one fragment instance; onCreateView resets both to false.
	 */
	public static boolean isEdit=false,isSelAll=false;
	Session session=Session.getInstance();
	private HttpTask mHttpTask=new HttpTask();  
	private PlayHisAdapter todayAdapter;
	private PlayHisAdapter yestodayAdapter;
	private PlayHisAdapter longAgoAdapter;
	private String userCode;
	private String userName;
	/**
	 * Holds every bookmark from the last successful fetch. Deletions remove entries here before
	 * the server answers.
	 */
	public static List<BookMark>  collections = new ArrayList<BookMark>();
	/**
	 * Entries marked for deletion. The selection is cleared when edit mode is toggled, after a
	 * delete pass, and in every delete success callback.
	 */
	public static List<BookMark> selectedCollections=new ArrayList<BookMark>();
	/**
	 * These three group lists are cleared and refilled in place rather than replaced, and each
	 * regrouping wraps them in a fresh adapter.
	 */
	List<BookMark> todayBookMarks=new ArrayList<BookMark> ();
	List<BookMark> yestodayBookMarks=new ArrayList<BookMark>();
	List<BookMark> longAgoBookMarks=new ArrayList<BookMark>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_playhistory, null);
		// Resetting here keeps a new view from inheriting edit or select-all state left behind by
		// an earlier instance.
		isEdit=false;
		isSelAll=false;
		findViews();
		setListener();
		userCode=session.getUserCode();
		userName=session.getUserName();
		// With an empty or null user code or name, no request is sent and the layout stays as
		// inflated.
		if(userCode!=null&&!userCode.equals("")&&userName!=null&&!userName.equals("")){
			requestDeta(false);
		}
		return view;
	}
	private void setListener() {
		tv_edit.setOnClickListener(this);
		tv_selall.setOnClickListener(this);
		tv_del.setOnClickListener(this);
	}
	private void findViews() {
		ll_has=(LinearLayout) view.findViewById(R.id.ll_has);
		rl_nohas=(RelativeLayout) view.findViewById(R.id.rl_nohas);
		tv_edit=(TextView) view.findViewById(R.id.tv_edit);
		tv_selall=(TextView) view.findViewById(R.id.tv_selall);
		tv_del=(TextView) view.findViewById(R.id.tv_del);
		 list_today=(ScrollListView) view.findViewById(R.id.list_today);
		 list_yestoday=(ScrollListView) view.findViewById(R.id.list_yestoday);
		 list_longago=(ScrollListView) view.findViewById(R.id.list_longago);
		 tv_today=(TextView) view.findViewById(R.id.tv_today);
		 tv_yestoday=(TextView) view.findViewById(R.id.tv_yestoday);
		 tv_longago=(TextView) view.findViewById(R.id.tv_longago);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			showEditView();
			break;
		case R.id.tv_selall:
			selectAll();
			break;
		case R.id.tv_del:
			delectSelect();
			break;
		default:
			break;
		}
	}
	private void delectSelect() {
	// The empty branch means that when IDFTextUtil.isNull is true for the selection, nothing is
	// removed and no request goes out.
	if(IDFTextUtil.isNull(selectedCollections)){}else{
		// The loop removes items from collections, not from the list being iterated. With three
		// items selected, three separate delete requests are sent, and each success triggers its
		// own regrouping.
		for(BookMark bookMark:selectedCollections){
			collections.remove(bookMark);
			delPlayHistory(bookMark.getCurrentResourceCode());
		}
		selectedCollections.clear();
	}
	}
	private void selectAll() {
	// Select-all works only in edit mode and toggles. Turning it on copies all of collections into
	// the selection and recolors the delete button as active. Turning it off empties the selection
	// and greys the button. Either way, every existing adapter is notified so its rows redraw.
	if(isEdit){
			if(!isSelAll){
				selectedCollections.clear();
				selectedCollections.addAll(collections);
				isSelAll=true;
				tv_selall.setText("取消全选");
				tv_del.setTextColor(getResources().getColor(R.color.can_del));
				if(todayAdapter!=null){
					todayAdapter.notifyDataSetChanged();
				}
				if(yestodayAdapter!=null){
					yestodayAdapter.notifyDataSetChanged();
				}
				if(longAgoAdapter!=null){
					longAgoAdapter.notifyDataSetChanged();
				}
			}else {
				selectedCollections.clear();
				isSelAll=false;
				tv_selall.setText("全选");
				tv_del.setTextColor(getResources().getColor(R.color.my_grey));
				if(todayAdapter!=null){
					todayAdapter.notifyDataSetChanged();
				}
				if(yestodayAdapter!=null){
					yestodayAdapter.notifyDataSetChanged();
				}
				if(longAgoAdapter!=null){
					longAgoAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	private void showEditView() {
		// The selection is cleared both when entering and when leaving edit mode, so each edit
		// session starts with nothing chosen.
		selectedCollections.clear();
		if(!isEdit){
			isEdit=true;
			tv_edit.setText("完成");
			tv_selall.setVisibility(View.VISIBLE);
			tv_del.setVisibility(View.VISIBLE);
			if(todayAdapter!=null){
				todayAdapter.notifyDataSetChanged();
			}
			if(yestodayAdapter!=null){
				yestodayAdapter.notifyDataSetChanged();
			}
			if(longAgoAdapter!=null){
				longAgoAdapter.notifyDataSetChanged();
			}
		}else {
			// Leaving edit mode also resets isSelAll and the select-all label, so the next edit
			// session starts in the "select all" state.
			isEdit=false;
			isSelAll=false;
			tv_edit.setText("编辑");
			tv_selall.setText("全选");
			tv_selall.setVisibility(View.GONE);
			tv_del.setVisibility(View.GONE);
			if(todayAdapter!=null){
				todayAdapter.notifyDataSetChanged();
			}
			if(yestodayAdapter!=null){
				yestodayAdapter.notifyDataSetChanged();
			}
			if(longAgoAdapter!=null){
				longAgoAdapter.notifyDataSetChanged();
			}
		}
	}
	protected void requestDeta(boolean showDialog) {
		// A TreeMap iterates its keys in sorted order, so the same parameter values always reach
		// HttpTask.getUrl in the same order.
		TreeMap<String, String> map=new TreeMap<String, String>();
		map.put("userCode",userCode);
		map.put("userName",userName);
		map.put("resolution","1280*720");
		map.put("terminalType","0");
		map.put("sourceSystemCode","");
		map.put("version","V001");
		String url=HttpTask.getUrl(InterfaceURL.USER_HISTORY_LIST, map);
		try {
			// authKey = MD5(url + salt)
			String authKey=MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			url+="&authKey="+authKey;
			System.out.println("获取历史记录:"+url);
			System.out.println("拼接1"+url);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		mHttpTask.getUserCollection(url, new RequestCallBack<String>(){
			// A failed fetch changes nothing, so the previous lists and visibility stay on screen.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("历史纪录："+responseInfo.result);
				// A null activity means the fragment is detached. Returning here avoids touching
				// views or creating adapters without a context.
				if(getActivity()==null){
					return;
				}
				BookMarksJson history=JsonAPI.getUserHistory(responseInfo.result);
				collections.clear();
				todayBookMarks.clear();
				yestodayBookMarks.clear();
				longAgoBookMarks.clear();
				// Only the text before the first space of the bookmark date is compared: first
				// against DateUtility.getToday, then against DateUtility.isYesterday; anything
				// else counts as older.
				for(BookMark bookMark:history.getBookMark()){
					collections.add(bookMark);
					String[] arr=bookMark.getBookMarkDate().split(" ");
					String today=DateUtility.getToday();
					if(arr[0].equals(today)){
						todayBookMarks.add(bookMark);
					}else if(DateUtility.isYesterday(arr[0])){
						yestodayBookMarks.add(bookMark);
					}else {
						longAgoBookMarks.add(bookMark);
					}
				}
				// For example, five bookmarks with two from today, none from yesterday and three
				// older show the today and older sections and hide the yesterday header and list.
				// When all three groups are empty, only the empty-state layout is shown.
				if(todayBookMarks.size()>0||yestodayBookMarks.size()>0||longAgoBookMarks.size()>0){
					rl_nohas.setVisibility(View.GONE);
					ll_has.setVisibility(View.VISIBLE);
					if(todayBookMarks.size()>0){
						// A new adapter is built over the reused list on every fetch, replacing
						// the one the toggle methods notify.
						todayAdapter=new PlayHisAdapter(todayBookMarks, getActivity());
						list_today.setAdapter(todayAdapter);
						tv_today.setVisibility(View.VISIBLE);
						list_today.setVisibility(View.VISIBLE);
					}else{
						tv_today.setVisibility(View.GONE);
						list_today.setVisibility(View.GONE);
					}
					if(yestodayBookMarks.size()>0){
						yestodayAdapter=new PlayHisAdapter(yestodayBookMarks, getActivity());
						list_yestoday.setAdapter(yestodayAdapter);
						tv_yestoday.setVisibility(View.VISIBLE);
						list_yestoday.setVisibility(View.VISIBLE);
					}else{
						tv_yestoday.setVisibility(View.GONE);
						list_yestoday.setVisibility(View.GONE);
					}
					if(longAgoBookMarks.size()>0){
						longAgoAdapter=new PlayHisAdapter(longAgoBookMarks, getActivity());
						list_longago.setAdapter(longAgoAdapter);
						tv_longago.setVisibility(View.VISIBLE);
						list_longago.setVisibility(View.VISIBLE);
					}else{
						tv_longago.setVisibility(View.GONE);
						list_longago.setVisibility(View.GONE);
					}
				}else{
					rl_nohas.setVisibility(View.VISIBLE);
					ll_has.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Sends a delete for one resource code, signed the same way as the fetch. The item is already
	 * gone from collections by the time this runs, so on failure the whole list is fetched again
	 * to match the server.
	 */
	private void delPlayHistory(String code) {
		TreeMap<String, String> map=new TreeMap<String, String>();
		map.put("version","V001");
		map.put("userCode",userCode);
		map.put("userName",userName);
		map.put("resourceCode",code);
		map.put("sourceSystemCode","");
		String url=HttpTask.getUrl(InterfaceURL.USER_HISTORY_DELETE, map);
		System.out.println("拼接1"+url);
		try {
			String authKey= MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果："+authKey);
			url+="&authKey="+authKey;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Unlike the fetch, which goes through mHttpTask, the delete uses its own HttpUtils
		// instance with a plain GET.
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException error, String msg) {
				requestDeta(false);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("删除结果："+responseInfo.result);
				if(getActivity()==null){
					return;
				}
				// The response text is only printed. The groups are rebuilt from the local
				// collections list, which already excludes every item removed by delectSelect.
				if(collections!=null){
					todayBookMarks.clear();
					yestodayBookMarks.clear();
					longAgoBookMarks.clear();
						for(BookMark bookMark:collections){
							String[] arr=bookMark.getBookMarkDate().split(" ");
							String today=DateUtility.getToday();
							if(arr[0].equals(today)){
								todayBookMarks.add(bookMark);
							}else if(DateUtility.isYesterday(arr[0])){
								yestodayBookMarks.add(bookMark);
							}else {
								longAgoBookMarks.add(bookMark);
							}
						}
					if(todayBookMarks.size()>0||yestodayBookMarks.size()>0||longAgoBookMarks.size()>0){
						rl_nohas.setVisibility(View.GONE);
						ll_has.setVisibility(View.VISIBLE);
						if(todayBookMarks.size()>0){
							todayAdapter=new PlayHisAdapter(todayBookMarks, getActivity());
							list_today.setAdapter(todayAdapter);
						}else{
							tv_today.setVisibility(View.GONE);
							list_today.setVisibility(View.GONE);
						}
						if(yestodayBookMarks.size()>0){
							yestodayAdapter=new PlayHisAdapter(yestodayBookMarks, getActivity());
							list_yestoday.setAdapter(yestodayAdapter);
						}else{
							tv_yestoday.setVisibility(View.GONE);
							list_yestoday.setVisibility(View.GONE);
						}
						if(longAgoBookMarks.size()>0){
							longAgoAdapter=new PlayHisAdapter(longAgoBookMarks, getActivity());
							list_longago.setAdapter(longAgoAdapter);
						}else{
							tv_longago.setVisibility(View.GONE);
							list_longago.setVisibility(View.GONE);
						}
					}else{
						rl_nohas.setVisibility(View.VISIBLE);
						ll_has.setVisibility(View.GONE);
					}
					// The selection was already cleared in delectSelect; clearing it again here
					// also drops anything selected while this request was in flight.
					PlayHistoryFragment.selectedCollections.clear();
				}
			}
		});
	}
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		};
	};
 
	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view to the Gridsum tracker each time the fragment resumes. onPause pairs
		// this with a heartbeat call.
		GridsumWebDissector.getInstance().trackPageView(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
