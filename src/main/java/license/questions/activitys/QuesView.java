/*
 * Shows a list of already-studied questions one at a time with previous and next buttons, loading
 * them from the SQLite database into Question objects. onCreate reads the question IDs and start
 * index from the intent, builds allQuestionList with one query per ID, binds the widgets, then
 * calls UpdateView, which redraws title, counter, text, picture and explanation for currentnum.
 * The chosen study history depends on the "QuestionType" extra: when it is absent the newest
 * history is used, otherwise the newest one in which that question has is_correct '1'. Each query
 * opens and closes its own database handle.
 */
package license.questions.activitys;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import license.questions.business.ApkGoogoleAdver;
import license.questions.model.Question;
import license.questions.database.SqlHelper;
import license.questions_free.R;

/**
 * <显示所需题目>
 */
public class QuesView extends Activity implements View.OnClickListener {

	private TextView txQuestionInfo;// 题目内容
	private TextView txQuestionNum;// 题目数
	private TextView txQuesComment;// 题目答案解析

	private ImageView imgStudyQuestion;// 题目图片
	private Button btnPreone;
	private Button btnNextone;
	private LinearLayout lltAds;
	private Button btnBack;// 返回按钮
	private TextView tvTitle;

	private ApkGoogoleAdver apkAdview;// 广告条
	/**
	 * Filled in the same order as QuesNumList; the title is looked up by QuesNumList and the
	 * content by this list at the same index, so each ID is expected to give one row.
	 */
	private ArrayList<Question> allQuestionList = new ArrayList<Question>();// 保存各问题集合
	private ArrayList<String> QuesNumList = new ArrayList<String>();// 问题ＩＤ数列
	/**
	 * Number of loaded questions, fixed after loading and used as the bound for navigation.
	 */
	private int nListNum;
	// 换行标记
	private final String RETURN_LINE = System.getProperty("line.separator");

	/**
	 * Zero-based index of the question on screen, shared by onClick and UpdateView.
	 */
	private int currentnum;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.quesview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.button_title);
		currentnum = 0;
		// 获取数据
		Bundle extras = getIntent().getExtras();
		QuesNumList = extras.getStringArrayList("QuesNumList");
		currentnum = extras.getInt("currentnum");

		// 从数据库中得到所有问题
		for (int index = 0; index < QuesNumList.size(); index++) {
			// Each call appends the rows found for one ID to allQuestionList, so the list follows
			// the order of QuesNumList.
			GetAllQuestionByID(QuesNumList.get(index));
		}

		nListNum = allQuestionList.size();
		// Widgets must be bound before UpdateView, which writes to them, and before the ad view is
		// added, since lltAds is set here.
		initWidgets();

		UpdateView();
		// 显示广告
		apkAdview = new ApkGoogoleAdver(this, ApkGoogoleAdver.ADVER_TYPE.ADVIEW, getBaseContext().getResources().getString(R.string.txtAdsLicense));
		lltAds.addView(apkAdview.MakeAdView());
	}

	/**
	 * 初始化组件
	 */
	private void initWidgets() {
		txQuestionInfo = findViewById(R.id.txQuesInfo);
		txQuestionNum = findViewById(R.id.txQuesNum);
		imgStudyQuestion = findViewById(R.id.imgQues);
		txQuesComment = findViewById(R.id.txComment);

		btnPreone = findViewById(R.id.btnPreone);
		btnPreone.setOnClickListener(this);
		btnNextone = findViewById(R.id.btnNextone);
		btnNextone.setOnClickListener(this);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		tvTitle = findViewById(R.id.txTitle);
		tvTitle.setTextSize(16);

		// 广告
		lltAds = findViewById(R.id.lltAdsQuestionView);
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		// 读取屏幕的宽度
		int screenWidth = dm.widthPixels;
		// Each navigation button takes a third of the screen width, e.g. 360 px on a 1080 px wide
		// screen.
		btnPreone.setWidth(screenWidth / 3);
		btnNextone.setWidth(screenWidth / 3);
	}

	public void onClick(View v) {
		if (v == btnPreone) {
			currentnum--;
			UpdateView();
		} else if (v == btnNextone) {
			// 当前题目数少于总问题数时
			if (currentnum < nListNum) {
				currentnum++;
				UpdateView();
			}
		}
	}

	/**
	 * 刷新List 上一题、下一题次数、当前题目数、答案解析
	 */
	private void UpdateView() {
		// 设置title
		SetChapterTitle(QuesNumList.get(currentnum));

		// 如果总题目数为1
		if (currentnum == 0 && nListNum == 1) {
			// Button states by position, e.g. with 5 questions: index 0 enables only next, index 4
			// enables only previous, indexes 1 to 3 enable both, and a single question disables
			// both.
			btnPreone.setEnabled(false);
			btnNextone.setEnabled(false);
			// 当前题目数为0且总数大于1时
		} else if (currentnum == 0 && nListNum > 1) {
			btnPreone.setEnabled(false);
			btnNextone.setEnabled(true);
			// 当前题目数为总数-1时
		} else if (currentnum == nListNum - 1) {
			btnPreone.setEnabled(true);
			btnNextone.setEnabled(false);
			// 当前题目数大于0且小于总数时时
		} else if (currentnum > 0 && currentnum < nListNum) {
			btnPreone.setEnabled(true);
			btnNextone.setEnabled(true);
		}

		// 当前题目数
		if (currentnum < nListNum) {
			// 设置当前题目
			String strContent = "第" + (currentnum + 1) + "問（ " + "全" + nListNum
					+ " 問 ）";
			txQuestionNum.setText(strContent);

			// 问题
			strContent = allQuestionList.get(currentnum).getContent();
			txQuestionInfo.setText(strContent);

			// 设置图片
			strContent = allQuestionList.get(currentnum).getImageName();
			try {
				if (strContent != null && strContent.length() != 0) {
					// 显示图片
					imgStudyQuestion.setVisibility(View.VISIBLE);
					// getIdentifier returns 0 for an unknown drawable name, and getDrawable then
					// throws, so the catch below hides the image for a missing picture as well.
					int nResID = getResources().getIdentifier(strContent,
							"drawable", getPackageName());
					imgStudyQuestion.setImageDrawable(getResources()
							.getDrawable(nResID));
				} else {
					// 隐藏图片
					imgStudyQuestion.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// 隐藏图片
				imgStudyQuestion.setVisibility(View.GONE);
			}

			// 正解
			strContent = allQuestionList.get(currentnum).getAnswer();
			String strP = "正解: ";
			// Answer "0" is shown as ○ with the correct-side explanation and "1" as × with the
			// wrong-side explanation; other values add neither.
			if (strContent.equals("0")) {
				strP = strP + "○" + "\n";
			} else if (strContent.equals("1")) {
				strP = strP + "×" + "\n";
			}

			// 正解说明
			String strRightExplanation = allQuestionList.get(currentnum)
					.getRightExplanation();
			String strWrongExplanation = allQuestionList.get(currentnum)
					.getWrongExplanation();
			if (strContent.equals("0")) {
				strP = strP + strRightExplanation;
			} else if (strContent.equals("1")) {
				strP = strP + strWrongExplanation;
			}

			// 选择结果
			strContent = allQuestionList.get(currentnum).getChoice();
			// Choice "0" prints ○ and "1" prints × after a blank line; the empty choice set for a
			// question with no recorded result appends the not-answered text directly.
			if (strContent.equals("0")) {
				strP = strP + "\n" + "\n" + "あなたの回答は: ○" + "\n";
			} else if (strContent.equals("1")) {
				strP = strP + "\n" + "\n" + "あなたの回答は: ×" + "\n";
			} else {
				strP = strP + "回答されていません。" + "\n";
			}
			// 设置答案解析
			txQuesComment.setText(strP);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 将问题所属章节名设为标题
	 * 
	 * @param strID
	 *            问题ID
	 */
	private void SetChapterTitle(String strID) {
		Cursor cursor = null;

		String strSQL = " SELECT mc.chapter_name  FROM ( ";
		strSQL += "    select * ";
		strSQL += "    from tb_question_checkpoint_bind ";
		strSQL += "    where question_id = ? ";
		strSQL += "    ) qcp  ";
		strSQL += " INNER JOIN tb_chapter_check_point ccp ON qcp.check_point_id = ccp.check_point_id  ";
		strSQL += " INNER JOIN tb_master_chapter mc ON ccp.chapter_id = mc.id  ";

		// Opens the database by path each call and closes it at the end, so no handle is kept
		// between calls.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST,null);

		try {
			cursor = db.rawQuery(strSQL, new String[] { strID });
		} catch (Exception ex) {
			ex.getStackTrace();
		}

		if (cursor != null) {
			// 检查点不属于任何章节时，取问题本身的章节名
			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor = db.rawQuery(" SELECT mc.chapter_name FROM tb_master_question mq INNER JOIN tb_master_chapter mc ON mq.chapter_id = mc.id WHERE mq.id = ? ", new String[] { strID });
			}
			if (cursor.moveToFirst()) {

				String strName = cursor.getString(0);
				tvTitle.setText(strName);
			}
			cursor.close();
		}
		db.close();
	}

	/**
	 * 通过问题ID得到所有问题
	 * 
	 * @param strID
	 *            问题ID
	 */
	private void GetAllQuestionByID(String strID) {
		Cursor cursor = null;

		String strSQL = " SELECT mq.id, mq.content, ma.answer, ma.cor_explanation, ma.wor_explanation, mp.name,shd.is_correct";
		strSQL += " FROM tb_master_question mq ";
		strSQL += " INNER JOIN tb_master_answer ma ON mq.answer_id = ma.id ";
		strSQL += " LEFT OUTER JOIN tb_master_picture mp ON mq.id = mp.question_id ";
		strSQL += " INNER JOIN tb_study_history_detail shd ON mq.id = shd.question_id ";
		// Keeps only questions whose test type is at or below the level stored for user '00001';
		// the inner join on study history detail drops questions with no detail row for the chosen
		// history.
		strSQL += " WHERE mq.test_type_id <= ( SELECT test_type_id FROM tb_user_status WHERE user_id = '00001' ) ";
		strSQL += " AND mq.id = ?";
		String[] args;
		// 如果前段传来的为复习过，则最新的那一次
		if (getIntent().getExtras().getString("QuestionType") == null) {
			strSQL += " AND shd.study_history_id = (SELECT MAX(ush.id) FROM tb_user_study_history ush)";
			args = new String[] { strID };
		} else {
			strSQL += " AND shd.study_history_id  = ?";
			// The second parameter fills the study_history_id placeholder with the newest history
			// in which this question has is_correct '1', or an empty string when there is none.
			args = new String[] { strID, GetHistoryID(strID) };
		}
		strSQL += " ORDER BY mq.id ASC ";

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST,null);
		try {
			cursor = db.rawQuery(strSQL, args);
		} catch (Exception ex) {
			ex.getStackTrace();
		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					Question oQuestion = new Question();

					oQuestion.setID(cursor.getString(0));
					oQuestion.setContent(cursor.getString(1));
					oQuestion.setAnswer(cursor.getString(2));
					oQuestion.setRightExplanation(cursor.getString(3));
					oQuestion.setWrongExplanation(cursor.getString(4));
					oQuestion.setImageName(cursor.getString(5));
					String strContent = cursor.getString(6);
					// 当前回答不存在，则为空值
					if (strContent == null) {
						oQuestion.setChoice("");
					} 
					else {
						// 当前回答存在，则判断当前回答，是否为正解
						if (oQuestion.getAnswer().equals("0")) {
							if (strContent.equals("0")) {
								oQuestion.setChoice("0");
							} else if (strContent.equals("1")) {
								oQuestion.setChoice("1");
							}
						} 
						else if (oQuestion.getAnswer().equals("1")) {
							if (strContent.equals("0")) {
								oQuestion.setChoice("1");
							} else if (strContent.equals("1")) {
								oQuestion.setChoice("0");
							}
						}
					}
					allQuestionList.add(oQuestion);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		db.close();
	}

	/**
	 * 得到最新的履歴ID
	 * @param strQuestionID
	 */
	private String GetHistoryID(String strQuestionID) {
		Cursor cursor = null;

		// Returned unchanged, as an empty string, when the query fails or finds no row.
		String strID = "";
		String strSQL = "";
		strSQL = " SELECT shd.study_history_id";
		strSQL += " FROM tb_study_history_detail shd ";
		strSQL += " WHERE shd.question_id = ?";
		strSQL += " AND shd.is_correct = '1' ";
		// Descending order makes the first row the highest matching history ID, the only one read.
		strSQL += " ORDER BY shd.study_history_id DESC ";

		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST,null);
		try {
			cursor = db.rawQuery(strSQL, new String[] { strQuestionID });
		} catch (Exception ex) {
			ex.getStackTrace();
		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				strID = cursor.getString(0);
			}
			cursor.close();
		}
		db.close();
		return strID;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen and is consumed; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
