/*
 * Volley success listener for a mark-as-read request: it logs the raw response body, parses it as
 * a JSON object and, when that succeeds, logs the integer result_code field; nothing is shown to
 * the user.
 */
package com.solvelin.gigcasa;

import android.util.Log;

import com.solvelin.json.LibUtils;

import org.json.JSONObject;

class ArticleReadListener implements com.android.volley.Response.Listener<String>
{

    final ArticleFragment article;

    ArticleReadListener(final ArticleFragment af)
    {
        article = af;
    }

    @Override
    public void onResponse(final String s)
    {
        Log.e("GigArticleActivity", "s = " + s);
        final JSONObject jsonObject = LibUtils.parseJsonObject(s);
        // When parsing yields null, only the raw-body log above is left for this response.
        if( jsonObject != null )
        {
            final int resultCode = LibUtils.getJsonInt(jsonObject, "result_code");
            Log.e("GigArticleActivity", "send read resultCode = " + resultCode);
        }
    }
}
