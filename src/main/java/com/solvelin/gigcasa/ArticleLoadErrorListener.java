package com.solvelin.gigcasa;

import android.view.View;

class ArticleLoadErrorListener implements com.a.a.x
{

    final ArticleFragment article;

    ArticleLoadErrorListener(final ArticleFragment af)
    {
        article = af;
    }

    @Override
    public void a(final com.a.a.ad error)
    {
        {
            article.progressBar.setVisibility(View.INVISIBLE);
            article.infoTextView.setText(R.string.text_toast_cannot_get_data);
            article.infoTextView.setVisibility(View.VISIBLE);
        }
    }
}
