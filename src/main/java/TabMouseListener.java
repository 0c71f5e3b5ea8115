/*
 * On any click, moves keyboard focus to the tab's input text field.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabMouseListener extends MouseAdapter {
    private final ChatTab tab;

    TabMouseListener(ChatTab tab) {
        this.tab = tab;
    }

    public void mouseClicked(MouseEvent event) {
        tab.inputPanel.textField.requestFocus();
    }
}
