/*
 * Receives the folder names found by an image scan, led by the all-folders label.
 */
package com.solvelin.localimage;

import java.util.ArrayList;

public interface BucketCallback {

	void onBucketsLoaded(ArrayList<String> bucketNames);

}
