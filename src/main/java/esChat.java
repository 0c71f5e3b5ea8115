/*
 * The applet reads its parameters in init, builds the tab panel with the lobby as screen 0, and
 * starts the notification scroller. It then either embeds the tabs or moves them into a popup
 * window. Each start launches a ConnectThread. Lines go out through send, which adds CRLF and
 * flushes the shared writer. Tabs are found by name through the tab bar, and the resulting index
 * is used in the deck, so both must stay in the same order.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

public class esChat extends Applet {
    String host, port, nick, userName, userHost, realName, room, roomKey, joinMode, encoding;
    String leaveMessage, defaultLeaveMessage, noticeCommand;
    String autoNoticeMode, autoNoticeText, autoReplyMode, autoReplyText;
    Color backgroundColor = Color.white;
    String fontName = "Dialog";
    int fontStyle = Font.PLAIN;
    int fontSize = 12;
    // blank placeholders for the notification box's frame and icon
    Image panelImage = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
    Image iconImage = new BufferedImage(227, 107, BufferedImage.TYPE_INT_RGB);
    Socket socket;
    BufferedReader reader;
    BufferedWriter writer;
    boolean quitting, blacklist, statusChanged, resized;
    int idleCount, retryCount;
    String[] siteList;
    Dimension panelSize;
    TabPanel screens, tabPanel;
    LobbyScreen lobby;
    MessageScroller messageScroller;

    public void init() {
        host = getParameter("host");
        // The port is kept as a string and defaults to "6667".
        port = getParameter("port", "6667");
        nick = getParameter("nick");
        userName = getParameter("userName");
        userHost = getParameter("userHost");
        realName = getParameter("realName");
        room = getParameter("room");
        roomKey = getParameter("roomKey");
        joinMode = getParameter("joinMode", "");
        encoding = getParameter("encoding");
        leaveMessage = getParameter("leaveMessage");
        defaultLeaveMessage = getParameter("defaultLeaveMessage");
        noticeCommand = getParameter("noticeCommand");
        autoNoticeMode = getParameter("autoNoticeMode");
        autoNoticeText = getParameter("autoNoticeText");
        autoReplyMode = getParameter("autoReplyMode");
        autoReplyText = getParameter("autoReplyText");
        // screens and tabPanel refer to the same panel.
        screens = tabPanel = new TabPanel();
        // String.valueOf turns a missing host into the text "null" instead of throwing.
        lobby = new LobbyScreen(this, String.valueOf(host));
        // The lobby goes first, at index 0, which Deck.reset keeps.
        screens.deck.addScreen(lobby, true);
        messageScroller = new MessageScroller(this);
        messageScroller.start();
        // Any value for popup, even an empty one, selects the popup window.
        if (getParameter("popup") != null) {
            new PopupFrame(this);
        } else {
            setLayout(new BorderLayout());
            add(tabPanel, BorderLayout.CENTER);
        }
    }

    private String getParameter(String name, String value) {
        String given = getParameter(name);
        return given == null ? value : given;
    }

    public void start() {
        reconnect();
    }

    void reconnect() {
        new ConnectThread(this).start();
    }

    void send(String line, int mode) {
        // Any failure, including one from writing before a connection exists, is swallowed, so
        // send never throws.
        try {
            writer.write(line + "\r\n");
            writer.flush();
        } catch (Exception e) {
        }
    }

    void sendCommand(String command, int mode) {
        // Only one leading "/" is removed: "/NICK bob" is sent as "NICK bob".
        send(command.startsWith("/") ? command.substring(1) : command, mode);
    }

    void printLine(String text) {
        lobby.view.addText(text);
    }

    // the project's own texts, by message number, followed by the three values
    String message(int number, String first, String second, String third) {
        String[] texts = {"Connecting to the server...", "Please wait.", null, "Could not connect, try ", "Disconnected."};
        // Numbers 7 to 11 index the array. For example, message(10, "3", "", "") gives "Could not
        // connect, try 3". Any other number throws.
        return texts[number - 7] + first + second + third;
    }

    void closeSocket(Socket socket, String reason) {
        try {
            socket.close();
        } catch (Exception e) {
        }
    }

    // the comma-separated entries of a parameter that begin with the prefix, null after the last
    String[] loadList(String name, String prefix) {
        Vector list = new Vector();
        String value = getParameter(name, "");
        for (StringTokenizer tokens = new StringTokenizer(value, ","); tokens.hasMoreTokens();) {
            String entry = tokens.nextToken().trim();
            if (entry.startsWith(prefix))
                list.addElement(entry);
        }
        // One extra slot is left null. For example, "a,+x, +y" with prefix "+" gives {"+x", "+y",
        // null}.
        String[] entries = new String[list.size() + 1];
        list.copyInto(entries);
        return entries;
    }

    ChatTab findTab(String name) {
        int index = tabPanel.tabBar.indexOfTab(name);
        // The tab bar's index is used in the deck, so this relies on both keeping the same order.
        return index < 0 ? null : (ChatTab) screens.deck.getComponent(index);
    }

    // the private tab for a nick, opened when there is none
    ChatTab openQuery(String name, boolean show) {
        ChatTab query = findTab(name);
        // A new tab is shown only when show is true. An existing tab is selected when show is
        // true, and is otherwise left alone.
        if (query == null)
            screens.deck.addScreen(query = new QueryScreen(this, name), show);
        else if (show)
            tabPanel.tabBar.selectTab(tabPanel.tabBar.indexOfTab(name));
        return query;
    }
}
