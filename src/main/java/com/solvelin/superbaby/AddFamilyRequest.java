/*
 * A Volley string request whose form parameters are computed once, in the constructor, and
 * returned unchanged by getParams. buildParams sends the baby code, a canonical relation key and
 * the note when it is non-empty. It also writes the canonical relation back into the fragment.
 */
package com.solvelin.superbaby;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form body when the request is created from the fragment's current fields.
 */
class AddFamilyRequest extends StringRequest {
    final AddFamilyFragment owner;
    private final Map<String, String> formParams;
    AddFamilyRequest(AddFamilyFragment owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        // Built here, so edits to the fragment after construction are not sent. owner.relation
        // must be non-null, which onClick ensures by rejecting an empty relation.
        this.formParams = buildParams();
    }

    @Override
    protected Map<String, String> getParams()  {
        return formParams;
    }

    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("baby_code", owner.baby.getCode());
        // matches needs the whole string, so only the listed spellings, with optional spaces
        // between characters, or "father" or "Daddy" in any case become "father", e.g. "DADDY"
        // becomes "father".
        if (owner.relation.matches("爸\\s*爸|父\\s*親|父\\s*亲") || owner.relation.equalsIgnoreCase("father") || owner.relation.equalsIgnoreCase("Daddy")) {
            owner.relation = "father";
        }
        if (owner.relation.matches("妈\\s*妈|媽\\s*媽|母\\s*親|母\\s*亲") || owner.relation.equalsIgnoreCase("mother") || owner.relation.equalsIgnoreCase("Mummy")) {
            owner.relation = "mother";
        }
        // The localized aunt label maps to "nanny"; any other text is sent as entered.
        if (owner.relation.equals(owner.getString(R.string.strrel_aunt))) {
            owner.relation = "nanny";
        }
        params.put("relation", owner.relation);
        // The note field is left out entirely when it is null or empty.
        if (!TextUtils.isEmpty(owner.note)) {
            params.put("note", owner.note);
        }

        return params;
    }
}
