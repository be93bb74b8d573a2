package com.solvelin.forum.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableUtil {

    /**
     * Inserts spans at position prior to text.
     *
     * @param text  the text to prepend to
     * @param spans the new spans
     * @return new text with spans prepended
     */
    public static SpannableStringBuilder prependSpans(SpannableStringBuilder text,
                                                      Object... spans) {
        // Builds a new builder, leaving text unchanged. The given spans then cover all of text,
        // around any spans already inside it.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        applySpans(builder, spans);
        builder.append(text);
        applySpansToText(builder, spans);
        return builder;
    }

    /**
     * Applies specified styles to specified string.
     *
     * @param text  the text
     * @param size  the size in dip
     * @param color the color
     * @return the styled text
     */
    public static SpannableStringBuilder createStyledText(String text, int size, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // size is in dip because AbsoluteSizeSpan's second argument is true.
        Object[] spans = {
                new AbsoluteSizeSpan(size, true),
                new ForegroundColorSpan(color)
        };
        applySpans(builder, spans);
        builder.append(text);
        applySpansToText(builder, spans);
        return builder;
    }

    /**
     * Creates a spanned text with multiple spans.
     *
     * @param text  the characters
     * @param spans the spans
     * @return the spanned text
     */
    public static SpannableStringBuilder createSpannedText(String text, Object... spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        applySpans(builder, spans);
        builder.append(text);
        applySpansToText(builder, spans);
        return builder;
    }

    /**
     * Attaches spans at 0..0 before text is appended. applySpansToText then sets their final
     * range.
     */
    private static void applySpans (Spannable text, Object... spans) {
        for (Object span : spans) {
            text.setSpan(span, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Moves each span to cover the whole text with EXCLUSIVE_EXCLUSIVE, so text appended later
     * stays unstyled. On empty text the spans are removed instead, since a 0..0 exclusive span is
     * not allowed.
     */
    private static void applySpansToText (Spannable text, Object... spans) {
        int len = text.length();
        for (Object span : spans) {
            if (len > 0) {
                text.setSpan(span, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.removeSpan(span);
            }
        }
    }
}
