/*
 * Tests for the test-type choice screen. A banner ad heads its layout. Tapping one image stores
 * the type in both tb_user_status and the application, hides the other image and opens MainMenu
 * after a delay. Back asks for a choice until a type is stored.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import license.questions.activitys.MainLicense;
import license.questions.activitys.MainMenu;
import license.questions.model.CommonInfoApp;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class MainLicenseTest {
	@Test
	public void tappingHonmenStoresTestType1AndOpensTheMenu() throws Exception {
		AppDriver.installWithDatabase(null);
		MainLicense screen = AppDriver.start(MainLicense.class, new Intent());
		assertTrue(((LinearLayout) screen.findViewById(R.id.lltMainLicense)).getChildAt(0) instanceof AdView);

		screen.findViewById(R.id.imvHonmen).performClick();
		assertEquals("1", AppDriver.query("SELECT test_type_id FROM tb_user_status WHERE user_id = '00001'"));
		assertEquals(1, ((CommonInfoApp) screen.getApplication()).getTestType());
		// Right after the tap nothing is started yet, since the menu request is posted with a
		// delay.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.imvKarimen).getVisibility());
		assertNull(shadowOf(screen).peekNextStartedActivity());

		// Advancing the device clock by 600 ms lets the delayed start run, so the delay is at most
		// that long.
		AppDriver.idle(600);
		assertTrue(AppDriver.follow() instanceof MainMenu);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tappingKarimenChangesTheStoredRow() throws Exception {
		AppDriver.installWithDatabase(1);
		MainLicense screen = AppDriver.start(MainLicense.class, new Intent());
		screen.findViewById(R.id.imvKarimen).performClick();
		// Choosing with a row already present updates that row instead of adding a second one.
		assertEquals("1", AppDriver.query("SELECT COUNT(*) FROM tb_user_status"));
		assertEquals("0", AppDriver.query("SELECT test_type_id FROM tb_user_status"));
		assertEquals(0, ((CommonInfoApp) screen.getApplication()).getTestType());
	}

	@Test
	public void backAsksWhileNoTypeIsStoredAndOtherwiseOpensTheMenu() throws Exception {
		AppDriver.installWithDatabase(null);
		MainLicense screen = AppDriver.start(MainLicense.class, new Intent());
		// With no stored type, back shows a dialog and starts nothing.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("試験の種類未選択", shadowOf(dialog).getTitle());
		assertNull(shadowOf(screen).peekNextStartedActivity());

		// Once a row exists, the on-screen back button goes straight to MainMenu.
		AppDriver.execute("INSERT INTO tb_user_status(user_id, test_type_id) VALUES('00001', 0)");
		screen.findViewById(R.id.btnBack).performClick();
		assertTrue(AppDriver.follow() instanceof MainMenu);
	}
}
