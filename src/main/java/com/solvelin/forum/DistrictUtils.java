/*
 * Converts district names between the text shown in the app's current language and a fixed
 * district code string, in both directions over the same 18 districts. toCodeDistrict compares the
 * input against resource strings, so it matches only text in the language currently loaded, while
 * toLocalizedDistrict loads the matching resource. For any of the 18 districts, converting to a
 * code and back returns the same display text. Input that matches nothing yields an empty string
 * rather than an error.
 */
package com.solvelin.forum;

import android.content.res.Resources;
import android.text.TextUtils;

public class DistrictUtils {
    /**
     * Null or empty input returns at once. Each branch loads one resource string and compares with
     * equals, so a match is exact and case-sensitive with no trimming, and an unmatched string
     * costs 18 resource lookups.
     */
    public static String toCodeDistrict(Resources resources, String localizedString) {
        String codeString = "";
        if (TextUtils.isEmpty(localizedString)) {
            return codeString;
        }
        // Branches are tried in the order numbered 1 to 18; if two resources held the same text,
        // the earlier branch would win.
        if (localizedString.equals(resources.getString(R.string.text_district_central_and_western))) { // 1
            codeString = "中西區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_eastern))) { // 2
            codeString = "東區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_southern))) { // 3
            codeString = "南區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_wan_chai))) { // 4
            codeString = "灣仔區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_kowloon_city))) { // 5
            codeString = "九龍城區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_kwun_tong))) { // 6
            codeString = "觀塘區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_wong_tai_sin))) { // 7
            codeString = "黃大仙區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_yau_tsim_mong))) { // 8
            codeString = "油尖旺區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_sham_shui_po))) { // 9
            codeString = "深水埗區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_kwai_tsing))) { // 10
            codeString = "葵青區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_tsuen_wan))) { // 11
            codeString = "荃灣區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_sai_kung))) { // 12
            codeString = "西貢區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_north))) { // 13
            codeString = "北區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_tai_po))) { // 14
            codeString = "大埔區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_sha_tin))) { // 15
            codeString = "沙田區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_yuen_long))) { // 16
            codeString = "元朗區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_tuen_mun))) { // 17
            codeString = "屯門區";
        } else if (localizedString.equals(resources.getString(R.string.text_district_islands))) { // 18
            codeString = "離島區";
        }

        // Stays empty when no district text matched.
        return codeString;
    }

    /**
     * Null is accepted: equals called on a literal returns false for null, so a null or unknown
     * code falls through every branch.
     */
    public static String toLocalizedDistrict(Resources resources, String code) {
        String string = "";
        
        // Codes must match these literals exactly as written, which are the same strings
        // toCodeDistrict produces.
        if ("中西區".equals(code)) { // 1
            string = resources.getString(R.string.text_district_central_and_western);
        } else if ("東區".equals(code)) { // 2
            string = resources.getString(R.string.text_district_eastern);
        } else if ("南區".equals(code)) { // 3
            string = resources.getString(R.string.text_district_southern);
        } else if ("灣仔區".equals(code)) { // 4
            string = resources.getString(R.string.text_district_wan_chai);
        } else if ("九龍城區".equals(code)) { // 5
            string = resources.getString(R.string.text_district_kowloon_city);
        } else if ("觀塘區".equals(code)) { // 6
            string = resources.getString(R.string.text_district_kwun_tong);
        } else if ("黃大仙區".equals(code)) { // 7
            string = resources.getString(R.string.text_district_wong_tai_sin);
        } else if ("油尖旺區".equals(code)) { // 8
            string = resources.getString(R.string.text_district_yau_tsim_mong);
        } else if ("深水埗區".equals(code)) { // 9
            string = resources.getString(R.string.text_district_sham_shui_po);
        } else if ("葵青區".equals(code)) { // 10
            string = resources.getString(R.string.text_district_kwai_tsing);
        } else if ("荃灣區".equals(code)) { // 11
            string = resources.getString(R.string.text_district_tsuen_wan);
        } else if ("西貢區".equals(code)) { // 12
            string = resources.getString(R.string.text_district_sai_kung);
        } else if ("北區".equals(code)) { // 13
            string = resources.getString(R.string.text_district_north);
        } else if ("大埔區".equals(code)) { // 14
            string = resources.getString(R.string.text_district_tai_po);
        } else if ("沙田區".equals(code)) { // 15
            string = resources.getString(R.string.text_district_sha_tin);
        } else if ("元朗區".equals(code)) { // 16
            string = resources.getString(R.string.text_district_yuen_long);
        } else if ("屯門區".equals(code)) { // 17
            string = resources.getString(R.string.text_district_tuen_mun);
        } else if ("離島區".equals(code)) { // 18
            string = resources.getString(R.string.text_district_islands);
        }

        // The text comes from the current resource language, so the same code gives different
        // strings after a locale change.
        return string;
    }
}
