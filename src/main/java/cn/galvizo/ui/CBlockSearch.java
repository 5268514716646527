/*
 * Sends a stock keyword search and lists the matching stocks. writeData sends the keyword type
 * byte, a one-byte length and the keyword bytes, which is why getBlockType is length + 2. readData
 * fills results with (id, label) pairs, records each in the history and posts SearchResultTask.
 * onHide builds a header row, two columns normally or one when fuzzy, and refills the list from
 * results. copyFrom carries the query and results over to another instance.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.data.FieldInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

// 搜索股票
public class CBlockSearch extends CBlock {
    /**
     * Raw keyword bytes. They must be set before writeData or getBlockType runs, since both read
     * keyword.length.
     */
    protected byte[] keyword = null;
    protected byte keywordType = -1;
    /**
     * Selects the one-column header and the pcsearchrow layout instead of the two-column header
     * and pcsearchrowmain.
     */
    protected boolean fuzzy = false;
    protected CBlockAddZXG addBlock = null;
    protected AlertDialog dialog = null;
    protected ImageView icon = null;
    /**
     * Index of the row flagged with csearch_isSelected = 1.
     */
    protected int selectedIndex5 = 0;
    /**
     * Null until a reply is read. An empty array means the search found no match.
     */
    protected FieldInfo[] results = null;
    int mode = 0;
    private String title = "匹配股票";
    protected SearchResultAdapter adapter = null;
    protected ArrayList items = null;
    protected ListView listView = null;
    protected LinearLayout resultLayout = null;
    protected int columnCount = 2;

    public CBlockSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBlockSearch(Context context) {
        super(context);
    }

    /**
     * Builds a row of size equally weighted TextViews. The first is left-aligned and the second
     * right-aligned. -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    private LinearLayout createColumnRow(int size) {
        LinearLayout layout = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                -1, -2);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        layout.setPadding(5, 0, 5, 0);
        int columnIndex = 0;
        while (columnIndex < size) {
            TextView textView = new TextView(this.getContext());
            if (columnIndex == 0) {
                textView.setGravity(Gravity.LEFT);
            } else if (columnIndex == 1) {
                textView.setGravity(Gravity.RIGHT);
            }
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cellParams.weight = 1f;
            cellParams.topMargin = 3;
            cellParams.leftMargin = 2;
            cellParams.rightMargin = 2;
            cellParams.bottomMargin = 3;
            textView.setLayoutParams(cellParams);
            textView.setClickable(true);
            textView.setTextSize(CommonUtil.textSizeLarge - 2);
            layout.addView(textView);
            ++columnIndex;
        }

        return layout;
    }

    @Override
    protected final void drawContent(Canvas canvas) {
    }

    @Override
    public final void writeData(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeByte(this.keywordType);
            final int length = this.keyword.length;
            // The length goes in a single byte. A 4-byte keyword is sent as type, 4, then 4 bytes,
            // which is 6 in total, matching getBlockType.
            byte lengthByte = ((byte) length);
            dataOutputStream.writeByte(lengthByte);
            int offset = 0;
            dataOutputStream.write(this.keyword, offset, length);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public final boolean copyFrom(CBlock block) {
        boolean result = false;
        if (block instanceof CBlockSearch && super.copyFrom(block)) {
            CBlockSearch blockSearch = (CBlockSearch) block;
            // Arrays and the dialog are assigned by reference, so both blocks share the same
            // keyword and results objects.
            this.keyword = blockSearch.keyword;
            this.keywordType = blockSearch.keywordType;
            this.fuzzy = blockSearch.fuzzy;
            this.addBlock = blockSearch.addBlock;
            this.dialog = blockSearch.dialog;
            this.selectedIndex5 = blockSearch.selectedIndex5;
            this.results = blockSearch.results;
            this.mode = blockSearch.mode;
            this.title = blockSearch.title;
            result = true;
        }

        return result;
    }

    @Override
    public final boolean readData(DataInputStream input, NetworkThread thread) {
        try {
            // Reset first, so a failure before allocation leaves results null and onHide skips the
            // list. A failure mid-loop leaves null slots, which onHide's loop skips.
            this.results = null;
            final short getLength = input.readShort();
            this.results = new FieldInfo[getLength];
            short i = 0;
            for (; i < getLength; ++i) {
                this.results[i] = new FieldInfo(input.readInt(),
                        CommonUtil.readString(input));
                // Every match is also recorded through updateHistory with its id and label.
                CommonUtil.updateHistory(this.results[i].id,
                        this.results[i].label);
            }

            this.cancelled = true;
            thread.stopped = true;
        } catch (Exception ignored) {
        }

        // Posted whether or not the read succeeded.
        handler.post(new SearchResultTask(this));
        return true;
    }

    public final void attach(CBlock parent) {
        this.parentBlock = parent;
        // Sets the OK/cancel labels to 选择 and 返回.
        this.needsReload = false;
        this.defaultOkText = "选择";
        this.defaultCancelText = "返回";
    }

    @Override
    public final void onHide() {
        // The header row is created only once. Whether it has one or two columns is fixed by fuzzy
        // at that first call.
        if (this.resultLayout == null && !this.fuzzy) {
            this.resultLayout = this.createColumnRow(2);
            this.resultLayout.setBackgroundDrawable(this.getResources()
                    .getDrawable(R.drawable.bar_bottom));
            this.addView(this.resultLayout);
        } else if (this.resultLayout == null) {
            this.resultLayout = this.createColumnRow(1);
            this.resultLayout.setBackgroundDrawable(this.getResources()
                    .getDrawable(R.drawable.bar_bottom));
            this.addView(this.resultLayout);
        }

        if (this.resultLayout != null) {
            // An empty result array shows the keyword, decoded with the platform default charset,
            // followed by a retry message in column 0.
            if (this.results != null && this.results.length == 0) {
                ((TextView) this.resultLayout.getChildAt(0))
                        .setText(new StringBuilder(String
                                .valueOf(new String(this.keyword)))
                                .append("匹配不成功，请重新输入。").toString());
            } else if (!this.fuzzy) {
                ((TextView) this.resultLayout.getChildAt(0))
                        .setText(this.title);
                ((TextView) this.resultLayout.getChildAt(0))
                        .setTextColor(CommonUtil.colorWhite);
                ((TextView) this.resultLayout.getChildAt(1))
                        .setText("股票代码");
                ((TextView) this.resultLayout.getChildAt(1))
                        .setTextColor(CommonUtil.colorWhite);

            } else {
                ((TextView) this.resultLayout.getChildAt(0))
                        .setText(new StringBuilder(String
                                .valueOf(new String(this.keyword)))
                                .append("匹配模糊，请选择。").toString());
                ((TextView) this.resultLayout.getChildAt(0))
                        .setTextColor(CommonUtil.colorWhite);
            }
        }

        if (this.results != null) {
            // The list view is created once and then reused.
            if (this.listView == null) {
                this.listView = this.createListView();
                this.listView.setLongClickable(true);
                this.addView(this.listView);
            }

            if (this.items == null) {
                this.items = new ArrayList();
            }

            // Cleared and refilled on each call so the rows mirror the current results.
            this.items.clear();
            QuoteCell lpQuoteCell = new QuoteCell(null);
            for (int i = 0; i < this.results.length; ++i) {
                if (this.results[i] != null) {
                    HashMap lpItem = new HashMap();
                    lpItem.put("csearch_column0", this.results[i].label);
                    // One QuoteCell is reused for every row. Column -2 formats the numeric
                    // id as the stock code text.
                    lpQuoteCell.column = -2;
                    lpQuoteCell.value = this.results[i].id;
                    lpItem.put("csearch_column1", lpQuoteCell.formatText());
                    // Marks only the row whose index equals selectedIndex5.
                    lpItem.put("csearch_isSelected", this.selectedIndex5 == i ? 1
                            : 0);
                    this.items.add(lpItem);
                }
            }

            // The adapter and its row layout are fixed on first creation. Later calls only notify
            // it of changes.
            if (this.adapter == null) {
                this.adapter = new SearchResultAdapter(
                        this,
                        this.getContext(),
                        this.items,
                        this.fuzzy ? R.layout.pcsearchrow
                                : R.layout.pcsearchrowmain,
                        new String[]{"csearch_column0", "csearch_column1"},
                        new int[]{R.id.quoteTitle, R.id.quoteLast});
                this.listView.setAdapter(this.adapter);
                this.listView.setOnItemClickListener(new SearchItemClickListener(
                        this));
            }

            // The long-click listener is reattached on every call.
            this.listView
                    .setOnItemLongClickListener(new SearchItemLongClickListener(
                            this));
            // Required because items is modified in place; the adapter holds the same list.
            this.adapter.notifyDataSetChanged();
            this.listView.requestLayout();
            this.listView.invalidate();
        }
    }

    @Override
    public final int getBlockType() {
        // The type byte plus the length byte plus the keyword bytes.
        return this.keyword.length + 2;
    }

    @Override
    public final short getTypeCode() {
        if (this.cancelled) {
            return 0;
        }
        // Returns 25001 until readData cancels the block, then 0.
        return 25001;
    }

}
