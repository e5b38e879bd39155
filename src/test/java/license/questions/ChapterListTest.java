/*
 * Robolectric tests for the chapter list screen. Each test installs the bundled database with a
 * stored test type and opens the screen. It then checks the title and chapters shown, where a tap
 * leads and what is written to the database. Chapter 3 is treated apart: its first tap shows a
 * notice dialog, and either answer marks the user informed, so the next tap opens the chapter.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import license.questions.activitys.ActivityNaiyoubetu;
import license.questions.activitys.MainMenu;
import license.questions.activitys.Study;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {
	/**
	 * The test type is stored before the activity starts, because the chapters and title shown
	 * depend on it.
	 */
	private ActivityNaiyoubetu open(int testType) throws Exception {
		AppDriver.installWithDatabase(testType);
		return AppDriver.start(ActivityNaiyoubetu.class, new Intent());
	}

	private static ListView list(ActivityNaiyoubetu screen) {
		return AppDriver.find(screen.getWindow().getDecorView(), ListView.class);
	}

	@Test
	public void listsTheChaptersOfTheTestTypeAndOpensOne() throws Exception {
		ActivityNaiyoubetu screen = open(0);
		String shown = AppDriver.screen(screen);
		assertTrue(shown, shown.contains("内容別練習（仮免許）"));
		assertTrue(shown, shown.contains("信号の意味") && shown.contains("駐車・停車") && !shown.contains("高速道路"));

		// Position 1 is the second row and must carry chapter id "2"; likewise position 2 carries
		// "3" in the tests below.
		shadowOf(list(screen)).performItemClick(1);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Study.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("chapter_id"));
		assertEquals("QuestionAnswer", next.getStringExtra("studyType"));
		// Opening a chapter also records a study-history row with function id 0, and the list
		// finishes itself.
		assertEquals("0", AppDriver.query("SELECT function_id FROM tb_user_study_history"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void fullLicenceTitleAndBackToTheMenu() throws Exception {
		ActivityNaiyoubetu screen = open(1);
		String shown = AppDriver.screen(screen);
		assertTrue(shown, shown.contains("内容別練習（本免許）") && shown.contains("高速道路") && !shown.contains("信号の意味"));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AppDriver.follow() instanceof MainMenu);
	}

	@Test
	public void chapter3AsksOnceThenOpens() throws Exception {
		ActivityNaiyoubetu screen = open(0);
		shadowOf(list(screen)).performItemClick(2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("お知らせ", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the dialog's posted click handling before the started activity and the flag are
		// read.
		AppDriver.idle(0);
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=plus.koubou.moguratataki_light", market.getDataString());
		assertEquals("1", AppDriver.query("SELECT is_informed FROM tb_user_status"));

		// Second tap on the same row: with is_informed now 1, no dialog is shown and the chapter
		// opens directly.
		shadowOf(list(screen)).performItemClick(2);
		assertEquals("3", shadowOf(screen).getNextStartedActivity().getStringExtra("chapter_id"));
	}

	@Test
	public void chapter3NoAlsoMarksTheUserInformed() throws Exception {
		ActivityNaiyoubetu screen = open(0);
		shadowOf(list(screen)).performItemClick(2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.idle(0);
		// Answering no starts nothing, yet it still sets the flag, so the notice appears only once
		// either way.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		assertEquals("1", AppDriver.query("SELECT is_informed FROM tb_user_status"));
	}
}
