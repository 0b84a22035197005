package com.quameno.ocking.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.quameno.ocking.activitys.web.WebViewSecretActivity;

/**
 * A link in text (agreement, privacy policy) that opens its page in the app's web screen.
 */
public class WebClickableSpan extends ClickableSpan {

    private final Context context;
    private final String url;

    public WebClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(context, WebViewSecretActivity.class);
        intent.putExtra("url", url);
        Common.startActivity(context, intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Link colour without the underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
