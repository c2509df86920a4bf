// Stand-in for the HTTP request library's method enum.
package me.net.request.http;

public enum HttpMethod { GET, POST, PUT }
