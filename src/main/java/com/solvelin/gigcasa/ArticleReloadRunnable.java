/*
 * Runnable wrapper that calls markAsRead on the article fragment it was built with, so that call
 * can be scheduled like any task.
 */
package com.solvelin.gigcasa;

class ArticleReloadRunnable implements Runnable
{

    final ArticleFragment article;

    ArticleReloadRunnable(final ArticleFragment af)
    {
        article = af;
    }

    @Override
    public void run()
    {
        article.markAsRead();
    }

}
