/*
 * Retained fragment that runs one DownloadTask for each instance and shows a waiting dialog while
 * the task runs. newInstance puts its settings into the arguments bundle, and the overridden
 * setArguments copies them into fields. onSaveInstanceState saves them, and onCreate restores
 * them. When it finishes, the task reads action, extraText and listener straight from these
 * package-level fields and calls the show and dismiss methods.
 */
package com.solvelin.superbaby.callback;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.superbaby.R;

public class DownloadFragment extends Fragment {

    /**
     * Package-level so that DownloadTask can hand it, with extraText, back through the listener.
     */
    int action;
    private String url;
    private String path;
    private String fileName;
    String extraText;

    DownloadListener listener;
    private DownloadTask task;

    public static DownloadFragment newInstance(int action, String url,
                                               String path, String fileName, String extraText) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putInt("action", action);
        args.putString("url", url);
        args.putString("path", path);
        args.putString("filename", fileName);
        args.putString("extra_text", extraText);
        fragment.setArguments(args);
        return fragment;
    }

    private void startDownload() {
        task = new DownloadTask(this);
        // DownloadTask reads this array in this order: url, target directory, file name.
        String[] params = {url, path, fileName};
        task.execute(params);
    }

    /**
     * Looks the dialog up by its tag first, so a dialog that is already showing is reused and no
     * second one is stacked.
     */
    final void showWaitingDialog() {
        CommonDialogFragment loading = (CommonDialogFragment)
                getFragmentManager().findFragmentByTag("load_waiting");
        if (loading == null) {
            loading = CommonDialogFragment.newInstance("load_waiting",
                    getString(R.string.common_text_hint_waiting), false);
            loading.show(getFragmentManager(), "load_waiting");
        }
    }

    final void dismissWaitingDialog() {
        CommonDialogFragment loading = (CommonDialogFragment) getFragmentManager()
                .findFragmentByTag("load_waiting");
        if (loading != null) {
            // dismissAllowingStateLoss does not throw if the task ends after the activity has
            // saved its state.
            loading.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is set only when the activity implements DownloadListener. Otherwise the
        // result is dropped. It is set again for each new activity, as the retained fragment's
        // onCreate doesn't run after recreation.
        if (getActivity() instanceof DownloadListener) {
            listener = (DownloadListener) getActivity();
        }

        // The fragment is retained, so a download still running when the activity is recreated
        // goes on and reports to the new activity; only a new instance starts one.
        if (task == null) {
            startDownload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retention keeps the fields and the running task through activity recreation. The bundle
        // below restores the fields when the fragment is rebuilt from saved state.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            action = savedInstanceState.getInt("action");
            url = savedInstanceState.getString("url");
            path = savedInstanceState.getString("path");
            fileName = savedInstanceState.getString("filename");
            extraText = savedInstanceState.getString("extra_text");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("action", action);
        outState.putString("url", url);
        outState.putString("path", path);
        outState.putString("filename", fileName);
        outState.putString("extra_text", extraText);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The fields are filled as soon as arguments are attached, before onCreate. args must not
        // be null.
        action = args.getInt("action");
        url = args.getString("url");
        path = args.getString("path");
        fileName = args.getString("filename");
        extraText = args.getString("extra_text");
    }
}
