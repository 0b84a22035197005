/*
 * Binds a FileBean's file into a row with a type icon chosen by extension, name, last-modified
 * date and formatted size. A checkbox is shown only in multi-select mode and takes its state from
 * the bean's check flag.
 */
package com.quameno.ocking.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quameno.ocking.R;
import com.quameno.ocking.model.FileBean;
import com.quameno.ocking.utils.DatePickerUtil;
import com.quameno.ocking.utils.StringUtils;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.io.File;
import java.util.Date;
import java.util.List;

public class FileAdapter extends BaseQuickAdapter<FileBean>  {
	// 1: 单选, 2: 多选
	private int selectType = 1;
	
	/**
	 * selectType 2 shows the checkbox on every row; any other value, such as the default 1, hides
	 * it.
	 */
	public FileAdapter(List<FileBean> data, int selectType) {
		 super(R.layout.item_file_list,data);
		 this.selectType = selectType;
	}

	@Override
	protected void convert(BaseViewHolder holder, FileBean item) {
		CheckBox mSelect = holder.convertView.findViewById(R.id.checkbox_file);
		ImageView fileIcon = holder.convertView.findViewById(R.id.file_icon);
		final File file = item.getFile();
		String fileSize = StringUtils.formatFileSize(file.length());
		final String name = file.getName();
		// Extension matching is case-sensitive, so "Report.PDF" does not match ".pdf" and falls to
		// the last branch.
		if (name.endsWith(".pdf")) {
			fileIcon.setImageResource(R.mipmap.icon_s_pdf);
		} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
			fileIcon.setImageResource(R.mipmap.icon_s_word);
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
			fileIcon.setImageResource(R.mipmap.icon_s_excel);
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
			fileIcon.setImageResource(R.mipmap.icon_s_ppt);
		} else if (name.endsWith(".txt")) {
			fileIcon.setImageResource(R.mipmap.icon_s_txt);
		} else {
			// Any other type gets the layout's default icon, not the one a recycled row showed.
			fileIcon.setImageResource(R.mipmap.icon_s_txt);
		}
		if(selectType==2){
			mSelect.setVisibility(View.VISIBLE);
		}else{
			mSelect.setVisibility(View.GONE);
		}
		// Both states are set on every bind because a recycled row would otherwise keep the
		// previous item's check.
		if (item.isCheck()) {
			mSelect.setChecked(true);
		} else {
			mSelect.setChecked(false);
		}
		// For a file that no longer exists, java.io.File reports 0 for both lastModified and
		// length, so the row shows the epoch date and a zero size.
		Long lastTime = file.lastModified();
		Date date = new Date(lastTime);
		holder.setText(R.id.tv_file_name,name)
                .setText(R.id.tv_date_time,DatePickerUtil.getTimeForDate(date))
                .setText(R.id.tv_file_size,fileSize);
	}
}
