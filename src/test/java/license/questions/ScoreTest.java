/*
 * Tests the score screen, its per-result lists and the single-question review, all over one seeded
 * history. studied inserts two sessions, and the score counts only the newest. openFromList goes
 * from a score button through the tabbed list to the review of the tapped row. Back leads to the
 * chapter list or MainMenu, depending on the study type passed in.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import license.questions.activitys.ActivityNaiyoubetu;
import license.questions.activitys.MainMenu;
import license.questions.activitys.QuesView;
import license.questions.activitys.StudyScore;
import license.questions.activitys.StudyScoreList;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
	@Before
	public void studied() throws Exception {
		AppDriver.installWithDatabase(0);
		// Two history rows, ids 1 and 2, both for function 0; the detail rows below tie answers to
		// them by history id.
		AppDriver.execute("INSERT INTO tb_user_study_history(id, user_id, function_id) VALUES (1, '00001', 0), (2, '00001', 0)");
		// an older session, then the newest: question 1 right, 2 wrong and not sure, 4 right and not sure
		AppDriver.execute("INSERT INTO tb_study_history_detail VALUES (1, 3, 1, 0, '2026-01-01'),"
				+ " (2, 1, 0, 0, '2026-01-02'), (2, 2, 1, 1, '2026-01-02'), (2, 4, 0, 1, '2026-01-02')");
	}

	/**
	 * The study type decides where back leads from the score: QuestionAnswer goes to the chapter
	 * list, GeneralExecise to MainMenu.
	 */
	private static Intent after(String studyType) {
		return new Intent().putExtra("studyType", studyType);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static QuesView openFromList(StudyScore score, int button, int row) throws Exception {
		score.findViewById(button).performClick();
		StudyScoreList list = (StudyScoreList) AppDriver.follow();
		// Only the current tab's list is found, since AppDriver.find skips views that are not
		// shown.
		ListView rows = AppDriver.find(list.getTabHost().getCurrentView(), ListView.class);
		shadowOf(rows).performItemClick(row);
		return (QuesView) AppDriver.follow();
	}

	@Test
	public void scoreCountsTheNewestSessionAndGoesBackByStudyType() throws Exception {
		StudyScore score = AppDriver.start(StudyScore.class, after("QuestionAnswer"));
		// The newest session has 3 answers, 2 right and 1 wrong, so 2/3 gives 66% with the
		// fraction dropped. The two not-sure flags give the third count, and the older session's
		// answer is left out.
		assertEquals("正解率:66% ・全3問 ", text(score, R.id.txScoreTitle));
		assertEquals("正解問題：2問", text(score, R.id.txRightList));
		assertEquals("不正解問題：1問", text(score, R.id.txWrongList));
		assertEquals("自信のない問題：2問", text(score, R.id.txNotKnowList));
		assertEquals("採点結果", text(score, R.id.txTitle));
		score.findViewById(R.id.btnBack).performClick();
		assertTrue(AppDriver.follow() instanceof ActivityNaiyoubetu);

		score = AppDriver.start(StudyScore.class, after("GeneralExecise"));
		score.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AppDriver.follow() instanceof MainMenu);
	}

	@Test
	public void listsFollowTheirTabAndOpenTheQuestionTapped() throws Exception {
		StudyScore score = AppDriver.start(StudyScore.class, after("QuestionAnswer"));
		score.findViewById(R.id.btnNotKnowList).performClick();
		StudyScoreList list = (StudyScoreList) AppDriver.follow();
		// The button pressed on the score screen picks the list's starting tab by tag.
		assertEquals("notKnowList", list.getTabHost().getCurrentTabTag());
		assertEquals("自信のない問題一覧", text(list, R.id.txTitle));
		// Two rows: the two not-sure answers of the newest session.
		assertEquals(2, AppDriver.find(list.getTabHost().getCurrentView(), ListView.class).getCount());
		// Switching tabs changes the title too.
		list.getTabHost().setCurrentTabByTag("rightList");
		assertEquals("正解問題一覧", text(list, R.id.txTitle));

		// The wrong list holds only question 2, so its review counts one question in all.
		QuesView view = openFromList(score, R.id.btnWrongList, 0);
		assertEquals("信号の意味", text(view, R.id.txTitle));
		assertEquals("第1問（ 全1 問 ）", text(view, R.id.txQuesNum));
		assertEquals("赤色の灯火の点滅信号では、徐行して交差点を通行することができる。", text(view, R.id.txQuesInfo));
		// The comment shows the right answer, then the explanation, then the user's answer, which
		// here is ○ against a right answer of ×.
		assertEquals("正解: ×\n赤色の点滅信号では、停止位置で一時停止し、安全を確かめてから進みます。\n\nあなたの回答は: ○\n", text(view, R.id.txComment));
	}

	@Test
	public void reviewShowsThePictureAndMovesBetweenQuestions() throws Exception {
		StudyScore score = AppDriver.start(StudyScore.class, after("QuestionAnswer"));
		// Row 1 of the right list is question 4, the later of the two right answers and the one
		// with a picture.
		QuesView view = openFromList(score, R.id.btnRightList, 1);
		assertEquals("標識・標示", text(view, R.id.txTitle));
		ImageView picture = view.findViewById(R.id.imgQues);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(R.drawable.sign_tomare, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertTrue(text(view, R.id.txComment).endsWith("あなたの回答は: ○\n"));
		// Next is disabled on the last question of the list.
		assertEquals(false, view.findViewById(R.id.btnNextone).isEnabled());

		view.findViewById(R.id.btnPreone).performClick();
		assertEquals("第1問（ 全2 問 ）", text(view, R.id.txQuesNum));
		// Going back to a question without a picture hides the image view.
		assertEquals(View.GONE, picture.getVisibility());
		assertEquals("信号の意味", text(view, R.id.txTitle));
	}

	@Test
	public void reviewTitlesAQuestionBoundToNoChapterCheckPointByItsOwnChapter() throws Exception {
		// question 6 of chapter 2 is bound to check point '0' only
		AppDriver.execute("INSERT INTO tb_study_history_detail VALUES (2, 6, 1, 0, '2026-01-02')");
		// The extra wrong answer makes question 6 the second row of the wrong list.
		StudyScore score = AppDriver.start(StudyScore.class, after("QuestionAnswer"));
		QuesView view = openFromList(score, R.id.btnWrongList, 1);
		assertEquals("標識・標示", text(view, R.id.txTitle));
		// Moving back and then forward checks that the title is rebuilt for each question, not
		// kept from the one shown before.
		view.findViewById(R.id.btnPreone).performClick();
		assertEquals("信号の意味", text(view, R.id.txTitle));
		view.findViewById(R.id.btnNextone).performClick();
		assertEquals("標識・標示", text(view, R.id.txTitle));
	}
}
