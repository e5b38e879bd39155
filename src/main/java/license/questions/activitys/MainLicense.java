/*
 * Screen where the user picks one of two test types by tapping one of two images. A tap saves the
 * choice for user '00001' in tb_user_status, inserting the row the first time and updating it
 * afterwards. It also stores the choice in CommonInfoApp, hides the other image and plays a slide
 * animation whose end opens MainMenu. The title bar Back button and the hardware Back key both go
 * through ProcessBack, which asks for confirmation while no row exists yet. onCreate builds a
 * banner ad, added to lltAds, and an interstitial ad, held in apkInterstitialAd.
 */
package license.questions.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import license.questions.business.ApkGoogoleAdver;
import license.questions.database.SqlHelper;
import license.questions.model.CommonInfoApp;
import license.questions_free.R;

public class MainLicense extends Activity implements View.OnClickListener  {
	View mainView;
	TextView txvSetumei001;
	TextView txvSetumei002;
	ImageView imvHonmen;
	ImageView imvKarimen;
	private Button btnBack;
	private TextView tvTitle;
	LinearLayout lltMain;
	private LinearLayout lltAds;
	private ApkGoogoleAdver apkAdview = null;
	private ApkGoogoleAdver apkInterstitialAd = null;
	private final String RETURN_LINE = System.getProperty("line.separator");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = LayoutInflater.from(this).inflate(R.layout.mainlicense, null);
		// requestWindowFeature must come before setContentView. setFeatureInt then puts
		// button_title into the title bar, which is why btnBack and txTitle are looked up on the
		// activity rather than on mainView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(mainView);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.button_title);  	
		
		initWidgets();
		apkAdview = new ApkGoogoleAdver(this, ApkGoogoleAdver.ADVER_TYPE.ADVIEW,
				this.getBaseContext().getResources().getString(R.string.txtAdsLicense));
		lltAds.addView(apkAdview.MakeAdView());
		
		apkInterstitialAd = new ApkGoogoleAdver(this, ApkGoogoleAdver.ADVER_TYPE.INTERSTITIALAD,
				this.getBaseContext().getResources().getString(R.string.txtInterstitialAdsLicense));
		
	}
	//widgets
	private void initWidgets(){		
		imvKarimen = mainView.findViewById(R.id.imvKarimen);
		imvKarimen.setOnClickListener(this);
		
		imvHonmen = mainView.findViewById(R.id.imvHonmen);
		imvHonmen.setOnClickListener(this);
		
		txvSetumei001 = mainView.findViewById(R.id.txvSetumei001);
		txvSetumei002 = mainView.findViewById(R.id.txvSetumei002);
		btnBack				= findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				ProcessBack();
			}
		});
		
		tvTitle = 		findViewById(R.id.txTitle);
		tvTitle.setText("仮・本免切替");	
		tvTitle.setTextSize(16);
		
		// Padding is derived from the screen size. On a 1080 by 1920 screen, the first caption
		// gets 350 px of left padding, the second 540 px, and lltMain 384 px on top.
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		
		txvSetumei001.setPadding(width/3-10, 0, 0, 20);
		txvSetumei002.setPadding(width/2, 20, 0, 0);
		
		lltMain = mainView.findViewById(R.id.lltMain);
		lltMain.setPadding(0, height/5, 0, 0);
		lltAds = mainView.findViewById(R.id.lltMainLicense);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	public void onClick(View v) {
	if ((v == imvKarimen) || (v == imvHonmen)) {
	    int test_type;
	    // the image that was not tapped gets hidden
	    ImageView hiddenView = imvKarimen;
		// Karimen is saved as test_type_id 0 and Honmen as 1.
		if (v == imvKarimen) {
			test_type = 0;
			hiddenView = imvHonmen;
		} else {			
			test_type = 1;
		}
		
		Cursor cursor=null;
		SQLiteDatabase mSQLDB = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST,null);
		
		try {
			cursor = mSQLDB.rawQuery("SELECT test_type_id FROM tb_user_status WHERE user_id = '00001'", null);
		} catch (Exception ex){
			ex.getStackTrace();
		}
		
		SqlHelper mSqlHelp = new SqlHelper();
		// A null cursor, because the query threw, and an empty result are both treated as no row,
		// so an insert is made.
		if (cursor == null || !cursor.moveToFirst()){
			// new
			String updateSQL = "INSERT INTO tb_user_status(user_id, test_type_id, installed_date)"
				+ "VALUES('00001'," + test_type + ", datetime(CURRENT_TIMESTAMP, 'localtime'))";
			// installed_date is written only here, on the first choice. Later choices change
			// test_type_id alone.
			mSqlHelp.Execute(updateSQL);
		} else {
			// update
			String updateSQL = "UPDATE tb_user_status SET test_type_id = " + test_type + " WHERE user_id = '00001'";
			mSqlHelp.Execute(updateSQL);				
		}
		// Cursor and database are closed before the animation starts, so nothing is held open
		// while the screen changes.
		if (cursor != null) cursor.close();
		mSQLDB.close();	
		
		((CommonInfoApp)this.getApplication()).setTestType(test_type);		
		
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_anim_translate_go_right);
		
		// Navigation waits for the animation to end so the slide is visible before MainMenu opens.
		anim.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation arg0) {
				Intent tent = new Intent();
				tent.setClass(MainLicense.this, MainMenu.class);
				MainLicense.this.startActivity(tent);
				MainLicense.this.finish();
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
		});
			
		hiddenView.setVisibility(View.INVISIBLE);					
		// setFillAfter keeps the tapped image at the animation's end position instead of jumping
		// back before the screen changes.
		anim.setFillAfter(true);
		v.startAnimation(anim);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ProcessBack();
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Counts rows in tb_user_status and returns false only when the count reads "0". If the query
	 * threw or returned no row, it returns true, so ProcessBack goes to the menu.
	 */
	boolean IsTestTypeChosen() {
		boolean is_chosen;
		Cursor cursor=null;
	
		SQLiteDatabase mSQLDB = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST,null);
		try {
			cursor = mSQLDB.rawQuery(" SELECT COUNT(*) FROM tb_user_status ", null);
		} catch(Exception ex){
			ex.getStackTrace();
		}		
		
		if (cursor == null || !cursor.moveToFirst()){
			is_chosen = true;
		} else {
			is_chosen = !cursor.getString(0).equals("0");
			cursor.close();
		}
		mSQLDB.close();
		return is_chosen;
		
	}
	
	void ProcessBack() {
		// With no choice stored, the positive button just closes the dialog so the user stays to
		// choose. The negative button sends the task to the background without finishing this
		// screen.
		if (!IsTestTypeChosen()) {
			Log.i("xlr-isfirst", "true");
			AlertDialog dlg = new AlertDialog.Builder(this)
			.setIcon(R.drawable.dialog_icon)
			.setTitle("試験の種類未選択")
			.setMessage("試験の種類はまだ選択されていません。選択しますか？")
			.setPositiveButton("はい", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			})
			.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {    
					MainLicense.this.moveTaskToBack(true);
				}
			})
			.create();
			dlg.show();	
		}else {
			Log.i("xlr-isfirst", "false");
			finish();
			Intent tent = new Intent();
			tent.setClass(this, MainMenu.class);
			startActivity(tent);			
			
		}		
	}
}
