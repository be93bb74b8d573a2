/*
 * Shows one author's profile: avatar, name and HTML-formatted content. newInstance puts the author
 * id into the arguments, and the setArguments override copies it into authorId at once. onCreate
 * restores the id and any fetched data from saved state, then onViewCreated either shows the
 * stored data or shows only the progress bar and requests the profile from the CDN with a Volley
 * request tagged with the id. onDestroy cancels requests with that tag, so a fetch still pending
 * is dropped with the fragment.
 */
package com.solvelin.gigcasa;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvelin.gigcasa.data.GigAuthorData;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;

public class AuthorFragment extends Fragment
{
    /**
     * Package-private and saved under author_data; a non-null value makes onViewCreated skip the
     * network fetch.
     */
    GigAuthorData authorData;
    TextView infoText;

    private ProgressBar progressBar;

    private ScrollView scrollView;

    private ImageView avatarView;

    private TextView nameText;

    private TextView contentText;

    private String authorId;

    private ImageLoaderHelper avatarLoader;

    private GigApplication app;

    /**
     * The id travels in the arguments bundle under author_id, which setArguments also mirrors into
     * the field.
     */
    public static AuthorFragment newInstance(final String authorId)
    {
        final AuthorFragment authorFragment = new AuthorFragment();
        final Bundle args = new Bundle();
        args.putString("author_id", authorId);
        authorFragment.setArguments(args);
        return authorFragment;
    }

    /**
     * Needs onCreate to have set app, because the URL starts from its CDN base.
     */
    private void fetchAuthor()
    {
        // For example, id 42 gives the CDN base followed by /author/profile/42.
        final String url = app.cdnBaseUrl + String.format("/author/profile/%s", authorId);
        final com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, new ArticleFragmentLoadListener(this), new ArticleFragmentErrorListener(this));
        // The Volley cache is skipped, and the tag is the same id that onDestroy passes to
        // cancelAll.
        request.setShouldCache(false);
        request.setTag((Object) authorId);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Needs the views from onCreateView and the loader from onCreate; the content string is parsed
     * as HTML, so its markup becomes styled text.
     */
    void showAuthor(final GigAuthorData authorData)
    {
        avatarLoader.display(authorData.getAvatarUrl(), avatarView);
        nameText.setText(authorData.getName());
        contentText.setText(Html.fromHtml(authorData.getContent()));
    }

    /**
     * Each flag maps to VISIBLE or INVISIBLE, never GONE, so hidden sections keep their layout
     * space.
     */
    final void setSectionVisibility(final boolean isInfoVisible, final boolean isProgressVisible, final boolean isContentVisible)
    {
        infoText.setVisibility(isInfoVisible ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(isProgressVisible ? View.VISIBLE : View.INVISIBLE);
        scrollView.setVisibility(isContentVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public AuthorFragment()
    {
        super();
    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept for fetchAuthor, which reads cdnBaseUrl from it.
        app = GigApplication.getInstance(getActivity());

        // On recreation the id and any author data already fetched come back, so the view can be
        // filled without a new request.
        if( savedInstanceState != null )
        {
            authorId = savedInstanceState.getString("author_id");
            authorData = savedInstanceState.getParcelable("author_data");
        }

        // The null check keeps an existing loader if onCreate runs again on this instance.
        if( avatarLoader == null )
        {
            avatarLoader = new ImageLoaderHelper(getActivity(), "author_avatar", R.drawable.bg_empty_author_avatar, 0);
        }

        // The placeholder size comes from the dp96 dimension resource, already converted to pixels
        // for the screen density.
        final int imageSize = getResources().getDimensionPixelSize(R.dimen.dp96);
        avatarLoader.setPlaceholder(imageSize);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout_* attributes from XML are not applied;
        // the fragment manager attaches the returned view to the container.
        final View rootView = inflater.inflate(R.layout.fragment_author_layout, null);

        infoText = (TextView) rootView.findViewById(R.id.AuthorInfoText);
        progressBar = (ProgressBar) rootView.findViewById(R.id.AuthorProgressbar);
        scrollView = (ScrollView) rootView.findViewById(R.id.AuthorScrollView);

        avatarView = (ImageView) rootView.findViewById(R.id.AuthorAvatarImageView);
        nameText = (TextView) rootView.findViewById(R.id.AuthorNameText);
        contentText = (TextView) rootView.findViewById(R.id.AuthorContentText);

        return rootView;
    }

    /**
     * Cancels queued requests tagged with this author id, including a profile fetch still pending.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ImageLoaderManager.getInstance(getActivity()).cancelAll(authorId);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("author_id", authorId);
        outState.putParcelable("author_data", authorData);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // No data yet: only the progress bar shows while the fetch runs; otherwise the stored data
        // is shown at once with the content visible.
        if( authorData == null )
        {
            setSectionVisibility(false, true, false);
            fetchAuthor();
        }
        else
        {
            setSectionVisibility(false, false, true);
            showAuthor(authorData);
        }
    }

    /**
     * args must be non-null here, or the getString call throws.
     */
    @Override
    public void setArguments(final Bundle args)
    {
        super.setArguments(args);
        authorId = args.getString("author_id");
    }
}
