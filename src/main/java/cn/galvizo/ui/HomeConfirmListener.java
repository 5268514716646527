/*
 * Confirm handler for a dialog with two options. It copies CommonUtil.errorCode or
 * CommonUtil.pageSize into CommonUtil.versionCode, depending on which radio button is checked. It
 * then sets CommonUtil.isQuerying and saves settings through CStock.instance before dismissing.
 */
package cn.galvizo.ui;

import android.content.DialogInterface;
import android.widget.RadioButton;

import cn.galvizo.CommonUtil;
import cn.galvizo.pad.CStock;

final class HomeConfirmListener implements DialogInterface.OnClickListener
{
	final CBlockSystemColumn column;

	private final RadioButton firstRadio;
	private final RadioButton secondRadio;

	HomeConfirmListener(CBlockSystemColumn paramCBlockSystemColumn, RadioButton paramRadioButton1, RadioButton paramRadioButton2)
	{
		this.column = paramCBlockSystemColumn;
		this.firstRadio = paramRadioButton1;
		this.secondRadio = paramRadioButton2;
	}

	public final void onClick(DialogInterface dialog, int paramInt)
	{
		if (this.firstRadio.isChecked())
			CommonUtil.versionCode = CommonUtil.errorCode;
		else if (this.secondRadio.isChecked())
			CommonUtil.versionCode = CommonUtil.pageSize;
		// If neither button is checked, versionCode keeps its old value, but the flag is still set
		// and the settings are still saved.
		CommonUtil.isQuerying = true;
		CStock.instance.saveSettings();
		dialog.dismiss();
	}
}
