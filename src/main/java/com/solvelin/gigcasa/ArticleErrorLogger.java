/*
 * Volley error listener that logs only the simple class name of a failed request's error, under
 * the article log tag.
 */
package com.solvelin.gigcasa;

import android.util.Log;

class ArticleErrorLogger implements com.android.volley.Response.ErrorListener
{

    final ArticleFragment article;

    ArticleErrorLogger(final ArticleFragment af)
    {
        article = af;
    }

    @Override
    public void onErrorResponse(final com.android.volley.VolleyError error)
    {
        Log.e("GigArticleActivity", "volley err: " + error.getClass().getSimpleName());
    }
}
