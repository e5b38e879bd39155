/*
 * Runs a true/false practice quiz for one chapter, reading questions from the SQLite database and
 * recording each answer as the user moves forward. onCreate reads the chapter id, sets the title,
 * loads the questions, and only then binds widgets and calls UpdateView, which indexes the list
 * with currentnum. onClick records the answer on the current Question object. Moving forward calls
 * SaveToStudyHistoryDetail, then increments currentnum. UpdateView reloads the shared state
 * (nCorrect, nNotKnow, strComment, button highlight) from the question at currentnum, and once
 * currentnum reaches nListNum it finishes and opens StudyScore.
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
import license.questions.model.Question;
import license.questions.model.WeakPointOperation;
import license.questions_free.R;

/** 
 * 再挑戦
 */
public class Study extends Activity implements View.OnClickListener
{
	// 全問題リスト
	private ArrayList<Question> allQuestionList = new ArrayList<Question>();
	
	// 改行コード
	private final String RETURN_LINE = System.getProperty("line.separator");
	
	// 現在の問題番号   
	private int currentnum;
	/**
	 * txQuestionNum shows the position label built in UpdateView, txQuestionInfo the text of the
	 * current question.
	 */
	private TextView 	txQuestionInfo,txQuestionNum;
	private ImageView imgStudyQuestion;
	private Button btnPreone,btnBreak,btnComment,btnNextone,btnRight,btnWrong;
	private CheckBox checkbox;										// 知らない
	/**
	 * nListNum is fixed once the questions are loaded; nCorrect is -1 for no answer, 0 for correct
	 * and 1 for wrong; nNotKnow is 0 or 1. nCorrect and nNotKnow are the values written to
	 * tb_study_history_detail.
	 */
	private int nListNum,nCorrect,nNotKnow;
	/**
	 * strChapterID is bound into every chapter query; strComment holds the explanation for the
	 * current answer; strCommentBtn is "採点する" on the last question and "次の問題へ" otherwise, and
	 * picks the image of the dialog button.
	 */
	private String strChapterID,strComment,strCommentBtn;
	
	/**
	 * Holds the banner ad view, which is added at the end of onCreate.
	 */
	private LinearLayout lltAds;
	
	/**
	 * apkAdview is the banner; apkInterstitialAd is shown only when the quiz ends and the score
	 * screen opens.
	 */
	private ApkGoogoleAdver apkAdview,apkInterstitialAd;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study);
		//コンポーネントを準備する
		currentnum     = 0;
		// -1 marks that no answer has been chosen yet.
		nCorrect       = -1;
		nNotKnow       = 0;
		strChapterID   = "";
		strComment     = "";
		strCommentBtn  = "";
		
		//-----------------------------
		//タイトルを準備する
		Bundle bun = getIntent().getExtras();
		if(bun!=null)
		{
			// Without extras the chapter id keeps its initial value, which is bound into both
			// chapter queries.
			strChapterID = bun.getString("chapter_id");
		}
		// 章名称を取得する
		SetChapterTitle();
		//-----------------------------
		//-----------------------------
		//問題を準備する
		// 全問題を取得する
		GetAllQuestion();
		// リストカウントを取得する
		nListNum = allQuestionList.size();
		//-----------------------------
		//インターフェースを準備する
		initWidgets();	
		//　view内容を変更する
		UpdateView();
		// Admob 广告
		apkAdview          = new ApkGoogoleAdver(Study.this, ApkGoogoleAdver.ADVER_TYPE.ADVIEW ,getBaseContext().getResources().getString(R.string.txtAdsLicense));
		// lltAds is only assigned in initWidgets, so this must come after it.
		lltAds.addView(apkAdview.MakeAdView());
		apkInterstitialAd  = new ApkGoogoleAdver(Study.this, ApkGoogoleAdver.ADVER_TYPE.INTERSTITIALAD, getBaseContext().getResources().getString(R.string.txtInterstitialAdsLicense));
	}
	
	/**
	 * Binds the views and registers this activity as the click listener for all six buttons and
	 * the checkbox. It then hides either the comment button or the next button, depending on the
	 * studyType extra, and gives the three visible buttons a third of the screen width each.
	 */
	private void initWidgets() 
	{
		txQuestionInfo 	  = findViewById(R.id.txQuestionInfo);
		txQuestionNum     = findViewById(R.id.txQuestionNum);
		imgStudyQuestion  = findViewById(R.id.imgStudyQues);
		//　　前の問題へ
		btnPreone         = findViewById(R.id.btnPreone);
		btnPreone.setOnClickListener(this);
		//　　再挑戦を終わる
		btnBreak            = findViewById(R.id.btnBreak);
		btnBreak.setOnClickListener(this);
		//　　解説・採点
		btnComment          = findViewById(R.id.btnComment);
		btnComment.setOnClickListener(this);
		//　　次の問題へ
		btnNextone          = findViewById(R.id.btnNextone);
		btnNextone.setOnClickListener(this);
			
		btnRight        = findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);
			
		btnWrong        = findViewById(R.id.btnWrong);
		btnWrong.setOnClickListener(this);
		//　　知らない
		checkbox           = findViewById(R.id.checkbox);
		checkbox.setOnClickListener(this);		
		checkbox.setChecked(false);
		lltAds          = findViewById(R.id.lltAdsStudy);
		
		// Width in pixels, e.g. a 1080 px wide screen gives each visible button 360 px.
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{			
			// When extras exist they must carry studyType. "FullPractice" keeps the next button;
			// any other value hides it, so the user can only move forward through the comment
			// dialog.
			if((bundle.getString("studyType")).equals("FullPractice"))
			{
				btnComment.setVisibility(View.GONE);
				btnBreak.setWidth(width / 3);
				btnPreone.setWidth(width / 3);
				btnNextone.setWidth(width / 3);				
			}else
			{
				btnNextone.setVisibility(View.GONE);
				btnBreak.setWidth(width / 3);
				btnPreone.setWidth(width / 3);
				btnComment.setWidth(width / 3);
			}
		}		
	}
	
	/**
	 * Dispatches by comparing v against the stored view references.
	 */
	public void onClick(View v) 
	{
		if(v==checkbox)
		{
			// The flag is also stored on the question, so UpdateView can restore the checkbox when
			// the user returns to it.
			if(checkbox.isChecked()){			
				nNotKnow = 1;
				allQuestionList.get(currentnum).setNotKnow("1");
			}else
			{
				nNotKnow = 0;
				allQuestionList.get(currentnum).setNotKnow("0");
			}
			
		}else if(v==btnRight)
		{
			btnRight.setTextColor(Color.parseColor("#800080"));
			btnWrong.setTextColor(Color.BLACK);	
			btnRight.setSelected(true);
			btnWrong.setSelected(false);
			// Choice "0" means the user picked "right". Example: answer "0" gives nCorrect 0 and
			// the right-hand explanation; answer "1" gives nCorrect 1 and the wrong-hand
			// explanation. For any other answer value, nCorrect and strComment keep their previous
			// values.
			allQuestionList.get(currentnum).setChoice("0");
			//正解判定を準備する
			String strAnswer=allQuestionList.get(currentnum).getAnswer();
				if(strAnswer.equals("0"))						//問題答え：正しい   選択肢：「正しい」    結果は正解
				{
					nCorrect = 0;
					strComment = allQuestionList.get(currentnum).getRightExplanation();
				}else if(strAnswer.equals("1")){				//問題答え：間違い   選択肢：「正しい」	 結果は不正解 
					nCorrect = 1;
					strComment = allQuestionList.get(currentnum).getWrongExplanation();
				}
			// Keeping the result on the question lets the comment button and UpdateView read it
			// back after navigating.
			allQuestionList.get(currentnum).setIsCorrect(nCorrect);
			allQuestionList.get(currentnum).setComment(strComment);
		}else if(v==btnWrong)
		{
			btnRight.setTextColor(Color.BLACK);
			btnWrong.setTextColor(Color.parseColor("#800080"));	
			btnRight.setSelected(false);
			btnWrong.setSelected(true);
			// Mirror of the btnRight case with choice "1". The explanation still depends on the
			// answer and not on the choice, so answer "0" always shows the right-hand explanation.
			allQuestionList.get(currentnum).setChoice("1");
			//正解判定を準備する
			String strAnswer=allQuestionList.get(currentnum).getAnswer();
				if(strAnswer.equals("0")){						//問題答え：正しい   選択肢：「間違い」 結果は不正解 
					nCorrect = 1;		
					strComment = allQuestionList.get(currentnum).getRightExplanation();
				}else if(strAnswer.equals("1")){				//問題答え：間違い   選択肢：「間違い」 結果は正解
					nCorrect = 0;
					strComment = allQuestionList.get(currentnum).getWrongExplanation();
				}
			allQuestionList.get(currentnum).setIsCorrect(nCorrect);
			allQuestionList.get(currentnum).setComment(strComment);
		}else if(v==btnPreone)
		{
			// UpdateView disables this button at index 0, so currentnum cannot drop below zero
			// from here.
			currentnum = currentnum-1;
			UpdateView();
		}else if(v==btnNextone)
		{
			// This must run before currentnum changes, because it saves the question at currentnum
			// using the current nCorrect and nNotKnow.
			SaveToStudyHistoryDetail();
	       	// currentnum is below nListNum here, since UpdateView ends the activity at nListNum.
	       	// With 10 questions, index 9 becomes 10 and UpdateView opens the score screen.
	       	if(currentnum < nListNum )                                // Index後ろ
	        {
	        	currentnum = currentnum + 1;
	        	UpdateView();
	        }
		}else if(v==btnBreak)
		{
			ProcessStudyBreak();
		}else if(v==btnComment)
		{
		 //解説
			strComment = allQuestionList.get(currentnum).getComment();
				if(strComment.equals(""))
				{
					CommonFunctions.ShowDialogWithViewButtonOK(this,R.string.txtNoSelected,18,R.string.txtPleaseSelect,21);
				}else 
				{	
					// The button is created first so the dialog view can contain it; its image is
					// set after the dialog is shown.
					ImageButton btnball = new ImageButton(this);
					final Dialog dialog = new AlertDialog.Builder(Study.this).setView(CommonFunctions.MakeAlertDialogViewForAnswer(Study.this,R.drawable.board,
							(nCorrect==0? R.drawable.seikai_maru : R.drawable.fuseikai_batsu),strComment,20,btnball)).create();  					         				         
					dialog.show();
					// On the last question the button shows the result image, on other questions
					// the next image.
					if(strCommentBtn.equals("採点する")){					
						  btnball.setBackgroundResource(R.drawable.go_result); 
					}else{
						  btnball.setBackgroundResource(R.drawable.go_next);}	 
					btnball.setScaleType(ImageButton.ScaleType.FIT_XY);
					btnball.setOnClickListener(new View.OnClickListener() {						
						public void onClick(View v) 
						{  			    
							// Follows the same save-then-advance path as btnNextone; on the last
							// question the advance makes UpdateView end the quiz.
							SaveToStudyHistoryDetail();
				       				       	
				        	if(currentnum < nListNum )                //  Index後ろ+1、次の問題へ
				        	{
				        		currentnum = currentnum + 1;
				        		UpdateView();
				        		dialog.cancel();
				        		dialog.dismiss();
				        	}			   				       	
						}                            			
				     });	
				}
		}
		
	}
	
	/**
	 * Asks for confirmation before leaving. "Yes" finishes and opens ActivityNaiyoubetu without
	 * saving the current question, so rows exist only for questions passed via next or the dialog
	 * button. "No" just closes the dialog.
	 */
	private void ProcessStudyBreak() 
	{
        new AlertDialog.Builder(Study.this)
    
            .setIcon(R.drawable.dialog_icon)
           .setTitle("学習は未完了")
            .setMessage("今回の学習を中断しますが、よろしいですか？")
            .setPositiveButton("はい", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) 
                {
                	finish();
                	Intent intent = new Intent();
            		intent.setClass(Study.this, ActivityNaiyoubetu.class);
            		startActivity(intent);
                }
            })
            .setNegativeButton("いいえ", new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create().show();
	}

	/**
	 * Returning true consumes the back key, so the activity only closes through the confirmation
	 * dialog.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	ProcessStudyBreak();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event); 
	}
	
	/** 
	* Viewの内容を更新する
	*/	
	private void UpdateView() 
	{
			// 各状態をリセットする
			nNotKnow = 0;
			// These defaults stand when currentnum is out of range; otherwise they are overwritten
			// below from the stored question.
			nCorrect = -1;
			strComment = "";
			btnRight.setTextColor(Color.BLACK);
			btnWrong.setTextColor(Color.BLACK);
			btnRight.setSelected(false);
			btnWrong.setSelected(false);
			// 採点ボタンの文字を表示する
			if((currentnum == 0) && (nListNum == 1))		            //問題は一問だけ
			{
					// The single-question case is tested before the last-index case; its next
					// button grades right away.
					btnPreone.setEnabled(false);	                        //「前の問題」は無効
					btnNextone.setEnabled(true);
					strCommentBtn = "採点する";
					btnNextone.setText("採点する");
			}else if(currentnum==0 && nListNum > 1)                 //問題は一問だけ以上、Index最前
			{
					strCommentBtn = "次の問題へ";
					btnNextone.setText("次問題");
					btnPreone.setEnabled(false);	                        //「前の問題」は無効
					btnNextone.setEnabled(true);	
			} 
			else if(currentnum==nListNum-1)                      //　Index後ろ
			{
					// Last of several questions: both directions are enabled and next becomes the
					// grading button.
					strCommentBtn = "採点する";
					btnNextone.setText("採点する");
					btnPreone.setEnabled(true);	                    
					btnNextone.setEnabled(true);
			}else if(currentnum > 0 && currentnum < nListNum )          //Index中間
			{
					strCommentBtn = "次の問題へ";
					btnNextone.setText("次問題");				
					btnPreone.setEnabled(true);	                    
					btnNextone.setEnabled(true);			
			}
			// 表示テキストを変換する     
			if(currentnum < nListNum )
			{
					txQuestionNum.setText("問　" + (currentnum+1) + " ・  全　" + nListNum + "　問 ");
					txQuestionInfo.setText(allQuestionList.get(currentnum).getContent());
					//　図を表す
					String strImageName = allQuestionList.get(currentnum).getImageName();
					try{
					// The image name is looked up as a drawable in this package; an unknown name
					// gives identifier 0, and getDrawable then throws Resources.NotFoundException,
					// which is caught here and hides the image.
					if(strImageName==null ||strImageName.length()==0)
					{
							imgStudyQuestion.setVisibility(View.GONE);
					}else
					{
							imgStudyQuestion.setVisibility(View.VISIBLE);
							imgStudyQuestion.setImageDrawable
							(getResources().getDrawable(getResources().getIdentifier(strImageName,"drawable", getPackageName())));
					}
					}catch(Exception ex){
							imgStudyQuestion.setVisibility(View.GONE);
					}
					// 選択肢を合わせて
					String strChkBoxChoice = allQuestionList.get(currentnum).getChoice();
						// Restores the highlight from the stored choice; any value other than "0"
						// or "1" clears both buttons.
						if( strChkBoxChoice.equals("0"))
						{
							btnRight.setTextColor(Color.parseColor("#800080"));
							btnWrong.setTextColor(Color.BLACK);	
							btnRight.setSelected(true);
							btnWrong.setSelected(false);
						}else if( strChkBoxChoice.equals("1"))
						{
							btnRight.setTextColor(Color.BLACK);
							btnWrong.setTextColor(Color.parseColor("#800080"));	
							btnRight.setSelected(false);
							btnWrong.setSelected(true);
						}else{
							btnRight.setTextColor(Color.BLACK);
							btnWrong.setTextColor(Color.BLACK);
							btnRight.setSelected(false);
							btnWrong.setSelected(false);
						}

					// strComment is left empty here; the comment button reads it from the question
					// when pressed.
					nCorrect = allQuestionList.get(currentnum).getIsCorrect();
						if(allQuestionList.get(currentnum).getNotKnow().equals("1"))
						{
							nNotKnow = 1;
							checkbox.setChecked(true);
						}else
						{
							nNotKnow = 0;
							checkbox.setChecked(false);
						}
			}else if(currentnum >= nListNum)
			{
				// 終了する
				finish();
				// The extras this activity received are passed on unchanged to StudyScore.
				Bundle bundle = getIntent().getExtras();
				Intent intent = new Intent();
				intent.setClass(Study.this, StudyScore.class);
				intent.putExtras(bundle);
				startActivity(intent);
				try{
 					// Ad errors are ignored so the move to the score screen is not blocked.
 					apkInterstitialAd.Show(Study.this); 
				}catch(Exception ex)
           	    {    	    		
           	   }
			}
	}

	
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	/**
	 *章名称を設置する
	 */
	private void SetChapterTitle()
	{
		// Looks up the chapter name for strChapterID within the test type of user '00001'. The
		// title is set from the first row; if the query fails or returns nothing, the title stays
		// unchanged.
		String strSQL = "SELECT mc.chapter_name " + " FROM tb_master_chapter mc  ";
		strSQL = strSQL + " WHERE test_type_id = (SELECT test_type_id FROM tb_user_status WHERE user_id = '00001') ";
		strSQL = strSQL + " AND mc.id = ?";
		strSQL = strSQL + " ORDER BY mc.ID ASC ";
		Cursor cursor = null;
		SQLiteDatabase mLiteDatabase = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);
		try {
			cursor = mLiteDatabase.rawQuery(strSQL, new String[] { String.valueOf(strChapterID) });
		} catch (Exception ex) {
			ex.getStackTrace();
		}
		// 章名称をタイトルに設定する
		if (cursor != null && cursor.moveToFirst()) {
		
            setTitle(" " + cursor.getString(0));
		}
		if (cursor != null) cursor.close();
		// Close and clean up
		mLiteDatabase.close();
	}
	/**
	 * ロードの問題 
	 */
	private void GetAllQuestion()
	{
		// The inner UNION collects the chapter's questions through its check points, plus
		// questions bound to check point '0' whose chapter_id matches. A left join counts the
		// history rows with a non-null is_correct for each question. The 11 least-answered
		// questions are kept, joined with their answer and optional picture, shuffled, and cut to
		// at most 10 rows.
		String strSQL ="";
			strSQL = strSQL + " SELECT mq.id, mq.content, ma.answer, ma.cor_explanation, ma.wor_explanation, mp.name   ";
			strSQL = strSQL + " FROM (  ";
			strSQL = strSQL + " \tSELECT COUNT(h.study_history_id) as CNT, h.question_id, q.id, q.test_type_id, q.chapter_id, q.answer_id, q.content, q.is_predict   ";
			strSQL = strSQL + " \tFROM (  ";
			
			strSQL = strSQL + " \t\tSELECT q.*  ";
			strSQL = strSQL + " \t\tFROM tb_question_checkpoint_bind qcp   ";
			strSQL = strSQL + " \t\tINNER JOIN tb_chapter_check_point ccp ON ccp.check_point_id = qcp.check_point_id  ";
			strSQL = strSQL + " \t\tINNER JOIN tb_master_question q ON qcp.question_id = q.id  ";
			strSQL = strSQL + " \t\tWHERE ccp.chapter_id = ?  ";
			strSQL = strSQL + "   ";
			strSQL = strSQL + " \t\tUNION ";
			strSQL = strSQL + "   ";
			strSQL = strSQL + " \t\tSELECT q.*  ";
			strSQL = strSQL + " \t\tFROM tb_master_question q  ";
			strSQL = strSQL + " \t\tINNER JOIN tb_question_checkpoint_bind qcp ON q.id = qcp.question_id  ";
			strSQL = strSQL + " \t\tWHERE qcp.check_point_id = '0'   ";
			strSQL = strSQL + " \t\tAND q.chapter_id = ?  ";
			strSQL = strSQL + " \t) q ";
			strSQL = strSQL + "   ";
			strSQL = strSQL + " \tLEFT OUTER JOIN   ";
			strSQL = strSQL + " \t    (SELECT *    ";
			strSQL = strSQL + " \t     FROM tb_study_history_detail   ";
			strSQL = strSQL + " \t     WHERE is_correct is not null   ";
			strSQL = strSQL + " \t    ) h on h.question_id = q.id   ";
			// Only questions whose test type does not exceed the user's current test type are
			// included.
			strSQL = strSQL + " \tWHERE q.test_type_id <= ( SELECT test_type_id FROM tb_user_status WHERE user_id = '00001' )   ";
			strSQL = strSQL + " \tGROUP BY h.question_id, q.id, q.test_type_id, q.chapter_id, q.answer_id, q.content, q.is_predict   ";
			strSQL = strSQL + " \torder by CNT   ";
			strSQL = strSQL + " \tLIMIT 0,11   ";
			strSQL = strSQL + " ) mq   ";
			strSQL = strSQL + " INNER JOIN tb_master_answer ma ON mq.answer_id = ma.id   ";
			strSQL = strSQL + " LEFT OUTER JOIN tb_master_picture mp ON mq.id = mp.question_id  ";
			strSQL = strSQL + " ORDER BY RANDOM() LIMIT 0,10  ";

		Cursor cursor = null;
		SQLiteDatabase mLiteDatabase = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);
		try {
			String chapterArg = String.valueOf(strChapterID);
			// The same chapter id fills both placeholders, one for each half of the UNION.
			cursor = mLiteDatabase.rawQuery(strSQL, new String[] { chapterArg, chapterArg });
		} catch (Exception ex) {
			ex.getStackTrace();
		}
		// 問題リストを分離する 
		if (cursor != null && cursor.moveToFirst()) 
		{
			do {
					// Column indexes follow the SELECT order: id, content, answer, both
					// explanations, and the picture name, which is null when no picture row joins.
					Question singlequestion = new Question();
					singlequestion.setID(cursor.getString(0));
					singlequestion.setContent(cursor.getString(1));
					singlequestion.setAnswer(cursor.getString(2));
					singlequestion.setRightExplanation(cursor.getString(3));
					singlequestion.setWrongExplanation(cursor.getString(4));
					singlequestion.setImageName(cursor.getString(5));
					allQuestionList.add(singlequestion);
			} while (cursor.moveToNext());
		}
		if (cursor != null) cursor.close();
		// Close and clean up
		mLiteDatabase.close();
	}
	
	/**
	 * 記録した学習履歴と詳細 
	 */
	private void SaveToStudyHistoryDetail()
	{
		// The id is parsed to int because it is concatenated directly into the SQL below.
		int question_id 	   = Integer.parseInt(allQuestionList.get(currentnum).getID());			
		// The detail row is attached to the newest study history row.
		int study_history_id   =  GetStudyHistoryId();							
		SqlHelper sqlHelper    =  new SqlHelper();
		String strSQL  = " SELECT COUNT(*)FROM tb_study_history_detail  WHERE study_history_id = " +study_history_id + " AND question_id = " + question_id;
		Cursor myCursor = null;
		SQLiteDatabase mLiteDatabase1 = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST ,null);	
		try {
			myCursor = mLiteDatabase1.rawQuery(strSQL, null);
		} catch (Exception ex) {
			ex.getStackTrace();
		}
		if (myCursor != null && myCursor.moveToFirst()) 
		{
			// A count of "0" inserts a new row; otherwise the existing row is updated, so each
			// history id and question pair keeps one row.
			if(myCursor.getString(0).equals("0"))
			{
					// nCorrect is written as -1 when no answer was chosen for this question.
					sqlHelper.Execute("INSERT INTO tb_study_history_detail(study_history_id,question_id,is_correct,is_notknow,study_date)VALUES(" 
									   + study_history_id +"," + question_id + "," + nCorrect+ ","+ nNotKnow +",datetime('now'))");
			}else
			{	
					strSQL = "UPDATE tb_study_history_detail SET is_correct = " + nCorrect+" , is_notknow = "+nNotKnow ;
					strSQL = strSQL  +"    , study_date = datetime('now')" ;
					strSQL = strSQL  +" WHERE study_history_id = " +study_history_id + " AND question_id = " + question_id;
					sqlHelper.Execute(strSQL);				
			}
			myCursor.close();
		}
		
		//　苦手な問題を判定する
		WeakPointOperation wpo = new WeakPointOperation();
		// Runs after the write, so the weak-point check sees this answer.
		wpo.CheckAndSetWeakPointByQuestion(question_id); 
		
		// データベースを閉じる
		mLiteDatabase1.close();
	}

	/**
	 * 学習履歴IDを得る
	 */
	private int GetStudyHistoryId()
	{
		// Returns the highest id in tb_user_study_history, falling back to 1.
		int iReturnValue = 0;
		String strSQL = " SELECT MAX(ush.id) FROM tb_user_study_history ush ";
		Cursor cursor = null;
		SQLiteDatabase mLiteDatabase = SQLiteDatabase.openOrCreateDatabase(SqlHelper.DB_NAME_MENKYOTEST, null);
		try {
			cursor = mLiteDatabase.rawQuery(strSQL, null);
		} catch (Exception ex) {
			ex.getStackTrace();
		}
		// 取得する成功
		if (cursor != null && cursor.moveToFirst()) {
			// An aggregate query always returns one row, so this branch is taken whenever the
			// query itself ran. An empty table gives NULL, which also falls back to 1.
			iReturnValue = cursor.isNull(0) ? 1 : Integer.parseInt(cursor.getString(0));
			cursor.close();
		}
		else
		{
			// Reached when rawQuery threw and left the cursor null.
			iReturnValue = 1;
		}
		// Close and clean up
		mLiteDatabase.close();
		return iReturnValue;
	}
}
