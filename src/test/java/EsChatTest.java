/*
 * Each test starts the applet inside a Frame, with AppletHost supplying its parameters, and plays
 * the server over a local socket. accept takes the applet's connection, out writes server lines,
 * and sync waits until all earlier lines have been handled. The After method sets quitting before
 * closing anything, so the reader thread ends without printing.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;

// the applet in the host stand-in; the test plays the server on 127.0.0.1
public class EsChatTest {
    ServerSocket server;
    BufferedReader in;
    PrintWriter out;
    esChat chat;
    Frame frame = new Frame();

    esChat start(String... parameters) throws Exception {
        // Port 0 picks a free port, and only loopback connections are listened for.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        String[] all = new String[parameters.length + 7];
        System.arraycopy(new String[] {"host=127.0.0.1", "port=" + server.getLocalPort(), "nick=me", "userName=u",
                "userHost=h", "realName=r", "room=#r"}, 0, all, 0, 7);
        // Extra parameters come after the fixed ones, and AppletHost stores them in order, so
        // "port=1" replaces the real port.
        System.arraycopy(parameters, 0, all, 7, parameters.length);
        chat = new esChat();
        chat.setStub(new AppletHost(all));
        frame.add(chat);
        frame.setSize(640, 480);
        // init runs before the frame is shown and start runs after, as AppletHost.main also does.
        chat.init();
        frame.setVisible(true);
        chat.start();
        return chat;
    }

    // accepts the applet's connection and reads its three login lines
    void accept() throws Exception {
        Socket client = server.accept();
        in = new BufferedReader(new InputStreamReader(client.getInputStream()));
        out = new PrintWriter(client.getOutputStream(), true);
        // The three login lines must arrive in this exact order and form, with no other line
        // before them.
        assertEquals("me", in.readLine());
        assertEquals("u hr", in.readLine());
        assertEquals("#r", in.readLine());
    }

    // the applet reads the server's lines in order: the answer to a PING comes after all before it
    void sync() throws Exception {
        out.println("PING :sync");
        assertEquals("PONG :sync", in.readLine());
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Tries up to 100 times, 100 ms apart (about 10 seconds), then asserts once more so a
        // timeout fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    static boolean shows(ChatTab tab, String line) {
        // A null tab counts as not showing the line.
        return tab != null && tab.view.messages.containsLine(line);
    }

    ChatPanel joinRoom() throws Exception {
        start();
        accept();
        // Confirming our own JOIN creates the #r screen, and the 353 reply fills its nick list
        // with me and bob.
        out.println(":me!u@h JOIN #r");
        out.println(":s 353 me = #r :me bob");
        sync();
        return ((ChatScreen) chat.findTab("#r")).panel;
    }

    @After
    public void stop() throws Exception {
        // Setting quitting first keeps the closing connection from printing to a frame that is
        // being disposed.
        chat.quitting = true;
        frame.dispose();
        server.close();
    }

    @Test
    public void startShowsTabBarWithLobby() throws Exception {
        start();
        assertEquals("127.0.0.1", ((Button) chat.tabPanel.tabBar.getComponent(0)).getLabel());
        assertSame(chat.lobby, chat.screens.deck.currentScreen());
        assertTrue(chat.lobby.view.messages.isShowing() && chat.lobby.view.scroller.isShowing());
        assertTrue(chat.lobby.inputPanel.textField.isShowing());
    }

    @Test
    public void lineCounterScrollsAndResizeFitsInput() throws Exception {
        start();
        accept();
        MessageArea messages = chat.lobby.view.messages;
        for (int i = 0; i < 100; i++)
            chat.printLine("line " + i);
        int last = chat.lobby.view.scroller.getValue();
        assertTrue(last > 50);
        // The pixel offset is the first line shown times the line height.
        assertEquals(last * chat.lobby.view.lineHeight, messages.scrollOffset);
        chat.lobby.view.scroller.setValue(3);
        // The listener is called directly, and the null event is not read.
        chat.lobby.view.scroller.adjustmentValueChanged(null);
        assertEquals(3 * chat.lobby.view.lineHeight, messages.scrollOffset);
        frame.setSize(900, 480);
        // Resizing the frame should eventually make the input field as wide as the lobby tab.
        waitFor(() -> chat.lobby.inputPanel.textField.getWidth() == chat.lobby.getWidth());
    }

    @Test
    public void connectSendsLoginAndSecondStartQuitsFirst() throws Exception {
        start("defaultLeaveMessage=bye");
        accept();
        assertTrue(shows(chat.lobby, "Connecting to the server..."));
        // A second start is expected to send the leave message "bye" and then connect again.
        chat.start();
        assertEquals("bye", in.readLine());
        accept();
    }

    @Test
    public void pingIsAnsweredAndServerLinesShown() throws Exception {
        start();
        accept();
        out.println("PING :abc");
        assertEquals("PONG :abc", in.readLine());
        out.println(":s 001 me :Welcome");
        waitFor(() -> shows(chat.lobby, ":s 001 me :Welcome"));
        // Closing the server side ends the reader with null, and that brings up message 11.
        out.close();
        waitFor(() -> shows(chat.lobby, "Disconnected."));
    }

    @Test
    public void typingSendsCommandsAndMessages() throws Exception {
        start();
        accept();
        InputField input = chat.lobby.inputPanel;
        input.textField.setText("hello");
        input.actionPerformed(null);
        assertEquals("PRIVMSG 127.0.0.1 :hello", in.readLine());
        assertTrue(shows(chat.lobby, "> hello"));
        // Enter on the now-empty field sends nothing, so the next line read must be "NICK bob".
        input.actionPerformed(null);
        input.textField.setText("/NICK bob");
        input.actionPerformed(null);
        assertEquals("NICK bob", in.readLine());
    }

    @Test
    public void failedConnectStopsAfterFourTries() throws Exception {
        // Nothing listens on port 1, so every try fails. The test waits for four tries and then
        // 2.5 seconds more to check that no fifth one starts.
        start("port=1");
        waitFor(() -> chat.retryCount == 4);
        Thread.sleep(2500);
        assertEquals(4, chat.retryCount);
        assertTrue(shows(chat.lobby, "Could not connect, try 3"));
    }

    @Test
    public void siteListStopsOrLetsThrough() throws Exception {
        // The parameter name is empty and its value is "+nowhere.example". No connection should
        // arrive within 1.5 seconds.
        start("=+nowhere.example");
        server.setSoTimeout(1500);
        try {
            server.accept();
            fail("connected from a site not listed");
        } catch (SocketTimeoutException e) {
        }
        // start opens a new server socket, so the old one is closed first.
        server.close();
        start("=+nowhere.example,+/"); // the page's address, file:/..., holds "/"
        accept();
    }

    @Test
    public void roomNickListFollowsTheServer() throws Exception {
        ChatPanel panel = joinRoom();
        // bob becomes rob and gets op. x joins and parts, and y joins and quits, which leaves
        // exactly [me, rob].
        out.println(":bob!u@h NICK :rob");
        out.println(":me!u@h MODE #r +o rob");
        out.println(":x!u@h JOIN #r");
        out.println(":x!u@h PART #r");
        out.println(":y!u@h JOIN #r");
        out.println(":y!u@h QUIT :bye");
        sync();
        assertEquals("[me, rob]", panel.view.messages.lines.toString());
        assertTrue(panel.isEntryActive("rob"));
        // KICK removes word 2, here rob.
        out.println(":me!u@h KICK #r rob :out");
        sync();
        assertEquals("[me]", panel.view.messages.lines.toString());
    }

    @Test
    public void roomMessageTurnsHiddenTabRed() throws Exception {
        joinRoom();
        TabBar tabBar = chat.tabPanel.tabBar;
        // Selecting the lobby hides #r, so a message there should color its button.
        tabBar.selectTab(0);
        out.println(":bob!u@h PRIVMSG #r :hi");
        sync();
        assertTrue(shows(chat.findTab("#r"), "b> hi"));
        assertEquals(Color.red, tabBar.getComponent(1).getBackground());
        // Sends the click from button 1, as pressing the #r tab would.
        tabBar.actionPerformed(new ActionEvent(tabBar.getComponent(1), ActionEvent.ACTION_PERFORMED, ""));
        assertNotEquals(Color.red, tabBar.getComponent(1).getBackground());
        assertSame(chat.findTab("#r"), tabBar.getSelectedTab());
    }

    @Test
    public void doubleClickOnNameOpensPrivateTab() throws Exception {
        MessageArea names = joinRoom().view.messages;
        // One row height plus 2 pixels lands inside the second row of the nick list.
        int y = names.getFontMetrics(names.getFont()).getHeight() + 2;
        names.dispatchEvent(new MouseEvent(names, MouseEvent.MOUSE_CLICKED, 0, 0, 5, y, 2, false));
        assertTrue(chat.tabPanel.tabBar.getSelectedTab() instanceof QueryScreen);
        assertEquals("bob", chat.tabPanel.tabBar.getSelectedTab().name);
    }

    @Test
    public void privateMessageOpensTabAndNotifies() throws Exception {
        start();
        accept();
        out.println(":bob!u@h PRIVMSG me :hi there");
        sync();
        assertTrue(shows(chat.findTab("bob"), "b> hi there"));
        assertTrue(chat.findTab("bob") instanceof QueryScreen);
        // A private message opens its tab without taking the selection from the lobby.
        assertSame(chat.lobby, chat.tabPanel.tabBar.getSelectedTab());
        assertEquals("bob: hi there", chat.messageScroller.messages.lastElement());
    }

    @Test
    public void notificationsAreCutAndAtMostFive() throws Exception {
        start();
        String text = "123456789012345678901234567890";
        for (int i = 0; i < 6; i++)
            chat.messageScroller.addMessage(i + text);
        assertEquals(5, chat.messageScroller.messages.size());
        // Six 31-character messages keep only five, so the first is dropped. Each kept message is
        // cut to 30 characters, so "1" plus 29 digits comes first.
        assertEquals("1" + text.substring(0, 29), chat.messageScroller.messages.firstElement());
    }

    @Test
    public void popupWindowStaysWhenClosed() throws Exception {
        start("popup=1");
        PopupFrame popup = (PopupFrame) chat.tabPanel.getParent();
        assertTrue(popup.isShowing());
        popup.dispatchEvent(new WindowEvent(popup, WindowEvent.WINDOW_CLOSING));
        // Closing the popup is expected to leave it displayable rather than disposed.
        assertTrue(popup.isDisplayable());
        popup.dispose();
    }
}
