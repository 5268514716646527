/*
 * Shows the flipper's add block and fills its search box with the current stock code, formatted
 * through a quote cell.
 */
package cn.galvizo.ui;

import android.view.View;

/**
 * open block with search request text
 */
final class FlipperRequestClickListener implements View.OnClickListener {
    final CBlockFlipper flipper;

    FlipperRequestClickListener(CBlockFlipper f) {
        flipper = f;
    }

    @Override
    public final void onClick(View v) {
        flipper.showBlock(flipper.addZxgBlock);
        // The cell is built only to format the code and is not kept.
        QuoteCell qc = new QuoteCell(flipper.paint);
        qc.column = -2;
        qc.value = flipper.dataModel.code;
        flipper.addZxgBlock.setSearchText(qc.formatText());
    }
}
