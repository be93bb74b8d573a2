/*
 * Volley error listener for an article load: on any failure it hides the fragment's progress bar
 * and shows the cannot-get-data message in its info text instead.
 */
package com.solvelin.gigcasa;

import android.view.View;

class ArticleLoadErrorListener implements com.android.volley.Response.ErrorListener
{

    final ArticleFragment article;

    ArticleLoadErrorListener(final ArticleFragment af)
    {
        article = af;
    }

    @Override
    public void onErrorResponse(final com.android.volley.VolleyError error)
    {
        {
            article.progressBar.setVisibility(View.INVISIBLE);
            article.infoTextView.setText(R.string.text_toast_cannot_get_data);
            article.infoTextView.setVisibility(View.VISIBLE);
        }
    }
}
