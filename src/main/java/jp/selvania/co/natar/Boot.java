/*
 * Password gate shown at launch: a dialog that cannot be cancelled asks for a password and
 * compares it with the one BootDB returns. On a match it dismisses the dialog, hides the keyboard
 * and starts Login with a PASSWORD_FINISH flag and the launching intent's data, then finishes this
 * activity. On a mismatch it shows a toast and keeps the dialog open. The database is opened in
 * onResume and closed in onPause, so it is open whenever the buttons can be pressed.
 */
package jp.selvania.co.natar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import jp.selvania.co.db.BootDB;

public class Boot extends Activity {

	private EditText mEditText;
	private BootDB mBootDB;
	private Preferences mPrefs;

	private int type;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Creates the shared Preferences instance before getInstance is called.
		Preferences.createInstance(getApplicationContext());
		mPrefs = Preferences.getInstance();
		
		setContentView(R.layout.boot);

		getIntent();
		
		// Constructed here but opened only in onResume, which always runs after onCreate.
		mBootDB = new BootDB(this);
	
		final View layout = LayoutInflater.from(this).inflate(R.layout.boot_pw_dialog, null);

		mEditText = (EditText) layout.findViewById(R.id.et_boot_pw);

		// Not cancellable, so the back key and outside taps cannot dismiss it; the two buttons are
		// the only way out.
		final AlertDialog dialog = new AlertDialog.Builder(this)
		.setView(layout)
		.setCancelable(false)
		.setTitle("パスワード入力")
		.setMessage("半角数字で入力してください")
		.create(); 
		
		
		Button btn_boot_pw_ok = (Button) layout.findViewById(R.id.btn_boot_pw_ok);
		btn_boot_pw_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = mEditText.getText().toString();
				String dbPassword = mBootDB.getPassword();
				
				// A missing stored password matches nothing, so no input passes.
				if(dbPassword != null && dbPassword.equals(password)){

					dialog.dismiss();

					//キーボードを閉じてからActivityを閉じる
	                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE) ;
	                inputManager.hideSoftInputFromWindow(mEditText.getWindowToken() ,0);

					Intent intent = new Intent();
					intent.putExtra("PASSWORD_FINISH", true);
					intent.setClass(Boot.this, Login.class);
					// Forwards the data URI this activity was started with, so Login receives it
					// too.
					intent.setData(getIntent().getData());
					startActivity(intent);
					finish();
				}else{
					showToast("パスワードが違います",Toast.LENGTH_SHORT,Gravity.CENTER);
				}
			}
		});
		
		Button btn_boot_pw_cancel = (Button) layout.findViewById(R.id.btn_boot_pw_cancel);
		btn_boot_pw_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling ends the activity without starting Login.
				finish();
			}
		});
		dialog.show();
	}
	
    /**
     * 再開後処理(起動直後も通る)
     */
    @Override
	public void onResume() {
		super.onResume();
		mBootDB.open(this);
        //入力をアクティブに
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
        //キーボードの起動
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE) ;
        // Forces the keyboard open on the focused field each time the activity resumes.
        inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * サスペンド前処理(再開時には通らない)
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the open in onResume.
		mBootDB.close();
	}
	
	/**
	 * トーストの時間を制御
	 */
	private void showToast(CharSequence text, int duration, int gravity){
		Toast toast = Toast.makeText(this, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
