package com.just.agentweb;

/**
 * Stand-in for AgentWeb's IUrlLoader: loads a URL into the AgentWeb's WebView.
 */
public interface IUrlLoader {
    void loadUrl(String url);
}
