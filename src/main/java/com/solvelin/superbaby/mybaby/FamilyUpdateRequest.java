/*
 * Builds the form body for a relation update: relation_id, plus relation converted to a key
 * wherever it matches a known spelling.
 */
package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.R;

import java.util.HashMap;
import java.util.Map;

class FamilyUpdateRequest extends com.android.volley.toolbox.StringRequest {
    final EditRelationFragment owner;

    FamilyUpdateRequest(EditRelationFragment fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = fragment;
    }

    protected Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("relation_id", this.owner.relationId);
        // matches needs the whole string, so the listed Chinese forms with optional whitespace
        // between their two characters, or father or Daddy in any case, become "father"; the
        // mother check works the same way, so Mummy becomes "mother".
        if ((this.owner.relation.matches("爸\\s*爸|父\\s*親|父\\s*亲"))
                || (this.owner.relation.equalsIgnoreCase("father"))
                || (this.owner.relation.equalsIgnoreCase("Daddy"))) {
            // The fragment's own field is rewritten, so the key form stays on the fragment after
            // the request.
            owner.relation = "father";
        }
        if ((this.owner.relation.matches("妈\\s*妈|媽\\s*媽|母\\s*親|母\\s*亲"))
                || (owner.relation.equalsIgnoreCase("mother"))
                || (owner.relation.equalsIgnoreCase("Mummy"))) {
            owner.relation = "mother";
        }

        if ((this.owner.relation.equals(owner.getString(R.string.nanny)))) {
            owner.relation = "nanny";
        }

        params.put("relation", this.owner.relation);
        return params;
    }
}
