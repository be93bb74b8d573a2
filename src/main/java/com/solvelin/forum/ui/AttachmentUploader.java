/*
 * Keeps one uploader per fragment manager by storing it in a tagged, retained headless fragment,
 * so running uploads outlive activity recreation. Each uploadAttachment call starts an UploadTask
 * and files it in a sparse array under a rising integer key. When a task finishes, it reads the
 * shared listener field. cancelTask and allTasksFinished walk that array by index.
 */
package com.solvelin.forum.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.solvelin.net.LogHelper;

public class AttachmentUploader {

	private SparseArray<AsyncTask<String, Void, String>> tasks; 
	UploadListener listener; 
	
	private AttachmentUploader(){
		initTasks();
	}
	
	/**
	 * With a null manager nothing is retained, so each call returns a new instance. Otherwise the
	 * first call stores the new uploader in the retainer, and later calls return that same object.
	 */
	public static AttachmentUploader getInstance(FragmentManager fm){
		RetainedFragment retainer = null;
		AttachmentUploader uploader = null;
		if(fm != null){
			retainer = findOrCreateRetainer(fm);
			uploader = (AttachmentUploader) retainer.getRetained();
		}
		if(uploader == null){
			uploader = new AttachmentUploader();
			if(retainer != null){
				retainer.setRetained(uploader);
			}
		}
		return uploader;
	}
	
	private static RetainedFragment findOrCreateRetainer(FragmentManager fm){
		RetainedFragment retainer = (RetainedFragment) fm.findFragmentByTag("fm_tag_upload_attachment");
		// If not retained (or first time running), we need to create it.
		if (retainer == null) {
			retainer = new RetainedFragment();
			fm.beginTransaction().add(retainer, "fm_tag_upload_attachment").commitAllowingStateLoss();
		}
		return retainer;
	}
	
	private void initTasks(){
		tasks = new SparseArray<AsyncTask<String, Void, String>>();
	}
	
	/**
	 * pos is an index into the array, not a key. The key found at that index is used to remove the
	 * entry after the task is cancelled.
	 */
	public void cancelTask(int pos){
		UploadTask task = (UploadTask) tasks.valueAt(pos);
		if(task != null){
			task.cancel(true);
			tasks.remove(tasks.keyAt(pos));
		}
	}
	
	public void uploadAttachment(Context context, String filePath) {
		String url = "http://service.example/forum/attach";
		String[] params = { url, filePath };
		UploadTask task = new UploadTask(this, context.getApplicationContext());
		if(tasks != null){
			int size = tasks.size();
			int key = 0;
			// the new key follows the highest key in use
			if(size > 0){
				// SparseArray keeps its keys sorted, so keyAt(size - 1) is the largest key.
				// Example: keys 0, 1 and 2 give key 3; keys 0 and 2, left after a cancel, also
				// give 3.
				key = tasks.keyAt(size - 1) + 1;
			}
			tasks.put(key, task);
		}
		task.execute(params);
	}
	
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	public boolean allTasksFinished(){
		int size = tasks.size();
		LogHelper.log("upload task num = " + size);
		for(int i = 0; i < size; i++){
			UploadTask task = (UploadTask) tasks.valueAt(i);
			// Null slots are ignored. Any task not in FINISHED status, including one still
			// pending, makes the result false.
			if(task != null && task.getStatus() != AsyncTask.Status.FINISHED){
				LogHelper.log("i = " + i + ", task not finished");
				return false;
			}
		}
		return true;
	}

}
