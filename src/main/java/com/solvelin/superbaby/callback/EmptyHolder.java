/*
 * Declares an empty package-private class with no members.
 */
package com.solvelin.superbaby.callback;

class EmptyHolder {

}
