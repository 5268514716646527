package cn.galvizo;

import android.view.View;

import cn.galvizo.ui.CBlock;

/**
 * Static face of BlockManager.instance for the screens that open, show and leave blocks.
 */
public final class BlockFactory {
	public static View createBlock(int layoutId) {
		return BlockManager.instance.inflateBlock(layoutId);
	}

	public static void showBlock(CBlock block) {
		BlockManager.instance.showBlock(block);
	}

	public static boolean goBack() {
		return BlockManager.instance.goBack();
	}

	/** Reloads the block on screen (the refresh button). */
	public static void handleBlockClick() {
		// Does nothing when no block is on screen.
		CBlock block = BlockManager.instance.currentBlock;
		if (block != null) {
			// Clears cancelled first, since blocks set it after a reply and a cancelled block
			// reports request code 0.
			block.cancelled = false;
			block.loadData();
		}
	}
}
