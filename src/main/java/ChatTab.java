/*
 * Builds one chat tab: a ChatView for messages above an InputField, with fonts and background
 * taken from the esChat settings. appendMessage takes incoming text, can mark the tab highlighted
 * and send automatic notice or reply commands through chat.sendCommand, colours the tab red in the
 * tab bar when it is not selected, and passes the text to the view. Resizing writes the new size
 * into chat.panelSize, refits the input field and sets chat.resized. highlighted and notified stay
 * set until clearFlags is called.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ChatTab extends Panel implements ActionListener, ComponentListener {
    private final esChat chat;
    public ChatView view;
    public String name;
    public String text;
    /**
     * Created with a font and background but never added to the layout in this class.
     */
    TextArea textArea;
    InputField inputPanel;
    boolean active;
    /**
     * Starts out equal to name.
     */
    String label;
    public boolean highlighted;
    public boolean notified;
    private static String[] strings = {
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern()
    };

    ChatTab(final esChat chat, String name) {
        this.chat = chat;
        text = "";
        textArea = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        active = false;
        highlighted = false;
        notified = false;
        addComponentListener(this);
        this.name = name;
        label = name;
        setLayout(new BorderLayout());
        setBackground(chat.backgroundColor);
        inputPanel = new InputField(chat, name);
        inputPanel.textField.setFont(new Font(chat.fontName, chat.fontStyle, chat.fontSize));
        inputPanel.textField.setBackground(chat.backgroundColor);
        view = new ChatView(chat, inputPanel, false);
        textArea.setFont(new Font(chat.fontName, chat.fontStyle, chat.fontSize));
        textArea.setBackground(chat.backgroundColor);
        add(view, BorderLayout.CENTER);
        // The input field sits inside two nested border-layout panels on the south edge, below the
        // message view.
        Container southPanel = new Panel(new BorderLayout());
        Container inputHolder = new Panel(new BorderLayout());
        inputHolder.add(inputPanel, BorderLayout.CENTER);
        southPanel.add(inputHolder, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);
        // Clicks on messages go to a TabMouseListener that is given this tab.
        view.messages.addMouseListener(new TabMouseListener(this));
    }

    static esChat getChat(ChatTab tab) {
        return tab.chat;
    }

    public void actionPerformed(ActionEvent event) {
    }

    public void clearFlags() {
        highlighted = false;
        notified = false;
    }

    public void componentHidden(ComponentEvent event) {
    }

    public void componentMoved(ComponentEvent event) {
    }

    /**
     * Records the tab's current size on the chat, resizes the input field and flags the chat as
     * resized.
     */
    public void componentResized(ComponentEvent event) {
        chat.panelSize = getSize();
        inputPanel.adjustSize();
        chat.resized = true;
    }

    public void componentShown(ComponentEvent event) {
    }

    public void appendMessage(String message) {
        // A match counts only past index 0, so a message that starts with the search text does not
        // trigger this; the auto-notice and auto-reply commands are sent with the tab's name as
        // the target, and the reply is skipped when its text is empty.
        if (message.indexOf("") > 0) {
            highlighted = true;
            if (chat.autoNoticeMode.equalsIgnoreCase(strings[1])) {
                chat.sendCommand(chat.noticeCommand + " " + name + strings[0] + chat.autoNoticeText + "", 1);
            }
            if (chat.autoReplyMode.equalsIgnoreCase(strings[1])) {
                if (chat.autoReplyText.length() > 0)
                    chat.sendCommand(chat.noticeCommand + " " + name + strings[3] + chat.autoReplyText + "", 1);
            }
            notified = true;
        }
        // Only one leading newline is removed.
        if (message.startsWith("\n"))
            message = message.substring(1);
        // A tab that is not selected is marked red at the tab bar index found by its name.
        if (chat.tabPanel.tabBar.getSelectedTab() != this)
            chat.tabPanel.tabBar.setTabColor(chat.tabPanel.tabBar.indexOfTab(name), Color.red);
        // Text before the first occurrence goes to the view as its own call, then three characters
        // from that point are skipped; for example, a match at index 5 resumes the message at
        // index 8.
        if (message.indexOf(strings[2]) > -1) {
            String bold = message.substring(0, message.indexOf(strings[2]));
            view.addText(bold);
            message = message.substring(message.indexOf(strings[2]) + 3);
        }
        view.addText(message);
    }
}
