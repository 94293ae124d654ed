package com.calvozo.horn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvozo.horn.R;
import com.calvozo.horn.utils.DisplayUtils;
import com.calvozo.horn.utils.InflaterUtils;
import com.calvozo.horn.utils.LogUtils;
import com.calvozo.horn.widget.NumberPickerView;

/**
 * 单一选择器
 */
public class SinglePickerDialog extends Dialog implements View.OnClickListener {

    private String[] values;
    private int defaultIndex;
    private TextView cancel_button;
    private TextView ensure_button;
    private NumberPickerView layout_dialog_data_picker;

    private OnChooseListener mListener;

    /**
     * The values serve as both the displayed entries and the source of the returned message. They
     * are not copied, so later changes to the array show up in the result.
     */
    public SinglePickerDialog(Context context, String[] values) {
        super(context, R.style.no_title_with_anime);
        this.values = values;
        init();
        initPicker();
        initListener();
    }

    /**
     * The click listener is attached here, so both buttons go through onClick.
     */
    private void initView() {
        cancel_button = findViewById(R.id.cancel_button);
        ensure_button = findViewById(R.id.ensure_button);
        layout_dialog_data_picker = findViewById(R.id.layout_dialog_data_picker);

        cancel_button.setOnClickListener(this);
        ensure_button.setOnClickListener(this);
    }


    private void init() {
        setContentView(InflaterUtils.inflate(R.layout.layout_dialog_data_picker, null));
        initView();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DisplayUtils.width(getContext());
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Indexes from 0 are stored, so passing 0 selects the first entry again.
     */
    public void setDefaultValue(int defaultIndex) {
        if (defaultIndex >= 0) {
            this.defaultIndex = defaultIndex;
        }
    }

    /**
     * A null or empty array leaves the picker unfilled; confirming then fails when the values are
     * indexed.
     */
    private void initPicker() {
        if (values == null || values.length == 0) {
            return;
        }
        layout_dialog_data_picker.refreshByNewDisplayedValues(values);
    }

    @Override
    public void show() {
        // The position is applied on every show. Because the listener updates defaultIndex,
        // reopening the dialog restores the last selection.
        super.show();
        moveToDefault();
    }

    private void moveToDefault() {
        layout_dialog_data_picker.setValue(defaultIndex);
    }

    private void initListener() {
        layout_dialog_data_picker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView numberPickerView, int oldVal, int newVal) {
                LogUtils.i("mMinutePicker oldVal = " + oldVal + " newVal = " + newVal);
                defaultIndex = newVal;
            }
        });
    }


    public void setOnChooseListener(OnChooseListener listener) {
        this.mListener = listener;
    }

    public interface OnChooseListener {
        void onChoose(int index, String message);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button: {
                dismiss();
                break;
            }
            case R.id.ensure_button: {
                if (mListener != null) {
                    // defaultIndex must lie within values; the message is the entry at that index.
                    mListener.onChoose(defaultIndex, values[defaultIndex]);
                }
                dismiss();
                break;
            }
        }
    }
}
