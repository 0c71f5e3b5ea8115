/*
 * Keeps a list of named entries, each with active, option and visible flags and a string value,
 * and shows them as lines in a list-mode ChatView. addLine shows an incoming line, strips leading
 * marker characters into flags and stores a ChatEntry. The setters and renameEntry find the first
 * entry with that exact name, remove its formatted line, change the entry and insert the newly
 * formatted line, so formatEntry must give the same text on removal as it did on insertion.
 * Whenever fewer than four entries exist after a change, refresh rebuilds the whole list from
 * entries.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class ChatPanel extends Panel implements ActionListener {
    /**
     * Gives access to the shared font and colour settings, the user's nick and the statusChanged
     * flag that addLine and setEntryActive raise.
     */
    private final esChat chat;
    public ChatView view;
    /**
     * Holds ChatEntry objects in the order they were added, starting at capacity 50 and growing by
     * 50; every lookup scans it linearly and acts on the first name match.
     */
    Vector entries;
    private static String[] strings = {
        "".intern(),
        "".intern()
    };

    ChatPanel(final esChat chat) {
        this.chat = chat;
        entries = new Vector(50, 50);
        setLayout(new BorderLayout());
        view = new ChatView(chat, null, true);
        // The list view does not follow new lines automatically.
        view.messages.setAutoScroll(false);
        add(view, BorderLayout.CENTER);
        // Clicks on the list go to a ChatMouseListener that is given this panel.
        view.messages.addMouseListener(new ChatMouseListener(this));
    }

    public void actionPerformed(ActionEvent event) {
    }

    /**
     * Lines that are null, empty or already shown are ignored, and the line is shown unchanged,
     * inserted when sorted is true and appended otherwise, before any markers are stripped. Any
     * exception thrown while parsing is swallowed, which can leave the line shown with no entry
     * stored.
     */
    public void addLine(String name, boolean sorted) {
        try {
            if (name != null) {
                if (!view.messages.containsLine(name) && name.length() > 0) {
                    if (name != "") {
                        boolean active = false;
                        boolean option = false;
                        boolean visible = false;
                        if (sorted)
                            view.messages.insertLine(name);
                        else
                            view.messages.appendLine(name);
                        // Five prefix checks run in this fixed order, and each removes one leading
                        // character when it matches; only the first three set flags, and the first
                        // also sets chat.statusChanged.
                        if (name.substring(0, 1).equals("")) {
                            active = true;
                            name = name.substring(1);
                            chat.statusChanged = true;
                        }
                        if (name.substring(0, 1).equals("")) {
                            option = true;
                            name = name.substring(1);
                        }
                        if (name.substring(0, 1).equals("")) {
                            visible = true;
                            name = name.substring(1);
                        }
                        if (name.substring(0, 1).equals(""))
                            name = name.substring(1);
                        if (name.substring(0, 1).equals(""))
                            name = name.substring(1);
                        ChatEntry entry = new ChatEntry(this, name, active, option, visible);
                        // Duplicate detection relies on Vector.contains and therefore on
                        // ChatEntry's equals method.
                        if (!entries.contains(entry))
                            entries.addElement(entry);
                        // With fewer than four entries the list is redrawn completely from
                        // entries.
                        if (entries.size() < 4)
                            refresh();
                    }
                }
            }
        } catch (Exception exception) {
            /* empty */
        }
    }

    /**
     * Only one prefix is applied, chosen in priority order: an entry that is both active and
     * option is formatted as active.
     */
    public String formatEntry(ChatEntry entry) {
        if (entry.active)
            return strings[0] + entry.name;
        if (entry.option)
            return "" + entry.name;
        if (entry.visible)
            return "" + entry.name;
        return entry.name;
    }

    /**
     * The line is removed by its formatted text, so an entry whose flags change without going
     * through the setters could leave its line behind. Returns false when no name matches.
     */
    public boolean removeEntry(String name) {
        for (int i = 0; i < entries.size(); i++) {
            ChatEntry entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                view.messages.removeLine(formatEntry(entry));
                entries.removeElementAt(i);
                if (entries.size() < 4)
                    refresh();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string when no entry has that name.
     */
    public String getEntryValue(String name) {
        ChatEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name))
                return entry.value;
        }
        return "";
    }

    /**
     * Fixed preferred size of 130 by 30, whatever the number of entries.
     */
    public Dimension getPreferredSize() {
        return new Dimension(130, 30);
    }

    /**
     * Returns the currently selected line of the message area.
     */
    public String getText() {
        return view.messages.getSelectedLine();
    }

    /**
     * Keeps scanning past matching entries that are inactive, so it returns true if any entry with
     * that name is active.
     */
    public boolean isEntryActive(String name) {
        ChatEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                if (entry.active)
                    return true;
            }
        }
        return false;
    }

    /**
     * Clears the area and appends each entry's formatted line in list order, then redraws once at
     * the end.
     */
    public void refresh() {
        view.messages.reset();
        for (int i = 0; i < entries.size(); i++) {
            ChatEntry entry = (ChatEntry) entries.elementAt(i);
            view.messages.appendLine(formatEntry(entry));
        }
        view.messages.redraw();
    }

    public boolean renameEntry(String name, String newName) {
        for (int i = 0; i < entries.size(); i++) {
            ChatEntry entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                // The old line must be removed before the name changes, because formatEntry builds
                // the text that removeLine looks for.
                view.messages.removeLine(formatEntry(entry));
                entry.name = newName;
                view.messages.insertLine(formatEntry(entry));
                if (entries.size() < 4)
                    refresh();
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no entry has that name.
     */
    public void setEntryValue(String name, String value) {
        ChatEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                entry.value = value;
                return;
            }
        }
    }

    public void setEntryOption(String name, boolean value) {
        for (int i = 0; i < entries.size(); i++) {
            ChatEntry entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                view.messages.removeLine(formatEntry(entry));
                entry.option = value;
                view.messages.insertLine(formatEntry(entry));
                if (entries.size() < 4)
                    refresh();
                return;
            }
        }
    }

    public void setEntryActive(String name, boolean active) {
        // The status flag is raised for the user's own nick even when no matching entry exists.
        if (name.equals(chat.nick))
            chat.statusChanged = true;
        for (int i = 0; i < entries.size(); i++) {
            ChatEntry entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                view.messages.removeLine(formatEntry(entry));
                entry.active = active;
                view.messages.insertLine(formatEntry(entry));
                if (entries.size() < 4)
                    refresh();
                return;
            }
        }
    }

    public void setEntryVisible(String name, boolean visible) {
        ChatEntry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = (ChatEntry) entries.elementAt(i);
            if (entry.name.equals(name)) {
                view.messages.removeLine(formatEntry(entry));
                entry.visible = visible;
                view.messages.insertLine(formatEntry(entry));
                if (entries.size() < 4)
                    refresh();
                return;
            }
        }
    }

    /**
     * Static accessor that lets helper classes reach the chat through a panel.
     */
    static esChat getChat(ChatPanel panel) {
        return panel.chat;
    }
}
