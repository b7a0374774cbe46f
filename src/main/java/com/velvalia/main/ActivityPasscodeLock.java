/*
 * Collects a four-digit PIN through a hidden text field, while four visible boxes fill one by one
 * with placeholders. onCreate binds views and listeners, asks PinCodeManager whether a stored PIN
 * must be verified, and raises the keyboard after a short delay. When the fourth character
 * arrives, verifyMode is sent 200 ms later as the message code to a PasscodeHandler built on this
 * activity. clearPin resets the boxes and the hidden field for another try.
 */
package com.velvalia.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;
import com.lorsatec.sdk.general.PinCodeManager;

public class ActivityPasscodeLock extends Activity {
    private final int keyOneCode = 1;
    private final int keyTwoCode = 2;
    private final int keyThreeCode = 3;
    private final int keyFourCode = 4;
    CheckBox lockCheckBox;
    TextView tipsView;
    EditText[] pinBoxes = new EditText[4];
    int pinIndex = 0;
    /**
     * Message code sent on the fourth digit; initLockState sets 2 when a stored PIN is verified on
     * start, 3 otherwise.
     */
    int verifyMode = 3;
    String pinInput = "";
    EditText hiddenInput;
    /**
     * When set, afterTextChanged skips one non-empty change and clears the flag.
     */
    boolean ignoreNextChange = false;
    private Button backButton;
    PinCodeManager pinManager = null;
    CustomDialog dialog = null;

    //////////// Activity Control /////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners, and pinManager is created before initLockState reads
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passcodelock);
        bindViews();
        bindListeners();
        pinManager = new PinCodeManager();
        initLockState();
        // The keyboard is raised from a runnable posted 100 ms later rather than directly in
        // onCreate.
        hiddenInput.postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    /**
     * Every key is reported as handled, so no key gets default handling here; back closes the
     * keyboard and finishes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            closeKeyboardAndFinish();
        }

        return true;
    }
    final void closeKeyboardAndFinish(){
        if(hiddenInput != null) {
            InputMethodManager imm;
            imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(hiddenInput.getWindowToken(), 0);
        }
        // Forcing the soft input hidden keeps the keyboard from staying up as the activity
        // finishes.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        finish();
    }
    //////////// ActivityControl /////////////


    //////////// ActivityInit /////////////
    private void bindViews() {
        this.lockCheckBox = (CheckBox) this.findViewById(R.id.passlock_chk);
        this.tipsView = (TextView) this.findViewById(R.id.passlock_tips);
        this.pinBoxes[0] = (EditText) this.findViewById(R.id.passlock_editText1);
        this.pinBoxes[1] = (EditText) this.findViewById(R.id.passlock_editText2);
        this.pinBoxes[2] = (EditText) this.findViewById(R.id.passlock_editText3);
        this.pinBoxes[3] = (EditText) this.findViewById(R.id.passlock_editText4);
        this.hiddenInput = (EditText) this.findViewById(R.id.passlock_editTextHide);
        this.backButton = (Button) this.findViewById(R.id.passlock_back);
    }

    /**
     * Needs bindViews first: each listener, including the text watcher's constructor, uses the
     * bound views.
     */
    private void bindListeners() {
        this.backButton.setOnClickListener(backClickListener);
        this.lockCheckBox.setOnCheckedChangeListener(new PinLockCheckedListener(this));
        this.hiddenInput.addTextChangedListener(new PasscodeTextWatcher());
        this.hiddenInput.setOnKeyListener(new PasscodeKeyListener(this));
    }
    //////////// ActivityInit /////////////

    //////////// Activity Member function /////////////
    final void clearPin() {
        // The empty text set on hiddenInput reaches afterTextChanged, which ignores length 0, so
        // pinIndex stays 0.
        pinIndex = 0;
        for (int i = 0; i < 4; i++) {
            pinBoxes[i].setText("");
        }
        hiddenInput.setText("");
    }

    private void initLockState() {
        // Verify mode needs both a stored PIN and lock-on-start; the check box is then hidden.
        if (!pinManager.isPinCodeNull(this) && pinManager.isLockWhenStarting(this)) {
            verifyMode = 2;
            tipsView.setText(this.getText(R.string.pin_lock_verify));
            lockCheckBox.setVisibility(View.GONE);
            lockCheckBox.setChecked(pinManager.isLockWhenStarting(this));
        } else {
            verifyMode = 3;
            lockCheckBox.setChecked(false);
        }
    }
    //////////// Activity Member function /////////////

    //////////// Click Listener /////////////
    private View.OnClickListener backClickListener = new PasscodeLockClickListener(this);

    private Handler verifyHandler = new PasscodeHandler(this);

    /**
     * Its constructor gives hiddenInput focus, so typed digits land in the hidden field.
     */
    public class PasscodeTextWatcher implements TextWatcher {
        public PasscodeTextWatcher() {
            hiddenInput.requestFocus();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Example: the third digit makes length 3 with pinIndex 2, so box 2 shows "0" and pinIndex
         * becomes 3; the fourth fills box 3 and queues verifyMode with a 200 ms delay.
         */
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                return;
            }
            if (ignoreNextChange) {
                ignoreNextChange = false;
                return;
            }
            int matchIndex = s.toString().length();
            if (matchIndex <= 4) {
                pinBoxes[pinIndex].setText("0");
                pinIndex++;
            }

            if (matchIndex == 4) {
                verifyHandler.sendEmptyMessageDelayed(verifyMode, 200);
            }
        }

    }
}
