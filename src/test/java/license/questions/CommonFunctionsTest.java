/*
 * Robolectric tests for CommonFunctions: the two user-status flags as read and written through the
 * database, and the views and button callback of the two dialog helpers.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import license.questions.business.CommonFunctions;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionsTest {
	@Test
	public void flagsAreWrittenAndReadBackAsTheirCommentsSay() throws Exception {
		// With no tb_user_status row at all, both readers report true.
		AppDriver.installWithDatabase(null);
		assertTrue(CommonFunctions.IsRewardAdWatched());
		assertTrue(CommonFunctions.IsInformed());

		// Once a row exists with default flags, IsRewardAdWatched stays true but IsInformed turns
		// false.
		AppDriver.execute("INSERT INTO tb_user_status(user_id, test_type_id) VALUES('00001', 0)");
		assertTrue(CommonFunctions.IsRewardAdWatched());
		assertFalse(CommonFunctions.IsInformed());

		// IsRewardAdWatched reads inverted: setting its flag to 1 makes it false, and 0 makes it
		// true again.
		CommonFunctions.SetUserRewardAdWatched(1);
		CommonFunctions.SetUserStatusIsInformed(1);
		assertFalse(CommonFunctions.IsRewardAdWatched());
		assertTrue(CommonFunctions.IsInformed());
		CommonFunctions.SetUserRewardAdWatched(0);
		assertTrue(CommonFunctions.IsRewardAdWatched());
	}

	@Test
	public void dialogBuildersShowTheirViews() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageButton close = new ImageButton(activity);
		ViewGroup answer = (ViewGroup) CommonFunctions.MakeAlertDialogViewForAnswer(activity, R.drawable.board, R.drawable.seikai_maru, "説明", 20, close);
		// The answer view holds three children, with the given close button placed last.
		assertEquals(3, answer.getChildCount());
		assertEquals(close, answer.getChildAt(2));

		List<Integer> pressed = new ArrayList<>();
		CommonFunctions.ShowAlertWithView(activity, R.drawable.dialog_icon, -1, 18, R.string.txtPleaseSelect, 21,
				R.string.txtOK, (dialog, which) -> pressed.add(which), R.string.txtResult, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View content = dialog.getWindow().getDecorView();
		// The message, the OK button and the result text appear in the order the dialog's view
		// tree holds them.
		assertEquals("  ○か×を選んでください。\n  OK\n  採点結果\n", AppDriver.texts(content));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		// Only the positive button's id reaches the listener, once the looper has run.
		assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), pressed);
	}
}
