/*
 * Callbacks through which the milestone edit dialog reports delete, create and update requests to
 * its owner.
 */
package com.solvelin.superbaby.mybaby;

public interface MilestoneActionListener {

    void onDelete(int seq);

    // id: comma-separated photo id list
    void onCreateMilestone(int status, String date, String content, String id);

    void onUpdate(int sequence, int status, String oldName, String date,
                  String content, String id, String delIds);
}
