/*
 * Shows one baby's family: separate father and mother tiles, a list of the other relations, and a
 * list of pending join requests loaded from the server. Arguments supply the BabyData. onCreate
 * pulls the father and mother entries out of the relation list. onCreateView builds the views, and
 * onViewCreated fills them and starts the request load and the avatar loads. Network callbacks
 * live in the package's listener classes and write back into the package-visible fields. Tapping
 * an empty parent tile or the owner-only footer sends an invite and shares its token through a
 * chooser.
 */
package com.solvelin.superbaby.mybaby;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources.Theme;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.BabyRelations;
import com.solvelin.superbaby.data.BabyRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyBabyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Relations other than father and mother, once onCreate has run; RelationsAdapter reads this
	 * list directly.
	 */
	ArrayList<BabyRelations> relations;
	/**
	 * Shared with RequestsAdapter and RequestListListener; the listener appends to it after each
	 * load.
	 */
	ArrayList<BabyRequest> requests;
	BabyData babyData;
	ImageLoaderHelper imageLoader;
	/**
	 * Package-visible so the avatar listeners can tell the mother tile from the father tile.
	 */
	CircleImageView motherAvatar;
	ListView requestsListView;
	RequestsAdapter requestsAdapter;
	/**
	 * Set by RequestListListener after new requests arrive and cleared by ListHeightAdjuster once
	 * the list is resized.
	 */
	boolean needsListResize;
	
	private RelationsAdapter relationsAdapter;
	private BabyRelations fatherRelation, motherRelation;

	private View motherView, fatherView;
	private CircleImageView fatherAvatar;
	private TextView fatherName, fatherTitle;
	private TextView motherName, motherTitle;
	private TextView babyNameView;
	private ProgressBar progressBar;
	private TextView loadingLabel;
	private ListView relationsListView;
	private View footerView;
	private MyBabyCallback callback;
	private int itemBackground;
	private int avatarSize;
	/**
	 * True when the logged-in account id equals the baby's uid; only then is the invite footer
	 * added.
	 */
	private boolean isOwner;
	
	/**
	 * Returns the first relation whose key matches exactly, or null; it throws if an entry's
	 * relation is null.
	 */
	private BabyRelations findRelation(ArrayList<BabyRelations> relations, String relation) {
		for (BabyRelations r : relations) {
			if (r.getRelation().equals(relation)) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The BabyData goes into the arguments, and setArguments copies it into babyData and relations
	 * at once.
	 */
	public static MyBabyFragment newInstance(BabyData baby) {
		MyBabyFragment fragment = new MyBabyFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("baby_data", baby);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void loadRequests() {
		String url = String.format("http://api.example/family/getrequest?bid=%s", babyData.getId());
		StringRequest request = new StringRequest(url, new RequestListListener(this), new RequestErrorListener(this));
		// Caching is off so every load asks the server for the current requests.
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}
	
	private void showRelation(BabyRelations relation) {
		// Nothing happens when no host activity implements MyBabyCallback.
		if (relation != null && callback != null) {
			callback.onRelationSelected(babyData.getUid(), relation.getUserId(), relation.getUserName(), relation.getId(), relation.getRelation());
		}
	}

	private void loadAvatar(String url, CircleImageView avatarView) {
		// Requests a bitmap scaled to fit 256×256; the listeners put it on the given tile or fall
		// back to a placeholder.
		ImageRequest imageRequest = new ImageRequest(url, new AvatarLoadListener(this, avatarView), 256, 256, ImageView.ScaleType.FIT_CENTER, null, new AvatarErrorListener(this, avatarView));
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(imageRequest);
	}

	private void sendInvite(String bid, String relation) {
	    String url = String.format("http://api.example/family/invite?bid=%s&relation=%s", bid, relation);
	    StringRequest request = new StringRequest(url, new InviteResponseListener(this), new InviteErrorListener(this));
	    request.setShouldCache(false);
	    // The tag lets onDestroy cancel pending invites; the other requests here are not tagged.
	    request.setTag("get_token");
	    ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Called by InviteResponseListener once the server returns an invite token.
	 */
	final void shareBaby(String username, String nickname, String token, String relation) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);       

        shareIntent.setType("text/plain");
        // An empty nickname becomes "" so the format below never prints "null".
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }

        StringBuilder builder = new StringBuilder();
        // share_text takes three arguments: username, nickname, then the relation, or the unknown
        // label when the relation is empty.
        if (TextUtils.isEmpty(relation)) {
            builder.append(String.format(getString(R.string.share_text), username, nickname, getString(R.string.unknown)));
        } else {
            builder.append(String.format(getString(R.string.share_text), username, nickname, relation));
        }
        builder.append("\n");
        // The share link is built from the invite token on its own line.
        builder.append(String.format("http://share.example/i/%s", token));

        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder.toString());       
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share))); 
	}

	private void showWaitingDialog() {
		CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager().findFragmentByTag("load_waiting");
		// The tag lookup keeps repeated clicks from stacking several waiting dialogs.
		if (dialog == null) {
			CommonDialogFragment fragment = CommonDialogFragment.newInstance("load_waiting", getString(R.string.waiting), false);
			fragment.show(getFragmentManager(), "load_waiting");
		}
	}

	final void dismissWaitingDialog() {
		DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("load_waiting");
		if (dialog != null) {
			// State loss is allowed because this can run from network callbacks or onDestroy after
			// the state has been saved.
			dialog.dismissAllowingStateLoss();
		}
	}
	
	/**
	 * Only "mother", "father" and "nanny" are translated; other keys are returned unchanged, and
	 * null or empty becomes "".
	 */
	public String localizeRelation(String relation) {
        if (!TextUtils.isEmpty(relation)) {
            if (relation.equals("mother")) {
                relation = getString(R.string.mother);
            } else if (relation.equals("father")) {
                relation = getString(R.string.father);
            } else if (relation.equals("nanny")) {
                relation = getString(R.string.nanny);
            }
        } else {
            relation = "";
        }
        return relation;
    }
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // The callback stays null if the activity does not implement MyBabyCallback, and the taps
	    // that need it do nothing.
	    if (activity instanceof MyBabyCallback) {
	    	callback = (MyBabyCallback) activity;
	    }
	}

	@Override
	public void onClick(View v) {
		int itemId = v.getId();
        // An existing parent opens its detail; an empty slot invites a member with that relation
        // instead.
        if (itemId == R.id.father_layer) {
            if (fatherRelation != null) {
            	showRelation(fatherRelation);
            } else {
            	showWaitingDialog();
            	sendInvite(babyData.getId(), "father");
            }
        } else if (itemId == R.id.mother_layer) {
            if (motherRelation != null) {
            	showRelation(motherRelation);
            } else {
            	showWaitingDialog();
            	sendInvite(babyData.getId(), "mother");
            }
        } else if (itemId == R.id.funcButton) {
        	showWaitingDialog();
        	sendInvite(babyData.getId(), "");
        } 
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// On recreation, father and mother come back separately and the saved list already
		// excludes them, so the search below is skipped.
		if (savedInstanceState != null) {
			relations = savedInstanceState.getParcelableArrayList("relation_list");
			fatherRelation = savedInstanceState.getParcelable("father_relation");
			motherRelation = savedInstanceState.getParcelable("mother_relation");
		}
		if (relations == null) {
        	relations = new ArrayList<BabyRelations>();
        }
		if (requests == null) {
			requests = new ArrayList<BabyRequest>();
		}
		
		if (relationsAdapter == null) {
	        relationsAdapter = new RelationsAdapter(this, getActivity());
		}
		if (requestsAdapter == null) {
			requestsAdapter = new RequestsAdapter(this, getActivity());
		}
		
		if (imageLoader == null) {
			imageLoader = new ImageLoaderHelper(getActivity(), "avatar", R.drawable.ic_baby_avatar, 0);
	    }
		avatarSize = getResources().getDimensionPixelSize(R.dimen.baby_avatar_size);
		// The shared loader's placeholder is sized to the baby avatar dimension before any adapter
		// row is drawn.
		imageLoader.setPlaceholder(avatarSize);
		
        // Taking father and mother out of relations keeps them off the list, because they have
        // their own tiles.
        if (fatherRelation == null) {
        	fatherRelation = findRelation(relations, "father");
        	if (fatherRelation != null) {
        		relations.remove(fatherRelation);
        	}
        }
		if (motherRelation == null) {
        	motherRelation = findRelation(relations, "mother");
        	if (motherRelation != null) {
        		relations.remove(motherRelation);
        	}
        }
		
		// Resolves the theme's selectable background so the tiles and footer show touch feedback.
		TypedValue typedValue = new TypedValue();
        Theme theme = getActivity().getTheme();
        theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        itemBackground = typedValue.resourceId;
        needsListResize = false;

        // The host activity must be a LoginActivity with a non-null account id, or the cast or
        // equals call throws.
        String userIdString = ((LoginActivity) getActivity()).getAccountId();
        if (userIdString.equals(babyData.getUid())) {
        	isOwner = true;
        } else {
        	isOwner = false;
        }
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_my_baby, container, false);
	    
	    requestsListView = (ListView) rootView.findViewById(R.id.requestsListView);
	    requestsListView.setAdapter(requestsAdapter);
	    requestsListView.setOnItemClickListener(this);
	    
	    babyNameView = (TextView) rootView.findViewById(R.id.baby_name);
	    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
	    loadingLabel = (TextView) rootView.findViewById(R.id.loadingLabel);
	    progressBar.setVisibility(View.INVISIBLE);
	    loadingLabel.setVisibility(View.INVISIBLE);

	    motherView = rootView.findViewById(R.id.mother_layer);
	    motherView.setBackgroundResource(itemBackground);
	    motherView.setOnClickListener(this);
	    motherAvatar = (CircleImageView) motherView.findViewById(R.id.circular_avatar);
	    motherName = (TextView) motherView.findViewById(R.id.name);
	    motherTitle = (TextView) motherView.findViewById(R.id.title);
	    
	    fatherView = rootView.findViewById(R.id.father_layer);
	    fatherView.setBackgroundResource(itemBackground);
	    fatherView.setOnClickListener(this);
	    fatherAvatar = (CircleImageView) fatherView.findViewById(R.id.circular_avatar);
	    fatherName = (TextView) fatherView.findViewById(R.id.name);
	    fatherTitle = (TextView) fatherView.findViewById(R.id.title);
	    
	    // The footer is inflated with no parent because ListView wraps it when it is added as a
	    // footer.
	    footerView = inflater.inflate(R.layout.button_bottom, null, false);
	    footerView.setBackgroundResource(itemBackground);
	    footerView.setOnClickListener(this);

	    relationsListView = (ListView) rootView.findViewById(R.id.listView);
        // only the owner of the baby may invite other members
        if (isOwner) {
            // The footer has to be added before setAdapter so the ListView can include it.
            relationsListView.addFooterView(footerView, null, true);
        }
        relationsListView.setAdapter(relationsAdapter);
        relationsListView.setFooterDividersEnabled(true);
        relationsListView.setOnItemClickListener(this);
        
        // Stays registered for the view's lifetime, but resizes only when needsListResize is set.
        requestsListView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightAdjuster(this));
	    
	    return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissWaitingDialog();
		// Cancels only the invite requests tagged "get_token"; request-list and avatar loads keep
		// running.
		ImageLoaderManager.getInstance(getActivity()).cancelAll("get_token");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists send item clicks here, so the parent tells the relation list from the request
		// list.
		if (parent.equals(relationsListView)) {
			BabyRelations relation = relationsAdapter.getRelation(position);
			if (relation != null) {
				showRelation(relation);
			}
		} else if (parent.equals(requestsListView)) {
			BabyRequest request = requestsAdapter.getRequest(position);
			if (callback != null) {
			    String babyName = babyData.getName();
                // An empty baby name is replaced by the pregnant label before it is passed to the
                // callback.
                if (TextUtils.isEmpty(babyName)) {
                    babyName = getString(R.string.pregnant);
                }
                callback.onRequest(babyName, request);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putParcelableArrayList("relation_list", relations);
	    outState.putParcelable("father_relation", fatherRelation);
		outState.putParcelable("mother_relation", motherRelation);
	    outState.putParcelableArrayList("request_list", requests);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    
	    // An empty request list stays hidden until RequestListListener finds entries and shows it.
	    if (requests.size() == 0) {
	    	requestsListView.setVisibility(View.INVISIBLE);
	    	loadRequests();
	    } else {
	    	requestsListView.setVisibility(View.VISIBLE);
	    	requestsAdapter.notifyDataSetChanged();
	    }
	    
	    String babyName = String.format(getString(R.string.family_of), babyData.getName());
	    babyNameView.setText(babyName);
	    
	    String avatarUrl = "http://avatars.example/uc_server/avatar.php?uid=%s&size=big";
        // The avatar URL is filled with the parent's user id; with no parent the tile shows the
        // generic dad label and hides the name.
        if (fatherRelation != null) {
            fatherName.setText(fatherRelation.getUserName());
            fatherTitle.setText(R.string.father);
            fatherName.setVisibility(View.VISIBLE);
            avatarUrl = String.format(avatarUrl, fatherRelation.getUserId());
        } else {
            fatherName.setVisibility(View.INVISIBLE);
            fatherTitle.setText(R.string.dad);
        }
        loadAvatar(avatarUrl, fatherAvatar);

        // The URL template is reset because the father branch may have formatted it already.
        avatarUrl = "http://avatars.example/uc_server/avatar.php?uid=%s&size=big";
        if (motherRelation != null) {
            motherName.setText(motherRelation.getUserName());
            motherTitle.setText(R.string.mother);
            motherName.setVisibility(View.VISIBLE);
            avatarUrl = String.format(avatarUrl, motherRelation.getUserId());
        } else {
            motherName.setVisibility(View.INVISIBLE);
            motherTitle.setText(R.string.mom);
        }
        loadAvatar(avatarUrl, motherAvatar);
	    relationsAdapter.notifyDataSetChanged();
	}

	@Override
	public void setArguments(Bundle args) {
	    super.setArguments(args);
	    if (relations == null) {
	        relations = new ArrayList<BabyRelations>();
	    }
	    babyData = args.getParcelable("baby_data");
	    // Appends the baby's relations; onCreate later takes out father and mother.
	    relations.addAll(babyData.getRelations());
	}
}
