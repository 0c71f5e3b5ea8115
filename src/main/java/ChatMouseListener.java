/*
 * On a click in a nick list, selects the row under the pointer. A double click opens and shows a
 * private tab for panel.getText() when that is not null.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ChatMouseListener extends MouseAdapter {
    private final ChatPanel panel;

    ChatMouseListener(ChatPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent event) {
        panel.view.messages.selectLine(event.getY());
        if (event.getClickCount() == 2 && panel.getText() != null)
            ChatPanel.getChat(panel).openQuery(panel.getText(), true);
    }
}
