/*
 * Shows a TV dialog for editing the skip-start and skip-end times of the SeasonInfo held by an
 * Aggregation, as minutes and seconds. The constructor reads both times in milliseconds and builds
 * the focus and key listeners. onCreate then calls initView, which attaches those listeners,
 * splits the milliseconds into four int fields and displays them. D-pad up/down, digit keys and
 * the on-screen arrow views change the ints, and updateText redraws them. OK converts the ints
 * back to milliseconds, writes them into SeasonInfo, hands the aggregation to
 * AggregationPresenter.setSkipTime and dismisses; cancel dismisses without writing anything.
 */
package com.selnolia.poster.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.selnolia.poster.R
import com.selnolia.poster.scrap.aggregation.Aggregation
import com.selnolia.poster.scrap.aggregation.SeasonInfo
import com.selnolia.poster.scrap.data.AggregationPresenter
import com.selnolia.poster.scrap.theater.HomeTheater

class TVSkipStartDialog(context: Context, mAggregation: Aggregation) : BaseDialog(context, R.style.dialog),
    View.OnClickListener {
    /**
     * Focusable containers whose ids the key and focus listeners match to decide which value a key
     * press edits.
     */
    private var llStartMinute: LinearLayout? = null
    private var llStartSecond: LinearLayout? = null
    /**
     * Child text views that show each value as two digits; they are filled only by updateText.
     */
    private var startMinute: TextView? = null
    private var startSecond: TextView? = null
    private var llEndMinute: LinearLayout? = null
    private var llEndSecond: LinearLayout? = null
    private var endMinute: TextView? = null
    private var endSecond: TextView? = null
    /**
     * Working values edited by every input path; they reach SeasonInfo only when OK is clicked.
     */
    private var startMinuteValue = 0
    private var startSecondValue = 0
    private var endMinuteValue = 0
    private var endSecondValue = 0
    /**
     * Millisecond times captured at construction and read once, in initView, to seed the four
     * working values.
     */
    private val skipStartTime: Int
    private val skipEndTime: Int
    private val mAggregation: Aggregation
    /**
     * Kept as fields because they are built in init but attached later in initView, so init must
     * assign them before onCreate runs.
     */
    private var onFocusChangeListener: View.OnFocusChangeListener? = null
    private var onKeyListener: View.OnKeyListener? = null

    init {
        this.mAggregation = mAggregation
        setContentView(R.layout.tv_dialog_skip)
        // The cast throws ClassCastException if getAggregation returns anything other than a
        // SeasonInfo.
        skipStartTime = (mAggregation.getAggregation<SeasonInfo>() as SeasonInfo).skipStartTime
        skipEndTime = (mAggregation.getAggregation<SeasonInfo>() as SeasonInfo).skipEndTime

        // Shows the focused field at full alpha and highlights its group label (startTime or
        // endTime) while dimming the other label to 0.3.
        onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Any focused field whose id is not a start id is treated as part of the end
                // group.
                if (v.getId() != R.id.start_second && v.getId() != R.id.start_minute) {
                    findViewById<TextView>(R.id.endTime).alpha = 1f
                    findViewById<TextView>(R.id.startTime).alpha = 0.3f
                } else {
                    findViewById<TextView>(R.id.startTime).alpha = 1f
                    findViewById<TextView>(R.id.endTime).alpha = 0.3f
                }
                v?.alpha = 1f
            } else {
                // Both labels are dimmed only when focus has landed on OK or cancel; moving
                // between fields is handled by the gaining view's hasFocus branch.
                if (findViewById<Button>(R.id.btn_ok).hasFocus() || findViewById<Button>(R.id.btn_cancel).hasFocus()) {
                    findViewById<TextView>(R.id.startTime).alpha = 0.3f
                    findViewById<TextView>(R.id.endTime).alpha = 0.3f
                }
                // The field losing focus always drops to 0.3, whichever view gains focus.
                v?.alpha = 0.3f
            }
        }

        this.onKeyListener = View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (v?.id == R.id.start_second) {
                            downStartSecond()
                        } else if (v?.id == R.id.start_minute) {
                            downStartMinute()
                        } else if (v?.id == R.id.end_second) {
                            downEndSecond()
                        } else if (v?.id == R.id.end_minute) {
                            downEndMinute()
                        }
                        // Returning true consumes vertical D-pad presses, so they change the value
                        // instead of moving focus.
                        updateText()
                        return@OnKeyListener true
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (v?.id == R.id.start_second) {
                            upStartSecond()
                        } else if (v?.id == R.id.start_minute) {
                            upStartMinute()
                        } else if (v?.id == R.id.end_second) {
                            upEndSecond()
                        } else if (v?.id == R.id.end_minute) {
                            upEndMinute()
                        }
                        updateText()
                        return@OnKeyListener true
                    }

                    // Digit keys set the value but leave the event unconsumed
                    KeyEvent.KEYCODE_0 -> setNum(v, 0)
                    KeyEvent.KEYCODE_1 -> setNum(v, 1)
                    KeyEvent.KEYCODE_2 -> setNum(v, 2)
                    KeyEvent.KEYCODE_3 -> setNum(v, 3)
                    KeyEvent.KEYCODE_4 -> setNum(v, 4)
                    KeyEvent.KEYCODE_5 -> setNum(v, 5)
                    KeyEvent.KEYCODE_6 -> setNum(v, 6)
                    KeyEvent.KEYCODE_7 -> setNum(v, 7)
                    KeyEvent.KEYCODE_8 -> setNum(v, 8)
                    KeyEvent.KEYCODE_9 -> setNum(v, 9)
                }
            }
            // Any other key, such as left/right, is left unconsumed, so default focus navigation
            // moves between the fields and buttons.
            false
        }
    }

    /**
     * Minutes have no upper bound; only the display width grows past 99.
     */
    private fun upStartMinute() {
        startMinuteValue++
    }

    /**
     * Minutes stop at 0 rather than wrapping.
     */
    private fun downStartMinute() {
        if (startMinuteValue > 0) {
            startMinuteValue--
        }
    }

    private fun upEndMinute() {
        endMinuteValue++
    }

    private fun downEndMinute() {
        if (endMinuteValue > 0) {
            endMinuteValue--
        }
    }

    /**
     * Seconds wrap from 59 to 0 without carrying into minutes, so 1:59 stepped up becomes 1:00,
     * not 2:00.
     */
    private fun upStartSecond() {
        if (startSecondValue < 59) {
            startSecondValue++
        } else {
            startSecondValue = 0
        }
    }

    /**
     * Seconds wrap from 0 to 59 without borrowing, so 2:00 stepped down becomes 2:59.
     */
    private fun downStartSecond() {
        if (startSecondValue > 0) {
            startSecondValue--
        } else {
            startSecondValue = 59
        }
    }

    private fun upEndSecond() {
        if (endSecondValue < 59) {
            endSecondValue++
        } else {
            endSecondValue = 0
        }
    }

    private fun downEndSecond() {
        if (endSecondValue > 0) {
            endSecondValue--
        } else {
            endSecondValue = 59
        }
    }

    /**
     * Handles the eight on-screen arrow views, which call the same step helpers as the D-pad, plus
     * the OK and cancel buttons.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.start_minute_up) {
            upStartMinute()
            updateText()
        } else if (v != null && v.id == R.id.start_minute_down) {
            downStartMinute()
            updateText()
        } else if (v != null && v.id == R.id.end_minute_up) {
            upEndMinute()
            updateText()
        } else if (v != null && v.id == R.id.end_minute_down) {
            downEndMinute()
            updateText()
        } else if (v != null && v.id == R.id.start_second_up) {
            upStartSecond()
            updateText()
        } else if (v != null && v.id == R.id.start_second_down) {
            downStartSecond()
            updateText()
        } else if (v != null && v.id == R.id.end_second_up) {
            upEndSecond()
            updateText()
        } else if (v != null && v.id == R.id.end_second_down) {
            downEndSecond()
            updateText()
        } else if (v != null && v.id == R.id.btn_ok) {
            val seasonInfo = mAggregation.getAggregation<SeasonInfo>() as SeasonInfo
            // For example, 1 minute 30 seconds becomes (1 * 60 + 30) * 1000 = 90000 ms.
            seasonInfo.skipStartTime = (startMinuteValue * 60 + startSecondValue) * 1000
            seasonInfo.skipEndTime = (endMinuteValue * 60 + endSecondValue) * 1000
            // A new presenter is built on every OK click, and the same mAggregation whose
            // SeasonInfo was just changed is passed to it.
            AggregationPresenter(HomeTheater.getTheater()).setSkipTime(mAggregation)
            dismiss()
        } else if (v != null && v.id == R.id.btn_cancel) {
            dismiss()
        }
    }

    /**
     * initView depends on the content view set in init and on the listeners built there.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.initView()
    }

    /**
     * The digit replaces the whole value instead of appending, so pressing 4 on a minute field
     * showing 12 gives 04; a single digit always keeps seconds within 0 to 9.
     */
    private fun setNum(v: View?, num: Int) {
        if (v?.id == R.id.start_second) {
            startSecondValue = num
        } else if (v?.id == R.id.start_minute) {
            startMinuteValue = num
        } else if (v?.id == R.id.end_second) {
            endSecondValue = num
        } else if (v?.id == R.id.end_minute) {
            endMinuteValue = num
        }
        updateText()
    }

    private fun initView() {
        llStartMinute = findViewById<LinearLayout?>(R.id.start_minute)
        llStartSecond = findViewById<LinearLayout?>(R.id.start_second)
        startMinute = findViewById<TextView?>(R.id.start_minute_value)
        startSecond = findViewById<TextView?>(R.id.start_second_value)
        llEndMinute = findViewById<LinearLayout?>(R.id.end_minute)
        llEndSecond = findViewById<LinearLayout?>(R.id.end_second)
        endMinute = findViewById<TextView?>(R.id.end_minute_value)
        endSecond = findViewById<TextView?>(R.id.end_second_value)
        // Focus is requested before the focus listener is attached, so the listener does not fire
        // here; the dimming below reproduces its styling for the start-minute field by hand.
        llStartMinute?.requestFocus()
        llStartSecond?.alpha = 0.3f
        llEndSecond?.alpha = 0.3f
        llEndMinute?.alpha = 0.3f
        findViewById<TextView>(R.id.endTime).alpha = 0.3f

        llStartMinute?.onFocusChangeListener = onFocusChangeListener
        llStartSecond?.onFocusChangeListener = onFocusChangeListener
        llEndMinute?.onFocusChangeListener = onFocusChangeListener
        llEndSecond?.onFocusChangeListener = onFocusChangeListener

        llStartMinute?.setOnKeyListener(onKeyListener)
        llStartSecond?.setOnKeyListener(onKeyListener)
        llEndMinute?.setOnKeyListener(onKeyListener)
        llEndSecond?.setOnKeyListener(onKeyListener)

        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)

        findViewById<TextView>(R.id.start_minute_up).setOnClickListener(this)
        findViewById<TextView>(R.id.start_minute_down).setOnClickListener(this)
        findViewById<TextView>(R.id.end_minute_up).setOnClickListener(this)
        findViewById<TextView>(R.id.end_minute_down).setOnClickListener(this)
        findViewById<TextView>(R.id.start_second_up).setOnClickListener(this)
        findViewById<TextView>(R.id.start_second_down).setOnClickListener(this)
        findViewById<TextView>(R.id.end_second_up).setOnClickListener(this)
        findViewById<TextView>(R.id.end_second_down).setOnClickListener(this)


        // The cancel button's selected state follows its focus, so the layout can style it through
        // the selected state.
        findViewById<Button>(R.id.btn_cancel).setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            v?.setSelected(
                hasFocus
            )
        }

        // 将毫秒数转换为分钟和秒
        startMinuteValue = skipStartTime / 60 / 1000
        // Integer division drops the sub-second remainder; for example, 95000 ms gives 95000 / 60
        // / 1000 = 1 minute and (95000 / 1000) % 60 = 35 seconds.
        startSecondValue = (skipStartTime / 1000) % 60
        endMinuteValue = skipEndTime / 60 / 1000
        endSecondValue = (skipEndTime / 1000) % 60
        this.updateText()
    }

    /**
     * Redraws all four values on every change, so callers never track which one changed.
     */
    private fun updateText() {
        // %02d 表示格式化输出两位整数，如果整数不足两位，则前面补零
        startMinute?.setText(String.format("%02d", startMinuteValue))
        startSecond?.setText(String.format("%02d", startSecondValue))
        endMinute?.setText(String.format("%02d", endMinuteValue))
        endSecond?.setText(String.format("%02d", endSecondValue))
    }
}
