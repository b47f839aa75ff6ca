/*
 * Binds a list of CommentsOne records to comment rows: avatar, like count, name, time, text, a
 * reply count and up to three inline child replies. The list comes in through setList or
 * onDataChange, and getView reads one record per call, reusing inflated rows through a ViewHolder
 * kept in the view's tag. Names that Util.isMobileNO accepts are masked before display. The delete
 * label appears only when the record's uid matches the uid in the map from
 * LeftSlideMenuFragment.getUser. Avatars load through the ImageLoader singleton, and each URI
 * fades in the first time it finishes loading.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.CommentsOne;
import com.bm.standard.fragment.LeftSlideMenuFragment;
import com.bm.standard.util.JsonUtil;
import com.bm.standard.util.Util;
import com.bm.standard.view.CircleImg;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Rows are recycled by the list view, so getView sets each text and visibility it manages on every
 * path; otherwise a row would keep what its previous record left.
 */
public class OneCommentAdapter extends BaseAdapter {
    /**
     * Null until setList or onDataChange is called, and getCount dereferences it, so one of them
     * must run before the adapter is attached.
     */
    private List<CommentsOne> list;
    private Context mContext;
    /**
     * Scratch slots for the names in the first three child replies: One is the poster, Two the
     * user replied to, and the digit is the child index. getView overwrites them before reading
     * them, so they carry nothing from one row to the next.
     */
    private String usernameOne0;
    private String usernameTwo0;
    private String usernameOne1;
    private String usernameTwo1;
    private String usernameOne2;
    private String usernameTwo2;
    /**
     * Built once in the constructor; in getView it reaches only the Util fallback for empty
     * avatars, because the ImageLoader call there uses an overload without an options argument.
     */
    private DisplayImageOptions options;

    /**
     * Holds the row's child views after a single findViewById pass, so recycled rows skip the
     * lookups; View1 to View3 are shown and hidden together with lich1 to lich3.
     */
    public class ViewHolder {
        public CircleImg img_face;
        public TextView img_like;
        public TextView txt_username,txtdel;
        public TextView txt_time;
        public TextView txt_content;
        public TextView txtmore;
        public ImageView img_dianzan;
        public TextView txtzuozhe1, txtcontent1, txtzuozhe2, txtcontent2, txtzuozhe3, txtcontent3;
        public LinearLayout lishow,lich1,lich2,lich3,lichmore;
        public TextView View1,View2,View3;
       
    }
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }


    /**
     * Replaces the backing list without calling notifyDataSetChanged; onDataChange is the call
     * that also refreshes an attached view.
     */
    public void setList(List<CommentsOne> list) {
        this.list = list;
    }
    public OneCommentAdapter(Context context) {
        this.mContext = context;
        // Memory and disk caching, a stub while loading, separate drawables for an empty URI and
        // for failure, 5-pixel rounded corners, and RGB_565 at 2 bytes per pixel instead of the 4
        // of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showStubImage(R.drawable.tupian)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.suijiwote1)
                .displayer(new RoundedBitmapDisplayer(5))
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items shift in the list.
        return position;
    }

    /**
     * Binds list.get(position), so the list must already hold that position; the position
     * parameter is final but nothing in the method captures it.
     */
    public View getView(final int position, View convertView,ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row: it is inflated with no parent and its views are
        // looked up once. A reused row gets back the ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // 获得容器
            convertView = LayoutInflater.from(mContext).inflate(R.layout.commentlist_item, null);
            // 初始化组件
            holder.img_face = (CircleImg) convertView.findViewById(R.id.iv_user_photo);
            holder.img_like = (TextView) convertView.findViewById(R.id.txt_praise);
            holder.txt_username = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.txt_time = (TextView) convertView.findViewById(R.id.tv_user_commenttime);
            holder.txt_content = (TextView) convertView.findViewById(R.id.tv_user_comment);
            holder.txtmore = (TextView) convertView.findViewById(R.id.tv_user_morereply);
            holder.txtdel=(TextView) convertView.findViewById(R.id.tv_user_reply_del2);
            holder.img_dianzan = (ImageView) convertView.findViewById(R.id.img_dianzans);
            holder.txtzuozhe1 = (TextView) convertView.findViewById(R.id.txtzuozhe1);
            holder.txtcontent1 = (TextView) convertView.findViewById(R.id.txtcontent1);
            holder.txtzuozhe2 = (TextView) convertView.findViewById(R.id.txtzuozhe2);
            holder.txtcontent2 = (TextView) convertView.findViewById(R.id.txtcontent2);
            holder.txtzuozhe3 = (TextView) convertView.findViewById(R.id.txtzuozhe3);
            holder.txtcontent3 = (TextView) convertView.findViewById(R.id.txtcontent3);
            holder.lishow=(LinearLayout) convertView.findViewById(R.id.lishowchild);
            holder.lich1=(LinearLayout) convertView.findViewById(R.id.lich1);
            holder.lich2=(LinearLayout) convertView.findViewById(R.id.lich2);
            holder.lich3=(LinearLayout) convertView.findViewById(R.id.lich3);
            holder.lichmore=(LinearLayout) convertView.findViewById(R.id.lichmore);
            holder.View1=(TextView) convertView.findViewById(R.id.v1);
            holder.View2=(TextView) convertView.findViewById(R.id.v2);
            holder.View3=(TextView) convertView.findViewById(R.id.v3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentsOne map = list.get(position);
        Log.i("ct", "头像=="+map.getAvatar());
        // getAvatar must be non-null, since equals is called on it. An empty string takes a value
        // from Util.getsuijishu and passes it, with this adapter's options, to Util.getsuijitu2 to
        // fill the face view.
        if(map.getAvatar().equals("")){//现在的头像
            int jg=Util.getsuijishu();
            Util.getsuijitu2(jg,holder.img_face,options);
        }else{
        // A non-empty avatar goes through the shared loader with the fade-in listener.
        ImageLoader.getInstance().displayImage(map.getAvatar(), holder.img_face, new AnimateFirstDisplayListener());
        }
        holder.img_like.setText(map.getCom_like());
        // A null nickname shows 游客. A name that isMobileNO accepts keeps characters 0 to 2 and
        // everything from index 7, with four asterisks in between; for example, 12345678901
        // becomes 123****8901.
        if(map.getUser_nicename() == null){
        	holder.txt_username.setText("游客");
        }else{
        if (Util.isMobileNO(map.getUser_nicename())) {
            String mob = map.getUser_nicename().substring(0, 3)+ "****" + map.getUser_nicename().substring(7, map.getUser_nicename().length());
            holder.txt_username.setText(mob);
        } else {
            holder.txt_username.setText(map.getUser_nicename());
        }
        }
        // getUser is read on every bind. The uid comparison uses toString on the map value, so the
        // map must contain a uid entry.
        Map<String, Object> map2 = LeftSlideMenuFragment.getUser();//现在的用户id
        // Reset first, because a recycled row may have shown the label for another user's comment.
        holder.txtdel.setVisibility(View.GONE);
        if(map.getUid().equals(map2.get("uid").toString())){
        	holder.txtdel.setVisibility(View.VISIBLE);
        }else{
        	holder.txtdel.setVisibility(View.GONE);
        }
        // JsonUtil.getTime formats the raw createtime. The reply count is shown as returned, so 4
        // gives 回复(4).
        holder.txt_time.setText(JsonUtil.getTime(map.getCreatetime()));
        holder.txt_content.setText(map.getContent());
        holder.txtmore.setText("回复(" + map.getReplay_num() + ")");
        // The child count picks the layout: one child fills slot one, two children fill slots one
        // and two, and three or more fill all three slots and show lichmore. Children after the
        // third are never shown inline.
        List<CommentsOne.children> chlist=map.getListchild();
        Log.i("ct", "子回复childrens的size"+chlist.size());
        if(chlist!=null&&chlist.size()!=0){
        	holder.lishow.setVisibility(View.VISIBLE);
        	if(chlist.size()==1){
        		// The same mask as the top-level name is applied separately to the poster and to
        		// the replied-to name, so each is hidden or shown on its own.
        		usernameOne0=chlist.get(0).getUser_nicename();
        		usernameTwo0=chlist.get(0).getTwoname();
        		if(Util.isMobileNO(usernameOne0)){
                	usernameOne0 = usernameOne0.substring(0, 3)+ "****" + usernameOne0.substring(7, usernameOne0.length());//一级用户的名字
                	}
        		if(Util.isMobileNO(usernameTwo0)){
                	usernameTwo0 = usernameTwo0.substring(0, 3)+ "****" + usernameTwo0.substring(7, usernameTwo0.length());//二级用户的名字
               	}
        		// An empty replied-to name means a plain reply, rendered as name：. Otherwise the
        		// header reads A 回复 B：. The test reads getTwoname directly, not the masked copy.
        		if(chlist.get(0).getTwoname().equals("")){
        			holder.txtzuozhe1.setText(usernameOne0+"："); 
        			holder.txtcontent1.setText(chlist.get(0).getContent());
        		}else{
        			holder.txtzuozhe1.setText(usernameOne0+" 回复 "+usernameTwo0+"："); 
                	holder.txtcontent1.setText(chlist.get(0).getContent());
        		}
        		
        		// Every slot, divider and the more row are set explicitly, so a row recycled from
        		// a comment with more children hides slots two and three.
        		holder.lich1.setVisibility(View.VISIBLE);
        		holder.lich2.setVisibility(View.GONE);
        		holder.lich3.setVisibility(View.GONE);
        		holder.View1.setVisibility(View.VISIBLE);
        		holder.View2.setVisibility(View.GONE);
        		holder.View3.setVisibility(View.GONE);
        		holder.lichmore.setVisibility(View.GONE);
        		
        	}else if(chlist.size()==2){
        		// Same steps as the one-child case, repeated for indexes 0 and 1.
        		usernameOne0=chlist.get(0).getUser_nicename();
        		usernameTwo0=chlist.get(0).getTwoname();
        		usernameOne1=chlist.get(1).getUser_nicename();
        		usernameTwo1=chlist.get(1).getTwoname();
        		if(Util.isMobileNO(usernameOne0)){
                	usernameOne0 = usernameOne0.substring(0, 3)+ "****" + usernameOne0.substring(7, usernameOne0.length());//一级用户的名字
                	}
        		if(Util.isMobileNO(usernameTwo0)){
                	usernameTwo0 = usernameTwo0.substring(0, 3)+ "****" + usernameTwo0.substring(7, usernameTwo0.length());//二级用户的名字
               	}
        		if(Util.isMobileNO(usernameOne1)){
                	usernameOne1 = usernameOne1.substring(0, 3)+ "****" + usernameOne1.substring(7, usernameOne1.length());//一级用户的名字
                	}
        		if(Util.isMobileNO(usernameTwo1)){
                	usernameTwo1 = usernameTwo1.substring(0, 3)+ "****" + usernameTwo1.substring(7, usernameTwo1.length());//二级用户的名字
               	}
        		if(chlist.get(0).getTwoname().equals("")){
        			holder.txtzuozhe1.setText(usernameOne0+"："); 
        			holder.txtcontent1.setText(chlist.get(0).getContent());
        		}else{
        			holder.txtzuozhe1.setText(usernameOne0+" 回复 "+usernameTwo0+"："); 
                	holder.txtcontent1.setText(chlist.get(0).getContent());
        		}
        		
               if(chlist.get(1).getTwoname().equals("")){
            	 holder.txtzuozhe2.setText(usernameOne1+"："); 
              	 holder.txtcontent2.setText(chlist.get(1).getContent());
        		}else{
        		 holder.txtzuozhe2.setText(usernameOne1+" 回复 "+usernameTwo1+"："); 
                 holder.txtcontent2.setText(chlist.get(1).getContent());
        		}
               
               // Two visible slots and dividers; slot three and lichmore are hidden for the same
               // recycling reason.
               holder.lich1.setVisibility(View.VISIBLE);
               holder.lich2.setVisibility(View.VISIBLE);
               holder.lich3.setVisibility(View.GONE);
               holder.View1.setVisibility(View.VISIBLE);
               holder.View2.setVisibility(View.VISIBLE);
               holder.View3.setVisibility(View.GONE);
               holder.lichmore.setVisibility(View.GONE);
        		
        	}else if(chlist.size()==3||chlist.size()>3){
        		usernameOne0=chlist.get(0).getUser_nicename();
        		usernameTwo0=chlist.get(0).getTwoname();
        		usernameOne1=chlist.get(1).getUser_nicename();
        		usernameTwo1=chlist.get(1).getTwoname();
        		usernameOne2=chlist.get(2).getUser_nicename();
        		usernameTwo2=chlist.get(2).getTwoname();
        		if(Util.isMobileNO(usernameOne0)){
                	usernameOne0 = usernameOne0.substring(0, 3)+ "****" + usernameOne0.substring(7, usernameOne0.length());//一级用户的名字
                	}
        		if(Util.isMobileNO(usernameTwo0)){
                	usernameTwo0 = usernameTwo0.substring(0, 3)+ "****" + usernameTwo0.substring(7, usernameTwo0.length());//二级用户的名字
               	}
        		if(Util.isMobileNO(usernameOne1)){
                	usernameOne1 = usernameOne1.substring(0, 3)+ "****" + usernameOne1.substring(7, usernameOne1.length());//一级用户的名字
                	}
        		if(Util.isMobileNO(usernameTwo1)){
                	usernameTwo1 = usernameTwo1.substring(0, 3)+ "****" + usernameTwo1.substring(7, usernameTwo1.length());//二级用户的名字
               	}
        		if(Util.isMobileNO(usernameOne2)){
                	usernameOne2 = usernameOne2.substring(0, 3)+ "****" + usernameOne2.substring(7, usernameOne2.length());//一级用户的名字
                	}
        		if(Util.isMobileNO(usernameTwo2)){
                	usernameTwo2 = usernameTwo2.substring(0, 3)+ "****" + usernameTwo2.substring(7, usernameTwo2.length());//二级用户的名字
               	}
        		if(chlist.get(0).getTwoname().equals("")){
        			holder.txtzuozhe1.setText(usernameOne0+"："); 
        			holder.txtcontent1.setText(chlist.get(0).getContent());
        		}else{
        			holder.txtzuozhe1.setText(usernameOne0+" 回复 "+usernameTwo0+"："); 
                	holder.txtcontent1.setText(chlist.get(0).getContent());
        		}
        		
               if(chlist.get(1).getTwoname().equals("")){
            	 holder.txtzuozhe2.setText(usernameOne1+"："); 
              	 holder.txtcontent2.setText(chlist.get(1).getContent());
        		}else{
        		 holder.txtzuozhe2.setText(usernameOne1+" 回复 "+usernameTwo1+"："); 
                 holder.txtcontent2.setText(chlist.get(1).getContent());
        		}
               
               if(chlist.get(2).getTwoname().equals("")){
            	 holder.txtzuozhe3.setText(usernameOne2+"："); 
              	 holder.txtcontent3.setText(chlist.get(2).getContent());
        		}else{
        		 holder.txtzuozhe3.setText(usernameOne2+" 回复 "+usernameTwo2+"："); 
                 holder.txtcontent3.setText(chlist.get(2).getContent());
        		}
               
               holder.lich1.setVisibility(View.VISIBLE);
               holder.lich2.setVisibility(View.VISIBLE);
               holder.lich3.setVisibility(View.VISIBLE);
               holder.View1.setVisibility(View.VISIBLE);
               holder.View2.setVisibility(View.VISIBLE);
               holder.View3.setVisibility(View.VISIBLE);
               holder.lichmore.setVisibility(View.VISIBLE);
        		
        	}
        	
        }else if(chlist.size()==0){
        	holder.lishow.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    /**
     * 
     * 刷新数据
     * @param lists
     */
    public void onDataChange(List<CommentsOne> lists) {
        this.list = lists;
        this.notifyDataSetChanged();
    }
    /**
     * displayedImages is static and synchronized, so it is shared by every listener and adapter of
     * this class and is safe to call from loader threads. A URI fades in for 500 ms only on its
     * first completed load in the process. The list is never trimmed.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the animation and leaves the URI unrecorded, so a later
            // successful load of that URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
