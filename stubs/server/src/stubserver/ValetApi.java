// Part of the server stand-in for the hospital's servers: the Valet area's endpoints.
package stubserver;

final class ValetApi {
    private ValetApi() {
    }

    static void register(Routes r) {
    }
}
