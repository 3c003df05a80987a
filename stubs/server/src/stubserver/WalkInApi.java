// Part of the server stand-in for the hospital's servers: the WalkIn area's endpoints.
package stubserver;

final class WalkInApi {
    private WalkInApi() {
    }

    static void register(Routes r) {
    }
}
