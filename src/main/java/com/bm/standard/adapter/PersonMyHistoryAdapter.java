/*
 * Binds MessageItem records to rows that show a thumbnail, a title and a comment count. The
 * thumbnail container and image are sized to a third of the width passed to the constructor, at a
 * 16:9 ratio. The list comes in through setList or onDataChange. getView inflates and sizes each
 * row once, keeps a ViewHolder in its tag, and on reuse only rebinds the image URI, title and
 * count. Title and count use a typeface loaded from assets in the constructor, and images load
 * through the shared ImageLoader with a fade-in the first time each one appears.
 */
package com.bm.standard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.standard.R;
import com.bm.standard.entity.MessageItem;
import com.bm.standard.view.SlidingDeleteSlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 个人中心---我的收藏
 *
 */
public class PersonMyHistoryAdapter extends BaseAdapter {
    private List<MessageItem> list;
    private Context mContext;
    private DisplayImageOptions options;

    private LayoutInflater mLayoutInflater;
    /**
     * Static, so constructing another adapter overwrites the width that every instance uses for
     * rows it inflates later.
     */
    private static int wids;//宽度
    private int heis;
    private Typeface mFace;//字体
    /**
     * Static holders for whichever row's layout params were read most recently; they are only used
     * within the inflation step.
     */
    private static RelativeLayout.LayoutParams rpa;
    private static ViewGroup.LayoutParams imgpa;
    private SlidingDeleteSlideView.OnSlideListener onSlideListener;
    private OnDeleteListener onDeleteListen;
    public void setList(List<MessageItem> list) {
        this.list = list;
    }

    /**
     * The context's assets must contain fonts/huawenzhongsong.ttf, because
     * Typeface.createFromAsset throws when the file is missing.
     */
    public PersonMyHistoryAdapter(Context context,int wid,int hei){
        this.mContext = context;
        wids=wid;//获得屏幕宽度
        heis=hei;
        mFace = Typeface.createFromAsset(context.getAssets(),"fonts/huawenzhongsong.ttf");
       if (mLayoutInflater == null) {
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       }
        // Same caching and RGB_565 setup as the comment list, but with no rounded-corner displayer
        // and ic_error as the failure image.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showStubImage(R.drawable.tupian)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View cuurentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (cuurentView == null) {
            holder = new ViewHolder();
            // 获得容器
            cuurentView = LayoutInflater.from(mContext).inflate(R.layout.myshoucang_item, null);
            // 初始化组件
            holder.refirst=(RelativeLayout)cuurentView.findViewById(R.id.image);
            // Sizing runs only when a row is inflated, so a width change reaches only rows created
            // afterwards. Integer division truncates at each step: with wids 1080 the width is 360
            // and the height is 360/16*9 = 22*9 = 198.
            rpa = (RelativeLayout.LayoutParams) holder.refirst
					.getLayoutParams();
			rpa.width = wids/3;
			rpa.height = (wids/3)/16*9;// 理想为16：9
			holder.refirst.setLayoutParams(rpa);
            holder.img_logo1=(ImageView)cuurentView.findViewById(R.id.fourbrandimgleft);
            imgpa = holder.img_logo1.getLayoutParams();
			imgpa.height = (wids/3)/16*9;// 理想为16：9
			imgpa.width = wids/3;
			holder.img_logo1.setLayoutParams(imgpa);
            holder.txttitle1=(TextView)cuurentView.findViewById(R.id.fourbrandtxttitle);
            holder.txtpinlun1=(TextView)cuurentView.findViewById(R.id.txt_pinlunnum);
            cuurentView.setTag(holder);
        } else {
            holder = (ViewHolder) cuurentView.getTag();
        }
        MessageItem map = list.get(position);
        // getSemta2 supplies the image URI, loaded with this adapter's options and the
        // first-display fade.
        ImageLoader.getInstance().displayImage(map.getSemta2(), holder.img_logo1, options, new AnimateFirstDisplayListener());
        holder.txttitle1.setText(map.getTitle2());
        // The same typeface object, created once per adapter, is applied on every bind.
        holder.txttitle1.setTypeface(mFace);
        holder.txtpinlun1.setText(map.getComment_count2());
        holder.txtpinlun1.setTypeface(mFace);
        return cuurentView;
    }
    /**
     * Stores the list by reference and notifies the attached view to rebind every visible row.
     */
    public void onDataChange(List<MessageItem> lists) {
        this.list = lists;
        this.notifyDataSetChanged();
    }
    /**
     * The static synchronized URI list is shared across adapters of this class, so each URI
     * animates only on its first completed load in the process, and a failed load leaves the URI
     * unrecorded.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

    /**
     * Holds the views found at inflation; refirst is the container that gets the one-third, 16:9
     * size along with img_logo1.
     */
    private static class ViewHolder{
        RelativeLayout reimg;
        TextView txttitle1,txtpinlun1,txtdianzan;//标题，评论数
        ImageView img_logo1;
        RelativeLayout refirst;
    }
    /**
     * Callback that receives the row view and its position.
     */
    public interface OnDeleteListener {
        void onDelete(View view, int position);
    }
}
