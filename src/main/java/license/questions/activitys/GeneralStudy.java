/*
 * Runs a mixed practice session of true/false questions. Questions are drawn at random, per
 * chapter, from the SQLite question bank, and the chapter counts depend on the test type held by
 * the application object. One question is shown at a time, and the chosen answer, its correctness
 * and a "don't know" flag are kept on each Question object so they reappear when the user steps
 * back. Advancing writes or updates one detail row for the current question under the newest study
 * history id. Moving past the last question opens the score screen and shows an interstitial ad.
 */
package license.questions.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import license.questions.business.ApkGoogoleAdver;
import license.questions.business.CommonFunctions;
import license.questions.database.SqlHelper;
import license.questions.model.CommonInfoApp;
import license.questions.model.Question;
import license.questions.model.WeakPointOperation;
import license.questions_free.R;

public class GeneralStudy extends Activity implements View.OnClickListener {
	// 総合学習
	private int currentnum; // 現在の問題
	/**
	 * currentnum indexes this list; valid positions are 0 to nListNum - 1, and reaching nListNum
	 * is the signal for UpdateView to leave for the score screen.
	 */
	private ArrayList<Question> allQuestionList = new ArrayList<Question>();
	LinearLayout lltAds;
	// 全ての問題
	private int nListNum;
	private TextView txQuestionInfo, txQuestionNum;
	private ImageView imgStudyQuestion;
	private Button btnPreone, btnNextone, btnBreak, btnComment, btnRight, btnWrong;
	private CheckBox checkbox; // 分からない
	/**
	 * nCorrect is reset to -1 for a question not yet judged, then holds 0 for a correct answer and
	 * 1 for a wrong one; nNotKnow is 1 when the checkbox is ticked, else 0. Both are written to
	 * the database as they stand.
	 */
	private int nCorrect, nNotKnow; // 正しいかとうか
	/**
	 * strCommentBtn holds the label chosen by UpdateView; the comment dialog compares it to pick
	 * the result image or the next image.
	 */
	private String strComment, strCommentBtn;

	private final String RETURN_LINE = System.getProperty("line.separator");

	CommonInfoApp ciaType;

	private ApkGoogoleAdver apkAdview;

	// 画面遷移後の広告
	private ApkGoogoleAdver apkInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_study);
		setTitle(" " + getResources().getString(R.string.txtGeneralExcise));
		currentnum = 0;
		nCorrect = -1;
		nNotKnow = 0;
		strComment = "";
		strCommentBtn = "";

		ciaType = (CommonInfoApp) this.getApplication();

		// Must run before nListNum is read and before UpdateView, which indexes the list.
		GetAllQuestion();
		nListNum = allQuestionList.size();

		// Views are bound here first because UpdateView writes to the buttons and checkbox.
		initWidgets();
		UpdateView();

		// 画面遷移広告設置
		apkInterstitialAd = new ApkGoogoleAdver(GeneralStudy.this, ApkGoogoleAdver.ADVER_TYPE.INTERSTITIALAD, getBaseContext().getResources()
				.getString(R.string.txtInterstitialAdsLicense));

	}

	private void initWidgets() {
		txQuestionInfo = findViewById(R.id.txQuestionInfo);
		txQuestionNum = findViewById(R.id.txQuestionNum);
		imgStudyQuestion = findViewById(R.id.imgStudyQues);

		btnPreone = findViewById(R.id.btnPreone);
		btnPreone.setOnClickListener(this);

		btnBreak = findViewById(R.id.btnBreak);
		btnBreak.setOnClickListener(this);

		btnComment = findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);

		btnNextone = findViewById(R.id.btnNextone);
		btnNextone.setOnClickListener(this);

		btnRight = findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);

		btnWrong = findViewById(R.id.btnWrong);
		btnWrong.setOnClickListener(this);

		checkbox = findViewById(R.id.checkbox);
		checkbox.setOnClickListener(this);
		checkbox.setChecked(false);
		
		lltAds = findViewById(R.id.lltAdsGeneralStudy);
		apkAdview = new ApkGoogoleAdver(GeneralStudy.this, ApkGoogoleAdver.ADVER_TYPE.ADVIEW, getBaseContext().getResources().getString(
				R.string.txtAdsLicense));
		lltAds.addView(apkAdview.MakeAdView());

		int phoneWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

		// The next button stays hidden, so the user advances only through the image button inside
		// the comment dialog.
		btnNextone.setVisibility(View.GONE);

		// （２）　２段ボタンを等間隔に広く表示する
		phoneWidth = phoneWidth / 3;

		btnBreak.setWidth(phoneWidth);
		btnPreone.setWidth(phoneWidth);
		btnComment.setWidth(phoneWidth);

	}

	public void onClick(View v) {
		if (v == checkbox) {
			// 分からない
			if (checkbox.isChecked()) {
				nNotKnow = 1;
				// Stored on the question as "1" or "0" so UpdateView can restore the checkbox when
				// the user returns to it.
				allQuestionList.get(currentnum).setNotKnow("1");
			} else {
				nNotKnow = 0;
				allQuestionList.get(currentnum).setNotKnow("0");
			}
		} else if (v == btnRight) {
			// 正しい選択
			btnRight.setTextColor(Color.parseColor("#800080"));
			btnWrong.setTextColor(Color.BLACK);
			btnRight.setSelected(true);
			btnWrong.setSelected(false);
			// Choice "0" is the right button; the answer counts as correct when the choice string
			// equals the answer string. If the answer is neither "0" nor "1", nCorrect and
			// strComment keep their previous values.
			allQuestionList.get(currentnum).setChoice("0");

			String strAnswer = allQuestionList.get(currentnum).getAnswer();
			if (strAnswer.equals("0")) {
				// 正解
				nCorrect = 0;
				// The explanation shown follows the stored answer, not the button pressed, so both
				// buttons show the same text for a given question.
				strComment = allQuestionList.get(currentnum).getRightExplanation();
			} else if (strAnswer.equals("1")) {
				// 不正解
				nCorrect = 1;
				strComment = allQuestionList.get(currentnum).getWrongExplanation();
			}
			allQuestionList.get(currentnum).setIsCorrect(nCorrect);
			allQuestionList.get(currentnum).setComment(strComment);
		} else if (v == btnWrong) {
			// 誤りの選択
			btnRight.setTextColor(Color.BLACK);
			btnWrong.setTextColor(Color.parseColor("#800080"));
			btnRight.setSelected(false);
			btnWrong.setSelected(true);
			// Choice "1" is the wrong button; with answer "1" this is correct (nCorrect 0), and
			// with answer "0" it is wrong (nCorrect 1).
			allQuestionList.get(currentnum).setChoice("1");

			String strAnswer = allQuestionList.get(currentnum).getAnswer();
			if (strAnswer.equals("0")) {
				// 不正解
				nCorrect = 1;
				strComment = allQuestionList.get(currentnum).getRightExplanation();
			} else if (strAnswer.equals("1")) {
				// 正解
				nCorrect = 0;
				strComment = allQuestionList.get(currentnum).getWrongExplanation();
			}
			allQuestionList.get(currentnum).setIsCorrect(nCorrect);
			allQuestionList.get(currentnum).setComment(strComment);
		} else if (v == btnPreone) {
			// 前の問題
			currentnum = currentnum - 1;
			UpdateView();
		} else if (v == btnNextone) {
			// 次の問題
			SaveToStudyHistoryDetail();
			if (currentnum < nListNum) {
				currentnum = currentnum + 1;
				UpdateView();
			}
		} else if (v == btnBreak) {
			// 中断
			ProcessStudyBreak();
		} else if (v == btnComment) {
			// コメント
			strComment = allQuestionList.get(currentnum).getComment();
			// An empty comment means neither answer button was pressed for this question, so a
			// prompt is shown instead of the explanation.
			if (strComment.equals("")) {
				CommonFunctions.ShowDialogWithViewButtonOK(GeneralStudy.this, R.string.txtNoSelected, 18, R.string.txtPleaseSelect, 21);
			} else {
				ImageButton imB = new ImageButton(this);
				Dialog dlg = new AlertDialog.Builder(this).setView(
						CommonFunctions.MakeAlertDialogViewForAnswer(GeneralStudy.this, R.drawable.board,
								(nCorrect == 0 ? R.drawable.seikai_maru : R.drawable.fuseikai_batsu), strComment, 20, imB)).create();
				dlg.show();

				// On the last question the label is the scoring one, so the button shows the
				// results image.
				if (strCommentBtn.equals("採点する")) {
					imB.setBackgroundResource(R.drawable.go_result);
				} else {
					imB.setBackgroundResource(R.drawable.go_next);
				}
				imB.setScaleType(ImageView.ScaleType.FIT_XY);
				imB.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						// Saves, then advances; on the last question the index becomes nListNum,
						// and UpdateView starts the score screen before the dialog is closed.
						SaveToStudyHistoryDetail();
						if (currentnum < nListNum) {
							currentnum = currentnum + 1;
							UpdateView();
							dlg.cancel();
							dlg.dismiss();
						}
					}
				});
			}
		}
	}

	private void ProcessStudyBreak() {
		// Asks for confirmation: yes closes this screen and opens the main menu, and no leaves the
		// session untouched.
		new AlertDialog.Builder(this).setIcon(R.drawable.dialog_icon).setTitle("学習は未完了").setMessage("今回の学習を中断しますが、よろしいですか？").setPositiveButton(
				"はい", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
						Intent intent = new Intent();
						intent.setClass(GeneralStudy.this, MainMenu.class);
						startActivity(intent);
					}
				}).setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		}).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so leaving always goes through the
			// confirmation dialog.
			ProcessStudyBreak();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void UpdateView() {

		// Clears per-question state first; the values for a question already answered are reloaded
		// further down.
		nNotKnow = 0;
		nCorrect = -1;
		strComment = "";
		btnRight.setTextColor(Color.BLACK);
		btnWrong.setTextColor(Color.BLACK);
		btnRight.setSelected(false);
		btnWrong.setSelected(false);

		// Picks labels and button states by position. For 20 questions, index 0 disables the
		// previous button and shows the next label, and index 19 shows the scoring label. The
		// single-question case is checked first because index 0 is also the last index there.
		if (currentnum == 0 && nListNum == 1) {
			btnPreone.setEnabled(false);
			btnNextone.setEnabled(true);
			strCommentBtn = "採点する";
			btnNextone.setText("採点する");
		} else if (currentnum == 0 && nListNum > 1) {
			strCommentBtn = "次の問題へ";
			btnNextone.setText("次問題");

			btnPreone.setEnabled(false);
			btnNextone.setEnabled(true);
		} else if (currentnum == nListNum - 1) {
			strCommentBtn = "採点する";
			btnNextone.setText("採点する");

			btnPreone.setEnabled(true);
			btnNextone.setEnabled(true);
		} else if (currentnum > 0 && currentnum < nListNum) {
			strCommentBtn = "次の問題へ";
			btnNextone.setText("次問題");
			btnPreone.setEnabled(true);
			btnNextone.setEnabled(true);
		}

		// Only a valid index is rendered; any index at or past the end ends the session.
		if (currentnum < nListNum) {
			txQuestionNum.setText("問\u3000" + (currentnum + 1) + " ・  全\u3000" + nListNum + "\u3000問 ");
			txQuestionInfo.setText(allQuestionList.get(currentnum).getContent());

			String imgName = allQuestionList.get(currentnum).getImageName();

			try {
				if (imgName != null && imgName.length() != 0) {
					imgStudyQuestion.setVisibility(View.VISIBLE);
					// The image name is resolved as a drawable resource of this package; a name
					// that does not resolve throws, and the catch hides the image.
					imgStudyQuestion.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imgName, "drawable", getPackageName())));
				} else {
					imgStudyQuestion.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				imgStudyQuestion.setVisibility(View.GONE);
			}

			String strChoice = allQuestionList.get(currentnum).getChoice();

			if (strChoice.equals("0")) {
				// 正しい選択
				btnRight.setTextColor(Color.parseColor("#800080"));
				btnWrong.setTextColor(Color.BLACK);
				btnRight.setSelected(true);
				btnWrong.setSelected(false);
			} else if (strChoice.equals("1")) {
				// 誤りの選択
				btnRight.setTextColor(Color.BLACK);
				btnWrong.setTextColor(Color.parseColor("#800080"));
				btnRight.setSelected(false);
				btnWrong.setSelected(true);
			} else {
				btnRight.setTextColor(Color.BLACK);
				btnWrong.setTextColor(Color.BLACK);
				btnRight.setSelected(false);
				btnWrong.setSelected(false);
			}

			// Restores the stored result so the comment dialog shows the matching icon.
			nCorrect = allQuestionList.get(currentnum).getIsCorrect();
			if (allQuestionList.get(currentnum).getNotKnow().equals("1")) {
				nNotKnow = 1;
				checkbox.setChecked(true);
			} else {
				nNotKnow = 0;
				checkbox.setChecked(false);
			}
		} else if (currentnum >= nListNum) {
			finish();
			Bundle b = new Bundle();
			// Tells the score screen which study mode produced the results.
			b.putString("studyType", "GeneralExecise");
			Intent intent = new Intent();
			intent.setClass(GeneralStudy.this, StudyScore.class);
			intent.putExtras(b);
			startActivity(intent);

			// 全幅の広告の表示

			try {
				// Shown after the score screen is started; any failure is ignored so the move to
				// the score screen is not blocked.
				apkInterstitialAd.Show(GeneralStudy.this);
			} catch (Exception e) {
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void GetAllQuestion() {
		String sqlTemplate = "", sql = "";
		sqlTemplate += "  SELECT mq.id, mq.content, ma.answer, ma.cor_explanation, ma.wor_explanation, mp.name  ";
		sqlTemplate += "  FROM tb_master_question mq  ";
		sqlTemplate += "  INNER JOIN tb_master_answer ma ON mq.answer_id = ma.id  ";
		sqlTemplate += "  LEFT OUTER JOIN tb_master_picture mp ON mq.id = mp.question_id  ";
		sqlTemplate += "  WHERE mq.chapter_id = @cid";
		sqlTemplate += "  ORDER BY RANDOM() limit @cnt  ";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);

		Cursor cursor = null;

		// 試験の種類によって、取る問題数が変わる
		if (ciaType.getTestType() == 0) {
			// Chapters 1 to 14; chapters 3, 4, 6, 7, 8 and 11 draw two questions and the other
			// eight draw one, for 6*2 + 8*1 = 20.
			for (int i = 1; i <= 14; i++) {
				sql = sqlTemplate.replace("@cid", i + "");
				// >３、4、6、7、8、11＝＞問題数は２
				if (i == 3 || i == 4 || i == 6 || i == 7 || i == 8 || i == 11) {
					// 問題数は２
					sql = sql.replace("@cnt", "2");
				} else {
					// その他の場合は、問題数は１
					sql = sql.replace("@cnt", "1");
				}
				try {
					cursor = db.rawQuery(sql, null);
				} catch (Exception e) {
					e.getStackTrace();
				}

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							Question q = new Question();
							// Columns are read by position in the SELECT order: id, content,
							// answer, both explanations and picture name, which is null when no
							// picture row joins.
							q.setID(cursor.getString(0));
							q.setContent(cursor.getString(1));
							q.setAnswer(cursor.getString(2));
							q.setRightExplanation(cursor.getString(3));
							q.setWrongExplanation(cursor.getString(4));
							q.setImageName(cursor.getString(5));
							allQuestionList.add(q);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
		} else if (1 == ciaType.getTestType()) {
			// Chapters 1 to 25, with chapter 3 drawing two, for 24*1 + 2 = 26 questions.
			for (int i = 1; i <= 25; i++) {
				sql = sqlTemplate.replace("@cid", i + "");
				//>３＝＞問題数は２
				if (i == 3) {
					sql = sql.replace("@cnt", "2");
				} else {
					// その他の場合は、問題数は１
					sql = sql.replace("@cnt", "1");
				}
				try {
					cursor = db.rawQuery(sql, null);
				} catch (Exception e) {
					e.getStackTrace();
				}

				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							Question q = new Question();
							q.setID(cursor.getString(0));
							q.setContent(cursor.getString(1));
							q.setAnswer(cursor.getString(2));
							q.setRightExplanation(cursor.getString(3));
							q.setWrongExplanation(cursor.getString(4));
							q.setImageName(cursor.getString(5));

							allQuestionList.add(q);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			}
		}
		db.close();

	}

	/**
	 * 学習内容の保存
	 * 
	 */
	private void SaveToStudyHistoryDetail() {
		// The question id is stored as text and parsed here; a detail row is keyed by study
		// history id plus question id.
		int nQuestionID = Integer.parseInt(allQuestionList.get(currentnum).getID());
		// The newest user study history row is taken as the current session.
		int nLastUserStudyID = GetStudyHistoryId();

		SqlHelper sh = new SqlHelper();

		String sql = " SELECT COUNT(*)FROM tb_study_history_detail  WHERE study_history_id = " + nLastUserStudyID + " AND question_id = "
				+ nQuestionID;

		Cursor cursor = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);

		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.getStackTrace();
		}

		if (cursor != null && cursor.moveToFirst()) {
			// A count of 0 inserts a new row; otherwise the existing row is updated, so re-saving
			// a revisited question overwrites it instead of adding a duplicate.
			if (cursor.getString(0).equals("0")) {
				sql = "";
				sql += "INSERT INTO tb_study_history_detail(study_history_id,";
				sql += "question_id,";
				sql += "is_correct,";
				sql += "is_notknow,";
				sql += "study_date)";
				// Uses the activity's nCorrect and nNotKnow fields, which at this point hold the
				// state of the current question.
				sql += "VALUES(" + nLastUserStudyID + "," + nQuestionID + "," + nCorrect + "," + nNotKnow + "," + "datetime('now'))";
				sh.Execute(sql);
			} else {
				sql = "UPDATE tb_study_history_detail SET is_correct = " + nCorrect + " , is_notknow = " + nNotKnow;
				sql += "    , study_date = datetime('now')";
				String strWhere = " WHERE study_history_id = " + nLastUserStudyID + " AND question_id = " + nQuestionID;
				sql += strWhere;
				sh.Execute(sql);
			}
			cursor.close();
		}
		// Re-evaluates the weak-point status of this question after every save, even when the
		// count query returned nothing.
		new WeakPointOperation().CheckAndSetWeakPointByQuestion(nQuestionID);
		db.close();

	}

	private int GetStudyHistoryId() {
		// MAX returns one row with NULL on an empty table, which the null check below handles.
		String sql = " SELECT MAX(ush.id) FROM tb_user_study_history ush ";

		Cursor cursor = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);

		try {
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.getStackTrace();
		}

		// Falls back to 1 when the query yields no row or the table is empty.
		int lastID = 1;
		if (cursor != null && cursor.moveToFirst()) {
			lastID = cursor.isNull(0) ? 1 : Integer.parseInt(cursor.getString(0));
			cursor.close();
		}

		db.close();
		return lastID;
	}

}
