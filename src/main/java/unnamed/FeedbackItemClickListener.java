/*
 * Handles a pick in the feedback list. It closes the popup and shows a thank-you dialog, then
 * records the chosen broker entry as a user action.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import norvevia.exch.ui.TradeLoginActv;

public final class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
    public FeedbackItemClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onItemClick(AdapterView<?> arg0, View arg1,
            int arg2, long arg3) {
        this.activity.popupWindow.dismiss();
        this.activity.showMessageDialog(Integer.valueOf(6), "温馨提示",
                "尊敬的用户：您的反馈意见我们已经收到，我们会尽快开展对此券商手机炒股的支持工作！");

        // The branch entry at the clicked position goes to recordUserAction. A bad index or a
        // failed call is only printed, after the dialog is already on screen.
        try {
            PersistentInfo.getInstance().tertiaryResponse
                    .recordUserAction((String) TradeLoginActv.getBranchEntries(this.activity)
                            .get(arg2));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
