/*
 * Window listener for a PopupFrame. Closing the window asks the frame's applet context to show a
 * fixed document in a named target and then disposes the frame. Losing focus brings the frame back
 * to the front.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

final class FrameCloseListener extends WindowAdapter {
  private final PopupFrame frame;
  FrameCloseListener(PopupFrame frame) {
    this.frame = frame;
  }

  public void windowClosing(WindowEvent event) {
    try {
      // If the URL is malformed or the lookup throws, the handler returns before dispose, so the
      // window stays open.
      PopupFrame.getApplet(this.frame).getAppletContext().showDocument(new URL(strings[1]), strings[0]);
    } catch (Exception e) {
      return;
    }

    this.frame.dispose();
  }

  public void windowDeactivated(WindowEvent event) {
    this.frame.toFront();
  }

  private static String[] strings;
  static {
    String[] decoded = new String[2];
    decoded[0] = decode("");
    decoded[1] = decode("");
    strings = decoded;
  }

  // undoes the XOR masking of the string table
  private static String decode(String encoded) {
    // Same five-key cyclic XOR as the other string tables, with its own keys.
    char[] chars = encoded.toCharArray();
    for(int i = 0; i < chars.length; ++i) {
      int key;
      switch(i % 5) {
      case 0:
        key = 118;
        break;
      case 1:
        key = 6;
        break;
      case 2:
        key = 55;
        break;
      case 3:
        key = 92;
        break;
      default:
        key = 91;
      }

      chars[i] = (char)(chars[i] ^ key);
    }

    return (new String(chars)).intern();
  }
}
