package dispatch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the taxi dispatch server, to run the app against on this machine. It listens on
 * 127.0.0.1, asks each client to log in with "0|#", checks the login XML's P and P1 against the
 * login and password it was started with and answers "2|OK#" or "2|ERR$text#". After a good login
 * it sends the lines of its data file, then every line typed on its input. It prints each command
 * the app sends.
 *
 * Usage: java -cp target/classes dispatch.DispatchServer port login password [data file]
 */
public class DispatchServer {
    private final String login;
    private final String password;
    private final List<String> data;
    private final List<String> received = new CopyOnWriteArrayList<String>();
    private ServerSocket serverSocket;
    private volatile Socket client;

    public DispatchServer(String login, String password, List<String> data) {
        this.login = login;
        this.password = password;
        this.data = data;
    }

    /**
     * Listens on 127.0.0.1 at the given port (0 takes a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptThread = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread clientThread = new Thread(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        });
                        clientThread.setDaemon(true);
                        clientThread.start();
                    } catch (IOException e) {
                        // the server socket was closed
                    }
                }
            }
        });
        acceptThread.setDaemon(true);
        acceptThread.start();
        return serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        client = socket;
        System.out.println("client connected");
        try {
            send("0|#");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                System.out.println("<< " + line);
                received.add(line);
                if (line.startsWith("TOO$1$")) {
                    if (login.equals(tag(line, "P")) && password.equals(tag(line, "P1"))) {
                        send("2|OK#");
                        for (String command : data)
                            send(command);
                    } else {
                        send("2|ERR$Невірний логін або пароль#");
                    }
                }
            }
        } catch (IOException e) {
            // the client is gone
        }
        System.out.println("client disconnected");
    }

    private static String tag(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        if (start < 0 || end < start)
            return null;
        return xml.substring(start + name.length() + 2, end);
    }

    /**
     * Sends the text as it is to the client connected last.
     */
    public synchronized void send(String text) throws IOException {
        Socket socket = client;
        if (socket == null)
            return;
        OutputStream out = socket.getOutputStream();
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
        System.out.println(">> " + text);
    }

    /**
     * Every line the app has sent, in order.
     */
    public List<String> received() {
        return received;
    }

    /**
     * Closes the link to the client connected last, as a lost link.
     */
    public void dropClient() throws IOException {
        Socket socket = client;
        if (socket != null)
            socket.close();
    }

    public void stop() throws IOException {
        dropClient();
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("usage: DispatchServer port login password [data file]");
            return;
        }
        List<String> data = new ArrayList<String>();
        if (args.length > 3) {
            for (String line : Files.readAllLines(Paths.get(args[3]), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty())
                    data.add(line.trim());
            }
        }
        DispatchServer server = new DispatchServer(args[1], args[2], data);
        int port = server.start(Integer.parseInt(args[0]));
        System.out.println("dispatch stand-in listening on 127.0.0.1:" + port);

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            if (!line.trim().isEmpty())
                server.send(line.trim());
        }
        // no more input: keep serving until stopped
        Thread.sleep(Long.MAX_VALUE);
    }
}
