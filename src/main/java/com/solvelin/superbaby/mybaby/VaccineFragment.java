/*
 * Shows a baby's vaccine schedule as a stack of inflated rows inside one LinearLayout, and keeps
 * that list in step with the server through Volley requests. vaccineData is fetched when the view
 * is first created or restored from saved state, and it drives renderList, which lays the rows out
 * in a fixed order. Rows are tagged "pub_" plus the schedule index or "cus_" plus the history
 * entry's getMinAge. syncCheckStates, removeCustomVaccine and setCheckedByTag find rows by those
 * tags and by child offsets that depend on that order. Row taps open VaccineEditDialog, and its
 * SelectionCallback replies create, update or delete records, with selectedPos carrying the tapped
 * row from onClick to those callbacks.
 */
package com.solvelin.superbaby.mybaby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.forum.util.SpannableUtil;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.base.TitledFragment;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.VaccineData;
import com.solvelin.superbaby.data.VaccineItemData;

import java.util.ArrayList;
import java.util.Locale;

public class VaccineFragment extends TitledFragment implements View.OnClickListener,
        SelectionCallback {
    /**
     * Sent as bid with the fetch and as the owner of newly created records; it comes from the
     * arguments or the saved state.
     */
    private String babyId;
    private String birthday;
    /**
     * Index of the last tapped row, into the schedule list for "pub_" rows or into the history
     * list for "cus_" rows. The dialog callbacks read it, and it is saved across recreation.
     */
    private int selectedPos;
    private int selectedComplete;

    /**
     * Package-visible so that VaccineFetchListener can assign it; it stays null until a fetch
     * parses or saved state restores it.
     */
    VaccineData vaccineData;

    /**
     * Parent of every row. Child positions carry meaning here, as laid out by renderList.
     */
    LinearLayout container;
    private NestedScrollView scrollView;

    /**
     * String form of the configuration locale, sent as the locale query parameter of the fetch.
     */
    private String locale;
    TextView emptyText;
    private ProgressBar progressBar;

    /**
     * Pink span for the side-effect line and light_black span for the summary line. Both are built
     * in onCreate, so no row can be filled before onCreate has run.
     */
    private ForegroundColorSpan primarySpan;
    private ForegroundColorSpan secondarySpan;

    /**
     * The arguments pass through the overridden setArguments, which copies bid and birthday into
     * fields right away.
     */
    public static VaccineFragment newInstance(String babyId, String birthday) {
        VaccineFragment fragment = new VaccineFragment();
        Bundle arg = new Bundle();
        arg.putString("bid", babyId);
        arg.putString("birthday", birthday);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Builds a standalone HTML page for the note web views, inserting desp as raw markup. The
     * paragraph class sets the font size: note1 (0.9em) when a code follows and note2 (1.1em)
     * otherwise. For example, code "AB12" with an empty url adds a second paragraph holding plain
     * "AB12", while a non-empty url wraps the code in a link.
     */
    private String buildHtml(String desp, String code, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head>");
        builder.append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">");
        builder.append("<style type\"text/css\">" +
                "ul, ol {margin-left:0px; padding-left:1.2em;} h2 {color: #E03F00} h3 {color: #53B1AF;}" +
                ".note1 {font-size:0.9em} .note2 {font-size:1.1em;}" +
                " a {color: #337AB7; text-decoration:none;} </style></head><body>");
        builder.append("<p class=\"" +
                (!TextUtils.isEmpty(code) ? "note1" : "note2") + "\">");
        builder.append(desp);
        builder.append("</p>");

        if (!TextUtils.isEmpty(code)) {
            String data;
            if (!TextUtils.isEmpty(url)) {
                data = "<a href=" + url + ">" + code + "</a>";
            } else {
                data = code;
            }
            // The code shows up only through the %s placeholder in voucher_code_hint.
            String fullText = String.format(getString(R.string.voucher_code_hint), data);
            builder.append("<p>")
                    .append(fullText)
                    .append("</p>");
        }

        builder.append("</body></html>");
        return builder.toString();
    }

    /**
     * GET request with caching turned off. It is tagged so that onDestroy can cancel it, and it
     * goes through the request queue that ImageLoaderManager shares. The pay parameter is always
     * "0" here.
     */
    private void fetchVaccines() {
        String url = String.format("http://appmox.superbaby.hk/babyvaccine/getfull?bid=%s&pay=%s&locale=%s",
                babyId, "0", locale);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, new VaccineFetchListener(this),
                new VaccineFetchErrorListener(this));
        request.setTag((Object) "tag_get_vaccine");
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Rewrites the text and check state of an existing public row from schedule[pos] without
     * adding or recolouring it. Here, as in every row, getMaxAge() == 1 means the check box is
     * checked.
     */
    final void updateVaccineRow(int pos, View itemView) {
        TextView nameView = (TextView) itemView.findViewById(R.id.vaccine_item_name);
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.vaccine_check);
        VaccineItemData data = vaccineData.getSchedule().get(pos);

        String disease = data.getDisease() + "\n";
        String brand = data.getSummary();
        if (!TextUtils.isEmpty(brand)) {
            brand = "(" + data.getSummary() + ")\n";
        }
        String sideEffect = data.getSideEffects();
        if (TextUtils.isEmpty(sideEffect)) {
            sideEffect = getString(R.string.voucher_inter_empty);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(disease);
        builder.append(SpannableUtil.createSpannedText(brand, secondarySpan));
        builder.append(SpannableUtil.createSpannedText(sideEffect, primarySpan));
        nameView.setText(builder);
        if (data.getMaxAge() == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Fills a custom row from a history entry. The container tag "cus_" plus getMinAge stores the
     * record id rather than a position, so later lookups still work after entries are removed.
     * Side-effect text that is empty or equal to "0000-00-00" is replaced by the placeholder
     * string. When insertPos is 0 or less, the row is appended and its check box is left for
     * syncCheckStates to set; a positive insertPos inserts the row at that child index and sets
     * the check box directly.
     */
    void bindCustomRow(int pos, View itemView, VaccineItemData data, int insertPos) {
        LinearLayout itemContainer = (LinearLayout) itemView.findViewById(R.id.vaccine_item_container);
        itemContainer.setOnClickListener(this);
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.vaccine_check);
        TextView nameView = (TextView) itemView.findViewById(R.id.vaccine_item_name);
        TextView remarkView = (TextView) itemView.findViewById(R.id.vaccine_item_remark);
        TextView defaultView = (TextView) itemView.findViewById(R.id.vaccine_item_default);

        itemContainer.setTag("cus_" + data.getMinAge());
        String sideEffect = data.getSideEffects();
        String disease;
        if (TextUtils.isEmpty(sideEffect) || "0000-00-00".equals(sideEffect)) {
            disease = getString(R.string.voucher_inter_empty);
        } else {
            disease = sideEffect;
        }

        nameView.setText(SpannableUtil.createSpannedText(disease, primarySpan));
        remarkView.setText(data.getManufacturer());
        remarkView.setGravity(Gravity.LEFT);
        if (TextUtils.isEmpty(data.getSchedule())) {
            defaultView.setVisibility(View.GONE);
        } else {
            defaultView.setVisibility(View.VISIBLE);
            defaultView.setText(data.getSchedule());
        }
        if (insertPos <= 0) {
            container.addView(itemView);
        } else {
            if (data.getMaxAge() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            container.addView(itemView, insertPos);
        }
    }

    /**
     * Sends an edit of an existing record. The third parameter, which onRecordSaved fills with the
     * entry's getMinAge, becomes the last URL path segment. VaccineUpdateResponseListener or
     * UpdateVaccineErrorListener handles the result.
     */
    private void updateVaccine(int sourceId, String name, int babyId, int done, String note,
                               String brand) {
        String url = String.format("http://appmox.superbaby.hk/babyvaccine/%s", babyId);
        com.android.volley.toolbox.StringRequest request = new UpdateVaccineRequest(this, 2, url,
                new VaccineUpdateResponseListener(this), new UpdateVaccineErrorListener(this),
                note, done, brand, name, sourceId);
        request.setShouldCache(false);
        request.setTag((Object) "tag_update_vaccine");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Appends one schedule row. The even flag from renderList picks the background, so
     * neighbouring entries with the same dose number and interval share a colour. The "pub_" plus
     * order tag is the schedule index that onClick, setCheckedByTag and syncCheckStates parse. The
     * check box is not set here.
     */
    private void addPublicRow(int order, boolean even, View row, VaccineItemData data) {
        RelativeLayout container = (RelativeLayout) row.findViewById(R.id.vaccine_item_bg);
        LinearLayout itemContainer = (LinearLayout) row.findViewById(R.id.vaccine_item_container);
        itemContainer.setOnClickListener(this);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.vaccine_check);
        TextView nameView = (TextView) row.findViewById(R.id.vaccine_item_name);
        TextView remarkView = (TextView) row.findViewById(R.id.vaccine_item_remark);
        TextView defaultView = (TextView) row.findViewById(R.id.vaccine_item_default);

        int evenColor = getResources().getColor(R.color.gray);
        int oddColor = getResources().getColor(R.color.light_gray);
        container.setBackgroundColor(even ? evenColor : oddColor);

        itemContainer.setTag("pub_" + order);
        String disease = data.getDisease() + "\n";
        String brand = data.getSummary();
        if (!TextUtils.isEmpty(brand)) {
            brand = "(" + data.getSummary() + ")\n";
        }
        String sideEffect = data.getSideEffects();
        if (TextUtils.isEmpty(sideEffect) || "0000-00-00".equals(sideEffect)) {
            sideEffect = getString(R.string.voucher_inter_empty);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(disease);
        builder.append(SpannableUtil.createSpannedText(brand, secondarySpan));
        builder.append(SpannableUtil.createSpannedText(sideEffect, primarySpan));
        nameView.setText(builder);

        remarkView.setText(data.getManufacturer());
        remarkView.setGravity(Gravity.LEFT);
        if (TextUtils.isEmpty(data.getSchedule())) {
            defaultView.setVisibility(View.GONE);
        } else {
            defaultView.setVisibility(View.VISIBLE);
            defaultView.setText(data.getSchedule());
        }

        this.container.addView(row);
    }

    /**
     * Starts at child 2 so that the header and the unavailable row are passed over. Children whose
     * item container is missing or untagged, such as headers, web views and the placeholder, are
     * skipped, and the loop stops at the first match. A "cus_" tag holds a record id, so
     * findCustomIndex turns it into the history index that pos refers to. For example, with
     * history ids [17, 42] and pos 1, the row tagged "cus_42" matches.
     */
    private void setCheckedByTag(int pos, boolean check, String tag) {
        int start = 2;
        int end = container.getChildCount();
        View v;
        LinearLayout itemContainer;
        for (int i = start; i < end; i++) {
            v = container.getChildAt(i);
            itemContainer = (LinearLayout) v.findViewById(R.id.vaccine_item_container);
            if (itemContainer == null || itemContainer.getTag() == null) {
                continue;
            }
            String curTag = (String) itemContainer.getTag();
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.vaccine_check);
            if (curTag.startsWith(tag)) {
                if (tag.equals("pub_")) {
                    int orig = Integer.parseInt(curTag.substring(tag.length()));
                    if (orig == pos) {
                        checkBox.setChecked(check);
                        break;
                    }
                } else if (tag.equals("cus_")) {
                    int orig = Integer.parseInt(curTag.substring(tag.length()));
                    if (findCustomIndex(orig) == pos) {
                        checkBox.setChecked(check);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the fixed informational row at child 1. It is pink and not clickable, its check box
     * is hidden, and it has no tag, so tag-based scans pass over it.
     */
    private void addUnavailableRow(View row) {
        RelativeLayout container = (RelativeLayout) row.findViewById(R.id.vaccine_item_bg);
        LinearLayout itemContainer = (LinearLayout) row.findViewById(R.id.vaccine_item_container);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.vaccine_check);
        TextView nameView = (TextView) row.findViewById(R.id.vaccine_item_name);
        TextView remarkView = (TextView) row.findViewById(R.id.vaccine_item_remark);
        TextView defaultView = (TextView) row.findViewById(R.id.vaccine_item_default);

        defaultView.setVisibility(View.GONE);
        checkBox.setVisibility(View.INVISIBLE);
        container.setBackgroundColor(getResources().getColor(R.color.pink));
        itemContainer.setClickable(false);

        int textColor = getResources().getColor(R.color.gray);
        nameView.setTextColor(textColor);
        nameView.setText(getString(R.string.voucher_no_available) + "\n(" +
                getString(R.string.voucher_inter) + ")\n" +
                getString(R.string.vaccine_row_hint));
        remarkView.setTextColor(textColor);

        this.container.addView(row);
    }

    /**
     * Shown above the custom rows only when history is non-empty; removeCustomVaccine takes it out
     * again when the last custom row is deleted.
     */
    void addPlaceholderRow(View row, int insertPos) {
        RelativeLayout container = (RelativeLayout) row.findViewById(R.id.vaccine_item_bg);
        LinearLayout itemContainer = (LinearLayout) row.findViewById(R.id.vaccine_item_container);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.vaccine_check);
        TextView nameView = (TextView) row.findViewById(R.id.vaccine_item_name);
        TextView remarkView = (TextView) row.findViewById(R.id.vaccine_item_remark);
        TextView defaultView = (TextView) row.findViewById(R.id.vaccine_item_default);

        defaultView.setVisibility(View.GONE);
        checkBox.setVisibility(View.INVISIBLE);
        itemContainer.setClickable(false);
        container.setBackgroundColor(getResources().getColor(R.color.pink));

        int textColor = getResources().getColor(R.color.gray);
        nameView.setTextColor(textColor);
        nameView.setText(getString(R.string.vaccine_row_hint));
        remarkView.setTextColor(textColor);

        if (insertPos <= 0) {
            this.container.addView(row);
        } else {
            this.container.addView(row, insertPos);
        }
    }

    /**
     * Looking up the "vaccine_edit" tag first keeps repeated taps from stacking a second dialog.
     * In onClick, type 1 marks a schedule entry and type 2 marks a custom entry.
     */
    private void openEditDialog(VaccineItemData data, int type) {
        VaccineEditDialog editDialog = (VaccineEditDialog) getFragmentManager()
                .findFragmentByTag("vaccine_edit");
        if (editDialog == null) {
            editDialog = VaccineEditDialog.newInstance(birthday, data, type);
            editDialog.setListener(this);
            editDialog.show(getFragmentManager(), "vaccine_edit");
        }
    }

    /**
     * Sends a new record for the baby. The add button passes vaccineId 0, while onRecordSaved
     * passes the id the dialog returned. VaccineAddResponseListener or AddVaccineErrorListener
     * handles the reply.
     */
    private void createVaccine(String babyId, int vaccineId, String brand, int done, String note,
                               String manufacturer) {
        com.android.volley.toolbox.StringRequest request = new AddVaccineRequest(this, 1, "http://appmox.superbaby.hk/babyvaccine",
                new VaccineAddResponseListener(this), new AddVaccineErrorListener(this),
                babyId, brand, vaccineId, done, note, manufacturer);
        request.setTag((Object) "tag_create_vaccine");
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Rebuilds every row from vaccineData. With n schedule entries the children are: 0 header, 1
     * unavailable row, 2 to n+1 public rows, n+2 note web view, n+3 custom header, n+4 placeholder
     * when history is non-empty, then the custom rows, the add button and an optional remark web
     * view. syncCheckStates and removeCustomVaccine hard-code these offsets.
     */
    final void renderList() {
        int count, number = 0, updated = 0;
        boolean overwrite, sign = true;
        View view;
        VaccineItemData data;
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        addHeaderRow();
        view = newRowView();
        addUnavailableRow(view);

        count = vaccineData.getSchedule().size();
        for (int i = 0; i < count; i++) {
            data = vaccineData.getSchedule().get(i);
            // The colour band flips whenever the (dose number, interval days) pair differs from
            // the previous one, starting from (0, 0) with sign true. For example, (1,30), (1,30),
            // (2,60) give sign false, false, true, so the first two rows are light_gray and the
            // third is gray.
            overwrite = updated == data.getDoseNumber() && number == data.getIntervalDays();
            if (!overwrite) {
                updated = data.getDoseNumber();
                number = data.getIntervalDays();
                sign = !sign;
            }
            view = newRowView();
            view.setTag(data.getVaccineId());
            addPublicRow(i, sign, view, data);
        }
        addNoteWebView();
        addEmptyNotice();

        count = vaccineData.getHistory().size();
        if (count > 0) {
            view = newRowView();
            addPlaceholderRow(view, -1);
        }
        for (int i = 0; i < count; i++) {
            data = vaccineData.getHistory().get(i);
            view = newRowView();
            // The row view's Integer tag is the record id, which removeCustomVaccine compares to
            // find the row to remove.
            view.setTag(data.getMinAge());
            bindCustomRow(i, view, data, -1);
        }
        addButtonRow();

        if (!TextUtils.isEmpty(vaccineData.getRemark())) {
            addExtraWebView();
        }
        container.invalidate();
    }

    /**
     * Volley method 3 is DELETE. The argument is the record id that onItemSelected receives, and
     * it is passed on so that VaccineDeleteListener can remove the matching row on success.
     */
    private void deleteVaccine(int pos) {
        String url = String.format("http://appmox.superbaby.hk/babyvaccine/%s", pos);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(3, url,
                new VaccineDeleteListener(this, pos), new VaccineDeleteErrorListener(this));
        request.setShouldCache(false);
        request.setTag((Object) "tag_delete_vaccine");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Refreshes the manufacturer remark, the side-effect text and the check state of an existing
     * custom row from history[pos], applying the same "0000-00-00" rule as bindCustomRow.
     */
    final void updateCustomRow(int pos, View itemView) {
        TextView remarkView = (TextView) itemView.findViewById(R.id.vaccine_item_remark);
        TextView nameView = (TextView) itemView.findViewById(R.id.vaccine_item_name);
        CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.vaccine_check);

        VaccineItemData data = vaccineData.getHistory().get(pos);
        String brand = data.getManufacturer();
        remarkView.setText(brand);
        String disease;
        String sideEffect = data.getSideEffects();
        if (TextUtils.isEmpty(sideEffect) || "0000-00-00".equals(sideEffect)) {
            disease = getString(R.string.voucher_inter_empty);
        } else {
            disease = sideEffect;
        }
        nameView.setText(SpannableUtil.createSpannedText(disease, primarySpan));
        Log.e("VaccineFragment", "custom list, update child, complete = " + data.getMaxAge());
        if (data.getMaxAge() == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    private void addHeaderRow() {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.vaccine_header_row, null);
        TextView headerView = (TextView) row.findViewById(R.id.vaccine_header);
        headerView.setText(vaccineData.getName());
        container.addView(row);
    }

    /**
     * Removes the history entry whose getMinAge equals vaccineId, then its row. The search covers
     * children start to start+length-1, where start is n+5 and length is the history size before
     * removal, and it matches the Integer view tag set in renderList. For example, 3 schedule
     * entries and 2 custom entries give start 8 and search children 8 and 9.
     */
    final void removeCustomVaccine(int vaccineId) {
        int length, start, i, order = 0;
        View childView;
        ArrayList<VaccineItemData> list = vaccineData.getHistory();
        length = list.size();
        if (list != null) {
            for (i = 0; i < length; i++) {
                if (list.get(i).getMinAge() == vaccineId) {
                    order = i;
                    break;
                }
            }
            list.remove(order);
            vaccineData.setHistory(list);
        }
        // header, unavailable row, public rows, note
        start = 2 + 1 + vaccineData.getSchedule().size();
        // custom header row
        start++;
        // placeholder_row
        start++;
        order = 0;
        for (i = start; i < start + length; i++) {
            childView = container.getChildAt(i);
            Object tag = childView.getTag();
            if (tag != null && tag instanceof Integer &&
                    ((Integer) tag).intValue() == vaccineId) {
                order = i;
            }
        }
        container.removeViewAt(order);
        // Removing the custom row first leaves the placeholder at index start-1 unchanged, so it
        // can then be removed once no entries remain.
        if (length - 1 == 0) {
            // placeholder row
            container.removeViewAt(start - 1);
        }
    }

    /**
     * Returns the history index whose getMinAge equals minAge. It returns -1 when history is null
     * and 0 when no entry matches.
     */
    private int findCustomIndex(int minAge) {
        ArrayList<VaccineItemData> list = vaccineData.getHistory();
        int count;
        if (list != null) {
            count = list.size();
            for (int i = 0; i < count; i++) {
                if (minAge == list.get(i).getMinAge()) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Inflating with a null parent drops the layout params of the XML root, so the container's
     * defaults apply unless the caller supplies params.
     */
    final View newRowView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.vaccine_row, null, false);
    }

    /**
     * getBrand serves as the link target for the code paragraph, and the page loads with a null
     * base URL.
     */
    private void addNoteWebView() {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.vaccine_note_row, null);
        WebView webView = (WebView) row.findViewById(R.id.row_web_view);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(14);
        String noteText = buildHtml(vaccineData.getDescription(), vaccineData.getCode(),
                vaccineData.getBrand());
        webView.loadDataWithBaseURL(null, noteText, "text/html", "utf-8", null);
        container.addView(row);
    }

    /**
     * Reuses the header layout as the heading of the custom section; the offset arithmetic counts
     * it as the custom header row.
     */
    private void addEmptyNotice() {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.vaccine_header_row, null);
        TextView headerView = (TextView) row.findViewById(R.id.vaccine_header);
        headerView.setText(R.string.vaccine_empty_custom);
        container.addView(row);
    }

    /**
     * Explicit params set the button's fixed height and margins, because the row was inflated
     * without a parent.
     */
    private void addButtonRow() {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.vaccine_button_row, null);
        Button addButton = (Button) row.findViewById(R.id.vaccine_add_button);
        addButton.setOnClickListener(this);
        int height = getResources().getDimensionPixelSize(R.dimen.vaccine_add_height);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_divide);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.edittext_padding);
        container.addView(row, lp);
    }

    /**
     * Shows the remark with no code paragraph, so it gets the larger note2 font, and link
     * navigation goes through ArticleLinkClient.
     */
    private void addExtraWebView() {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.vaccine_note_row, null);
        WebView webView = (WebView) row.findViewById(R.id.row_web_view);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(14);
        webView.setWebViewClient(new ArticleLinkClient(this));
        String noteText = buildHtml(vaccineData.getRemark(),
                "", "");
        webView.loadDataWithBaseURL(null, noteText, "text/html", "utf-8", null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_divide);
        container.addView(row, lp);
    }

    /**
     * Sets each check box to match getMaxAge() == 1 and only touches boxes that differ. The public
     * pass pairs child 2+index with schedule[index] and acts only when the row's "pub_" index
     * equals index. The custom pass starts at n+5 and requires the "cus_" id to equal the entry's
     * getMinAge. It depends on the child order that renderList produces, so it has to run after
     * renderList.
     */
    final void syncCheckStates() {
        int start, index, sourceId, done;
        int custIndex = 0;
        VaccineItemData data;
        View childView;
        LinearLayout itemContainer;
        CheckBox checkBox;

        int length = vaccineData.getSchedule().size();
        start = 2;
        index = 0;
        for (int i = start; i < length + start; i++) {
            data = vaccineData.getSchedule().get(index);
            childView = container.getChildAt(i);
            itemContainer = (LinearLayout) childView.findViewById(R.id.vaccine_item_container);
            if (itemContainer != null && itemContainer.getTag() != null) {
                checkBox = (CheckBox) childView.findViewById(R.id.vaccine_check);
                sourceId = Integer.parseInt(((String) itemContainer.getTag()).substring("pub_".length()));
                if (sourceId == index) {
                    done = data.getMaxAge();
                    if (done == 1) {
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
            index++;
            if (index >= length) {
                break;
            }
        }

        length = 0;
        if (vaccineData.getHistory() != null) {
            length = vaccineData.getHistory().size();
        }
        if (length > 0) {
            start = 2 + 1 + vaccineData.getSchedule().size();
            // custom header row
            start++;
            // placeholder row
            start++;
            custIndex = 0;
            for (int i = start; i < start + length; i++) {
                data = vaccineData.getHistory().get(custIndex);
                childView = container.getChildAt(i);
                itemContainer = (LinearLayout) childView.findViewById(R.id.vaccine_item_container);
                if (itemContainer != null && itemContainer.getTag() != null) {
                    checkBox = (CheckBox) childView.findViewById(R.id.vaccine_check);
                    sourceId = Integer.parseInt(((String) itemContainer.getTag()).substring("cus_".length()));
                    if (sourceId == data.getMinAge()) {
                        done = data.getMaxAge();
                        if (done == 1) {
                            if (!checkBox.isChecked()) {
                                checkBox.setChecked(true);
                            }
                        } else {
                            if (checkBox.isChecked()) {
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
                custIndex++;
                if (custIndex >= length) {
                    break;
                }
            }
        }
    }

    /**
     * Opened by the add button with only the birthday; what the user enters comes back through
     * onDataEntered.
     */
    private void openNewEditDialog() {
        VaccineEditDialog editDialog = (VaccineEditDialog) getFragmentManager()
                .findFragmentByTag("vaccine_edit");
        if (editDialog == null) {
            editDialog = VaccineEditDialog.newInstance(birthday);
            editDialog.setListener(this);
            editDialog.show(getFragmentManager(), "vaccine_edit");
        }
    }

    @Override
    public void onItemSelected(int vaccineId) {
        // The dialog reports the record id to delete, and the row is removed only after the server
        // confirms.
        deleteVaccine(vaccineId);
    }

    @Override
    public void onItemValueSelected(int pos, String tag) {
        // Choice 1 means yes. Only the check box at selectedPos in the tag's row family changes,
        // and no request is sent.
        boolean checked = false;
        if (pos == 1) {
            // yes
            checked = true;
        }
        setCheckedByTag(selectedPos, checked, tag);
    }

    @Override
    public void onDataEntered(String brand, String note, int done, String manufacturer) {
        // A new custom record carries vaccineId 0.
        createVaccine(babyId, 0, brand, done, note, manufacturer);
    }

    @Override
    public void onRecordSaved(String tag, int id, String brand, String note, int done, String manufacturer) {
        int babyId;
        // The dialog's "-" stands for an empty note.
        if (!TextUtils.isEmpty(note) && note.equals("-")) {
            note = "";
        }
        VaccineItemData data = null;
        if (tag.equals("pub_")) {
            data = vaccineData.getSchedule().get(selectedPos);
        } else if (tag.equals("cus_")) {
            data = vaccineData.getHistory().get(selectedPos);
        }
        // A getMinAge of 0 means the entry has no server record yet, so one is created with the
        // dialog's id; any other value is the id of the record to update.
        babyId = data.getMinAge();
        if (babyId == 0) {
            createVaccine(this.babyId, id, null, done, note, manufacturer);
        } else {
            updateVaccine(id, brand, babyId, done, note, manufacturer);
        }
    }

    /**
     * Each of the three views is toggled on its own; INVISIBLE keeps its layout space.
     */
    public void setStateVisibility(boolean empty, boolean loading, boolean normal) {
        emptyText.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        scrollView.setVisibility(normal ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.vaccine_item_container) {
            String tag = (String) view.getTag();
            int type = 1;
            VaccineItemData data = null;
            // A custom tag holds a record id, which is resolved to its history index before
            // selectedPos is stored.
            if (tag.startsWith("cus_")) {
                int id = Integer.parseInt(tag.substring("cus_".length()));
                selectedPos = findCustomIndex(id);
                data = vaccineData.getHistory().get(selectedPos);
                type = 2;
            } else if (tag.startsWith("pub_")) {
                selectedPos = Integer.parseInt(tag.substring("pub_".length()));
                data = vaccineData.getSchedule().get(selectedPos);
            }
            if (data != null) {
                openEditDialog(data, type);
            }
        } else if (i == R.id.vaccine_add_button) {
            openNewEditDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // State is restored only when the fragment is recreated, since the first launch gets its
        // values through setArguments. The locale and the spans are rebuilt on every creation.
        if (savedState != null) {
            babyId = savedState.getString("bid");
            birthday = savedState.getString("birthday");
            selectedPos = savedState.getInt("cur_select_pos", 0);
            vaccineData = (VaccineData) savedState.getParcelable("vaccine_data");
            selectedComplete = savedState.getInt("cur_select_complete", 0);
        }
        Locale locale = getResources().getConfiguration().locale;
        this.locale = locale.toString();
        primarySpan = new ForegroundColorSpan(getResources().getColor(R.color.pink));
        secondarySpan = new ForegroundColorSpan(getResources().getColor(R.color.light_black));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View rootView = inflater.inflate(R.layout.fragment_vaccine, container, false);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.vaccine_scroll_view);
        // The container is assigned here, and renderList needs it, so rendering waits until
        // onViewCreated.
        this.container = (LinearLayout) rootView.findViewById(R.id.vaccine_rows);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels queued fetch requests tagged "tag_get_vaccine" so that Volley delivers no fetch
        // callback after destruction.
        ImageLoaderManager.getInstance(getActivity()).cancelAll("tag_get_vaccine");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bid", babyId);
        outState.putString("birthday", birthday);
        outState.putInt("cur_select_pos", selectedPos);
        outState.putInt("cur_select_complete", selectedComplete);
        // vaccineData is parcelled so that recreation can render at once without fetching again.
        outState.putParcelable("vaccine_data", vaccineData);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedState) {
        super.onViewCreated(rootView, savedState);
        // Shows only the progress bar while the first fetch runs; restored data is rendered and
        // shown directly.
        if (vaccineData == null) {
            setStateVisibility(false, true, false);
            fetchVaccines();
        } else {
            renderList();
            setStateVisibility(false, false, true);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedState) {
        // Runs after the framework restores the views' saved state, then re-applies the data to
        // the check boxes.
        super.onViewStateRestored(savedState);
        if (vaccineData != null && vaccineData.getSchedule() != null) {
            syncCheckStates();
        }
        scrollView.smoothScrollTo(0, 0);
        // A dialog that survived recreation gets this fragment registered again as its listener.
        VaccineEditDialog editDialog = (VaccineEditDialog) getFragmentManager()
                .findFragmentByTag("vaccine_edit");
        if (editDialog != null) {
            editDialog.setListener(this);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        // Copies bid and birthday right away, so the fields are set before onCreate runs.
        super.setArguments(args);
        babyId = args.getString("bid");
        birthday = args.getString("birthday");
    }
}
