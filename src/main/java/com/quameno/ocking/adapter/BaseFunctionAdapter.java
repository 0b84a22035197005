/*
 * Abstract RecyclerView adapter that builds its entries from two parallel arrays, one of labels
 * and one of drawable resource IDs. Subclasses choose the row layout. Row taps are reported as
 * positions to an optional CheckClickListener.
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
import com.quameno.ocking.base.BaseClickListener;

public abstract class BaseFunctionAdapter extends RecyclerView.Adapter<BaseFunctionAdapter.ViewHolder> {


    private Context context;
    private CheckClickListener clickListener;
    private String[] name;
    private int[] img;

    /**
     * Both arrays are held as given; img must be at least as long as name, since the item count
     * comes from name alone.
     */
    public BaseFunctionAdapter(Context context, String[] name, int[] img) {
        this.context = context;
        this.name = name;
        this.img = img;
    }

    @NonNull
    @Override
    public BaseFunctionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);

        return new BaseFunctionAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFunctionAdapter.ViewHolder holder, int position) {
        holder.ivImg.setImageResource(img[position]);
        holder.tvName.setText(name[position]);
        // The tag holds the position at bind time, while the click handler reads the current
        // position, so a row that has since moved reports where it is now.
        holder.rootView.setTag(holder.getAdapterPosition());
        holder.rootView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Until setClickListener supplies a listener, taps are ignored.
                if (clickListener != null) {
                    clickListener.onClick(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return name.length;
    }

    /**
     * Layout each row is inflated from; it needs views with IDs iv_img and tv_name, or
     * ViewHolder's lookups return null and binding fails.
     */
    protected abstract int getLayoutRes();

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImg;
        TextView tvName;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvName = itemView.findViewById(R.id.tv_name);
            rootView = itemView;
        }
    }

    public void setClickListener(CheckClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CheckClickListener {
        void onClick(int position);
    }
}
