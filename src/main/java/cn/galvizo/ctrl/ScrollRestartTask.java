/*
 * Delayed task that resets a finished ticker's offsets, loads its next text and starts it
 * scrolling again.
 */
package cn.galvizo.ctrl;

final class ScrollRestartTask implements Runnable {
	final CScrollTextView scrollView;

	ScrollRestartTask(CScrollTextView scrollView) {
		this.scrollView = scrollView;
	}

	public final void run() {
		scrollView.scrollX = scrollView.textWidth;
		scrollView.scrollY = 0.0F;
		scrollView.reloadText();
		scrollView.startScrolling();
	}

}
