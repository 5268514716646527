/*
 * Lists two login choices and, on a tap, asks NineGridActv's live instance to open the matching
 * login.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import lthj.exchangestock.NineGridActv;

/**
 * 选择登陆方式Activity
 */
public class SelectLoginType extends Activity implements AdapterView.OnItemClickListener  {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_item_list);
		setTitle("选择登录方式");
		
		ListView lv = (ListView)findViewById(R.id.frame_item_listView);
		lv.setOnItemClickListener(this);
		
		
		 ArrayList<HashMap<String, String>> myData = new ArrayList<HashMap<String,String>>();
		 // The order of this array fixes the number onItemClick passes on.
		 String mData[] = new String[]{"快速登录", "通信密码登录"};
		 for(int i=0;i<mData.length;i++){			 
			 HashMap<String, String> map = new HashMap<String, String>();
			 map.put("ItemTitle", mData[i]);
			 myData.add(map);			 
		 }	 
		 // Each map's ItemTitle value goes into the item_Title view of one frame_items_row.
		 SimpleAdapter simpleAdapter = new SimpleAdapter(this, 
					myData, 
					R.layout.frame_items_row, 
					new String[] { "ItemTitle" }, 
					new int[] { R.id.item_Title }); 
		 lv.setAdapter(simpleAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choices are numbered from 1 for openLogin, so the first entry passes 1 and the second
		// passes 2.
		NineGridActv.instance.openLogin(position+1);
	}
	
}
