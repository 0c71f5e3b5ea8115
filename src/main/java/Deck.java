/*
 * Keeps the ChatTab screens in a CardLayout keyed by each screen's name, with a TabBar button at
 * the same index for each one. tabBar must be set before addScreen or reset is called, as TabPanel
 * does.
 */
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Panel;

// the screens, one shown at a time; the first is the lobby
class Deck extends Panel {
    TabBar tabBar;

    Deck() {
        super(new CardLayout());
    }

    void addScreen(ChatTab screen, boolean show) {
        add(screen, screen.name);
        tabBar.addTab(screen.label);
        getParent().validate();
        // The new screen is the last component, so its index is count - 1.
        if (show)
            tabBar.selectTab(getComponentCount() - 1);
    }

    Component currentScreen() {
        for (int i = 0; i < getComponentCount(); i++)
            if (getComponent(i).isVisible())
                return getComponent(i);
        return null;
    }

    // closes every screen but the lobby
    void reset() {
        // Index 1 is removed from both lists each time, so their indices stay aligned.
        while (getComponentCount() > 1) {
            remove(1);
            tabBar.remove(1);
        }
        getParent().validate();
        tabBar.selectTab(0);
    }
}
