package com.dornevia.playjoy;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the test classes that run with the back-end stand-in up for the whole class.
 */
public abstract class WithServer {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StubServer.stop();
    }
}
