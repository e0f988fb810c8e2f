/*
 * Two-field date range input in which tapping the start or end text opens a date-picker dialog
 * limited so the start stays strictly before the end. A chosen date comes back through
 * datePickedListener into applyRange, which rewrites only the fields that changed and can pass the
 * range to rangeChangeListener. onFinishInflate finds the two text views and sets the default open
 * bounds and display format, so it must run before any method that uses the views, dateBounds or
 * dateFormat. The listener hears of a range only when both dates are set, and setDateRange is the
 * only path that checks order and nulls.
 */
package com.calrirex.mobile.coreui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirex.mobile.coreui.R;

import datepicker.DatePickerConfig;
import datepicker.DatePickerDialogs;

import io.reactivex.rxjava3.core.Observable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.Pair;

import daterange.DateRange;

public class DateRangePicker extends LinearLayout {


    public final OnClickListener clickListener;
    /**
     * Receives the picked date from the dialog and sends it to the field whose id is in the
     * picker's tag.
     */
    public final kotlin.jvm.functions.Function2<DatePicker, Date, Unit> datePickedListener;
    public TextView startView, endView;
    public Date startDate, endDate;
    /**
     * Holds the lower and upper limit offered in the dialogs; either side may be null.
     */
    public Pair<Date, Date> dateBounds;
    public DateRangeChangeListener rangeChangeListener;
    public DateFormat dateFormat;

    public DateRangePicker(Context context, AttributeSet attrs) {
        super(context, attrs);


        this.clickListener = v -> onFieldClicked(v);
        datePickedListener = new kotlin.jvm.functions.Function2<DatePicker, Date, Unit>() {
            @Override
            public Unit invoke(DatePicker view, Date date) {
                // The tag is cast to int and compared with the two field ids, so the dialog must
                // tag its picker with the id of the clicked view.
                int id = (int) view.getTag();
                if (id == R.id.txt_start_date) {
                    // Passing the current endDate makes applyRange see the end as unchanged, so
                    // only the start is rewritten.
                    applyRange(date, endDate, true);
                } else if (id == R.id.txt_end_date) {
                    applyRange(startDate, date, true);
                }
                return Unit.INSTANCE;
            }
        };


        this.setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's views become children of this picker; they are
        // looked up in onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.view_date_range_picker, this, true);
    }

    private void setToDate(Date date) {
        endDate = date;
        endView.setText(dateFormat.format(date));
    }

    private Date getMinDate() {
        // Used as the base for the end field's lower limit: the chosen start if there is one, or
        // else the configured lower bound.
        if (startDate != null) {
            return startDate;
        } else {
            return dateBounds.getFirst();
        }
    }

    private Date getMaxDate() {
        if (endDate != null) {
            return endDate;
        } else {
            return dateBounds.getSecond();
        }
    }

    public final Date addOneDay(Date date) {
        if (date != null) {
            // Calendar.add rolls over months and years in the default time zone, so 31 Jan becomes
            // 1 Feb; a null date stays null.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int oneDay = 1;
            calendar.add(Calendar.DATE, oneDay);
            return calendar.getTime();
        }
        return null;
    }

    public final Date subtractOneDay(Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int oneDay = -1;
            calendar.add(Calendar.DATE, oneDay);
            return calendar.getTime();
        }
        return null;
    }

    public final void notifyRangeChanged() {
        Date fromDate = startDate;
        Date toDate = endDate;
        // An incomplete range is not reported, so listeners never get a DateRange holding a null
        // date.
        if (fromDate != null && toDate != null && rangeChangeListener != null) {
            rangeChangeListener.onDateRangeChanged(new DateRange(fromDate, toDate));
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        View rootView = getRootView();
        startView = (TextView) rootView.findViewById(R.id.txt_start_date);
        endView = (TextView) rootView.findViewById(R.id.txt_end_date);
        startView.setOnClickListener(clickListener);
        endView.setOnClickListener(clickListener);
        // Both bounds start as null, and the helpers above then give null limits, leaving the
        // dialogs without a limit unless setDateBounds is called later.
        setDateBounds(null, null);
        setDisplayDateFormat("dd MMM yyyy");
    }

    public final void onFieldClicked(View view) {
        boolean startDateClicked = view.getId() == R.id.txt_start_date;
        Date selectedDate = startDateClicked ? startDate : endDate;
        Date minDate;
        Date maxDate;
        // The end field may not go below the day after the start; with a start of 5 Mar its
        // earliest choice is 6 Mar.
        minDate = startDateClicked ? dateBounds.getFirst() : addOneDay(getMinDate());
        // The start field may not go past the day before the end; with an end of 10 Mar its latest
        // choice is 9 Mar, or the upper bound minus one day if no end is set.
        maxDate = startDateClicked ? subtractOneDay(getMaxDate()) : dateBounds.getSecond();
        DatePickerConfig dateOptions = new DatePickerConfig(selectedDate, minDate, maxDate);
        DatePickerDialogs.show(view, dateOptions, datePickedListener);
    }

    /**
     * Set the maximum and minimum dates for the date range selection.
     *
     * @param startDate start day
     * @param endDate   end day
     */
    public void setDateBounds(Date startDate, Date endDate) {
        this.dateBounds = new Pair<>(startDate, endDate);
    }

    /**
     * Set the DateRange for the field values.
     *
     * @param dateRange The initial date range to set.
     */
    public void setDateRange(DateRange dateRange) {
        setDateRange(dateRange.fromDate, dateRange.toDate, true);
    }

    /**
     * Set this object to receive date change events.
     *
     * @param listener the listener
     */
    public void setDateRangeChangeListener(DateRangeChangeListener listener) {
        this.rangeChangeListener = listener;
        // Reports the current range to the new listener at once if both dates are already set.
        notifyRangeChanged();
    }

    /**
     * @param pattern See {@link DateFormat}
     */
    public void setDisplayDateFormat(String pattern) {
        // Locale.ENGLISH fixes month names no matter what the device language is; text already
        // shown keeps its old format until a date changes.
        dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    /**
     * Set the DateRange for the field values.
     *
     * @param dateRange The initial date range to set.
     * @throws java.lang.IllegalArgumentException fromDate or toDate is null or
     *                                            fromDate is after toDate
     */
    public void setDateRange(DateRange dateRange, boolean notifyChange) {
        setDateRange(dateRange.fromDate, dateRange.toDate, notifyChange);
    }

    /**
     * Set the DateRange for the field values.
     *
     * @param fromDate The initial fromDate (start range).
     * @param toDate   The initial toDate (end range).
     * @throws java.lang.IllegalArgumentException fromDate or toDate is null or
     *                                            fromDate is after toDate
     */
    public void setDateRange(Date fromDate, Date toDate, boolean notifyChange) {
        if (fromDate == null || toDate == null) {
            throw new IllegalArgumentException("fromDate or toDate cannot be null");
        }
        // Equal dates pass this check, although the dialogs keep at least one day between start
        // and end.
        if (fromDate.after(toDate)) {
            throw new IllegalArgumentException("fromDate cannot be greater than toDate");
        }

        applyRange(fromDate, toDate, notifyChange);
    }

    public void clear() {
        startDate = null;
        endDate = null;
        // Clearing does not notify the listener, so it may still hold the last full range.
        startView.setText("");
        endView.setText("");
    }

    public void clearClickListeners() {
        startView.setOnClickListener(null);
        endView.setOnClickListener(null);
    }

    public void applyRange(Date fromDate, Date toDate, Boolean notifyChange) {
        // A null date counts as unchanged, so callers can update just one side by passing null or
        // the current value for the other.
        boolean fromDateEqual = fromDate == null || fromDate.equals(startDate);
        boolean toDateEqual = toDate == null || toDate.equals(endDate);
        // When neither date differs, nothing is redrawn and no notification is sent, even if
        // notifyChange is true.
        if (fromDateEqual && toDateEqual) {
            return;
        }

        if (!fromDateEqual) {
            startDate = fromDate;
            startView.setText(dateFormat.format(fromDate));
        }
        if (!toDateEqual) {
            setToDate(toDate);
        }
        // Notification also needs both dates set, as notifyRangeChanged checks.
        if (notifyChange) {
            notifyRangeChanged();
        }
    }


    public DateRange getSelectedDateRange() {
        // Copied into locals so the null check and the constructor see the same two values.
        Date startDate = this.startDate, endDate = this.endDate;
        if (startDate != null && endDate != null) {
            return new DateRange(startDate, endDate);
        }
        return null;
    }

    public interface DateRangeChangeListener {
        /**
         * Called when the date range is changed.
         *
         * @param dr the selected {@link DateRange}. will never be null.
         */
        void onDateRangeChanged(DateRange dr);
    }

    public Observable<DateRange> createRangeObservable() {
        // Each call returns a new observable tied to this picker.
        return new DateRangeObservable(this);
    }
}
