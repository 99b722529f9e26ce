/*
 * Server contract: getKey names the system property holding the port set before start.
 */
package com.ai.ipu.server.connect;

public interface INettyServer {

    void start() throws Exception;

    void shutdown() throws Exception;

    void setServerPort(int port);

    int getServerPort();

    void setKey(String key);
    
    String getKey(); 
}
