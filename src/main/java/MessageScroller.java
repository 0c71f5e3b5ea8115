/*
 * Shows short notices in a box that slides up into place over the chat view and expires them one
 * at a time. addMessage trims and queues text, and paint draws the box and lines at the current
 * scrollOffset. run, as a thread, ticks every 100 ms to move the slide, drop old messages and
 * repaint the current screen's message view. The three share messages, scrollOffset, animating and
 * frameCount, and paint holds the vector's lock while drawing lines.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

class MessageScroller extends Thread {
  private final esChat chat;
  boolean visible;
  boolean animating;
  boolean active;
  Vector messages;
  /**
   * Ticks counted while messages are shown, reset to 0 each time one expires.
   */
  int frameCount;
  /**
   * Vertical shift added to every drawn y: 100 at the start of a slide, 0 once in place.
   */
  int scrollOffset;
  MessageScroller(esChat chat) {
    this.chat = chat;
    this.visible = true;
    this.animating = false;
    this.active = true;
    this.messages = new Vector(10, 10);
    this.frameCount = 0;
    this.scrollOffset = 100;
  }

  void addMessage(String message) {
    boolean skip = Flags.skip;
    int count = message.length();
    int limit = 30;
    if(!skip) {
      // Text over 30 characters is cut, so a 35-character message keeps its first 30 and gets the
      // marker appended.
      if(count > limit) {
        message = message.substring(0, 30) + truncationMarker;
      }

      this.messages.addElement(message);
      count = this.messages.size();
      limit = 5;
    }

    if(!skip) {
      // At most five are kept, so adding a sixth removes index 0, the oldest.
      if(count > limit) {
        this.messages.removeElementAt(0);
      }

      count = this.messages.size();
      limit = 1;
    }

    // the first message starts the slide-in
    if(count != limit) {
      return;
    }

    this.animating = true;
    this.scrollOffset = 100;
  }

  public void paint(Graphics graphics, int x, int y) {
    boolean skip = Flags.skip;
    int row = this.messages.size();
    if(!skip) {
      if(row <= 0) {
        return;
      }

      // The box is stretched from a 30 by 20 source in panelImage, with 10-pixel corner columns, a
      // 180-pixel middle, a 10-pixel top strip and a 90-pixel body, giving 200 by 100 overall.
      graphics.drawImage(this.chat.panelImage, x, y + this.scrollOffset, x + 10, y + 10 + this.scrollOffset, 0, 0, 10, 10, null);
      graphics.drawImage(this.chat.panelImage, x + 10, y + this.scrollOffset, x + 190, y + 10 + this.scrollOffset, 10, 0, 20, 10, null);
      graphics.drawImage(this.chat.panelImage, x + 190, y + this.scrollOffset, x + 200, y + 10 + this.scrollOffset, 20, 0, 30, 10, null);
      graphics.drawImage(this.chat.panelImage, x, y + 10 + this.scrollOffset, x + 10, y + 100 + this.scrollOffset, 0, 10, 10, 20, null);
      graphics.drawImage(this.chat.panelImage, x + 10, y + 10 + this.scrollOffset, x + 190, y + 100 + this.scrollOffset, 10, 10, 20, 20, null);
      graphics.drawImage(this.chat.panelImage, x + 190, y + 10 + this.scrollOffset, x + 200, y + 100 + this.scrollOffset, 20, 10, 30, 20, null);
      row = 0;
    }

    synchronized(this.messages) {
      while(skip || row < this.messages.size()) {
        graphics.setColor(Color.gray);
        String line = (String)this.messages.elementAt(row);
        // Baselines are 18 pixels apart, starting 18 below the top, so row 2 sits at y + 54 plus
        // the offset.
        graphics.drawString(line, x + 10, y + row * 18 + 18 + this.scrollOffset);
        ++row;
      }
    }

    // A 15 by 15 icon cut from iconImage at source (212, 92) sits near the top right corner.
    graphics.drawImage(this.chat.iconImage, x + 180, y + this.scrollOffset + 6, x + 195, y + this.scrollOffset + 21, 212, 92, 227, 107, null);
  }

  public void run() {
    boolean skip = Flags.skip;

    while(true) {
      try {
        Thread.sleep(100L);
        int count = this.messages.size();

        // Runs only while messages is non-empty, and at most once per tick because of the break at
        // the end.
        while(count > 0) {
          ++this.frameCount;
          count = this.frameCount;
          if(skip) {
            continue;
          }

          // the oldest message is dropped after 50 ticks
          if(this.frameCount > 50) {
            // At one tick per 100 ms, 51 ticks is about five seconds before the oldest message
            // goes.
            this.messages.removeElementAt(0);
            this.frameCount = 0;
          }

          if(this.animating) {
            // Starting from 100, ten ticks of 10 bring the box to 0, where it is clamped and the
            // slide stops.
            this.scrollOffset -= 10;
          }

          if(this.scrollOffset <= 0) {
            this.scrollOffset = 0;
            this.animating = false;
          }

          // A missing screen holder or deck ends the thread, not just this tick.
          if(this.chat.screens == null) {
            return;
          }

          if(this.chat.screens.deck == null) {
            return;
          }

          // Whichever of the three screen types is showing has its message view repainted, so the
          // new offset and list appear.
          Component screen = this.chat.screens.deck.currentScreen();
          if(screen instanceof ChatScreen) {
            ((ChatScreen)screen).view.messages.repaint();
          }

          if(screen instanceof QueryScreen) {
            ((QueryScreen)screen).view.messages.repaint();
          }

          if(screen instanceof LobbyScreen) {
            ((LobbyScreen)screen).view.messages.repaint();
          }
          break;
        }
      } catch (Exception e) {
      }
    }
  }

  private static String truncationMarker;
  static {
    // Same five-key cyclic XOR as the string tables, with its own keys, run once when the class
    // loads.
    char[] chars = "".toCharArray();
    for(int i = 0; i < chars.length; ++i) {
      int key;
      switch(i % 5) {
      case 0:
        key = 116;
        break;
      case 1:
        key = 79;
        break;
      case 2:
        key = 87;
        break;
      case 3:
        key = 121;
        break;
      default:
        key = 79;
      }

      chars[i] = (char)(chars[i] ^ key);
    }

    truncationMarker = (new String(chars)).intern();
  }
}
