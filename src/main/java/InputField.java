/*
 * Wraps one TextField for the tab called name. Enter triggers actionPerformed, which sends the
 * text and then clears the field.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// a tab's input line: Enter sends what is typed
class InputField extends Panel implements ActionListener {
    private final esChat chat;
    private final String name;
    TextField textField = new TextField();

    InputField(esChat chat, String name) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.chat = chat;
        this.name = name;
        textField.addActionListener(this);
        add(textField);
    }

    // fits the text field to the width of the tab
    void adjustSize() {
        // Uses chat.panelSize for the width, so panelSize must be set before this is called.
        textField.setPreferredSize(new Dimension(chat.panelSize.width, textField.getMinimumSize().height));
        invalidate();
        getParent().validate();
    }

    public void actionPerformed(ActionEvent event) {
        String text = textField.getText();
        // Empty input sends nothing and leaves the field as it is.
        if (text.length() == 0)
            return;
        if (text.startsWith("/")) {
            // Input that starts with "/" goes to the server as a raw command. For example, "/NICK
            // bob" becomes "NICK bob".
            chat.sendCommand(text, 1);
        } else {
            chat.send("PRIVMSG " + name + " :" + text, 1);
            // The echo uses the current nick: "me" typing "hello" adds "<me> hello". findTab(name)
            // must find this field's tab.
            chat.findTab(name).appendMessage("<" + chat.nick + "> " + text);
        }
        textField.setText("");
    }
}
