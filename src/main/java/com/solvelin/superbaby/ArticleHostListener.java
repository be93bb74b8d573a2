/*
 * Lets the host activity learn, by fragment id, which article fragment failed to load.
 */
package com.solvelin.superbaby;

public interface ArticleHostListener {

	public void onArticlesFailed(int id);
}
