/*
 * Binds a list of ChannelInfo to live_list_item rows for an AdapterView. Each row shows a poster
 * loaded with Picasso, the channel name, the live title or a fallback text, and a badge chosen by
 * platform. Rows are recycled through a ViewHolder kept in the view's tag, so every bind must
 * overwrite each field an earlier channel could have set. The to-TV button checks the Session
 * singleton: a logged-in, bound user pushes the channel number to the TV through CloudController,
 * and anyone else gets a CustomDialog leading to the bind screen or the login dialog.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道适配器
 */
public class LiveAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because getView casts it to reach the window manager. It also starts
     * MyActivity and hosts the dialogs.
     */
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list itself,
     * and a null list fails in getCount.
     */
    private List<ChannelInfo> list = new ArrayList<ChannelInfo>();

    public LiveAdapter(Context mContext, List<ChannelInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ChannelInfo, so code that needs the
        // channel must index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation, view lookups and icon sizing run only for a new row; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.live_list_item, null);
            holder.postView = (ImageView) convertView.findViewById(R.id.live_item_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.live_item_text_title);
            holder.tvText = (TextView) convertView.findViewById(R.id.live_item_text_tvtitle);
            holder.totvText = (RelativeLayout) convertView.findViewById(R.id.live_item_btn_toTV);
            holder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
            //获取当前屏幕的大小
            WindowManager wm = ((Activity)mContext).getWindowManager();
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight(); 
            //设置图片的属性
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.common_icon_totv2x);  
            // The icon size scales with the screen. A 1280 by 800 display gives bounds of 32 by 18
            // pixels (1280/40 and 800/43 with integer division). setCompoundDrawables draws with
            // these bounds, so they must be set first.
            drawable.setBounds(0, 0, width/40, height/43); 
            holder.tv2.setCompoundDrawables(null, drawable, null, null);
            holder.bg_View=(ImageView) convertView.findViewById(R.id.live_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelInfo channel = list.get(position);
        String imgUrl="";
        
        // Two named channels take their poster from index 2 and index 15 of getPoster(), and every
        // other channel uses index 1. Index 1 is also read in the check below, so each channel
        // needs at least two posters, and the second named channel needs sixteen.
        if("北京卫视高清".equals(channel.getChannelName())){
        	
    		imgUrl=channel.getPoster().get(2).getLocalPath();
    	}else if("天津卫视高清".equals(channel.getChannelName())){
    		imgUrl=channel.getPoster().get(15).getLocalPath();
    	}else{
    		imgUrl=channel.getPoster().get(1).getLocalPath();
    	}
        // Loads only when poster 1 has a path and the chosen URL is non-empty. Otherwise the row
        // shows the default poster, not the one a recycled row last loaded.
        if (channel.getPoster().get(1).getLocalPath() != null && !TextUtils.isEmpty(imgUrl))
        	Picasso.with(mContext).load(imgUrl).resize(270, 180).centerCrop().placeholder(R.drawable.default_poster).error(R.drawable.default_poster).config(Bitmap.Config.RGB_565).into(holder.postView);
        else {
        	// Cancelling drops any Picasso load still aimed at this recycled view, so a late
        	// result cannot replace the default poster.
        	Picasso.with(mContext).cancelRequest(holder.postView);
        	holder.postView.setImageResource(R.drawable.default_poster);
        }
        // A missing or empty name falls back to a fixed label, so a recycled row never keeps the
        // previous channel's name.
        if (channel.getChannelName() != null && !(channel.getChannelName()).equals("")) {
        	holder.tvText.setText(channel.getChannelName());
        }else{
        	holder.tvText.setText("暂无频道");
        }
        // A missing or empty live title falls back to a fixed text, so the title is overwritten on
        // every bind.
        if (channel.getLiveTitle() != null && !(channel.getLiveTitle()).equals("")) {
        	if (channel.getLiveTitle().length()>6){
                holder.titleText.setText(channel.getLiveTitle());
        	}else{
        		holder.titleText.setText(channel.getLiveTitle());
        	}
        } else {
            holder.titleText.setText("暂无节目单");
        }
        // Platform "1" or "2" picks a badge. Any other value, including null, hides it, which also
        // clears a badge that a recycled row showed before.
        if("1".equals(channel.getPlatform())){
   			holder.bg_View.setBackgroundResource(R.drawable.add_pic1);	   
   			holder.bg_View.setVisibility(View.VISIBLE);
        }else if("2".equals(channel.getPlatform())){
        	holder.bg_View.setBackgroundResource(R.drawable.add_pic2);	  
        	holder.bg_View.setVisibility(View.VISIBLE);
        }else{
        	holder.bg_View.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on each bind. It reads list.get(position) when
        // clicked, not when bound.
        holder.totvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Session.getInstance().isLogined()) {
                    if (Session.getInstance().isIsbind()) {
                        // The channel number must parse as an int, or parseInt throws
                        // NumberFormatException inside the click handler.
                        CloudController.getInstance().pushLiveToTV((Integer.parseInt(list.get(position).getChannelNumber())));
                    } else {
                        // Logged in but not bound: confirming opens MyActivity, and cancelling
                        // only closes the dialog.
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setMessage("是否跳转到绑定页面");
                        builder.setTitle("绑定提示");
                        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mContext.startActivity(new Intent(mContext, MyActivity.class));
                            }
                        });

                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }

                } else {
                    // Not logged in: confirming closes this prompt and opens the login dialog.
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage("请先登录");
                    builder.setTitle("登录提示");
                    builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            LoginDialog.createLoginDialog(mContext);
                        }
                    });

                    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
            }

        });
        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById. tv2 carries the sized to-TV
     * icon, and bg_View the platform badge.
     */
    private class ViewHolder {
        public ImageView postView;
        public TextView titleText;
        public TextView tvText;
        public RelativeLayout totvText;
        public TextView tv2;
        public ImageView bg_View;
    }
}
