/*
 * Stand-in for the browser (or applet viewer) that hosts an applet; it is not part of the chat.
 * java AppletHost <applet class> [name=value ...]: loads the class, hands it the arguments as its
 * parameters, shows it in a Frame and calls init() and start(); showDocument prints the address
 * and target it was asked for; closing the frame calls stop() and destroy().
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost implements AppletStub, AppletContext {
    private final Hashtable parameters = new Hashtable();

    AppletHost(String[] arguments) {
        for (int i = 0; i < arguments.length; i++) {
            int equals = arguments[i].indexOf('=');
            // An argument without '=' makes substring throw here, which a browser reading page
            // parameters never does.
            parameters.put(arguments[i].substring(0, equals), arguments[i].substring(equals + 1));
        }
    }

    public static void main(String[] args) throws Exception {
        final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        String[] arguments = new String[args.length - 1];
        System.arraycopy(args, 1, arguments, 0, arguments.length);
        applet.setStub(new AppletHost(arguments));
        final Frame frame = new Frame(args[0]);
        frame.add(applet);
        frame.setSize(640, 480);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        applet.init();
        frame.setVisible(true);
        applet.start();
    }

    public String getParameter(String name) {
        return (String) parameters.get(name);
    }

    public URL getDocumentBase() {
        try {
            // Unlike a browser, which gives the page's address, this gives the working directory
            // as a file URL.
            return new File("").getAbsoluteFile().toURI().toURL();
        } catch (Exception e) {
            return null;
        }
    }

    public URL getCodeBase() {
        return getDocumentBase();
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public boolean isActive() {
        // Always true here, while a browser returns false after stop.
        return true;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        // Gives null instead of loading the image as a browser does.
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return new Vector().elements();
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return null;
    }
}
