/*
 * Shows the score of the latest study session. On creation it reads that session's per-question
 * rows from the SQLite database, counts right and not-sure answers, and builds the rate and count
 * strings that initWidgets then puts into the inflated layout. Three list buttons open
 * StudyScoreList with a ListKind extra naming the tab to show. The title-bar back button and the
 * hardware back key both finish this screen and start the screen chosen by the incoming studyType
 * extra, so the activity reads that extra whenever either is used.
 */
package license.questions.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import license.questions.business.ApkGoogoleAdver;
import license.questions.database.SqlHelper;
import license.questions_free.R;

/**
 * 
 * @class : StudyScore
 * @describe: answer correction rate.
 * 
 */

public class StudyScore extends Activity implements View.OnClickListener {

	private TextView txScoreTitle;

	private Button btnNotKnowList;
	private Button btnWrongList;
	private Button btnRightList;
	private Button btnBack;

	private int nAllQuesNum;
	private int nRight;
	private int nNotKnow;

	private String strCorrectRate;
	private String strRightNum;
	private String strWrongNum;
	private String strNotKnowNum;

	private TextView txWrongList;
	private TextView txRightList;
	private TextView txNotKnowList;
	private LinearLayout lltAds;

	private final String RETURN_LINE = System.getProperty("line.separator");

	private View scoreView;
	private TextView tvTitle;
	private ApkGoogoleAdver apkAdview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		scoreView = LayoutInflater.from(this).inflate(R.layout.studyscoreview,
				null);

		
		// Must be called before setContentView, because Android refuses window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(scoreView);

		
		// Installs the custom title layout, which holds btnBack and txTitle, so it must run before
		// initWidgets looks those views up.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.button_title);
		
		// Must run before initWidgets, which copies the strings built here into the text views.
		GetCorrectRate();

		initWidgets();
		
		// google adver
		apkAdview = new ApkGoogoleAdver(this,ApkGoogoleAdver.ADVER_TYPE.ADVIEW,
				this.getBaseContext().getResources().getString(R.string.txtAdsLicense));

		// lltAds is assigned inside initWidgets, so the ad view can only be added after that call.
		lltAds.addView(apkAdview.MakeAdView());

	}

	private void initWidgets() {
		// ///////////////////////////////////////////////////////////////////////////////////////
		txScoreTitle = scoreView.findViewById(R.id.txScoreTitle);
		txScoreTitle.setText(strCorrectRate);

		txRightList = scoreView.findViewById(R.id.txRightList);
		txRightList.setText(strRightNum);
		txWrongList = scoreView.findViewById(R.id.txWrongList);
		txWrongList.setText(strWrongNum);
		txNotKnowList = scoreView.findViewById(R.id.txNotKnowList);
		txNotKnowList.setText(strNotKnowNum);

		btnRightList = scoreView.findViewById(R.id.btnRightList);
		btnRightList.setOnClickListener(this);
		btnWrongList = scoreView.findViewById(R.id.btnWrongList);
		btnWrongList.setOnClickListener(this);
		btnNotKnowList = scoreView.findViewById(R.id.btnNotKnowList);
		btnNotKnowList.setOnClickListener(this);

		// The ad container, back button and title are looked up through the activity window rather
		// than scoreView, because the back button and title live in the custom title layout.
		lltAds = findViewById(R.id.lltAdsStudyScore);
		
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle mybundle = getIntent().getExtras();
				
				// Reads studyType from the launching intent's extras: "QuestionAnswer" returns to
				// ActivityNaiyoubetu, and every other value returns to MainMenu.
				if (mybundle.getString("studyType").equals("QuestionAnswer"))
				{
					intent.setClass(StudyScore.this, ActivityNaiyoubetu.class);					
				}
				else if (mybundle.getString("studyType").equals("GeneralExecise"))
				{
					intent.setClass(StudyScore.this, MainMenu.class);					
				}
				else
				{
					intent.setClass(StudyScore.this, MainMenu.class);
					
				}
				
				// Forwards the incoming extras unchanged, so the next screen receives the same
				// studyType.
				intent.putExtras(mybundle);
				
			    StudyScore.this.finish();
				StudyScore.this.startActivity(intent);
				
			}

		});

		// ///////////////////////////////////////////////////////////////////////////////////////
		tvTitle = findViewById(R.id.txTitle);
		tvTitle.setText(R.string.txtResult);

		// set width for text
		 
        int width = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
 
        // Splits the screen width evenly across the three count labels: for example, 1080 pixels
        // gives 360 each.
        txRightList.setWidth(width/3);
        txWrongList.setWidth(width/3);
        txNotKnowList.setWidth(width/3);
        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		
		String strListKind = "";
		Intent intent = new Intent();

		
		// Matches the clicked view by identity. If it is none of the three buttons, strListKind
		// stays empty.
		if(v == btnRightList){
			strListKind = "rightList";
		}else if(v == btnWrongList){
			strListKind = "wrongList";
		}else if(v == btnNotKnowList){
			strListKind = "notKnowList";
		}

		// The new bundle carries only ListKind, which StudyScoreList uses as the tag of the tab to
		// select.
		Bundle mybundle = new Bundle();
		mybundle.putString("ListKind",strListKind);

		intent.setClass(StudyScore.this, StudyScoreList.class);
		intent.putExtras(mybundle);

		StudyScore.this.startActivity(intent);

		

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle mybundle = getIntent().getExtras();

			// Routes the same way as the title-bar back button, but starts the next screen without
			// forwarding the incoming extras.
			if (mybundle.getString("studyType").equals("QuestionAnswer"))
	        {
				   intent.setClass(StudyScore.this, ActivityNaiyoubetu.class);					
			}
			else if (mybundle.getString("studyType").equals("GeneralExecise"))
			{
				   intent.setClass(StudyScore.this, MainMenu.class);					
			}
			else
			{
				   intent.setClass(StudyScore.this, MainMenu.class);
			}
			
			StudyScore.this.finish();
			StudyScore.this.startActivity(intent);
			
			
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// /////////////////////////////////////////////////////////
	// get correction rate
	private void GetCorrectRate() {

		// init values
		strCorrectRate = "";
		strRightNum = "";
		strWrongNum = "";
		strNotKnowNum = "";

		// Counters start at zero on each call, so the totals come only from this query.
		nAllQuesNum = 0;
		nRight = 0;
		nNotKnow = 0;
		

		// sql string
		String strSql = " SELECT thd.question_id"
				+ ", thd.is_correct"
				+ ", thd.is_notknow"
				+ " FROM tb_study_history_detail thd "
				;
		
		//最新の正解率を表示
		strSql += " WHERE thd.study_history_id = (SELECT MAX(ush.id) FROM tb_user_study_history ush)";
		
		// sort by question id
		strSql += " ORDER BY thd.question_id ASC ";

		Cursor objCursor = null;

		// Opens the database by its path constant and closes it at the end of this method.
		SQLiteDatabase objSQLiteDataBase = SQLiteDatabase.openOrCreateDatabase(
				SqlHelper.DB_NAME_MENKYOTEST, null);
		try {
			// record set
			objCursor = objSQLiteDataBase.rawQuery(strSql, null);
		} catch (Exception ef) {
			// If the query throws, the cursor stays null, so all counts stay zero and the rate
			// string stays empty.
			ef.getStackTrace();
		}

		// get question count and correction rate
		if (objCursor != null && objCursor.moveToFirst()) {
			do {
				nAllQuesNum++;
				// A row counts as right only when is_correct reads "0". is_notknow is checked
				// separately, so one question can be both right and not sure.
				if (objCursor.getString(1).equals("0")) {
					nRight++;
				}
				if (objCursor.getString(2).equals("1")) {
					nNotKnow++;
				}

			} while (objCursor.moveToNext());
		}
		if (objCursor != null) objCursor.close();

		objSQLiteDataBase.close();

		// /////////////////////////////////////////////////
		// set value for questionList
		// ////////////////////////////////////////////////
		if (nAllQuesNum != 0) {
			// Skipped when there are no rows, which avoids dividing by zero. Integer division
			// truncates: 7 right out of 9 gives 700 / 9 = 77%.
			strCorrectRate = "正解率:" + (nRight * 100 / nAllQuesNum)
					+ "% ・全" + nAllQuesNum + "問 ";
		}

		strRightNum = "正解問題：" + nRight + "問";
		// The wrong count is the total minus the right count, so it includes every row whose
		// is_correct is not "0".
		strWrongNum = "不正解問題：" + (nAllQuesNum - nRight) + "問";
		strNotKnowNum = "自信のない問題：" + nNotKnow + "問";
	}
}
