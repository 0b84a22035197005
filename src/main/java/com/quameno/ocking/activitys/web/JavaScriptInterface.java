/*
 * Exposed to page script through addJavascriptInterface; the JavascriptInterface annotation makes
 * addMethod callable from JavaScript. Such calls arrive on a WebView background thread, so work is
 * posted to handler, which is tied to the looper of the thread that built this object.
 */
package com.quameno.ocking.activitys.web;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.quameno.ocking.base.BaseActivity;

public class JavaScriptInterface extends BaseActivity {
	private String h5Title;
	private String h5Content;
	private String h5PicUrl;
	private String h5url;
	private String h5Path;

	private String surplusPrice;
	private String h5SmallTitle;
	private String h5SmallContent;
	private String h5SmallPic;
	private String type = "2";
	private String shareType;
	private Handler handler = new Handler();
	private Activity activity;
	public JavaScriptInterface(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void addMethod(){
		handler.post(new Runnable() {
			@Override
			public void run() {

			}
		});

	}

	@Override
	protected int getLayoutResId() {
		return 0;
	}

	@Override
	protected void initActionBar() {

	}

	@Override
	protected void initContentView() {

	}


}
