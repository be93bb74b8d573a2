/*
 * Shows one family member's avatar, name and relation to a child, and lets the user change or
 * delete that relation. Arguments go in through newInstance, which calls the overridden
 * setArguments to copy them into fields. onCreate restores them after recreation and records the
 * starting relation label, and onViewCreated decides from userId, childId and recordId which
 * buttons are usable. A choice from the relation dialog arrives through setRelation, which stores
 * a key-normalized relation and enables saving only when the label differs from the starting one.
 * Save and delete send Volley requests whose parameter builders and listeners read relation,
 * relationId, userId and callback straight from this fragment.
 */
package com.solvelin.superbaby.mybaby;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.net.LogHelper;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditRelationFragment extends TitledFragment implements
        View.OnClickListener {
    private ImageLoaderHelper avatarLoader;
    private int avatarSize;
    private String childId;
    private CircleImageView avatarView;
    /**
     * True when the chosen relation text differs from prevRelation; it drives the save button and
     * survives recreation under has_edit.
     */
    private boolean hasEdit;
    private View headerView;
    private TextView nameView;
    private Toolbar toolbar;
    private Button relationButton;
    private Button saveButton;
    private Button deleteButton;
    /**
     * Localized label of the relation at first creation, or null for a custom relation, since
     * onCreate only fills it for mother, father and nanny.
     */
    private String prevRelation;
    private String recordId;
    /**
     * Package-private because FamilyUpdateRequest reads and rewrites relation, both requests read
     * relationId, and FamilyDeleteResponseListener reports userId.
     */
    String relation;
    String relationId;
    String userId;
    private String username;
    /**
     * Stays null unless the hosting activity implements MyBabyCallback; the response listeners
     * check it before use.
     */
    MyBabyCallback callback;

    public EditRelationFragment() {
    }

    /**
     * Packs the values into a Bundle; setArguments, overridden below, copies them into fields at
     * once, so they are set before onCreate runs.
     */
    public static EditRelationFragment newInstance(String title,
                                                   String childId, String userId, String recordId,
                                                   String username, String relationId, String relation) {
        EditRelationFragment fragment = new EditRelationFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("cid", childId);
        args.putString("uid", userId);
        args.putString("rid", recordId);
        args.putString("username", username);
        args.putString("relation", relation);
        args.putString("relation_id", relationId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Turns a localized label back into its key, for example the mother string becomes "mother";
     * any other text, such as a custom relation, is returned unchanged. relation must not be null.
     */
    private String normalizeRelation(String relation) {
        if (relation.equals(this.getString(R.string.mother)))
            return "mother";
        if (relation.equals(this.getString(R.string.father)))
            return "father";
        if (relation.equals(this.getString(R.string.nanny)))
            return "nanny";
        return relation;
    }

    /**
     * Formats str_relation with the localized label for the three known keys and with the raw text
     * otherwise, so a key and a label passed from setRelation both display as readable text.
     */
    private void showRelationLabel(String relation) {
        String newRelation = "";

        if (relation.equals("mother"))
            newRelation = String.format(getString(R.string.str_relation),
                    getString(R.string.mother));
        else if (relation.equals("father"))
            newRelation = String.format(getString(R.string.str_relation),
                    getString(R.string.father));
        else if (relation.equals("nanny")) {
            newRelation = String.format(getString(R.string.str_relation),
                    getString(R.string.nanny));
        } else {
            newRelation = String.format(getString(R.string.str_relation),
                    relation);
        }

        relationButton.setText(newRelation);
    }

    private void showRelationDialog() {
        // Looks up the tag first so a second tap while the dialog is showing does not stack
        // another copy.
        CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlgtag_select_relation");
        if (dialog == null)
            CommonDialogFragment
                    .newInstance(
                            "dlgtag_select_relation",
                            getString(R.string.title_select_relation),
                            getResources().getStringArray(
                                    R.array.relation_myself_items), true)
                    .show(getFragmentManager(), "dlgtag_select_relation");
    }

    private void sendDeleteRequest() {
        // Method 1 is Volley's POST; the request reads relationId only when it builds its form
        // parameters.
        FamilyDeleteRequest request = new FamilyDeleteRequest(
                this, 1,
                "https://api.kidsapp.example/family/delete",
                new FamilyDeleteResponseListener(this),
                new FamilyDeleteErrorListener(this));
        // The response is not written to Volley's cache.
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(
                request);
    }

    private void sendUpdateRequest() {
        // Also sent with method 1; FamilyUpdateRequest converts relation to a key while building
        // its parameters, so this fragment's field may change as a side effect.
        FamilyUpdateRequest request = new FamilyUpdateRequest(
                this, 1,
                "https://api.kidsapp.example/family/update",
                new FamilyUpdateResponseListener(this),
                new FamilyUpdateErrorListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(
                request);
    }

    private void showDeleteDialog() {
        // Same tag check as the relation dialog, keyed by dlgtag_delete_family.
        CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlgtag_delete_family");
        if (dialog == null)
            CommonDialogFragment.newInstance("dlgtag_delete_family", 2, null,
                    getString(R.string.str_delete_relation), true).show(
                    getFragmentManager(), "dlgtag_delete_family");
    }

    public void showCustomRelationDialog() {
        CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("dlgtag_custom_relation");
        if (dialog == null)
            CommonDialogFragment.newInstance("dlgtag_custom_relation",
                    getString(2131165408), "", "", true, 1, 20, 2).show(
                    getFragmentManager(), "dlgtag_custom_relation");
    }

    /**
     * Public entry that sends the delete request directly, without showing the confirmation
     * dialog.
     */
    public void deleteFamily() {
        sendDeleteRequest();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Leaves callback null when the activity does not implement MyBabyCallback.
        if ((activity instanceof MyBabyCallback))
            this.callback = ((MyBabyCallback) activity);
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.save_btn)
            sendUpdateRequest();
        else if (viewId == R.id.delete_btn)
            showDeleteDialog();
        else if (viewId == R.id.relation_btn)
            showRelationDialog();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, fields come from the saved state under the same keys
        // onSaveInstanceState writes, including the edit flag and the starting label.
        if (savedInstanceState != null) {
            this.childId = savedInstanceState.getString("cid");
            this.userId = savedInstanceState.getString("uid");
            this.recordId = savedInstanceState.getString("rid");
            this.username = savedInstanceState.getString("username");
            this.relation = savedInstanceState.getString("relation");
            this.relationId = savedInstanceState.getString("relation_id");
            this.hasEdit = savedInstanceState.getBoolean("has_edit");
            this.prevRelation = savedInstanceState.getString("prev_relation");

        }
        // The loader is created once per instance; relation must be non-null here, and "mother"
        // selects a different default image resource.
        if (this.avatarLoader == null) {
            int defaultAvatar = 2130837738;
            if (relation.equals("mother")){
                defaultAvatar = 2130837739;
            }
            this.avatarLoader = new ImageLoaderHelper(getActivity(), "avatar",
                    defaultAvatar, 0);


        }
        // Pixel size of the portrait dimension, passed to the loader as its placeholder size.
        this.avatarSize = getResources().getDimensionPixelSize(
                R.dimen.dim_portrait_size);
        this.avatarLoader.setPlaceholder(this.avatarSize);
        // Stores the localized label for known keys, so setRelation can compare it with the text
        // the dialog returns. After recreation the restored value is kept.
        if (savedInstanceState == null) {
            if (relation.equals("mother")) {
                prevRelation = getString(R.string.mother);
            } else if (relation.equals("father")) {
                prevRelation = getString(R.string.father);
            } else if (relation.equals("nanny")) {
                prevRelation = getString(R.string.nanny);
            }
        }

    }

    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_family, container, false);
        this.toolbar = ((Toolbar) view.findViewById(R.id.toolbar));
        this.headerView = view.findViewById(R.id.header);
        this.avatarView = ((CircleImageView) this.headerView
                .findViewById(R.id.avatar_view));
        this.nameView = ((TextView) this.headerView
                .findViewById(R.id.name_view));
        // 8 is View.GONE, so the VIP marker in the header never shows on this screen.
        this.headerView.findViewById(R.id.vip_view).setVisibility(8);
        this.relationButton = ((Button) view.findViewById(R.id.relation_btn));
        this.saveButton = ((Button) view.findViewById(R.id.save_btn));
        this.deleteButton = ((Button) view.findViewById(R.id.delete_btn));
        this.relationButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancels queued Volley requests tagged get_avatar when the fragment is destroyed.
        ImageLoaderManager.getInstance(getActivity()).cancelAll("get_avatar");
    }

    /**
     * prev_relation and has_edit are saved so a pending edit keeps the save button enabled after
     * recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cid", this.childId);
        outState.putString("uid", this.userId);
        outState.putString("rid", this.recordId);
        outState.putString("username", this.username);
        outState.putString("relation_id", this.relationId);
        outState.putString("relation", this.relation);
        outState.putString("prev_relation", this.prevRelation);
        outState.putBoolean("has_edit", this.hasEdit);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().supportInvalidateOptionsMenu();
        this.toolbar.setTitle(this.title);
        this.toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(
                this));
        // The avatar URL is keyed by recordId, the member being shown, not by the viewing user.
        String avatarUrl = String.format(
                "http://forum.kidsapp.example/uc_server/avatar.php?uid=%s&size=big",
                new Object[]{this.recordId});
        this.avatarLoader.display(avatarUrl, this.avatarView);
        // Save starts enabled only if an edit is pending, such as one restored from saved state.
        if (this.hasEdit)
            this.saveButton.setEnabled(true);
        else
            this.saveButton.setEnabled(false);
        this.nameView.setText(this.username);
        LogHelper.log("relation = "+this.relation);
        showRelationLabel(this.relation);
        LogHelper.log("cid = " + this.childId + ", uid = " + this.userId
                + ", rid = " + this.recordId);

        // Rights, traced: userId equal to childId allows editing and shows delete, except on the
        // user's own record where recordId is equal too; userId equal only to recordId allows
        // editing and deleting that record; any other case is read-only. userId must be non-null.
        if (userId.equals(childId)) {
            relationButton.setClickable(true);
            saveButton.setVisibility(View.VISIBLE);
            if (userId.equals(recordId)) {
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else if (userId.equals(recordId)) {
            relationButton.setClickable(true);
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            relationButton.setClickable(false);
            saveButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies each argument into its field as soon as arguments are set; args must not be null.
     */
    public void setArguments(Bundle args) {
        super.setArguments(args);
        this.childId = args.getString("cid");
        this.userId = args.getString("uid");
        this.recordId = args.getString("rid");
        this.username = args.getString("username");
        this.relationId = args.getString("relation_id");
        this.relation = args.getString("relation");
    }

    /**
     * relation keeps the key form while the label and the comparison use the text as given.
     * Example: prevRelation is the localized mother label and the user picks it again, so hasEdit
     * becomes false and save is disabled; any other text enables save, and with prevRelation null
     * every choice does.
     */
    public void setRelation(String relationText) {
        this.relation = normalizeRelation(relationText);
        showRelationLabel(relationText);
        if (relationText.equals(prevRelation)) {
            hasEdit = false;
        } else {
            hasEdit = true;
        }
        this.saveButton.setEnabled(hasEdit ? true : false);
    }
}
