/*
 * Shows each picked image of a feedback form as a center-cropped thumbnail in a RecyclerView. The
 * adapter holds the list of LocalMedia items by reference, and setDate swaps it and redraws every
 * row. Each row's holder keeps its ImageView, so binding only has to hand a path to Glide.
 */
package com.selbeTix.wantRead.setting.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.selbeTix.wantRead.R;

import java.util.List;

/**
 * 意见反馈中的图片
 */
public class FeedPicAdapter extends RecyclerView.Adapter<FeedPicAdapter.PicListHolder> {
    private List<LocalMedia> mBean; // 这是传入的数据
    private LayoutInflater mInflater;// inflater
    private Activity mContext;

    public FeedPicAdapter(Activity context, List<LocalMedia> bean) {
        mContext = context;
        mBean = bean;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list wholesale and redraws all rows. The new list must not be null, because
     * getItemCount calls size on it during the next layout pass.
     */
    public void setDate(List<LocalMedia> bean) {
        mBean = bean;
        notifyDataSetChanged();
    }

    /**
     * 创建新视图
     */
    @Override
    public PicListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_feedback_pic, null);
        return new PicListHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(PicListHolder holder, int position) {
        // Loads the image from the item's real path and crops it to fill the view. Glide is bound
        // to the activity, so the request follows that activity's lifecycle.
        Glide.with(mContext)
                .load(mBean.get(position).getRealPath())
                .centerCrop()
                .into(holder.imageView);
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        return mBean.size();
    }


    /**
     * 自定义View的ViewHolder
     */
    public class PicListHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PicListHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image_view);
        }
    }
}
