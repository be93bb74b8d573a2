/*
 * Error handler for delete requests; its body is empty, so a failed delete shows no message and
 * changes nothing.
 */
package com.solvelin.superbaby.mybaby;

class DeleteErrorListener implements com.android.volley.Response.ErrorListener {
    final GrowthDataFragment outer;

    DeleteErrorListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
