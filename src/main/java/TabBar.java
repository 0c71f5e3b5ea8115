/*
 * Keeps the buttons in the same order as the deck's screens, so an index means the same tab in
 * both.
 */
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// a button for each screen of the deck, in the same order
class TabBar extends Panel implements ActionListener {
    private final Deck deck;

    TabBar(Deck deck) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.deck = deck;
    }

    void addTab(String label) {
        Button button = new Button(label);
        button.addActionListener(this);
        add(button);
    }

    public void actionPerformed(ActionEvent event) {
        // The clicked button is matched by identity to find its index.
        for (int i = 0; i < getComponentCount(); i++)
            if (getComponent(i) == event.getSource())
                selectTab(i);
    }

    void selectTab(int index) {
        ChatTab tab = (ChatTab) deck.getComponent(index);
        ((CardLayout) deck.getLayout()).show(deck, tab.name);
        // A null background makes the button take its parent's color again.
        setTabColor(index, null);
        // Selecting a tab also clears that tab's flags.
        tab.clearFlags();
    }

    ChatTab getSelectedTab() {
        return (ChatTab) deck.currentScreen();
    }

    void setTabColor(int index, Color color) {
        getComponent(index).setBackground(color);
    }

    /**
     * Compares names without regard to case, so "#R" finds "#r". Returns -1 when no screen
     * matches.
     */
    int indexOfTab(String name) {
        for (int i = 0; i < deck.getComponentCount(); i++)
            if (((ChatTab) deck.getComponent(i)).name.equalsIgnoreCase(name))
                return i;
        return -1;
    }
}
