/*
 * Hosts one author profile fragment for the author id from the intent extra intent_arg_author_id,
 * above a banner ad. Unlike the main activity, it always creates, loads, pauses, resumes and
 * destroys the ad, using the author ad unit id. The fragment is added once by tag, so after
 * recreation the restored fragment is kept.
 */
package com.solvelin.gigcasa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.account.ui.LoginActivity;

public class SourceActivity extends LoginActivity
{

    private String authorId;
    private LinearLayout adLayout;
    private AdView adView;
    private AdRequest.Builder adRequestBuilder;
    private GigApplication app;

    public SourceActivity()
    {
        super();
    }

    private void addAuthorFragment()
    {
        // A missing extra becomes an empty id, so AuthorFragment always gets a non-null string for
        // its URL and its request tag.
        if( authorId == null )
            authorId = "";

        AuthorFragment authorFragment2 = (AuthorFragment) getSupportFragmentManager().findFragmentByTag("fmtag_author");
        if( authorFragment2 == null )
        {
            authorFragment2 = AuthorFragment.newInstance(authorId);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.SourceFrameLayout, authorFragment2, "fmtag_author");
            transaction.commit();
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);

        app = GigApplication.getInstance(this);

        adLayout = (LinearLayout) findViewById(R.id.SourceAdLayout);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The author ad unit is used here, not the main banner unit.
        adView.setAdUnitId(app.authorAdUnitId);
        adLayout.addView(adView);
        adRequestBuilder = new AdRequest.Builder();
        adView.loadAd(adRequestBuilder.build());

        final Intent intent = getIntent();
        if( intent != null )
        {
            // Read on every create; when the fragment already exists, addAuthorFragment does not
            // use it.
            authorId = intent.getStringExtra("intent_arg_author_id");
        }

        addAuthorFragment();
    }

    @Override
    protected void onDestroy()
    {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int id = item.getItemId();
        // Up finishes this activity; the item is still passed to super, whose result is returned.
        if( id == android.R.id.home )
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        // The ad is paused before super and resumed after super, so it runs only while this
        // activity is in the foreground.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        adView.resume();
    }

}
