/*
 * Reacts to an "action_cmd" extra on the launch intent and on later intents. "cmd_stop_trade"
 * finishes the activity; "cmd_run_trade" and any other value leave it running.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class HandleFromQuot extends Activity {

	/**
	 * Returns true only when the activity was finished.
	 */
	private boolean handleIntent(Intent intent)
	{
		if(intent.hasExtra("action_cmd"))
		{
			String cmd = intent.getStringExtra("action_cmd");
			Log.i("test", "processIntent: "+ cmd);
			if(cmd.equals("cmd_run_trade"))
			{
				
				Bundle bd = intent.getExtras();
				if(bd != null && bd.containsKey("action_param_market"))
				{
					bd.containsKey("action_param_stockcode");
				}
				return false;
			}
			else if(cmd.equals("cmd_stop_trade"))
			{
				this.finish();
				return true;
			}
		}
		return false;
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // Handled only on a fresh start, so a recreated activity does not act on its launch intent
        // again.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
			handleIntent(intent);
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        handleIntent(intent);
    }
    
}
