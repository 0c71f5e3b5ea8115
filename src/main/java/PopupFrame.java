/*
 * Moves applet.tabPanel into a Frame titled with the host, sized 640 by 480 and shown at once.
 * FrameCloseListener handles closing.
 */
import java.awt.Frame;

// the chat in a window of its own
class PopupFrame extends Frame {
    private final esChat applet;

    PopupFrame(esChat applet) {
        super(applet.host);
        this.applet = applet;
        add(applet.tabPanel);
        addWindowListener(new FrameCloseListener(this));
        setSize(640, 480);
        setVisible(true);
    }

    static esChat getApplet(PopupFrame frame) {
        return frame.applet;
    }
}
