package com.solvelin.gigcasa;

import android.util.Log;

class ArticleErrorLogger implements com.a.a.x
{

    final ArticleFragment article;

    ArticleErrorLogger(final ArticleFragment af)
    {
        article = af;
    }

    @Override
    public void a(final com.a.a.ad error)
    {
        Log.e("GigArticleActivity", "volley err: " + error.getClass().getSimpleName());
    }
}
