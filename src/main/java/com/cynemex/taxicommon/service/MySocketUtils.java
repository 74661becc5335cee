/*
 * Keeps one WebSocket per stored token and fans each pushed frame out to the registered Handlers.
 * connect is the only place a client is built. It returns early without a token or when a live
 * client already uses the current token; otherwise it closes the old client and opens a new one on
 * websocket_url with the token as a query parameter. Frames arrive in Client.onMessage, are parsed
 * and filtered there, and are posted to each Handler's own thread.
 */
package com.cynemex.taxicommon.service;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.MsgBaseBean;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The long connection that brings the server's pushes: a WebSocket carrying the stored token.
 * Each frame is parsed into a MsgBaseBean and sent to every registered Handler as what 41.
 */
public class MySocketUtils {

    private static final int MSG_SOCKET = 41;

    private static MySocketUtils instance;

    /**
     * Copy-on-write because onMessage iterates on the socket's thread while screens add and remove
     * Handlers elsewhere; the contains check keeps one entry per Handler.
     */
    private final List<Handler> mHandlers = new CopyOnWriteArrayList<>();
    private WebSocketClient mClient;
    /**
     * The token the current client was opened with; a different stored token makes connect replace
     * the client.
     */
    private String mToken;

    private MySocketUtils() {
    }

    public static synchronized MySocketUtils getInstance() {
        if (instance == null) {
            instance = new MySocketUtils();
        }
        return instance;
    }

    public void addListener(Handler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removerListener(Handler handler) {
        mHandlers.remove(handler);
    }

    /**
     * Opens the connection for the stored token unless it is already open or opening.
     */
    public synchronized void connect(boolean keep) {
        String token = SPUtil.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // A client that is open or still connecting with the same token is reused, so repeated
        // calls from onResume do not stack connections; a closing or closed one is replaced.
        if (mClient != null && !mClient.isClosing() && !mClient.isClosed() && token.equals(mToken)) {
            return;
        }
        close();
        mToken = token;
        mClient = new Client(URI.create(Urls.websocket_url() + "?token=" + token));
        mClient.connect();
    }

    /** The pushes reach a logged-in driver off duty and in audit too (frame 300 approves him): opens it, or again once dropped. */
    public void onResume() {
        connect(true);
    }

    public synchronized void onDestory() {
        close();
    }

    private void close() {
        if (mClient != null) {
            mClient.close();
            mClient = null;
        }
    }

    private class Client extends WebSocketClient {

        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            LogUtil.e("MySocketUtils --- 连接成功");
        }

        /**
         * A frame that is not JSON or whose data cannot be parsed is dropped.
         */
        @Override
        public void onMessage(String text) {
            MsgBaseBean bean;
            try {
                bean = JSON.parseObject(text, MsgBaseBean.class);
            } catch (Exception e) {
                LogUtil.e("MySocketUtils --- 消息解析异常：" + text);
                return;
            }
            if (bean == null) {
                return;
            }
            // The outcome of parseData is stored on the bean, and a bean flagged as not normal is
            // never delivered.
            bean.setNormal(bean.parseData());
            if (bean.isUnNormal()) {
                return;
            }
            for (Handler handler : mHandlers) {
                // obtainMessage targets that Handler, so each listener handles the bean on its own
                // Looper thread as what 41.
                handler.obtainMessage(MSG_SOCKET, bean).sendToTarget();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil.e("MySocketUtils --- 连接关闭：" + code + " " + reason);
        }

        @Override
        public void onError(Exception ex) {
            LogUtil.e("MySocketUtils --- 连接异常：" + ex.getMessage());
        }
    }
}
