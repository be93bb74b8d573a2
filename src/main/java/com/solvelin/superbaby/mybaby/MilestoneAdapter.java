/*
 * Renders the host fragment's milestones list in a RecyclerView, where each entry's getType value
 * is both its view type and the switch key for binding. createItemHolder maps type 0 to a header
 * with a web view, type 1 to a category icon row, and type 3 to a two-web-view page with previous
 * and next buttons. Any other type gets a check box row with thumbnails. bindItemHolder fills
 * those holders from the MilestoneData at the same position. Clicks on the more button, thumbnails
 * and page buttons reach itemChangeListener through listener objects that carry the row position.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.MilestoneData;

class MilestoneAdapter extends BaseRecyclerAdapter {
    /**
     * Supplies the milestones list, the RecyclerView used as inflation parent, the image cache and
     * the paging state read during binding.
     */
    final MilestoneFragment fragment;

    public MilestoneAdapter(MilestoneFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Wraps a body fragment in a page with a device-width, non-scalable viewport, list indentation
     * and link styling, so each web view renders it at screen width.
     */
    private String wrapHtml(String html) {
        String sb = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"><style type\"text/css\">" +
                "ul, ol {margin-left:0px; padding-left:1.2em;} a {color: #337AB7; text-decoration:none;} </style></head><body>" +
                html;
        sb += "</body></html>";
        return sb;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh;
        switch (viewType) {
            case 0:
                // Each layout is inflated against fragment.recyclerView with attachToRoot false,
                // so the view gets layout parameters but is attached later by the RecyclerView.
                View webView = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_item_web, fragment.recyclerView, false);
                vh = new WebHolder(MilestoneAdapter.this, webView);
                break;
            case 1:
                View iconTextView = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_item_icon_text, fragment.recyclerView, false);
                vh = new IconTextHolder(MilestoneAdapter.this, iconTextView);
                break;
            case 3:
                View twoWebviewView = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_item_two_webview, fragment.recyclerView, false);
                vh = new TwoWebHolder(MilestoneAdapter.this, twoWebviewView);
                break;
            // Type 2 and any unlisted type get an ImagesHolder, but bindItemHolder only fills it
            // for type 2.
            default:
                View imagesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_item_images, fragment.recyclerView, false);
                vh = new ImagesHolder(MilestoneAdapter.this, imagesView);
                break;
        }
        return vh;
    }

    /**
     * Builds a full page with a red heading from milestone_page_verify, the keys as one bullet
     * list, and a closing milestone_descriptions_simple paragraph. For keys {"a","b"} the middle
     * part is <p><ul><li>a</li><li>b</li></ul></p>, and with no keys the list is left out. Keys
     * are inserted as-is, so markup in them is rendered.
     */
    public String buildHtml(String[] keys) {
        String key = fragment.getString(R.string.milestone_page_verify);
        String key2 = fragment.getString(R.string.milestone_descriptions_simple);

        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"><style type\"text/css\">ul, ol {margin-left:0px; padding-left:1.2em; font-size:1.1em}" +
                " h1 {color: #E51C23; font-size:1.25em}" +
                ".end {font-size:1.1em}" +
                "</style></head><body>" +
                "<p><h1>" + key + "</h1></p>";
        int i = 0;
        while (true) {
            if (i < keys.length) {
                // Opening and closing list tags depend on the first and last index, so a single
                // key gets both.
                if (i == 0) {
                    html += "<p><ul>";
                }
                html += "<li>" + keys[i] + "</li>";
                if (i == keys.length - 1) {
                    html += "</ul></p>";
                }
                i++;
            } else {
                html = html + "<p class=\"end\">" + key2 + "</p>";
                return html + "</body></html>";
            }
        }
    }

    @Override
    public void bindItemHolder(BaseViewHolder h, int position) {
        super.bindItemHolder(h, position);
        int i = 0;
        MilestoneData data = fragment.milestones.get(position);
        switch (data.getType()) {
            case 0:
                WebHolder webh = (WebHolder) h;
                webh.titleView.setText(data.getContent());
                // getNotes must hold at least two entries: the first is HTML for the web view and
                // the second is the subtitle text.
                String[] images = data.getNotes();
                String html = wrapHtml(images[0]);
                webh.webView.setBackgroundColor(0);
                webh.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                webh.subtitleView.setText(images[1]);
                break;
            case 1:
                IconTextHolder itholder = (IconTextHolder) h;
                itholder.titleView.setText(data.getCategoryName());
                int resId = R.drawable.ic_developing;
                // Category ids 1, 2 and 3 pick their own status icon; any other id keeps
                // ic_developing.
                if (data.getCategoryId() == 1) {
                    resId = R.drawable.ic_status_busy;
                } else if (data.getCategoryId() == 2) {
                    resId = R.drawable.ic_status_end;
                } else if (data.getCategoryId() == 3) {
                    resId = R.drawable.ic_status_norm;
                }
                itholder.iconView.setImageResource(resId);
                break;
            case 2:
                ImagesHolder imagesHolder = (ImagesHolder) h;
                imagesHolder.checkBox.setText(data.getContent());
                // A non-zero babyMilestoneId checks the box; both branches set the state because
                // holders are recycled.
                if (data.getBabyMilestoneId() != 0) {
                    imagesHolder.checkBox.setChecked(true);
                } else {
                    imagesHolder.checkBox.setChecked(false);
                }

                imagesHolder.moreButton.setOnClickListener(new ButtonClickListener(MilestoneAdapter.this, position));

                String[] links = data.getPhotoIds();
                // Visibility is set in both branches so a recycled holder never keeps thumbnails
                // or the more button from an earlier row.
                if (links == null || links.length == 0) {
                    imagesHolder.imagesLayout.setVisibility(View.GONE);
                    imagesHolder.detailsLayout.setVisibility(View.GONE);
                    imagesHolder.moreButton.setVisibility(View.GONE);
                } else {
                    imagesHolder.moreButton.setVisibility(View.VISIBLE);
                    imagesHolder.imagesLayout.setVisibility(View.VISIBLE);
                    int size = data.getPhotoIds().length;
                    // The details layout appears only beyond three photos: with 4 photo ids it is
                    // shown, with 3 it is hidden.
                    if (size > 3) {
                        imagesHolder.detailsLayout.setVisibility(View.VISIBLE);
                    } else {
                        imagesHolder.detailsLayout.setVisibility(View.GONE);
                    }
                    // Show one thumbnail per link, hide the remaining image slots
                    while (true) {
                        // All six slots are visited. With 4 links, slots 0 to 3 load a URL built
                        // with size 250 and slots 4 and 5 are hidden; links beyond the sixth are
                        // never shown.
                        int i2 = i;
                        if (i2 < imagesHolder.imageViews.length) {
                            String url = "";
                            if (i2 < size) {
                                url = BabyUtils.buildImageUrl(links[i2], 250);
                            }
                            if (!TextUtils.isEmpty(url)) {
                                imagesHolder.imageViews[i2].setVisibility(View.VISIBLE);
                                fragment.imageCache.display(url, imagesHolder.imageViews[i2]);
                            } else {
                                imagesHolder.imageViews[i2].setVisibility(View.GONE);
                            }
                            // Hidden slots still get a listener; every slot reports the same row
                            // position, and the image view's id tells the slots apart.
                            imagesHolder.imageViews[i2].setOnClickListener(new ImageClickListener(MilestoneAdapter.this, position));
                            i = i2 + 1;
                        } else {
                            break;
                        }
                    }
                }
                break;
            case 3:
                TwoWebHolder twoWebHolder = (TwoWebHolder) h;
                // Both web views use single-column layout and default font size 14; the content
                // view takes the floating material light background while the summary is
                // transparent.
                twoWebHolder.contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                twoWebHolder.contentWebView.getSettings().setDefaultFontSize(14);
                twoWebHolder.contentWebView.setBackgroundColor(fragment.getResources().getColor(R.color.background_floating_material_light));
                String html2 = wrapHtml(data.getDrRowsHtml());
                twoWebHolder.contentWebView.loadDataWithBaseURL(null, html2, "text/html", "utf-8", null);
                twoWebHolder.summaryWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                twoWebHolder.summaryWebView.getSettings().setDefaultFontSize(14);
                twoWebHolder.summaryWebView.setBackgroundColor(0);
                String html3 = wrapHtml(data.getNotes()[0]);
                twoWebHolder.summaryWebView.loadDataWithBaseURL(null, html3, "text/html", "utf-8", null);
                if (fragment.isPublic) {
                    twoWebHolder.controlsLayout.setVisibility(View.GONE);
                } else {
                    twoWebHolder.controlsLayout.setVisibility(View.VISIBLE);
                }
                // Previous is disabled on the first entry of MILESTONE_MONTHS and next on index 9,
                // so the array must hold at least ten entries.
                if (fragment.curWhen == MilestoneFragment.MILESTONE_MONTHS[0]) {
                    twoWebHolder.prevButton.setEnabled(false);
                } else {
                    twoWebHolder.prevButton.setEnabled(true);
                }
                if (fragment.curWhen == MilestoneFragment.MILESTONE_MONTHS[9]) {
                    twoWebHolder.nextButton.setEnabled(false);
                } else {
                    twoWebHolder.nextButton.setEnabled(true);
                }
                // Each button forwards its own view id with the position, which is how the
                // receiver tells previous from next.
                twoWebHolder.prevButton.setOnClickListener(new MilestoneButtonListener(MilestoneAdapter.this, position));
                twoWebHolder.nextButton.setOnClickListener(new MilestoneSecondButtonListener(MilestoneAdapter.this, position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return fragment.milestones.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same value picks the holder class in createItemHolder and the cast in
        // bindItemHolder, so both must agree on it.
        return fragment.milestones.get(position).getType();
    }

    /**
     * Both RecyclerView callbacks just delegate to the BaseRecyclerAdapter hooks, casting the
     * holder to BaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        bindItemHolder((BaseViewHolder) h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
