/*
 * Shows the milestone list for one baby and handles loading, creating, editing and deleting
 * entries through a web service. loadMilestones, postMilestone, updateMilestone and
 * deleteMilestone each queue a tagged request, and the separate listener classes of this package
 * write their results back into milestones and adapter. Those listeners read and write the
 * package-visible fields directly, including curWhen, selectedPosition, infoText and recyclerView.
 * The fields come from setArguments first and are overwritten from the saved state when the
 * fragment is recreated. Request tags let onDestroy cancel any calls still pending.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.baselib.DividerItemDecoration;
import com.solvelin.baselib.OnItemChangeListener;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.imagepager.ImagePagerActivity;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.MilestoneData;

import java.util.ArrayList;

public class MilestoneFragment extends BaseRecyclerFragment
    implements OnItemChangeListener, MilestoneActionListener {
  /**
   * Set in onCreate only when the activity implements Callback; otherwise it stays null and a
   * missing birthday is ignored.
   */
  private Callback host;

  ArrayList<MilestoneData> milestones;
  MilestoneAdapter adapter;
  private AnalyticsHelper tracker;

  boolean isPublic;
  String babyId;
  private String babyName, birthday, locale;
  /**
   * Which point on the when scale is shown; 0 means none is known yet, and the first load then
   * asks for auto.
   */
  int curWhen;
  /**
   * Item id of the last clicked entry, returned by getSelectedMid.
   */
  private int selectedMid;
  /**
   * Written by onDelete before the confirmation dialog opens and read back by
   * DeleteConfirmListener when OK is pressed.
   */
  int selectedPosition;
  ImageLoaderHelper imageCache;

  /**
   * Builds a fragment in public mode that opens at a given when value; setArguments copies the
   * bundle into the fields at once.
   */
  public static MilestoneFragment newPublicInstance(int when, String babyId, String birthday,
      String babyName) {
    MilestoneFragment fragment = new MilestoneFragment();
    Bundle args = new Bundle();
    args.putInt("cur_when", when);
    args.putString("bid", babyId);
    args.putString("birthday", birthday);
    args.putString("babyname", babyName);
    args.putBoolean("is_public", true);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds a fragment without cur_when, so curWhen is 0 and the first load requests auto.
   */
  public static MilestoneFragment newInstance(String bid, String dob, String babyName) {
    MilestoneFragment fragment = new MilestoneFragment();
    Bundle args = new Bundle();
    args.putString("bid", bid);
    args.putString("birthday", dob);
    args.putString("babyname", babyName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (tracker == null) {
      tracker = new AnalyticsHelper(getContext(), R.xml.tracker);
    }

    // Saved state wins over the arguments, and a restored non-empty list lets onViewCreated skip
    // the network load.
    if (savedInstanceState != null) {
      babyId = savedInstanceState.getString("bid");
      milestones = savedInstanceState.getParcelableArrayList("milestone_list");
      isPublic = savedInstanceState.getBoolean("is_public");
      curWhen = savedInstanceState.getInt("cur_when");
      babyName = savedInstanceState.getString("babyname");
      birthday = savedInstanceState.getString("birthday");
    } else {
      milestones = new ArrayList<>();
    }
    if (adapter == null) {
      adapter = new MilestoneAdapter(this, getContext());
    }
    adapter.setOnItemClickListener(this);
    adapter.setOnItemChangeListener(this);
    // The locale is not saved; it is read again on each create so that URLs follow the current
    // configuration.
    locale = getResources().getConfiguration().locale.toString();
    hasNextPage = false;
    if (imageCache == null) {
      imageCache =
          new ImageLoaderHelper(getActivity(), "milestone", 10 * 1024, R.drawable.def_photo_96dp, 0);
    }

    int imageSz = getResources().getDimensionPixelSize(R.dimen.milestone_photo_size);
    imageCache.setPlaceholder(imageSz);
    if (getActivity() instanceof Callback) host = (Callback) getActivity();
  }

  /**
   * Cancels the requests still pending under each tag this fragment uses; the load tag is rebuilt
   * from the current curWhen, so it matches a load request only if curWhen has not changed since
   * that request was queued.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    ImageLoaderManager.getInstance(getActivity()).cancelAll("get_milestone_" + curWhen);
    ImageLoaderManager.getInstance(getActivity()).cancelAll("post_milestone");
    ImageLoaderManager.getInstance(getActivity()).cancelAll("update_milestone");
    ImageLoaderManager.getInstance(getActivity()).cancelAll("del_milestone");
  }

  /**
   * Persists everything that onCreate restores, including the whole list as parcelables, so
   * rotation does not trigger a reload.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("bid", babyId);
    outState.putParcelableArrayList("milestone_list", milestones);
    outState.putBoolean("is_public", isPublic);
    outState.putInt("cur_when", curWhen);
    outState.putString("birthday", birthday);
    outState.putString("babyname", babyName);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    recyclerView.setAdapter(adapter);
    swipeRefreshLayout.setEnabled(false);
    // An empty list means a fresh start. Example: with curWhen 0 the request uses auto, and with
    // curWhen 12 it uses 12.
    if (milestones.size() == 0) {
      loadMilestones(curWhen == 0 ? "auto" : "" + curWhen);
      updateVisibility(false, true, false);
    } else {
      adapter.notifyDataSetChanged();
      updateVisibility(false, false, true);
    }
  }

  /**
   * Attaches this fragment again as listener of an edit dialog that the FragmentManager brought
   * back under the tag milestone_edit.
   */
  @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    MilestoneEditDialog dlg = (MilestoneEditDialog) getFragmentManager().findFragmentByTag("milestone_edit");
    if (dlg != null) {
      dlg.setListener(this);
    }
  }

  /**
   * Copies the arguments into the fields as soon as they are set, so the factory methods fill
   * babyId, birthday, name, when and the public flag before onCreate runs.
   */
  @Override public void setArguments(Bundle args) {
    super.setArguments(args);
    babyId = args.getString("bid");
    birthday = args.getString("birthday");
    babyName = args.getString("babyname");
    curWhen = args.getInt("cur_when");
    isPublic = args.getBoolean("is_public");
  }

  public String getBabyId() {
    return babyId;
  }

  /**
   * Linear search returning the first match or null; useSequence true matches the baby milestone
   * id, and false matches the item id.
   */
  MilestoneData findMilestone(boolean useSequence, int key) {
    int n = milestones.size();
    for (int i = 0; i < n; i++) {
      MilestoneData ms = milestones.get(i);
      if (useSequence) {
        if (ms.getBabyMilestoneId() == key) {
          return ms;
        }
      } else if (ms.getItemId() == key) {
        return ms;
      }
    }
    return null;
  }

  /**
   * Without a birthday the request goes to the general milestone endpoint and carries no baby id;
   * with one it goes to the baby-specific endpoint, which carries bid as well as when and locale.
   */
  public String buildMilestoneUrl(String when) {
    String url;
    if (TextUtils.isEmpty(birthday)) {
      url = String.format("https://api.babyjournal.example/milestone?when=%s&locale=%s", when, locale);
    } else {
      url = String.format("https://api.babyjournal.example/babymilestone/getfull?bid=%s&when=%s&locale=%s",
          babyId, when, locale);
    }
    return url;
  }

  /**
   * Stores the position so the confirmation listener can read it once the user confirms.
   */
  @Override public void onDelete(int position) {
    selectedPosition = position;
    showDeleteConfirm();
  }

  /**
   * The toolbar arrows reload the list for the neighbouring when value. Each photo view opens the
   * pager at its own index (0 to 5). The action button logs an analytics event and opens the share
   * dialog.
   */
  @Override public void onItemChanged(int viewId, int position) {
    if (viewId == R.id.toolbar_left) {
      // An empty result means there is no neighbour in that direction, so the toolbar arrows leave
      // both the view and the list as they are.
      String when = getWhenForButton(viewId);
      if (!TextUtils.isEmpty(when)) {
        updateVisibility(false, true, false);
        loadMilestones(when);
      }
    } else if (viewId == R.id.toolbar_right) {
      String when = getWhenForButton(viewId);
      if (!TextUtils.isEmpty(when)) {
        updateVisibility(false, true, false);
        loadMilestones(when);
      }
    } else if (viewId == R.id.MilestoneItemImageView1) {
      Intent it = new Intent(getContext(), ImagePagerActivity.class);
      it.putExtra("intent_arg_pos", 0);
      // getImageUrls drops empty photo ids, so the pager index counts only non-empty ones.
      // Example: with ids a, empty, c, the third view starts the pager at index 2, but the
      // filtered list has just two entries.
      it.putStringArrayListExtra("intent_arg_urllist", getImageUrls(position));
      it.putExtra("intent_arg_folder", "MyBaby");
      startActivity(it);
    } else if (viewId == R.id.MilestoneItemImageView2) {
      Intent it = new Intent(getContext(), ImagePagerActivity.class);
      it.putExtra("intent_arg_pos", 1);
      it.putStringArrayListExtra("intent_arg_urllist", getImageUrls(position));
      it.putExtra("intent_arg_folder", "MyBaby");
      startActivity(it);
    } else if (viewId == R.id.MilestoneItemImageView3) {
      Intent it = new Intent(getContext(), ImagePagerActivity.class);
      it.putExtra("intent_arg_pos", 2);
      it.putStringArrayListExtra("intent_arg_urllist", getImageUrls(position));
      it.putExtra("intent_arg_folder", "MyBaby");
      startActivity(it);
    } else if (viewId == R.id.MilestoneItemImageView4) {
      Intent it = new Intent(getContext(), ImagePagerActivity.class);
      it.putExtra("intent_arg_pos", 3);
      it.putStringArrayListExtra("intent_arg_urllist", getImageUrls(position));
      it.putExtra("intent_arg_folder", "MyBaby");
      startActivity(it);
    } else if (viewId == R.id.MilestoneItemImageView5) {
      Intent it = new Intent(getContext(), ImagePagerActivity.class);
      it.putExtra("intent_arg_pos", 4);
      it.putStringArrayListExtra("intent_arg_urllist", getImageUrls(position));
      it.putExtra("intent_arg_folder", "MyBaby");
      startActivity(it);
    } else if (viewId == R.id.MilestoneItemImageView6) {
      Intent it = new Intent(getContext(), ImagePagerActivity.class);
      it.putExtra("intent_arg_pos", 5);
      it.putStringArrayListExtra("intent_arg_urllist", getImageUrls(position));
      it.putExtra("intent_arg_folder", "MyBaby");
      startActivity(it);
    } else if (viewId == R.id.MilestoneItemButton) {
      MilestoneData data = milestones.get(position);
      if (tracker != null) {
        // The event label has the form <baby milestone id>_<account id>.
        String evtLabel = data.getBabyMilestoneId() + "_" + ((LoginActivity) getActivity()).getAccountId();
        tracker.trackEvent("btn_action", "share_ms_photo", evtLabel, 0L);
      }
      showShareDialog(data);
    }
  }

  /**
   * Only entries of type 2 can be edited, and editing needs a birthday; without one, the host
   * activity is told through onBirthdayMissing.
   */
  @Override public void onItemClick(int position, View itemView) {
    super.onItemClick(position, itemView);
    Log.e(tag, "Item click, pos = " + position);
    MilestoneData data = milestones.get(position);
    selectedMid = data.getItemId();
    if (data.getType() == 2) {
      if (!TextUtils.isEmpty(birthday)) {
        showEditDialog(data);
      } else if (host != null) host.onBirthdayMissing();
    }
  }

  private void showEditDialog(MilestoneData data) {
    MilestoneEditDialog dlg = (MilestoneEditDialog) getFragmentManager().findFragmentByTag("milestone_edit");
    // Reusing a dialog that already exists under the tag prevents a second one from stacking up on
    // repeated clicks; either way, the listener is set again.
    if (dlg == null) {
      dlg = MilestoneEditDialog.newInstance(birthday, data);
      dlg.show(getFragmentManager(), "milestone_edit");
    }
    dlg.setListener(this);
  }

  private void showDeleteConfirm() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.confirm_delete_title);
    builder.setMessage(R.string.confirm_delete_text);
    builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this));
    builder.setNegativeButton(android.R.string.cancel, new CancelDeleteListener(this));
    builder.create().show();
  }

  /**
   * Opens nothing if a share dialog is already showing. Otherwise the text uses the baby's name,
   * or, when that name is empty, the your_baby string formatted with the year taken from the
   * birthday.
   */
  private void showShareDialog(MilestoneData data) {
    ImageChooserDialog dlg = (ImageChooserDialog) getFragmentManager().findFragmentByTag("share_image");
    if (dlg == null) {
      String title = getString(R.string.share_msphoto);
      String babyName = TextUtils.isEmpty(this.babyName) ? String.format(getString(R.string.your_baby), LibUtils
          .getYear(birthday)) : this.babyName;
      String content = String.format(getString(R.string.share_photo_text), babyName, data.getContent());
      dlg = ImageChooserDialog.newInstance(title, content, "", data.getPhotoIds());
      dlg.show(getFragmentManager(), "share_image");
    }
  }

  /**
   * Finds the index of curWhen in MILESTONE_MONTHS and steps one place left or right. Example:
   * curWhen 6 is index 2, so left gives 4 and right gives 9. At curWhen 2, left gives an empty
   * string. If curWhen is not in the table, the index stays 0, so right gives 4 and left gives an
   * empty string.
   */
  private String getWhenForButton(int viewId) {
    int selOrder = 0;
    for (int i = 0; i < MILESTONE_MONTHS.length; i++) {
      if (MILESTONE_MONTHS[i] == curWhen) {
        selOrder = i;
        break;
      }
    }

    String when = "";
    if (viewId == R.id.toolbar_left) {
      selOrder--;
      if (selOrder >= 0) {
        when = "" + MILESTONE_MONTHS[selOrder];
      }
    } else if (viewId == R.id.toolbar_right) {
      selOrder++;
      if (selOrder < MILESTONE_MONTHS.length) {
        when = "" + MILESTONE_MONTHS[selOrder];
      }
    }
    return when;
  }

  /**
   * Turns the entry's photo ids into image URLs of size 800, skipping empty ids, so the list can
   * be shorter than the id array.
   */
  private ArrayList<String> getImageUrls(int position) {
    MilestoneData data = milestones.get(position);
    String[] origUrls = data.getPhotoIds();

    ArrayList<String> urls = new ArrayList<>();
    for (int i = 0; i < origUrls.length; i++) {
      Log.e(tag, "i = " + i + ", id = " + origUrls[i]);
      if (!TextUtils.isEmpty(origUrls[i])) urls.add(BabyUtils.buildImageUrl(origUrls[i], 800));
    }
    return urls;
  }

  @Override public void onCreateMilestone(int ms_id, String old_date, String remark, String photo_ids) {
    // An empty or "-" date is sent as an empty string.
    if (TextUtils.isEmpty(old_date) || old_date.equals("-")) old_date = "";
    postMilestone(ms_id, old_date, remark, photo_ids);
  }

  /**
   * The response is handled by PostSuccessListener, which finds the entry by item id and stores
   * the new record id on it.
   */
  private void postMilestone(int ms_id, String old_date, String remark, String photo_ids) {
    String url = "https://api.babyjournal.example/babymilestone";
    // request method 1 creates the record
    com.android.volley.toolbox.StringRequest request = new PostMilestoneRequest(this, 1, url,
            new PostSuccessListener(this), new PostErrorListener(this), ms_id, old_date, remark,
            photo_ids);
    request.setTag((Object) "post_milestone");
    request.setShouldCache(false);
    ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
  }

  /**
   * The argument is put into the path of the delete URL and also handed to DeleteSuccessListener,
   * which clears the matching entry from the list.
   */
  final void deleteMilestone(int message_id) {
    String url = String.format("https://api.babyjournal.example/babymilestone/%s", message_id);
    // request method 3 deletes the record
    com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(3, url,
        new DeleteSuccessListener(this, message_id), new DeleteErrorListener2(this));
    request.setTag((Object) "del_milestone");
    request.setShouldCache(false);
    ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
  }

  /**
   * Uses the same date normalisation as onCreateMilestone, then sends the update;
   * UpdateSuccessListener finds the entry by its baby milestone id.
   */
  @Override
  public void onUpdate(int message_id, int ms_id, String new_ms,
      String old_date, String remark, String photo_ids, String deleted_id_list) {
    if (TextUtils.isEmpty(old_date) || old_date.equals("-")) old_date = "";
    updateMilestone(message_id, ms_id, new_ms, old_date, remark, photo_ids, deleted_id_list);
  }

  private void updateMilestone(int message_id, int ms_id, String new_ms,
      String old_date, String remark, String photo_ids, String deleted_id_list) {
    String url = String.format("https://api.babyjournal.example/babymilestone/%s", message_id);
    // request method 2 updates the record
    com.android.volley.toolbox.StringRequest request = new UpdateMilestoneRequest(this, 2, url,
        new UpdateSuccessListener(this), new UpdateErrorListener(this), new_ms, ms_id, old_date,
            remark, photo_ids, deleted_id_list);
    request.setTag((Object) "update_milestone");
    request.setShouldCache(false);
    ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
  }

  /**
   * Queues a GET for the given when value. The response replaces the whole list through
   * LoadSuccessListener, and a failure puts an error message in the info view through
   * LoadErrorListener2.
   */
  public void loadMilestones(String when) {
    String curUrl = buildMilestoneUrl(when);
    com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(curUrl, new LoadSuccessListener(this), new LoadErrorListener2(this));
    // The tag uses curWhen as it is when the request is queued, which is the value before the
    // response updates it.
    request.setTag((Object) ("get_milestone_" + curWhen));
    request.setShouldCache(false);
    ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
  }

  final String tag = getClass().getSimpleName();

  /**
   * Only the first entry whose baby milestone id matches is changed; if none matches, the list
   * stays the same but the adapter is still refreshed.
   */
  final void removeMilestone(int message_id) {
    int n = milestones.size(), keyIndex = -1;
    for (int i = 0; i < n; i++) {
      MilestoneData ms = milestones.get(i);
      if (ms.getBabyMilestoneId() == message_id) {
        // Clear the record; entries without a milestone id are dropped from the list
        ms.setBabyMilestoneId(0);
        ms.setDate("");
        ms.setRemark("");
        if (ms.getItemId() == 0) {
          keyIndex = i;
        }
        ms.setPhotoIds(null);
        ms.setPhotoUrls(null);
        break;
      }
    }

    // The entry is removed after the loop ends, so the list is never changed while it is being
    // iterated.
    if (keyIndex != -1) {
      milestones.remove(keyIndex);
    }
    adapter.notifyDataSetChanged();
  }

  public int getSelectedMid() { return selectedMid; }

  /**
   * The ordered when values that the toolbar arrows step through; getWhenForButton uses the
   * position in this table, not the value itself.
   */
  public static final int[] MILESTONE_MONTHS = { 2, 4, 6, 9, 12, 18, 24, 36, 48, 60 };
}
