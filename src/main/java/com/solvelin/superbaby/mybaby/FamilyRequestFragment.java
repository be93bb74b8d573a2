/*
 * Shows one pending family request (avatar, name, relation and an extra id line) and lets the user
 * pick a relation, then approve or reject it. The request either comes ready-made through the
 * arguments, or is fetched by bid and matched against uid by FamilyRequestResponseListener, which
 * writes back into this fragment's package-visible fields and views. Approve and reject each queue
 * an uncached POST. Its request class reads request and relation from here, and its listeners
 * toast outcomes or notify the host. bid, uid, the request and the chosen relation survive
 * recreation through the saved state.
 */
package com.solvelin.superbaby.mybaby;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyRequest;

import de.hdodenhof.circleimageview.CircleImageView;

public class FamilyRequestFragment extends TitledFragment implements View.OnClickListener {

    /**
     * Compared with each fetched request's token to choose which one to show.
     */
    String uid;
    /**
     * Null until supplied by the arguments or found by the load; showInfo(true) and both POST
     * bodies dereference it.
     */
    BabyRequest request;
    TextView messageView;
    ProgressBar progressBar;
    TextView footerView;
    /**
     * Server form of the chosen relation, written only by setRelation; approve sends it only when
     * non-empty.
     */
    String relation;
    private Toolbar toolbar;
    private Button relationButton;
    private Button approveButton;
    private Button rejectButton;
    private TextView nameView;
    private TextView relationView;
    private CircleImageView avatarView;
    private View contentView;
    /**
     * When non-empty and no request was given, onViewCreated starts a network load with it.
     */
    private String bid;
    private ImageLoaderHelper imageLoader;

    public FamilyRequestFragment() {
    }

    /**
     * Builds a fragment that shows the given request at once, with no network load.
     */
    public static FamilyRequestFragment newInstance(String title, BabyRequest request) {
        FamilyRequestFragment fragment = new FamilyRequestFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("baby_request", request);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment that fetches the request list for bid and shows the entry whose token
     * equals uid.
     */
    public static FamilyRequestFragment newInstance(String uid, String bid) {
        FamilyRequestFragment fragment = new FamilyRequestFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("bid", bid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Toggles the card and its three buttons together. When visible, request must be non-null: the
     * avatar comes from its token, the name from its payload, the relation button from its tag,
     * and the extra line from its user id.
     */
    void showInfo(boolean visible) {
        if (visible) {
            contentView.setVisibility(View.VISIBLE);
            relationButton.setVisibility(View.VISIBLE);
            approveButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);

            // The avatar address is built by inserting the request token into a fixed template at
            // middle size.
            String url = String.format("http://forum.example/uc_server/avatar.php?uid=%s&size=middle", request.getToken());
            imageLoader.display(url, avatarView);

            String messageFrom = request.getPayload();
            nameView.setText(messageFrom);

            String tag = request.getTag();
            showRelation(tag);

            String uid = request.getUserId();
            // An empty user id hides the line instead of showing a label with nothing after it; an
            // id of 42 shows as the label followed by ": 42".
            if (!TextUtils.isEmpty(uid)) {
                relationView.setVisibility(View.VISIBLE);
                String text = getString(2131165452) + ": " + uid;
                relationView.setText(text);
            } else {
                relationView.setVisibility(View.INVISIBLE);
            }
        } else {
            contentView.setVisibility(View.INVISIBLE);
            relationButton.setVisibility(View.INVISIBLE);
            relationView.setVisibility(View.INVISIBLE);
            approveButton.setVisibility(View.INVISIBLE);
            rejectButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GETs the request list for bid. FamilyRequestResponseListener or FamilyRequestErrorListener
     * then hides the spinner and fills in the card or the message.
     */
    private void loadRequest() {
        String url = String.format("http://api.example/family/getrequest?bid=%s", bid);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, new FamilyRequestResponseListener(this),
                new FamilyRequestErrorListener(this));
        // Caching is off so each load reaches the server rather than reusing an earlier list.
        request.setShouldCache(false);

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Maps the three known server values to their labels inside a shared format string; any other
     * value, such as a custom relation, is inserted as it stands.
     */
    private void showRelation(String relation) {
        String finalRelation;

        if (relation.equals("mother")) {
            finalRelation = String.format(getString(2131165553), getString(2131165551));
        } else if (relation.equals("father")) {
            finalRelation = String.format(getString(2131165553), getString(2131165550));
        } else if (relation.equals("nanny")) {
            finalRelation = String.format(getString(2131165553), getString(2131165552));
        } else {
            finalRelation = String.format(getString(2131165553), relation);
        }

        relationButton.setText(finalRelation);
    }

    // Converts a displayed relation label into the value sent to the server
    private String normalizeRelation(String relation) {
        String finalRelation;

        // Inverse of showRelation's mapping. Labels match only by exact equality with the current
        // resources, so text matching none passes through as a custom relation.
        if (relation.equals(getString(2131165551))) {
            finalRelation = "mother";
        } else if (relation.equals(getString(2131165550))) {
            finalRelation = "father";
        } else if (relation.equals(getString(2131165552))) {
            finalRelation = "nanny";
        } else {
            finalRelation = relation;
        }

        return finalRelation;
    }

    private void showRelationDialog() {
        FragmentManager fm = getFragmentManager();
        CommonDialogFragment dlgFragment = (CommonDialogFragment) fm.findFragmentByTag("dlgtag_select_relation");

        // Only one picker is attached under this tag, so repeated taps do not stack dialogs.
        if (dlgFragment == null) {
            dlgFragment = CommonDialogFragment.newInstance("dlgtag_select_relation",
                    getString(2131165405), getResources().getStringArray(2131230735), true);
            dlgFragment.show(fm, "dlgtag_select_relation");
        }
    }

    private void approve() {
        // Method 1 is Volley's POST, so ApproveRequest.getParams supplies the form body.
        com.android.volley.toolbox.StringRequest request = new ApproveRequest(this, 1, "http://api.example/family/approve",
                new ApproveResponseListener(this), new ApproveErrorListener(this));
        request.setShouldCache(false);

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    private void reject() {
        // Same POST pattern as approve, but RejectRequest sends only the request id.
        com.android.volley.toolbox.StringRequest request = new RejectRequest(this, 1, "http://api.example/family/reject",
                new RejectResponseListener(this), new RejectErrorListener(this));
        request.setShouldCache(false);

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    public void showCustomRelationDialog() {
        // Guarded by its tag like the relation picker, so a second call while the dialog is open
        // does nothing.
        if (getFragmentManager().findFragmentByTag("dlgtag_custom_relation") == null) {
            CommonDialogFragment dlgFragment = CommonDialogFragment.newInstance("dlgtag_custom_relation",
                    getString(2131165408), "", "", true, InputType.TYPE_CLASS_TEXT, 20, InputMethodManager.SHOW_FORCED);
            dlgFragment.show(getFragmentManager(), "dlgtag_custom_relation");
        }
    }

    /**
     * Stores the server form but displays the text as given. For example, the label paired with
     * "mother" is stored as "mother", while showRelation receives the label itself and inserts it
     * unchanged, since it is none of the three keys.
     */
    public void setRelation(String relation) {
        this.relation = normalizeRelation(relation);
        showRelation(relation);
    }

    @Override
    public void onClick(View v) {
        // Routes the three buttons wired in onCreateView to their actions.
        int id = v.getId();

        if (id == R.id.btnRelation) {
            showRelationDialog();
        } else if (id == R.id.btnReject) {
            reject();
        } else if (id == R.id.btnApprove) {
            approve();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation these saved values overwrite what setArguments read; relation exists only
        // in saved state, never in the arguments.
        if (savedInstanceState != null) {
            bid = savedInstanceState.getString("bid");
            uid = savedInstanceState.getString("uid");
            request = savedInstanceState.getParcelable("baby_request");
            relation = savedInstanceState.getString("relation");
        }

        // The loader is created once per instance and reused for every avatar.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "mybaby", 2130837738, 0);
        }

        // The placeholder is sized from a dimension resource in pixels.
        int size = getResources().getDimensionPixelSize(2131427486);
        imageLoader.setPlaceholder(size);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(2130903178, container, false);

        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        messageView = (TextView) root.findViewById(R.id.tvMessage);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        contentView = root.findViewById(R.id.llContent);
        avatarView = (CircleImageView) root.findViewById(R.id.cvAvatar);
        nameView = (TextView) root.findViewById(R.id.tvName);

        // This label is always hidden on this screen.
        View applyWord = root.findViewById(R.id.tvApplyWord);
        applyWord.setVisibility(View.INVISIBLE);

        relationView = (TextView) root.findViewById(R.id.tvRelationReal);
        relationButton = (Button) root.findViewById(R.id.btnRelation);
        approveButton = (Button) root.findViewById(R.id.btnApprove);
        rejectButton = (Button) root.findViewById(R.id.btnReject);
        footerView = (TextView) root.findViewById(R.id.tvFooter);

        relationButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same four keys that onCreate reads back.
        super.onSaveInstanceState(outState);

        outState.putString("bid", bid);
        outState.putString("uid", uid);
        outState.putParcelable("baby_request", request);
        outState.putString("relation", relation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar is shown only when the host activity has no support action bar, so the
        // screen never gets two bars.
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

            if (ab == null) {
                toolbar.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
            }
        }

        toolbar.setNavigationIcon(2130837702);
        toolbar.setTitle(title);
        // Tapping navigation hands control back to the host through ToolbarNavigationListener2.
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener2(this));

        messageView.setVisibility(View.INVISIBLE);
        getActivity().supportInvalidateOptionsMenu();

        // A known request is shown immediately. Otherwise, a non-empty bid hides the card, shows
        // the spinner and loads. With neither, the views keep their layout defaults.
        if (request != null) {
            footerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            showInfo(true);
        } else if (!TextUtils.isEmpty(bid)) {
            showInfo(false);
            progressBar.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);

            loadRequest();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        bid = args.getString("bid");
        uid = args.getString("uid");
        request = args.getParcelable("baby_request");
    }
}
