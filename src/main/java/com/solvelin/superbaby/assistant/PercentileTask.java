/*
 * Loads a raw text resource named by the first task parameter off the main thread and collects
 * five numeric columns from each data row into lists keyed p10_list, p25_list, p50_list, p75_list
 * and p90_list. doInBackground hands the work to parsePercentiles, and onPostExecute hands the map
 * to applyPercentiles on the main thread. applyPercentiles stores the lists in the owning
 * GrowthChartFragment, hides its progress bar and shows its chart, then may fetch growth data and
 * notify the range listener. The owner fragment is used from both threads: its resources in the
 * background, its views and fields afterwards.
 */
package com.solvelin.superbaby.assistant;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PercentileTask extends AsyncTask<String, Void, HashMap<String, ArrayList<String>>> {
    final GrowthChartFragment owner;

    public PercentileTask(GrowthChartFragment gcf) {
        owner = gcf;
    }

    /**
     * Reads the whole stream into a buffer that grows by 512 bytes whenever it fills, then returns
     * a copy trimmed to the bytes read. For example, with 700 bytes the first read fills 512 and
     * the buffer grows to 1024, the next read adds 188, and then -1 ends the loop with a 700-byte
     * result.
     */
    private byte[] readStream(InputStream inputStream) {
        final int bufferSize = 512;
        byte[] buffer = new byte[bufferSize];
        int offset = 0;
        int remain = buffer.length;
        int read = 0;
        do {
            try {
                read = inputStream.read(buffer, offset, remain);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (read > 0) {
                remain -= read;
                offset += read;
            }
            // Growing as soon as the buffer is full keeps remain above zero, because a read of
            // length 0 returns 0 and never the -1 that ends the loop.
            if (remain <= 0) {
                byte[] more = new byte[buffer.length + bufferSize];
                System.arraycopy(buffer, 0, more, 0, buffer.length);
                remain = bufferSize;
                buffer = more;
            }
        } while (read != -1);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Trims the spare capacity left after the last growth.
        byte[] content = new byte[offset];
        System.arraycopy(buffer, 0, content, 0, offset);
        return content;
    }

    protected HashMap<String, ArrayList<String>> parsePercentiles(String... params) {
        HashMap<String, ArrayList<String>> result = new HashMap<>();
        ArrayList<String> p10_list = new ArrayList<>();
        ArrayList<String> p25_list = new ArrayList<>();
        ArrayList<String> p50_list = new ArrayList<>();
        ArrayList<String> p75_list = new ArrayList<>();
        ArrayList<String> p90_list = new ArrayList<>();
        // Resolves the raw resource from its name, so the owner must still be attached to an
        // activity when the task runs.
        int rawId = owner.getResources().getIdentifier(params[0], "raw", owner.getActivity().getPackageName());
        byte[] content = readStream(owner.getResources().openRawResource(rawId));
        // Decodes with the platform default charset.
        String rawData = new String(content);
        int j = 0;
        // ".*" matches one line at a time because the dot stops at line breaks; it also yields
        // empty matches between lines, which the isEmpty check skips.
        Matcher rowMatcher = Pattern.compile(".*").matcher(rawData);
        // Each token is a run of digits and dots; group() keeps up to one whitespace character on
        // either side, so the stored strings may carry that spacing.
        Pattern pattern = Pattern.compile("\\s?([0-9\\.]+)\\s?");
        while (rowMatcher.find() && !isCancelled()) {
            String row = rowMatcher.group();
            if (!TextUtils.isEmpty(row)) {
                j++;
                int k = 0;
                Matcher colMatcher = pattern.matcher(row);
                // j counts non-empty rows, so the first row (j == 1), the header, is never split;
                // k counts numeric tokens, and tokens 9, 11, 12, 13 and 15 of each data row go to
                // the P10, P25, P50, P75 and P90 lists.
                while (colMatcher.find() && j > 1) {
                    if (++k == 9) { // P10
                        p10_list.add(colMatcher.group());
                    } else if (k == 11) {  // P25
                        p25_list.add(colMatcher.group());
                    } else if (k == 12) { // P50
                        p50_list.add(colMatcher.group());
                    } else if (k == 13) { // P75
                        p75_list.add(colMatcher.group());
                    } else if (k == 15) { // P90
                        p90_list.add(colMatcher.group());
                    }
                }
            }
        }
        // All five keys are put even when the lists are empty or the loop stopped early on
        // cancellation.
        result.put("p10_list", p10_list);
        result.put("p25_list", p25_list);
        result.put("p50_list", p50_list);
        result.put("p75_list", p75_list);
        result.put("p90_list", p90_list);
        return result;
    }

    /**
     * Runs on the main thread; the chart becomes visible before the growth data fetch and the
     * initial range callback, and those two run only after the percentile lists are set.
     */
    protected void applyPercentiles(HashMap<String, ArrayList<String>> result) {
        super.onPostExecute(result);
        owner.progressBar.setVisibility(View.INVISIBLE);
        if (result.size() > 0) {
            owner.p10List = result.get("p10_list");
            owner.p25List = result.get("p25_list");
            owner.p50List = result.get("p50_list");
            owner.p75List = result.get("p75_list");
            owner.p90List = result.get("p90_list");
            // update percentile
            owner.showPercentileLines();
        }
        owner.chartView.setVisibility(View.VISIBLE);
        // Growth data is fetched only when the current baby has a non-empty id.
        if (!TextUtils.isEmpty(owner.babyData.getId())) {
            // fetch growth data of current baby
            owner.fetchGrowthData();
        }
        if (owner.rangeListener != null) {
            // initial range
            owner.rangeListener.onRangeChanged(owner);
        }
    }

    @Override
    protected HashMap<String, ArrayList<String>> doInBackground(String... params) {
        return parsePercentiles(params);
    }

    @Override
    protected void onPostExecute(HashMap<String, ArrayList<String>> result) {
        applyPercentiles(result);
    }
}
