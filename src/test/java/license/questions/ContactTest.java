/*
 * Checks the contact screen: its title, a mail address shown underlined with one mailto link whose
 * subject carries the app's manager code, and a back button that finishes the screen and opens
 * MainMenu.
 */
package license.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import license.questions.activitys.MainMenu;
import license.questions.activitys.MenuContact;
import license.questions_free.R;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
	@Test
	public void theMailLinkCarriesTheManagerCodeAndBackOpensTheMenu() throws Exception {
		MenuContact contact = AppDriver.start(MenuContact.class, new Intent());
		assertEquals("お問い合わせ", ((TextView) contact.findViewById(R.id.txTitle)).getText().toString());
		Spanned mail = (Spanned) ((TextView) contact.findViewById(R.id.txMail)).getText();
		assertEquals("support@contact.example", mail.toString());
		// Exactly one underline span covers the address, separate from the link span checked next.
		assertEquals(1, mail.getSpans(0, mail.length(), UnderlineSpan.class).length);
		URLSpan[] link = mail.getSpans(0, mail.length(), URLSpan.class);
		assertEquals("mailto:support@contact.example?subject=アプリ（管理番号0023）について", link[0].getURL());

		// Back both finishes this screen and requests MainMenu, which follow then starts.
		contact.findViewById(R.id.btnBack).performClick();
		assertTrue(contact.isFinishing());
		assertTrue(AppDriver.follow() instanceof MainMenu);
	}
}
