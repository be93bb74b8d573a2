/*
 * Interface that maps a position to a start offset and an end offset.
 */
package com.solvelin.forum.commonview;

public interface OffsetMapper {

    public int getOffsetStart(int position);
    public int getOffsetEnd(int position);
}
