/*
 * Shows a password-change form inside a block, checks what the user typed, and serializes it into
 * a request body. Text is entered through showEditBox from onTouch rather than the system
 * keyboard. onHide, which init also runs, reapplies the size, length limits, masking and listeners
 * each time the block is shown or hidden. writeData writes the body, and getBlockType reports its
 * size by measuring the same three trimmed strings with matching helpers, so the two must change
 * together.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.CommonUtil;
import cn.galvizo.NetworkThread;
import cn.galvizo.pad.CStock;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 修改密码
 */
public class CBlockChangePwd extends CBlock implements OnTouchListener {

    /**
     * A context that is not an Activity skips inflation. The null initializers of the fields below
     * run right after super(), before this body, so they do not wipe out these lookups, and title
     * already holds its text here.
     */
    public CBlockChangePwd(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context ctx = getContext();
        if (ctx instanceof Activity)
            ((Activity) ctx).getLayoutInflater().inflate(R.layout.block_changepwd, this, true);

        titleView2 = (TextView) findView(R.id.childpwdtitle);
        if (titleView2 != null) {
            titleView2.setText(title);
            titleView2.setTextSize(CommonUtil.textSizeLarge);
        }
        if (null != (oldLabel = (TextView) findView(R.id.txtoldpassword))) {
            oldLabel.setTextSize(CommonUtil.textSizeLarge);
        }

        if (null != (newLabel = (TextView) findView(R.id.txtNewPwd))) {
            newLabel.setTextSize(CommonUtil.textSizeLarge);
        }

        if (null != (confirmLabel = (TextView) findView(R.id.txtpwdConfirm))) {
            confirmLabel.setTextSize(CommonUtil.textSizeLarge);
        }

        if (null != (tipLabel = (TextView) findView(R.id.lblchangepwdtip))) {
            tipLabel.setTextSize(CommonUtil.textSizeLarge);
        }

        // The inputs are not null-checked here. validateInput, writeData and getBlockType use them
        // directly, while onHide checks each one.
        phoneInput = (EditText) findView(R.id.edtUserId);
        oldPwdInput = (EditText) findView(R.id.edtPassword);
        newPwdInput = (EditText) findView(R.id.edtNewPassword);
        confirmPwdInput = (EditText) findView(R.id.edtconfirmPassword);
        confirmButton = (Button) findView(R.id.btnConfirm_changepwd);
        cancelButton = (Button) findView(R.id.btnCancel_changepwd);
    }

    private String title = "修改密码";
    protected TextView titleView2 = null;
    protected TextView oldLabel = null;
    protected TextView newLabel = null;
    protected TextView confirmLabel = null;
    protected TextView tipLabel = null;
    protected EditText phoneInput = null;
    protected EditText oldPwdInput = null;
    protected EditText newPwdInput = null;
    protected EditText confirmPwdInput = null;

    protected Button confirmButton = null;
    protected Button cancelButton = null;

    /**
     * Runs the checks in a fixed order and shows an alert only for the first failure, then returns
     * false. For example, old "123456", new "654321" and confirm "654320" pass the empty checks
     * but fail the match check, so both new fields are cleared and the mismatch alert is shown.
     */
    protected final boolean validateInput() {
        if (phoneInput.getText() == null || phoneInput.getText().toString().length() == 0) {
            showAlertWithTitle("温馨提示", "请输入用户名", "确定");
        } else if (oldPwdInput.getText() == null || oldPwdInput.getText().toString().length() == 0) {
            showAlertWithTitle("温馨提示", "旧密码输入有误，请重新输入", "确定");
        } else if (newPwdInput.getText() == null || newPwdInput.getText().toString().length() == 0) {
            newPwdInput.setText("");
            showAlertWithTitle("温馨提示", "新密码输入有误，请重新输入", "确定");
        } else if (confirmPwdInput.getText() == null || confirmPwdInput.getText().toString().length() == 0) {
            confirmPwdInput.setText("");
            showAlertWithTitle("温馨提示", "两次输入的新密码不一致，请重新输入", "确定");
        } else if (newPwdInput.getText() != null && confirmPwdInput.getText() != null && !newPwdInput.getText().toString()
                .equals(confirmPwdInput.getText().toString())) {
            // Only the two new-password fields are cleared; the old password is kept.
            newPwdInput.setText("");
            confirmPwdInput.setText("");
            showAlertWithTitle("温馨提示", "两次输入的新密码不一致，请重新输入", "确定");
        } else if (newPwdInput.getText() != null && oldPwdInput.getText() != null && newPwdInput.getText().toString()
                .equals(oldPwdInput.getText().toString())) {
            newPwdInput.setText("");
            confirmPwdInput.setText("");
            showAlertWithTitle("温馨提示", "您输入的新密码和旧密码一样，请重新输入", "确定");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Writes the user name with writeEncodedString, then the old and new passwords with
     * writeCharArray, each trimmed and in that order. Any exception from the stream is swallowed.
     */
    @Override
    public final void writeData(DataOutputStream out) {
        try {
            String str = "";
            if (phoneInput.getText() != null) {
                str = phoneInput.getText().toString().trim();
            }
            CommonUtil.writeEncodedString(out, str);

            if (oldPwdInput.getText() != null) {
                str = oldPwdInput.getText().toString().trim();
            }
            CommonUtil.writeCharArray(out, str);
            if (newPwdInput.getText() != null) {
                str = newPwdInput.getText().toString().trim();
            }
            CommonUtil.writeCharArray(out, str);
        } catch (Exception e) {
        }
    }

    /**
     * Showing the block runs init, which is super.init() followed by onHide. Hiding it only
     * reapplies onHide.
     */
    @Override
    public final void refreshOnFlag(boolean isOn) {
        if (isOn) {
            init();
        } else {
            onHide();
        }
    }

    @Override
    public final void loadData() {
    }

    /**
     * The reply is a short error code followed by a string. Code 0 gets the notice title and any
     * other code the error title. The message task is posted to handler, and nothing is posted
     * when handler is null. The NetworkThread's stopped flag is set, and the method returns true
     * even when reading fails.
     */
    @Override
    public final boolean readData(DataInputStream in, NetworkThread wrapper) {
        try {
            short errorCode = in.readShort();
            String errorMessage = CommonUtil.readString(in);

            String title = "";
            if (errorCode == 0) title = "温馨提示";
            else title = "错误提示";

            if (handler != null) {
                handler.post(new ShowMessageTask(this, errorCode, title, errorMessage));
            }
            wrapper.stopped = true;
        } catch (Exception e) {
        }

        return true;
    }

    @Override
    public final void init() {
        super.init();
        onHide();
    }

    /**
     * Each call replaces the touch and click listeners with new instances, so repeated calls do
     * not stack handlers.
     */
    @Override
    public final void onHide() {

        if (phoneInput != null) {
            phoneInput.setTextSize(CommonUtil.textSizeLarge);
            // The user name is refilled from CommonUtil.userName. Its 11-character filter matches
            // the limit that onTouch passes to showEditBox.
            phoneInput.setText(CommonUtil.userName);
            phoneInput.setOnTouchListener(this);
            phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            phoneInput.setMaxLines(1);
            disableInput(phoneInput);
        }
        // data is only tested for null; the hint colour itself comes from CommonUtil.maColor.
        Resources data = getContext().getResources();
        if (oldPwdInput != null) {
            oldPwdInput.setTextSize(CommonUtil.textSizeLarge);
            if (data != null) {
                oldPwdInput.setHintTextColor(CommonUtil.maColor);
            }
            oldPwdInput.setOnTouchListener(this);
            oldPwdInput.setMaxLines(1);
            // TYPE_NULL asks for no soft keyboard, so text arrives through showEditBox. The
            // 6-character filter matches the limit passed there.
            oldPwdInput.setInputType(android.text.InputType.TYPE_NULL);
            oldPwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // 隐藏密码
            oldPwdInput.setTransformationMethod(new PasswordTransformationMethod());
        }
        if (newPwdInput != null) {
            newPwdInput.setTextSize(CommonUtil.textSizeLarge);
            if (data != null) {
                newPwdInput.setHintTextColor(CommonUtil.maColor);
            }
            newPwdInput.setOnTouchListener(this);
            newPwdInput.setMaxLines(1);
            newPwdInput.setInputType(android.text.InputType.TYPE_NULL);
            newPwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // 隐藏密码
            newPwdInput.setTransformationMethod(new PasswordTransformationMethod());
        }
        if (confirmPwdInput != null) {
            confirmPwdInput.setTextSize(CommonUtil.textSizeLarge);
            if (data != null) {
                confirmPwdInput.setHintTextColor(CommonUtil.maColor);
            }
            confirmPwdInput.setOnTouchListener(this);
            confirmPwdInput.setMaxLines(1);
            confirmPwdInput.setInputType(android.text.InputType.TYPE_NULL);
            confirmPwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // 隐藏密码
            confirmPwdInput.setTransformationMethod(new PasswordTransformationMethod());
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ConfirmClickListener2(this));
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    /**
     * Returns true, so every touch is consumed and the EditText's own touch handling never runs;
     * focus is requested explicitly instead. No action is filtered, so each down, move and up
     * event reaches showEditBox. In screen mode 2 the block gets bottom padding of twice the
     * confirm button's height, for example 80 pixels for a 40-pixel button.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(oldPwdInput) || v.equals(newPwdInput) || v.equals(confirmPwdInput)) {
            v.requestFocus();
            showEditBox((EditText) v, 1, 6);
        } else if (v.equals(phoneInput)) {
            v.requestFocus();
            showEditBox((EditText) v, 1, 11);
        }
        int resolution = CStock.instance.getScreenMode();
        if (resolution == 2) {
            setPadding(0, 0, 0, confirmButton.getHeight() * 2);
        }
        return true;
    }

    /**
     * Sums the sizes CommonUtil reports for the three trimmed strings. It uses getEncodedLength
     * for the name and getStringBytes for each password, pairing with the write helpers in
     * writeData.
     */
    @Override
    public final int getBlockType() {
        int len = 0;
        String str = "";
        if (phoneInput.getText() != null) {
            str = phoneInput.getText().toString().trim();
        }
        len += CommonUtil.getEncodedLength(str);

        if (oldPwdInput.getText() != null) {
            str = oldPwdInput.getText().toString().trim();
        }
        len += CommonUtil.getStringBytes(str);

        if (newPwdInput.getText() != null) {
            str = newPwdInput.getText().toString().trim();
        }
        len += CommonUtil.getStringBytes(str);

        return len;
    }

    /**
     * Reports 0 once cancelled is set, otherwise 2801.
     */
    @Override
    public final short getTypeCode() {
        if (cancelled) return 0;
        return 2801;
    }
}
