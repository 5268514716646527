/*
 * Handles clicks on a menu list by reading the item code stored at the tapped position and opening
 * the matching screen or dialog. Views built with CBlockList.createView get this list as their
 * parent and are then passed to CBlockList.applyTheme. Codes 8, 9, 10, 12 and 13 delegate to
 * methods on the list instead. A code with no branch is ignored.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.galvizo.CommonUtil;

final class BlockListMenuSimpleClick
implements AdapterView.OnItemClickListener {
    BlockListMenuSimpleClick(CBlockList blockList, short[] shortArray) {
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
        // Codes 1, 2, 3, 4, 6, 7 and 11 share one memo view and differ only in the type, option
        // and text given to setData.
        if (this.itemCodes[position] == 1 || this.itemCodes[position] == 2 || this.itemCodes[position] == 3 || this.itemCodes[position] == 4 || this.itemCodes[position] == 6 || this.itemCodes[position] == 7 || this.itemCodes[position] == 11) {
            CBlockMemo cBlockMemo = (CBlockMemo)CBlockList.createView(R.layout.memo_activity);
            int memoType = 0;
            String memoText = "";
            if (this.itemCodes[position] == 1) {
                memoType = 207;
            } else if (this.itemCodes[position] == 2) {
                memoType = 208;
            } else if (this.itemCodes[position] == 3) {
                // Type 600 needs both an 11-character CommonUtil.userName and a positive
                // timeZoneOffset. For example, a 10-character name, or an offset of 0 or below,
                // gives 601. userName must be non-null here.
                memoType = CommonUtil.userName.length() == 11 && CommonUtil.timeZoneOffset > 0 ? 600 : 601;
            } else if (this.itemCodes[position] == 4) {
                memoType = 102;
            } else if (this.itemCodes[position] == 6) {
                memoType = 104;
            } else if (this.itemCodes[position] == 7) {
                memoType = 105;
                // Only code 7 sets a non-zero option.
                memoOption = 116;
                memoText = "\u5feb\u6377\u952e\uff1a\u663e\u793a\u8f6f\u4ef6\u5feb\u6377\u952e\u64cd\u4f5c\u65b9\u5f0f\n0   \u56de\u4e3b\u83dc\u5355\n06  \u81ea\u9009\u80a1\n60  \u6caa\u6df1A\u80a1\u6da8\u5e45\n61  \u4e0a\u8bc1A\u80a1\u6da8\u5e45\n62  \u4e0a\u8bc1B\u80a1\u6da8\u5e45\n63  \u6df1\u8bc1A\u80a1\u6da8\u5e45\n64  \u6df1\u8bc1B\u80a1\u6da8\u5e45\n65  \u4e0a\u8bc1\u57fa\u91d1\u6da8\u5e45\n66  \u6df1\u8bc1\u57fa\u91d1\u6da8\u5e45\n67  \u4e0a\u8bc1\u503a\u5238\n68  \u6df1\u5733\u503a\u5238\n69  \u4e2d\u5c0f\u677f\n610 \u6743\u8bc1\u6392\u540d\n\u767b\u5f55\u540e\u5728\u4efb\u4f55\u9875\u9762\u70b9\u51fb\"\u641c\u7d22\u80a1\u7968\"\u8f93\u5165\u5feb\u6377\u952e\uff0c\u90fd\u53ef\u4ee5\u8fdb\u5165\u76f8\u5bf9\u5e94\u7684\u64cd\u4f5c\u9875\u9762\u3002";
            } else if (this.itemCodes[position] == 11) {
                // Code 11 sends the list's agreement text with type 0.
                memoText = this.list.readAgreement();
                memoType = 0;
            }
            // Codes 1, 2, 3, 4 and 6 pass the empty memoText.
            cBlockMemo.setData(this.list, memoType, memoOption, memoText);
            CBlockList.applyTheme((ViewGroup)cBlockMemo);
            return;
        }
        if (this.itemCodes[position] == 5) {
            // Code 5 opens a pay-menu CBlockList. It sets the parent block and the header
            // background colour before initPayMenu and initSystemTitleBar(-1).
            CBlockList cBlockList = (CBlockList)CBlockList.createView(R.layout.ym_paymenu);
            cBlockList.parentBlock = this.list;
            cBlockList.setBackgroundColor(CommonUtil.colorHeaderBg);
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
            // Code 10 leaves the home page choice to the list's own dialog.
            this.list.showHomePageDialog();
            return;
        }
        if (this.itemCodes[position] == 9) {
            this.list.showAbout();
            return;
        }
        if (this.itemCodes[position] == 12) {
            // Code 12 asks the list to refresh.
            this.list.postRefresh();
            return;
        }
        if (this.itemCodes[position] == 13) {
            // Code 13 is checked last and opens the list's refresh-rate dialog.
            this.list.showRefreshRateDialog();
        }
    }

    /**
     * Package-visible field holding the owning list.
     */
    final CBlockList list;
    /**
     * Parallel to the adapter's rows, with one code per position.
     */
    private final short[] itemCodes;
}
