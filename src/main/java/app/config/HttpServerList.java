package app.config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

/**
 * The listening sockets of a local HTTP server, one per bound address. stop ends accepting new
 * requests, close releases the sockets.
 */
public class HttpServerList extends ArrayList<ServerSocket> {
    private volatile boolean running = false;

    public void open(InetAddress address, int port) throws IOException {
        add(new ServerSocket(port, 50, address));
    }

    public void start() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    public void close() {
        for (ServerSocket socket : this) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
