/*
 * A vertical compound field: an EditText with an error line below it, inflated from a named layout
 * into this view. Callers read the raw input with getInputText. They push a whole State through
 * display, which rewrites the text, resolves the error's string resource name, and hides the error
 * line when there is nothing to show.
 */
package com.telbeno.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeno.sdk.utils.ResourceUtil;

/**
 * 带错误提示的输入框：上面是输入框，下面是错误文字（无错误时隐藏）。
 * 布局中可用 android:hint 设置提示文字。
 */
public class MrEditTextView extends LinearLayout {

    /**
     * Hears focus changes of the inner EditText, reported against the outer view.
     */
    public interface OnEtFocusChangeListener {
        /**
         * @param view 发生焦点变化的 MrEditTextView 本身
         */
        void onEtFocusChange(View view, boolean hasFocus);
    }

    /**
     * 输入框的状态：内容、错误提示（字符串资源名，"" 表示无错误）与焦点
     */
    public static class State {
        /**
         * The defaults give an empty field with no error and no focus request, so a State with
         * only its content set clears any earlier error.
         */
        private String content = "";
        private String errContent = "";
        private boolean hasFocus;

        public void setContent(String content) {
            this.content = content;
        }

        public void setErrContent(String errResName) {
            this.errContent = errResName;
        }

        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    private final EditText mEditText;
    private final TextView mErrText;

    public MrEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true puts the inflated children inside this LinearLayout, so the lookups
        // below search this view.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutIdentifier(context, "telbeno_edit_text_view"), this, true);
        mEditText = (EditText) ResourceUtil.findViewByName(this, "telbeno_edit_text_input");
        mErrText = (TextView) ResourceUtil.findViewByName(this, "telbeno_edit_text_error");
        // Only android:hint is read; index 0 refers to that single attribute, and the TypedArray
        // is recycled once the hint is copied.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mEditText.setHint(a.getText(0));
        a.recycle();
    }

    public void setOnEtFocusChangeListener(final OnEtFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A null listener is allowed: the wrapper is still installed and simply ignores
                // focus changes.
                if (listener != null) {
                    listener.onEtFocusChange(MrEditTextView.this, hasFocus);
                }
            }
        });
    }

    public String getInputText() {
        // Returns the text as typed, spaces included; trimming is left to callers.
        return mEditText.getText().toString();
    }

    public void display(State state) {
        mEditText.setText(state.content);
        // Puts the cursor after the new text, for example at 5 for "hello".
        mEditText.setSelection(mEditText.length());
        // An empty resource name, or one that resolves to an empty string, hides the error line
        // with GONE so it takes no space.
        String err = TextUtils.isEmpty(state.errContent) ? "" : ResourceUtil.findStringByName(getContext(), state.errContent);
        mErrText.setText(err);
        mErrText.setVisibility(TextUtils.isEmpty(err) ? GONE : VISIBLE);
        // false never clears focus; it only skips the request.
        if (state.hasFocus) {
            mEditText.requestFocus();
        }
    }
}
