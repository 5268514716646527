/*
 * Handles clicks on a menu list by mapping each row position through a parallel array of item
 * codes, where each code selects a screen or dialog. Most codes inflate a view with
 * CBlockList.createView, set this list as its parent, and pass it to CBlockList.applyTheme. Codes
 * 8 and 9 call methods on the list instead. Code 10 builds a two-entry dialog whose choice is
 * handled by BlockListModeDialogClick. A code that matches no branch does nothing.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.galvizo.CommonUtil;

final class BlockListMenuClick
implements AdapterView.OnItemClickListener {
    BlockListMenuClick(CBlockList blockList, short[] shortArray) {
        this.list = blockList;
        this.itemCodes = shortArray;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int memoOption = 0;
        // Code 0 opens the login page with this list as its parent block.
        if (this.itemCodes[position] == 0) {
            CBlockLogin cBlockLogin = (CBlockLogin)CBlockList.createView(R.layout.login_page_ipad);
            cBlockLogin.setParentBlock(this.list);
            CBlockList.applyTheme((ViewGroup)cBlockLogin);
            return;
        }
        // Codes 1, 2, 3, 4, 6, 7 and 11 all open the same memo view. Only the type, option and
        // text passed to setData differ between them.
        if (this.itemCodes[position] == 1 || this.itemCodes[position] == 2 || this.itemCodes[position] == 3 || this.itemCodes[position] == 4 || this.itemCodes[position] == 6 || this.itemCodes[position] == 7 || this.itemCodes[position] == 11) {
            CBlockMemo cBlockMemo = (CBlockMemo)CBlockList.createView(R.layout.memo_activity);
            int memoType = 0;
            String memoText = "";
            if (this.itemCodes[position] == 1) {
                memoType = 207;
            } else if (this.itemCodes[position] == 2) {
                memoType = 208;
            } else if (this.itemCodes[position] == 3) {
                // Code 3 takes its type from the shared CommonUtil.timeZoneOffset: an offset of 0
                // gives 601, and any other value gives 600.
                if (CommonUtil.timeZoneOffset == 0) {
                    memoType = 601;
                } else if (CommonUtil.timeZoneOffset != 0 || CommonUtil.selectedTab < 0) {
                    memoType = 600;
                } else {
                    memoType = 0;
                }
            } else if (this.itemCodes[position] == 4) {
                memoType = 102;
            } else if (this.itemCodes[position] == 6) {
                memoType = 104;
            } else if (this.itemCodes[position] == 7) {
                memoType = 105;
                // Only code 7 sets a non-zero option. Every other memo code passes the initial 0.
                memoOption = 116;
                memoText = "\u5feb\u6377\u952e\uff1a\u663e\u793a\u8f6f\u4ef6\u5feb\u6377\u952e\u64cd\u4f5c\u65b9\u5f0f\n0   \u56de\u4e3b\u83dc\u5355\n06  \u81ea\u9009\u80a1\n60  \u6caa\u6df1A\u80a1\u6da8\u5e45\n61  \u4e0a\u8bc1A\u80a1\u6da8\u5e45\n62  \u4e0a\u8bc1B\u80a1\u6da8\u5e45\n63  \u6df1\u8bc1A\u80a1\u6da8\u5e45\n64  \u6df1\u8bc1B\u80a1\u6da8\u5e45\n65  \u4e0a\u8bc1\u57fa\u91d1\u6da8\u5e45\n66  \u6df1\u8bc1\u57fa\u91d1\u6da8\u5e45\n67  \u4e0a\u8bc1\u503a\u5238\n68  \u6df1\u5733\u503a\u5238\n69  \u4e2d\u5c0f\u677f\n610 \u6743\u8bc1\u6392\u540d\n\u767b\u5f55\u540e\u5728\u4efb\u4f55\u9875\u9762\u70b9\u51fb\"\u641c\u7d22\u80a1\u7968\"\u8f93\u5165\u5feb\u6377\u952e\uff0c\u90fd\u53ef\u4ee5\u8fdb\u5165\u76f8\u5bf9\u5e94\u7684\u64cd\u4f5c\u9875\u9762\u3002";
            } else if (this.itemCodes[position] == 11) {
                memoType = 105;
                // Code 11 uses the same type 105 as code 7 but takes its text from the list's
                // readAgreement.
                memoText = this.list.readAgreement();
            }
            // Codes 1, 2, 3, 4 and 6 leave memoText as the empty string, so only codes 7 and 11
            // send any text.
            cBlockMemo.setData(this.list, memoType, memoOption, memoText);
            CBlockList.applyTheme((ViewGroup)cBlockMemo);
            return;
        }
        if (this.itemCodes[position] == 5) {
            // Code 5 opens a second CBlockList from the pay-menu layout. Its parent block is set
            // before initPayMenu and initSystemTitleBar run, and -1 is passed to the title bar.
            CBlockList cBlockList = (CBlockList)CBlockList.createView(R.layout.ym_paymenu);
            cBlockList.parentBlock = this.list;
            cBlockList.initPayMenu();
            cBlockList.initSystemTitleBar(-1);
            CBlockList.applyTheme((ViewGroup)cBlockList);
            return;
        }
        if (this.itemCodes[position] == 8) {
            this.list.showFontDialog();
            return;
        }
        if (this.itemCodes[position] == 10) {
            // Code 10 offers two entries, and the tapped index (0 or 1) goes to
            // BlockListModeDialogClick, which reaches the list through this handler.
            CharSequence[] items = new CharSequence[]{"\u7ecf\u5178\u4e5d\u5bab\u683c", "\u9ed8\u8ba4\u4e3b\u9875"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.list.getContext());
            builder.setTitle("\u4e3b\u9875\u8bbe\u7f6e");
            builder.setItems(items, new BlockListModeDialogClick(this));
            builder.create().show();
            return;
        }
        // Code 9 is checked last and only shows the about screen.
        if (this.itemCodes[position] == 9) {
            this.list.showAbout();
        }
    }

    /**
     * Package-visible so that BlockListModeDialogClick can reach the list through this handler.
     */
    final CBlockList list;
    /**
     * Indexed by adapter position, so there must be an entry for each clickable row or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    private final short[] itemCodes;
}
