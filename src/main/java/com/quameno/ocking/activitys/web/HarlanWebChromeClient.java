/*
 * Reports page-load progress through whichever widget it was built with and answers JavaScript
 * dialogs without showing native ones. A ProgressBar is advanced and hidden at 100, a
 * ProgressDialog is shown at construction and dismissed at 100, and a textview is only stored.
 * Alert text becomes a toast, and alerts, prompts and before-unload checks are all confirmed
 * straight away.
 */
package com.quameno.ocking.activitys.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

/**
 * webview  chromeclient
 *
 */
public class HarlanWebChromeClient extends WebChromeClient
{
	private Activity activity;
    private TextView textview = null;
    private ProgressBar progreesbar = null;
    private ProgressDialog progressDialog = null;
    private Context context = null;

    public HarlanWebChromeClient(Context context)
    {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;
        this.context = context;
    }
    public HarlanWebChromeClient(Context context,ProgressDialog progressDialog)
    {
        this.activity = (Activity) context;
        this.context = context;
        this.progressDialog = progressDialog;
        // The dialog appears as soon as the client is created, before any page starts loading.
        this.progressDialog.show();
    }

    public HarlanWebChromeClient(Context context, ProgressBar progreesbar)
    {
        this.activity = (Activity) context;
        this.context = context;
        this.progreesbar = progreesbar;
        this.progreesbar.setMax(100);
    }

    public HarlanWebChromeClient(Context context, TextView textview)
    {
        this.activity = (Activity) context;
        this.context = context;
        this.textview = textview;
    }

    public HarlanWebChromeClient(Context context, TextView textview, ProgressBar progreesbar)
    {
        this.activity = (Activity) context;
        this.context = context;
        this.textview = textview;
        this.progreesbar = progreesbar;
        this.progreesbar.setMax(100);
    }
    
  //加载进度回调
	@Override
	public void onProgressChanged(WebView view, int newProgress)
    {
        // The progress bar is checked first, so when one is set the dialog branch is skipped. The
        // bar hides at 100 and reappears when a new load reports less.
        if ( this.progreesbar != null ) {
            this.progreesbar.setProgress(newProgress);
            if (newProgress == 100) {
                progreesbar.setVisibility(View.GONE);
            } else {
                progreesbar.setVisibility(View.VISIBLE);
            }
        } else if ( this.progressDialog != null ) {
            if ( this.progressDialog.isShowing() && newProgress==100 ) this.progressDialog.dismiss();
        }
		super.onProgressChanged(view, newProgress);
		}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        //以Toast显示alert内容
        ToastUtils.showShort(message);
		result.confirm();
		// Returning true tells the WebView the alert was handled, so it shows no dialog of its
		// own; confirm releases the waiting script.
		return true;
	}
	
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// The prompt is answered at once, with no input from the user.
		result.confirm();
		return true;
	}
	
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		// Confirming lets the page be left without asking the user.
		result.confirm();
		return true;
	}
}
