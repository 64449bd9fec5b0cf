/*
 * Builds a labelled input field from an inflated layout whose behaviour is chosen by a type
 * attribute: plain, account (phone or email with a prefix), password with a show/hide toggle, or
 * numeric verification code with a send button and countdown. Every edit flows through
 * afterTextChanged, which updates the floating label and clear icon and then calls refreshVerify.
 * refreshVerify runs the current ContentVerify on the trimmed text, shows or hides the error hint
 * and reports the result. The verifier, prefix and hints can be replaced at runtime. A background
 * thread drives the resend countdown by posting text to the send button, and the remaining seconds
 * and typed text are carried through state save and restore.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.util.StringUtils;
import com.gcssloop.logger.Logger;
import com.juanpabloprado.countrypicker.CountryPickerListener;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.fragment.MyCountryPicker;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TextWatcherAdapter;

import io.reactivex.annotations.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomEditText extends RelativeLayout {
    /**
     * Cap for verification-code fields; initVerify copies it into mMaxLength before the
     * constructor builds the length filter.
     */
    private static final int mMaxVerifyLengt = 6;
    /**
     * Length cap used when the layout sets none.
     */
    private static final int mMaxInitialLengt = 64;
    private EditText mContentEditText;
    private TextView mContentHintText;
    private TextView mVerifyHintText;
    private ImageView mClear;
    private VerifyChangedListener mVerifyChangedListener;
    private TextChangedListener mTextChangedListener;
    private VerifyClickListener mVerifyClickListener;
    private TextView mPrefixText;
    private View mSplitH;
    private ImageView mEye;
    private TextView mVerifyText;
    private View mPrefixChoose;
    private View mPrefixProxy;
    private int mMaxLength;
    /**
     * One of the TYPE_ constants; it selects which init method configures the field and whether
     * the input filter refuses Chinese text.
     */
    private int mType;
    private boolean mEditAble = true;
    private boolean mShowPrefixChoose = false;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_PASSWORD = 2;
    public static final int TYPE_VERIFY = 3;


    private String mContentHintStr;
    private String mVerifyHintStr;
    private String mVerifySendStr;
    private String mVerifyRetryStr;
    private String mContentPrefixStr;
    private static final int DEFAULT_VERIFY_SEND_ID = R.string.verify_send;
    private static final int DEFAULT_VERIFY_RETRY_ID = R.string.verify_retry;
    /**
     * Validation rule applied to the trimmed text; null makes every text, including empty, count
     * as valid.
     */
    private ContentVerify mContentVerify;
    PrefixClickedListener mPrefixClickedListener;
    /**
     * Matches runs of characters in the CJK unified ideograph range; password fields refuse input
     * containing any of them.
     */
    private Pattern passwordChinesePattern = Pattern.compile("[\u4e00-\u9fa5]+");
    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Activity whose fragment manager shows and later dismisses the country picker; it stays null
     * until setPrefixClickedListener stores it together with the listener that gates the prefix
     * click.
     */
    BaseActivity mContext;

    /**
     * Order matters: attributes are read before views are bound and configured, and the filters
     * are installed only after initViews, so the length limit reflects the type setup (a verify
     * field ends up capped at 6 rather than the attribute value).
     */
    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        bindViews(context);
        initViews();
        // Clearing runs afterTextChanged, which hides the clear icon again; requesting focus keeps
        // the label shown in the focused colour.
        mClear.setOnClickListener((view) -> {
            mContentEditText.setText("");
            mContentEditText.requestFocus();
        });

        // While focused the label is shown in c1; on losing focus an empty field hides the label
        // and falls back to the inline hint, while a filled field keeps the label in c5.
        mContentEditText.setOnFocusChangeListener((view, focus) -> {
            String txt = mContentEditText.getText().toString();
            if (focus) {
                mContentHintText.setVisibility(VISIBLE);
                mContentHintText.setTextColor(getResources().getColor(R.color.c1));
            } else {
                if (TextUtils.isEmpty(txt)) {
                    mContentHintText.setVisibility(GONE);
                    mContentEditText.setHint(mContentHintStr);
                } else {
                    mContentHintText.setVisibility(VISIBLE);
                    mContentHintText.setTextColor(getResources().getColor(R.color.c5));
                }
            }
        });

        // The length cap runs first, then a filter that returns "" to drop the whole inserted
        // chunk or null to accept it unchanged.
        mContentEditText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(mMaxLength), (source, start, end, dest, dstart, dend) -> {
            // Passwords reject Chinese characters and punctuation
            if(mType == TYPE_PASSWORD) {
                // Only the first character of the inserted chunk is tested against the punctuation
                // blocks; the regex below searches the whole chunk, so a chunk with an ideograph
                // anywhere is refused.
                if(!StringUtils.isBlank(source) && isChinesePunctuation(source.charAt(0))) {
                    return "";
                }
                Matcher m = passwordChinesePattern.matcher(source);
                boolean chinese =  m.find();
                Logger.e("chinese : "+chinese);
                if(chinese) {
                    return "";
                }
            }
            return null;
        }});
        // After every edit the label colour follows focus, the clear icon shows only when there is
        // text, validation is refreshed, and the listener receives the untrimmed text.
        mContentEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s)) {
                    if (mContentEditText.isFocused()) {
                        mContentHintText.setTextColor(getResources().getColor(R.color.c1));
                    } else {
                        mContentHintText.setTextColor(getResources().getColor(R.color.c5));
                    }
                    mContentHintText.setVisibility(VISIBLE);
                    mClear.setVisibility(VISIBLE);
                } else {
                    // Empty and focused keeps the label visible in c1; empty and unfocused hides
                    // it.
                    if (mContentEditText.isFocused()) {
                        mContentHintText.setTextColor(getResources().getColor(R.color.c1));
                        mContentHintText.setVisibility(VISIBLE);
                    } else {
                        mContentHintText.setVisibility(GONE);
                    }
                    mClear.setVisibility(GONE);
                }
                refreshVerify();
                if (mTextChangedListener != null) {
                    String s2 = s == null ? "" : s.toString();
                    mTextChangedListener.onTextChanged(s2);
                }
            }
        });
    }

    /**
     * Returns true when the character's Unicode block is one of the five listed punctuation or
     * form blocks; the test is by block, so ASCII punctuation does not match but a General
     * Punctuation character such as an em dash does.
     */
    public boolean isChinesePunctuation(char c){
        Character.UnicodeBlock ub= Character.UnicodeBlock.of(c);

        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                ||ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                ||ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                ||ub == Character.UnicodeBlock.VERTICAL_FORMS) {return true;}
        return false;
    }

    /**
     * The error hint is hidden when the text passes or is empty after trimming, so an empty field
     * never shows an error; the listener still gets the verifier's real verdict, which for an
     * empty string depends on the verifier.
     */
    final void refreshVerify() {
        if (isVerifySuccess() || TextUtils.isEmpty(getText())) {
            mVerifyHintText.setVisibility(GONE);
        } else {
            mVerifyHintText.setVisibility(VISIBLE);
        }
        if (mVerifyChangedListener != null) {
            mVerifyChangedListener.onVerifyChanged(isVerifySuccess());
        }
    }

    /**
     * Missing attributes fall back to max length 64, normal type, editable and no prefix chooser;
     * missing strings stay null.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomEditText);
        // Indices into R.styleable.CustomEditText
        mContentHintStr = a.getString(0);
        mVerifyHintStr = a.getString(6);
        mVerifySendStr = a.getString(8);
        mVerifyRetryStr = a.getString(7);
        mContentPrefixStr = a.getString(1);
        mMaxLength = a.getInt(3, mMaxInitialLengt);
        mType = a.getInt(5, TYPE_NORMAL);
        mEditAble = a.getBoolean(2, true);
        mShowPrefixChoose = a.getBoolean(4, false);

        a.recycle();
    }

    /**
     * Inflates the layout with this view as parent and caches each child; it must run before
     * initViews touches any of them.
     */
    private void bindViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_edit_text, this);
        mContentHintText = rootView.findViewById(R.id.content_hint);
        mContentEditText = rootView.findViewById(R.id.content);
        // Every field's box has the same id, so the text is kept in this view's own state.
        mContentEditText.setSaveEnabled(false);
        mVerifyHintText = rootView.findViewById(R.id.verify_hint);
        mClear = rootView.findViewById(R.id.clear);
        mPrefixText = rootView.findViewById(R.id.account_prefix_hint);
        mSplitH = rootView.findViewById(R.id.split_h);
        mEye = rootView.findViewById(R.id.password_eye);
        mVerifyText = rootView.findViewById(R.id.verify_send);
        mPrefixChoose = rootView.findViewById(R.id.prefix_choose);
        mPrefixProxy = rootView.findViewById(R.id.prefix_proxy);
    }

    private void initViews() {
        mPrefixText.setText(mContentPrefixStr);
        mContentHintText.setText(mContentHintStr);
        mContentEditText.setHint(mContentHintStr);
        mVerifyHintText.setText(mVerifyHintStr);
        mVerifyText.setText(mVerifySendStr);
        // A send click enters the sending state only when a listener is set and returns true; the
        // countdown itself starts separately through startRetry.
        mVerifyText.setOnClickListener((v) -> {
            if (mVerifyClickListener != null && mVerifyClickListener.onVerifyClicked()) {
                sending();
            }
        });
        setPrefixChoose(mShowPrefixChoose);
        mPrefixProxy.setOnClickListener((view)->{
            if(mPrefixClickedListener!=null) {
                CountryPickerListener countryPickerListener =
                        new CountryPickerListener() {
                            @Override
                            public void onSelectCountry(String name, String code) {

                                ((DialogFragment)mContext.getSupportFragmentManager().findFragmentByTag("CountryPicker")).dismiss();

                                setPerfixText("+"+ LanguageUtils.getPhoneCountry(code));
                                setContentVerify(s -> LanguageUtils.isPossiblePhone(s,LanguageUtils.getPhoneCountry(code)));

                                refreshVerify();
                            }
                        };
                MyCountryPicker picker =
                      MyCountryPicker.getInstance(countryPickerListener);

                picker.show(mContext.getSupportFragmentManager(), "CountryPicker");
            }
        });

        // Unknown type values are treated as normal.
        switch (mType) {
            case TYPE_ACCOUNT:
                initAccount();
                break;
            case TYPE_PASSWORD:
                initPassword();
                break;
            case TYPE_VERIFY:
                initVerify();
                break;
            case TYPE_NORMAL:
            default:
                initNormal();
                break;
        }
    }
    private void setPrefixChoose(boolean chosse) {
        if(chosse) {
            mPrefixChoose.setVisibility(VISIBLE);
        }else {
            mPrefixChoose.setVisibility(GONE);
        }
    }

    /**
     * checkPassword becomes the verifier and the input starts hidden.
     */
    private void initPassword() {
        setContentVerify(RegularUtil::checkPassword);
        mContentEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (!TextUtils.isEmpty(mContentPrefixStr)) {
            mPrefixText.setVisibility(VISIBLE);
            mSplitH.setVisibility(VISIBLE);
        }
        mEye.setVisibility(VISIBLE);
        // Toggles between the hidden and visible password variations by comparing the current
        // input type with the hidden combination; the cursor is then placed back at the end of the
        // text.
        mEye.setOnClickListener((v) -> {
            if (mContentEditText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                mContentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEye.setImageResource(R.drawable.input_icon_eye_n);
                mContentEditText.setSelection(mContentEditText.getText().length());
            } else {
                mContentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mEye.setImageResource(R.drawable.input_icon_eye_s);
                mContentEditText.setSelection(mContentEditText.getText().length());
            }
        });
    }

    /**
     * Starts as PHONE when LanguageUtils.isChina() is true, otherwise MAILBOX; setAccountType then
     * sets prefix, hints, verifier and input type, and prefills the user's stored value.
     */
    private void initAccount() {
        mContentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (!TextUtils.isEmpty(mContentPrefixStr)) {
            mPrefixText.setVisibility(VISIBLE);
            mSplitH.setVisibility(VISIBLE);
        } else {
            mPrefixText.setVisibility(GONE);
            mSplitH.setVisibility(GONE);
        }
        if(LanguageUtils.isChina()) {
            setAccountType(AccountType.PHONE);
        }else{
            setAccountType(AccountType.MAILBOX);
        }
    }

    /**
     * The 6-digit cap set here takes effect only because the constructor builds its length filter
     * after initViews returns. Send and retry labels default to resource strings so the countdown
     * thread always has a retry text.
     */
    private void initVerify() {
        setContentVerify(RegularUtil::checkVerifyCode);
        mMaxLength = mMaxVerifyLengt;
        mContentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (!TextUtils.isEmpty(mContentPrefixStr)) {
            mPrefixText.setVisibility(VISIBLE);
            mSplitH.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(mVerifySendStr)) {
            mVerifySendStr = getResources().getString(R.string.verify_send);
        }

        if (TextUtils.isEmpty(mVerifyRetryStr)) {
            mVerifyRetryStr = getResources().getString(R.string.verify_retry);
        }
        mVerifyText.setText(mVerifySendStr);

        mVerifyText.setVisibility(VISIBLE);
    }

    /**
     * A normal field shows the retry string, when given, in the button slot that verify fields
     * use.
     */
    private void initNormal() {
        if (!TextUtils.isEmpty(mContentPrefixStr)) {
            mPrefixText.setVisibility(VISIBLE);
            mSplitH.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(mVerifyRetryStr)) {
            mVerifyText.setVisibility(VISIBLE);
            mVerifyText.setText(mVerifyRetryStr);
        }
        if (mEditAble) {
            mContentEditText.setFocusable(true);
            mContentEditText.setFocusableInTouchMode(true);
        } else {
            mContentEditText.setFocusable(false);
            mContentEditText.setFocusableInTouchMode(false);
        }
    }

    /**
     * Posted so it can be called from any thread; disabling the button ignores further taps until
     * a countdown ends or a stop re-enables it.
     */
    private void sending() {
        mVerifyText.post(() -> {
            mVerifyText.setEnabled(false);
            mVerifyText.setText(R.string.sending);
        });
    }

    public static final int RETRY_SLEEP_TIME = 60;
    private VerifyThread mVerifyThread;
    private int mReamingTime;

    private void startVerifyThreadSync() {
        startVerifyThreadSync(RETRY_SLEEP_TIME);
    }

    /**
     * Stopping first is required: it interrupts any running thread and zeroes mReamingTime, so the
     * new count must be assigned after it. For example, startVerifyThreadSync(45) cancels the old
     * countdown, sets 45 and starts a fresh thread.
     */
    private void startVerifyThreadSync(int ream) {
        stopVerifyThreadSync();
        mReamingTime = ream;
        mVerifyText.post(() -> mVerifyText.setEnabled(false));
        mVerifyThread = new VerifyThread();
        mVerifyThread.start();
    }

    /**
     * Returns to the idle state: zero seconds and an enabled button showing the send text; the
     * interrupted thread leaves its sleep and posts the same idle state.
     */
    private void stopVerifyThreadSync() {
        mReamingTime = 0;
        mVerifyText.setEnabled(true);
        mVerifyText.post(() -> mVerifyText.setText(mVerifySendStr));
        if (mVerifyThread != null) {
            mVerifyThread.interrupt();
            mVerifyThread = null;
        }
    }

    /**
     * Written by the countdown thread and read by runnables posted to the UI thread; each runnable
     * shows whatever value is current when it runs.
     */
    private String retryStr;

    /**
     * Counts mReamingTime down once per second: each tick formats the retry string with the
     * seconds if it contains %d (using the raw string when formatting throws), posts it, stops at
     * zero, and otherwise sleeps and decrements. From 60 this posts 60, 59, … 0 over about 60
     * seconds, then restores the enabled send button; an interrupt skips straight to that restore.
     */
    private class VerifyThread extends Thread {
        @Override
        public void run() {
            try {
                while (true) {
                    if (mVerifyRetryStr.contains("%d")) {
                        try {
                            retryStr = String.format(mVerifyRetryStr, mReamingTime);
                        } catch (Exception e) {
                            retryStr = mVerifyRetryStr;
                        }
                    } else {
                        retryStr = mVerifyRetryStr;
                    }
                    mVerifyText.post(new Runnable() {
                        @Override
                        public void run() {
                            mVerifyText.setText(retryStr);
                        }
                    });
                    // Checked after posting, so 0 is also shown before the loop ends.
                    if (mReamingTime == 0) {
                        break;
                    }
                    sleep(1000);
                    mReamingTime--;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mVerifyText.post(() -> {
                mVerifyText.setEnabled(true);
                mVerifyText.setText(mVerifySendStr);
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so its thread does not keep running after the view leaves the
        // window.
        stopVerifyThreadSync();
    }

    /**
     * The typed text is kept. When the screen is on, the countdown stops and only the remaining
     * seconds survive, to be restarted on restore. When the screen is off, the thread keeps
     * running.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("superState", superState);
        // Remaining seconds are stored before stopVerifyThreadSync runs, because stopping resets
        // mReamingTime to 0.
        bundle.putInt("reamingTime", mReamingTime);
        bundle.putString("text", mContentEditText.getText().toString());
        if (isScreenOn()) {
            stopVerifyThreadSync();
        }
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not built as a Bundle by onSaveInstanceState goes straight to the superclass. A
        // saved count above zero restarts the countdown from that value; zero leaves the button
        // idle.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable superState = bundle.getParcelable("superState");
            int reaming = bundle.getInt("reamingTime");
            // Setting the restored text also runs afterTextChanged and validation.
            mContentEditText.setText(bundle.getString("text"));
            if (reaming > 0) {
                startVerifyThreadSync(reaming);
            }
            super.onRestoreInstanceState(superState);
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * A missing PowerManager counts as screen off, which leaves the countdown running through a
     * save.
     */
    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return false;
        }
        return pm.isScreenOn();
    }

    public void setPerfixText(CharSequence text) {
        mPrefixText.setVisibility(VISIBLE);
        mSplitH.setVisibility(VISIBLE);
        mPrefixText.setText(text);
    }

    /**
     * Returns the prefix with every '+' removed, e.g. "+44" gives "44", and "" when the prefix is
     * empty.
     */
    public String getPrefixText() {
        if (mPrefixProxy == null) {
            return "";
        }
        if (TextUtils.isEmpty(mPrefixText.getText())) {
            return "";
        }
        return mPrefixText.getText().toString().replace("+", "");
    }

    /**
     * The cursor moves to the end of non-empty text.
     */
    public void setCustomEditText(@NonNull CharSequence text) {
        mContentEditText.setText(text);
        if (!TextUtils.isEmpty(text)) {
            mContentEditText.setSelection(text.length());
        }
    }

    /**
     * Trimmed text; this is what the verifier and isVerifySuccess see.
     */
    public String getText() {
        return mContentEditText.getText().toString().trim();
    }

    /**
     * True when no verifier is set.
     */
    public boolean isVerifySuccess() {
        return mContentVerify == null || mContentVerify.accept(getText());
    }

    public void startRetry() {
        startVerifyThreadSync();
    }

    public void stopRetry() {
        stopVerifyThreadSync();
    }

    public void setContentHintStr(String contentHintStr) {
        mContentHintStr = contentHintStr;
        mContentHintText.setText(mContentHintStr);
        mContentEditText.setHint(mContentHintStr);
        refreshVerify();
        postInvalidate();
    }

    public void setVerifyHintStr(String verifyHintStr) {
        mVerifyHintStr = verifyHintStr;
        mVerifyHintText.setText(mVerifyHintStr);
        refreshVerify();
        postInvalidate();
    }

    public void setInputType(int type) {
        mContentEditText.setInputType(type);
    }

    private void setEditText(EditText editText, String currentChange) {

    }

    /**
     * MAILBOX hides the country chooser, shows the email prefix, validates with checkEmail and
     * prefills the stored email. PHONE shows the chooser and '+' with the default calling code,
     * and prefills the stored phone number.
     */
    public void setAccountType(AccountType type) {
        if (type == AccountType.MAILBOX) {
            setPrefixChoose(false);
            setPerfixText(getResources().getString(R.string.email_prefix));
            setContentHintStr(getResources().getString(R.string.email));
            setVerifyHintStr(getResources().getString(R.string.email_input_error));
            setContentVerify(RegularUtil::checkEmail);
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            setCustomEditText(UserInfoDataCenter.getInstance().getUserInfo().getEmail());
        } else {
            setPrefixChoose(true);
            setPerfixText("+"+LanguageUtils.getPhoneCountry());
            setContentHintStr(getResources().getString(R.string.phone_hint));
            setVerifyHintStr(getResources().getString(R.string.phone_input_error));
            // Fails while the prefix still shows the email prefix; otherwise the prefix digits are
            // parsed as the calling code, so the prefix must hold only digits once '+' is removed
            // or parseInt throws.
            setContentVerify(s -> {
                if(getResources().getString(R.string.email_prefix).equals(getPrefixText())){
                    return false;
                }
                return LanguageUtils.isPossiblePhone(s,Integer.parseInt(getPrefixText()));
            });
            setInputType(
                 InputType.TYPE_CLASS_PHONE);
            setCustomEditText(UserInfoDataCenter.getInstance().getUserInfo().getPhoneNumber());
        }
    }

    public enum AccountType {
        PHONE, MAILBOX
    }

    /**
     * Replacing the verifier revalidates the current text at once; returns this for chaining.
     */
    public CustomEditText setContentVerify(ContentVerify contentVerify) {
        mContentVerify = contentVerify;
        refreshVerify();
        return this;
    }

    public void setVerifyChangedListener(VerifyChangedListener listener) {
        mVerifyChangedListener = listener;
    }

    public void setVerifyClickListener(VerifyClickListener listener) {
        mVerifyClickListener = listener;
    }

    public void setTextChangedListener(TextChangedListener listener) {
        mTextChangedListener = listener;
    }
    public void setPrefixClickedListener(PrefixClickedListener listener,BaseActivity context) {
        mPrefixClickedListener = listener;
        mContext = context;
    }

    public interface VerifyChangedListener {
        void onVerifyChanged(boolean success);
    }

    public interface TextChangedListener {
        void onTextChanged(String s);
    }

    /**
     * Return true to switch the button to its sending state.
     */
    public interface VerifyClickListener {
        boolean onVerifyClicked();
    }
    public interface PrefixClickedListener {
        public void onPrefixClicked();
    }
    /**
     * Receives the trimmed text; return true when it is valid.
     */
    public interface ContentVerify {
        boolean accept(String s);
    }
}
