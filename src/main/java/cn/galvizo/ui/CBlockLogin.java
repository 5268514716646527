/*
 * Builds a login form with phone and password fields, a login button, an optional register button
 * and a cancel button. setParentBlock chooses the OK label and reloads. init and refreshOnFlag
 * call onHide to rebuild the form and updateHint to choose the notice text. Views are created once
 * and then detached and re-added on each rebuild, so the edit fields keep their contents. The
 * block paints nothing itself and makes no request in loadData.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CommonUtil;

public class CBlockLogin extends CBlock
{
    
    private String title = "用户登录";
    
    protected ScrollView scrollView = null;
    protected LinearLayout formLayout = null;
    
    protected LinearLayout phoneRow = null;
    protected LinearLayout passwordRow = null;
    
    protected TextView titleView5 = null;
    protected TextView phoneLabel = null;
    protected TextView passwordLabel = null;
    
    protected EditText phoneInput = null;
    protected EditText passwordInput = null;
    
    protected LinearLayout buttonRow = null;
    protected TextView loginButton = null;
    protected TextView registerButton = null;
    protected TextView cancelButton = null;
    
    protected TextView extraView = null;
    /**
     * Notice text chosen by updateHint from the phone field length and two global flags.
     */
    protected String hintText = null;
    
    public CBlockLogin(Context context) {
        super(context);
    }
    
    public CBlockLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public final short getTypeCode() {
        return 101;
    }
    
    @Override
    public final void hideLoading() {
        super.hideLoading();
    }
    
    /**
     * Nothing is painted on the canvas; the form is made entirely of child views added in onHide.
     */
    @Override
    protected final void drawContent(Canvas canvas) {
    }
    
    @Override
    public final void refreshOnFlag(boolean newFlag) {
        if (newFlag) {
            this.init();
        }
        else {
            this.onHide();
            updateHint();
        }
    }
    
    private void updateHint() {
        // A phone entry of 1 to 10 characters gets the 11-digit warning. The length filter caps
        // entry at 11, so an empty or full field falls to the general notice.
        if (phoneInput.getText().length() < 11 && phoneInput.getText().length() > 0) {
            hintText = "请输入正确的11位手机号码";
        }
        else if (phoneInput.getText().length() < 6 && phoneInput.getText().length() > 0) {
            hintText = "请输入正确的11位手机号码";
        }
        else {
            
            // Which general notice is shown depends on a nonzero timeZoneOffset or the debug flag,
            // not on the input.
            hintText = CommonUtil.timeZoneOffset != 0 || CommonUtil.isDebugLog ? "如果您尚未获取密码或忘记密码，请编辑短信发送A到106900000000"
                : "历史版本用户如果您已获取Android平台操盘手的密码，请填写手机号及密码登陆，现有版本无需填写，请点击登录直接使用软件。";
        }
    }
    
    @Override
    public final void init() {
        super.init();
        
        this.onHide();
        
        updateHint();
        
        // The parent must be a LinearLayout; its gravity is set so the form is centered inside it.
        LinearLayout pL = (LinearLayout) this.getParent();
        pL.setGravity(Gravity.CENTER);
    }
    
    /**
     * Sets the labels before super.reload so the rebuilt form shows them. userName must be
     * non-null here: the label is 登录 when it has 11 characters or lastQuery exists, and 退出
     * otherwise.
     */
    public final void setParentBlock(CBlock parent) {
        parentBlock = parent;
        
        defaultCancelText = "取消";
        
        if (CommonUtil.userName.length() == 11) {
            defaultOkText = "登录";
        }
        else if (CommonUtil.lastQuery != null) {
            defaultOkText = "登录";
        }
        else {
            defaultOkText = "退出";
        }
        
        this.title = "用户登录";
        super.reload();
    }
    
    /**
     * No request is made for this block.
     */
    @Override
    public final void loadData() {
    }
    
    @Override
    public final void onHide() {
        // Detaches scrollView and everything else, so the cached views below can be re-added
        // without already having a parent.
        this.removeAllViews();
        
        this.setOrientation(LinearLayout.VERTICAL);
        
        if (scrollView == null) {
            this.scrollView = new ScrollView(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.scrollView.setLayoutParams(layoutParams);
        }
        else {
            // Each cached container is emptied before reuse. Adding a view that still has a parent
            // throws IllegalStateException, so this order keeps rebuilds from failing.
            this.scrollView.removeAllViewsInLayout();
        }
        
        if (formLayout == null) {
            this.formLayout = new LinearLayout(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.formLayout.setLayoutParams(layoutParams);
            this.formLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            this.formLayout.removeAllViewsInLayout();
        }
        
        if (phoneRow == null) {
            this.phoneRow = new LinearLayout(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.phoneRow.setLayoutParams(layoutParams);
            this.phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        }
        else {
            this.phoneRow.removeAllViewsInLayout();
        }
        
        if (passwordRow == null) {
            this.passwordRow = new LinearLayout(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.passwordRow.setLayoutParams(layoutParams);
            this.passwordRow.setOrientation(LinearLayout.HORIZONTAL);
        }
        else {
            this.passwordRow.removeAllViewsInLayout();
        }
        
        if (titleView5 == null) {
            this.titleView5 = new TextView(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.titleView5.setLayoutParams(layoutParams);
            this.titleView5.setTextSize(19.0f);
            this.titleView5.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_header));
            this.titleView5.setPadding(0, 5, 0, 5);
            this.titleView5.setGravity(Gravity.CENTER);
        }
        // Refreshed on every rebuild even though the view is created once: the title is 切换账号 when
        // timeZoneOffset is positive.
        this.titleView5.setText(CommonUtil.timeZoneOffset > 0 ? "切换账号" : "用户登录");
        this.formLayout.addView(titleView5);
        
        if (phoneLabel == null) {
            this.phoneLabel = new TextView(this.getContext());
            LayoutParams layoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
            this.phoneLabel.setLayoutParams(layoutParams);
            this.phoneLabel.setTextSize(CommonUtil.textSizeLarge);
            this.phoneLabel.setTextColor(CommonUtil.colorWhite);
            this.phoneLabel.setText("用户名:");
            this.phoneLabel.setPadding(5, 5, 5, 5);
        }
        this.phoneRow.addView(phoneLabel);
        
        this.getContext();
        if (phoneInput == null) {
            this.phoneInput = new EditText(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 2;
            layoutParams.rightMargin = 5;
            this.phoneInput.setLayoutParams(layoutParams);
            // The 11-character filter is attached before the saved userName is filled in, so
            // setText is also held to it.
            this.phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            this.phoneInput.setTextSize(CommonUtil.textSizeLarge);
            this.phoneInput.setMaxLines(1);
            
            this.disableInput(this.phoneInput);
            
            // Prefill only happens when the field is first created; later rebuilds keep whatever
            // the field holds.
            if (CommonUtil.userName != null && CommonUtil.userName.length() > 0) {
                this.phoneInput.setText(CommonUtil.userName);
            }
            this.phoneInput.setOnTouchListener(new LoginPhoneTouch(this));
        }
        this.phoneRow.addView(phoneInput);
        
        this.phoneRow.setPadding(0, 5, 5, 5);
        this.formLayout.addView(phoneRow);
        
        if (this.passwordLabel == null) {
            this.passwordLabel = new TextView(this.getContext());
            LayoutParams layoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
            this.passwordLabel.setLayoutParams(layoutParams);
            this.passwordLabel.setTextColor(CommonUtil.colorWhite);
            this.passwordLabel.setTextSize(CommonUtil.textSizeLarge);
            this.passwordLabel.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            this.passwordLabel.setText("密 \u3000码:");
            this.passwordLabel.setPadding(5, 5, 5, 5);
        }
        this.passwordRow.addView(passwordLabel);
        
        if (this.passwordInput == null) {
            this.passwordInput = new EditText(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 2;
            layoutParams.rightMargin = 5;
            this.passwordInput.setLayoutParams(layoutParams);
            this.passwordInput.setTextSize(CommonUtil.textSizeLarge);
            this.passwordInput.setMaxLines(1);
            // TYPE_NULL marks the field as taking no IME text. The cursor is still shown, and
            // touches go to LoginPasswordTouch.
            this.passwordInput.setInputType(InputType.TYPE_NULL);
            this.passwordInput.setCursorVisible(true);
            
            if (CommonUtil.accountToken != null && CommonUtil.accountToken.length() > 0) {
                // The saved token is set before the 6-character filter is attached, so the filter
                // does not cut it; later edits are limited to 6.
                this.passwordInput.setText(CommonUtil.accountToken);
            }
            
            this.passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            this.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
            this.passwordInput.setOnTouchListener(new LoginPasswordTouch(this));
        }
        this.passwordRow.addView(passwordInput);
        
        this.passwordRow.setPadding(0, 5, 5, 5);
        this.formLayout.addView(passwordRow);
        
        if (buttonRow == null) {
            this.buttonRow = new LinearLayout(this.getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.buttonRow.setLayoutParams(layoutParams);
        }
        else {
            this.buttonRow.removeAllViewsInLayout();
        }
        
        if (loginButton == null) {
            // Created with the padSearchStyle attribute. Weight 1 shares the row width equally
            // with the other buttons.
            this.loginButton = new Button(this.getContext(), null, R.attr.padSearchStyle);
            LayoutParams buttonparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            buttonparams.weight = 1;
            buttonparams.leftMargin = 10;
            buttonparams.rightMargin = 10;
            this.loginButton.setLayoutParams(buttonparams);
            this.loginButton.setPadding(0, 5, 0, 5);
            // Login and cancel each get their own LoginButtonClick instance bound to this block.
            this.loginButton.setOnClickListener(new LoginButtonClick(this));
        }
        this.buttonRow.addView(loginButton);
        
        this.buttonRow.setPadding(0, 5, 0, 5);
        
        // Relabelled on every rebuild because setParentBlock can change defaultOkText.
        loginButton.setText(defaultOkText);
        
        // Register is added only when the user is not logged in and not in demo mode; otherwise
        // the cached button stays detached.
        if (this.isLoggedIn() == false && !CommonUtil.isDemo) {
            if (registerButton == null) {
                this.registerButton = new Button(this.getContext());
                LayoutParams buttonparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                buttonparams.weight = 1;
                registerButton.setLayoutParams(buttonparams);
                registerButton.setOnClickListener(new LoginActionClick(this));
            }
            this.buttonRow.addView(registerButton);
            
            registerButton.setText("注册");
        }
        
        if (cancelButton == null) {
            this.cancelButton = new Button(this.getContext(), null, R.attr.padSearchStyle);
            LayoutParams buttonparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            buttonparams.weight = 1;
            buttonparams.leftMargin = 10;
            buttonparams.rightMargin = 10;
            this.cancelButton.setLayoutParams(buttonparams);
            this.cancelButton.setPadding(0, 5, 0, 5);
            this.cancelButton.setOnClickListener(new LoginButtonClick(this));
        }
        this.buttonRow.addView(cancelButton);
        cancelButton.setText(defaultCancelText);
        
        this.formLayout.addView(buttonRow);
        
        // Nesting order is formLayout inside scrollView inside this block, the reverse of the
        // detach order at the top.
        this.scrollView.addView(formLayout);
        this.addView(scrollView);
    }
    
    @Override
    public final void reload() {
        super.reload();
    }
    
}
