/*
 * Handles a pick from the branch popup by taking one of three paths. When departFlag is 1 and the
 * branch is not selectable, the click picks a group, and the listener finds that group's record
 * range and loads it as a page. When more than one branch is listed and the last item is clicked,
 * a help dialog opens. Otherwise the clicked record's first two '|' fields become brokerName and
 * accType, the config is saved, and the branch spinner gets a one-item adapter. Any exception is
 * printed and swallowed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import norvevia.exch.ui.TradeLoginActv;

public final class BranchItemClickListener implements AdapterView.OnItemClickListener {
    public BranchItemClickListener(TradeLoginActv activ) {
        this.activity = activ;
    }

    final TradeLoginActv activity;

    public final void onItemClick(AdapterView<?> arg0, View arg1,
            int arg2, long arg3) {
        this.activity.popupWindow.dismiss();

        try {
            if (PersistentInfo.getInstance().departFlag == 1
                    && !TradeLoginActv.isBranchSelectable(this.activity)) {
                String temp = null;
                int count = 0;
                int sp = 0;
                int count2 = 0;
                boolean flag = false;

                // find the records from the chosen group up to the next one
                for (int i = 0; i < TradeLoginActv.getListSize(this.activity); i++) {
                    temp = ((String) StringUtil
                            .splitFields((String) TradeLoginActv.getBranchRecords(
                                    this.activity).elementAt(i), '|')
                            .elementAt(2));
                    temp = temp.trim();

                    // A record is a group header when its third '|' field, trimmed, is neither
                    // empty nor "0". Headers are counted from 1, so header arg2+1 starts the
                    // chosen group at sp. The scan breaks at header arg2+2, before count2 is
                    // incremented.
                    if (!temp.equals("") && !temp.equals("0")) {
                        ++count;

                        if (count == arg2 + 1) {
                            sp = i;
                            count2 = 0;
                            flag = true;
                        }

                        if (flag) {
                            if (count == arg2 + 2) {
                                break;
                            }
                        }
                    }

                    // count2 counts the records from sp onward, including the header, so it is the
                    // group's length. For example, with headers at records 0, 3 and 7 and arg2 =
                    // 1, sp is 3 and records 3 to 6 give count2 = 4. The loop breaks at record 7,
                    // ep is 6, and a page of length 4 is loaded from 3. If arg2 has no matching
                    // header, a page of length 0 is loaded from 0.
                    if (flag) {
                        ++count2;
                    }
                }

                int ep = sp + count2 - 1;
                TradeLoginActv.setBranchIndex(this.activity, sp);
                TradeLoginActv.loadBranchPage(this.activity, ep - sp + 1,
                        sp);
            } else if (((TradeLoginActv.getBranchCount(this.activity) > 1) && (arg2 >= TradeLoginActv
                    .getBranchCount(this.activity) - 1))) {
                this.activity.showMessageDialog(Integer.valueOf(6), "尊敬的用户你好",
                        "如您未找到您的营业部可做一下尝试：\n1、请确保您选择了正确的券商。\n2、您所在的营业部可能已被更改或合并，可拨打400-000-0000进行咨询。\n3、您也可以尝试选择其他营业部进行登录。");
            } else {
                // Popup positions are relative to the current page, so adding the branch index
                // gives the record's absolute position.
                int bIndex = arg2 + TradeLoginActv.getBranchIndex(this.activity);

                String temp = (String) TradeLoginActv.getBranchRecords(this.activity)
                        .elementAt(bIndex);
                String temp1 = (String) StringUtil.splitFields(temp, '|').elementAt(1);

                String temp2 = (String) StringUtil.splitFields(temp, '|').elementAt(0);

                PersistentInfo.getInstance().brokerName = temp2;
                PersistentInfo.getInstance().accType = temp1;
                PersistentInfo.getInstance().saveConfig();

                // The spinner is looked up by id again. Its list holds either the saved accType or
                // a fixed placeholder when accType is null or empty.
                TradeLoginActv.setBranchSpinner(this.activity,
                        (Spinner) this.activity.findViewById(R.id.trade_login_branch_spinner));

                List<String> arrayList = new ArrayList<String>();

                if ((PersistentInfo.getInstance().accType != null)
                        && (!PersistentInfo.getInstance().accType.equals(""))) {
                    arrayList.add(PersistentInfo.getInstance().accType);
                } else {
                    arrayList.add("无需选择营业部");
                }

                SpinnerTextAdapter spinnerAdapter = new SpinnerTextAdapter(
                        TradeLoginActv.instance, arrayList);

                spinnerAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                TradeLoginActv.getBranchSpinner(this.activity).setAdapter(
                        spinnerAdapter);
                // After a direct pick, the page offset goes back to 0.
                TradeLoginActv.setBranchIndex(this.activity, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
