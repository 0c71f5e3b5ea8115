/*
 * Paints a Vector of strings, one row per font height, shifted up by scrollOffset pixels. Every
 * change to the lines goes through update, which resizes lineCounter and asks the parent ChatView
 * to refresh the scroll. So lineCounter must be set, and the area placed in a ChatView, before the
 * first change. Outside list mode, the notification scroller is drawn over the bottom-right
 * corner.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

// draws its lines from a scroll offset; in list mode a line can be selected
class MessageArea extends Canvas {
    private final esChat chat;
    private final boolean listMode;
    InputField inputField;
    LineCounter lineCounter;
    /**
     * The vector starts with room for 100 lines and grows by 100 at a time.
     */
    Vector lines = new Vector(100, 100);
    boolean autoScroll = true;
    int scrollOffset;
    /**
     * -1 means nothing is selected.
     */
    int selected = -1;

    MessageArea(esChat chat, int scrollOffset, boolean listMode) {
        this.chat = chat;
        this.scrollOffset = scrollOffset;
        this.listMode = listMode;
    }

    public void paint(Graphics g) {
        FontMetrics metrics = getFontMetrics(getFont());
        Object[] shown = lines.toArray();
        for (int i = 0; i < shown.length; i++) {
            int y = i * metrics.getHeight() - scrollOffset;
            if (i == selected) {
                g.setColor(Color.lightGray);
                g.fillRect(0, y, getWidth(), metrics.getHeight());
            }
            g.setColor(getForeground());
            // drawString takes a baseline, so the ascent is added to the row's top.
            g.drawString((String) shown[i], 2, y + metrics.getAscent());
        }
        if (!listMode)
            chat.messageScroller.paint(g, getWidth() - 200, getHeight() - 100);
    }

    void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    boolean containsLine(String line) {
        return lines.contains(line);
    }

    void insertLine(String line) {
        int i = 0;
        // This keeps the list sorted without regard to case. A line equal to an existing one goes
        // before it, and "Rob" added to [me, zed] lands at index 1.
        while (i < lines.size() && line.compareToIgnoreCase((String) lines.elementAt(i)) > 0)
            i++;
        lines.insertElementAt(line, i);
        update();
    }

    void appendLine(String line) {
        lines.addElement(line);
        update();
    }

    void removeLine(String line) {
        // Removes only the first line that is exactly equal, case included.
        lines.removeElement(line);
        update();
    }

    void reset() {
        lines.removeAllElements();
        selected = -1;
        update();
    }

    void redraw() {
        repaint();
    }

    String getSelectedLine() {
        return selected >= 0 && selected < lines.size() ? (String) lines.elementAt(selected) : null;
    }

    void selectLine(int y) {
        selected = (y + scrollOffset) / getFontMetrics(getFont()).getHeight();
        repaint();
    }

    // a new line for the text and at each "\n" in it
    void appendText(String text) {
        int start = 0;
        // Text like "a\nb" adds "a" directly and "b" through appendLine, so the whole text costs
        // one update.
        for (int end; (end = text.indexOf('\n', start)) >= 0; start = end + 1)
            lines.addElement(text.substring(start, end));
        appendLine(text.substring(start));
    }

    void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        repaint();
    }

    // keeps the line counter's range; an auto-scroll view goes to its last line
    private void update() {
        lineCounter.setLines(lines.size(), autoScroll);
        ((ChatView) getParent()).updateScroll();
    }
}
