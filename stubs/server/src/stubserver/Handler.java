// Part of the server stand-in for the hospital's servers: one endpoint.
package stubserver;

public interface Handler {
    Reply handle(Req req) throws Exception;
}
