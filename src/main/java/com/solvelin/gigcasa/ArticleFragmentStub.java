/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.solvelin.gigcasa;

class ArticleFragmentStub {
}
