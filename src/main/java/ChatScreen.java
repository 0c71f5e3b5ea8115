/*
 * A ChatTab that adds a ChatPanel for the same chat, placed with the EAST constraint.
 */
import java.awt.BorderLayout;

// a room's screen: its messages, with the room's nick list on the right
class ChatScreen extends ChatTab {
    ChatPanel panel;

    ChatScreen(esChat chat, String name) {
        super(chat, name);
        panel = new ChatPanel(chat);
        add(panel, BorderLayout.EAST);
    }
}
