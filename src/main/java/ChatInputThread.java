/*
 * Reads server lines on its own thread, using the socket and reader that esChat already opened,
 * until the stream ends or a read fails. Every line resets chat.idleCount, and a PING is answered
 * at once. take hands room, private and nick lines to their tabs, and every other line is printed
 * in the lobby. When the stream ends, the lobby shows message 11 and the socket is closed, unless
 * chat.quitting was set.
 */
import java.io.BufferedReader;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

// reads the server's lines until the connection ends
class ChatInputThread extends Thread {
    private final esChat chat;
    private final Socket socket;
    private final BufferedReader reader;

    ChatInputThread(esChat chat) {
        this.chat = chat;
        // These are captured once, so the thread finally closes the connection it read from, even
        // if esChat holds another socket by then.
        socket = chat.socket;
        reader = chat.reader;
    }

    public void run() {
        try {
            for (String line; (line = reader.readLine()) != null;) {
                chat.idleCount = 0;
                // Everything after "PING " is echoed back, so "PING :abc" is answered with "PONG
                // :abc".
                if (line.startsWith("PING "))
                    chat.send("PONG " + line.substring(5), 1);
                else if (!take(line))
                    chat.printLine(line);
            }
        } catch (Exception e) {
        }
        // A quit in progress skips the notice and the close. Message 11 picks texts[4] in
        // esChat.message, which is "Disconnected.".
        if (!chat.quitting) {
            chat.printLine(chat.message(11, "", "", ""));
            chat.closeSocket(socket, null);
        }
    }

    // hands a room or private line to its tab; false for a line that no tab takes
    private boolean take(String line) {
        String from = "";
        if (line.startsWith(":")) {
            // ":bob!u@h PRIVMSG #r :hi" splits into the prefix "bob!u@h" and the line "PRIVMSG #r
            // :hi", so nick becomes "bob". A prefix without '!' is kept whole as nick.
            from = line.substring(1, line.indexOf(' '));
            line = line.substring(line.indexOf(' ') + 1);
        }
        String nick = from.indexOf('!') < 0 ? from : from.substring(0, from.indexOf('!'));
        Vector words = new Vector();
        // Words before the first " :" are split on whitespace, and the rest becomes one last word:
        // "353 me = #r :me bob" gives [353, me, =, #r, "me bob"].
        int colon = line.indexOf(" :");
        for (StringTokenizer tokens = new StringTokenizer(colon < 0 ? line : line.substring(0, colon)); tokens.hasMoreTokens();)
            words.addElement(tokens.nextToken());
        if (colon >= 0)
            words.addElement(line.substring(colon + 2));
        String command = (String) words.elementAt(0);
        if (command.equals("QUIT") || command.equals("NICK")) {
            // QUIT and NICK name no room, so every room screen's nick list is updated. The lobby
            // and private tabs are skipped.
            Object[] screens = chat.screens.deck.getComponents();
            for (int i = 0; i < screens.length; i++) {
                if (!(screens[i] instanceof ChatScreen))
                    continue;
                if (command.equals("QUIT"))
                    ((ChatScreen) screens[i]).panel.removeEntry(nick);
                else
                    ((ChatScreen) screens[i]).panel.renameEntry(nick, (String) words.elementAt(1));
            }
            if (command.equals("NICK") && nick.equalsIgnoreCase(chat.nick))
                chat.nick = (String) words.elementAt(1);
            return true;
        }
        if (command.equals("PRIVMSG") && ((String) words.elementAt(1)).equalsIgnoreCase(chat.nick)) {
            // The private tab is opened without being shown, so the selected tab stays as it is.
            chat.openQuery(nick, false).appendMessage("<" + nick + "> " + words.elementAt(2));
            chat.messageScroller.addMessage(nick + ": " + words.elementAt(2));
            return true;
        }
        if (command.equals("JOIN") && nick.equalsIgnoreCase(chat.nick)) {
            chat.screens.deck.addScreen(new ChatScreen(chat, (String) words.elementAt(1)), true);
            return true;
        }
        // The names reply 353 carries the room as word 3, and other commands carry it as word 1. A
        // line that has too few words, or whose word matches no room screen, returns false and is
        // printed in the lobby.
        int at = command.equals("353") ? 3 : 1;
        ChatTab tab = words.size() > at ? chat.findTab((String) words.elementAt(at)) : null;
        if (!(tab instanceof ChatScreen))
            return false;
        ChatPanel panel = ((ChatScreen) tab).panel;
        if (command.equals("PRIVMSG"))
            tab.appendMessage("<" + nick + "> " + words.elementAt(2));
        else if (command.equals("353"))
            for (StringTokenizer names = new StringTokenizer((String) words.elementAt(4)); names.hasMoreTokens();)
                panel.addLine(names.nextToken(), true);
        else if (command.equals("JOIN"))
            panel.addLine(nick, true);
        else if (command.equals("PART"))
            panel.removeEntry(nick);
        else if (command.equals("KICK"))
            panel.removeEntry((String) words.elementAt(2));
        else if (command.equals("MODE") && words.size() > 3) {
            String mode = (String) words.elementAt(2);
            // Only two-character modes are handled. "+o rob" makes rob active and "-v x" clears
            // x's option flag. Other letters change nothing, but the line still counts as taken.
            if (mode.charAt(1) == 'o')
                panel.setEntryActive((String) words.elementAt(3), mode.charAt(0) == '+');
            else if (mode.charAt(1) == 'v')
                panel.setEntryOption((String) words.elementAt(3), mode.charAt(0) == '+');
        } else
            return false;
        return true;
    }
}
