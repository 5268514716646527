/*
 * Handles a click in the broker list by refilling the broker spinner from the activity's broker
 * names, loading them from PersistentInfo's stock array while none are loaded, then closing the
 * popup and refreshing fund account views. The last entry is a label appended after the brokers.
 * Clicking it opens a selection popup built from the branch entries. Clicking any other entry
 * looks up that broker's id in the "name:id" records and sends a login request while a progress
 * message shows.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import norvevia.exch.message.LoginRequest;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.tradeProxy;

public final class BrokerItemClickListener implements AdapterView.OnItemClickListener {

    final TradeLoginActv activity;

    public BrokerItemClickListener(TradeLoginActv activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) TradeLoginActv.getBrokerSpinner(activity).getAdapter();
        adapter.clear();
        int i, k, size;
        // Broker data is loaded only while the names list is empty. If the stock array is null or
        // empty, the list stays empty and the spinner gets no items.
        if (TradeLoginActv.getBrokerNames(activity).size() <= 0) {
            TradeLoginActv.setBrokerRecords(activity, PersistentInfo.getInstance().getStockArray());
            if (TradeLoginActv.getBrokerRecords(activity) != null && TradeLoginActv.getBrokerRecords(activity).length > 0) {
                size = TradeLoginActv.getBrokerRecords(activity).length;
                TradeLoginActv.setBrokerNames(activity, new ArrayList<String>());
                TradeLoginActv.setBranchEntries(activity, new ArrayList<String>());
                TradeLoginActv.loadBrokers(activity, size);
                // This label is appended after the loaded names so it sits at the last index,
                // which the position check below relies on.
                TradeLoginActv.getBrokerNames(activity).add("未找到券商请点击");
            }
        }
        for (i = 0; i < TradeLoginActv.getBrokerNames(activity).size(); i++) {
            adapter.add(TradeLoginActv.getBrokerNames(activity).get(i));
        }
        TradeLoginActv.getBrokerSpinner(activity).setAdapter(adapter);
        activity.popupWindow.dismiss();
        TradeLoginActv.refreshFundAccountViews(activity);
        try {
            // The last entry opens the list of brokers that can be requested
            if (position == TradeLoginActv.getBrokerSpinner(activity).getCount() - 1) {
                size = 0;
                // This finds the current selection's index among the names. A later duplicate
                // wins, and 0 is kept when nothing matches.
                for (k = 0; k < TradeLoginActv.getBrokerNames(activity).size(); k++) {
                    if (activity.selectedBrokerName.equals(TradeLoginActv.getBrokerNames(activity).get(k))) {
                        size = k;

                    }
                }

                ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                TradeLoginActv.getBrokerSpinner(activity).setSelection(size);
                String[] aa = new String[TradeLoginActv.getBranchEntries(activity).size()];
                // Each branch entry contributes the text before its first colon as its "name", so
                // "Alpha:17" gives "Alpha". An entry with no colon is used whole.
                for (i = 0; i < TradeLoginActv.getBranchEntries(activity).size(); i++) {
                    aa[i] = TradeLoginActv.getBranchEntries(activity).get(i).split(":")[0];
                    HashMap<String, String> hashAA = new HashMap<String, String>();
                    hashAA.put("name", TradeLoginActv.getBranchEntries(activity).get(i).split(":")[0]);
                    data.add(hashAA);
                }
                TradeLoginActv.showSelectPopupFor(activity, 11, "您希望开通的券商", data);
                // While the placeholder is still selected, the spinner is cut down to that single
                // item.
                if (activity.selectedBrokerName.equals("请选择券商")) {
                    @SuppressWarnings("unchecked")
                    ArrayAdapter<String> adapter1 = (ArrayAdapter<String>) TradeLoginActv.getBrokerSpinner(activity).getAdapter();
                    adapter1.clear();
                    adapter1.add("请选择券商");
                    TradeLoginActv.getBrokerSpinner(activity).setAdapter(adapter1);
                }
            } else {
                tradeProxy proxy1 = new tradeProxy();
                proxy1.setPublicKey(HexUtil.hexDecode("A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D"),
                        HexUtil.hexDecode("A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D").length,
                        true);

                String ids = "";
                // This scans every "name:id" record for the clicked name, and the last match sets
                // ids. If nothing matches, ids stays empty. A matching record with no colon throws
                // to the catch below.
                for (size = 0; size < TradeLoginActv.getBrokerRecords(activity).length; size++) {
                    if (TradeLoginActv.getBrokerRecords(activity)[size].split(":")[0].equals(TradeLoginActv.getBrokerNames(activity).get(position))) {
                        ids = TradeLoginActv.getBrokerRecords(activity)[size].split(":")[1];
                    }
                }
                TradeLoginActv.setBrokerId(activity, ids);
                LoginRequest request = new LoginRequest();
                request.m_strQsId = ids;
                // The broker id is also stored as PersistentInfo's departmentName before
                // fillRequest is called with the request.
                PersistentInfo.getInstance().departmentName = ids;
                PersistentInfo.getInstance().fillRequest(request);
                activity.showProgress("下载券商信息");
                PersistentInfo.getInstance().secondaryResponse.sendRequest(
                        request, activity);
                // The selection moves only after the request is sent, so selectedBrokerName now
                // holds the clicked label for the next click's check.
                TradeLoginActv.getBrokerSpinner(activity).setSelection(position);
                activity.selectedBrokerName = (String) TradeLoginActv.getBrokerSpinner(activity).getSelectedItem();
            }
        } catch (Exception e) {
            // Any failure in either branch, such as a split index error, is printed and the click
            // ends there.
            e.printStackTrace();
            System.out.println("---TradeLoginAtv-traderNameS---e=" + e);
        }

    }
}
