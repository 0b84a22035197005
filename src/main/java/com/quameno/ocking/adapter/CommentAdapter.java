/*
 * Binds a list of CommentBean entries to item_comment rows. Each holder looks up its four views
 * once, and binding copies the entry's avatar resource, name, job and text into them.
 */
package com.quameno.ocking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.R;
import com.quameno.ocking.model.CommentBean;

import java.util.List;

/**
 * 会员页用户评价列表：头像、昵称、职业、评价内容。
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private final Context mContext;
    private final List<CommentBean> mData;

    /**
     * The list is stored by reference, so later changes to it show up once the adapter is
     * notified.
     */
    public CommentAdapter(Context context, List<CommentBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot stays false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        CommentBean bean = mData.get(position);
        // setImageResource takes a resource id, so the avatar comes from the app's resources, not
        // from a URL.
        holder.ivAvatar.setImageResource(bean.getAvatar());
        holder.tvName.setText(bean.getName());
        holder.tvJob.setText(bean.getJob());
        holder.tvContent.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be set before data exists and no row is
        // bound.
        return mData == null ? 0 : mData.size();
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvJob;
        final TextView tvContent;

        CommentHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding during scrolling does no view searches.
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvJob = itemView.findViewById(R.id.tv_job);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
