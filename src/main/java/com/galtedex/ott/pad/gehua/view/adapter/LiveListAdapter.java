/*
 * Binds ChannelInfo items to live_list rows for an AdapterView. Each row shows a poster loaded
 * through Universal Image Loader, the channel name, the live title and a platform badge. The
 * poster height is fixed once per inflated row from the screen width, and a ViewHolder in the
 * view's tag carries the child views across recycling. The tv2 button pushes the channel to the TV
 * through CloudController only when the Session singleton reports the user logged in and bound and
 * the platform is not "2". Otherwise it shows a toast, a bind prompt or a login prompt.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {
    /**
     * Used for inflation, the window service, starting MyActivity, and hosting dialogs and toasts.
     */
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list, so getCount fails on a null list.
     */
    private List<ChannelInfo> list = new ArrayList<ChannelInfo>();

    public LiveListAdapter(Context mContext, List<ChannelInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ChannelInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured by the click listener, so a click acts on the channel bound at this moment.
        final ChannelInfo info=list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
        	holder = new ViewHolder();
        	 convertView = LayoutInflater.from(mContext).inflate(R.layout.live_list, null);
             holder.postView = (ImageView) convertView.findViewById(R.id.live_item_image);
             WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); 
             int width = wm.getDefaultDisplay().getWidth();
             // Gives a 16:9 poster a quarter of the screen wide, using integer steps: a width of
             // 1280 gives 1280/4 = 320, then 320/16 = 20, then 20*9 = 180 pixels. This runs only
             // at inflation, so recycled rows keep the height they were created with.
             int height=width/4/16*9;
             ViewGroup.LayoutParams lp =holder.postView.getLayoutParams();
             lp.height=height;
             holder.postView.setLayoutParams(lp);
             
             holder.titleText = (TextView) convertView.findViewById(R.id.live_item_text_title);
             holder.tvText = (TextView) convertView.findViewById(R.id.live_item_text_tvtitle);
             holder.timeText = (TextView)convertView.findViewById(R.id.live_item_text_time);
             holder.totvText = (RelativeLayout) convertView.findViewById(R.id.live_item_btn_toTV);
             holder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
             convertView.setTag(holder);
        } else {
        	 holder = (ViewHolder)convertView.getTag();
        }
        
        // Looked up on every bind, because this field is not set when the holder is created.
        holder.bg_View=(ImageView) convertView.findViewById(R.id.live_item_bg);
        ChannelInfo channel = list.get(position);
        String imgUrl="";
        // Poster choice matches the other live adapter: index 2 or 15 for two named channels,
        // index 1 for all others. getPoster() therefore needs at least two entries for every
        // channel, or sixteen for the second named channel.
        if("北京卫视高清".equals(channel.getChannelName())){     	
    		imgUrl=channel.getPoster().get(2).getLocalPath();
    	}else if("天津卫视高清".equals(channel.getChannelName())){
    		imgUrl=channel.getPoster().get(15).getLocalPath();
    	}else{
    		imgUrl=channel.getPoster().get(1).getLocalPath();
    	}
        // Loads only when poster 1 has a path and the chosen URL is non-empty.
        if (channel.getPoster().get(1).getLocalPath() != null && !TextUtils.isEmpty(imgUrl))
        	ImageLoader.getInstance().displayImage(imgUrl, holder.postView);
        // A missing or empty name falls back to a fixed label.
        if (channel.getChannelName() != null && !(channel.getChannelName()).equals("")) {
        	holder.tvText.setText(channel.getChannelName());
        }else{
        	holder.tvText.setText("暂无频道");
        }
        // When the live title is present it goes to timeText. When it is absent, titleText gets
        // the fallback text instead.
        if (channel.getLiveTitle() != null && !(channel.getLiveTitle()).equals("")) {
        	if (channel.getLiveTitle().length()>6){
                holder.timeText.setText(channel.getLiveTitle());
        	}else{
        		holder.timeText.setText(channel.getLiveTitle());
        	}
        } else {
            holder.titleText.setText("暂无节目单");
        }
        // titleText also gets the live title, or the same fallback, so it is set on every bind.
        if (channel.getLiveTitle() != null && !(channel.getLiveTitle()).equals("")) {
        	if (channel.getLiveTitle().length()>6){
                holder.titleText.setText(channel.getLiveTitle());
        	}else{
        		holder.titleText.setText(channel.getLiveTitle());
        	}
            
        } else {
            holder.titleText.setText("暂无节目单");
        }
        
        // Platform "1" or "2" picks a badge. Any other value hides it, which clears a badge left
        // by a recycled row.
        if("1".equals(channel.getPlatform())){
   			holder.bg_View.setBackgroundResource(R.drawable.add_pic1);
   			holder.bg_View.setVisibility(View.VISIBLE);
   	        
        }else if("2".equals(channel.getPlatform())){
        	holder.bg_View.setBackgroundResource(R.drawable.add_pic2);
   			holder.bg_View.setVisibility(View.VISIBLE);
        }else{
        	holder.bg_View.setVisibility(View.GONE);
        }
        // The listener goes on tv2, not on the totvText layout, and is replaced on each bind.
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Session.getInstance().isLogined()) {
                	 if (Session.getInstance().isIsbind()){
                		 // Logged in and bound: channels on platform "2" show a toast instead of
                		 // pushing. All other channels push their channel number, which must parse
                		 // as an int or parseInt throws.
                		 if("2".equals(info.getPlatform())){
                			 Toast.makeText(mContext, "移动尊享不支持推屏操作", Toast.LENGTH_SHORT).show();
                		 }else{
                			 CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
                		 }
                		 
                	 }else{
                		 // Logged in but not bound: confirming opens MyActivity, and cancelling
                		 // only closes the prompt.
                		 CustomDialog.Builder builder = new CustomDialog.Builder(mContext);

                         builder.setMessage("账号未与盒子绑定,需要绑定吗?");
                         builder.setTitle("提示");
                         builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                 Intent intent = new Intent(mContext, MyActivity.class);
                                 mContext.startActivity(intent);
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
                }else{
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
     * Holds the row's child views for reuse. totvText is looked up but gets no listener in this
     * adapter.
     */
    private class ViewHolder {
        public ImageView postView;		//图片
        public TextView titleText;		//节目名称
        public TextView tvText;			//频道名称
        public TextView timeText;		//节目时间
        public RelativeLayout totvText;	
        public TextView tv2;
        public ImageView bg_View;		//背景图标
    }
}
