/*
 * Row click handler for the zxg list, skipped when the adapter's block handles back first.
 * Otherwise it builds a CBlockPicCur view, links it to that block and gives it a StockData for the
 * row's code and name. The theme is then applied to the new view.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.CommonUtil;
import cn.galvizo.data.StockData;

final class ZxgItemClickListener
    implements android.view.View.OnClickListener
{

    final ZxgListAdapter adapter;

    private final Integer code;

    private final String name;

    ZxgItemClickListener(ZxgListAdapter zxglistadapter, Integer integer, String s)
    {
        super();
        adapter = zxglistadapter;
        code = integer;
        name = s;
    }

    public final void onClick(View view)
    {
        if(!adapter.block.isBackHandled())
        {
            CBlockPicCur cblockpiccur = (CBlockPicCur)CBlockAddZXG.createView(R.layout.cstock_piccur);
            ViewGroup viewgroup;
            long l;
            boolean flag;
            CommonUtil.isSupported();
            l = code.intValue();
            // The flag passed to setSourceBlock is the inverse of StockData.isShareMarket for this
            // code.
            if(!StockData.isShareMarket(l))
                flag = true;
            else
                flag = false;
            cblockpiccur.setSourceBlock(adapter.block, flag);
            cblockpiccur.setDataModel(new StockData(code.intValue(), name));
            viewgroup = cblockpiccur;
            CBlockAddZXG.applyTheme(viewgroup);
        }
    }
}
