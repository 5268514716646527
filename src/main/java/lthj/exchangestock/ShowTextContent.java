/*
 * Shows a title and body passed as the "title" and "content" extras, using "提示" as the title when
 * none is given or it is empty.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 资讯显示界面
 */
public class ShowTextContent extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.new_message_info);
		
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		if (title!=null&&!"".equals(title)) {
			setTitle(title);
		}else{
			setTitle("提示");
		}
		String content = bundle.getString("content");
		TextView mesTextView = (TextView)findViewById(R.id.info);
		mesTextView.setText(content);
	}
	
		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all keys are consumed; only Back does anything, and it
		// closes the screen.
		try {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				finish();
			}
			return true;
		} catch (Exception e) {
			System.out.println("---ShowTextContent--onKeyUp-e=" + e);
			return false;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
}
