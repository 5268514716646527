/*
 * Lets the user enter a friend's phone number and sends a recommendation request for the phones
 * held in friendPhones, then shows the server's per-phone results as text. attach creates the form
 * views once per instance, and onHide (also run by init) puts them into a scroll view. The
 * overridden loadData does nothing, so a request goes out only through refreshSuper. writeData and
 * getBlockType must agree on the payload: user name, an int count, then each phone. readData
 * builds a report string and hands it to RecommendMessageTask on the handler, even when parsing
 * failed.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.ctrl.CSubTitleBar;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class CBlockRecommend extends CBlock {
    protected LinearLayout contentLayout = null;
    /**
     * Raw Vector whose elements are cast to String. writeData and getBlockType both iterate it, so
     * it must not change between the size calculation and the write.
     */
    Vector friendPhones = new Vector();
    protected Button okButton = null;
    protected Button exitButton = null;
    protected ScrollView scrollView = null;
    protected TextView tipView = null;
    protected EditText phoneInput = null;
    protected LinearLayout buttonRow = null;
    protected TextView hintView = null;

    public CBlockRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBlockRecommend(Context context) {
        super(context);
    }

    /**
     * Bypasses this class's empty loadData and runs the base send logic.
     */
    public final void refreshSuper() {
        super.loadData();
    }

    @Override
    public final void writeData(DataOutputStream dataOutputStream) {
        try {
            CommonUtil.writeEncodedString(dataOutputStream, CommonUtil.userName);
            int i;
            int size = this.friendPhones.size();
            DataOutputStream out = dataOutputStream;
            // The count is written before the phones. getBlockType reserves 4 bytes for this int.
            out.writeInt(size);
            i = 0;
            while (i < size) {
                out = dataOutputStream;
                CommonUtil.writeEncodedString(out, (String) this.friendPhones.elementAt(i));
                ++i;
            }

            // Marks the block as waiting for a reply; readData clears this flag again.
            this.needsRefresh = true;
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public final boolean copyFrom(CBlock block) {
        boolean result = false;
        // Only another CBlockRecommend is accepted. After the base copy, attach takes the source's
        // parent and creates any missing views.
        if (block instanceof CBlockRecommend && super.copyFrom(block)) {
            this.attach(block.parentBlock);
            result = true;
        }

        return result;
    }

    @Override
    public final boolean readData(DataInputStream inputStream, NetworkThread thread) {
        boolean handled;
        String data = null;
        try {
            this.needsRefresh = false;
            // If the thread was already stopped, nothing is parsed and data stays null.
            if (!thread.stopped) {
                // The leading int, and the three ints after the message, are read only to advance
                // the stream.
                inputStream.readInt();
                String message = CommonUtil.readString(inputStream);
                data = new StringBuilder(String.valueOf(message)).append("\n推荐结果:\n").toString();
                inputStream.readInt();
                inputStream.readInt();
                inputStream.readInt();
                final int size = inputStream.readInt();
                int i;
                for (i = 0; i < size; ++i) {
                    String phone = CommonUtil.readString(inputStream);
                    // Each entry is a phone string, an ignored int, then a result string.
                    inputStream.readInt();
                    String result = CommonUtil.readString(inputStream);
                    String line = new StringBuilder(String.valueOf(data)).append("推荐").toString();
                    line = new StringBuilder(String.valueOf(line)).append(phone).toString();
                    line = new StringBuilder(String.valueOf(line)).append(": ").toString();
                    line = new StringBuilder(String.valueOf(line)).append(result).toString();
                    data = new StringBuilder(String.valueOf(line)).append("\r\n").toString();
                }

                // Cancelling makes getTypeCode return 0, so the request is not sent again.
                this.cancelled = true;
                thread.stopped = true;
            }

            handled = true;
        } catch (Exception e) {
            // After an exception data is null, so only the progress indicator is hidden below.
            // This also happens when thread.stopped was already set, because data was never
            // assigned.
            data = null;
            handled = true;
        }

        if (data != null)
            data = data.replace("\r", "");
        // Posted even when data is null, so the task is reached on every path.
        handler.post(new RecommendMessageTask(this, data));
        return handled;
    }

    @Override
    public final void init() {
        super.init();
        // Builds the title bar, then runs onHide to lay out the form.
        this.initTitleBar();
        this.onHide();
    }

    public final void attach(CBlock parent) {
        this.parentBlock = parent;
        // Each view below is created only when still null, so repeated attach calls reuse the
        // existing widgets and listeners.
        if (this.contentLayout == null) {
            this.contentLayout = new LinearLayout(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.contentLayout.setLayoutParams(params);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        }

        if (this.scrollView == null) {
            this.scrollView = new ScrollView(this.getContext());
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.scrollView.setLayoutParams(layoutParam);
        }

        if (this.hintView == null) {
            this.hintView = new TextView(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.hintView.setLayoutParams(params);
        }

        if (this.phoneInput == null) {
            this.phoneInput = new EditText(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            InputFilter[] filters = new InputFilter[1];
            // Limits the field to 11 characters.
            filters[0] = new InputFilter.LengthFilter(11);
            this.phoneInput.setFilters(filters);
            this.phoneInput.setLayoutParams(params);
            this.disableInput(this.phoneInput);
            // Touches on the field are handled by RecommendTouchListener.
            this.phoneInput.setOnTouchListener(new RecommendTouchListener(this));

        }

        if (this.tipView == null) {
            this.tipView = new TextView(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.tipView.setLayoutParams(params);
        }

        if (this.okButton == null) {
            this.okButton = new Button(this.getContext());
            this.okButton.setText("确定");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both buttons use weight 1, so they split the horizontal row equally.
            params.weight = 1f;
            this.okButton.setLayoutParams(params);
            this.okButton.setOnClickListener(new RecommendSubmitClickListener(
                    this));
        }

        if (this.exitButton == null) {
            this.exitButton = new Button(this.getContext());
            this.exitButton.setText("退出");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1f;
            this.exitButton.setLayoutParams(params);
            // The 退出 button is wired to RecommendShareClickListener.
            this.exitButton.setOnClickListener(new RecommendShareClickListener(
                    this));
        }

        if (this.buttonRow == null) {
            this.buttonRow = new LinearLayout(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.buttonRow.setLayoutParams(params);
            this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Left empty on purpose so that opening the block sends nothing. A send goes through
     * refreshSuper, which calls the base loadData.
     */
    @Override
    public final void loadData() {
    }

    public final boolean initTitleBar() {
        CSubTitleBar bar = (CSubTitleBar) this.findView(R.id.subTitleBar);
        boolean result = false;
        // Returns false when the layout has no subTitleBar view.
        if (bar == null) {
            return result;
        }

        // Cleared first so repeated calls do not duplicate the two items.
        bar.clear();
        TextView systemItem = this.createLabelItem("系统功能");
        systemItem.setOnClickListener(new RecommendFocusClickListener(this));
        bar.addItem(systemItem);
        TextView inviteItem = this.createLabelItem("推荐好友");
        inviteItem.setOnClickListener(new RecommendInviteClickListener(this));
        bar.addItem(inviteItem);
        bar.setPadding(0, 1, 0, 1);
        bar.relayout();
        return true;
    }

    @Override
    public final void onHide() {
        // Rebuilds the whole hierarchy on each call. Nothing is shown unless attach has already
        // created scrollView.
        this.removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);
        if (this.scrollView != null) {
            // Old children are detached before re-adding, because Android throws
            // IllegalStateException when a view that already has a parent is added again.
            this.scrollView.removeAllViews();
            if (this.contentLayout != null) {
                this.contentLayout.removeAllViews();
            }

            if (this.hintView != null) {
                this.hintView.setTextSize(CommonUtil.textSizeLarge);
                this.hintView.setText("请输入您想推荐好友的手机号码，按确定键推荐。");
                // Relies on attach having created contentLayout before hintView.
                this.contentLayout.addView(this.hintView);
            }

            if (this.phoneInput != null) {
                this.contentLayout.addView(this.phoneInput);
            }

            if (this.tipView != null) {
                this.tipView.setTextSize(CommonUtil.textSizeLarge);
                this.tipView.setText("\n输入后请从菜单中选择“推荐用户”，我们将发送一条短信到对方，推荐其使用操盘手软件。\n");
                this.contentLayout.addView(this.tipView);
            }

            if (this.buttonRow != null) {
                // The row is emptied and both buttons re-added only when both exist; the row
                // itself is added even if empty.
                this.buttonRow.removeAllViews();
                if (this.okButton != null && this.exitButton != null) {
                    this.buttonRow.addView(this.okButton);
                    this.buttonRow.addView(this.exitButton);
                }

                this.contentLayout.addView(this.buttonRow);
            }

            this.scrollView.addView(this.contentLayout);
            this.addView(this.scrollView);
        }
    }

    @Override
    public final int getBlockType() {
        // Returns the byte size of writeData's payload: 4 for the count plus each encoded phone
        // plus the encoded user name. Two phones p1 and p2 give 4 + len(p1) + len(p2) + len(user).
        int result = 0;
        int index = 0;
        while (index < this.friendPhones.size()) {
            result += CommonUtil.getEncodedLength((String) this.friendPhones
                    .elementAt(index));
            ++index;
        }
        return (4 + result + CommonUtil
                .getEncodedLength(CommonUtil.userName));
    }

    @Override
    public final short getTypeCode() {
        if (this.cancelled) {
            return 0;
        }
        // Returns 1903 until readData cancels the block, then 0.
        return 1903;
    }
}
