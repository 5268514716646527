/*
 * Decides which screen "block" the host activity in CStock.instance shows, and starts and stops
 * the background NetworkThread instances that feed those blocks. The static fields currentBlock,
 * menuBlock and currentLayoutId are shared navigation state that the navigation methods read and
 * rewrite. inflateBlock and attachToContent put a view into the c_panel container, showBlock makes
 * a block current and loads its data, goBack follows parentBlock back to a parent, to the menu or
 * to app exit, and clearAll tears both blocks down. The stop methods end threads by setting flags,
 * not by interrupting them. showBlock, goBack and checkLoginAndShow use CStock.instance without a
 * null check, so the activity must exist when they run.
 */
package cn.galvizo;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import cn.galvizo.pad.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockLogin;
import cn.galvizo.ui.CBlockMenu;

public final class BlockManager {
	/**
	 * Set by the constructor, so it holds the most recently constructed manager; onDialogClosed
	 * and clearAll reach it through this field.
	 */
	public static BlockManager instance;
	public static int mode = 0;
	public static int state = 0;
	/**
	 * The block that navigation treats as on screen; showBlock, goBack and checkLoginAndShow
	 * reassign it, and it may be the same object as menuBlock.
	 */
	public static CBlock currentBlock = null;
	
	public static int currentLayoutId;
	
	public ViewGroup contentContainer = null;
	/**
	 * goBack compares currentBlock with this to decide whether back returns to the main menu or
	 * exits the app.
	 */
	public static CBlockMenu menuBlock = null;

	/**
	 * Handles kept only so stopSync and stopRefresh can flag the threads; each is set to null once
	 * stopped.
	 */
	private NetworkThread syncThread;
	private NetworkThread refreshThread;

	public BlockManager() {
		instance = this;
		try {
			CommonUtil.isPaused = true;
		} catch (Exception ex) {}
	}

	/**
	 * Returns null when there is no activity. Each layout must contain a CBlock with id
	 * block_control, or the cast or the requestLayout call fails. Only the cstock_view path makes
	 * the result currentBlock; for other layouts the caller must pass the result to showBlock.
	 */
	public final View inflateBlock(int layoutId) {
		CBlock view;
		if (CStock.instance == null) {
			view = null;
		} else if (layoutId == R.layout.cstock_view) {
			// this layout replaces the whole content view
			CStock.instance.setContentView(R.layout.cstock_view);
			currentLayoutId = layoutId;
			view = (CBlock) CStock.instance.findViewById(R.id.block_control);
			view.requestLayout();
			view.setLayoutId(layoutId);
			currentBlock = view;
		} else {
			LayoutInflater inflater = CStock.instance.getLayoutInflater();
			
			// Resetting the content layout drops whatever c_panel held before. With attachToRoot
			// true, inflate returns the root it attached to, so contentView here is the c_panel
			// container and block_control is looked up inside it.
			CStock.instance.setContentView(R.layout.content);
			ViewGroup contentView = (ViewGroup) inflater.inflate(layoutId,
					(LinearLayout) ((ViewGroup) CStock.instance.findViewById(R.id.m_panel)).findViewById(R.id.c_panel), true);
			
			currentLayoutId = layoutId;

			// Tells the activity its views changed after the new layout was attached.
			CStock.instance.onContentChanged();
			view = (CBlock) contentView.findViewById(R.id.block_control);
			view.requestLayout();
			view.setLayoutId(layoutId);
		}
		return view;
	}

	/**
	 * Places an existing view into a fresh c_panel and rebinds the window's block_control to the
	 * new frame. Returns the same view, or null when the activity or the view is missing.
	 */
	public static View attachToContent(View block) {
		if ((CStock.instance != null) && (block != null)) {
			CStock.instance.setContentView(R.layout.content);
			ViewGroup contentFrame = (ViewGroup) CStock.instance.findViewById(R.id.m_panel);
			LinearLayout contentView = (LinearLayout) contentFrame.findViewById(R.id.c_panel);

			// addView throws IllegalStateException for a view that already has a parent, so the
			// view is detached first.
			ViewParent oldParent = block.getParent();
			if ((oldParent != null) && (oldParent instanceof ViewGroup)) {
				((ViewGroup) oldParent).removeView(block);
			}
			contentView.addView(block);
			// The lookup covers the whole window, so it can find the added view itself or a CBlock
			// nested inside it.
			CBlock control = (CBlock) CStock.instance.findViewById(R.id.block_control);
			if (control != null) {
				control.requestLayout();
				control.bindViews();
				control.contentView = contentFrame;
				control.reload();
			}
			CStock.instance.onContentChanged();
		} else {
			block = null;
		}
		return block;
	}

	/**
	 * Stops both network threads first so no exchange is still feeding a block while it is torn
	 * down. It then releases menuBlock and currentBlock, empties their containers, and clears the
	 * shared CBlock.blockItems list.
	 */
	public final void clearAll() {
		stopSync();
		stopRefresh();
		if (menuBlock != null) {
			menuBlock.release();
			if (menuBlock.contentView != null) {
				menuBlock.contentView.clearDisappearingChildren();
				menuBlock.contentView.removeAllViewsInLayout();
				menuBlock.contentView.destroyDrawingCache();
				menuBlock.contentView = null;
			} else {
				if (menuBlock != null) {
					menuBlock.clearDisappearingChildren();
					menuBlock.removeAllViewsInLayout();
					menuBlock.destroyDrawingCache();
					menuBlock = null;
				}
			}
		}
		if (BlockManager.instance.currentBlock != null) {
			BlockManager.instance.currentBlock.release();
			if (BlockManager.instance.currentBlock != null) {
				if (BlockManager.instance.currentBlock.contentView != null) {
					BlockManager.instance.currentBlock.contentView
							.clearDisappearingChildren();
					BlockManager.instance.currentBlock.contentView
							.removeAllViewsInLayout();
					BlockManager.instance.currentBlock.contentView
							.destroyDrawingCache();
					BlockManager.instance.currentBlock.contentView = null;
				}
				BlockManager.instance.currentBlock.clearDisappearingChildren();
				BlockManager.instance.currentBlock.removeAllViewsInLayout();
				BlockManager.instance.currentBlock.destroyDrawingCache();
				BlockManager.instance.currentBlock = null;
			}
		}
		if (CBlock.blockItems != null)
			CBlock.blockItems.removeAllElements();
	}

	/**
	 * A null argument does nothing. The previous current block's state is cleared before the
	 * switch. For a CBlock argument the first matching case wins: it has a different root view
	 * than the window's block_control, so that root becomes the activity content; it has no root
	 * yet, so it is attached; it differs from block_control under the same root, so it is swapped
	 * into c_panel; otherwise it only gets a relayout and init. Each case ends with loadData and
	 * makes the block current.
	 */
	public final void showBlock(ViewGroup block) {
		if ((block != null)) {
			if (currentBlock != null) {
				currentBlock.clearState();
			}
			contentContainer = block;
			LinearLayout contentView = (LinearLayout) CStock.instance
					.findViewById(R.id.c_panel);

			if (block instanceof CBlock) {
				CBlock main = (CBlock) CStock.instance.findViewById(R.id.block_control);
				
				if (main != null)
					main.hideLoading();
				// This case applies only when both roots are known and they differ.
				if (main != null && main.contentView != null
						&& ((CBlock) block).contentView != null
						&& !main.contentView.equals(((CBlock) block).contentView)) {
					CStock.instance.setContentView(((CBlock) block).contentView);
					((CBlock) block).init();
				} else if (((CBlock) block).contentView == null) {
					attachToContent(block);
					((CBlock) block).init();
				} else if ((main != null) && (contentView != null)
						&& !main.equals(block)) {
					// In this case the block gets onHide rather than init, and it is re-added only
					// when it currently has no parent.
					contentView.removeView(currentBlock);
					ViewGroup oldParent = (ViewGroup) ((CBlock) block).getParent();
					if (oldParent == null) {
						contentView.removeView((CBlock) block);
						contentView.addView((CBlock) block);
					}
					((CBlock) block).requestLayout();
					((CBlock) block).onHide();
				} else {
					((CBlock) block).requestLayout();
					((CBlock) block).init();
				}
				((CBlock) block).loadData();
				currentBlock = (CBlock) block;
			} else if (contentView != null) {
				contentView.removeAllViews();
				contentView.addView(block);
				CBlock view = (CBlock) block.findViewById(R.id.block_control);
				if (view != null) {
					view.requestLayout();
					view.init();
					view.loadData();
					currentBlock = view;
				}
			}
			// Only a request for garbage collection; the runtime may ignore it.
			System.gc();
		}
	}

	/**
	 * Returns true when the caller should treat the app as quitting. A child block that shares its
	 * parent's root view is swapped back to the parent in place. When the roots differ, the
	 * block_control of the parent's root is shown: the menu, another block, or a rebuilt parent. A
	 * block with no root or no parent falls back to the menu. On the menu itself, back exits the
	 * app.
	 */
	public final boolean goBack() {
		boolean noBlock = true;
		boolean quiting = false;
		if (currentBlock != null && currentBlock != menuBlock) {
			CBlock parent = currentBlock.parentBlock;
			// The link is cleared before release, so the released block no longer refers to the
			// parent being restored.
			currentBlock.parentBlock = null;
			currentBlock.release();

			if (currentBlock.contentView != null && parent != null) {
				if (currentBlock.contentView.equals(parent.contentView)) {
					currentBlock.contentView.removeView(currentBlock);
					currentBlock.contentView.removeView(parent);
					
					// If the child still sits inside some container, the parent is put back into
					// that same container and the container is attached, so the parent keeps its
					// place.
					ViewParent oldParent = currentBlock.getParent();
					if (oldParent != null && oldParent instanceof ViewGroup) {
						((ViewGroup) oldParent).removeView(currentBlock);
						((ViewGroup) oldParent).removeView(parent);
						((ViewGroup) oldParent).addView(parent);
						parent.reload();
						attachToContent((View) (ViewGroup) oldParent);
					} else {
						attachToContent((View) parent);
					}
					
					// The child's root is emptied only after the parent has been moved out and
					// reattached.
					currentBlock.contentView.removeAllViews();
					currentBlock = parent;
					currentBlock.onLoad();
					showBlock(parent);
				} else {
					if (currentBlock != null)
						currentBlock.hideLoading();
					if (parent.contentView != null) {
						// The root being returned to may hold the main menu, in which case back
						// shows the menu instead of the parent.
						CBlock menu = (CBlock) parent.contentView.findViewById(R.id.block_control);
						if ((menu != null) && (menu instanceof CBlockMenu)) {
							menu.hideLoading();
							menu.onLoad();
							menu.showMainMenu();
							currentBlock = menuBlock;
							((CBlockMenu) currentBlock).refreshGrids();
							return quiting;
						}
						if ((menu != null) && !menu.equals(parent)) {
							menu.onLoad();
							menu.hideLoading();
							showBlock(menu);
							return quiting;
						}
						View tempParent = parent.getParentView();
						parent.hideLoading();
						parent.contentView.removeAllViews();
						parent.contentView.removeView(parent);
						parent.release();
						CBlock temp;
						if ((tempParent != null)
								&& (tempParent instanceof ViewGroup)) {
							
							// A positive getTabIndex() result is used as a layout resource id:
							// that layout is inflated fresh, and copyFrom carries the parent's
							// state into it. Zero or less reattaches the old parent object
							// instead.
							int tabIndex = parent.getTabIndex();
							
							if( tabIndex > 0) {
								temp = (CBlock) inflateBlock(tabIndex);
								temp.init();
								if(temp.copyFrom(parent))
									temp.getParentView();
							} else {
								parent.contentView.removeView((ViewGroup) tempParent);
								attachToContent((View) (ViewGroup) tempParent);
								temp = parent;
							}
						} else {
							
							int tabIndex = parent.getTabIndex();
							
							if( tabIndex > 0) {
								temp = (CBlock) inflateBlock(tabIndex);
								temp.init();
								if(temp.copyFrom(parent))
									temp.getParentView();
							} else {
								attachToContent((View) parent);
								temp = parent;
							}
						}
						// The restored block is prepared in this order before showBlock: it is
						// un-cancelled, its data is refreshed, then init and onLoad run.
						temp.cancelled = false;
						temp.refreshData();
						temp.init();
						temp.onLoad();
						showBlock(temp);
						currentBlock = temp;
					} else {
						if (currentBlock != null) {
							currentBlock.hideLoading();
							currentBlock.showMainMenu();
							currentBlock = menuBlock;
							((CBlockMenu) currentBlock).refreshGrids();
							currentBlock.onLoad();
							noBlock = false;
						}
						
						// This is reached only when menuBlock was null, so there is nothing left
						// to go back to.
						if (currentBlock == null) {
							CStock.instance.exitApp();
						}
						quiting = noBlock;
					}
				}
			} else {
				// Without a shared root, back always lands on the menu; a menu block is also
				// marked for reload and cancelled before its grids are refreshed.
				if (currentBlock != null) {
					currentBlock.hideLoading();
					currentBlock.showMainMenu();
					
					if (currentBlock instanceof CBlockMenu) {
						currentBlock.needsReload = true;
						currentBlock.cancelled = true;
						((CBlockMenu) currentBlock).refreshGrids();
					}
					
					currentBlock = menuBlock;
					currentBlock.onLoad();
					
				} else {
					quiting = true;
				}
				if (currentBlock == null) {
					CStock.instance.exitApp();
				}
			}
		} else if (currentBlock != null && currentBlock != menuBlock) {
			quiting = noBlock;
		} else if (currentBlock != null) {
			currentBlock.hideLoading();
			if (currentBlock != menuBlock) {
				currentBlock.onLoad();
				currentBlock.showMainMenu();
				currentBlock = menuBlock;
				((CBlockMenu) currentBlock).refreshGrids();
			} else {
				// Pressing back while the menu is current exits the app and reports quitting.
				CStock.instance.exitApp();
				quiting = true;
			}
		} else {
			CStock.instance.exitApp();
			quiting = noBlock;
		}
		System.gc();
		return quiting;
	}

	/** A dialog asking to log in again was confirmed. */
	public static void onDialogClosed() {
		// Needs a manager to have been constructed, since it goes through the static instance.
		instance.checkLoginAndShow();
	}

	/**
	 * Data is reloaded only when goBack reported quitting and the app is in demo mode.
	 */
	public final void backAndRefresh() {
		if (goBack()) {
			if (currentBlock != null) {
				if (CommonUtil.isDemo)
					currentBlock.loadData();
			}
		}
	}

	/**
	 * The user counts as logged in only when userName and accountToken are non-empty and
	 * fontSizeLevel is non-zero; both strings must be non-null. A logged-in user returns to the
	 * menu with a fresh data request. Otherwise the login layout, whose block_control must be a
	 * CBlockLogin, is shown with no parent block and centred in c_panel.
	 */
	public final void checkLoginAndShow() {
		if ((CommonUtil.userName.length() != 0)
				&& (CommonUtil.accountToken.length() != 0)
				&& (CommonUtil.fontSizeLevel != 0)) {
			if (menuBlock != null) {
				currentBlock = menuBlock;
				menuBlock.needsReload = true;
				menuBlock.requestData();
			} else if (currentBlock != null) {
				currentBlock.showMainMenu();
				currentBlock = menuBlock;
			}
		} else {
			CBlockLogin content = (CBlockLogin) inflateBlock(R.layout.layout_login);
			content.setParentBlock((CBlock) null);
			
			LinearLayout mainContentView  = (LinearLayout) CStock.instance.findViewById(R.id.c_panel);  
			if(mainContentView != null)
				mainContentView.setGravity(Gravity.CENTER);
				
			showBlock(content);
		}
		// postInvalidate, unlike invalidate, can be called from any thread.
		if (currentBlock != null) {
			currentBlock.requestLayout();
			currentBlock.postInvalidate();
		}
	}

	/**
	 * Sets up a poll-only thread with no block. NetworkThread.run then loops on exchanges, waiting
	 * CommonUtil.maxRows seconds between them.
	 */
	public final void startRefresh() {
		refreshThread = new NetworkThread();
		refreshThread.block = null;
		refreshThread.heartbeatRequest = false;
		refreshThread.loginRequest = false;
		refreshThread.pollRequest = true;
		refreshThread.start();
	}

	/**
	 * Any running sync thread is stopped first, so only one is kept. With both flags set, run
	 * takes its login loop, and each exchange alternates between the heartbeat and the login
	 * request (see exchangePackets).
	 */
	public final void startSync() {
		
		this.stopSync();
		
		syncThread = new NetworkThread();
		syncThread.block = null;
		syncThread.heartbeatRequest = true;
		syncThread.loginRequest = true;
		syncThread.start();
	}

	/**
	 * Stopping is cooperative: the thread sees stopped at its next check, within about a second
	 * while it is waiting. A thread that has already finished is left as it is. The shared
	 * CBlock.flagThread is stopped the same way, by clearing its running flag.
	 */
	public final void stopSync() {
		if ((syncThread != null) && syncThread.isAlive()) {
			syncThread.stopped = true;
			syncThread.block = null;
			syncThread = null;
		}
		if ((CBlock.flagThread != null) && CBlock.flagThread.isAlive()) {
			CBlock.flagThread.running = false;
			CBlock.flagThread = null;
		}
	}

	/**
	 * Same cooperative stop as stopSync, but for the poll thread.
	 */
	public final void stopRefresh() {
		if ((refreshThread != null) && refreshThread.isAlive()) {
			refreshThread.stopped = true;
			refreshThread.block = null;
			refreshThread = null;
		}
	}
}
