/*
 * Object that keeps a reference to one Tag value.
 */
package com.solvelin.account.ui;

public class Holder {
	private Tag field;

	public Holder(Tag f) {
		field = f;
	}
}
