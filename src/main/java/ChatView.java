/*
 * Pairs a MessageArea with a LineCounter on its east side, gives both the same input field and
 * links the area to the counter. The line height comes from the font metrics of the area's font
 * and is recomputed by setFont. updateScroll turns the counter's first line into a scroll offset
 * for the area.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Panel;

class ChatView extends Panel {
    private final esChat chat;
    public MessageArea messages;
    public LineCounter scroller;
    int viewHeight;
    int lineHeight;
    private static String[] strings = {
        "".intern(),
        "".intern()
    };

    ChatView(final esChat chat, InputField input, boolean listMode) {
        this.chat = chat;
        setLayout(new BorderLayout());
        setBackground(chat.backgroundColor);
        messages = new MessageArea(chat, 0, listMode);
        messages.inputField = input;
        messages.setFont(new Font(chat.fontName, chat.fontStyle, chat.fontSize));
        // Line height is the full font height, which also sizes the LineCounter below.
        lineHeight = getFontMetrics(messages.getFont()).getHeight();
        add(messages, BorderLayout.CENTER);
        scroller = new LineCounter(chat, lineHeight);
        scroller.inputField = input;
        add(scroller, BorderLayout.EAST);
        messages.lineCounter = scroller;
        // Read at construction time, before the panel has been laid out.
        viewHeight = messages.getHeight();
    }

    public void addText(String text) {
        messages.appendText(text);
    }

    public void refresh() {
        // Guards against messages being null.
        if (messages != null)
            messages.reset();
    }

    /**
     * After a font change the offset is recomputed, because the same first line now maps to a
     * different offset.
     */
    public void setFont(Font font) {
        messages.setFont(font);
        lineHeight = getFontMetrics(font).getHeight();
        updateScroll();
    }

    public void updateScroll() {
        messages.setScrollOffset(scroller.getFirstLine() * lineHeight);
    }
}
