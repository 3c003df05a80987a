// Part of the server stand-in for the hospital's servers: the Rooms area's endpoints.
package stubserver;

final class RoomsApi {
    private RoomsApi() {
    }

    static void register(Routes r) {
    }
}
