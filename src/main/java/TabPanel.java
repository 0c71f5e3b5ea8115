/*
 * Builds the deck and its tab bar together and links them, because Deck's addScreen and reset both
 * use tabBar.
 */
import java.awt.BorderLayout;
import java.awt.Panel;

// the tabbed panel: a bar of tabs over the deck of screens
class TabPanel extends Panel {
    Deck deck = new Deck();
    TabBar tabBar = new TabBar(deck);

    TabPanel() {
        super(new BorderLayout());
        deck.tabBar = tabBar;
        add(tabBar, BorderLayout.NORTH);
        add(deck, BorderLayout.CENTER);
    }
}
