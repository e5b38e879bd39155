/*
 * Drives the Study screen opened from the chapter list ActivityNaiyoubetu on an installed
 * database. Each answer is made right or wrong on purpose by looking up the stored answer of the
 * question on screen. The explanation dialog is then checked for its text and images before its
 * button saves the answer and moves on. The tests cover a full chapter up to StudyScore, a
 * one-question chapter, saving with an empty study history, asking for the explanation too early,
 * the not-sure box with going back, and quitting. The static helpers are also used by
 * WeakPointTest.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import license.questions.activitys.ActivityNaiyoubetu;
import license.questions.activitys.Study;
import license.questions.activitys.StudyScore;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {
	/** The stored answer of the question on screen: "0" for ○, "1" for ×. */
	static String answerShown(Activity screen) {
		String content = ((TextView) screen.findViewById(R.id.txQuestionInfo)).getText().toString();
		// The question is matched by the text on screen, then followed through its answer_id into
		// tb_master_answer.
		return AppDriver.query("SELECT a.answer FROM tb_master_question q INNER JOIN tb_master_answer a ON q.answer_id = a.id WHERE q.content = ?", content);
	}

	/** Chooses ○ or ×, rightly or wrongly, and opens the explanation. */
	static Dialog answer(Activity screen, boolean rightly) {
		// A stored "0" with rightly true gives circle true and taps ○, while a stored "1" gives ×;
		// rightly false swaps each choice.
		boolean circle = answerShown(screen).equals("0") == rightly;
		screen.findViewById(circle ? R.id.btnRight : R.id.btnWrong).performClick();
		screen.findViewById(R.id.btnComment).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static int shownResource(ImageView image) {
		// Falls back to the background when no drawable is set, so an image showing its resource
		// as a background is read too.
		return shadowOf(image.getDrawable() != null ? image.getDrawable() : image.getBackground()).getCreatedFromResId();
	}

	/** Taps the explanation dialog's button, which saves the answer and moves on. */
	static void next(Dialog explanation) {
		// The first ImageButton in the dialog is its go button; idling then lets the next question
		// or the score come up.
		AppDriver.find(explanation.getWindow().getDecorView(), ImageButton.class).performClick();
		AppDriver.idle(0);
	}

	private Study openChapter(int position, String... changes) throws Exception {
		// Test type 0; the extra statements run before the chapter list opens, so it reads the
		// altered data.
		AppDriver.installWithDatabase(0);
		for (String change : changes) {
			AppDriver.execute(change);
		}
		ActivityNaiyoubetu chapters = AppDriver.start(ActivityNaiyoubetu.class, new Intent());
		shadowOf(AppDriver.find(chapters.getWindow().getDecorView(), ListView.class)).performItemClick(position);
		return (Study) AppDriver.follow();
	}

	@Test
	public void aChapterIsAnsweredThroughItsExplanationsUpToTheScore() throws Exception {
		Study study = openChapter(0);
		assertEquals(" 信号の意味", study.getTitle().toString());
		assertEquals("問　1 ・  全　3　問 ", ((TextView) study.findViewById(R.id.txQuestionNum)).getText().toString());
		for (int i = 0; i < 3; i++) {
			String content = ((TextView) study.findViewById(R.id.txQuestionInfo)).getText().toString();
			// The expected text depends only on the stored answer, not on the choice made: the
			// correct explanation for ○ and the wrong one for ×.
			String why = AppDriver.query("SELECT CASE a.answer WHEN '0' THEN a.cor_explanation ELSE a.wor_explanation END"
					+ " FROM tb_master_question q INNER JOIN tb_master_answer a ON q.answer_id = a.id WHERE q.content = ?", content);
			Dialog explanation = answer(study, i != 1);
			assertEquals("  " + why + "\n", AppDriver.texts(explanation.getWindow().getDecorView()));
			ImageView mark = AppDriver.find(explanation.getWindow().getDecorView(), ImageView.class);
			// The mark shows whether this choice was right: maru for the right picks, batsu for
			// the wrong one at i = 1.
			assertEquals(i != 1 ? R.drawable.seikai_maru : R.drawable.fuseikai_batsu, shownResource(mark));
			ImageButton go = AppDriver.find(explanation.getWindow().getDecorView(), ImageButton.class);
			// Questions one and two offer go_next; the third leads to the result.
			assertEquals(i < 2 ? R.drawable.go_next : R.drawable.go_result, shownResource(go));
			next(explanation);
		}
		assertTrue(study.isFinishing());
		Intent score = shadowOf(study).getNextStartedActivity();
		assertEquals(StudyScore.class.getName(), score.getComponent().getClassName());
		assertEquals("QuestionAnswer", score.getStringExtra("studyType"));
		assertEquals("3", AppDriver.query("SELECT COUNT(*) FROM tb_study_history_detail WHERE study_history_id = 1"));
		// Answering right, wrong, right gives a sum of 1, so is_correct 1 marks the wrong answer.
		assertEquals("1", AppDriver.query("SELECT SUM(is_correct) FROM tb_study_history_detail"));
	}

	@Test
	public void theExplanationOfAChaptersOnlyQuestionLeadsToTheScore() throws Exception {
		// chapter 1 keeps only question 3, which is bound to check point '0'
		Study study = openChapter(0, "DELETE FROM tb_question_checkpoint_bind WHERE question_id IN (1, 2)");
		// With a single question, the very first explanation already leads to the result.
		ImageButton go = AppDriver.find(answer(study, true).getWindow().getDecorView(), ImageButton.class);
		assertEquals(R.drawable.go_result, shownResource(go));
	}

	@Test
	public void anAnswerIsSavedWhenTheStudyHistoryIsEmpty() throws Exception {
		Study study = openChapter(0);
		// The history is emptied after Study has opened, yet the saved detail still gets
		// study_history_id 1.
		AppDriver.execute("DELETE FROM tb_user_study_history");
		next(answer(study, true));
		assertEquals("1", AppDriver.query("SELECT study_history_id FROM tb_study_history_detail"));
	}

	@Test
	public void askingForTheExplanationBeforeChoosingSaysNotSelected() throws Exception {
		Study study = openChapter(0);
		study.findViewById(R.id.btnComment).performClick();
		String shown = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("未選択") && shown.contains("○か×を選んでください。"));
		// Nothing is saved when no choice was made.
		assertNull(AppDriver.query("SELECT * FROM tb_study_history_detail"));
	}

	@Test
	public void notSureAndPreviousKeepEachQuestionsState() throws Exception {
		Study study = openChapter(0);
		CheckBox notSure = study.findViewById(R.id.checkbox);
		notSure.performClick();
		View circle = study.findViewById(R.id.btnRight);
		circle.performClick();
		study.findViewById(R.id.btnComment).performClick();
		next(ShadowDialog.getLatestDialog());
		// The box starts clear for the next question, while the saved row keeps is_notknow 1.
		assertFalse(notSure.isChecked());
		assertEquals("1", AppDriver.query("SELECT is_notknow FROM tb_study_history_detail"));

		study.findViewById(R.id.btnPreone).performClick();
		// Going back restores both the box and the ○ choice, and Previous is disabled on the first
		// question.
		assertTrue(notSure.isChecked());
		assertTrue(circle.isSelected());
		assertFalse(study.findViewById(R.id.btnPreone).isEnabled());
	}

	@Test
	public void quittingAsksThenReturnsToTheChapters() throws Exception {
		Study study = openChapter(0);
		study.findViewById(R.id.btnBreak).performClick();
		// The confirm dialog's positive button finishes Study and returns to the chapter list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertTrue(study.isFinishing());
		assertTrue(AppDriver.follow() instanceof ActivityNaiyoubetu);
	}
}
