// Stand-in for JsBridge (not served by any registry): handles one named call from the page's script.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
