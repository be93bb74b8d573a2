/*
 * Runnable that opens the smiley panel on the fragment reached through its LayoutListener's owner.
 */
package com.solvelin.forum.ui;

class ReplyRunnable implements Runnable
{
final LayoutListener owner;

    ReplyRunnable(LayoutListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.owner.showSmileyPanel();
    }

}
