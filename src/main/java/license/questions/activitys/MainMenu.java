/*
 * Main menu, shown once a test type is known. Contact opens MenuContact at once, and Exit asks for
 * confirmation. The other three buttons first play a slide animation; its end opens
 * ActivityNaiyoubetu, GeneralStudy or MainLicense and finishes this menu. Choosing GeneralStudy
 * also logs a row with function_id 1 in tb_user_study_history through SaveStudyHistoryToDB. The
 * Back key shows the same exit dialog.
 */
package license.questions.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import license.questions.business.ApkGoogoleAdver;
import license.questions.database.SqlHelper;
import license.questions_free.R;

public class MainMenu extends Activity implements View.OnClickListener {
	View mainView;
	private Button btnGeneralExecise;
	private Button btnContact;
	private Button btnExits;
	private Button btnTestType;
	private Button btnNaiyoubetu;
	private LinearLayout lltAds;
	private ApkGoogoleAdver apkAdview = null;
	private final String RETURN_LINE = System.getProperty("line.separator");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = LayoutInflater.from(this).inflate(R.layout.main_menu, null);
		setContentView(mainView);
		
		initWidgets();
		
		apkAdview = new ApkGoogoleAdver(MainMenu.this, ApkGoogoleAdver.ADVER_TYPE.ADVIEW,
				getBaseContext().getResources().getString(R.string.txtAdsLicense));
		lltAds.addView(apkAdview.MakeAdView());
		
	}
	
	//widgets
	private void initWidgets(){
		btnNaiyoubetu	= mainView.findViewById(R.id.btnNaiyoubetu);
		btnNaiyoubetu.setOnClickListener(this);
		
		btnGeneralExecise			= mainView.findViewById(R.id.btnGeneralExecise);
		btnGeneralExecise.setOnClickListener(this);
		
		btnTestType			= mainView.findViewById(R.id.btnType);
		btnTestType.setOnClickListener(this);
		
		btnContact 			= mainView.findViewById(R.id.btnContact);
		btnContact.setOnClickListener(this);
		
		btnExits			= mainView.findViewById(R.id.btnExits);
		btnExits.setOnClickListener(this);
		
		lltAds 				= mainView.findViewById(R.id.lltAds);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * v is final so the animation listener can still compare it against the buttons after the
	 * animation ends.
	 */
	public void onClick(final View v) {
		if (v == btnContact) {
			// The menu finishes before opening MenuContact, which is why MenuContact opens a new
			// MainMenu when leaving.
			finish();
			Intent tent = new Intent();
			tent.setClass(MainMenu.this, MenuContact.class);
			MainMenu.this.startActivity(tent);
			return;
		}

		if (v == btnExits) {
			ExitsApp();
			return;
		}
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_anim_translate_go_right);
		anim.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation arg0) {
				Class clscalled = null;
				
				if (v == btnNaiyoubetu) {
					clscalled = ActivityNaiyoubetu.class;
				} else if (v == btnGeneralExecise){
					clscalled = GeneralStudy.class;
					// The history row is written before the study screen opens.
					SaveStudyHistoryToDB(1);
				} else if (v == btnTestType) {
					clscalled = MainLicense.class;
				}				
				Intent tent = new Intent();
				tent.setClass(MainMenu.this, clscalled);
				MainMenu.this.finish();
				MainMenu.this.startActivity(tent);
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
			
		// setFillAfter keeps the button at its slid-out position until the next screen replaces
		// this one.
		anim.setFillAfter(true);		
		v.startAnimation(anim);
	}
 
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitsApp();
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	void ExitsApp() {
		AlertDialog dlg = new AlertDialog.Builder(this)
		.setIcon(R.drawable.dialog_icon)
		.setTitle("アプリ終了")
		.setMessage("アプリを終了しますが、よろしいでしょうか？")
		.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Finishing the menu closes the app's visible screens, since the screens that open
				// the menu finish themselves as they do so.
				MainMenu.this.finish();
			}
			
		})
		.setNegativeButton("いいえ", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) {
				return;
			}
		})
		.create();
		dlg.show();
	}
	
	/**
	 * user_id is fixed to '00001', as in the other screens. study_date uses datetime('now'), which
	 * SQLite gives in UTC, unlike the localtime install date written by MainLicense. used_time is
	 * not set here.
	 */
	public void SaveStudyHistoryToDB(int function_id){
		SqlHelper mSqlHelp = new SqlHelper();
		String insertSql = "INSERT INTO tb_user_study_history(user_id,function_id,study_date) VALUES('00001'," 
										+ function_id
										+ ",datetime('now'))";
		mSqlHelp.Execute(insertSql);
	}	
	
}//end class
