/*
 * Opens the chat server connection on its own thread, working entirely through the shared esChat
 * object. It first leaves and closes any open socket, then reloads the site list and checks the
 * page address against it as an allow or block list. Next it opens a socket to chat.host on
 * chat.port, stores the reader and writer on chat, starts a ChatInputThread, and sends the nick,
 * user and join lines with short pauses between them. Any exception along the way ends in the
 * catch block, which reports the retry count and calls chat.reconnect while the incremented
 * retryCount stays below four.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

class ConnectThread extends Thread {
  private final esChat chat;
  ConnectThread(esChat chat) {
    this.chat = chat;
  }

  public void run() {
    // Flags.skip is read once; when it is set, the leave, list, host and join-mode steps are
    // bypassed and the port is parsed from siteList[0].
    boolean skip = Flags.skip;
    try {
      if(!skip) {
        // an open connection is left and closed first
        if(this.chat.socket != null) {
          try {
            // quitting stays true from here until the host check further down passes and clears
            // it.
            this.chat.quitting = true;
            if(this.chat.leaveMessage == null) {
              this.chat.send(strings[10] + this.chat.defaultLeaveMessage, 1);
            } else {
              this.chat.send(strings[10] + this.chat.leaveMessage, 1);
            }

            // Pauses three seconds between the leave line and closing the socket; an interrupt or
            // send failure is swallowed, so the close still happens.
            Thread.sleep(3000L);
          } catch (Exception e) {
          }

          if(this.chat.host != null) {
            this.chat.printLine(this.chat.message(11, "", "", "") + strings[0]);
          }

          this.chat.closeSocket(this.chat.socket, null);
        }

        this.chat.screens.deck.reset();
        // The scans below stop at the first null entry, so siteList[0] being null means an empty
        // list.
        this.chat.siteList = this.chat.loadList(strings[9], strings[3]);
      }

      String site = this.chat.siteList[0];
      if(!skip) {
        // without a site list the second list is used as a block list
        if(site == null) {
          this.chat.siteList = this.chat.loadList(strings[9], strings[12]);
          this.chat.blacklist = true;
        }

        // The document base address, as text, is what the list entries are matched against.
        site = this.chat.getDocumentBase().toString();
      }

      String value = this.chat.siteList[0];
      if(!skip) {
        if(value != null) {
          if(this.chat.blacklist) {
            // a listed site stops the connection
            for(int i = 0; this.chat.siteList[i] != null; ++i) {
              // indexOf("") is 0, so this strips the first character of each entry in place; a
              // match only counts when the entry is found past position 0 of the address.
              this.chat.siteList[i] = this.chat.siteList[i].substring(this.chat.siteList[i].indexOf("") + 1);
              if(site.toLowerCase().indexOf(this.chat.siteList[i].toLowerCase()) > 0) {
                return;
              }
            }
          } else {
            // only a listed site may connect
            boolean listed = false;
            for(int i = 0; this.chat.siteList[i] != null; ++i) {
              // Same stripping and matching as the block-list loop, and every entry is scanned
              // even after a match.
              this.chat.siteList[i] = this.chat.siteList[i].substring(this.chat.siteList[i].indexOf("") + 1);
              if(site.toLowerCase().indexOf(this.chat.siteList[i].toLowerCase()) > 0) {
                listed = true;
              }
            }

            if(!listed) {
              return;
            }
          }
        }

        value = this.chat.host;
      }

      if(!skip) {
        // Without a host no socket is tried and no retry follows, since this return never reaches
        // the catch block.
        if(value == null) {
          this.chat.printLine(strings[2]);
          return;
        }

        this.chat.printLine("\n" + this.chat.message(7, "", "", ""));
        this.chat.printLine(this.chat.message(8, "", "", ""));
        this.chat.quitting = false;
        value = this.chat.port;
      }

      // A non-numeric port throws NumberFormatException, which takes the same retry path as a
      // failed connect.
      int portNumber = Integer.parseInt(value);
      this.chat.socket = new Socket(this.chat.host, portNumber);

      try {
        // If chat.encoding is rejected by either constructor, both streams are rebuilt below with
        // the platform default charset.
        this.chat.reader = new BufferedReader(new InputStreamReader(this.chat.socket.getInputStream(), this.chat.encoding));
        this.chat.writer = new BufferedWriter(new OutputStreamWriter(this.chat.socket.getOutputStream(), this.chat.encoding));
      } catch (Exception e) {
        this.chat.reader = new BufferedReader(new InputStreamReader(this.chat.socket.getInputStream()));
        this.chat.writer = new BufferedWriter(new OutputStreamWriter(this.chat.socket.getOutputStream()));
      }

      (new ChatInputThread(this.chat)).start();
      // idleCount is reset before the first line goes out on the new socket.
      this.chat.idleCount = 0;
      this.chat.send(strings[11] + this.chat.nick, 1);

      try {
        // 20 ms pauses separate the nick, user and join lines.
        Thread.sleep(20L);
      } catch (Exception e) {
      }

      this.chat.send(this.chat.userName + " " + this.chat.userHost + strings[1] + this.chat.realName, 1);

      try {
        Thread.sleep(20L);
      } catch (Exception e) {
      }

      // One join mode sends strings[7] with the room alone and returns; otherwise the room key is
      // appended after the room in the strings[4] line.
      if(!skip && this.chat.joinMode.equals(strings[5])) {
        this.chat.send(strings[7] + this.chat.room, 1);
        return;
      }

      this.chat.send(strings[4] + this.chat.room + " " + this.chat.roomKey, 1);
    } catch (Exception e) {
      this.chat.printLine(this.chat.message(11, "", "", "") + strings[8]);
      this.chat.printLine(this.chat.message(10, "", "", "") + strings[6] + this.chat.retryCount + "");
      // The count is raised before the test below. Starting from 0, the first three failures
      // reconnect, and the fourth raises the count to 4 and stops.
      ++this.chat.retryCount;

      try {
        Thread.sleep(2000L);
      } catch (Exception e1) {
      }

      // retries up to four times
      if(skip || this.chat.retryCount < 4) {
        this.chat.reconnect();
      }
    }

  }

  private static String[] strings;
  static {
    // run reads every index from 0 to 12, so the table must keep thirteen entries in this order.
    String[] decoded = new String[13];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    decoded[5] = decode("");
    decoded[6] = decode("");
    decoded[7] = decode("");
    decoded[8] = decode("");
    decoded[9] = decode("");
    decoded[10] = decode("");
    decoded[11] = decode("");
    decoded[12] = decode("");
    strings = decoded;
  }

  // undoes the XOR masking of the string table
  private static String decode(String encoded) {
    // Each character is XORed with a key that cycles through five values by position, so index 7
    // uses 7 % 5 = 2 and key 3. Applying it twice gives back the input, and the result is
    // interned.
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; ++i) {
      int key;
      switch(i % 5) {
      case 0:
        key = 45;
        break;
      case 1:
        key = 52;
        break;
      case 2:
        key = 3;
        break;
      case 3:
        key = 52;
        break;
      default:
        key = 4;
      }

      chars[i] = (char)(chars[i] ^ key);
    }

    return (new String(chars)).intern();
  }
}
