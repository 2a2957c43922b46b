package ru.pelraro.serverapi;

/**
 * The server session a request of an account runs in.
 */
public class ServerSession {
}
