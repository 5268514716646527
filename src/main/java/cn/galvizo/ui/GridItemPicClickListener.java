/*
 * Opens a chart for the tapped grid row. It records the row, creates a CBlockPicCur, points it
 * back at the grid's source block and fills in the sector type and name from the row and the grid.
 * It then themes the chart and stops the grid's requests.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;
import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;

final class GridItemPicClickListener implements AdapterView.OnItemClickListener {
    final CBlockGrid grid;

    GridItemPicClickListener(CBlockGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        grid.selectedIndex2 = position;
        // When no source block is set, the grid itself becomes parentBlock2, which is then passed
        // to setSourceBlock.
        if (grid.parentBlock2 == null) {
            grid.parentBlock2 = grid;
        }
        CBlockPicCur picBlock = (CBlockPicCur) CBlockGrid.createView(R.layout.block_pic_cur);

        CommonUtil.isSupported();
        // The second argument to setSourceBlock is true only for codes that are neither fund codes
        // nor share-market codes.
        if (!StockData.isFundCode(grid.items[position].code) && !StockData
            .isShareMarket(grid.items[position].code)) {
            picBlock.setSourceBlock(grid.parentBlock2, true);
        } else {
            picBlock.setSourceBlock(grid.parentBlock2, false);
        }
        if (grid.items != null && grid.items[position] != null) {
            // Small-cap rows store the negated market when blockType is 18, and otherwise the
            // negated blockType, along with the row's own name; for example blockType 5 gives
            // sectorType -5.
            if (grid.items[position].isSmallCap()) {
                if (grid.blockType == 18) {
                    picBlock.sectorType = (short) -(grid.items[position].market);
                } else {
                    picBlock.sectorType = (short) -(grid.blockType);
                }
                picBlock.sectorName = grid.items[position].name;
            } else if (grid.blockType > 0) {
                if (grid.blockType == 18) {
                    picBlock.sectorType = (short) -(grid.items[position].market);
                } else {
                    picBlock.sectorType = grid.blockType;
                }
                picBlock.sectorName = CommonUtil.marketNames[grid.blockType];
            } else if (grid.blockType == -14) {
                if (grid.blockType == 18) {
                    picBlock.sectorType = (short) -(grid.items[position].market);
                } else {
                    picBlock.sectorType = grid.blockType;
                }
                picBlock.sectorName = "创业板";
            }
            picBlock.init();
            picBlock.setDataModel(new StockData(grid.items[position].code, grid.items[position].name));
        }
        CBlockGrid.applyTheme(picBlock);
        // Requests stop only after the chart has been created and themed.
        grid.stopRequest();
    }
}
