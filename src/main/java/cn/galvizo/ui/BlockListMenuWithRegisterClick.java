/*
 * Handles clicks on a menu list by reading the item code stored at the tapped position and opening
 * the matching login, memo, pay, dialog or password screen. New views come from
 * CBlockList.createView, are linked to this list as their parent, and are then themed with
 * CBlockList.applyTheme. For code 5, the shared CommonUtil.timeZoneOffset decides whether the pay
 * menu opens or a server message is shown. Code 10 routes its choice to HomePageChoiceClick.
 * Unknown codes do nothing.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.galvizo.CommonUtil;

final class BlockListMenuWithRegisterClick
implements AdapterView.OnItemClickListener {
    BlockListMenuWithRegisterClick(CBlockList blockList, short[] shortArray) {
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
        // and text passed to setData.
        if (this.itemCodes[position] == 1 || this.itemCodes[position] == 2 || this.itemCodes[position] == 3 || this.itemCodes[position] == 4 || this.itemCodes[position] == 6 || this.itemCodes[position] == 7 || this.itemCodes[position] == 11) {
            CBlockMemo cBlockMemo = (CBlockMemo)CBlockList.createView(R.layout.memo_activity);
            int memoType = 0;
            String memoText = "";
            if (this.itemCodes[position] == 1) {
                memoType = 207;
            } else if (this.itemCodes[position] == 2) {
                memoType = 208;
            } else if (this.itemCodes[position] == 3) {
                // Type 600 only when CommonUtil.userName has exactly 11 characters and
                // timeZoneOffset is above 0. For example, an offset of 0 gives 601 whatever the
                // name. userName must be non-null here.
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
            // Codes 1, 2, 3, 4 and 6 reach here with an empty memoText.
            cBlockMemo.setData(this.list, memoType, memoOption, memoText);
            CBlockList.applyTheme((ViewGroup)cBlockMemo);
            return;
        }
        if (this.itemCodes[position] == 5) {
            // With timeZoneOffset at 0, code 5 does not open the pay menu. It passes a fixed
            // message to the list's handleServerMessage with arguments 1, (short)1 and an empty
            // string.
            if (CommonUtil.timeZoneOffset == 0) {
                this.list.handleServerMessage(1, "\u4e3a\u4e86\u4fdd\u969c\u60a8\u7684\u6743\u5229\uff0c\u8f6f\u4ef6\u7f34\u8d39\u524d\u8981\u5148\u4f7f\u7528\u77ed\u4fe1\u6ce8\u518c\uff0c\u4ee5\u83b7\u53d6\u60a8\u7684\u76f8\u5173\u6743\u9650\u3002", (short)1, "");
            } else {
                // With any non-zero offset, the pay menu opens with this list as parent and the
                // header background colour. Its title bar is given the close-button drawable
                // instead of -1.
                CBlockList cBlockList = (CBlockList)CBlockList.createView(R.layout.ym_paymenu);
                cBlockList.parentBlock = this.list;
                cBlockList.setBackgroundColor(CommonUtil.colorHeaderBg);
                cBlockList.initPayMenu();
                cBlockList.initSystemTitleBar(R.drawable.btn_close_r_style);
                CBlockList.applyTheme((ViewGroup)cBlockList);
            }
            return;
        }
        if (this.itemCodes[position] == 8) {
            this.list.showFontDialog();
            return;
        }
        if (this.itemCodes[position] == 10) {
            // Code 10 offers two entries, and HomePageChoiceClick receives the tapped index.
            CharSequence[] items = new CharSequence[]{"\u7ecf\u5178\u4e5d\u5bab\u683c", "\u9ed8\u8ba4\u4e3b\u9875"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this.list.getContext());
            builder.setTitle("\u4e3b\u9875\u8bbe\u7f6e");
            builder.setItems(items, new HomePageChoiceClick(this));
            builder.create().show();
            return;
        }
        if (this.itemCodes[position] == 9) {
            this.list.showAbout();
            return;
        }
        // Code 13 opens a CBlockChangePwd inflated from the return_money layout, with this list as
        // its parent block.
        if (this.itemCodes[position] == 13) {
            CBlockChangePwd cBlockChangePwd = (CBlockChangePwd)CBlockList.createView(R.layout.return_money);
            cBlockChangePwd.parentBlock = this.list;
            CBlockList.applyTheme((ViewGroup)cBlockChangePwd);
        }
    }

    /**
     * Package-visible so that HomePageChoiceClick can reach the list through this handler.
     */
    final CBlockList list;
    /**
     * Indexed by adapter position, with one code per row.
     */
    private final short[] itemCodes;
}
