/*
 * Routes the bundles posted by UploadImageService to its start or delete methods according to
 * their "action" string. Messages are handled on the looper of the thread that created the
 * handler, so the service's work starts there. An action that matches none of the three is
 * ignored.
 */
package com.solvelin.localimage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class UploadHandler extends Handler {

    final UploadImageService service;

    UploadHandler(UploadImageService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Bundle b = msg.getData();
        String action = b.getString("action");

        if (action.equals("upload_one_image")) {
            service.startSingleUpload(b);
        } else if (action.equals("upload_multiple_images")) {
            service.startMultiUpload(b);
        } else if (action.equals("del_upload_records")) {
            String[] uploadIds = b.getStringArray("upload_id");
            service.deleteUploadRecords(uploadIds);
        }
    }
}
