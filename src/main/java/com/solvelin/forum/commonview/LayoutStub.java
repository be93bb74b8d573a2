/*
 * Declares an empty package-private class with no members.
 */
package com.solvelin.forum.commonview;

class LayoutStub{
}
