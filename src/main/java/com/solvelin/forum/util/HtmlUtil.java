package com.solvelin.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The forum's smileys: the text code a user types (or picks in the smiley grid) and the drawable
 * shown for it. smileyCodes[i] is shown with the drawable named smileyDrawableNames[i].
 */
public class HtmlUtil {
    public static final String[] smileyCodes = {
            ":)", ":(", ":D", ":'(", ":@", ":o", ":P", ":$",
            ";P", ":L", ":Q", ":lol", ":loveliness:", ":funk:", ":curse:", ":dizzy:",
            ":shutup:", ":sleepy:", ":hug:", ":victory:", ":time:", ":kiss:", ":handshake", ":call:"
    };

    public static final String[] smileyDrawableNames = {
            "smiley_smile", "smiley_sad", "smiley_biggrin", "smiley_cry", "smiley_huffy", "smiley_shocked", "smiley_tongue", "smiley_shy",
            "smiley_titter", "smiley_sweat", "smiley_mad", "smiley_lol", "smiley_loveliness", "smiley_funk", "smiley_curse", "smiley_dizzy",
            "smiley_shutup", "smiley_sleepy", "smiley_hug", "smiley_victory", "smiley_time", "smiley_kiss", "smiley_handshake", "smiley_call"
    };

    /** Smiley size in a text line, in dip. */
    private static final int SMILEY_SIZE_DP = 20;

    /** Any smiley code; longer codes are tried first, so ":lol" is not read as ":L" + "ol". */
    private static final Pattern smileyPattern;

    /** A tag, an entity or a smiley code in HTML; only a smiley code is replaced, so tags and entities stay whole. */
    private static final Pattern htmlPattern;

    static {
        String[] codes = smileyCodes.clone();
        Arrays.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder regex = new StringBuilder();
        for (String code : codes) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(code));
        }
        smileyPattern = Pattern.compile(regex.toString());
        htmlPattern = Pattern.compile("<[^>]*>|&#?\\w+;|" + regex);
    }

    private static int indexOfCode(String code) {
        for (int i = 0; i < smileyCodes.length; i++) {
            if (smileyCodes[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows each smiley code in the text as its picture (an ImageSpan over the code), keeping the
     * text and its other spans. Returns the same builder.
     */
    public static SpannableStringBuilder format(Context context, SpannableStringBuilder text) {
        if (context == null || text == null || text.length() == 0) {
            return text;
        }
        int size = Math.round(SMILEY_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Matcher m = smileyPattern.matcher(text);
        while (m.find()) {
            int index = indexOfCode(m.group());
            int resId = context.getResources().getIdentifier(smileyDrawableNames[index], "drawable",
                    context.getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * The HTML body for a post message (itself HTML): each smiley code in its text (not inside a tag
     * or an entity) becomes an inline image of the app's smiley drawable.
     */
    public static String formatMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "<body></body>";
        }
        Matcher m = htmlPattern.matcher(message);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int index = indexOfCode(m.group());
            if (index < 0) {
                continue;
            }
            String name = smileyDrawableNames[index];
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    "<img src=\"file:///android_res/drawable/" + name + ".png\" width=\"20\" height=\"20\" style=\"vertical-align:middle\">"));
        }
        m.appendTail(sb);
        return "<body>" + sb.toString() + "</body>";
    }
}
