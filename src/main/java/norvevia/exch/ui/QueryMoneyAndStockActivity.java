package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.message.StockListReply;
import norvevia.exch.message.QuoteQuery;

import unnamed.TradeCallback;
import unnamed.BaseRequest;
import unnamed.WirelessSettingsClickListener2;
import unnamed.CancelResultClickListener;
import unnamed.QueryCancelListener;
import unnamed.TradeConstants;
import unnamed.PersistentInfo;
import unnamed.StripedSimpleAdapter;

/**
 * 资金股票查询界面
 */
public class QueryMoneyAndStockActivity extends Activity implements View.OnClickListener,TradeCallback{

	private TextView headerView1; //查询结果表头部TextView
	private TextView headerView2;
	private TextView headerView3;
	private TextView headerView4;
	private TextView headerView5;
	
	private TextView thirdNameView; //资金查询结果显示（人民币）TextView
	private TextView firstNameView;
	private TextView secondNameView;
	private TextView thirdValueView;
	private TextView firstValueView;
	private TextView secondValueView;
	private ListView listView; //显示查询结果的ListView
	private int currenttab=0;
	public static QueryMoneyAndStockActivity instance=null;
	private ArrayList listItems;//listView显示查询数据的内容list
	private ArrayList dataItems;
	public boolean singleStockMode;//单个股票查询模式
	private Vector columnTitles; //查询结果的表头
	private Vector rowData;  //查询结果的数据
	private int stockCodeColumn; //股票代码的第几列
	private int priceColumn; //股票价格的第几列
	Vector stockDetails;
	
	private Vector buildRow(int rowIndex , int stockCodeColumn , int priceColumn){
		Vector result = null;
		try{
			if(rowData!=null){
				Vector rowTmp = (Vector)rowData.elementAt(rowIndex);
				String dataStribg = "";
				String dataStribg2 = "";
				result = new Vector();
				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						|| this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					int size = Math.min(rowTmp.size(), columnTitles.size());
					if(priceColumn!=-1)
					dataStribg = (String)columnTitles.elementAt(priceColumn)+(String)rowTmp.elementAt(priceColumn)+"\n";
					int count = 0;
					for(int i=0;i<size;i++){  //从第一列开始
						if(i!=stockCodeColumn&&i!=priceColumn) //跳过股票代码列和股票价格列
						{
							if(i==columnTitles.size()-1) //最后一列
							{
								if(count%2==0) //列号为偶数的追加在前一行
									dataStribg+=(String)columnTitles.elementAt(i)+(String)rowTmp.elementAt(i);
								else//列号为奇数的追加在后一行
									dataStribg2+=(String)columnTitles.elementAt(i)+(String)rowTmp.elementAt(i);
							}
							else
							{
								String tmp=(String)rowTmp.elementAt(i);
								char tmpchar=tmp.length()>0?tmp.charAt(tmp.length()-1):0;
										// a trailing \r, \t or \u0001 marker is cut off
										if(tmp.endsWith("\r")||tmp.endsWith("\t")||tmpchar==1)
										{
											tmp=tmp.substring(0, tmp.length()-1);
											if(count%2==0)
												dataStribg+=(String)columnTitles.elementAt(i)+tmp+"\n";
											else
												dataStribg2+=(String)columnTitles.elementAt(i)+tmp+"\n";
										}else
										{
											if(count%2==0)
												dataStribg+=(String)columnTitles.elementAt(i)+(String)rowTmp.elementAt(i)+"\n";
											else
												dataStribg2+=(String)columnTitles.elementAt(i)+(String)rowTmp.elementAt(i)+"\n";
										}
							}
							count++;
						}
					}
					result.addElement(dataStribg);
					result.addElement(dataStribg2);
				}
			}
		}catch(Exception e){
			System.out.println("-----TodayEntrust---selectItemData-e="+e);
			result = null;
		}

		return result;
	}
	public final void query()
	{
		if(frameActivity.instance.progressDialog==null
				||(frameActivity.instance.progressDialog!=null
						&&!frameActivity.instance.progressDialog.isShowing()))
		{
			try
			{
				StockListReply r=new StockListReply();
				PersistentInfo.getInstance().fillRequest(r);
				frameActivity.instance.showLoading();
				PersistentInfo.getInstance().primaryResponse.sendRequest(r,this);

			}catch(Exception e1)
			{
				System.out.println("--exception--="+e1);
				frameActivity.instance.hideLoading();
			}
		}
	}

	@Override
	public final void onResult(BaseRequest result)
	{
		try
		{
			if(result!=null)
			{
				if(!(result instanceof StockListReply))
				{

					frameActivity.instance.hideLoading();
					if(result!=null)
					{
						QuoteQuery resp=(QuoteQuery)result;
						//显示结果
						try
						{
							if(resp.m_vecItems==null||resp.m_vecItems.size()==0){
								showAlert("提示","查询数据为空！");
							}else{
								
							columnTitles=resp.header;
							rowData=resp.m_vecItems;
							stockCodeColumn=resp.m_anFilter[1]; //获取股票代码的列号
							priceColumn=resp.m_anFilter[2]; //获取股票价格的列号
							if(singleStockMode) //单个股票查询
							{
								String content = "";
								Vector v = (Vector)rowData.elementAt(0);
								content = (String)columnTitles.elementAt(priceColumn)+(String)v.elementAt(resp.m_anFilter[2]);
								showAlert(resp.m_strStockCode,content);
							}
							else //列表显示股票查询
							{

								showStockList(rowData); //以列表方式来展示查询结果
							}
						}
						}catch(Exception ee){
							ee.printStackTrace();
							System.out.println("---QueryStock--responseExchCallBack-e="+ee);
						}
					}
				}
				else
				{


					StockListReply response2=(StockListReply)result;
					if (response2.m_nResultCode==0)
					{
						int size3=response2.nStatus;
						int size2=response2.m_vecListHeader.size();
						for(int i11=0;i11<size3;i11++)
						{
							Vector rowData=(Vector)response2.m_vecListItems.elementAt(i11);
							if("人民币".equals((String)rowData.elementAt(0))){
								if(size2>4){
									size2=4;
								}
								for(int i=1;i<size2;i++)
								{
									String nameStr=(String)response2.m_vecListHeader.elementAt(i);
									String valueStr=(String)rowData.elementAt(i);
									if(i==1){
										firstValueView.setText(valueStr);
										firstNameView.setText(nameStr);
									}
									else if(i==2)
									{
										secondValueView.setText(valueStr);
										secondNameView.setText(nameStr);
									}
									else if(i==3)
									{
										thirdValueView.setText(valueStr);
										thirdNameView.setText(nameStr);
									}
								}
							}
						}
						try
						{
							QuoteQuery r1=new QuoteQuery();
							r1.m_ucQueryType=19;
							PersistentInfo.getInstance().fillRequest(r1);
							PersistentInfo.getInstance().primaryResponse.sendRequest(r1,this);
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						frameActivity.instance.hideLoading();
						showAlert("提示","查询失败！");
					}
				}
			}
		}catch(Exception e1){
			System.out.println("---QueryMoney-responseExchCallBack-e="+e1);
		}
	}

	/**
	 * 显示股票查询结果列表
	 * @param stockList
	 */
	private void showStockList(Vector stockList){
		listItems = new ArrayList();
		if(stockList!=null&&stockList.size()>0){
			int size2= stockList.size();
			int value1;
			Vector rowData ,tmp;
			HashMap item;
			String[] aData;
			int index,index2;
			stockDetails=new Vector();
			for(int i=0;i<size2;i++)
			{
				rowData=(Vector)stockList.elementAt(i);
				if(rowData!=null)
				{
					item = new HashMap();
					String dataStr = "";
					if(stockCodeColumn!=-1)
					{
						dataStr=(String)columnTitles.elementAt(stockCodeColumn)+(String)rowData.elementAt(stockCodeColumn);
						value1=stockCodeColumn;
					}
					else{
						dataStr=(String)columnTitles.elementAt(0)+(String)rowData.elementAt(0);
						value1=0;
					}
					index = dataStr.indexOf(":");
					dataStr=dataStr.substring(index+1, dataStr.length()).trim();
					item.put("stockCodeview",dataStr);

					tmp=buildRow(i,value1,priceColumn);
					StringBuffer stringBuffer=new StringBuffer();
					for(int j=0;j< tmp.size();j++){
						stringBuffer.append((String) tmp.elementAt(j));
						if(j<tmp.size()-1){
							 stringBuffer.append("\n");
						}
					}
					stockDetails.add(stringBuffer.toString());
					aData=((String)tmp.elementAt(0)).split("\n");
					index = aData[0].indexOf(":");
					dataStr = aData[0].substring(index+1, aData[0].length()).trim();
					item.put("stockSellNumview", dataStr);
					index2 = aData[2].indexOf(":");
					dataStr = aData[2].substring(index2+1, aData[2].length()).trim();
					item.put("stockNameview",dataStr);
					index = aData[3].indexOf(":");
					dataStr = aData[3].substring(index+1, aData[3].length()).trim();
					item.put("stockNumview",dataStr);
					aData=((String)tmp.elementAt(1)).split("\n");
					index = aData[1].indexOf(":");
					dataStr = aData[1].substring(index+1, aData[1].length()).trim();
					item.put("stockValueview", dataStr);
					listItems.add(item);
				}

			}



			listItems = new ArrayList();
			String[] headerColumnName = new String[5];
			dataItems  = new ArrayList();

			// each row becomes a map of "name:value" pairs; at most the first five names are used as columns
			for(int a=0;a<stockDetails.size();a++){
				item =new HashMap();
				String[] d = ((String)stockDetails.get(a)).split("\\\n");
				int t=0;
				for(int i=0;i<d.length;i++){
					if(d[i].indexOf(",") != -1){
						String[] dx = d[i].split("\\,");
						for(int j=0;j<dx.length;j++){
							String[] dxx = dx[j].split("\\:");
							if(dxx.length < 2){continue;}
							item.put(dxx[0], dxx[1]);
							headerColumnName[t] = dxx[0];
							t++;
							if(t>=5){break;}
						}
					}
					else{
						String[] dx = d[i].split("\\:");
						if(dx.length >= 2){
							item.put(dx[0], dx[1]);
							headerColumnName[t] = dx[0];
							t++;
						}
					}
					if(t>=5){break;}
				}
				listItems.add(item);
			}


			//设置列表头
			for(int ii=0;ii<headerColumnName.length;ii++){
				switch (ii+1) {
				case 1:
					headerView1.setText(headerColumnName[ii]);
					break;
				case 2:
					headerView2.setText(headerColumnName[ii]);
					break;
				case 3:
					headerView3.setText(headerColumnName[ii]);
					break;
				case 4:
					headerView4.setText(headerColumnName[ii]);
					break;
				case 5:
					headerView5.setText(headerColumnName[ii]);
					break;
				default:
					break;
				}
			}

			StripedSimpleAdapter listItemAdapter = new StripedSimpleAdapter(this,listItems,R.layout.stock_holding_row,headerColumnName,new int[]{R.id.stockcodetv,R.id.stocknametv,R.id.stocknumtv,R.id.stockvaluetv,R.id.sellnumtv});
			listView.setAdapter(listItemAdapter);

		}

	}
	@Override
	public final void onMessage(String info)
	{
		try
		{

			frameActivity.instance.hideLoading();
			showAlert("提示",info);
		}catch(Exception e1)
		{
			System.out.println("---QueryMoney-errorExchCallBack-e="+e1);
		}
	}

	@Override
	public void onClick(View v)
	{
		try{
			if(v.getId()==R.id.soundquery||v.getId()==R.id.refresh||v.getId()==R.id.btn_refresh){
				query();
			}
		}catch(Exception e){
			System.out.println("---QueryMoneyac-onClick-e="+e);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance=this;
		setContentView(R.layout.query_money_stock);
		thirdNameView=(TextView)findViewById(R.id.thirdName);
		firstNameView=(TextView)findViewById(R.id.firstName);
		secondNameView=(TextView)findViewById(R.id.secondName);
		thirdValueView=(TextView)findViewById(R.id.thirdValue);
		firstValueView=(TextView)findViewById(R.id.firstValue);
		secondValueView=(TextView)findViewById(R.id.secondValue);
		headerView1 =(TextView)findViewById(R.id.headerView2);
		headerView2 =(TextView)findViewById(R.id.headerView3);
		headerView3 =(TextView)findViewById(R.id.headerView1);
		headerView4 =(TextView)findViewById(R.id.headerView5);
		headerView5 =(TextView)findViewById(R.id.headerView4);
		listView =(ListView)findViewById(R.id.stockResultList);
		query();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ // 截住返回键
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			frameActivity.instance.confirmExit();

		}
		return true;
	}

	private void showAlert(String title,String msg) {
		String errorString="错误代码";
		int i=msg.indexOf(errorString);
		AlertDialog.Builder builder=new AlertDialog.Builder(frameActivity.instance);
		if(i!=-1&&TradeConstants.codeOrderFailed.equals(msg.substring(i+5,i+8)))
			builder.setTitle("提示").setMessage(msg).setPositiveButton("确定", new CancelResultClickListener(this)).setNegativeButton("网络设置",new WirelessSettingsClickListener2(this)).show() ;
		else
			builder.setTitle(title).setMessage(msg).setPositiveButton("确定", new QueryCancelListener(this)).show();
	}
}
