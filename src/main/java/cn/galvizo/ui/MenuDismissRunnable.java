package cn.galvizo.ui;

/**
 * Runnable that dismisses the flipper's popup window, reached through the item listener's owner.
 * It expects popupWindow to be non-null when it runs.
 */
final class MenuDismissRunnable implements Runnable {
	final FlipperMenuItemClickListener owner;

	MenuDismissRunnable(FlipperMenuItemClickListener paramFlipperMenuItemClickListener) {
		this.owner = paramFlipperMenuItemClickListener;
	}

	public final void run() {
		this.owner.owner.flipper.popupWindow.dismiss();
	}
}
