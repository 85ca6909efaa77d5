package com.example.foxconniqdemo.testing;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/** The replacement server for the tests of one class: {@code @ClassRule public static ServerRule server = new ServerRule();} */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(System.getProperty("stub.keystore"), System.getProperty("stub.keystore.password"));
    }

    @Override
    protected void after() {
        server.close();
    }
}
