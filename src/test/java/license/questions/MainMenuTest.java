/*
 * Tests for the main menu. Each button finishes the menu and, within 600 ms of device time, opens
 * its screen. Of the buttons tried, only the general exercise records a study-history row, with
 * function id 1. Back and the exit button both ask first, and only yes finishes the menu.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import license.questions.activitys.ActivityNaiyoubetu;
import license.questions.activitys.GeneralStudy;
import license.questions.activitys.MainLicense;
import license.questions.activitys.MainMenu;
import license.questions.activitys.MenuContact;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Starts a fresh menu for each tap, because each tap finishes the menu it was made on.
	 */
	private Class<?> tap(int button) throws Exception {
		MainMenu menu = AppDriver.start(MainMenu.class, new Intent());
		menu.findViewById(button).performClick();
		AppDriver.idle(600);
		assertTrue(menu.isFinishing());
		return AppDriver.follow().getClass();
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		AppDriver.installWithDatabase(0);
		assertEquals(ActivityNaiyoubetu.class, tap(R.id.btnNaiyoubetu));
		assertEquals(MainLicense.class, tap(R.id.btnType));
		assertEquals(MenuContact.class, tap(R.id.btnContact));
		// The first three screens write no history; the count is taken before the general exercise
		// is opened.
		assertEquals("0", AppDriver.query("SELECT COUNT(*) FROM tb_user_study_history"));
		assertEquals(GeneralStudy.class, tap(R.id.btnGeneralExecise));
		assertEquals("1", AppDriver.query("SELECT function_id FROM tb_user_study_history"));
	}

	@Test
	public void exitAndBackAskFirstAndYesFinishes() throws Exception {
		AppDriver.installWithDatabase(0);
		MainMenu menu = AppDriver.start(MainMenu.class, new Intent());
		assertTrue(((LinearLayout) menu.findViewById(R.id.lltAds)).getChildAt(0) instanceof AdView);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("アプリ終了", shadowOf(dialog).getTitle());
		// No closes the dialog and keeps the menu running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.idle(0);
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.btnExits).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertTrue(menu.isFinishing());
	}
}
