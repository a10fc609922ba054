// Stand-in for the SimpleFTP library (org.jibble.simpleftp), which no package registry serves.
// Only the members the app calls; the FTP work is handed on to commons-net's FTPClient.
package org.jibble.simpleftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class SimpleFTP {

    private static final int TIMEOUT = 15000;

    private FTPClient client = new FTPClient();

    public SimpleFTP() {
    }

    /**
     * Unlike the SimpleFTP library, which refuses to connect again until disconnect is called,
     * this stub has no such check and passes every call on to FTPClient.
     */
    public synchronized void connect(String host, int port, String user, String pass) throws IOException {
        if (host == null || host.length() == 0) {
            throw new IOException("SimpleFTP: no host given");
        }
        client.setConnectTimeout(TIMEOUT);
        client.setDefaultTimeout(TIMEOUT);
        client.connect(host, port);
        client.setSoTimeout(TIMEOUT);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new IOException("SimpleFTP received an unknown response when connecting to the FTP server: " + reply);
        }
        if (!client.login(user, pass)) {
            String reply = client.getReplyString();
            client.disconnect();
            throw new IOException("SimpleFTP was unable to log in with the supplied user and password: " + reply);
        }
    }

    public synchronized boolean bin() throws IOException {
        return client.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public synchronized boolean cwd(String dir) throws IOException {
        return client.changeWorkingDirectory(dir);
    }

    public synchronized boolean stor(File file) throws IOException {
        if (file.isDirectory()) {
            throw new IOException("SimpleFTP cannot upload a directory.");
        }
        client.enterLocalPassiveMode();
        InputStream in = new FileInputStream(file);
        try {
            return client.storeFile(file.getName(), in);
        } finally {
            in.close();
        }
    }

    public synchronized void disconnect() throws IOException {
        if (!client.isConnected()) {
            return;
        }
        try {
            client.logout();
        } finally {
            client.disconnect();
        }
    }
}
