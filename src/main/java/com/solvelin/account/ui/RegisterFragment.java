/*
 * A registration form screen. Its typed values survive recreation through the saved-state bundle,
 * and setArguments can supply a background color. Tapping register trims the inputs and checks
 * them in a fixed order, stopping at the first failure with a toast and a focused field. If all
 * checks pass, it shows a "Waiting" dialog, queues a RegisterRequest and disables the button until
 * RegisterResponseListener or RegisterErrorListener finishes. Subclasses can add checks, extra
 * parameters and reactions to errors or unknown result codes through the protected hooks.
 */
package com.solvelin.account.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.login.R;
import com.solvelin.image.ImageLoaderManager;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends Fragment implements View.OnClickListener {
	
    /**
     * Set only when the attaching activity implements RegisterCallback. Otherwise it stays null,
     * and RegisterResponseListener skips the success and social-account callbacks.
     */
    RegisterCallback listener;
    protected Toolbar toolbar;
    protected LinearLayout layout;
    
    protected EditText userNameEdit;
    protected EditText emailEdit;
    protected EditText passwordEdit;
    protected EditText passwordConfirmEdit;
    protected Button registerButton;
    
    protected String username;
    protected String email;
    protected String password;
    protected String passwordConfirm;

    protected int backgroundColor;
    /**
     * RegisterRequest fills this from the response cookie, and it is later passed to
     * onRegisterSuccess. It is created once per fragment, so a second registration adds to or
     * overwrites the same keys.
     */
    Bundle sessionBundle = new Bundle();
    /**
     * Set to the encoded form body just before the request is queued.
     */
    protected String responseBody = "";
    
    @Override  
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	if (activity instanceof RegisterCallback) {
    		listener = (RegisterCallback) activity;
    	}
    }
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Restores what onSaveInstanceState stored; the "password2" key holds the confirmation
    	// text.
    	if ( savedInstanceState!=null ) {
    		username = savedInstanceState.getString("username");
    		email = savedInstanceState.getString("email");;
    		password = savedInstanceState.getString("password");
    		passwordConfirm = savedInstanceState.getString("password2");
    		backgroundColor = savedInstanceState.getInt("bg_color"); 
    	}
    	else {
    		backgroundColor = 0; 
    	}
    }
		
	@Override  
    public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The edit views exist here because onCreateView runs first. Only non-empty restored
		// values are written back, so empty ones leave the inflated fields as they are.
		if ( !TextUtils.isEmpty(username) )
			userNameEdit.setText(username);
		if ( !TextUtils.isEmpty(email) )
			emailEdit.setText(email);
		if ( !TextUtils.isEmpty(password) )
			passwordEdit.setText(password);
		if ( !TextUtils.isEmpty(passwordConfirm) )
			passwordConfirmEdit.setText(passwordConfirm);
		// Asks the host activity to rebuild its options menu for this screen.
		ActivityCompat.invalidateOptionsMenu(getActivity());
    }
    
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
    	View view = inflater.inflate(R.layout.fragment_register_layout, null);
    	toolbar = (Toolbar)view.findViewById(R.id.RegisterToolbar);
    	layout = (LinearLayout)view.findViewById(R.id.RegisterLayout);
    	layout.setBackgroundColor(backgroundColor);
    	userNameEdit = (EditText) view.findViewById(R.id.UserNameEdit);
    	emailEdit = (EditText) view.findViewById(R.id.EmailEdit);
    	passwordEdit = (EditText) view.findViewById(R.id.PasswordEdit);
    	passwordConfirmEdit = (EditText) view.findViewById(R.id.PasswordEdit2);
    	registerButton = (Button) view.findViewById(R.id.RegisterBtn);
    	registerButton.setOnClickListener(this);
    	// A clickable root consumes taps, so they do not pass through to views under the fragment.
    	view.setClickable(true);
    	return view;
    }
    
	@Override  
	public void onDestroy() {
		super.onDestroy();
    	// Closes a waiting dialog left open if the fragment is destroyed while a request is
    	// running.
    	dismissWaitingDialog();
	}
	
	@Override  
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if ( args!=null ) {
			// If the key is missing, getInt returns 0.
			backgroundColor = args.getInt("bg_color");
		}
	}
	
	@Override  
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reads the untrimmed text so the recreated screen shows exactly what was typed.
		username = userNameEdit.getText().toString();
		email = emailEdit.getText().toString();
		password = passwordEdit.getText().toString();
		passwordConfirm = passwordConfirmEdit.getText().toString();
		outState.putString("username", username);
		outState.putString("email", email);
		outState.putString("password", password);
		outState.putString("password2", passwordConfirm);
		outState.putInt("bg_color", backgroundColor);
	}
	
    public void onClick(View v) {
        if ( v.getId() == R.id.RegisterBtn) {
        	// Trimmed values are stored in the fields that buildRegisterParams later sends.
        	username = userNameEdit.getText().toString().trim();
        	email = emailEdit.getText().toString().trim();
        	password = passwordEdit.getText().toString().trim();
        	passwordConfirm = passwordConfirmEdit.getText().toString().trim();
        	// errorId stays 0 while checks pass, and each later check starts with errorId==0, so
        	// only the first failure sets the message and moves focus. For example, the username
        	// "ab" fails the 3-character minimum, and the email and password checks are skipped.
        	int errorId = 0;
        	if (TextUtils.isEmpty(username)) {
        		errorId = R.string.text_toast_username_error;
        		userNameEdit.setText(null);
        		userNameEdit.requestFocus();
        	}
        	if ( errorId==0 && !TextUtils.isEmpty(username) && username.length()<3 ) {
        		errorId = R.string.text_toast_username_error;
        		userNameEdit.setSelection(username.length());
        		userNameEdit.requestFocus();
        	}
        	if ( errorId==0 &&TextUtils.isEmpty(email) ) {
        		errorId = R.string.text_toast_email_null;
        		emailEdit.requestFocus();
        	}
        	if ( errorId==0 && !TextUtils.isEmpty(email) && !email.matches("[\\w+-]+(\\.[\\w+-]+)*@[\\w-]+((\\.[\\w-]+)+)")) {
        		errorId = R.string.text_toast_email_error;
        		emailEdit.setText(null);
        		emailEdit.requestFocus();
        	}
        	if ( errorId==0 && TextUtils.isEmpty(password) ) {
        		errorId = R.string.text_toast_password_short;
        		passwordEdit.setText(null);
        		passwordConfirmEdit.setText(null);
        		passwordEdit.requestFocus();
        	}
        	if ( errorId==0 && !TextUtils.isEmpty(password) ) {
        		// A password needs at least 5 characters. A short one keeps its text with the
        		// cursor at the end and only the confirmation is cleared. A password with anything
        		// other than ASCII letters, digits or '_' is cleared together with its
        		// confirmation.
        		if ( password.length()<5 ) {
            		errorId = R.string.text_toast_password_short;
            		passwordEdit.setSelection(password.length());
            		passwordConfirmEdit.setText(null);
            		passwordEdit.requestFocus();
            	}
            	if ( errorId==0 && !password.matches("[a-zA-Z0-9_]+") ) {
            		errorId = R.string.text_toast_password_error;
            		passwordEdit.setText(null);
            		passwordConfirmEdit.setText(null);
            		passwordEdit.requestFocus();
            	}
        	}
        	// Reached only with a non-empty, valid password. A mismatch clears just the
        	// confirmation field.
        	if ( errorId==0 && !password.equals(passwordConfirm) ) {
        		errorId = R.string.text_toast_password_confirm_error;
        		passwordConfirmEdit.setText(null);
        		passwordConfirmEdit.requestFocus();
        	}
        	if ( errorId==0 ) {
        		// Subclass checks run last, and only after every built-in check has passed. Any
        		// non-zero string resource id they return is shown like the others.
        		errorId = validateExtraFields();
        	}
        	if ( errorId!=0 ) {
        		Toast.makeText(getActivity(), errorId, Toast.LENGTH_SHORT).show();
        	}
        	else {
        		// The tag "Waiting" is the one dismissWaitingDialog looks up.
        		CommonDialogFragment waitingDialog = CommonDialogFragment.newInstance("Waiting", getString(R.string.text_please_wait), false);
            	waitingDialog.show(getFragmentManager(), "Waiting");
            	submitRegistration();
            	// The button stays disabled until a request listener re-enables it, so repeated
            	// taps cannot submit twice while the request runs.
            	registerButton.setEnabled(false);
        	}
        }
    }
	
	void dismissWaitingDialog() {
		if ( getFragmentManager()!=null ) {
			// dismissAllowingStateLoss avoids an exception when this is called after state has
			// been saved, for example from a late network callback.
			CommonDialogFragment oldFragment = (CommonDialogFragment)getFragmentManager().findFragmentByTag("Waiting");
			if ( oldFragment!=null )
				oldFragment.dismissAllowingStateLoss();
		}
	}
	
	/**
	 * Subclass hook: return 0 when the extra fields are valid, or a string resource id to show as
	 * the error.
	 */
	protected int validateExtraFields() {
		return 0;
	}
	
	protected void onRegisterError(String error) {}
	
	protected void onUnknownRegisterResult(String resultCode) {}
	
	private void submitRegistration() {
		// Requires an attached activity, since both the URL and the request queue come from it.
		BaseApplication application = (BaseApplication) getActivity().getApplication(); 
		String url = application.registerUrl;
		StringRequest request = new RegisterRequest(this, Request.Method.POST, url,
				new RegisterResponseListener(this),
				new RegisterErrorListener(this) );
		//在这里设置是否启用缓存
		request.setShouldCache(false);
		// A 10-second timeout with 0 retries, so a slow server causes one TimeoutError after 10 s
		// rather than a repeated POST.
		RetryPolicy policy = new DefaultRetryPolicy( 10000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(policy);
		try {
			// getBody encodes getParams, which calls buildRegisterParams. The bytes are turned
			// back into text with the default charset.
			responseBody = new String(request.getBody());
		} 
		catch (AuthFailureError e) {
			e.printStackTrace();
		}
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}
	
    /**
     * Subclasses may extend this map. "source_device" is always "1", and version is the app's
     * versionName, or empty if the package lookup fails.
     */
    protected Map<String, String> buildRegisterParams() {
    	Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("email", email);
		params.put("password", password);
		params.put("source_device", "1");
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("version", version);
		return params;
    }
}
