/*
 * Robolectric tests for the general exercise. open stores a test type and a study-history row,
 * then starts the screen, and answerAll answers each question rightly while looking up its chapter
 * in the database. The tests check the question count and chapters for each test type, the
 * hand-off to the score screen, saving an answer with no history row, and quitting to the menu.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import license.questions.activitys.GeneralStudy;
import license.questions.activitys.MainMenu;
import license.questions.activitys.StudyScore;
import license.questions.model.CommonInfoApp;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class GeneralStudyTest {
	private GeneralStudy open(int testType) throws Exception {
		AppDriver.installWithDatabase(testType);
		// A history row with function id 1 is inserted first, as the menu does when it opens the
		// general exercise.
		AppDriver.execute("INSERT INTO tb_user_study_history(user_id, function_id, study_date) VALUES('00001', 1, datetime('now'))");
		// The screen gets the test type on the application object as well as in the database row.
		CommonInfoApp app = (CommonInfoApp) org.robolectric.RuntimeEnvironment.getApplication();
		app.setTestType(testType);
		return AppDriver.start(GeneralStudy.class, new Intent());
	}

	/** Answers every question rightly and returns the chapters they came from. */
	private Set<String> answerAll(GeneralStudy study, int count) {
		Set<String> chapters = new HashSet<>();
		for (int i = 0; i < count; i++) {
			String content = ((TextView) study.findViewById(R.id.txQuestionInfo)).getText().toString();
			// The chapter is found by matching the shown question text against tb_master_question,
			// so this relies on question contents being distinct.
			chapters.add(AppDriver.query("SELECT chapter_id FROM tb_master_question WHERE content = ?", content));
			StudyTest.next(StudyTest.answer(study, true));
		}
		return chapters;
	}

	@Test
	public void provisionalTakesChapters1To14AndEndsOnTheScore() throws Exception {
		GeneralStudy study = open(0);
		assertEquals(" 総合練習", study.getTitle().toString());
		assertEquals(View.GONE, study.findViewById(R.id.btnNextone).getVisibility());
		assertEquals("問　1 ・  全　7　問 ", ((TextView) study.findViewById(R.id.txQuestionNum)).getText().toString());
		assertEquals(Set.of("1", "2", "3", "4", "5"), answerAll(study, 7));

		// After the last answer, the screen itself asks for StudyScore with study type
		// GeneralExecise.
		Intent score = shadowOf(study).getNextStartedActivity();
		assertEquals(StudyScore.class.getName(), score.getComponent().getClassName());
		assertEquals("GeneralExecise", score.getStringExtra("studyType"));
		// is_correct 0 marks a right answer, as in ScoreTest's seeded rows, so all seven saved
		// rows count here.
		assertEquals("7", AppDriver.query("SELECT COUNT(*) FROM tb_study_history_detail WHERE is_correct = 0"));
	}

	@Test
	public void fullTakesChapters1To25() throws Exception {
		GeneralStudy study = open(1);
		assertEquals("問　1 ・  全　9　問 ", ((TextView) study.findViewById(R.id.txQuestionNum)).getText().toString());
		// Test type 1 adds chapters from 15 upward, so nine questions span both ranges.
		assertEquals(Set.of("1", "2", "3", "4", "5", "15", "16", "17"), answerAll(study, 9));
	}

	@Test
	public void anAnswerIsSavedWhenTheStudyHistoryIsEmpty() throws Exception {
		GeneralStudy study = open(0);
		// Emptying the history after start checks that the answer is still saved, under history id
		// 1.
		AppDriver.execute("DELETE FROM tb_user_study_history");
		answerAll(study, 1);
		assertEquals("1", AppDriver.query("SELECT study_history_id FROM tb_study_history_detail"));
	}

	@Test
	public void quittingReturnsToTheMenu() throws Exception {
		GeneralStudy study = open(0);
		study.findViewById(R.id.btnBreak).performClick();
		// The quit dialog's handler runs only once the looper idles.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertTrue(AppDriver.follow() instanceof MainMenu);
	}
}
