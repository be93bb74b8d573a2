/*
 * Dialog events keyed by dialog tag: item chosen, text confirmed, or positive, negative or neutral
 * button.
 */
package com.solvelin.account.ui;

public interface LoginCallback {

    void onItemSelected(String dialogTag, int itemId, String itemName);

    void onConfirm(String dialogTag, String textValue);

    void onNegative(String dialogTag);

    void onPositive(String dialogTag);

    void onNeutral(String dialogTag);
}
