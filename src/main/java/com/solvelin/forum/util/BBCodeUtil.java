/*
 * Turns BBCode-style text into styled Android text. parse resets a cursor and calls parseTags,
 * which copies plain text and recurses on each color, b, img or url opening tag. Each nested call
 * collects the text up to the next closing tag and wraps it in the span that createSpan builds for
 * its tag. The cursor parsePosition is a field shared by every level of that recursion, so one
 * instance must not parse two texts at once. Links open through the activity field, which
 * getInstance replaces on every call.
 */
package com.solvelin.forum.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.util.regex.Pattern;

public class BBCodeUtil {
    /**
     * Matches one tag, opening or closing, with an optional =value, such as [color=red] or [/b].
     */
    public static final Pattern tagPattern = Pattern.compile("\\[\\/?(\\w)+=?[^\\[\\]]*\\]");
    /**
     * Matches a bracket-free run of text lying before the first tag, between two tags, or after
     * the last one.
     */
    public static final Pattern textPattern = Pattern.compile("[^\\[\\]]+(?=\\[)|(?<=\\])[^\\[\\]]+(?=\\[)|(?<=\\])[^\\[\\]]+");

    // index in the text just after the last consumed tag
    private int parsePosition;
    private static BBCodeUtil instance = null;
    Activity activity;
    private BBCodeUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * The instance is shared. Each call sets the activity that opens links.
     */
    public static BBCodeUtil getInstance(Activity act) {
        if (instance == null) {
            instance = new BBCodeUtil(act);
        }
        instance.activity = act;

        return instance;
    }

    /** Opens the link from this activity as a tap on a [url] tag does: a forum post link (pid=) in the post screen. */
    public static void openUrl(Activity activity, View widget, String url) {
        ((URLSpan) new BBCodeUtil(activity).createSpan("url", url)).onClick(widget);
    }

    /**
     * Only eight colour names, in any case, are known; any other value, such as a hex code, gives
     * black.
     */
    private int parseColor(String color) {
        int c = Color.BLACK;

        if (color.equalsIgnoreCase("blue")) {
            c = Color.BLUE;
        } else if (color.equalsIgnoreCase("green")) {
            c = Color.GREEN;
        } else if (color.equalsIgnoreCase("red")) {
            c = Color.RED;
        } else if (color.equalsIgnoreCase("yellow")) {
            c = Color.YELLOW;
        } else if (color.equalsIgnoreCase("cyan")) {
            c = Color.CYAN;
        } else if (color.equalsIgnoreCase("white")) {
            c = Color.WHITE;
        } else if (color.equalsIgnoreCase("magenta")) {
            c = Color.MAGENTA;
        } else if (color.equalsIgnoreCase("gray")) {
            c = Color.GRAY;
        }
        return c;
    }

    public SpannableStringBuilder parse(String text) {
        // parseTags starts reading at parsePosition, so it must be reset before each new text.
        parsePosition = 0;
        return parseTags("", "", text);
    }

    public SpannableStringBuilder parseTags(final String prevTag, final String value, final String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        int parsePoint = parsePosition;
        int textLength = text.length();
        while (parsePoint < textLength) {
            if (text.charAt(parsePoint) == '[') {
                int curPoint = parsePoint;
                parsePoint++;
                // Moves parsePoint to the first ']' at or after the '['; with none, indexOf gives
                // -1 and parsePoint lands one before curPoint.
                parsePoint = text.substring(parsePoint - 1).indexOf(']') + parsePoint - 1;
                if (parsePoint < curPoint) {
                    // With no ']' left, the rest of the text from the cursor is kept as plain text
                    // and parsing ends.
                    builder.append(text.substring(parsePosition, textLength));
                    parsePosition = textLength;
                    break;
                }

                String msg = text.substring(parsePosition, curPoint);
                if (!TextUtils.isEmpty(msg)) {
                    builder.append(msg);
                }
                // Any closing tag ends this level, and the span comes from the opening tag that
                // started this call (prevTag and value). Trace for "[b]hi[/b]": the outer call
                // sees "[b]" and recurses with tag b. The inner call copies "hi", meets "[/b]" and
                // returns "hi" in a bold span, leaving the cursor at 9, the end of the text.
                if (text.charAt(curPoint + 1) == '/') {

                    Object span = null;
                    String sub = text.substring(curPoint + 2);
                    if (sub.startsWith("color")
                            || sub.startsWith("b")
                            || sub.startsWith("img")
                            || sub.startsWith("url")) {
                        span = createSpan(prevTag, value);
                    }

                    if (span != null) {
                        builder = SpannableUtil.prependSpans(builder, span);
                    }
                    parsePosition = parsePoint + 1;
                    return builder;
                }
                parsePosition = parsePoint + 1;
                String tag = text.substring(curPoint + 1, parsePoint);
                // Splits the tag into name and value: "color=red" gives t "color" and v "red"; "b"
                // gives an empty v.
                String t = tag.replaceAll("(\\w+)=?[^\\[\\]]*", "$1");
                String v = tag.replaceAll("\\w+=?([^\\[\\]]*)", "$1");
                // Only these four prefixes recurse; any other opening tag is dropped, and the text
                // after it is read on by this same call.
                if (tag.startsWith("color")
                        || tag.startsWith("b")
                        || tag.startsWith("img")
                        || tag.startsWith("url")) {
                    builder.append(parseTags(t, v, text));
                }
                parsePoint = parsePosition;
            } else {
                parsePoint++;
            }
            // At the end of the text, the text from the cursor to the end is appended as the
            // trailing run.
            if (parsePoint == textLength) {
                builder.append(text.substring(parsePosition, textLength));
                parsePosition = textLength;
            }
        }

        return builder;
    }

    /**
     * Returns a colour span, a bold span, or a clickable link span for url and img; an empty or
     * other tag gives null, which the closing-tag step then skips.
     */
    public Object createSpan(String tag, String value) {
        Object span = null;
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("color")) {
                span = (Object) new ForegroundColorSpan(parseColor(value));
            } else if (tag.equals("b")) {
                span = (Object) new StyleSpan(Typeface.BOLD);
            } else if (tag.equals("url")) {
                span = (Object) new URLSpan(value) {
                    @Override
                    public void onClick(View widget) {
                        final String url = getURL();
                        // A link carrying pid= followed by digits, in any case, opens the forum
                        // post screen with those digits as forum_pid, e.g. "...?pid=123&page=2"
                        // yields "123".
                        if (url.matches("(?i).*pid=\\d+[\\w\\W]*")) {
                            // link to a forum post: open it in the post screen
                            if (activity != null) {
                                final String pidValue = url.replaceAll("(?i).*pid=(\\d+)[\\w\\W]*", "$1");
                                Intent intent = new Intent();
                                intent.setClassName(activity,
                                        "com.solvelin.superbaby.community.MyPostActivity");
                                intent.putExtra("from_activity", "com.solvelin.superbaby.community.MyPostActivity");
                                intent.putExtra("forum_pid", pidValue);
                                activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String tmpUrl = url;
                            if (!url.matches("(?i)http://.*") && !url.matches("(?i)https://.*")) {
                                tmpUrl = "http://" + url;
                            }
                            intent.setData(Uri.parse(tmpUrl));
                            // resolveActivity checks that some app can show the link, since
                            // startActivity would otherwise throw.
                            if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            }
                        }
                    }
                };
            } else if (tag.equals("img")) {
                // Tapping an image tag opens its address the same way as a plain link, with no
                // forum post handling.
                span = (Object) new URLSpan(value) {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = getURL();
                        if (!url.matches("(?i)http://.*") && !url.matches("(?i)https://.*")) {
                            url = "http://" + url;
                        }
                        intent.setData(Uri.parse(url));
                        if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    }
                };
            }
        }
        return span;
    }

    /**
     * True only when the text contains "https" and no tag at all; text holding https inside a
     * [url=...] tag gives false.
     */
    public boolean isSecureLink(String text) {
        return (text.contains("https")
                && !text.matches(".*\\[\\/?(\\w)+=?[^\\[\\]]*\\].*"));
    }
}
