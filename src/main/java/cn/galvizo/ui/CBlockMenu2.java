/*
 * A menu block that shows a twelve-icon grid and a bottom menu bar in place of its parent's grids
 * and charts. Because its onHide replaces the parent's, the parent init builds the icon grid
 * instead of the data grids, and this init then builds it again and adds the menu bar items.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import cn.galvizo.CommonUtil;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.pad.CStock;

import java.util.ArrayList;
import java.util.HashMap;

public class CBlockMenu2 extends CBlockMenu {
	protected final Integer[] menuIcons = { new Integer(R.drawable.cszx_1),
			new Integer(R.drawable.cszx_2), new Integer(R.drawable.cszx_3),
			new Integer(R.drawable.cszx_4), new Integer(R.drawable.cszx_5),
			new Integer(R.drawable.cszx_6), new Integer(R.drawable.cszx_7),
			new Integer(R.drawable.cszx_8), new Integer(R.drawable.cszx_9),
			new Integer(R.drawable.cszx_10), new Integer(R.drawable.cszx_11),
			new Integer(R.drawable.cszx_12) };
	protected GridView gridView = null;
	protected ArrayList menuItems = new ArrayList();

	public CBlockMenu2(Context context) {
		super(context);
	}

	public CBlockMenu2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void hideLoading() {
		super.hideLoading();
	}

	@Override
	public final void init() {
		super.init();
		onHide();
		initMenuBar();
	}

	@Override
	public final void loadData() {
		// Unlike the parent, this ignores the selected tab and does nothing in demo mode; the
		// dialog is shown only if it exists after showLoading.
		if (!CommonUtil.isDemo) {
			if (progressDialog == null)
				showLoading();
			if (progressDialog != null) {
				progressDialog.setMessage(loadingMessage);
				progressDialog.show();
			}

			cancelled = false;
			needsReload = true;
			requestData();
		}
	}

	@Override
	protected final boolean initMenuBar() {
		if (menuBar == null) {
			menuBar = (CMenuBar) findView(R.id.block_main_menubar);
			// Without a menu bar view no items are created and the result is still true.
			if (menuBar == null)
				return true;
		}
		// Each item is created only while its field is null, so repeated calls never add an item
		// twice.
		if (menuItemHome == null) {
			menuItemHome = createMenuItem(R.drawable.menu_item_home, "首页");
			menuItemHome.setOnClickListener(new MenuCloseClick(this));
		}

		if (menuItemZxg == null) {
			menuItemZxg = createMenuItem(R.drawable.zx, "自选");
			menuItemZxg.setOnClickListener(new MenuZxgClick(this));
		}

		if (menuItemMarket == null) {
			menuItemMarket = createMenuItem(R.drawable.sc, "市场");
			menuItemMarket.setOnClickListener(new MenuGridClick(this));
		}

		if (menuItemNews == null) {
			menuItemNews = createMenuItem(R.drawable.zx_new, "资讯");
			menuItemNews.setOnClickListener(new MenuColumnClick(this));
		}

		if (menuItemTrade == null) {
			menuItemTrade = createMenuItem(R.drawable.jy, "交易");
			menuItemTrade.setOnClickListener(new MenuOrderClick(this));
		}

		if (menuItemSystem == null) {
			menuItemSystem = createMenuItem(R.drawable.xt, "系统");
			menuItemSystem.setOnClickListener(new MenuSystemClick(this));
		}

		return true;
	}

	@Override
	public final void onHide() {
		gridView = (GridView) findViewById(R.id.block_menu2_grid);
		// onHide runs twice during init, once from the parent init and once directly, so the list
		// is cleared first; without that it would hold 24 entries. Each entry maps item_id to one
		// icon resource, in icon order.
		menuItems.clear();
		for (int i = 0; i < menuIcons.length; i++) {
			HashMap map = new HashMap();
			Integer img = menuIcons[i];
			map.put("item_id", img);
			menuItems.add(map);
		}
		if (gridView != null) {
			gridView.setAdapter(new MenuIconAdapter(this, getContext()));
			gridView.setOnItemClickListener(new MenuItemClickListener2(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean consumed = false;
		// Only Back is handled, by asking for the exit dialog; unlike the parent, the grids and
		// the search input are not touched and every other key stays unconsumed.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			CStock.instance.showExitDialog();
			consumed = true;
			break;
		}

		return consumed;
	}
}
