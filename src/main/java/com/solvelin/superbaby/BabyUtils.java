/*
 * Static helpers over image names made of "@@"-separated parts, plus a lookup of region names to
 * two-letter codes.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;

public class BabyUtils {

    public static String trimToTwoParts(String imageName) {
        String twopartimage = null;
        if (!TextUtils.isEmpty(imageName)) {
            String[] parts = imageName.split("@@");
            if (parts != null && parts.length >= 2) {
                twopartimage = parts[0] + "@@" + parts[1];
            }
        }
        return twopartimage;
    }

    public static String buildImageUrl(String imageName, int suffix) {
        String imageUrl = null;
        if (!TextUtils.isEmpty(imageName)) {
            String[] parts = imageName.split("@@");
            if (parts != null) {
                // Uses parts 2, 1 and 3 in that order, e.g. "a@@b@@c@@d" with suffix 5 gives the
                // path c/b/d/5.jpg; a name with fewer than four parts makes the index access
                // throw.
                imageUrl = String.format("http://images.example/%s/%s/%s/%s.jpg", parts[2], parts[1], parts[3], suffix);
            }
        }
        return imageUrl;
    }

    public static String joinWithSuffix(String imageName, int extra, String suffix) {
        String name = null;
        if (!TextUtils.isEmpty(imageName)) {
            String[] parts = imageName.split("@@");
            if (parts != null) {
                String intermediate = "";
                for (String part : parts) {
                    // Every part is followed by "_", e.g. "a@@b" with extra 3 and suffix ".jpg"
                    // gives "a_b_3.jpg".
                    intermediate += part + "_";
                }
                name = intermediate + extra + suffix;
            }
        }
        return name;
    }

    /**
     * Matches exact region names only; null or any unlisted text falls through to "hk".
     */
    public static String regionCode(String hospital) {
        if ("香港".equals(hospital)) {
            return "hk";
        } else if ("台灣".equals(hospital)){
            return "tw";
        } else if ("澳門".equals(hospital)) {
            return "mo";
        } else if ("中國大陸".equals(hospital)) {
            return "cn";
        } else if ("英國".equals(hospital)) {
            return "uk";
        } else if ("美國".equals(hospital)) {
            return "us";
        } else if ("澳洲".equals(hospital)) {
            return "au";
        } else if ("馬來西亞".equals(hospital)) {
            return "my";
        } else if ("其他".equals(hospital)) {
            return "oh";
        }

        return "hk";
    }
}
