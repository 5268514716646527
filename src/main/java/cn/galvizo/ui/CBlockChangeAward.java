package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 积分兑换: exchanges the user's points for months of use (request 2005). It has no screen of its
 * own; display asks for confirmation and the server's answer is shown by the points screen.
 */
public class CBlockChangeAward extends CBlock {
	protected int totalPoints = 0;
	protected int pointsPerMonth = 60;
	protected int months = 0;

	public CBlockChangeAward(Context context) {
		super(context);
		// Starts cancelled, so getTypeCode is 0 until the user confirms.
		cancelled = true;
	}

	/**
	 * Whole months only: 130 points at 60 a month exchange 2 months.
	 */
	public final void setAwardInfo(CBlock parent, int total, int perMonth) {
		parentBlock = parent;
		totalPoints = total;
		pointsPerMonth = perMonth;
		// perMonth 0 or below gives 0 months instead of dividing by zero.
		months = perMonth > 0 ? total / perMonth : 0;
	}

	public final void display() {
		new AlertDialog.Builder(parentBlock.getContext())
				.setTitle("积分兑换")
				.setMessage("您目前总积分" + totalPoints + "，可兑换" + months + "个月使用期，确定兑换吗？")
				.setPositiveButton("兑换", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cleared just before requestData so the request carries code 2005.
						cancelled = false;
						requestData();
					}
				})
				.setNegativeButton("取消", null)
				.create().show();
	}

	@Override
	public final void writeData(DataOutputStream out) {
		try {
			CommonUtil.writeEncodedString(out, CommonUtil.userName);
			// months may be 0 here; nothing above stops that.
			out.writeInt(months);
		} catch (Exception e) {
		}
	}

	/**
	 * The reply is an int result and a message; the message is shown whatever the result.
	 */
	@Override
	public final boolean readData(DataInputStream in, NetworkThread thread) {
		try {
			// The result code is read only to reach the message.
			in.readInt();
			String message = CommonUtil.readString(in);
			handler.post(new AwardMessageRunnable(this, message));
		} catch (Exception e) {
		}
		cancelled = true;
		thread.stopped = true;
		return true;
	}

	@Override
	public final int getBlockType() {
		// Must match writeData: the encoded user name plus 4 bytes for the int months.
		return CommonUtil.getEncodedLength(CommonUtil.userName) + 4;
	}

	@Override
	public final short getTypeCode() {
		return cancelled ? 0 : (short) 2005;
	}
}
