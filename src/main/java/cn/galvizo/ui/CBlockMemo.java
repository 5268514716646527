/*
 * Shows a titled, scrollable text message in a vertical block and, when no text is supplied,
 * fetches that text through a request/reply exchange. setData picks the title and button labels
 * from a numeric type. It then either shows the given text at once and marks the block cancelled,
 * or stores the type as the request code. getTypeCode, getSubType and getBlockType describe the
 * request for that code, writeData writes its payload, and readData parses the matching reply into
 * text and posts a MemoRetryRunnable. onHide rebuilds the child views from the title, contentView3
 * and actionView on every call.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CBlockMemo extends CBlock {
	// input values
	int code = 0;
	/**
	 * Second request parameter: with code -1 the value 201 selects the user-name exchange, and
	 * with type 105 the value 116 changes the title.
	 */
	private int subCode = 0;
	/**
	 * Body shown in contentView3; set by setData and replaced by readData from the reply.
	 */
	private String text = null;
	/**
	 * Type as passed to setData; readData tests this field rather than code to choose the 104 and
	 * 207/208 reply formats.
	 */
	int type;
	// input values

	// local variables
	protected String title = "操 盘 手";
	// local variables

	// local controls
	protected TextView titleView6 = null;
	/**
	 * Holder for contentView3, either taken from findView(R.id.scroll) or created in onHide.
	 */
	protected ScrollView scrollView = null;
	private TextView contentView3 = null;
	/**
	 * Optional extra view; onHide adds it last, with a MemoLinkClick listener, only when it is
	 * non-null.
	 */
	protected TextView actionView = null;
	// local controls

	public CBlockMemo(Context context) {
		super(context);
	}

	public CBlockMemo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates contentView3 once; later calls keep the existing view, so its settings survive
	 * repeated init and refresh calls.
	 */
	private void initContentView() {
		if (null == this.contentView3) {
			this.contentView3 = new TextView(getContext());
			LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			this.contentView3.setLayoutParams(l5);
			this.contentView3.setTextSize(CommonUtil.textSizeLarge);
			this.contentView3.setLinksClickable(true);

			this.contentView3.setOnClickListener(new MemoNoopClick(this));
		}
	}

	protected void onReset() {

	}

	/**
	 * The title is chosen by type, then subCode; e.g. type 203 takes paymentTypes[2], and type 105
	 * with subCode 116 gets the shortcut-help title. text must be non-null because its length is
	 * read.
	 */
	public final void setData(CBlock parent, int type, int subType, String text) {
		this.parentBlock = parent;
		this.resultFlag = false;
		this.subCode = subType;
		this.type = type;
		if (this.type == 1 || this.type == 207) {
			this.title = "软件注册";
		} else if (this.type == 2) {
			this.title = "用户登录";
		} else if (this.type == 3 || this.type == 208) {
			this.title = "查询密码";
		} else if (this.type == 100) {
			this.title = "警告";
		} else if (this.type == 102) {
			this.title = "软件升级";
		} else if (this.type == 103) {
			this.title = "关于";
		} else if (this.type == 104) {
			this.title = "风险揭示书";
		} else if (this.type == 105) {
			if (this.subCode == 116)
				this.title = "快捷键说明";
			else
				this.title = "软件帮助";
		} else if (this.type == 200) {
			this.title = "网络错误";
		} else if (this.type >= 201 && this.type <= 205) {
			this.title = CommonUtil.paymentTypes[this.type - 201];
		} else if (this.type == 206) {
			this.title = "积分说明";
		} else if (this.type == 500 || this.type == 501) {
			this.title = "充值";
		} else if (this.type == 502) {
			this.title = "神州行充值";
		} else if (this.type == 1600 || this.type == 1601) {
			this.title = "查询到期日";
		} else if (this.type == 700) {
			this.title = "添加券商";
		} else if (this.type == 800) {
			this.title = "自选股";
		} else {
			this.title = "温馨提示";
		}

		// Types 2, 103 and 200 get no title view, so onHide adds no title row for them.
		if (this.type != 2 && this.type != 103 && this.type != 200) {
			this.titleView6 = new TextView(getContext());
		}
		// Type 200 gets the retry label, type 800 with subCode 8001 to 8003 the save label, and
		// every other type the confirm label.
		if (this.type == 200) {
			this.defaultOkText = "重试";
		} else if (this.type == 800
				&& (this.subCode >= 8001 && this.subCode <= 8003)) {
			this.defaultOkText = "保存";
		} else {
			this.defaultOkText = "确认";
		}

		// Types 102 and 200, and type 800 with subCode 8001 to 8003, get a cancel label; all other
		// types get an empty one.
		if (this.type == 102 || this.type == 200) {
			this.defaultCancelText = "取消";
		} else if (this.type == 800
				&& (this.subCode >= 8001 && this.subCode <= 8003)) {
			this.defaultCancelText = "取消";
		} else {
			this.defaultCancelText = "";
		}

		initContentView();
		this.text = text;
		// Non-empty text is shown immediately and cancelled is set, so getBlockType and
		// getTypeCode then report 0; empty text instead makes type the request code.
		if (this.text.length() > 0) {
			this.contentView3.setText(this.text);
			onHide();
			this.cancelled = true;
		} else {
			this.code = type;
		}
	}

	@Override
	public final void writeData(DataOutputStream dos) {
		// The payload layout follows code: -1 with subCode 201 sends only the encoded user name,
		// 209 to 222 send screen height and code as ints, 102 sends two shorts, and all others
		// start with the int code.
		try {
			if (this.code == -1 && this.subCode == 201) {
				CommonUtil.writeEncodedString(dos, CommonUtil.userName);
			} else if (this.code >= 209 && this.code <= 222) {
				dos.writeInt(CommonUtil.screenHeight);
				dos.writeInt(code);
			} else if (this.code == 102) {
				dos.writeShort(CommonUtil.screenHeight);
				dos.writeShort(0x77);
			} else {
				dos.writeInt(this.code);

				// After the code, 1600 adds the user name when timeZoneOffset is positive, 1601
				// adds the last query, 207/208 add a zero int, and any other non-zero code adds
				// its subCode; code 0 sends only the int.
				if (this.code == 1600 && CommonUtil.timeZoneOffset > 0) {
					CommonUtil.writeEncodedString(dos, CommonUtil.userName);
				} else if (this.code == 1601) {
					CommonUtil.writeEncodedString(dos, CommonUtil.lastQuery);
				} else if (this.code == 207 || this.code == 208) {
					dos.writeInt(0);
				} else {
					if (this.code != 0) {
						dos.writeInt(this.subCode);
					}
				}
				// needsRefresh is set only in the branch that writes the int code first.
				this.needsRefresh = true;
			}
		} catch (Exception x) {
		}
	}

	@Override
	public final void refreshOnFlag(boolean flag) {
		// true runs the full init; false only rebinds the text and rebuilds the layout.
		if (flag == true) {
			this.init();
		} else {
			initContentView();
			if (this.contentView3 != null) {
				this.contentView3.setText(this.text);
			}
			onHide();
		}
	}

	@Override
	public final boolean copyFrom(CBlock base) {
		boolean res = false;
		if ((base instanceof CBlockMemo)) {
			// Only another CBlockMemo is accepted, and only after the base copy succeeds. Its code
			// is replayed through setData as the type, so the title, labels and text are
			// recomputed before titleText is copied.
			if (super.copyFrom(base)) {
				CBlockMemo editSrc = (CBlockMemo) base;
				setData(editSrc.parentBlock, editSrc.code, editSrc.subCode,
						editSrc.text);
				this.titleText = editSrc.titleText;
				res = true;
			}
		}
		return res;
	}

	@Override
	public final boolean readData(DataInputStream dis, NetworkThread thread) {
		short type = 0;
		int subType = 0;
		String phoneNum = null;
		String msg = null;

		// Every branch sets thread.stopped and cancelled; all but the 102 branch also clear
		// needsRefresh.
		try {
			if (this.code == -1 && this.subCode == 201) {
				// A zero leading short turns CommonUtil.debugMode on; the string that follows
				// becomes the text.
				if (dis.readShort() == 0) {
					CommonUtil.debugMode = true;
				}
				this.text = CommonUtil.readString(dis);
				msg = text;

				needsRefresh = false;
				thread.stopped = true;
				cancelled = true;
			} else if (code >= 209 && code <= 222) {
				// text is left unchanged here; the short and both strings go only to the posted
				// runnable.
				type = dis.readShort();
				phoneNum = CommonUtil.readString(dis);
				msg = CommonUtil.readString(dis);

				needsRefresh = false;
				thread.stopped = true;
				cancelled = true;
			} else if (code == 102) {

				int type2 = dis.readByte();
				int version = 0;

				if (type2 != 0) {
					short mainVer = dis.readShort();
					short subVer = dis.readShort();
					short buildVer = dis.readShort();

					subType = 40100;
					version = mainVer * 10000 + subVer * 100 + buildVer;

					phoneNum = CommonUtil.readString(dis);

					text = CommonUtil.readString(dis);

					// The shown version subtracts 2 from the main number, so 4.1.1 is displayed as
					// v2.1.1.
					this.text = "目前服务器已有更新版本v" + (mainVer - 2) + "."
							+ subVer + "." + buildVer + "，" + text;
					msg = text;
				}

				// With a non-zero flag byte the version packs as main*10000+sub*100+build: 4.1.1
				// gives 40101 > 40100 and counts as an update, while 4.1.0 gives 40100 and counts
				// as latest. A zero flag leaves both at 0, so it also counts as latest.
				if (version > subType) {
					// update
					CommonUtil.isRunning = true;
				} else {
					// latest
					CommonUtil.isRunning = false;
					text = "您的版本已是最新版本。";
					msg = text;
				}

				thread.stopped = true;
				cancelled = true;

			} else {

				// A reply whose leading int differs from code yields a null msg but still ends the
				// exchange.
				int result = dis.readInt();

				if (result == this.code) {
					String content;
					// 1600/1601 replies skip one int and read the content; msg stays null for
					// them.
					if (result == 1600 || result == 1601) {
						dis.readInt();
						content = CommonUtil.readString(dis);
						msg = null;
					} else {
						if (this.type != 207 && this.type != 208) {
							// Type 104 uses the fixed disclosure text below and reads nothing
							// further from the stream.
							if (this.type == 104) {
								content = "\u3000\u3000感谢您选择本软件，星河操盘手将通过本软件向您提供证券资讯信息及相关服务。为了使您更好的了解证券软件相关风险，根据有关法律、法规、规章和规则的规定，星河操盘手特向您进行如下风险揭示，请您在正式使用本软件，接受星河操盘手提供的服务前，仔细阅读并确认：\n"
										+ "\u3000\u3000一、软件许可使用\n"
										+ "\u3000\u3000当您完成本软件安装注册手续后，星河操盘手将许可您使用本软件，使本软件与星河操盘手服务器链接，接受星河操盘手提供的基础行情信息服务；此外，您还将被特别许可在一定期限内免费体验Level2信息服务（上述免费体验期您可通过点击软件功能查询），免费体验届满后，您将仍可继续享受本软件基础行情信息服务，但若继续享受Level2信息服务的，请与星河操盘手联系，购买相关产品。\n"
										+ "\u3000\u3000二、您在使用本软件时，应保管好自己的证券账户、资金账户和相应的密码，不要委托任何第三人管理自己的证券账户、资金账户，代理买卖证券，否则由此导致的风险将由您自行承担。\n"
										+ "\u3000\u3000三、您在使用本软件前，必须仔细阅读相关说明书，了解其实际功能、信息来源、固有缺陷和使用风险：\n"
										+ "\u3000\u30001、本软件必须借助于PC/手机终端、互联网络，接收数据及信息；\n"
										+ "\u3000\u30002、本软件存在因软硬件故障、互联网接入故障、服务期故障等原因导致软件无法接收数据的可能；\n"
										+ "\u3000\u30003、本软件使用的数据信息包括：上海证券交易所Level2行情数据、深圳证券交易所网络版增强行情、中国金融期货交易所期货信息、香港交易及结算所有限公司15分钟迟延数据等交易所数据；\n"
										+ "\u3000\u30004、本软件不能完全准确的预测证券市场走势，本软件提供的证券投资建议能为投资者提供一定的参考，但不能承诺投资收益情况，且具体决策须有投资者自行作出，投资风险须由投资者独立承担。\n"
										+ "\u3000\u3000四、您充分理解本软件信息不能完全等同于交易所即时信息，且鉴于网络传输具有一定的不稳定性，星河操盘手对于以下情形免责：\n"
										+ "\u3000\u30001、本软件信息属于增值信息，任何情况下均不替代证券交易所的即时行情作为交易服务信息。对于您参考本软件信息作出的任何投资行为所可能引致的风险，星河操盘手免责。\n"
										+ "\u3000\u30002、星河操盘手不对因您自身原因（包括但不限于电脑病毒、错误操作、网络接连错误等）导致本软件信息无法正常接收的后果承担责任。由于您自身原因导致本软件使用不当或受到病毒入侵、黑客攻击等不良影响的，由此导致的风险将由您自行承担。\n"
										+ "\u3000\u30003、由于政府禁令、政府管制、现行生效的适用法律或法规的变更、火灾、地震、动乱、战争、停电、通讯线路中断、他人蓄意破坏、黑客攻击、计算机病毒侵入或发作、电信部门技术调整之影响等不可预见、不可避免、不可克服和不可控制的事件，均属于不可抗力事件。由此造成您或任何第三人出现或蒙受任何损失或损害，星河操盘手、证券交易所、证券交易所授权运营证券信息的公司均不承担责任。但星河操盘手、证券交易所、证券交易所授权运营证券信息的公司均应当在不可抗力事件发生后或终止后，立即采取必要的措施，尽可能的降低或消除已经发生的损失或损害。\n"
										+ "\u3000\u30005、星河操盘手、证券交易所、证券交易所授权运营证券信息的公司将不对所提供信息的完整性、及时性、准确性承担任何责任。\n"
										+ "\u3000\u30006、星河操盘手不对因任何非星河操盘手过错原因（如因证券交易所、卫星传输线路、电信部门及网络服务提供商等任何原因）造成的本软件信息异常或本软件信息传递异常情况所致后果承担责任，但有义务在能力范围内积极协助相关企业、单位、部门使之恢复正常。\n"
										+ "\u3000\u3000本风险揭示书的揭示事项仅为列举性质，未能详尽列明用户在使用软件、接受服务所面临的全部风险和可能导致用户投资损失的所有因素。";
							} else {
								content = CommonUtil.readString(dis);
							}
						} else {
							String number = CommonUtil.readString(dis);
							String userPwd = CommonUtil.readString(dis);

							phoneNum = number;

							// 207/208 replies carry a number and a password; the SMS instruction
							// is built with that number only when both are non-empty, otherwise
							// content is empty.
							if (number.length() != 0 && userPwd.length() != 0) {
								content = "欢迎使用操盘手Android平台Pad主力版软件，如果您还未注册，请手动编辑短信内容A发送到"
										+ number
										+ "（不收取服务费,只收取基本通信费，由运营商收取），"
										+ " 获取密码后，您可用手机号和密码进行登录。";
							} else {
								content = "";
							}
						}
						msg = content;
					}

					// Carriage returns become newlines, then doubled newlines collapse once; e.g.
					// a, CR, LF, b becomes a\n\nb and then a\nb.
					if (content != null) {
						this.text = content.replace("\r", "\n").replace(
								"\n\n", "\n");
					}
				} else {
					msg = null;
				}

				needsRefresh = false;
				thread.stopped = true;
				cancelled = true;
			}
		} catch (Exception x) {
			// Any read failure clears msg; the runnable is still posted and true is still
			// returned.
			msg = null;
		}

		// The view update is posted through handler rather than done inside this read call.
		handler.post(new MemoRetryRunnable(this, msg, type, phoneNum));
		return true;
	}

	@Override
	public final void init() {
		super.init();

		initContentView();
		if (this.contentView3 != null) {
			this.contentView3.setText(this.text);
		}

		onHide();
	}

	@Override
	public final void onHide() {
		// All children are removed first, so repeated calls do not duplicate views; scrollView is
		// emptied too so that contentView3 can be added again.
		this.removeAllViews();
		if (this.scrollView != null) {
			this.scrollView.removeAllViews();
		}

		this.setOrientation(VERTICAL);
		int textSize = CommonUtil.textSizeLarge;

		// 标题
		if (this.titleView6 != null) {
			LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			this.titleView6.setTextColor(CommonUtil.colorYellow);
			this.titleView6.setTextSize(textSize);
			this.titleView6.setLayoutParams(l4);
			this.titleView6.setText(this.title);
			this.addView(titleView6);
		}

		// 内容文本 介绍
		this.scrollView = (ScrollView) findView(R.id.scroll);
		if (this.contentView3 != null) {
			if (this.scrollView == null) {
				this.scrollView = new ScrollView(getContext());
				LinearLayout.LayoutParams l6 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				this.scrollView.setLayoutParams(l6);

				this.scrollView.addView(contentView3);
				this.addView(scrollView);
			} else {
				this.scrollView.addView(this.contentView3);
			}
			this.contentView3.setTextColor(CommonUtil.colorWhite);
			this.contentView3.setLinkTextColor(CommonUtil.colorLink);
			this.contentView3.setText(this.text);
		}

		if (this.actionView != null) {
			this.actionView.setOnClickListener(new MemoLinkClick(this));
			this.addView(this.actionView);
		}
	}

	@Override
	public final int getBlockType() {
		// Byte count of the request payload: 0 when cancelled, 4 for the int code alone, 4 plus an
		// encoded string for 1600/1601, the encoded user name alone for -1 with subCode 201, and 8
		// for the code plus one more int.
		int type = 4;
		if (this.cancelled) {
			type = 0;
		} else if (this.code == 1600 || this.code == 1601) {
			if (this.code == 1600 && CommonUtil.timeZoneOffset > 0) {
				type = 4 + CommonUtil.getEncodedLength(CommonUtil.userName);
			} else {
				type = 4 + CommonUtil
						.getEncodedLength(CommonUtil.lastQuery);
			}
		} else if (this.code == 102 || this.code == 0) {
			type = 4;
		} else if (this.code == -1) {
			if (this.subCode == 201)
				type = CommonUtil.getEncodedLength(CommonUtil.userName);
			else {
				type = 8;
			}
		} else {
			type = 8;
		}
		return type;
	}

	@Override
	public final short getTypeCode() {
		// Maps code to the request type number: 0 for code 0 or a cancelled block, 1301 for
		// 1600/1601, 3301 for 207/208, 9901 for 209 to 222, 24001 for 102, 201 for -1 with subCode
		// 201, and 1101 otherwise.
		int type = 0;
		if (this.code == 0 || this.cancelled) {
			type = 0;
		} else if (this.code == 1600 || this.code == 1601) {
			type = 1301;
		} else if (this.code == 207 || this.code == 208) {
			type = 3301;
		} else if (this.code >= 209 && this.code <= 222) {
			type = 9901;
		} else if (code == 102)
			type = 24001;
		else if (this.code == -1) {
			if (this.subCode == 201)
				type = 201;
			else
				type = 1101;
		} else {
			type = 1101;
		}
		return (short) type;
	}

	@Override
	public final short getSubType() {
		int type = 0;
		// Only 207, 208 and the -1/201 exchange report 2; every other case returns 0 whether or
		// not isDemo is set.
		if (code == 207 || code == 208 || (code == -1 && subCode == 201)) {
			type = 2;
		} else if (CommonUtil.isDemo == false) {
			return 0;
		} else
			return 0;
		return (short) type;
	}

	@Override
	public final boolean isLoggedIn() {
		// Code 0 counts as logged in; otherwise a non-demo session needs a non-empty lastQuery or
		// userName, and demo mode reports false.
		boolean res = true;
		if (this.code == 0) {
			res = true;
		} else if (!CommonUtil.isDemo) {
			res = ((CommonUtil.lastQuery != null && CommonUtil.lastQuery
					.length() != 0) || (CommonUtil.userName != null && CommonUtil.userName
					.length() != 0));
		} else {
			res = false;
		}
		return res;
	}
}
