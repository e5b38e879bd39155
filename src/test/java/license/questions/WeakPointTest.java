/*
 * Checks how WeakPointOperation.CheckAndSetWeakPointByQuestion sets tb_user_weakpoint for check
 * point '1', using answer rows written straight into tb_study_history_detail. Two wrong answers
 * open a weak point with is_cleared 0, and nine right ones after its study_date clear it. Two
 * wrong answers after a clear reopen it, and check point '0' gets no weak point at all. One test
 * reaches the method through answers saved in Study instead.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import license.questions.activitys.Study;
import license.questions.model.WeakPointOperation;

@RunWith(RobolectricTestRunner.class)
public class WeakPointTest {
	private final WeakPointOperation weakPoints = new WeakPointOperation();

	@Before
	public void installed() throws Exception {
		AppDriver.installWithDatabase(0);
	}

	/** Answers to question 1, of check point '1'; is_correct 0 is a right answer. */
	private static void answered(int isCorrect, String date, int times) {
		for (int i = 0; i < times; i++) {
			// Each row holds study history 1, question 1, the given flag, 0 and the date.
			AppDriver.execute("INSERT INTO tb_study_history_detail VALUES (1, 1, ?, 0, ?)", isCorrect, date);
		}
	}

	private static String cleared() {
		return AppDriver.query("SELECT is_cleared FROM tb_user_weakpoint WHERE check_point_id = '1'");
	}

	@Test
	public void answersSavedInAStudyMakeAWeakPoint() throws Exception {
		// With one wrong answer already on record, three wrong answers in Study leave exactly one
		// weak point, and it is still open.
		AppDriver.execute("INSERT INTO tb_user_study_history(user_id, function_id) VALUES ('00001', 0)");
		answered(1, "2026-01-01 00:00:00", 1);
		Study study = AppDriver.start(Study.class, new Intent().putExtra("chapter_id", "1").putExtra("studyType", "QuestionAnswer"));
		for (int i = 0; i < 3; i++) {
			StudyTest.next(StudyTest.answer(study, false));
		}
		assertEquals("0", cleared());
		assertEquals("1", AppDriver.query("SELECT COUNT(*) FROM tb_user_weakpoint"));
	}

	@Test
	public void twoWrongAnswersOpenAWeakPoint() {
		answered(0, "2026-01-01 00:00:00", 5);
		answered(1, "2026-01-01 00:00:00", 1);
		weakPoints.CheckAndSetWeakPointByQuestion(1);
		// One wrong answer among six opens nothing; the second wrong one does.
		assertNull(cleared());
		answered(1, "2026-01-02 00:00:00", 1);
		weakPoints.CheckAndSetWeakPointByQuestion(1);
		assertEquals("0", cleared());
	}

	@Test
	public void nineRightAnswersSinceItWasMarkedClearIt() {
		AppDriver.execute("INSERT INTO tb_user_weakpoint VALUES ('1', 0, '2026-02-01 00:00:00')");
		answered(0, "2026-01-01 00:00:00", 5);
		// Only the 8 right answers after the study_date count, so the ninth one clears it.
		answered(0, "2026-02-02 00:00:00", 8);
		weakPoints.CheckAndSetWeakPointByQuestion(1);
		assertEquals("0", cleared());
		answered(0, "2026-02-03 00:00:00", 1);
		weakPoints.CheckAndSetWeakPointByQuestion(1);
		assertEquals("1", cleared());
	}

	@Test
	public void twoWrongAnswersSinceAClearedOneOpenItAgain() {
		AppDriver.execute("INSERT INTO tb_user_weakpoint VALUES ('1', 1, '2026-02-01 00:00:00')");
		answered(1, "2026-01-01 00:00:00", 3);
		// The 3 wrong answers before the clear do not count; one wrong answer after it is not
		// enough, and the second reopens it.
		answered(1, "2026-02-02 00:00:00", 1);
		weakPoints.CheckAndSetWeakPointByQuestion(1);
		assertEquals("1", cleared());
		answered(1, "2026-02-03 00:00:00", 1);
		weakPoints.CheckAndSetWeakPointByQuestion(1);
		assertEquals("0", cleared());
	}

	@Test
	public void questionsOfCheckPoint0MakeNone() {
		// Two wrong answers to question 3, which is bound to check point '0', still add no row.
		AppDriver.execute("INSERT INTO tb_study_history_detail VALUES (1, 3, 1, 0, '2026-01-01'), (1, 3, 1, 0, '2026-01-02')");
		weakPoints.CheckAndSetWeakPointByQuestion(3);
		assertEquals("0", AppDriver.query("SELECT COUNT(*) FROM tb_user_weakpoint"));
	}
}
