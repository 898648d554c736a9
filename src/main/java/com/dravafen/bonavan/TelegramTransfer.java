package com.dravafen.bonavan;

import android.util.Log;

import com.dravafen.info.PDAInfo;
import com.dravafen.listener.OnResponseListener;
import com.dravafen.util.Crypt;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * TelegramTransfer 는 Process 가 만든 전문을 VAN 으로 송신하고 응답을 수신하는 Class 이다.
 * BN_Bank 의 timeOut 으로 접속하고 readTimeOut 으로 응답을 기다린다.
 * 응답은 복호화하여 (암호화 전문인 경우) G/W Header 를 뗀 VAN 공통부부터 listener 로 넘긴다.
 * 공통부만 온 응답 (VAN 이 전문을 처리하지 못한 경우) 과 통신 오류는 callBackFail 로 넘긴다.
 */
public class TelegramTransfer implements Runnable {
    private final String TAG = getClass().getName();

    /**
     * All callers share this one instance, so run() sends whatever ip, port, source, isCrypt and
     * listener the last setters left.
     */
    private static TelegramTransfer telegramTransfer;

    private String ip = "";
    private String port = "";
    private byte[] source;
    private byte[] response;
    private boolean isCrypt;
    private OnResponseListener listener;

    private TelegramTransfer() {
    }

    public static synchronized TelegramTransfer getInstance() {
        if (telegramTransfer == null)
            telegramTransfer = new TelegramTransfer();
        return telegramTransfer;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setSource(byte[] source) {
        this.source = source;
    }

    public void setIsCrypt(boolean isCrypt) {
        this.isCrypt = isCrypt;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    public byte[] getResponse() {
        return response;
    }

    /**
     * 실패 내용을 응답으로 보관하고 listener 의 callBackFail 로 넘긴다.
     * @param tag 실패한 곳
     * @param message 실패 내용 (KSC5601)
     */
    public void setFail(String tag, byte[] message) {
        Log.e(TAG, tag + " : fail");
        response = message;
        if (listener != null) {
            listener.callBackFail(message);
        }
    }

    @Override
    public void run() {
        Socket socket = null;
        byte[] received;

        try {
            socket = new Socket();
            // A port that is not a number throws NumberFormatException here, which the generic
            // catch reports as a connection failure.
            socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), BN_Bank.getTimeOut());
            socket.setSoTimeout(BN_Bank.getReadTimeOut());

            OutputStream out = socket.getOutputStream();
            out.write(source);
            out.flush();

            received = receive(socket.getInputStream());
        } catch (SocketTimeoutException e) {
            // Both a connect timeout and a read timeout land here. This catch must stay ahead of
            // the Exception catch, since SocketTimeoutException is a subclass of it.
            Log.e(TAG, e.toString());
            fail("VAN 응답시간이 초과되었습니다.");
            return;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            fail("VAN 서버에 연결할 수 없습니다.");
            return;
        } finally {
            // The socket is closed on every path, including the early returns, before the response
            // is parsed.
            try {
                if (socket != null) socket.close();
            } catch (Exception e) {
            }
        }

        // Over the G/W, the response begins with its header, which is skipped when building the
        // response.
        int startPos = BN_Bank.isGW() ? Crypt.GW_HEADER_SIZE : 0;

        // An empty response, or one that is only the G/W header, counts as no answer.
        if (received.length <= startPos) {
            fail("VAN 응답이 없습니다.");
            return;
        }

        try {
            // Only a whole telegram (more than the 42-byte common part) holds an encrypted body.
            if (isCrypt && received.length > startPos + Crypt.VCD_HEADER_SIZE) {
                received = Crypt.decrypto(PDAInfo.getSys_id(), received);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            fail("VAN 응답을 복호화할 수 없습니다.");
            return;
        }

        // The response handed on starts at the VAN common part, with the G/W header left out.
        response = new byte[received.length - startPos];
        System.arraycopy(received, startPos, response, 0, response.length);

        if (listener == null) {
            return;
        }
        // A reply that is only the common part reaches callBackFail even though it was received.
        if (response.length <= Crypt.VCD_HEADER_SIZE) {
            listener.callBackFail(response);
        } else {
            listener.callBackResponse(response);
        }
    }

    /**
     * G/W 는 Header 의 길이만큼, 직접 연결은 VAN 이 접속을 끊을 때까지 읽는다.
     */
    private byte[] receive(InputStream in) throws Exception {
        if (BN_Bank.isGW()) {
            DataInputStream din = new DataInputStream(in);
            byte[] gwHeader = new byte[Crypt.GW_HEADER_SIZE];
            din.readFully(gwHeader);
            byte[] body = new byte[Integer.parseInt(new String(gwHeader, 3, 4).trim())];
            din.readFully(body);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(gwHeader);
            baos.write(body);
            return baos.toByteArray();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            baos.write(buffer, 0, read);
        }
        return baos.toByteArray();
    }

    /**
     * The message is encoded in KSC5601, with the default charset as the fallback.
     */
    private void fail(String message) {
        try {
            setFail("TelegramTransfer", message.getBytes("KSC5601"));
        } catch (UnsupportedEncodingException e) {
            setFail("TelegramTransfer", message.getBytes());
        }
    }
}
