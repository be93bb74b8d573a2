package com.solvelin.util.text;

import android.text.TextUtils;
import android.util.SparseArray;

public class SparseArrayUtils {
    // split input into a SparseArray
    // pos is the starting key index
    // for example ["one/two/three"].split("/",1);
    //   returns { 1="one", 2="two", 3="three" }
    public static SparseArray<String> splitToSparseArray(String input, String delimiter, int pos) {
        SparseArray<String> sa = new SparseArray<>();
        // String.split treats delimiter as a regular expression, so "." or "|" must be escaped.
        // Trailing empty segments are dropped.
        String[] items = input.split(delimiter);
        int i = 0;
        while (i < items.length) {
            int key = pos + i;
            if (!TextUtils.isEmpty(items[i])) sa.append(key, items[i]);
            i++;
        }
        return sa;
    }

    // join sparse array values
    public static String join(SparseArray<String> input, String separator, int start, int end) {
        String merged = "";
        if (start > end) return merged;
        if (input.size() == 0) return merged;
        // if endIndex greater than size
        if (end > (input.size() - 1)) {
            end = input.size() - 1;
        }
        int k = start;
        while (k <= end) {
            merged += input.valueAt(k);
            // add separator
            if (k < end) merged += separator;
            k++;
        }
        return merged;
    }
}
