/*
 * Static helpers for an Android app: date parsing and today/yesterday labels, package version
 * lookup, a Play Services check, a file cache addressed by directory and file name with an age
 * limit, and lenient JSON readers. Most methods catch parse, package, I/O and JSON exceptions,
 * print the stack trace and return a default (null, 0, false or an empty string) instead of
 * throwing. The path readers chain parseJsonObject and getJsonString to walk nested objects. The
 * three relative-time methods share the same today test and isYesterday, and all date methods use
 * the shared format instances below, which parse in the default locale and time zone.
 */
package com.solvelin.json;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.solvelin.net.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibUtils {

    public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat minuteDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Parses a date-only string as local midnight of that day, so today's date already lies in the
     * past and gives false, while tomorrow's date gives true; unparsable text also gives false.
     */
    public static boolean isFutureDate(String dateString) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            calendar.setTime(date);
            if (calendar.getTimeInMillis() > System.currentTimeMillis())
                return true;
        }

        return false;
    }

    public static int getYear(String dateString) {
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When parsing fails the calendar keeps the current time, so the current year is returned
        // rather than an error value.
        Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns 0 when the context is null or the package lookup fails.
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = 0;
        if(context != null) {
            PackageInfo pinfo = null;
            try {
                pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if(pinfo != null) {
                versionCode = pinfo.versionCode;
            }
        }
        return versionCode;
    }

    /**
     * Returns an empty string when the context is null or the package lookup fails.
     */
    public static String getVersionName(Context context)
    {
        String versionName = "";
        if(context != null) {
            PackageInfo pinfo = null;
            try {
                pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if(pinfo != null) {
                versionName = pinfo.versionName;
            }
        }
        return versionName;
    }

    /**
     * Returns true only for SUCCESS; for a resolvable error it shows the Play Services dialog,
     * passing 9000 as the request code the activity receives back, and still returns false.
     */
    public static boolean checkPlayServices(Activity activity)
    {
        boolean supported = false;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);

        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        9000).show();
            }
        } else {
            supported = true;
        }

        return supported;
    }

    /**
     * Expired when the directory or file is missing or the file's age is at least maxAge; with
     * maxAge 60000 a file modified exactly 60000 ms ago counts as expired. With maxAge 0 an
     * existing file counts as expired unless its modification time lies in the future, unlike
     * readFileIfFresh, where 0 means no age limit.
     */
    public static boolean isCacheExpired(String cachePath, String cacheKey, long maxAge)
    {
        File cacheDir = new File(cachePath);
        File cache = new File(cacheDir, cacheKey);
        return !cacheDir.exists() || !cache.exists() || (System.currentTimeMillis() - cache.lastModified()) >= maxAge;
    }

    /**
     * Returns the whole file contents, or null when the file is missing, older than maxAge or
     * cannot be opened; callers can use null to decide whether to fetch again.
     */
    public static byte[] readFileIfFresh(String cachePath, String cacheKey, long maxAge)
    {
        byte[] buffer = null;
        File cacheDir = new File(cachePath);
        File cache = new File(cacheDir, cacheKey);
        // check if no data or no freshness, skip it
        if (cacheDir.exists() && cache.exists() && (maxAge == 0 || (System.currentTimeMillis() - cache.lastModified()) < maxAge)) {
            BufferedInputStream bufferedInputStream = null;
            try {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(cache));
                buffer = NetworkUtils.readStream(-1, bufferedInputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the file handle is released even if reading throws.
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return buffer;
    }

    /**
     * Creates the directory tree if needed and replaces any existing file with data; write
     * failures are only printed, so callers cannot tell whether the file was written.
     */
    public static void writeFile(String cachePath, String cacheKey, byte[] data) {

        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File cache = new File(cacheDir, cacheKey);
        if (cache.exists()) {
            cache.delete();
            cache = new File(cacheDir, cacheKey);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cache);
            fos.write(data);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object; callers must
     * check for null.
     */
    public static JSONObject parseJsonObject(String json)
    {
        JSONObject jsonObject = null;

        if(!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("LibUtils", "JSONObject exception, " + e.getMessage());
            }
        }

        return jsonObject;
    }

    /**
     * Returns an empty string when the key is missing; a non-string value such as a nested object
     * comes back as its JSON text, which the path readers then parse again.
     */
    public static String getJsonString(JSONObject jsonObject, String keyName)
    {
        String value = "";

        try {
            value = jsonObject.getString(keyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns 0 when the key is missing or its value cannot be read as an int.
     */
    public static int getJsonInt(JSONObject jsonObject, String keyName)
    {
        int value = 0;

        try {
            value = jsonObject.getInt(keyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns 0 when the key is missing or its value cannot be read as a long.
     */
    public static long getJsonLong(JSONObject jsonObject, String keyName)
    {
        long value = 0;

        try {
            value = jsonObject.getLong(keyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns false when the key is missing or its value cannot be read as a boolean.
     */
    public static boolean getJsonBoolean(JSONObject jsonObject, String keyName)
    {
        boolean value = false;

        try {
            value = jsonObject.getBoolean(keyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Walks nested objects key by key and reads the last key as a string. For
     * {"data":{"name":"x"}} and paths ("data","name"), "data" yields the inner object as text,
     * which is reparsed, then "name" gives "x". A missing step gives "", which parses to null and
     * stops the walk with "". With no paths the loop never runs and "" is returned.
     */
    public static String getStringPath(String json, String... paths)
    {
        String value = "";
        JSONObject jsonObject = parseJsonObject(json);
        int len = paths.length;
        for (String path : paths) {
            if (jsonObject == null)
                break;
            // Compares by value, so a key equal to the last key ends the walk early: paths
            // ("a","b","a") reads "a" from the top level.
            if (path.equals(paths[len - 1])) {
                value = getJsonString(jsonObject, path);
                break;
            }
            jsonObject = parseJsonObject(getJsonString(jsonObject, path));
        }
        return value;
    }

    /**
     * Same walk as getStringPath, but reads the last key as an int, with 0 as the default.
     */
    public static int getIntPath(String json, String... paths)
    {
        int value = 0;
        JSONObject jsonObject = parseJsonObject(json);
        int len = paths.length;
        for (String path : paths) {
            if (jsonObject == null)
                break;
            if (path.equals(paths[len - 1])) {
                value = getJsonInt(jsonObject, path);
                break;
            }
            jsonObject = parseJsonObject(getJsonString(jsonObject, path));
        }
        return value;
    }

    /**
     * Same walk as getStringPath, but reads the last key as a boolean, with false as the default.
     */
    public static boolean getBooleanPath(String json, String... paths)
    {
        boolean value = false;
        JSONObject jsonObject = parseJsonObject(json);
        int len = paths.length;
        for (String path : paths) {
            if (jsonObject == null)
                break;
            if (path.equals(paths[len - 1])) {
                value = getJsonBoolean(jsonObject, path);
                break;
            }
            jsonObject = parseJsonObject(getJsonString(jsonObject, path));
        }
        return value;
    }

    /**
     * Returns null when the text is not a valid JSON array.
     */
    public static JSONArray parseJsonArray(String json)
    {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }

    /**
     * Returns null, not a zero-length array, for invalid text and for an empty array; elements
     * that cannot be read become "".
     */
    public static String[] toStringArray(String jsonArray)
    {
        JSONArray array = parseJsonArray(jsonArray);
        String[] arr = null;
        if (array != null) {
            int length = array.length();
            if (length > 0) {
                arr = new String[length];
                for (int i = 0; i < length; i++) {
                    try {
                        arr[i] = array.getString(i);
                    } catch (JSONException e) {
                        arr[i] = ""; // just reset to default
                    }
                }
            }
        }
        return arr;
    }

    /**
     * Reads only the first key that the object's key iterator yields. If its value is an array,
     * the elements are joined with newlines, so {"errors":["a","b"]} gives "a\nb"; otherwise the
     * value's text is used as is. Invalid or empty input gives "".
     */
    public static String joinFirstArray(String json)
    {
        StringBuilder builder = new StringBuilder();
        String value;

        JSONObject jsonObject = parseJsonObject(json);
        JSONArray jsonArray;
        if (jsonObject != null) {
            for(Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
                value = getJsonString(jsonObject, iter.next());
                jsonArray = parseJsonArray(value);
                if (jsonArray != null) {
                    int length = jsonArray.length();
                    for(int i = 0; i < length; i++) {
                        try {
                            builder.append(jsonArray.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The separator goes between elements only, so there is no trailing
                        // newline.
                        if (i < length - 1)
                            builder.append("\n");
                    }
                }
                else {
                    builder.append(value);
                }
                // Stops after the first key; any further keys are ignored.
                break;
            }
        }

        return builder.toString();
    }

    /**
     * The greedy pattern keeps everything from the first '[' to the last ']', so "x[1,[2]]y"
     * becomes "[1,[2]]". Text with no bracket pair does not match and is returned unchanged.
     */
    public static String extractBrackets(String resource) {
        if (TextUtils.isEmpty(resource))
            return "";
        else
            return resource.replaceAll("[^\\[]*(\\[.*\\]).*", "$1");
    }

    /**
     * Copies the values in ascending key order and drops the keys.
     */
    public static <T> ArrayList<T> toArrayList(SparseArray<T> sparseArray) {
        int length = sparseArray.size();
        ArrayList<T> arrayList = new ArrayList<T>();
        if(length != 0) {
            for(int i = 0; i < length; i++) {
                arrayList.add(sparseArray.valueAt(i));
            }
        }
        return arrayList;
    }

    /**
     * Each element is stored under its list index, so the keys run from 0 to size - 1.
     */
    public static <T> SparseArray<T> toSparseArray(ArrayList<T> arrayList) {
        int length = arrayList.size();
        SparseArray<T> sparseArray = new SparseArray<T>();
        if(length != 0) {
            for(int i = 0; i < length; i++) {
                sparseArray.put(i, arrayList.get(i));
            }
        }
        return sparseArray;
    }

    /**
     * Whether the year and day of year name the day before today, also across a new year.
     */
    private static boolean isYesterday(int year, int dayOfYear) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls the year when the day of year goes below 1, so the comparison below
        // also matches the last day of the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return yesterday.get(Calendar.YEAR) == year && yesterday.get(Calendar.DAY_OF_YEAR) == dayOfYear;
    }

    /**
     * labels[0] is the today prefix and labels[1] the yesterday prefix, each followed by the HH:mm
     * time. Other days give the date part of the input, and text that cannot be parsed is returned
     * unchanged.
     */
    public static String getDayLabel(String[] labels, String dateString) {
        Date date = null;
        try {
            date = fullDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return dateString;

        Calendar calendar = Calendar.getInstance();
        // Today's day and year are read before the variable is reused for the parsed date.
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR), currentYear = calendar.get(Calendar.YEAR);

        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTime(date);
        String time = timeFormat.format(calendar.getTime());
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);

        // Keeps the text up to the first whitespace, so "yyyy-MM-dd HH:mm:ss" input leaves only
        // its date part; this is the result for any day other than today or yesterday.
        dateString = dateString.replaceAll("(.[^\\s]*).*", "$1");
        if (currentYear == year && currentDay == day)
            dateString = labels[0] + " " + time;
        else if (isYesterday(year, day))
            dateString = labels[1] + " " + time;

        return dateString;
    }

    /**
     * Accepts timestamps with or without seconds and returns "" for any other shape. labels[2] and
     * labels[4] are format strings that take a count of minutes and of hours.
     */
    public static String getRelativeTime(String[] labels, String dateString) {
        Date date = null;
        try {
            if (dateString.matches("^\\d{4}-\\d{1,2}-\\d{1,2}\\s\\d{2}:\\d{2}:\\d{2}$"))
                date = LibUtils.fullDateFormat.parse(dateString);
            else if (dateString.matches("^\\d{4}-\\d{1,2}-\\d{1,2}\\s\\d{2}:\\d{2}$"))
                date = LibUtils.minuteDateFormat.parse(dateString);
            else
                return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR), currentYear = calendar.get(Calendar.YEAR);
        long currentTime = calendar.getTimeInMillis();

        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);

        long diff = currentTime - calendar.getTimeInMillis();
        // Bands for today: under 1 minute labels[0], under 2 minutes labels[1], under 1 hour
        // labels[2] with whole minutes, under 2 hours labels[3], otherwise labels[4] with whole
        // hours. A diff of 150000 ms gives labels[2] with 2, and 3 h 10 min gives labels[4] with
        // 3. A later time today has a negative diff and falls in the first band.
        if (currentYear == year && currentDay == day) {
            if (diff < 60 * 1000)
                dateString = labels[0];
            else if (diff < 2 * 60 * 1000)
                dateString = labels[1];
            else if (diff < 60 * 60 * 1000)
                dateString = String.format(labels[2], diff / (60 * 1000));
            else if (diff < 2 * 60 * 60 * 1000)
                dateString = labels[3];
            else
                dateString = String.format(labels[4], diff / (60 * 60 * 1000));
        } else if (isYesterday(year, day))
            dateString = labels[5];
        else
            dateString = dateString.replaceAll("(.[^\\s]*).*", "$1");

        return dateString;
    }

    /**
     * Same bands as getRelativeTime, but only the format with seconds is accepted, unparsable text
     * gives "", and the yesterday label labels[5] is followed by the HH:mm time.
     */
    public static String getRelativeTimeWithClock(String[] labels, String dateString) {
        Date date = null;
        try {
            date = LibUtils.fullDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null)
            return "";

        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR), currentYear = calendar.get(Calendar.YEAR);
        long currentTime = calendar.getTimeInMillis();

        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTime(date);
        String time = timeFormat.format(calendar.getTime());
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);

        long diff = currentTime - calendar.getTimeInMillis();
        if (currentYear == year && currentDay == day) {
            if (diff < 60 * 1000)
                dateString = labels[0];
            else if (diff < 2 * 60 * 1000)
                dateString = labels[1];
            else if (diff < 60 * 60 * 1000)
                dateString = String.format(labels[2], diff / (60 * 1000));
            else if (diff < 2 * 60 * 60 * 1000)
                dateString = labels[3];
            else
                dateString = String.format(labels[4], diff / (60 * 60 * 1000));
        } else if (isYesterday(year, day))
            dateString = labels[5] + " " + time;
        else
            dateString = dateString.replaceAll("(.[^\\s]*).*", "$1");

        return dateString;
    }

}
