/*
 * Contact screen with a custom title bar and a tappable mail link. The link text is underlined and
 * carries a mailto URL built from the e_mail and app_manager_code string resources, with the code
 * placed in the subject line. Both the title bar Back button and the Back key finish this screen
 * and open a new MainMenu, because the menu finished itself before opening this one.
 */
package license.questions.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import license.questions_free.R;

public class MenuContact extends Activity {
	private Button btnBack;
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; setFeatureInt
		// afterwards fills the title bar with button_title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.contact);    		
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.button_title);    
		
		btnBack	= 		findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
				Intent tentOut = new Intent();
				tentOut.setClass(MenuContact.this, MainMenu.class);
				MenuContact.this.startActivity(tentOut);				
			}
		});
		tvTitle = 		findViewById(R.id.txTitle);
		tvTitle.setText("お問い合わせ");
		
		SpannableString content = new SpannableString("support@contact.example");
		// Both spans run from 0 to the text length, so every character is underlined and opens the
		// same mailto link.
		content.setSpan(new UnderlineSpan(), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setSpan(new URLSpan("mailto:" + getResources().getString(R.string.e_mail)
				+ "?subject=アプリ（管理番号" + getResources().getString(R.string.app_manager_code) + "）について"), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView txMail = findViewById(R.id.txMail);
		txMail.setText(content);
		// LinkMovementMethod lets a tap on the URLSpan open the link; without it the text would
		// only be styled.
		txMail.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent tentOut = new Intent();
			tentOut.setClass(this, MainMenu.class);
			startActivity(tentOut);
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}//end class
