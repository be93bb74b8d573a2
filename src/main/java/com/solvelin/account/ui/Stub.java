/*
 * Empty class with no members.
 */
package com.solvelin.account.ui;

public class Stub {
}
