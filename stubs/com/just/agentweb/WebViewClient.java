package com.just.agentweb;

/**
 * Stand-in for AgentWeb's WebViewClient: the platform WebViewClient, handed to the WebView as is.
 */
public class WebViewClient extends android.webkit.WebViewClient {
}
