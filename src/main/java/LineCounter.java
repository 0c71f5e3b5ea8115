/*
 * Works in whole lines rather than pixels: the value is the first line shown, and the visible
 * amount is how many lines fit in the bar's height.
 */
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

// the view's vertical scroll control, counted in lines
class LineCounter extends Scrollbar implements AdjustmentListener {
    private final esChat chat;
    private final int lineHeight;
    InputField inputField;

    LineCounter(esChat chat, int lineHeight) {
        super(VERTICAL);
        this.chat = chat;
        this.lineHeight = lineHeight;
        addAdjustmentListener(this);
    }

    // the first line shown
    int getFirstLine() {
        return getValue();
    }

    void setLines(int count, boolean toEnd) {
        // A height of 400 with lineHeight 16 shows 25 lines. The result is at least 1, even when
        // the height is zero.
        int shown = Math.max(1, getHeight() / lineHeight);
        // With toEnd, 100 lines and 25 shown give a value of 75 and a maximum of 100.
        setValues(toEnd ? count - shown : getValue(), shown, 0, Math.max(count, shown));
    }

    /**
     * The parent must be a ChatView. After each scroll, focus returns to the input field if one is
     * set.
     */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        ((ChatView) getParent()).updateScroll();
        if (inputField != null)
            inputField.textField.requestFocus();
    }
}
