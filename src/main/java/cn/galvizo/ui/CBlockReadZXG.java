/*
 * Fetches the user's saved stock list (自选股) from the server and replaces the local copy with the
 * reply. writeData sends only the encoded user name, so getBlockType reports just that name's
 * encoded length, and getTypeCode returns 2901 until the block is cancelled. readData reads a
 * status int and a message. On status 0 it stores two position ints in CommonUtil, rebuilds
 * CommonUtil.historyByName from the returned ids, saves it as "ZXG" and posts a UI refresh. On any
 * other status it shows the message in a memo block.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.BlockManager;
import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.FieldInfo;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// 同步自选股
public class CBlockReadZXG extends CBlock {

    /**
     * Static, so it is shared by every instance; it becomes true only after a status-0 reply has
     * been fully read and saved.
     */
    protected static boolean synced = false;

    public CBlockReadZXG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBlockReadZXG(Context context, CBlock parent) {
        super(context);
        parentBlock = parent;
    }

    public CBlockReadZXG(Context context) {
        super(context);
    }

    @Override
    public final void writeData(DataOutputStream dataOutputStream) {
        try {
            CommonUtil.writeEncodedString(dataOutputStream, CommonUtil.userName);
        } catch (Exception ex) {
        }
    }

    @Override
    public final boolean readData(DataInputStream inputStream, NetworkThread thread) {
        try {
            // Status 0 takes the success branch; any other value shows the accompanying message
            // instead.
            int result = inputStream.readInt();
            String info = CommonUtil.readString(inputStream);
            if (result == 0) {
                int index = inputStream.readInt();
                int page = inputStream.readInt();
                // The first int goes to both pageIndex and cursorColumn, and the second to both
                // sortOrder and scrollOffset.
                CommonUtil.pageIndex = index;
                CommonUtil.sortOrder = page;
                CommonUtil.isLoadingMore = true;
                final int size = inputStream.readInt();
                // Emptied before reading, so the server reply replaces the local list rather than
                // merging into it.
                CommonUtil.historyByName.removeAllElements();
                int id;
                for (int i = 0; i < size; i++) {
                    id = inputStream.readInt();
                    // Ids already present are skipped, so a reply of ids 5, 7, 5 yields a
                    // two-entry list. Entries carry an empty label.
                    if (CommonUtil.findIndexByCode(CommonUtil.historyByName, id) < 0) {
                        CommonUtil.historyByName.addElement(new FieldInfo(id, ""));
                    }
                }
                CStock.instance.saveStockList("ZXG", CommonUtil.historyByName);
                // The list is saved first, then the refresh runs on the handler's thread so the
                // views update outside the network thread.
                handler.post(new ReadZxgRefreshRunnable(this));
                CommonUtil.cursorColumn = index;
                CommonUtil.scrollOffset = page;
                synced = true;
            } else {
                // On a non-zero status, the server's message text is shown to the user in a memo
                // block.
                CBlockMemo lpMemo = (CBlockMemo) BlockManager.instance.inflateBlock(R.layout.cblockmemo);
                lpMemo.setData(null, 500, 0, info);
                BlockManager.instance.attachToContent(lpMemo);
            }
            // Cancelling makes getTypeCode return 0, so this request is not sent again.
            this.cancelled = true;
            thread.stopped = true;
        } catch (Exception ex) {
        }
        // Returns true even when an exception was swallowed part-way through the read.
        return true;
    }

    @Override
    public final void init() {
        super.init();
    }

    @Override
    public final void loadData() {
        this.requestData();
        // The progress dialog is shown only if requestData left the block uncancelled. It is
        // created on demand when none exists yet.
        if (!this.cancelled) {
            if (progressDialog == null) {
                showLoading();
            }
            loadingMessage = "正在同步自选股...";
            if (progressDialog != null) {
                progressDialog.setMessage(loadingMessage);
                progressDialog.show();
            }
        }
    }

    @Override
    public final int getBlockType() {
        // Must equal the bytes written by writeData, which sends only the encoded user name.
        return CommonUtil.getEncodedLength(CommonUtil.userName);
    }

    @Override
    public final short getTypeCode() {
        if (this.cancelled) {
            return 0;
        }
        return 2901;
    }
}
