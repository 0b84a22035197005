/*
 * Overrides setText so that only a String containing at least one style token is rebuilt through
 * parse. Every other input, including already-spanned text, goes to the superclass unchanged.
 * parse copies plain characters into a SpannableStringBuilder and tracks one open size span and
 * one open colour span at a time. A token's position is therefore recorded in the output text, not
 * the input. A second start of the same kind simply replaces the first.
 */
package com.quameno.ocking.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose text may carry inline style tokens:
 * "sBig" … "eBig" enlarges the enclosed text, "sBlue" / "sYellow" … "eFont" colours it.
 * The tokens are removed from the shown text, e.g. "成功率sBigsBlue37%eFonteBig" shows
 * "成功率37%" with "37%" large and blue.
 */
public class XTextView extends AppCompatTextView {

    private static final String START_BIG = "sBig";
    private static final String END_BIG = "eBig";
    private static final String START_BLUE = "sBlue";
    private static final String START_YELLOW = "sYellow";
    private static final String END_FONT = "eFont";
    /**
     * This list only serves the quick check in containsToken; parse matches the constants one by
     * one.
     */
    private static final String[] TOKENS = {START_BIG, END_BIG, START_BLUE, START_YELLOW, END_FONT};

    /**
     * This is a relative size: text at 16sp shows at 25.6sp inside a big span.
     */
    private static final float BIG_SCALE = 1.6f;
    private static final int BLUE = Color.parseColor("#2787FF");
    private static final int YELLOW = Color.parseColor("#FFC107");

    public XTextView(Context context) {
        super(context);
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only a String is parsed; a Spanned holding the same tokens is shown as it is. The parsed
        // result is always set with the SPANNABLE buffer type.
        if (text instanceof String && containsToken((String) text)) {
            super.setText(parse((String) text), BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }

    private static boolean containsToken(String text) {
        for (String token : TOKENS) {
            if (text.contains(token)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the text once, copying plain characters and turning each start/end token pair into a
     * span over the characters between them. A start token without its end runs to the end.
     */
    private static CharSequence parse(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // -1 means no span is open. Any other value is an index into builder, the output text.
        int bigStart = -1;
        int fontStart = -1;
        // An eFont closes with the colour of the most recent start. For example,
        // "sBlueasYellowbeFont" moves fontStart to before "b", so only "b" turns yellow and "a"
        // stays plain.
        int fontColor = 0;
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith(START_BIG, i)) {
                bigStart = builder.length();
                i += START_BIG.length();
            } else if (text.startsWith(END_BIG, i)) {
                // An end token with no open start is dropped from the text and adds no span.
                if (bigStart >= 0) {
                    setSpan(builder, new RelativeSizeSpan(BIG_SCALE), bigStart);
                    bigStart = -1;
                }
                i += END_BIG.length();
            } else if (text.startsWith(START_BLUE, i)) {
                fontStart = builder.length();
                fontColor = BLUE;
                i += START_BLUE.length();
            } else if (text.startsWith(START_YELLOW, i)) {
                fontStart = builder.length();
                fontColor = YELLOW;
                i += START_YELLOW.length();
            } else if (text.startsWith(END_FONT, i)) {
                if (fontStart >= 0) {
                    setSpan(builder, new ForegroundColorSpan(fontColor), fontStart);
                    fontStart = -1;
                }
                i += END_FONT.length();
            } else {
                // Any character that does not begin a token is copied as it is, one at a time.
                builder.append(text.charAt(i));
                i++;
            }
        }
        if (bigStart >= 0) {
            setSpan(builder, new RelativeSizeSpan(BIG_SCALE), bigStart);
        }
        if (fontStart >= 0) {
            setSpan(builder, new ForegroundColorSpan(fontColor), fontStart);
        }
        return builder;
    }

    private static void setSpan(SpannableStringBuilder builder, Object span, int start) {
        // A span is set only when it would cover at least one character. For example, "sBigeBig"
        // gives empty text and no span.
        if (builder.length() > start) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
