/*
 * Shows the practice chapters for the test type stored in the user status row, and reacts to a tap
 * on one of them. onCreate reads the test type once to build the title, then getData queries the
 * chapters and fills both the adapter rows and altChapterId in the same order, so a list position
 * indexes straight into altChapterId. A tap either shows a one-time notice dialog or records a
 * study-history row and replaces this screen with Study. The back key replaces this screen with
 * MainMenu.
 */
package license.questions.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import license.questions.business.CommonFunctions;
import license.questions.database.SqlHelper;
import license.questions_free.R;

public class ActivityNaiyoubetu extends Activity {
	/**
	 * Chapter IDs kept parallel to the list rows; getData appends one per row, so it must exist
	 * before getData runs, and only getData fills it.
	 */
	private ArrayList<String> altChapterId;
	public ArrayList<HashMap<String, Object>> WrongList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<HashMap<String, Object>> WeakPointSubjectList = new ArrayList<HashMap<String, Object>>();
	public ArrayList<String> WeakQuesIDList = new ArrayList<String>();
	private final String RETURN_LINE = System.getProperty("line.separator");	//改行コード

	/** Called When the Activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトルの非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.naiyoubetu);

		// Created here because getData, called below while building the adapter, adds to it.
		altChapterId = new ArrayList<String>();

		LinearLayout llBase = findViewById(R.id.llChapterList);

		llBase.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.main_background));

		llBase.setOrientation(LinearLayout.VERTICAL);

		Cursor cur = null;

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				SqlHelper.DB_NAME_MENKYOTEST,
				null);

		String strStatus = "";
		String sql = "";

		// ***** user_statusの取得 ******
		try {
			sql = "SELECT test_type_id FROM tb_user_status "
				+ "WHERE user_id = '00001'";

			cur = db.rawQuery(sql, null);

		} catch (Exception e) {
			e.getStackTrace();
		}

		// With no row or a failed query, strStatus stays empty and the title gets no suffix; for
		// example, test_type_id 0 gives the first suffix and 2 gives the second.
		if (cur != null && cur.moveToFirst()) {
			// 0は仮免許、それ以外は本免許
			if (cur.getInt(0) == 0) {
				strStatus = "（仮免許）";
			} else {
				strStatus = "（本免許）";
			}
		}
		// The cursor is closed before its database so it is released while the connection is still
		// open.
		if (cur != null) cur.close();
		db.close();

		TextView txtTitle = new TextView(this);
		txtTitle.setTextColor(Color.BLUE);
		txtTitle.setTextSize(15);
		txtTitle.setBackgroundDrawable(getResources().getDrawable(
		  R.drawable.main_budget_lv_header
		));
		txtTitle.setPadding(0, 15, 0, 10);
		txtTitle.setText("　内容別練習" + strStatus);

		ListView lvStudyChapterList = new ListView(this);
		// A transparent cache color hint keeps the background drawable visible while the list
		// scrolls.
		lvStudyChapterList.setCacheColorHint(Color.TRANSPARENT);

		// In each row map, "label" is shown in R.id.label and "image" in R.id.list4_image, matched
		// by array position.
		lvStudyChapterList.setAdapter(new SimpleAdapter(this,
		  (getData("study")),
		  R.layout.list_sd_wp,
		  new String[] {"label", "image"},
		  new int[] {R.id.label, R.id.list4_image}
		));

		lvStudyChapterList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The chapter ID is stored as a string, so parseInt turns "3" into 3; an ID that
				// is not a number would throw here.
				if (Integer.parseInt(altChapterId.get(position)) == 3 && !CommonFunctions.IsInformed()) {

					new AlertDialog.Builder(ActivityNaiyoubetu.this)
						.setIcon(R.drawable.ic_moguratataki)
						.setTitle(R.string.strMoguratatakiInfoTitle)
						.setMessage(R.string.strMoguratatakiInfoSubject)
						.setPositiveButton(
								"はい",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										// Both buttons set the informed flag, so the dialog
										// appears only until it is answered once; after that,
										// chapter 3 opens Study like any other chapter.
										CommonFunctions.SetUserStatusIsInformed(1);
										Uri uri = Uri.parse("market://details?id=plus.koubou.moguratataki_light");
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										ActivityNaiyoubetu.this.startActivity(intent);
									}
								}
							)
						.setNegativeButton(
								"いいえ",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichButton) {
										CommonFunctions.SetUserStatusIsInformed(1);
									}
								}
							)
						.create()
						.show();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					//Studyを起動する
					//　引数である章IDのセット
					bundle.putString("chapter_id", altChapterId.get(position));
					//引数である学習モード（解答表示）のセット
					bundle.putString("studyType", "QuestionAnswer");
					//Studyを起動のインテント作成
					ActivityNaiyoubetu.this.SaveStudyHistoryToDB(0);
					intent.setClass(ActivityNaiyoubetu.this,
							Study.class);
					intent.putExtras(bundle);
					// Finishing before starting Study removes this screen from the back stack, so
					// leaving Study does not return here.
					ActivityNaiyoubetu.this.finish();
					startActivity(intent);
				}

			}
		});

		llBase.addView(txtTitle);
		llBase.addView(lvStudyChapterList);

	}

	/**
	 * Rows are built only when strPage is "study"; any other value returns an empty list and
	 * leaves altChapterId unchanged. The subquery limits chapters to the user's current test type,
	 * and ordering by ID keeps row positions stable.
	 */
	private List<Map<String, Object>> getData(String strPage) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		SQLiteDatabase db;

		if (strPage.equals("study")) {

			//DBから取得するSQL文
			//　章情報の取得（章ID、章名）
			String sql = "";
			sql += "SELECT ";
			sql += "*  ";
			sql += "FROM ";
			sql += "tb_master_chapter ";
			sql += " WHERE test_type_id = (SELECT test_type_id FROM tb_user_status WHERE user_id = '00001') ";
			sql += " ORDER BY ID ASC ";

			Cursor cur = null;

			//DBからデータを取得する
			//　データベースを開く
			db = SQLiteDatabase.openOrCreateDatabase(
					SqlHelper.DB_NAME_MENKYOTEST,
					null);

			try {
				//SQL文の実行
				cur = db.rawQuery(sql, null);
			} catch (Exception e) {
				e.getStackTrace();
			}
			//　データカーソルの取得ができた場合
			if (cur != null && cur.moveToFirst()) {
				// 取得したデータのセット
				//　カーソルの位置を移動
				do {
					Map<String, Object> strStudyChapter = new HashMap<String, Object>();
					//　章名のセット
					strStudyChapter.put("label", cur.getString(2));
					strStudyChapter.put("image", android.R.drawable.btn_star_big_on);

					data.add(strStudyChapter);

					//　章IDのセット
					altChapterId.add(cur.getString(0));
				} while (cur.moveToNext());
			}
			//　カーソルを閉じる
			if (cur != null) cur.close();
			//　データベースを閉じる
			db.close();
		}
		return data;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// バックキー
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			intent.setClass(ActivityNaiyoubetu.this, MainMenu.class);
			finish();
			startActivity(intent);

			// Returning true consumes the back key, so the default handling does not run as well;
			// MainMenu replaces this screen instead.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 学習日時の保存
	 *
	 * @param function_id 機能ID
	 */
	public void SaveStudyHistoryToDB(int function_id){
		SqlHelper mSql = new SqlHelper();

		// Adds one row with the given function_id and SQLite's current UTC time from
		// datetime('now'). The int is concatenated directly, so 0 yields VALUES
		// ('00001',0,datetime('now')).
		String sql =
			"INSERT INTO "
			+ "tb_user_study_history"
			+ "(user_id,function_id,study_date) "
			+ "VALUES"
			+ "('00001',"
			+ function_id
			+ ",datetime('now'))";

		mSql.Execute(sql);
	}

}
