/*
 * Shows LanguageBean entries in a spinner, using each bean's toString text for both the closed
 * view and the drop-down rows.
 */
package com.quameno.ocking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quameno.ocking.R;
import com.quameno.ocking.model.LanguageBean;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {

    private List<LanguageBean> beans;
    private Context mContext;


    public SpinnerAdapter(@NonNull Context context, List<LanguageBean> beans) {
        // The list is kept in beans and not passed to ArrayAdapter, so the superclass holds no
        // items and getCount, getView and getDropDownView must all read beans.
        super(context, R.layout.item_spinner);
        this.beans = beans;
        this.mContext = context;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows reuse the recycled view when one is given; otherwise they inflate the
        // platform's simple dropdown layout, whose TextView has id text1.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_spinner_dropdown_item,
                    parent, false);
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(beans.get(position).toString());
        // With the one-argument setTextSize, the 15 is in scaled pixels.
        tv.setTextSize(15);
        return convertView;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, parent, false);
        TextView myTextView = convertView.findViewById(R.id.my_text);
        myTextView.setText(beans.get(position).toString());
        return convertView;
    }

    @Override
    public int getCount() {
        // Overridden because the superclass list is empty; without it the spinner would show no
        // entries.
        return beans.size();
    }


}
