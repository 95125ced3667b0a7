// Stand-in for JsBridge (not served by any registry): a WebView with named handlers both ways between the app and the page's script, over JSON messages.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page's side is window.WebViewJavascriptBridge with registerHandler(name, fn(data, respond))
 * and callHandler(name, data, callback), put into each page when it has loaded; the page also
 * gets a "WebViewJavascriptBridgeReady" event then. Messages are JSON objects with handlerName,
 * data and callbackId, or responseId and responseData for an answer. The page posts them to the
 * app through a JavaScript interface; the app hands them to the page with evaluateJavascript.
 */
public class BridgeWebView extends WebView {
    private static final String NATIVE_NAME = "__jsBridgeNative";
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "function post(msg,cb){if(cb){var id='js_'+(++seq)+'_'+Date.now();callbacks[id]=cb;msg.callbackId=id;}"
            + "window." + NATIVE_NAME + ".postMessage(JSON.stringify(msg));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){post({handlerName:name,data:data},cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(cb){cb(m.responseData);}return;}"
            + "var respond=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=handlers[m.handlerName];if(h){h(m.data,respond);}}"
            + "};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages for the page before its bridge script is in; sent when the page has loaded. */
    private List<String> startupMessages = new ArrayList<>();
    private long callbackSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeEndpoint(this), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Lets the page's script call handlerName; the handler may answer through its function. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler handlerName with data; callBack gets its answer. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String id = "java_" + (++callbackSeq) + "_" + System.currentTimeMillis();
                responseCallbacks.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        if (startupMessages != null) {
            List<String> pending = startupMessages;
            startupMessages = null;
            for (String message : pending) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(String message) {
        String script = "if(window.WebViewJavascriptBridge){window.WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message) + ");}";
        evaluateJavascript(script, null);
    }

    /** A message from the page: an answer to one of our calls, or a call to one of our handlers. */
    private void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(asText(message.opt("responseData")));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction respond = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(response.toString());
            }
        };
        BridgeHandler handler = handlers.get(message.optString("handlerName", ""));
        if (handler != null) {
            handler.handler(asText(message.opt("data")), respond);
        }
    }

    private static String asText(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** The object the page's script posts to; public so that the WebView may call it. */
    public static final class NativeEndpoint {
        private final BridgeWebView webView;

        NativeEndpoint(BridgeWebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void postMessage(final String json) {
            webView.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.handleMessageFromPage(json);
                }
            });
        }
    }
}
