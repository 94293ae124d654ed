/*
 * Shows a dialog anchored to the bottom of the screen with three wheels for a day of the current
 * year, an hour and a five-minute step, and reports the confirmed choice as epoch milliseconds
 * plus a formatted message. The constructor inflates the layout and looks up the views first, then
 * fills each wheel's display array, then wires the change listeners. Three int fields hold the
 * selected index of each wheel. setDefaultValue, the change listeners and the move steps in show
 * all write these fields, and the confirm button reads them to index the display arrays and the
 * parallel dateList.
 */
package com.calvozo.horn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvozo.horn.R;
import com.calvozo.horn.utils.DisplayUtils;
import com.calvozo.horn.utils.InflaterUtils;
import com.calvozo.horn.utils.LogUtils;
import com.calvozo.horn.utils.TimeUtils;
import com.calvozo.horn.widget.NumberPickerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日期与时间选择器
 */
public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

    /**
     * Display arrays for the wheels. A wheel's value is an index into its array, so each array's
     * order defines what each index means.
     */
    private String[] hoursArr, yearMonthDayArr, minutesArr;

    //选中默认日期 时间 分钟
    private int
            defaultMonthDayIndex,
            defaultHour = TimeUtils.getCurrentHour(),
            defaultMinute;
    private TextView cancel_button;
    private TextView ensure_button;
    private NumberPickerView layout_dialog_date_picker_month;
    private NumberPickerView layout_dialog_date_picker_hour;
    private NumberPickerView layout_dialog_date_picker_minute;

    /**
     * Null until setOnDateChooseListener is called; confirming without a listener only dismisses
     * the dialog.
     */
    private OnDateChooseListener mListener;

    public DateTimePickerDialog(Context context) {
        // Order matters: init sets the content view and finds the wheels, and the three fill steps
        // then dereference those wheels.
        super(context, R.style.no_title_with_anime);
        init();
        initYearMonthDayPicker();
        initHourPicker();
        initMinutePicker();
        initListener();
    }

    private void initView() {
        cancel_button = findViewById(R.id.cancel_button);
        ensure_button = findViewById(R.id.ensure_button);
        layout_dialog_date_picker_month = findViewById(R.id.layout_dialog_date_picker_month);
        layout_dialog_date_picker_hour = findViewById(R.id.layout_dialog_date_picker_hour);
        layout_dialog_date_picker_minute = findViewById(R.id.layout_dialog_date_picker_minute);

        cancel_button.setOnClickListener(this);
        ensure_button.setOnClickListener(this);
    }


    private void init() {
        setContentView(InflaterUtils.inflate(R.layout.layout_dialog_date_time_picker, null));
        initView();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full display width plus bottom gravity lays the dialog out as a strip along the bottom
        // edge.
        lp.width = DisplayUtils.width(getContext());
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setDefaultValue(int defaultMonthDayIndex, int defaultHour, int defaultMinute) {
        // A day index of 0 or below is ignored, keeping the index of today found while filling the
        // wheel. Hour and minute are stored as given, and the minute is an index into minutesArr,
        // not a minute value.
        if (defaultMonthDayIndex > 0) {
            this.defaultMonthDayIndex = defaultMonthDayIndex;
        }
        this.defaultHour = defaultHour;
        this.defaultMinute = defaultMinute;
    }

    //年1-12月1-31日到天
    private List<Date> dateList = new ArrayList<>();

    private void initYearMonthDayPicker() {
        try {
            int currentYear = TimeUtils.getCurrentYear();
            int currentMonth = TimeUtils.getCurrentMonth();
            int currentDay = TimeUtils.getCurrentDay();

            // Month and day are zero-padded so the string can match the generated day strings;
            // month 3 and day 5 become "03" and "05".
            String currentMonthStr = currentMonth <= 9 ? "0" + currentMonth : "" + currentMonth;
            String currentDayStr = currentDay <= 9 ? "0" + currentDay : "" + currentDay;
            String currentDate = currentYear + "年" + currentMonthStr + "月" + currentDayStr + "日";
            List<String> datesBetweenTwoDate = TimeUtils.getDatesBetweenTwoDate(currentYear + "年1月1日", (currentYear) + "年12月31日");

            LogUtils.i("  currentDate = " + currentDate);
            int size = datesBetweenTwoDate.size();
            yearMonthDayArr = new String[size];
            for (int i = 0; i < size; i++) {
                String dateStr = datesBetweenTwoDate.get(i);
                LogUtils.i("  dateStr = " + dateStr);
                // The position of the day string that equals today's padded string becomes the
                // default index. If none matches, the index keeps its earlier value.
                if (TextUtils.equals(dateStr, currentDate)) {
                    defaultMonthDayIndex = i;
                    LogUtils.i(" initYearMonthDayPicker defaultMonthDayIndex = " + defaultMonthDayIndex);
                }
                // dateList grows in step with yearMonthDayArr, so one index names the same day in
                // both; the confirm handler relies on this.
                Date date = TimeUtils.dateStrToDate(dateStr, "yyyy年MM月dd日");
                dateList.add(date);
                String currentWeekStr = TimeUtils.getWeekOfDate(date);
                LogUtils.i("  currentWeekStr = " + currentWeekStr);
                if (dateStr.contains(currentYear + "")) {
                    // Today and tomorrow show only the week label; other days drop the year prefix
                    // and append the week label after two spaces.
                    if (isTodayOrTomorrow(dateStr)) {
                        yearMonthDayArr[i] = currentWeekStr;
                    } else {
                        yearMonthDayArr[i] = dateStr.replace(currentYear + "年", "") + "  " + currentWeekStr;
                    }
                } else {
                    yearMonthDayArr[i] = dateStr + "  " + currentWeekStr;
                }
            }
            layout_dialog_date_picker_month.refreshByNewDisplayedValues(yearMonthDayArr);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure dismisses the dialog while it is still being constructed.
            dismiss();
        }
    }

    private boolean isTodayOrTomorrow(String dateStr) {
        return TimeUtils.isToday(dateStr) || TimeUtils.isTomorrow(dateStr);
    }

    /**
     * 判断闰年
     *
     * @param year 年份
     * @return 闰年：true 非闰年：false
     */
    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: 100 gives false and 400 gives true.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    private void initHourPicker() {
        hoursArr = new String[24];
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                // Index i holds hour i padded to two digits, so the hour index doubles as the
                // hour; 7 gives "07".
                hoursArr[i] = "0" + i;
            } else {
                hoursArr[i] = "" + i;
            }
        }
        layout_dialog_date_picker_hour.refreshByNewDisplayedValues(hoursArr);
    }

    private void initMinutePicker() {
        minutesArr = new String[12];
        // 依次为 05、10 … 55，最后一项为 00
        for (int i = 0, minute = 0; i < 12 && minute < 60; i++) {
            // The minute is advanced before formatting, so the list starts at 05. The twelfth step
            // reaches 60 and wraps to 00, which becomes the last entry at index 11.
            minute += 5;
            if (minute == 60) {
                minute = 0;
            }
            if (minute < 10) {
                minutesArr[i] = "0" + minute;
            } else {
                minutesArr[i] = "" + minute;
            }
        }
        layout_dialog_date_picker_minute.refreshByNewDisplayedValues(minutesArr);
    }

    @Override
    public void show() {
        super.show();
        // The stored indexes are pushed onto the wheels on every show, so a reopened dialog shows
        // the last picked or set values.
        moveDefaultMonthDay();
        moveToDefaultHour();
        moveToDefaultMinute();
    }

    private void moveDefaultMonthDay() {
        layout_dialog_date_picker_month.setValue(defaultMonthDayIndex);
    }

    private void moveToDefaultHour() {
        layout_dialog_date_picker_hour.setValue(defaultHour);
    }

    /**
     * The minute default is recomputed from the clock on every show, replacing any stored minute.
     * Example: at minute 7, entry "05" gives max 7, formatted "7", which is not "05". Entry "10"
     * gives "10", which matches, so index 1 is used. At minute 3, entry "05" gives "05" and is
     * used. When no entry matches, the previous defaultMinute is kept.
     */
    private void moveToDefaultMinute() {
        int currentMinute = TimeUtils.getCurrentMinute();
        LogUtils.i("currentMinute  = " + currentMinute);
        for (int i = 0; i < minutesArr.length; i++) {
            String s = minutesArr[i];//00或10或20等等
            if (s.startsWith("0")) {
                // Strips one leading zero so the entry parses like "5" or "0".
                s = s.replaceFirst("0", "");
            }
            int minute = Integer.parseInt(s);
            String formatString = getFormatString(Math.max(minute, currentMinute));
            if (TextUtils.equals(formatString, minutesArr[i])) {

                defaultMinute = i;
                break;
            }
        }
        layout_dialog_date_picker_minute.setValue(defaultMinute);
    }

    private String getFormatString(int maxMinute) {
        // Values above 5 print bare and 0 to 5 get a leading zero, so 5 gives "05" and 12 gives
        // "12".
        return maxMinute > 5 ? maxMinute + "" : "0" + maxMinute;
    }

    private void initListener() {

        // Each listener writes the new index into its shared field, so confirming reads whatever
        // each wheel last settled on.
        layout_dialog_date_picker_month.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(
                    NumberPickerView numberPickerView,
                    int oldVal,
                    int newVal) {
                LogUtils.i("mMonthDayPicker oldVal = " + oldVal + " newVal = " + newVal);
                defaultMonthDayIndex = newVal;
            }
        });

        layout_dialog_date_picker_hour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(
                    NumberPickerView numberPickerView,
                    int oldVal,
                    int newVal) {
                LogUtils.i("mMonthDayPicker oldVal = " + oldVal + " newVal = " + newVal);
                defaultHour = newVal;
            }
        });

        layout_dialog_date_picker_minute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(
                    NumberPickerView numberPickerView,
                    int oldVal,
                    int newVal) {
                LogUtils.i("mMinutePicker oldVal = " + oldVal + " newVal = " + newVal);
                defaultMinute = newVal;
            }
        });

    }

    /**
     * Replaces any earlier listener; only one receives the result.
     */
    public void setOnDateChooseListener(OnDateChooseListener listener) {
        this.mListener = listener;
    }

    public interface OnDateChooseListener {
        /**
         * date is epoch milliseconds of the chosen day, hour and minute; message is the formatted
         * display text.
         */
        void onDateChoose(long date, String message);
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
                    // All three indexes must lie within their arrays, which holds when they come
                    // from the wheels or the defaults found while filling.
                    String yearMonthDay = yearMonthDayArr[defaultMonthDayIndex];
                    String hours = hoursArr[defaultHour];
                    String minutes = minutesArr[defaultMinute];
                    LogUtils.i("ensure_button yearMonthDay = " + yearMonthDay);
                    LogUtils.i("ensure_button hours = " + hours);
                    LogUtils.i("ensure_button minutes = " + minutes);

                    // The day is taken from dateList by index and formatted as text, joined with
                    // the hour and minute entries, then parsed back with the pattern yyyy年MM月dd日
                    // HH:mm. With minute index 11, the entry "00" yields minute zero of the chosen
                    // hour on the same day.
                    String timeFromMillisecondsSimple = TimeUtils.getTimeFromMillisecondsSimpleOther(dateList.get(defaultMonthDayIndex).getTime());
                    LogUtils.i("ensure_button timeFromMillisecondsSimple = " + timeFromMillisecondsSimple);
                    String newDateStr = timeFromMillisecondsSimple + " " + hours + ":" + minutes;
                    LogUtils.i("ensure_button newDateStr = " + newDateStr);
                    Date date = TimeUtils.dateStrToDate(newDateStr, "yyyy年MM月dd日 HH:mm");
                    LogUtils.i("ensure_button timeFromMillisecondsSimple = "
                            + TimeUtils.stampToDateStr(date.getTime(), "yyyy年MM月dd日 HH:mm"));
                    // The message uses the wheel's display text for the day, so today appears as
                    // its week label only, followed by the hour and minute strings.
                    String message = String.format(
                            getContext().getString(R.string.date_picker_date_time_second_formatter),
                            yearMonthDay, hours, minutes);

                    mListener.onDateChoose(date.getTime(), message);
                }
                // The dialog closes whether or not a listener received the result.
                dismiss();
                break;
            }
        }
    }

}
