/*
 * Inflates the search-row layout into this horizontal LinearLayout and sends its events to one
 * OnActionLisenter. The delete view clears the text and calls onDelete, the cancel view calls
 * onCancel, and every edit calls onChange with the trimmed text. The owner shows and hides the
 * spinner with showLoading and hideLoading around its own search work.
 */
package com.cynemex.taxicommon.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynemex.driver.R;

/**
 * Search box of the address picker: icon, text field, busy spinner, clear and cancel.
 * Every text change is reported through onChange.
 */
public class AddressInputView extends LinearLayout implements View.OnClickListener, TextWatcher {

    private ImageView imgIcon;
    private EditText etInput;
    private View loading;
    private View tvDelete;
    private OnActionLisenter mListener;

    public AddressInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_address_input, this, true);
        imgIcon = (ImageView) findViewById(R.id.addr_input_icon);
        etInput = (EditText) findViewById(R.id.addr_input_edit);
        loading = findViewById(R.id.addr_input_loading);
        tvDelete = findViewById(R.id.addr_input_delete);
        // Only the delete and cancel views get this click listener, so onClick tells them apart by
        // identity alone.
        tvDelete.setOnClickListener(this);
        findViewById(R.id.addr_input_cancel).setOnClickListener(this);
        etInput.addTextChangedListener(this);
    }

    public void setOnActionListener(OnActionLisenter listener) {
        mListener = listener;
    }

    public void setImgIcon(int resId) {
        imgIcon.setImageResource(resId);
    }

    public void setHint(int resId) {
        etInput.setHint(resId);
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == tvDelete) {
            // setText fires afterTextChanged at once, so the listener receives onChange("") before
            // onDelete.
            etInput.setText("");
            if (mListener != null) mListener.onDelete();
        } else if (mListener != null) {
            mListener.onCancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String word = s.toString().trim();
        // The delete view shows only while the trimmed text is non-empty, so a field holding only
        // spaces counts as empty; " a " is reported as "a".
        tvDelete.setVisibility(word.isEmpty() ? GONE : VISIBLE);
        if (mListener != null) mListener.onChange(word);
    }

    public interface OnActionLisenter {
        void onChange(String word);

        void onCancel();

        void onDelete();
    }
}
