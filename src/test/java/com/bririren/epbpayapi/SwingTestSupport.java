/*
 * Test helpers that open a modal dialog on its own thread, wait for it, find components by type
 * and visible text, and then type and click. Each search walks the whole component tree and looks
 * only at showing components. Network fixtures sit alongside: a free port number, a port that
 * takes no new connections, and an HTTP server that answers with no content. Waits poll every 50
 * ms and fail with an AssertionError after 20 seconds.
 */
package com.bririren.epbpayapi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.Closeable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.sun.net.httpserver.HttpServer;

// drives the modal dialogs from outside, as a person would: find a window, read its texts, press its buttons
public class SwingTestSupport {

    /**
     * The callable runs on a new thread because setVisible on a modal dialog blocks its caller.
     * The returned task yields the callable's result or exception once the dialog is closed.
     */
    public static <T> FutureTask<T> open(Callable<T> showDialog) {
        FutureTask<T> task = new FutureTask<>(showDialog);
        new Thread(task).start();
        return task;
    }

    // a test that failed half-way leaves no modal dialog behind for the next one
    public static void closeWindows() {
        // Disposing a modal dialog ends its blocking setVisible call, so the thread that opened it
        // can finish.
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                window.dispose();
            }
        }
    }

    public static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes on return, leaving the caller
        // a number to bind again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // a port whose backlog is full, as a host that drops new connections; closing frees it
    public static AutoCloseable silentPort(int port) throws Exception {
        List<Closeable> sockets = new ArrayList<>();
        // Backlog 1 and no accept call, so the queue of waiting connections fills after a few
        // connects.
        sockets.add(new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")));
        try {
            // Connects with a 500 ms limit until one connect times out, which is taken to mean the
            // port takes no more connections. Every socket stays open, the timed-out one included,
            // so that state lasts until close.
            while (true) {
                Socket socket = new Socket();
                sockets.add(socket);
                socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            }
        } catch (SocketTimeoutException full) {
            // Closes the listening socket first, then each client socket in the order opened.
            return () -> {
                for (Closeable socket : sockets) {
                    socket.close();
                }
            };
        }
    }

    // a server on the port that answers every call with 204 and no body
    public static HttpServer noContentServer(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // A length of -1 tells HttpExchange there is no body, so the reply is a bare 204.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so one already true returns at once.
        // Otherwise it is rechecked every 50 ms on the caller's thread until the 20 second
        // deadline.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    // the showing dialog that holds the text
    public static JDialog dialogWith(String text) throws InterruptedException {
        // A one-element array lets the lambda pass the dialog back, since a lambda cannot assign a
        // local variable.
        final JDialog[] found = new JDialog[1];
        waitUntil("a dialog with " + text, () -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && texts((JDialog) window).contains(text)) {
                    found[0] = (JDialog) window;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Depth first: each child is listed, then all of its descendants, so nested panels and scroll
     * panes are searched too.
     */
    public static List<Component> components(Container container) {
        List<Component> list = new ArrayList<>();
        for (Component component : container.getComponents()) {
            list.add(component);
            if (component instanceof Container) {
                list.addAll(components((Container) component));
            }
        }
        return list;
    }

    // texts of the labels, fields and buttons a person sees
    public static List<String> texts(Container container) {
        List<String> texts = new ArrayList<>();
        for (Component component : components(container)) {
            // Components that are not showing are skipped, so only what could be read on screen is
            // returned.
            if (!component.isShowing()) {
                continue;
            }
            if (component instanceof JLabel) {
                texts.add(((JLabel) component).getText());
            } else if (component instanceof JTextComponent) {
                texts.add(((JTextComponent) component).getText());
            } else if (component instanceof AbstractButton) {
                texts.add(((AbstractButton) component).getText());
            } else if (component instanceof javax.swing.JOptionPane) {
                texts.add(String.valueOf(((javax.swing.JOptionPane) component).getMessage()));
            }
        }
        return texts;
    }

    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : components(container)) {
            if (type.isInstance(component) && component.isShowing()) {
                // The type should be a label, button or text component. A showing component of any
                // other type reaches the JTextComponent cast and fails with a ClassCastException.
                String value = component instanceof JLabel ? ((JLabel) component).getText()
                        : component instanceof AbstractButton ? ((AbstractButton) component).getText()
                        : ((JTextComponent) component).getText();
                if (text.equals(value)) {
                    return type.cast(component);
                }
            }
        }
        // The error lists all visible texts to show what was there instead.
        throw new AssertionError("no " + type.getSimpleName() + " " + text + " in " + texts(container));
    }

    public static List<JTextComponent> editableFields(Container container) {
        List<JTextComponent> fields = new ArrayList<>();
        for (Component component : components(container)) {
            if (component instanceof JTextComponent && component.isShowing() && ((JTextComponent) component).isEditable()) {
                fields.add((JTextComponent) component);
            }
        }
        return fields;
    }

    public static void click(Container container, String buttonText) throws Exception {
        AbstractButton button = find(container, AbstractButton.class, buttonText);
        // Waits for the button to become enabled, then queues the click on the event thread and
        // returns without waiting for its action.
        waitUntil(buttonText + " enabled", button::isEnabled);
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void type(final JTextComponent field, final String text) throws Exception {
        // invokeAndWait ensures the text is set before the test's next step reads or clicks.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }
}
