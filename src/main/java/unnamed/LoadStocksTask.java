/*
 * Background task that rebuilds the login screen's broker list. doInBackground takes a record
 * count from the map in params[0] and splits that many branch records of the form name:id:mark.
 * Mark 1 goes to the broker names and mark 0 to the branch entries; the rebuilt records are stored
 * on the activity and cached through PersistentInfo. Progress value 1 shows a progress dialog and
 * 2 dismisses it. onPostExecute resets the broker spinner and login form, clears the account and
 * password inputs, and shows a selection dialog of the names.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.ui.TradeLoginActv;

public final class LoadStocksTask extends AsyncTask {
    final TradeLoginActv activity;

    public LoadStocksTask(TradeLoginActv tradeloginactivity) {
        super();
        activity = tradeloginactivity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // Published first so the progress dialog appears before parsing starts.
        publishProgress(new Integer[]{1});
        int recordNum;
        if (params[0] != null) {
            // Only the map's first key is used, and it is the record count: {12 -> vector} gives
            // 12 iterations. The Vector under that key is only checked for null, and its elements
            // are not read.
            recordNum = ((Integer) ((Map) params[0]).keySet().iterator().next()).intValue();
            if ((Vector) ((Map) params[0]).get(recordNum) == null) {
                System.out.println("后台线程执行数据vecData为null");
                return null;
            }
        } else {
            System.out.println("后台线程执行数据params[0]为null");
            // -1 marks missing input. The task then returns null without touching the activity's
            // lists.
            recordNum = -1;
        }
        ArrayList result;
        if (recordNum == -1) {
            System.out.println("后台线程执行数据recordNum为-1");
            result = null;
        } else {
            // One slot per counted record. The slots stay null when the activity has no branch
            // records, because the loop below is then skipped.
            String records[] = new String[recordNum];
            TradeLoginActv.setBrokerNames(activity, new ArrayList());
            TradeLoginActv.setBranchEntries(activity, new ArrayList());
            if (TradeLoginActv.getBranchRecords(activity) != null && TradeLoginActv.getBranchRecords(activity).size() > 0) {
                // Needs at least recordNum branch records, each with three colon fields, or
                // elementAt throws. Example: "Alpha :101:1" adds "Alpha" to the broker names and
                // stores "Alpha:101:1". "East:205:0" adds "East:205" to the branch entries.
                for (int i = 0; i < recordNum; i++) {
                    String rec = (String) TradeLoginActv.getBranchRecords(activity).elementAt(i);
                    String field = ((String) StringUtil.splitFields(rec, ':').elementAt(0)).trim();
                    String id = (String) StringUtil.splitFields(rec, ':').elementAt(1);
                    String mark = (String) StringUtil.splitFields(rec, ':').elementAt(2);
                    if (mark.equals("1")) {
                        TradeLoginActv.getBrokerNames(activity).add(field);
                    } else if (mark.equals("0")) {
                        TradeLoginActv.getBranchEntries(activity).add(field + ":" + id);
                    }
                    records[i] = (field + ":" + id + ":" + mark).trim();
                }
                // The not-found prompt is appended after the real names, so it is always the last
                // choice. This happens only when branch records exist.
                TradeLoginActv.getBrokerNames(activity).add("未找到券商请点击");
            }
            TradeLoginActv.setBrokerRecords(activity, (String[]) null);
            TradeLoginActv.setBrokerRecords(activity, records);
            //把券商数据缓存下来
            PersistentInfo.getInstance().saveStockList(TradeLoginActv.getBrokerRecords(activity));
            // Published after the cache is written, so the dialog closes only once the data is
            // saved.
            publishProgress(new Integer[]{2});
            // This is the same list the activity holds, and onPostExecute sets it back on the
            // activity.
            result = TradeLoginActv.getBrokerNames(activity);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ArrayList s_list = (ArrayList) obj;
        //设置 '券商'选择框
        ArrayAdapter<String> spinnerAdapter = (ArrayAdapter<String>) TradeLoginActv.getBrokerSpinner(activity).getAdapter();
        spinnerAdapter.clear();
        spinnerAdapter.add("请选择券商");
        TradeLoginActv.getBrokerSpinner(activity).setAdapter(spinnerAdapter);

        //更新UI显示数据
        TradeLoginActv.resetLoginForm(activity);
        TradeLoginActv.setBrokerNames(activity, s_list);
        //清空交易账户和交易密码输入框
        TradeLoginActv.getAccountInput(activity).getText().clear();
        TradeLoginActv.getPasswordInput(activity).getText().clear();
        TradeLoginActv.getCommPasswordInput(activity).getText().clear();
        activity.showSelectDialog("请选择券商", s_list);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object values[]) {
        Integer progress[] = (Integer[]) values; // 这里是传入进度的参数
        // 1 shows the progress dialog, and any other value dismisses it.
        if (progress[0].intValue() == 1) {
            activity.showProgress("更新本地数据"); //这里是根据doInbackground的传递的参数显示进度

        } else {
            activity.dismissProgress();
        }
        super.onProgressUpdate(values);
    }
}
