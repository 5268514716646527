/*
 * Welcome screen block shown at start-up: init picks an advert image or falls back to intro text.
 * The advert is a bundled drawable for one screen height, otherwise a bitmap decoded from a local
 * database record. Then, for a logged-in user, it checks connectivity, starts a WelcomeTimer and
 * requests data behind a loading dialog. The reply handlers readData and readServerStatus post
 * their view work to the handler, while hideLoading, postRefresh, onRetry and clearState each set
 * the timer's elapsedTime as the login moves on. Users with no stored query or user name are sent
 * to the login screen instead.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.ByteReader;
import cn.galvizo.data.DbStore;
import cn.galvizo.BlockManager;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

public class CBlockWelcome extends CBlock 
{
	protected String welcomeTitle = "欢迎使用操盘手";
	/**
	 * Text put into introView whenever no advert image is shown; clearState sets it to null.
	 */
	protected String marketIntro = "恒远操盘手行情版，行情永不离线，不错过每一秒行情；恒远操盘手决策版，明确提示买卖时机，不错过每一个机会。恒远操盘手主力版，十档行情随手看，买卖决策+L2资金功能，操作选股一手抓。操盘手全国统一客服热线：400-555-0100。";
	private TextView introView = null;
	private ImageView adImage = null;
	
	/**
	 * Created only once connectivity is confirmed; other methods write its elapsedTime, and most
	 * of them then drop the reference when the welcome flow ends.
	 */
	private WelcomeTimer loadThread = null;
	private int defaultColor = CommonUtil.serverMode;

	public CBlockWelcome(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CBlockWelcome(Context context)
	{
		super(context);
	}
	
	/**
	 * Builds the full-size, large-text intro view once; later calls keep the existing view.
	 */
	private void ensureIntroView()
	{
		if (introView == null)
		{
       		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
       				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			introView = new TextView(getContext());
			introView.setLayoutParams(params);
			introView.setTextSize(CommonUtil.textSizeLarge);
		}
	}
	
	/**
	 * Counts the device as online if any network reports CONNECTED. A null manager or network list
	 * counts as offline, which disables NetworkThread and cancels the request instead of starting
	 * the timer and asking for data.
	 */
	private void checkNetworkAndLogin()
	{
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null)
		{
			NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
			if (networks != null)
			{
				for (int i = 0; i < networks.length; i++)
				{
					if (networks[i].getState() == NetworkInfo.State.CONNECTED)
					{
						connected = true;
						break;
					}
				}
			}
		}
		if (!connected)
		{
			NetworkThread.enabled = false;
			cancelRequest();
		}
		else
		{
			connected = true;
		}
		
		if (connected)
		{
			loadThread = new WelcomeTimer(this);
	   		loadThread.start();
			
			requestData();
		}
	}

	boolean pendingRefresh = false;
	
    /**
     * Sets the timer's elapsedTime to 999, the same value hideLoading and clearState use. Only
     * while this block is current and has a menu bar, it replaces the menu with a single confirm
     * item that leads to onCancelLogin.
     */
    public final void postRefresh()
    {
    	if (loadThread != null)
    		loadThread.elapsedTime = 999;
    	
    	if ((BlockManager.currentBlock == this) && (menuBar != null))
    	{
	   		menuBar.clear();
	   		createMenuItem(R.drawable.menu_ok, "确定").setOnClickListener(new View.OnClickListener() {
				public void onClick(View view)
				{
					CBlockWelcome.this.onCancelLogin();
				}
	   		});
    	}
    }

    public final void hideLoading()
    {
    	super.hideLoading();
    	
    	if (loadThread != null)
    	{
    		loadThread.elapsedTime = 999;
    		loadThread = null;
    	}
    	
    	// In demo mode the shared cachedBitmap is cleared, which is the condition ImageLoadThread
    	// tests before calling startRefresh.
    	if (CommonUtil.isDemo)
    		cachedBitmap = null;
	}

    /**
     * Uses elapsedTime 97 rather than 999, raises pendingRefresh and swaps the menu for a confirm
     * item that reruns loadData, which rechecks the login first.
     */
    protected final void onRetry()
    {
    	if (loadThread != null)
    		loadThread.elapsedTime = 97;
    	
    	pendingRefresh = true;
    	if (menuBar != null)
    	{
    		menuBar.clear();
	   		createMenuItem(R.drawable.menu_ok, "确定").setOnClickListener(new View.OnClickListener() {
				public void onClick(View view)
				{
					CBlockWelcome.this.loadData();
				}
	   		});
    	}
    }
    
    /**
     * Acts only while this block is still current, so a press after another block has taken over
     * leaves that block alone.
     */
    protected final void onCancelLogin()
    {
    	if (BlockManager.currentBlock == this)
    	{
    		BlockManager.instance.checkLoginAndShow();
    	}
    }

	/**
	 * Drops the timer, views and intro text before the base class clears its own state;
	 * ensureIntroView rebuilds the intro view when it is next needed.
	 */
	public final void clearState()
	{
		if (loadThread != null)
		{
			loadThread.elapsedTime = 999;
			loadThread = null;
		}
    	scrollText = null;
    	introView = null;
    	marketIntro = null;
    	adImage = null;
		super.clearState();
	}

	/**
	 * The request is the int 203 followed by the int 0.
	 */
	public final void writeData(DataOutputStream dos)
	{
    	try
    	{
    		dos.writeInt(203);
    		dos.writeInt(0);
    	}
    	catch (Exception e) { }
	}
	
	/**
	 * Treats any reply as completion: it stops the network thread without reading the stream and
	 * always returns true. The UI updates run on the handler, and nothing is posted if handler is
	 * null.
	 */
	public final boolean readData(DataInputStream ds, NetworkThread thread)
	{
		try
		{
			thread.stopped = true;
			
			if (handler != null)
			{
				handler.post(new Runnable() {
					public void run()
					{
						CBlockWelcome.this.hideLoading();
						// The current serverMode is saved in defaultColor before the network's own
						// mode is taken again.
						defaultColor = CommonUtil.serverMode;
						CommonUtil.updateServerUrl(getContext());
						showMainMenu();
					}
				});
			}
		}
		catch (Exception e) { }
		return true;
	}

	/**
	 * Makes this the current block and settles the advert or intro content before any login check,
	 * so onHide has something to show.
	 */
	public final void init()
	{
		super.init();
		BlockManager.currentBlock = this;
		needsReload = true;
		
		defaultNotice = "恒远操盘手，透视股市的X光，客服热线：400-555-0100。";
		
		// A screen height listed in CommonUtil.indexCodes skips the advert entirely, leaving
		// adImage null so the intro text is shown.
		boolean found = Arrays.asList(CommonUtil.indexCodes).contains(CommonUtil.screenHeight);
		
		if (!found)
		{
			// Height 464 uses a bundled advert drawable chosen by the screen orientation instead
			// of the database copy.
			if (CommonUtil.screenHeight == 464)
			{	
				adImage = new ImageView(getContext());
				if (CStock.instance.getScreenMode() == Configuration.ORIENTATION_PORTRAIT)
					adImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_850_480a));
				else
					adImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_850_480));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	       				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				adImage.setLayoutParams(params);
				adImage.setFocusable(false);
			}
			else
			{
				boolean fileExists = DbStore.exists(getContext(), "emstock.db");
				DbStore db = null;
				
				if (fileExists)
				{
					try
					{
						db = DbStore.open(getContext(), "emstock.db", imageTag);
						// The record holds a header string, the advert version, the photo length
						// and an offset, with the image bytes at the end.
						byte[] recordData = db.get("adimgdata");
						if (recordData != null)
						{
							ByteReader br = new ByteReader("", recordData);
							br.readString();//skip header
							adVersion = br.readInt();
							int photoLength = br.readInt();
							int imgLength = br.readInt();
							// The image is decoded only if it exactly fills the record from
							// imgLength to the end. For a 5000-byte record with imgLength 20,
							// photoLength must be 4980 and bytes 20 to 4999 are decoded.
							if (photoLength > 0 && photoLength == recordData.length - imgLength)
							{
								cachedBitmap = BitmapFactory.decodeByteArray(recordData, imgLength, photoLength);
							}
							br.close();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						// Closed in finally so a failed read or decode still releases the
						// database.
						if (db != null)
						{
							db.close();
							db = null;
						}
					}
				}
				
				// cachedBitmap is shared, so a bitmap left from an earlier load is used even when
				// nothing was decoded here.
				if (cachedBitmap != null)
				{
					adImage = new ImageView(getContext());
					try
					{
						BitmapDrawable dr = new BitmapDrawable(cachedBitmap);
						adImage.setBackgroundDrawable(dr);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		       				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					adImage.setLayoutParams(params);
					adImage.setFocusable(false);
				}
			}
		}
		
		ensureIntroView();
		
		// Fills the scroll view now that adImage and introView are settled.
		onHide();
		
       	setFocusable(true);
		
		CommonUtil.loadingState = 1;
		
		// Logged-in users go through the connectivity check and the loading dialog; others go
		// straight to the login flow.
		if (isLoggedIn())
		{
			checkNetworkAndLogin();
			
        	if (!cancelled)
        	{
		    	if (progressDialog == null)
					showLoading();
                
        		loadingMessage = "正在登录...";
        		if (progressDialog != null)
        		{
        			progressDialog.setMessage(loadingMessage);
					progressDialog.show();
					// Offsets the dialog by half the screen size, for example 240 and 400 on a
					// 480x800 screen, and makes it 60% opaque.
					WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
					{
						lp.x = CStock.instance.getScreenWidth() / 2;
						lp.y = CStock.instance.getScreenHeight() / 2;
					}
					
					lp.alpha = 0.6f;
					progressDialog.onWindowAttributesChanged(lp);
        		}
        	}
		}
		else
		{
			BlockManager.instance.checkLoginAndShow();
		}
	}
	
    /**
     * After the status the welcome view is refilled and a retry armed; if the login left this block
     * current, the timer then hands over to the login screen.
     */
    public final void readServerStatus(DataInputStream ds, NetworkThread thread)
    {
    	super.readServerStatus(ds, thread);
        // Wrapped and posted so the welcome view is rebuilt on the handler's thread, as readData
        // does.
        Runnable task = new Runnable() {
        	public void run()
        	{
        		new WelcomeUpdateRunnable(CBlockWelcome.this).run();
        	}
        };
        handler.post(task);
    }
    
	/**
	 * Skips the base fetch when no login data is stored and shows the login screen instead.
	 */
	public final void loadData()
	{
		if (!isLoggedIn())
		{
			BlockManager.instance.checkLoginAndShow();
		}
		else
		{
			super.loadData();
		}
	}

    /**
     * Creates the cancel item only once; repeated calls keep the existing item and still return
     * true.
     */
    protected final boolean initMenuBar()
    {
    	if (menuItemHome == null)
    	{
    		menuItemHome = createMenuItem(R.drawable.menu_cancel, "取消");
    		if (menuItemHome != null)
    		{
    			menuItemHome.setOnClickListener(new View.OnClickListener() {
    				public void onClick(View view)
    				{
    					CBlockWelcome.this.onCancelLogin();
    				}
    			});
    		}
    	}
    	return true;
    }
    
	/**
	 * A ScrollView takes a single child, so the old content is removed before introView or adImage
	 * is added. In demo mode only the intro text is shown, and nothing changes if introView is
	 * null.
	 */
	public final void onHide()
	{
	   	ScrollView svScroll = (ScrollView)findView(R.id.scroll_ad);
	   	if ((svScroll != null) && CommonUtil.isDemo)
	   	{
	   		if (introView != null)
	   		{
		   		svScroll.removeAllViewsInLayout();
		   		introView.setText(marketIntro);
		   		svScroll.addView(introView);
	   		}
	   	}
	   	else if ((svScroll != null) && !CommonUtil.isDemo)
	   	{
	   		svScroll.removeAllViews();
	   		if (adImage == null)
	   		{
	   			if (introView == null)
	   				ensureIntroView();
	   			svScroll.removeView(introView);
		   		introView.setText(marketIntro);
		   		svScroll.addView(introView);
	   		}
	   		else
	   			svScroll.addView(adImage);
	   	}
	}

	/**
	 * The type and code values switch on CommonUtil.isDemo, while the subtype stays 2.
	 */
	public final int getBlockType()
	{
		return CommonUtil.isDemo ? 4 : 8;
	}

	public final short getTypeCode()
	{
		return CommonUtil.isDemo ? (short) 0 : (short) 1101;
	}

	public final short getSubType()
	{
		return 2;
	}

    /**
     * A non-empty lastQuery or userName counts as logged in; with userName empty and lastQuery
     * null the result is false.
     */
    public final boolean isLoggedIn()
    {
        return ((CommonUtil.lastQuery != null && CommonUtil.lastQuery.length() != 0) ||
        		(CommonUtil.userName != null && CommonUtil.userName.length() != 0));
    }
}
